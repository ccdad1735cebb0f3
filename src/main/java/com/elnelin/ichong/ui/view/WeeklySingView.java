/*
 * Shows one day of a weekly sign-in strip: the two-argument constructor, which is the one used
 * when the view is inflated from XML, picks one of two layouts by an XML attribute and binds the
 * day, score, background and tag views. setData then fills them from a Task. Only that constructor
 * inflates and binds the views, so setData needs an instance built through it.
 */
package com.elnelin.ichong.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.engine.bean.task.Task;

public class WeeklySingView extends RelativeLayout {
    TextView dayText;
    TextView scoreText;
    RelativeLayout parentLayout;
    View tagView;
    public WeeklySingView(Context context) {
        super(context,null);
    }

    public WeeklySingView(Context context,AttributeSet attributes){
        super(context,attributes);
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray ta = context.obtainStyledAttributes(attributes,R.styleable.WeeklySingView);
        // When firstLayout is absent, the default true selects layout_sign_1.
        boolean firstLayout = ta.getBoolean(R.styleable.WeeklySingView_firstLayout,true);
        if(firstLayout)
            inflater.inflate(R.layout.layout_sign_1,this,true);
        else
            inflater.inflate(R.layout.layout_sign_2,this,true);
        // The TypedArray goes back to the pool once its one attribute is read, so it must not be
        // touched after this line.
        ta.recycle();

        // These lookups work because the layout was attached to this view above. Both layouts must
        // define all four ids, or the matching field stays null.
        dayText = findViewById(R.id.tv_day);
        scoreText = findViewById(R.id.tv_score);
        parentLayout = findViewById(R.id.layout_parent);
        tagView = findViewById(R.id.view_tag);
    }

    public WeeklySingView(Context context,AttributeSet attributes,int defStyle){
        super(context,attributes,defStyle);
    }

    public void setData(Task task){
        // Stripping "天" turns a title such as "07天" into "07", which is the exact string the
        // seventh-day check below compares against.
        String title = task.getTitle().replace("天","");
        dayText.setText(title);
        if(task.isAvailable())
            tagView.setVisibility(VISIBLE);
        else
            tagView.setVisibility(GONE);
        // Day "07" shows the bare award value, for example 20 becomes "20", and always uses the
        // icon_sign_use_7 background whether or not the task is complete. Other days append "积分"
        // ("20积分") and switch to the unuse background once complete.
        if(title.equals("07")){
            scoreText.setText(task.getAward_value()+"");
            if(task.isComplete()){
            }
            parentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_sign_use_7));
        }else{
            scoreText.setText(task.getAward_value() + "积分");
            if(task.isComplete()){
                parentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_sign_unuse));
            }else{
                parentLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_sign_use));
            }
        }
    }
}
