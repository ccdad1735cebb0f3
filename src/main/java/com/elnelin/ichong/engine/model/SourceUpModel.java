/*
 * Checks text against the server's sensitive-word audit and uploads images or videos, reporting
 * through callback interfaces instead of raw Retrofit callbacks. Image uploads run in parallel,
 * one request per path, and report success once for the whole set. A video is compressed with
 * VideoCompressUtils before it is uploaded. Results map each local path the caller gave to a
 * SourceUpBean holding the server id and path.
 */
package com.elnelin.ichong.engine.model;

import android.app.Activity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.callback.SourceUpCallback;
import com.elnelin.ichong.callback.StatusCallback;
import com.elnelin.ichong.callback.ValidityCallback;
import com.elnelin.ichong.engine.bean.SourceUpBean;
import com.elnelin.ichong.engine.bean.feed.MeidaUp;
import com.elnelin.ichong.engine.bean.other.Audit;
import com.elnelin.ichong.utils.project.video.VideoCompressUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SourceUpModel {
    public void contentCheck(final String content, final ValidityCallback callback){
        ApiClient.getInstance().createService().checkContent(content).enqueue(new Callback<Audit>() {
            @Override
            public void onResponse(Call<Audit> call, Response<Audit> response) {
                // A 200 reports the audit flag together with the original content. A non-200 is
                // routed to onFailure and reports like a network error. An exception, such as a
                // null body, gives the check-error message instead.
                if (response.code() == 200) {
                    try {
                        if (!response.body().isInvalid()) {
                            callback.isInvalid(false, content);
                        } else {
                            callback.isInvalid(true, content);
                        }
                    }catch (Exception e){
                        callback.onFailure("敏感字检查异常");
                    }
                } else {
                    onFailure(call, new Throwable());
                }
            }
            @Override
            public void onFailure(Call<Audit> call, Throwable t) {
                callback.onFailure("网络异常");
            }
        });
    }

    public void imageUp(List<String> imagePaths, final SourceUpCallback callback) {
        // Every path is first added with a null value, so completion can be tested as "no null
        // left", whichever upload finishes last.
        HashMap<String, SourceUpBean> uploads = new HashMap<>();
        // An empty or null list counts as success at once, with a null map rather than an empty
        // one.
        if (imagePaths == null || imagePaths.size() == 0) {
            callback.upSuccess(null);
            return;
        }
        for (String path : imagePaths) {
            uploads.put(path, null);
        }
        for (final String path : imagePaths) {
            File file = new File(path);
            // Each file is sent as a multipart part named "image" with its file name, and the
            // upload endpoint is called with "image" and "1".
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
            ApiClient.getInstance().createService().uploadMedia("image", "1", body).enqueue(new Callback<MeidaUp>() {
                @Override
                public void onResponse(Call<MeidaUp> call, Response<MeidaUp> response) {
                    // Only 201 counts as success; any other code takes the failure path.
                    if (response.code() == 201) {
                        try {
                            SourceUpBean sourceUpBean=new SourceUpBean(response.body().getData().getId(), response.body().getData().getPath());
                            uploads.put(path,sourceUpBean );
                            // Fires upSuccess only when the last missing entry is filled. With
                            // three paths, for example, the first two replies only store their
                            // beans and the third calls back.
                            if (uploads.size() == imagePaths.size() && !uploads.containsValue(null)) {
                                callback.upSuccess(uploads);
                            }
                        }catch (Exception e){
                            // A failed file reports upFailure; the other uploads keep running and
                            // are not cancelled.
                            callback.upFailure("资源上传失败");
                        }
                    } else {
                        onFailure(call, new Throwable());
                    }
                }
                @Override
                public void onFailure(Call<MeidaUp> call, Throwable t) {
                    callback.upFailure("资源上传失败");
                }
            });
        }
    }

    /**
     * Wraps one path in a list so it takes the same route and reports a map with one entry.
     */
    public void imageUp(String imagePath, final SourceUpCallback callback){
        List<String> list=new ArrayList<>();
        list.add(imagePath);
        imageUp(list,callback);
    }

    public void videoUp(final Activity activity, final String filepath, final SourceUpCallback callback){
        // The upload starts from onStatus, which receives the compressed file's path. onSuccess
        // does nothing here, and a compression error passes its message straight to upFailure.
        VideoCompressUtils.compress(activity, new File(filepath), new StatusCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String msg) {
                callback.upFailure(msg);
            }

            @Override
            public void onStatus(String path) {

                File file = new File(path);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("video", file.getName(), requestBody);
                ApiClient.getInstance().createService().uploadMedia("video", "1", body).enqueue(new Callback<MeidaUp>() {
                    @Override
                    public void onResponse(Call<MeidaUp> call, Response<MeidaUp> response) {
                        if (response.code() == 201) {
                            try {
                                HashMap<String, SourceUpBean> uploads = new HashMap<>();
                                // The result is keyed by the original filepath rather than the
                                // compressed file, so callers find it under the path they passed
                                // in.
                                uploads.put(filepath, new SourceUpBean(response.body().getData().getId(), response.body().getData().getPath()));
                                callback.upSuccess(uploads);
                            }catch (Exception e){
                                callback.upFailure("资源上传失败");
                            }
                        } else {
                            onFailure(call, new Throwable());
                        }
                    }

                    @Override
                    public void onFailure(Call<MeidaUp> call, Throwable t) {
                        callback.upFailure("资源上传失败");
                    }
                });
            }
        });
    }
}
