/*
 * Lets the user write a feed post made of text plus either several images or one video, and sends
 * it. The images or video arrive as a JSON list of local paths. initViews reads the "type" and
 * "medias" extras, shows either the image grid or the video preview, and caps the text at 300
 * characters. onNewIntent can replace the path list, and onActivityResult stores the chosen topic.
 * On submit, the text check and each media upload run as separate async calls, all writing into
 * the shared uploadedIds map. Each success calls checkAndSend, which creates the feed only once
 * every expected entry holds a non-empty value.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.feed.GridImagePicker;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.callback.SourceUpCallback;
import com.elnelin.ichong.callback.ValidityCallback;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.SourceUpBean;
import com.elnelin.ichong.engine.bean.feed.FeedCreate;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedSendActivity extends BaseActivity {
    @BindView(R.id.ed_feed_send)
    EditText edFeedSend;
    @BindView(R.id.tv_feed_send_add_tag)
    TextView tvFeedSendAddTag;
    @BindView(R.id.iv_feed_send_video)
    ImageView ivFeedSendVideo;
    @BindView(R.id.grid_feed_send_image)
    GridView gridFeedSendImage;
    @BindView(R.id.layout_feed_send_video)
    RelativeLayout layoutFeedSendVideo;


    /**
     * Created only when feedType is 0, so it stays null for a video post; onNewIntent checks
     * feedType before touching it.
     */
    private GridImagePicker imageAdapter;

    /**
     * Taken from the "type" extra; each branch tests only for 0, so any other value takes the
     * video path.
     */
    private int feedType;       //0-图片;1-视频

    /**
     * Raw JSON array of local file paths, as passed to launch or onNewIntent.
     */
    private String medias;
    /**
     * Parsed from medias and shrunk by the grid's removal callback, so it tracks the current
     * selection; submit iterates it and checkAndSend uses its size and order.
     */
    private ArrayList<String> mediaPaths;

    /**
     * categoryId keeps "251" unless the topic screen returns a choice; an empty tagTitle makes the
     * label show the default prompt.
     */
    private String categoryId = "251", tagTitle = "";
    /**
     * Keys are "content" and each local media path. An empty-string value marks an item still
     * being checked or uploaded. checkAndSend submits only when no value is empty.
     */
    private Map<String, String> uploadedIds = new HashMap<>();

    @Override
    public void initStatusBar() {
        // An all-zero colour is fully transparent; setLightStatusBar then gives dark icons so they
        // stay visible on a light layout.
        StatusBarUtils.setStatusBarColor((Activity) context, 0x00000000);
        StatusBarUtils.setLightStatusBar((Activity) context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_send;
    }

    @Override
    public void initViews() {
        tvFeedSendAddTag.setText(tagTitle.equals("") ? "选择话题" : tagTitle);

        // getExtras() must be non-null here; launch always puts both "type" and "medias".
        feedType = getIntent().getExtras().getInt("type");
        medias = getIntent().getExtras().getString("medias");

        // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
        // ArrayList<String> instead of a raw list.
        mediaPaths = GsonHolder.getGson().fromJson(medias, new TypeToken<ArrayList<String>>() {
        }.getType());


        if (feedType == 0) {        //图片
            layoutFeedSendVideo.setVisibility(View.GONE);
            // The anonymous subclass supplies image loading and keeps mediaPaths in step with the
            // grid when the user removes a picture.
            imageAdapter = new GridImagePicker(this, 3) {
                @Override
                protected void loadImage(File file, int resizeX, int resizeY, ImageView imageView) {
                    // A null file is passed to the loader as an empty path rather than as a File.
                    if (file == null) {
                        ImageLoader.loadImage(FeedSendActivity.this.context, imageView, "");
                    } else {
                        ImageLoader.loadImage(FeedSendActivity.this.context, imageView, file);
                    }

                }

                @Override
                protected void onPathRemoved(String path) {
                    // Without this, a removed picture would still be uploaded and counted by
                    // checkAndSend.
                    mediaPaths.remove(path);
                }
            };
            imageAdapter.setEnabled(false);
            gridFeedSendImage.setAdapter(imageAdapter);
            gridFeedSendImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only cells of view type 0 open the image chooser, which receives the
                    // adapter's current paths as JSON under request code 0.
                    if (imageAdapter.getItemViewType(position) == 0)
                        ImageChooseActivity.startWithResult(context, 0, GsonHolder.getGson().toJson(imageAdapter.getPaths()));

                }
            });
            imageAdapter.setLimit(true, 9);
            imageAdapter.setPaths(mediaPaths);

        } else {
            gridFeedSendImage.setVisibility(View.GONE);
            Glide.with(context).load(Uri.parse("file://" + mediaPaths.get(0))).into(ivFeedSendVideo);

        }

        edFeedSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 305 characters, for example, keeps the first 300; setText fires this
                // watcher again, but at length 300 the check fails, so it does not loop.
                if (s.toString().length() > 300) {
                    ToastUtils.showToast("字数超限");
                    edFeedSend.setText(s.subSequence(0, 300));
                }

            }
        });

        // Focus goes to the text box so the user can type straight away.
        edFeedSend.setFocusable(true);
        edFeedSend.requestFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        medias = intent.getExtras().getString("medias");
        if (medias != null && !medias.isEmpty()) {
            mediaPaths = GsonHolder.getGson().fromJson(medias, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (feedType == 0)
                imageAdapter.setPaths(mediaPaths);
        }

    }

    /**
     * type 0 opens image mode and any other value opens video mode; medias must be a JSON array of
     * local paths.
     */
    public static void launch(Context context, int type, String medias) {
        Intent intent = new Intent(context, FeedSendActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("medias", medias);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_feed_send_add_tag, R.id.iv_feed_send_video, R.id.iv_feed_send_clone, R.id.tv_feed_send_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_feed_send_add_tag:
                // Request code 0 is matched in onActivityResult, which accepts only result code
                // 100.
                Intent intent = new Intent(context, FeedTagsActivity.class);
                intent.putExtras(new Bundle());
                startActivityForResult(intent, 0);
                break;
            // A tap on the video preview is bound but does nothing.
            case R.id.iv_feed_send_video:
                break;
            case R.id.iv_feed_send_clone:
                finish();
                break;
            case R.id.tv_feed_send_next:
                submit();
                break;
        }
    }

    /**
     * Starts the text check and one upload per path in parallel. Every success callback calls
     * checkAndSend, which submits only after the last pending item is filled.
     */
    private void submit() {
        // Clears ids and placeholders left by an earlier attempt, so the size checks in
        // checkAndSend start from an empty map.
        uploadedIds.clear();
        final String content = edFeedSend.getText().toString();
        // The post is refused only when both the text and the media list are empty; either one
        // alone is enough.
        if (content.isEmpty() && mediaPaths.size() == 0) {
            ToastUtils.showToast("创建内容为空，请检查");
            return;
        }

        showLoading();

        if (!content.isEmpty()) {      //content analyse
            // The placeholder goes in before the async call, so an upload that finishes first sees
            // "content" pending and waits instead of sending without the text.
            uploadedIds.put("content", "");
            ModelFactory.getSourceUpModel().contentCheck(content, new ValidityCallback() {
                @Override
                public void isInvalid(boolean invalid, String info) {
                    // The "content" entry stays empty here, so no later upload callback can pass
                    // checkAndSend.
                    if (invalid) {            //含有敏感词汇
                        ToastUtils.showToast("含有敏感词");
                        hideLoading();
                    } else {
                        uploadedIds.put("content", content);
                        checkAndSend();
                    }

                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showToast("网络异常");
                    hideLoading();
                }
            });

        }

        // All uploads start before any finishes; their callbacks may return in any order.
        for (final String path : mediaPaths) {
            // The placeholder counts toward the size checkAndSend expects. A missing file leaves
            // its entry empty, so nothing is submitted.
            uploadedIds.put(path, "");
            if (new File(path).exists()) {
                if (feedType == 0) {        //图片上传
                    ModelFactory.getSourceUpModel().imageUp(path, new SourceUpCallback() {
                        @Override
                        public void upSuccess(HashMap<String, SourceUpBean> upIds) {
                            for (Map.Entry<String, SourceUpBean> entry : upIds.entrySet()) {
                                // The returned keys are expected to be the local paths, so each
                                // entry replaces its placeholder with the server id. Any other key
                                // changes the map size checked in checkAndSend.
                                uploadedIds.put(entry.getKey(), entry.getValue().getId());
                            }
                            checkAndSend();
                        }

                        @Override
                        public void upFailure(String msg) {
                            ToastUtils.showToast("资源上传失败");
                            hideLoading();
                        }
                    });

                } else {    //视频上传
                    // Same flow as the image branch; the returned keys replace the path
                    // placeholders in the same way.
                    ModelFactory.getSourceUpModel().videoUp(this, path, new SourceUpCallback() {
                        @Override
                        public void upSuccess(HashMap<String, SourceUpBean> upIds) {
                            for (Map.Entry<String, SourceUpBean> entry : upIds.entrySet()) {
                                uploadedIds.put(entry.getKey(), entry.getValue().getId());
                            }
                            checkAndSend();
                        }

                        @Override
                        public void upFailure(String msg) {
                            // Video failures show the callback's own message rather than a fixed
                            // text.
                            ToastUtils.showToast(msg);
                            hideLoading();
                        }
                    });

                }

            } else {
                // The uploads for the other paths still start; only the loading indicator is
                // hidden here.
                ToastUtils.showToast("媒体资源异常，请检查");
                hideLoading();
            }
        }
    }

    /**
     * Called after each success; sends only when the map has the expected size and no empty value.
     * Example: text plus two images expects 3 entries. After the check and the first image return,
     * the map is {content: text, p1: id1, p2: ""}, so the loop returns early. When p2's id
     * arrives, every value is filled and createFeed runs.
     */
    private void checkAndSend() {
        // Stays null when no text was entered, so the feed is created without content.
        String content = null;
        List<String> mediaIds = new ArrayList<>();
        // The expected size is the number of media paths, plus one when a text check was started.
        if ((uploadedIds.containsKey("content") && uploadedIds.size() == mediaPaths.size() + 1) || (!uploadedIds.containsKey("content") && uploadedIds.size() == mediaPaths.size())) {
            for (Map.Entry<String, String> entry : uploadedIds.entrySet()) {
                // An empty value means that item is still in flight, failed, or points to a
                // missing file.
                if (entry.getValue().equals("")) return;

                if (entry.getKey().equals("content")) {
                    content = entry.getValue();
                }
            }
            // The ids follow mediaPaths, the order the user picked.
            for (String path : mediaPaths) {
                mediaIds.add(uploadedIds.get(path));
            }

            // categoryId is "251" unless a topic was picked; the id order matches mediaPaths.
            ModelFactory.getFeedModel().createFeed(content, feedType, mediaIds, categoryId, new Callback<FeedCreate>() {
                @Override
                public void onResponse(Call<FeedCreate> call, Response<FeedCreate> response) {
                    hideLoading();
                    // Only HTTP 201 counts as created; any other code keeps the screen open and
                    // shows the code.
                    if (response.code() == 201) {
                        ToastUtils.showToast("内容提交成功，请等待审核");
                        finish();
                    } else {
                        ToastUtils.showToast("未知原因错误，创建失败：" + response.code());
                    }
                }

                @Override
                public void onFailure(Call<FeedCreate> call, Throwable t) {
                    ToastUtils.showToast("信息创建失败：" + t.getMessage());
                    hideLoading();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:         //选择标签
                switch (resultCode) {
                    case 100:   //确认
                        // Reads the topic id from "feedtag" and its label from "feedtag_title" in
                        // the returned extras.
                        categoryId = data.getExtras().getString("feedtag");
                        tagTitle = data.getExtras().getString("feedtag_title");
                        tvFeedSendAddTag.setText(tagTitle.equals("") ? "选择话题" : tagTitle);
                        break;
                }
                break;
        }
    }
}
