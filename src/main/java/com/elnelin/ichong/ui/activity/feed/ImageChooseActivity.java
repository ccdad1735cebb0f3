/*
 * Lets the user pick up to nine JPEG or PNG images from the device's media store, or take a photo,
 * and for type 0 passes the chosen paths as a JSON array to FeedSendActivity. initViews reads the
 * launch extras and any preselection, then builds the grid and folder adapters; initData starts
 * loader 0, whose results fill the grid and, on the first load only, group images into folders.
 * The folder popup swaps the grid's data to one folder, or reloads everything. selectedPaths holds
 * the selection across folder switches, and toggleSelection reports changes through
 * selectCallback, which refreshes the count badge.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.utils.common.CameraHelper;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.PermissionUtils;
import com.elnelin.ichong.utils.common.ToastUtils;

import ichong.core.com.imageselector.MultiImageSelectorFragment;
import ichong.core.com.imageselector.adapter.FolderAdapter;
import ichong.core.com.imageselector.adapter.ImageGridAdapter;
import ichong.core.com.imageselector.bean.ImageFolder;
import ichong.core.com.imageselector.bean.ImageItem;
import ichong.core.com.imageselector.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageChooseActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_group_image)
    TextView mTvGroupImage;
    @BindView(R.id.lauout_group_image)
    LinearLayout mLauoutGroupImage;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_selector_num)
    TextView mTvSelectorNum;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.grid)
    GridView mGridView;
    /**
     * The file handed out by the last camera launch. onActivityResult uses it to report the photo,
     * or deletes it on cancel and clears it only when the delete succeeds.
     */
    private File captureFile;
    private ImageGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListPopupWindow folderPopup;
    /**
     * Read from the launch intent, defaulting to 0. The confirm button acts only for type 0.
     */
    private int type;
    /**
     * Set after the first cursor has been grouped into folders. Later loads, such as restartLoader
     * from the all-images entry, skip grouping, so folders are never added twice.
     */
    private boolean folderLoaded = false;
    /**
     * Paths of the chosen images, kept here rather than in the grid adapter so that the selection
     * survives switching folders. toggleSelection caps it at nine.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<ImageFolder> folders = new ArrayList<>();

    /**
     * Shows the badge with the count and gives the confirm text its highlight color when at least
     * one image is chosen. With none chosen, the badge is hidden and the text turns grey.
     */
    private void updateSelectedCount() {
        if (selectedPaths.size() > 0) {
            mTvSelectorNum.setVisibility(View.VISIBLE);
            mTvSelectorNum.setText(selectedPaths.size() + "");
            mTvRight.setTextColor(Color.parseColor("#ff3f71"));
        } else {
            mTvSelectorNum.setVisibility(View.GONE);
            mTvRight.setTextColor(Color.parseColor("#999999"));
        }

    }

    /**
     * Opens the chooser with no preselection; initViews then reads "result" as null and skips
     * parsing.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * "result" must be a JSON array of path strings. initViews parses it back into the
     * preselection.
     */
    public static void startWithResult(Context context, int type, String result) {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_choose;
    }

    @Override
    public void initViews() {
        // Both start methods put "type", so getExtras() is non-null for launches made through
        // them.
        type = getIntent().getIntExtra("type", 0);
        String result = getIntent().getExtras().getString("result");
        if (result != null && !result.isEmpty()) {
            // Gson turns the JSON array back into a list, so ["/a.jpg","/b.jpg"] preselects two
            // paths. The grid shows them as selected once loader data arrives.
            selectedPaths.addAll(GsonHolder.getGson().fromJson(result, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
            }.getType()));
        }
        updateSelectedCount();
        mTvGroupImage.setText("所有照片");
        // The anonymous subclass supplies image loading. A null file is passed to ImageLoader as
        // an empty string rather than as null.
        imageAdapter = new ImageGridAdapter(this, true, 3, 9) {
            @Override
            protected void displayImage(File f, int position, int type, ImageView imageView) {
                if (f == null) {
                    ImageLoader.loadImage(context, imageView, "");
                } else {
                    ImageLoader.loadImage(context, imageView, f);
                }
            }
        };
        imageAdapter.showSelectIndicator(true);
        mGridView.setAdapter(imageAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the camera cell only while the grid shows it. Every
                // other position is resolved through the adapter's getItem.
                if (imageAdapter.isShowCamera()) {
                    if (position == 0) {
                        // 打开相机
                        openCamera();
                    } else {
                        // 正常操作
                        ImageItem image = (ImageItem) parent.getAdapter().getItem(position);
                        toggleSelection(image, 1);
                    }

                } else {
                    ImageItem image = (ImageItem) parent.getAdapter().getItem(position);
                    toggleSelection(image, 1);
                }
            }
        });
        folderAdapter = new FolderAdapter(this) {
            @Override
            protected void displayImage(File f, ImageView imageView) {
                if (imageView != null) {
                    if (f != null) {
                        ImageLoader.loadImage(context, imageView, f);
                    } else {
                        ImageLoader.loadImage(context, imageView, "");
                    }
                }
            }
        };
    }

    @Override
    public void initData() {
        super.initData();
        // Loader id 0 is the all-images query built in onCreateLoader; its results arrive in
        // onLoadFinished.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    /**
     * Returns at once for a null image or any mode other than 1. A selected path is removed; an
     * unselected one is added unless nine are already chosen. In that case a toast is shown and
     * both selectedPaths and the grid stay unchanged. For example, with nine chosen, tapping a
     * tenth does nothing, while tapping a chosen one brings the count to eight.
     * imageAdapter.select runs only after selectedPaths has changed, which keeps the grid's marks
     * in step with the list.
     */
    private void toggleSelection(ImageItem img, int selectCountMode) {
        if (img == null || selectCountMode != 1) {
            return;
        }

        if (selectedPaths.contains(img.path)) {
            selectedPaths.remove(img.path);
            if (selectCallback != null) {
                selectCallback.onImageUnselected(img.path);
            }
        } else {
            // 判断选择数量问题
            if (9 == selectedPaths.size()) {
                Toast.makeText(this, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPaths.add(img.path);
            if (selectCallback != null) {
                selectCallback.onImageSelected(img.path);
            }
        }
        imageAdapter.select(img);
    }

    /**
     * Without camera permission this only requests it (request code 0), and
     * onRequestPermissionsResult retries. Request code 100 must match the one checked in
     * onActivityResult. captureFile is kept so that handler can report or delete the photo.
     */
    private void openCamera() {
        if (PermissionUtils.checkPermissions(this, PermissionUtils.CAMERA_PERMISSIONS)) {
            captureFile = CameraHelper.takePhoto(this, 100);
        }
    }

    /**
     * Linear search over the folders built so far. TextUtils.equals tolerates null on either side,
     * and null is returned when no folder matches.
     */
    private ImageFolder findFolderByPath(String path) {
        if (folders != null) {
            for (ImageFolder folder : folders) {
                if (TextUtils.equals(folder.path, path)) return folder;
            }
        }
        return null;
    }

    /**
     * Built on the first tap of the folder title, after folderAdapter exists. The popup is as wide
     * as the screen and 0.5625 of its height, so a 1920-pixel-tall screen gives 1080. It is
     * anchored under the title bar and modal.
     */
    private void initFolderPopup() {
        Point point = ScreenUtils.getScreenSize(ImageChooseActivity.this);
        int width = point.x;
        int height = (int) (point.y * 0.5625f);
        // 创建 popupWindow
        folderPopup = new ListPopupWindow(this);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setContentWidth(width);
        folderPopup.setWidth(width);
        folderPopup.setHeight(height);
        folderPopup.setAnchorView(mLayoutTitle);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The highlight moves at once; the popup is dismissed 100 ms later, so the tapped
                // row stays visible briefly before the grid changes.
                folderAdapter.setSelectIndex(position);
                // 延迟消失 popup
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        folderPopup.dismiss();

                        // Position 0 is handled as the all-images entry: loader 0 is restarted to
                        // rebuild the full list and the camera cell returns. Folders are not
                        // regrouped because folderLoaded is already true.
                        if (position == 0) {
                            getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                            mTvGroupImage.setText(R.string.mis_folder_all);
                            imageAdapter.setShowCamera(true);
                        } else {
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                // The grid switches to the folder's own list. The selection is
                                // re-applied because setData replaces what the grid shows, and the
                                // camera cell is hidden for single folders.
                                imageAdapter.setData(folder.images);
                                mTvGroupImage.setText(folder.name);
                                // 设定默认选择
                                if (selectedPaths != null && selectedPaths.size() > 0) {
                                    imageAdapter.setDefaultSelected(selectedPaths);
                                }
                            }
                            imageAdapter.setShowCamera(false);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            mGridView.smoothScrollToPosition(0);
                        }
                    }
                }, 100);
            }
        });
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Queries and onLoadFinished refer to these by index (0 path, 1 display name, 2 date
        // added, 3 MIME type, 4 size), so the order must not change.
        private final String[] columns = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id == 0) {
                // Keeps rows with a size above zero whose MIME type is image/jpeg or image/png,
                // newest first.
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, columns[4] + ">0 AND (" + columns[3] + "=? OR " + columns[3] + "=?) ", new String[]{"image/jpeg", "image/png"}, columns[2] + " DESC");
            } else if (id == 1) {
                // 路径作为查询参数传入，避免拼接进 SQL
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, columns[4] + ">0 AND " + columns[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, columns[2] + " DESC");
            }
            // Any id other than 0 or 1 gets no loader. Id 1 also needs args carrying a "path"
            // string.
            return null;
        }

        // An empty or null path counts as missing, so no File is built for it.
        private boolean isFileExists(String path) {
            boolean isExists = false;
            if (!TextUtils.isEmpty(path)) {
                isExists = new File(path).exists();
            }
            return isExists;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty cursor leaves the grid and folders as they were.
            if (cursor != null && cursor.getCount() > 0) {
                List<ImageItem> images = new ArrayList<>();
                // moveToFirst followed by do-while visits each row once, the first row included.
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
                    long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(columns[2]));
                    // Rows whose file no longer exists on disk are skipped entirely.
                    if (isFileExists(path)) {
                        // 加载新图片
                        ImageItem img = null;
                        if (!TextUtils.isEmpty(name)) {
                            img = new ImageItem(path, name, dateTime);
                            images.add(img);
                        }
                        if (!folderLoaded) {
                            // 获取文件夹名称
                            File folderFile = new File(path).getParentFile();
                            if (folderFile != null && folderFile.exists()) {
                                String folderPath = folderFile.getAbsolutePath();
                                ImageFolder existingFolder = findFolderByPath(folderPath);
                                if (existingFolder == null) {
                                    // The first image seen for a new folder becomes its cover.
                                    // Since rows come newest first, that is the folder's most
                                    // recently added image.
                                    ImageFolder folder = new ImageFolder();
                                    folder.name = folderFile.getName();
                                    folder.path = folderPath;
                                    folder.cover = img;
                                    List<ImageItem> imageList = new ArrayList<>();
                                    imageList.add(img);
                                    folder.images = imageList;
                                    folders.add(folder);
                                } else {
                                    existingFolder.images.add(img);
                                }
                            }
                        }

                    }
                } while (cursor.moveToNext());
                // Replaces the grid's whole list, so the selection from selectedPaths is applied
                // again afterwards.
                imageAdapter.setData(images);
                // 设定默认选择
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    imageAdapter.setDefaultSelected(selectedPaths);
                }
                // Folders are given to the adapter once, together with setting the flag that stops
                // regrouping.
                if (!folderLoaded) {
                    folderAdapter.setData(folders);
                    folderLoaded = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code given to CameraHelper.takePhoto in openCamera. A successful shot
        // is sent to the media scanner but is not added to selectedPaths.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (captureFile != null && selectCallback != null) {
                    selectCallback.onCameraShot(captureFile);
                }
            } else {
                // 取消拍照，将拍照生成的隐私文件删除
                if (captureFile != null && captureFile.exists()) {
                    if (captureFile.delete()) {
                        // Cleared only when the delete succeeds, so a failed delete keeps the
                        // reference.
                        captureFile = null;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the camera permission request made by openCamera. Only a full grant
        // retries the camera; otherwise a toast asks the user to try again.
        if (requestCode == 0) {
            if (!PermissionUtils.verifyPermissions(grantResults)) {
                ToastUtils.showToast("授权异常，请重试");
            } else {
                // 调用 相机拍照
                openCamera();
            }
        }
    }

    /**
     * Connects toggleSelection to the badge: both selection events refresh the count. onCameraShot
     * asks the media scanner to index the new photo so that later media store queries can find it.
     */
    private MultiImageSelectorFragment.SelectionCallback selectCallback = new MultiImageSelectorFragment.SelectionCallback() {

        @Override
        public void onSingleImageSelected(String path) {

        }

        @Override
        public void onImageSelected(String path) {
            updateSelectedCount();
        }

        @Override
        public void onImageUnselected(String path) {
            updateSelectedCount();
        }

        @Override
        public void onCameraShot(File f) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(f));
            sendBroadcast(intent);
        }
    };

    @OnClick({R.id.iv_left, R.id.lauout_group_image, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.lauout_group_image:
                if (folderPopup == null) {
                    initFolderPopup();
                }
                // 更新 folder 的选中状态
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.show();
                    // The list is scrolled to the row before the selected folder, unless it is the
                    // first, so index 3 gives setSelection(2) and leaves one row of context above
                    // it.
                    int index = folderAdapter.getSelectIndex();
                    if (0 != index) index--;
                    folderPopup.getListView().setSelection(index);
                }
                break;
            case R.id.tv_right:
                // Only type 0 does anything. It serializes selectedPaths in the same JSON array
                // form that startWithResult expects, starts FeedSendActivity and closes this
                // screen.
                switch (type) {
                    case 0:
                        FeedSendActivity.launch(context, 0, GsonHolder.getGson().toJson(selectedPaths));
                        finish();
                        break;
                }
                break;
        }
    }
}
