/*
 * Modal loading indicator: the constructor applies the ProgressDialog style and the center_dialog
 * layout, and showLoading starts the animated icon_load GIF in the progress image through Glide
 * before showing the dialog.
 */
package com.elnelin.ichong.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.elnelin.ichong.R;
import com.bumptech.glide.Glide;

public class LoadingDialog extends Dialog {
    private Context context;
    private ImageView progressView;

    public LoadingDialog(Context context) {
        super(context, R.style.ProgressDialog);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.center_dialog);
        progressView = findViewById(R.id.iv_progress);
    }

    public void showLoading(){
        // The GIF is loaded into the image on every showLoading call, before the dialog becomes
        // visible.
        Glide.with(getContext()).asGif().load(R.drawable.icon_load).into(progressView);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
