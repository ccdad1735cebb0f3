/*
 * Bottom menu with three actions, send video, send image and call for help, plus a cancel button.
 * Each action opens its screen and then calls onPrepare, which the subclass implements, for
 * example to close the menu. Cancel only calls onPrepare.
 */
package com.elnelin.ichong.ui.view.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.activity.feed.CallHelpActivity;
import com.elnelin.ichong.ui.activity.feed.VideoChooseActivity;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;

public abstract class PopupAddMenu extends BasePopup {
    LinearLayout sendVideoLayout;
    LinearLayout sendImageLayout;
    LinearLayout helpLayout;
    ImageView cancelView;

    public PopupAddMenu(Context context, ViewGroup layout) {
        super(context,layout);
    }

    @Override
    protected void initViews() {
        sendVideoLayout = contentView.findViewById(R.id.layout_send_video);
        sendImageLayout = contentView.findViewById(R.id.layout_send_image);
        helpLayout = contentView.findViewById(R.id.layout_get_help);
        cancelView = contentView.findViewById(R.id.iv_cancel);
        sendVideoLayout.setOnClickListener(view -> {
            // context here is BasePopup's field, which is set before initViews runs, so it is
            // available to these handlers.
            VideoChooseActivity.start(context);
            onPrepare();
        });
        sendImageLayout.setOnClickListener(view -> {
            ImageChooseActivity.start(context, 0);
            onPrepare();
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallHelpActivity.start(context, 0);
                onPrepare();
            }
        });
        cancelView.setOnClickListener(view -> onPrepare());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_main_bottom_add;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }


    @Override
    public int getPopupHeight() {
        // Wrapping the height makes the menu sit at its content height at the bottom instead of
        // filling the screen.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }



}
