/*
 * Runs the compose-and-upload flow for a post made of text plus either picked images or one video,
 * and hands the collected results to a subclass. initViews reads the "type" extra into sendType. A
 * value of 0 shows an image grid capped at nine paths; any other value hides the grid and keeps
 * the video area. submit() checks the text and uploads each path through asynchronous callbacks,
 * which all write into the shared uploadResults map, using "" to mark an item still pending. Each
 * success calls checkAndSend, which calls sendFeed only once every expected key holds a non-empty
 * value. Subclasses supply the title, an optional header view and sendFeed.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public abstract class BaseSendActivity extends BaseActivity
{
    /**
     * Set from the intent in initViews: 0 selects image mode, any other value selects video mode.
     * Subclasses pass it on when they create the post.
     */
    public int                sendType;
    @BindView(R.id.iv_feed_send_video)
    ImageView                 ivFeedSendVideo;
    @BindView(R.id.layout_feed_send_video)
    RelativeLayout            layoutFeedSendVideo;
    @BindView(R.id.layout_feed_send_head)
    LinearLayout              layoutFeedSendHead;
    @BindView(R.id.grid_feed_send_image)
    GridView                  gridFeedSendImage;
    @BindView(R.id.tv_feed_send_title)
    TextView                  tvFeedSendTitle;
    @BindView(R.id.ed_feed_send)
    EditText                  edFeedSend;
    /**
     * Ordered, duplicate-free list of local file paths, shared with the grid adapter through
     * setPaths and trimmed by onPathRemoved; its order fixes the order of media ids in
     * checkAndSend.
     */
    private ArrayList<String> imagePaths    = new ArrayList<>();
    private GridImagePicker   imageAdapter;
    /**
     * Keys are "content" and each entry of imagePaths. A value of "" means still pending; any
     * other value is the checked text or an uploaded id.
     */
    private Map<String, String> uploadResults = new HashMap<>();

    @Override
    public void initStatusBar()
    {
        // 0x00000000 is fully transparent ARGB, so the layout shows through behind light status
        // bar icons.
        StatusBarUtils.setStatusBarColor(((Activity) context), 0x00000000);
        StatusBarUtils.setLightStatusBar(((Activity) context));
    }

    @Override
    public int getLayoutId() { return R.layout.activity_call_help; }

    public abstract String getTitleText();

    public abstract View getHeadView();

    @Override
    public void initViews() {
        //init title
        tvFeedSendTitle.setText(getTitleText());
        // getHeadView is called once for the null check and again for addView; CallHelpActivity
        // returns null, so it adds no header.
        if (getHeadView() != null) {
            layoutFeedSendHead.addView(getHeadView());
        }
        //init content list
        sendType = getIntent().getExtras().getInt("type");
        if (sendType == 0) {
            layoutFeedSendVideo.setVisibility(View.GONE);
            imageAdapter = new GridImagePicker(this, 3) {
                @Override
                protected void loadImage(File file, int width, int height, ImageView target)
                {
                    // A null file is loaded with an empty source instead of a file.
                    if (file == null)
                        ImageLoader.loadImage(BaseSendActivity.this.context, target, "");
                    else
                        ImageLoader.loadImage(BaseSendActivity.this.context, target, file);
                }

                @Override
                protected void onPathRemoved(String path) {
                    imagePaths.remove(path);
                }
            };
            imageAdapter.setEnabled(false);
            gridFeedSendImage.setAdapter(imageAdapter);
            gridFeedSendImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only items of view type 0 open the chooser, and the quota is what is left of
                    // nine: with 4 paths picked, up to 5 more can be chosen.
                    if (imageAdapter.getItemViewType(position) == 0)
                        ImageChooseActivity.startForResult(((Activity) context), 2, 9 - imagePaths.size());
                }
            });
            // The limit of 9 matches the 9 used to compute the remaining quota in the click
            // handler.
            imageAdapter.setLimit(true, 9);
            imageAdapter.setPaths(imagePaths);
        }
        else {
            gridFeedSendImage.setVisibility(View.GONE);
            // The preview is loaded only here, and imagePaths is still empty at this point, so
            // nothing is loaded.
            if (!imagePaths.isEmpty())
                Glide.with(context)
                   .load(Uri.parse("file://" + imagePaths.get(0)))
                   .into(ivFeedSendVideo);
        }

        //edit
        edFeedSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming with setText fires afterTextChanged again, but the length is then
                // exactly 300, so it stops. Example: pasting text that brings the total to 320
                // characters leaves the first 300.
                if (s.toString().length() > 300) {
                    ToastUtils.showToast("字数超限");
                    edFeedSend.setText(s.subSequence(0, 300));
                }
            }
        });
        edFeedSend.setFocusable(true);
        edFeedSend.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with result code 102 is handled; the chooser returns its picks as a
        // JSON array string under the key "ImageChooseActivity", parsed here with Gson.
        if (requestCode == 0 && resultCode == 102) {
            if (data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("ImageChooseActivity");
                ArrayList<String> pickedPaths =
                        GsonHolder.getGson().fromJson(result, new TypeToken<ArrayList<String>>() {
                        }.getType());
                // Merges without duplicates and keeps first-pick order: existing [a, b] plus
                // picked [b, c] gives [a, b, c].
                for (String path : pickedPaths) {
                    if (!imagePaths.contains(path)) { imagePaths.add(path); }
                }
                // The list is handed over again so the grid reflects the merged paths.
                imageAdapter.setPaths(imagePaths);
            }
        }
    }

    @OnClick({ R.id.iv_feed_send_video, R.id.iv_feed_send_clone, R.id.tv_feed_send_next })
    public void onViewClicked(View view)
    {
        // The close button finishes the screen and the next button starts submit; other ids do
        // nothing.
        switch (view.getId()) {
            case R.id.iv_feed_send_clone:
                finish();
                break;
            case R.id.tv_feed_send_next:
                submit();
                break;
        }
    }

    private void submit() {
        // Clearing drops entries from an earlier attempt, which would otherwise count toward the
        // size check in checkAndSend.
        uploadResults.clear();
        final String content = edFeedSend.getText().toString();
        // At least text or one media path is required before anything is uploaded.
        if (content.isEmpty() && imagePaths.size() == 0) {
            ToastUtils.showToast("创建内容为空，请检查");
        }
        else {
            showLoading();
            //检测文字内容,文字上传
            if (!content.isEmpty()) {
                // The "content" key is added as pending before the asynchronous check, so a media
                // upload that finishes first cannot reach sendFeed without the text.
                uploadResults.put("content", "");
                ModelFactory.getSourceUpModel().contentCheck(content, new ValidityCallback() {
                    @Override
                    public void isInvalid(boolean invalid, String info) {
                        if (invalid){
                            ToastUtils.showToast("含有敏感词");
                            hideLoading();
                        }
                        else {
                            // The pending marker is replaced by the text itself only after the
                            // check reports it valid.
                            uploadResults.put("content", content);
                            checkAndSend();
                        }
                    }

                    @Override
                    public void onFailure(String info) {
                        ToastUtils.showToast("网络异常");
                        hideLoading();
                    }
                });
            }

            //检测媒体内容,媒体上传
            for (String path :
                    imagePaths) {
                // The path is registered as pending before the existence check. A missing file
                // therefore stays "" and blocks checkAndSend for the whole attempt, while loading
                // is hidden.
                uploadResults.put(path, "");
                if (!new File(path).exists()) {
                    ToastUtils.showToast("媒体资源异常，请检查");
                    hideLoading();
                    continue;
                }

                if (sendType == 0) {
                    // Each path is uploaded on its own. checkAndSend looks ids up by path and
                    // counts map entries, so the returned keys are expected to be the uploaded
                    // paths.
                    ModelFactory.getSourceUpModel().imageUp(path, new SourceUpCallback() {
                        @Override
                        public void upSuccess(HashMap<String, SourceUpBean> results) {
                            //上传完成并成功，处理数据
                            for (Map.Entry<String, SourceUpBean> entry : results.entrySet()) {
                                uploadResults.put(entry.getKey(), entry.getValue().getId());
                            }
                            checkAndSend();
                        }

                        @Override
                        public void upFailure(String info) {
                            ToastUtils.showToast("资源上传失败");
                            hideLoading();
                        }
                    });
                } else {
                    // Video mode uploads through videoUp with this activity as context; on failure
                    // it shows the message from the callback, not a fixed text.
                    ModelFactory.getSourceUpModel().videoUp(this, path, new SourceUpCallback() {
                        @Override
                        public void upSuccess(HashMap<String, SourceUpBean> results) {
                            //上传完成并成功，处理数据
                            for (Map.Entry<String, SourceUpBean> entry : results.entrySet()) {
                                uploadResults.put(entry.getKey(), entry.getValue().getId());
                            }
                            checkAndSend();
                        }

                        @Override
                        public void upFailure(String info) {
                            ToastUtils.showToast(info);
                            hideLoading();
                        }
                    });
                }
            }
        }
    }

    /**
     * Called after every successful callback. It sends only when the map holds exactly the
     * expected number of keys and none is pending. Example: text plus two images needs three
     * entries; after the text check and one image one value is still "", so it returns, and the
     * last callback sends.
     */
    private void checkAndSend()
    {
        List<String> media = new ArrayList<>();
        String content = null;
        if ((uploadResults.containsKey("content") && uploadResults.size() == imagePaths.size() + 1) ||
            (!uploadResults.containsKey("content") && uploadResults.size() == imagePaths.size())) {
            for (Map.Entry<String, String> entry : uploadResults.entrySet()) {
                // Any pending value means another callback is still outstanding, so this call does
                // nothing.
                if (entry.getValue().equals(""))
                    return;
                if (entry.getKey().equals("content"))
                    content = entry.getValue();
            }
            // The ids follow imagePaths, the order the user picked.
            for (String path : imagePaths)
                media.add(uploadResults.get(path));
            // content stays null when no text was entered, because the "content" key is then never
            // added.
            sendFeed(content, media);
        }
    }

    /**
     * content is null when no text was entered. media follows the order the user chose.
     */
    abstract void sendFeed(String content, List<String> media);
}
