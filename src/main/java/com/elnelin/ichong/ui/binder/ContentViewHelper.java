/*
 * Static helpers that fill shared feed item layouts: author rows, image blocks sized by image
 * count and shape, video players with a blurred frame background, and action icons. The image and
 * video helpers inflate their layouts straight into the given container. They size each block from
 * the width passed in or the screen width, and every tap opens a full-screen viewer or the feed
 * detail.
 */
package com.elnelin.ichong.ui.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.other.AuthorInfo;
import com.elnelin.ichong.engine.bean.other.ShareBean;
import com.elnelin.ichong.engine.model.OtherModel;
import com.elnelin.ichong.ui.view.photoviewer.PhotoViewerLauncher;
import com.elnelin.ichong.ui.view.video.CustomVideoView;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.transformation.BlurTransformation;
import com.elnelin.ichong.utils.project.FeedNavigator;
import com.elnelin.ichong.utils.project.ShareUtils;
import com.elnelin.ichong.utils.project.video.StandardVideoController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class ContentViewHelper {


    /**
     * A null author leaves the name, subtitle and avatar untouched, so a reused view keeps its
     * earlier values.
     */
    public static void bindAuthor(Context context, View view, AuthorInfo author, String time) {
        if(author != null) {
            TextView tvAuthor = (TextView) view.findViewById(R.id.tv_user_name);
            tvAuthor.setText(author.getNick());

            TextView tvUserSub = (TextView) view.findViewById(R.id.tv_user_sub);
            tvUserSub.setText(OtherModel.getUserSub(author, time));

            ImageView ivUserCover = (ImageView) view.findViewById(R.id.iv_user_cover);
            ImageLoader.loadCover(context, ivUserCover, author.getAvatar());
        }
    }



    /**
     * Uses the same view ids as bindAuthor but takes the values directly and has no null check.
     */
    public static void bindUser(Context context, View view, String nick, String sub, String avatar) {
        TextView tvAuthor = (TextView) view.findViewById(R.id.tv_user_name);
        tvAuthor.setText(nick);

        TextView tvUserSub = (TextView) view.findViewById(R.id.tv_user_sub);
        tvUserSub.setText(sub);

        ImageView ivUserCover = (ImageView) view.findViewById(R.id.iv_user_cover);
        ImageLoader.loadCover(context, ivUserCover, avatar);
    }



    /**
     * 根据图片数量初始化
     */
    public static void bindImages(final Context context, FrameLayout layout, int maxWidth, List<String> images) {

        // A null layout does nothing, and a null or empty list hides it. Otherwise old children
        // are removed first, so a reused layout does not stack image blocks.
        if (layout != null) {
            if (images != null && images.size() != 0) {

                if (layout.getChildCount() > 0) {
                    layout.removeAllViews();
                }
                layout.setVisibility(View.VISIBLE);


                switch (images.size()) {
                    case 1:
                        addSingleImage(context, layout, maxWidth, images.get(0));
                        break;
                    default:
                        addImages(context, layout, maxWidth, images);
                        break;
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 单图
     */
    public static void addSingleImage(final Context context, ViewGroup container, final int maxWidth, final String image) {
        // Inflating with attachToRoot true returns the container itself, so the lookup below
        // searches the whole container.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_feedtype_singleimage, container, true);
        final ImageView imageView = rootView.findViewById(R.id.iv);

        //这里做了一层处理，当展示单图的时候，根据图片的宽度和高度比例来缩放，防止图片形变减少
        ImageLoader.loadImage(context, image, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                // Landscape images take maxWidth and keep their ratio: 800x400 with a maxWidth of
                // 600 gives 600x300. Portrait and square images get a fixed 250dp height: 400x800
                // at 750px high gives 375x750.
                int imgWidth = drawable.getIntrinsicWidth();
                int imgHeight = drawable.getIntrinsicHeight();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                //横图
                if (imgWidth > imgHeight) {
                    layoutParams.width = maxWidth;
                    layoutParams.height = (imgHeight * layoutParams.width) / imgWidth;
                } else {
                    //竖图
                    layoutParams.height = DensityUtils.dpToPx(250.0F);
                    layoutParams.width = (imgWidth * layoutParams.height) / imgHeight;
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setMaxWidth(BaseApp.getScreenWidth());
                imageView.setMaxHeight(BaseApp.getScreenHeight());
                // The image is loaded into the view only after the view has its computed size.
                ImageLoader.loadImage(context, imageView, image);
            }
        });

        // A tap opens the full-screen viewer on this one image, with the image view as its source.
        imageView.setOnClickListener(v -> PhotoViewerLauncher.INSTANCE.setSingleImage(image,
                imageView)
                .setImageLoader((targetView, resUrl) -> ImageLoader.loadImage(targetView.getContext(), targetView, resUrl))
                .start((AppCompatActivity) context));
    }


    /**
     * 多图
     */
    public static void addImages(final Context context, ViewGroup container, int maxWidth, final List<String> images) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_feedtype_images, container, true);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_parent);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.width = maxWidth;
        // (2 + n) / 3 rounds n / 3 up to a row count, and each row is a third of maxWidth high.
        // With 4 images and a maxWidth of 900 this gives 2 rows, so 2 * 900 / 3 = 600.
        params.height = (2 + images.size()) / 3 * maxWidth / 3;
        relativeLayout.setLayoutParams(params);

        final RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
        list.setHasFixedSize(true);
        // Nested scrolling is turned off, so the three-column grid does not scroll on its own
        // inside a scrolling parent.
        list.setNestedScrollingEnabled(false);
        list.setFocusable(false);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        RcQuickAdapter<String> adapter = new RcQuickAdapter<String>(context, R.layout.imageview) {
            @Override
            protected void convert(final BaseRcAdapterHelper helper, final String image) {
                ImageLoader.loadImage(context, helper.getImageView(R.id.iv), image, false);
                // The cast requires the list to be an ArrayList at run time; the viewer opens at
                // the tapped position and uses the grid as its image container.
                helper.getItemView().setOnClickListener(view -> PhotoViewerLauncher.INSTANCE.setData((ArrayList<String>) images)
                        .setCurrentPage(helper.getAdapterPosition())
                        .setImageContainer(list)
                        .setImageLoader((targetView, resUrl) -> ImageLoader.loadImage(targetView.getContext(), targetView, resUrl))
                        .start((AppCompatActivity) context));
            }
        };
        list.setAdapter(adapter);
        adapter.addAll(images);
    }





    /**
     * The optional more view opens the feed detail at the player's current position, so playback
     * can go on from there.
     */
    public static CustomVideoView addVideo(final Context context, ViewGroup container, View moreView, final FeedDetail data) {
        final CustomVideoView player = addVideoView(context, container, data);
        if(moreView != null){
            moreView.setOnClickListener(view -> {
                FeedNavigator.openFeedDetail(context, data, player.getCurrentPosition());
            });
        }
        return player;
    }




    public static CustomVideoView addVideoView(final Context context, ViewGroup container, final FeedDetail data) {
        // Requires data.getVideo_info() to be non-null.
        int width = data.getVideo_info().getWidth();
        int height = data.getVideo_info().getHeight();
        final String url = data.getVideo();
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_feedtype_video, container, true);
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_parent);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        int videoHeight;
        // A width of 0 or a portrait or square video gets a fixed 425dp height. Landscape videos
        // are scaled to the screen width: 1920x1080 on a 1080px screen gives 1080 * 1080 / 1920 =
        // 607.
        if (width == 0) {
            videoHeight = DensityUtils.dpToPx(425.0F);
        } else if (height >= width) {
            videoHeight = DensityUtils.dpToPx(425.0F);
        } else {
            videoHeight = height * BaseApp.getScreenWidth() / width;
        }
        params.width = BaseApp.getScreenWidth();
        params.height = videoHeight;
        relativeLayout.setLayoutParams(params);
        ImageView ivBackground = (ImageView) rootView.findViewById(R.id.iv_background);
        // The URL with a fixed suffix is loaded with a blur effect as the background; the
        // controller below uses the same address as its thumbnail.
        Glide.with(context)
                .load(url + "?vframe/jpg/offset/0/")
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context)))
                .into(ivBackground);

        CustomVideoView player = rootView.findViewById(R.id.player);
        player.addToVideoViewManager();
        player.setUrl(url); //设置视频地址
        // Share taps go to ShareUtils with a bean built from the feed. onPlayFrom seeks to the
        // given position, cast to int, and starts playback.
        StandardVideoController controller = new StandardVideoController<FeedDetail>(context, data) {
            @Override
            protected void onShareClick(int type) {
                ShareUtils.share(context, type, ShareBean.create(data));
            }

            @Override
            protected void onPlayFrom(long position) {
                player.skipPositionWhenPlay((int) position);
                player.start();
            }
        };
        controller.setThumbUrl(url + "?vframe/jpg/offset/0/");
        player.setVideoController(controller);


        return player;
    }



    /**
     * A type not listed leaves the image unchanged, and a null type throws NullPointerException at
     * the switch. The drawables come from the application context.
     */
    public static void setActionIcon(ImageView imageView, String type) {
        switch (type) {
            case "up":
                imageView.setImageDrawable(ContextCompat.getDrawable(BaseApp.appContext, R.drawable.icon_comment_up));
                break;
            case "down":
                imageView.setImageDrawable(ContextCompat.getDrawable(BaseApp.appContext, R.drawable.icon_face_cry));
                break;
            case "comment":
                imageView.setImageDrawable(ContextCompat.getDrawable(BaseApp.appContext, R.drawable.icon_msg_comment));
                break;
            case "share":
                imageView.setImageDrawable(ContextCompat.getDrawable(BaseApp.appContext, R.drawable.icon_msg_share));
                break;
            default:
                break;

        }
    }


}
