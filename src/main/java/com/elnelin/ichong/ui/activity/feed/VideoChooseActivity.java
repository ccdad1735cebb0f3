/*
 * Screen that queries MediaStore for the path of every external video, newest first, and shows
 * them in a MediaGridAdapter grid. Cell 0 starts the capture intent with request code 100, and a
 * successful result re-runs the query so the new recording appears. Any other cell becomes the
 * adapter's selection. The title's right button sends the selected path, as a one-item JSON array,
 * to FeedSendActivity with mode 1 and then closes the screen.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.feed.MediaGridAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.ui.view.video.loader.LocalVideo;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the device's videos in a grid; the one picked goes on to FeedSendActivity as a video post.
 * The first cell records a new video with the camera app.
 */
public class VideoChooseActivity extends BaseActivity {

    /**
     * Created in initViews and filled in initData, so initViews must run before initData or
     * setItems would hit null.
     */
    private MediaGridAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoChooseActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_choose;
    }

    @Override
    public void initViews() {
        GridView grid = findViewById(R.id.grid);
        // loadImage is overridden so thumbnails load through ImageLoader. resizeX and resizeY are
        // ignored, and a null uri is passed as an empty string.
        adapter = new MediaGridAdapter(context, true, 3) {
            @Override
            protected void loadImage(String uri, int resizeX, int resizeY, ImageView imageView) {
                ImageLoader.loadImage(context, imageView, uri == null ? "" : uri);
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the capture cell; request code 100 is the one onActivityResult checks
            // for.
            if (position == 0) {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 100);
            } else {
                // The selection is kept in the adapter, and the send button reads it back with
                // getSelected.
                adapter.setSelected(adapter.getItemAt(position));
            }
        });
        findViewById(R.id.iv_titlebar_left).setOnClickListener(v -> finish());
        findViewById(R.id.tv_right).setOnClickListener(v -> {
            LocalVideo video = adapter.getSelected();
            // Nothing is picked yet, so show a prompt and stay on the screen.
            if (video == null) {
                ToastUtils.showToast("请选择视频");
                return;
            }
            // The single path is sent as a JSON list, for example ["/sdcard/a.mp4"], together with
            // mode 1.
            FeedSendActivity.launch(context, 1, GsonHolder.getGson().toJson(Collections.singletonList(video.path)));
            finish();
        });
    }

    @Override
    public void initData() {
        List<LocalVideo> videos = new ArrayList<>();
        // Only the DATA column, the file path, is fetched, sorted by DATE_ADDED descending so the
        // newest video comes first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows only its capture cell.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalVideo video = new LocalVideo();
                video.path = cursor.getString(0);
                videos.add(video);
            }
            // Closed once all rows are read, so no cursor is kept open between reloads.
            cursor.close();
        }
        // Each call builds a new list from scratch and hands the whole of it to the adapter.
        adapter.setItems(videos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture reloads; a cancelled one leaves the grid as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initData();
        }
    }
}
