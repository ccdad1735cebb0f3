/*
 * Binds feed entries into a recycler list with three row layouts: plain posts with author,
 * counters, text and images or a video; question posts with an answer badge; and topic rows with a
 * folded text preview. The item type provider maps each entry's type to a view type and then to a
 * layout, and convert fills the row for that view type. The counter methods change entries of the
 * shared data list in place, so rows bound later show the new values. Subclasses supply the share
 * action through onShare.
 */
package com.elnelin.ichong.adapter.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.ItemTypeProvider;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.ui.activity.feed.JoinTagActivity;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.project.FeedNavigator;
import com.elnelin.ichong.utils.project.RandomColorPicker;

public abstract class FeedAdapter extends RcQuickAdapter<FeedDetail> {
    /**
     * Suffix text appended after folded content. Both suffixes count toward the line limit when
     * the fold point is searched for, so changing either one changes how much content fits.
     */
    private static String ellipsisText = "… ";
    private static String detailLinkText = "详细 >>";
    /**
     * When true, the author header also shows the entry's created time; otherwise an empty string
     * is passed in its place.
     */
    private boolean showCreatedAt = false;

    public FeedAdapter(Context context) {
        // Entry type 3 becomes view type 1 (item_get_help) and entry type 4 becomes view type 2
        // (item_feed_tag). Every other entry type, including unknown ones, becomes view type 0
        // (item_feed).
        super(context, new ItemTypeProvider<FeedDetail>() {
            @Override
            public int getLayoutId(int type) {
                switch (type) {
                    case 1:
                        return R.layout.item_get_help;
                    case 2:
                        return R.layout.item_feed_tag;
                    case 0:
                    default:
                        return R.layout.item_feed;
                }
            }

            @Override
            public int getItemViewType(int position, FeedDetail bean) {
                switch (bean.getType()) {
                    case 3:
                        return 1;
                    case 4:
                        return 2;
                    default:
                        return 0;
                }

            }
        });
        showCreatedAt = false;
    }

