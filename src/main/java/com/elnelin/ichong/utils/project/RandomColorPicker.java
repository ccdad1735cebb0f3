/*
 * Picks one of seven fixed hex colours at random and returns it as the packed ARGB int from
 * Color.parseColor. One shared instance is created lazily behind a class-level lock.
 */
package com.elnelin.ichong.utils.project;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomColorPicker {
    public List<String> colors = new ArrayList();

    public static RandomColorPicker instance;

    public RandomColorPicker()
    {
        this.colors.add("#FF7F00");
        this.colors.add("#FF7256");
        this.colors.add("#FA8072");
        this.colors.add("#63B8FF");
        this.colors.add("#71C671");
        this.colors.add("#00B2EE");
        this.colors.add("#FFD39B");
    }

    public static RandomColorPicker getInstance()
    {
        if (instance == null) {
            synchronized (RandomColorPicker.class) {
                if (instance == null)
                    instance = new RandomColorPicker();
            }
        }

        return instance;
    }

    public int randomColor()
    {
        // Draws an index in 0..size-1. The list is public, and if it were emptied, nextInt(0)
        // would throw IllegalArgumentException.
        String randomColor = this.colors.get(new Random().nextInt(this.colors.size()));
        return Color.parseColor(randomColor);
    }
}
