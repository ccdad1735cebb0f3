/*
 * Bottom sheet for writing a reply with up to nine pictures. setReplyId and setReplyParentId
 * choose the target beforehand. Subclasses implement pickImages and return the chosen paths
 * through addMedia. refreshMedia rebuilds the picture strip from mediaList whenever that list
 * changes. The send button records the behavior and posts the text and paths through the comment
 * model when the user is logged in, and opens the login screen otherwise. onShown raises the
 * keyboard after a delay.
 */
package com.elnelin.ichong.ui.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.project.BehaviorUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class CommentSendPopup extends BasePopup {
    EditText editText;
    ImageView addVideoView;
    ImageView addImageView;
    TextView sendView;
    FrameLayout mediaLayout;
    /**
     * These stay empty strings until the setters are called, and send passes them as they are.
     */
    private String replyId = "";
    private String replyParentId = "";
    /**
     * This field hides BasePopup.context and is assigned only after the super constructor returns,
     * so it is null while initViews runs. The click handlers and the image branch of refreshMedia
     * read it later, when it is set.
     */
    private Context context;

    /**
     * This holds picked paths in insertion order with no duplicates. The initializer runs after
     * the super constructor, so it replaces the list made in initViews. The handlers read the
     * field when they run and always see the current list.
     */
    private ArrayList<String> mediaList = new ArrayList<>();

    public CommentSendPopup(Context context, ViewGroup layout) {
        super(context,layout);
        this.context = context;
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void initViews() {
        mediaList = new ArrayList<>();
        editText = contentView.findViewById(R.id.edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only the button's look follows whether the text is empty: grey when empty,
                // yellow otherwise. The send handler does not check it.
                if(TextUtils.isEmpty(s.toString())){
                    sendView.setBackground(ContextCompat.getDrawable(BaseApp.appContext,R.drawable.shape_color_d8d8d8_12));
                    sendView.setTextColor(Color.parseColor("#9b9b9b"));
                }
                else{
                    sendView.setBackground(ContextCompat.getDrawable(BaseApp.appContext,R.drawable.shape_color_ffd310_12));
                    sendView.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
        addVideoView = contentView.findViewById(R.id.iv_add_video);
        addImageView = contentView.findViewById(R.id.iv_add_image);
        addImageView.setOnClickListener(view -> {
            // The remaining allowance is passed on: with 3 pictures chosen, up to 6 more may be
            // picked; with 9 chosen, the count is 0.
            pickImages(9 - mediaList.size());
        });
        sendView = contentView.findViewById(R.id.tv_send);
        sendView.setOnClickListener(view -> {
            if (UserUtils.isLoggedIn()) {
                BehaviorUtils.recordBehavior("comment", replyId);
                ModelFactory.getCommentModel().replyComment(replyId, replyParentId, mediaList, editText.getText().toString());
                // onPrepare is empty here, so after sending, the text and pictures stay unless a
                // subclass overrides it.
                onPrepare();
            } else {
                //启动登录页面
                LoginActivity.launch(context);
            }

        });
        mediaLayout = contentView.findViewById(R.id.layout_media);
        // The string "null" marks the strip as holding no media. refreshMedia overwrites this tag
        // on every rebuild.
        mediaLayout.setTag("null");
        refreshMedia();
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyParentId(String replyParentId) {
        this.replyParentId = replyParentId;
    }

    /**
     * Paths already present are skipped. For example, a list [a] plus [a, b] becomes [a, b], and
     * the strip is rebuilt once.
     */
    public void addMedia(List<String> medias) {
        for (String path : medias) {
            if (!mediaList.contains(path))
                mediaList.add(path);
        }
        refreshMedia();
    }


    private void refreshMedia() {
        String currentMediaType = getMediaType();
        // The old strip is removed before a new one is built for the current list.
        if (mediaLayout.getChildCount() > 0) {
            //移除所有子view
            mediaLayout.removeAllViews();
        }
        mediaLayout.setTag(currentMediaType);
        // getMediaType only yields "image" or "null", so these two cases cover every value.
        switch (currentMediaType) {
            case "image": {
                mediaLayout.setVisibility(View.VISIBLE);
                // With attachToRoot true, inflate returns mediaLayout itself, so the lookups below
                // search the strip that was just added. This local also hides the contentView
                // field.
                View contentView = LayoutInflater.from(context).inflate(R.layout.item_feedtype_images, mediaLayout, true);
                RelativeLayout parentLayout = contentView.findViewById(R.id.layout_parent);
                ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
                // The strip spans the full screen width at a fixed 104 dp height.
                params.width = BaseApp.getScreenWidth();
                params.height = DensityUtils.dpToPx(104);
                parentLayout.setLayoutParams(params);
                RecyclerView recyclerView = contentView.findViewById(R.id.list);
                recyclerView.setHasFixedSize(true);

                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                RcQuickAdapter<String> adapter = new RcQuickAdapter<String>(context, R.layout.layout_comment_media) {
                    @Override
                    protected void convert(BaseRcAdapterHelper helper, String item) {
                        ImageLoader.loadImage(context, helper.getImageView(R.id.iv), item, false);
                        helper.getImageView(R.id.iv_detele).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Deleting a picture removes its path and rebuilds the whole
                                // strip, including a new adapter.
                                mediaList.remove(item);
                                refreshMedia();
                            }
                        });
                    }
                };
                recyclerView.setAdapter(adapter);
                adapter.addAll(mediaList);
                break;
            }
            case "null":
                mediaLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty list maps to the string "null" (not a Java null), and any non-empty list maps to
     * "image".
     */
    private String getMediaType() {
        String mediaType = "";
        switch (mediaList.size()) {
            case 0: {
                mediaType = "null";
                break;
            }
            default:
                mediaType = "image";
                break;
        }
        return mediaType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_bottom_feeddetail_send;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }


    @Override
    public int getPopupHeight() {
        // Wrapping the height keeps the sheet as tall as its content instead of the full screen
        // height set by the base class.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onShown() {
        super.onShown();
        // Shows the keyboard after 400 ms. The task runs on the Timer's own thread, and every show
        // creates a new Timer, which the task ends once it has run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();

            }
        }, 400L);
    }

    /**
     * 选择图片
     *
     * @param count
     */
    protected abstract void pickImages(int count);

}