    public FeedAdapter(Context context, boolean showCreatedAt) {
        // Uses the same type-to-layout mapping as the one-argument constructor; only showCreatedAt
        // differs.
        super(context, new ItemTypeProvider<FeedDetail>() {
            @Override
            public int getLayoutId(int type) {
                switch (type) {
                    case 1:
                        return R.layout.item_get_help;
                    case 2:
                        return R.layout.item_feed_tag;
                    case 0:
                    default:
                        return R.layout.item_feed;
                }
            }

            @Override
            public int getItemViewType(int position, FeedDetail bean) {
                switch (bean.getType()) {
                    case 3:
                        return 1;
                    case 4:
                        return 2;
                    default:
                        return 0;
                }

            }
        });
        this.showCreatedAt = showCreatedAt;
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, final FeedDetail item) {
        // The view type chosen by the provider decides which layout was inflated, so each case
        // must look up only ids that exist in its own layout.
        switch (helper.getItemViewType()) {
            case 0: {
                //feed普通的发帖样式
                // add headView
                ContentViewHelper.bindAuthor(context, helper.getViewById(R.id.layout_author), item.getAuthor_info(), showCreatedAt ? item.getCreated_at() : "");
                helper.getTextView(R.id.tv_category).setText(FeedModel.getItemCategory(item));
                // A color is picked on every bind, so a recycled row can show a different category
                // color when it is bound again.
                helper.getTextView(R.id.tv_category).setTextColor(RandomColorPicker.getInstance().randomColor());
                helper.getTextView(R.id.tv_commend_num).setText(FeedModel.getCommendString(item));
                helper.getTextView(R.id.tv_up_num).setText(FeedModel.getZanString(item));
                helper.getTextView(R.id.tv_share_num).setText(FeedModel.getShareString(item));
                SpannableStringBuilder content = FeedModel.getcontent(item, true);
                // Rows are recycled, so visibility is set in both branches. Empty content hides
                // the text view instead of leaving the previous row's text on screen.
                if (content.length() == 0) {
                    helper.getTextView(R.id.tv_content).setVisibility(View.GONE);
                } else {
                    helper.getTextView(R.id.tv_content).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_content).setText(content);
                }

                // The up count is raised in the shared data first, then the two counter texts are
                // rewritten directly, so this row updates without a full list refresh. The
                // category icon view is passed along to the model's up call.
                helper.getViewById(R.id.layout_up).setOnClickListener((v) -> {
                    //up count  ++
                    increaseUpCount(item.getId());
                    helper.getTextView(R.id.tv_up_num).setText(FeedModel.getZanString(item));
                    helper.getTextView(R.id.tv_share_num).setText(FeedModel.getShareString(item));
                    // UP操作
                    ModelFactory.getFeedModel().upfeed(context, item.getId(), v, helper.getImageView(R.id.iv_category));

                });
                // A down vote only calls the model; no local counter or text changes here.
                helper.getViewById(R.id.layout_down).setOnClickListener((v) -> {
                    ModelFactory.getFeedModel().downfeed(context, item.getId());
                });
                helper.getViewById(R.id.layout_share).setOnClickListener((v) -> {
                    onShare(item);
                });

                // A tap anywhere on the row outside the three buttons opens this entry's detail
                // screen.
                helper.getItemView().setOnClickListener((v) -> {
                    FeedNavigator.openFeedDetail(context, item);
                });
                FrameLayout images = (FrameLayout) helper.getViewById(R.id.layout_contain); //展示图片的容器
                FrameLayout videos = (FrameLayout) helper.getViewById(R.id.layout_contain_video); //展示视频容器
                // Both containers are emptied before binding because a recycled row may still hold
                // the images or video of an earlier entry.
                images.removeAllViews();
                videos.removeAllViews();
                // "1" and "3" show images, "2" shows a video
                switch (FeedModel.getType(item)) {
                    case "0":
                        break;
                    case "1":
                    case "3":
                        images.setVisibility(View.VISIBLE);
                        videos.setVisibility(View.GONE);
                        // The image area is given the screen width minus 34dp as its available
                        // width.
                        ContentViewHelper.bindImages(context, images, BaseApp.getScreenWidth() - DensityUtils.dpToPx(34), item.getImages());
                        break;
                    case "2":
                        images.setVisibility(View.GONE);
                        videos.setVisibility(View.VISIBLE);
                        ContentViewHelper.addVideo(context, videos, helper.getItemView(), item);
                        break;
                }
            }
            break;
            case 2: {
                // Topic rows read their title, counts and id from the topic object, which must be
                // present for type 4 entries.
                FeedDetail.TopicBean topic = item.getTopic();
                helper.getTextView(R.id.tv_tag_title).setText(topic.getTitle());
                ImageLoader.loadCover(context, helper.getImageView(R.id.iv_user_cover), FeedModel.getUserCover(item));
                helper.getTextView(R.id.tv_user_name).setText(FeedModel.getUserName(item));
                setExpandableText(helper.getTextView(R.id.tv_user_content), item.getContent());

                // Builds text like '12人觉得实用 · 3人讨论' from an up count of 12 and a comment count of
                // 3.
                helper.getTextView(R.id.tv_useful_num).setText(topic.getUp_count() + "人觉得实用 · " + topic.getComment_count() + "人讨论");
                helper.getTextView(R.id.tv_add_discuss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the join screen with 0 as its first argument, plus this topic's
                        // title and id.
                        JoinTagActivity.start(context, 0, topic.getTitle(), topic.getId());
                    }
                });
                helper.getItemView().setOnClickListener((v) -> {
                    FeedNavigator.openFeedDetail(context, item);
                });

            }
            break;
            case 1: {
                //feed回答的帖子样式
                // add headView
                ContentViewHelper.bindAuthor(context, helper.getViewById(R.id.layout_author), item.getAuthor_info(), showCreatedAt ? item.getCreated_at() : "");

                SpannableStringBuilder content = FeedModel.getcontent(item, true);
                if (content.length() == 0) {
                    helper.getTextView(R.id.tv_content).setVisibility(View.GONE);
                } else {
                    helper.getTextView(R.id.tv_content).setVisibility(View.VISIBLE);
                    helper.getTextView(R.id.tv_content).setText(content);
                }
                TextView answer = helper.getTextView(R.id.tv_answer);
                // A non-zero comment count shows the count plus '回答' in white on the filled shape.
                // Zero shows '未回答' in grey on the white shape. Both branches set the text, color
                // and background, so a recycled row never keeps the other state.
                if (item.getComment_count() != 0) {
                    answer.setText(FeedModel.getCommendString(item) + "回答");
                    answer.setTextColor(Color.parseColor("#ffffff"));
                    answer.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_color_fff97968_3));
                } else {
                    answer.setText("未回答");
                    answer.setTextColor(Color.parseColor("#9b9b9b"));
                    answer.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_color_ffffff_3));
                }

                helper.getItemView().setOnClickListener((v) -> {
                    FeedNavigator.openFeedDetail(context, item);
                });
                FrameLayout images = (FrameLayout) helper.getViewById(R.id.layout_contain); //展示图片的容器
                // Question rows only clear and refill the image container; they never add a video
                // and do not change the container's visibility.
                images.removeAllViews();
                switch (FeedModel.getType(item)) {
                    case "0":
                        break;
                    case "1":
                    case "3":
                        ContentViewHelper.bindImages(context, images, BaseApp.getScreenWidth() - DensityUtils.dpToPx(34), item.getImages());
                        break;
                }
            }
            break;
        }
    }

    /**
     * Counts only the entries loaded into this adapter's data list.
     */
    public int getFeedCount() {
        return data.size();
    }

    /**
     * Only action type 3 (share) is counted; other types change nothing. Every entry with the
     * matching id is updated, and the list is refreshed once per match.
     */
    public void increaseShareCount(String id, int actionType) {
        for (FeedDetail feed : data) {
            if (feed.getId().equals(id)) {
                switch (actionType) {
                    case 3:
                        feed.setShare_count(feed.getShare_count() + 1);
                        notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Updates every entry with this id in place without notifying the adapter. Callers such as the
     * up listener rewrite the visible counters themselves.
     */
    public void increaseUpCount(String id) {
        for (FeedDetail feed : data) {
            if (feed.getId().equals(id)) {
                feed.setUp_count(feed.getUp_count() + 1);
            }
        }
    }


    /**
     * 长文本折叠展示样式的实现。
     */
    public void setExpandableText(TextView textView, String content) {
        // 去掉空格转义字符
        content = content.trim().replaceAll("\\s*|\t|\r|\n", "");
        // The regex above removes every whitespace character, not only those at the ends, so 'a
        // b\nc' is measured and shown as 'abc'.
        String truncated = "";
        // The layout is measured with the view's own paint and line spacing, so its line count
        // matches what the view would draw.
        Layout layout = buildLayout(textView, content);
        int maxLines = textView.getMaxLines();
        // A TextView with no line limit reports a very large maxLines, so its text is always shown
        // in full through the else branch.
        if (layout.getLineCount() > maxLines) {
            truncated = content.substring(0, layout.getLineEnd(maxLines - 1)).trim();
            // Each pass builds and measures a new layout, so the work grows with the number of
            // characters removed.
            while (buildLayout(textView, truncated + ellipsisText + detailLinkText).getLineCount() > maxLines) {
                int end = truncated.length() - 1;
                // The loop stops when truncated is empty, even if the suffix alone still overflows.
                if (end == -1) {
                    break;
                }
                truncated = truncated.substring(0, end);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(truncated + ellipsisText + detailLinkText);
            // Only the '详细 >>' part is colored, in opaque blue. EXCLUSIVE_INCLUSIVE lets text
            // inserted at the span's end take the color too.
            builder.setSpan(
                    new ForegroundColorSpan(0xff0000ff),
                    (truncated + ellipsisText).length(),
                    (truncated + ellipsisText + detailLinkText).length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
        } else {
            textView.setText(content);
        }
    }

    /**
     * 根据父控件来创建不同的布局
     */
    private Layout buildLayout(TextView textView, String content) {
        StaticLayout layout;
        // Inside a RelativeLayout the full display width is used instead of the view's own width.
        // This cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        if (textView.getParent() instanceof RelativeLayout) {
            WindowManager wm = ((Activity) context).getWindowManager();
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            layout = new StaticLayout(
                    content,
                    textView.getPaint(),
                    width - textView.getPaddingLeft() - textView.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(),
                    false
            );
        } else {
            // Otherwise the wrapping width is the view's current laid-out width minus its
            // horizontal padding.
            layout = new StaticLayout(
                    content,
                    textView.getPaint(),
                    textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(),
                    false
            );
        }
        return layout;
    }


    /**
     * Called by the share button on plain post rows; the subclass decides what sharing does.
     */
    protected abstract void onShare(FeedDetail item);
}
