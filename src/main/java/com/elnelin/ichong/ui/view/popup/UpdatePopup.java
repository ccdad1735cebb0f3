/*
 * Update prompt: initViews shows a logo and a description from AppUpdateUtils, and the button
 * downloads the APK through the update_app library. An OkHttpUtils-based HttpManager performs the
 * transfer, and progress and errors appear in the button text and in toasts. Back handling uses
 * the base class's cancelable mode.
 */
package com.elnelin.ichong.ui.view.popup;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;

import com.elnelin.ichong.R;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.AppUpdateUtils;
import com.bumptech.glide.request.RequestOptions;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

public class UpdatePopup extends BasePopup {

    private ImageView coverView;
    private TextView descView;
    private TextView updateView;

    public UpdatePopup(Context context,ViewGroup layout) {
        super(context,layout);
    }



    @Override
    protected void onPrepare() {

    }

    @Override
    protected void initViews() {
        coverView = contentView.findViewById(R.id.iv_title_cover);
        descView = contentView.findViewById(R.id.tv_content);
        updateView = contentView.findViewById(R.id.tv_update);
        // The same drawable serves as placeholder, fallback for a null logo, and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_update)
                .fallback(R.drawable.icon_update)
                .error(R.drawable.icon_update);
        // Any exception from starting the logo load is ignored, which leaves the image view as it
        // is.
        try {
            com.bumptech.glide.Glide.with(context).load(AppUpdateUtils.getUpdateLogo()).apply(options).into(coverView);
        } catch (Exception e) {
        }
        // If a download service is already running when the popup is built, the button starts
        // disabled with a downloading label.
        if(DownloadService.isRunning){
            ToastUtils.showToast("正在下载，请稍后");
            updateView.setText("正在下载...");
            updateView.setEnabled(false);
        }
        descView.setText(AppUpdateUtils.getUpdateDesc());
        updateView.setOnClickListener(view -> {
            String target = AppUpdateUtils.getUpdateUrl();
            // An empty URL only shows an error toast, and no download starts.
            if(target.equals(""))
                ToastUtils.showToast("下载文件获取异常");
            else{
                UpdateAppBean updateAppBean = new UpdateAppBean();
                updateAppBean.setApkFileUrl(target);
                String targetPath = "";
                // External storage is used when it is mounted or not removable. The external cache
                // dir is preferred; if that lookup throws, for example on a null dir, targetPath
                // stays empty and the public Downloads dir is used. Otherwise the internal cache
                // dir is used.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
                    //外部储存可用
                    try {
                        targetPath = context.getExternalCacheDir().getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(targetPath)) {
                        targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    }
                } else {//外部储存不可用
                    targetPath = context.getCacheDir().getAbsolutePath();
                }
                updateAppBean.setTargetPath(targetPath);
                // Only download forwards any work; the GET and POST methods do nothing.
                updateAppBean.setHttpManager(new HttpManager() {
                    @Override
                    public void asyncGet(String url, Map<String, String> params, HttpManager.Callback callback) {

                    }

                    @Override
                    public void asyncPost(String url, Map<String, String> params, HttpManager.Callback callback) {

                    }

                    @Override
                    public void download(String url, String path, String fileName, HttpManager.FileCallback callback) {
                        // Each OkHttpUtils file-callback event is passed on to the library's
                        // FileCallback: progress, error, the finished file and the start notice.
                        OkHttpUtils.get().url(url).build().execute(new FileCallBack(path,fileName) {
                            @Override
                            public void inProgress(float progress, long total, int id) {
                                super.inProgress(progress, total, id);
                                callback.onProgress(progress,total);
                            }

                            @Override
                            public void onError(okhttp3.Call call, Response response, Exception exception, int id) {
                                callback.onError(validateError(exception,response));
                            }

                            @Override
                            public void onResponse(File file, int id) {
                                callback.onResponse(file);
                            }

                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);
                                callback.onBefore();
                            }
                        });
                    }
                });
                UpdateAppManager.download(context, updateAppBean, new DownloadService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        if(updateView!=null){
                            updateView.setEnabled(false);
                            updateView.setText("正在下载，请稍后...");
                        }
                    }

                    @Override
                    public void onProgress(float progress, long totalSize) {
                        if(updateView!=null)
                            updateView.setText("正在下载，请稍后..." + (int)(progress * 100)+"%");

                    }

                    @Override
                    public void setMax(long totalSize) {

                    }

                    @Override
                    public boolean onFinish(File file) {
                        if(updateView!=null){
                            // Finishing only re-enables the button; the progress label is left as
                            // it was.
                            updateView.setEnabled(true);
                        }
                        return true;
                    }

                    @Override
                    public boolean onInstallAppAndAppOnForeground(File file) {
                        return false;
                    }

                    @Override
                    public void onError(String error) {
                        if(updateView!=null){
                            updateView.setEnabled(true);
                            // On failure the button label goes back to the original update text so
                            // the user can try again.
                            updateView.setText("一键升级");
                        }
                        ToastUtils.showToast("下载失败，请检查："+error);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_app_update;
    }

    @Override
    public boolean isBackCancelable() {
        return true;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }


}
