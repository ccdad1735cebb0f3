/*
 * A TimerTask whose every run asks the user-info model to fetch the user's info again.
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.engine.ModelFactory;

import java.util.TimerTask;

public class UserInfoTask extends TimerTask {
    @Override
    public void run() {
        ModelFactory.getUserInfoModel().getUserInfo();
    }
}
