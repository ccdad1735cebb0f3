/*
 * Template for PopupWindows that fill the screen unless a subclass overrides the size. The
 * constructor inflates the subclass layout, builds a focusable window, clears its background,
 * routes every dismissal to onDismissed, applies the animation and finally calls initViews.
 * Callers then use showAt and dismiss. Because initViews runs inside this constructor, it runs
 * before a subclass's field initializers and constructor body, so it must not rely on them.
 */
package com.elnelin.ichong.ui.view.popup;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopup {
    protected Context context;
    protected PopupWindow popupWindow;
    protected View contentView;
    public BasePopup(Context context,ViewGroup layout){
        this.context = context;
        // The context must be an Activity or this cast fails. Passing the parent with attachToRoot
        // false only supplies layout params; the view is not added to it.
        this.contentView = ((Activity)context).getLayoutInflater().inflate(getLayoutId(),layout,false);
        contentView.setFocusable(true);
        // The final true makes the window focusable so it can take key and text input.
        popupWindow = new PopupWindow(contentView,getPopupWidth(),getPopupHeight(),true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        clearBackground();
        // onDismissed runs however the window closes, including touches outside it.
        popupWindow.setOnDismissListener(this::onDismissed);
        int animationStyle = getAnimationStyle();
        // A value of -1 from getAnimationStyle keeps the platform's default animation.
        if(animationStyle!=-1)
            popupWindow.setAnimationStyle(animationStyle);
        if(isBackCancelable()){
            // When isBackCancelable is true, the window is made non-focusable and the content
            // view's key listener returns true for the back key, consuming that key there.
            popupWindow.setFocusable(false);
            contentView.setOnKeyListener((view,keyCode,keyEvent)->{
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    return isBackCancelable();
                }
                return false;
            });
        }
        initViews();
    }

    public boolean isBackCancelable(){
        return false;
    }

    protected void clearBackground(){
        popupWindow.setBackgroundDrawable(null);
    }

    protected abstract void onPrepare();

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected abstract int getAnimationStyle();


    public int getPopupWidth(){
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getPopupHeight(){
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    public void showAt(View parent,int gravity,int x,int y){
        popupWindow.showAtLocation(parent,gravity,x,y);
        onShown();
    }

    public boolean isShowing(){ return popupWindow!=null&&popupWindow.isShowing();}

    public void dismiss(){
        // The window is dropped after dismissing it, so this instance cannot be shown again; a new
        // popup must be built. onDismissed is also the window's dismiss listener, so overrides may
        // run more than once per call.
        if(popupWindow!=null){
            popupWindow.dismiss();
            popupWindow = null;
        }
        onDismissed();
    }

    protected void onShown(){}
    protected void onDismissed(){}


}
