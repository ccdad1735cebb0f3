/*
 * Lets the user pick photos from the device's image store, either for a new feed post or to hand
 * one or several paths back to the caller. A MediaStore cursor loader fills the grid and, on its
 * first non-empty result, also builds per-folder image lists that the folder popup later swaps
 * into the grid without a new query. Grid taps go through toggleSelection, which keeps
 * selectedPaths as the record of the selection and refreshes the counter and button through the
 * selection callback. The right-hand button then passes the paths on in the form chosen by
 * selectType.
 */
package com.elnelin.ichong.ui.activity.other;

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
import com.elnelin.ichong.ui.activity.feed.FeedSendActivity;
import com.elnelin.ichong.utils.common.CameraHelper;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.ImageLoader;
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

/**
 * 图片选择
 */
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
    @BindView(R.id.grid)
    GridView mGridView;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;

    private ImageGridAdapter imageAdapter;// 照片网格适配器
    private FolderAdapter folderAdapter;// 文件夹适配器
    private ListPopupWindow folderPopupWindow;//文件夹popup
    /**
     * Set by openCamera and read when request code 100 comes back; the file is deleted again if
     * that capture does not return RESULT_OK.
     */
    private File cameraFile;//系统相机文件
    /******************
     * 参数
     *******************/
    private int selectType = 0;     // 选择类型：0 发动态，1 单张，2 多张
    private int maxCount = 9;       // 最多可选张数，默认为9

    /**
     * Becomes true once folders has been filled from a non-empty load. Later loads, such as the
     * restart from the popup's first row, refresh only the grid and leave folders as first built.
     */
    private boolean foldersLoaded = false;
    /**
     * Paths in tap order, and the one record of the selection; after each change of grid data the
     * adapter is told to mark them again through setDefaultSelected.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Each folder keeps its own image list, which the popup later puts into the grid directly.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();// 所有的文件夹数据


    /**
     * 回调接口
     */
    private MultiImageSelectorFragment.SelectionCallback selectorListener = new MultiImageSelectorFragment.SelectionCallback() {

        // Asks the media scanner to index the new photo so later MediaStore queries can return it;
        // the grid itself is not reloaded here.
        @Override
        public void onCameraShot(File cameraFile) {//系统相机
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        }

        @Override
        public void onSingleImageSelected(String path) {

        }

        @Override
        public void onImageSelected(String path) {
            // Both selection events only repaint the counter and button colour; toggleSelection
            // has already changed selectedPaths before either fires.
            updateSelectionViews();
        }

        @Override
        public void onImageUnselected(String path) {
            updateSelectionViews();
        }
    };
    /**
     * 异步加载图片。通过系统的媒介库实现加载图片
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: the query text and onLoadFinished refer to columns by index, 0
        // path, 1 display name, 2 date added, 3 MIME type, 4 size.
        private final String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // 生成对应的图片加载器
            CursorLoader cursorLoader=null;

            // Loader 0 lists every JPEG or PNG with a size above zero, newest first, so each load
            // gives the whole library in date order.
            if (id == 0) {//搜索 JPEG 和 PNG
                cursorLoader = new CursorLoader(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + ">0 AND (" + projection[3] + "=? OR " + projection[3] + "=?)",
                        new String[]{"image/jpeg", "image/png"},
                        projection[2] + " DESC");
            } else if (id == 1) {// 搜索指定路径下的图片
                // Loader 1 matches any file whose path contains the "path" argument as a
                // substring, so args must not be null for this id; any id other than 0 or 1
                // returns null.
                cursorLoader = new CursorLoader(
                        context,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + ">0 AND " + projection[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        projection[2] + " DESC");
            }
            return cursorLoader;
        }

        /**
         * 判断文件是否存在
         */
        private boolean fileExists(String path) {
            // Cursor rows can point to files no longer on disk; rows with an empty or missing path
            // are skipped before any item is built.
            return !TextUtils.isEmpty(path) && new File(path).exists();
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor changes nothing, so the grid keeps whatever it showed before.
            if (data != null && data.getCount() > 0) {
                List<ImageItem> tempImages = new ArrayList<>();// ImageAdapter的图片数据
                data.moveToFirst();

                // A continue inside this do-while jumps to the moveToNext check, so skipped rows
                // still advance the cursor.
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(projection[2]));

                    if (!fileExists(path)) {
                        continue;
                    }

                    ImageItem image = null;
                    // Rows with an empty display name are left out of the grid and the folders.
                    if (!TextUtils.isEmpty(name)) {//按日期倒序查询，所以末尾添加到 list
                        image = new ImageItem(path, name, dateTime);
                        tempImages.add(image);
                    }

                    // 加到文件夹下
                    if (!foldersLoaded && image != null) {
                        // Folders are grouped by the parent directory; since rows arrive newest
                        // first, the first image seen in a folder becomes its cover. E.g.
                        // /sdcard/DCIM/b.jpg (newer) then /sdcard/DCIM/a.jpg give one folder named
                        // DCIM with cover b.jpg and images [b, a].
                        File folderFile = new File(path).getParentFile();
                        if (folderFile != null && folderFile.exists()) {
                            String folderPath = folderFile.getAbsolutePath();
                            ImageFolder existingFolder = findFolderByPath(folderPath);
                            if (existingFolder == null) {
                                ImageFolder folder = new ImageFolder();
                                folder.name = folderFile.getName();
                                folder.path = folderPath;
                                folder.cover = image;
                                List<ImageItem> folderImages = new ArrayList<>();
                                folderImages.add(image);
                                folder.images = folderImages;
                                folders.add(folder);
                            } else {
                                existingFolder.images.add(image);
                            }
                        }
                    }

                } while (data.moveToNext());

                // The grid data is replaced wholesale and the selection reapplied, so picks made
                // inside a folder view stay marked when returning to all photos.
                imageAdapter.setData(tempImages);

                if (selectedPaths != null && selectedPaths.size() > 0) {
                    imageAdapter.setDefaultSelected(selectedPaths);
                }
                // folders is handed to the popup adapter once; later loads skip both the grouping
                // above and this call.
                if (!foldersLoaded) {
                    folderAdapter.setData(folders);
                    foldersLoaded = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Opens the picker with no preset selection and the default limit of 9.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * result is a JSON array of already chosen paths that initViews parses into selectedPaths;
     * this start uses startActivity, not startActivityForResult.
     */
    public static void startWithResult(Context context, int type, String result) {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("result", result);
        context.startActivity(intent);
    }

    /**
     * Uses request code 0; count replaces the limit of 9 when nonzero, and picks for types 1 and 2
     * come back with result code 102 under the key ImageChooseActivity.
     */
    public static void startForResult(Activity context, int type, int count) {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_choose;
    }


    @Override
    public void initViews() {
        try {
            // Any failure while reading the type, such as absent extras, falls back to type 0, the
            // feed post.
            selectType = getIntent().getExtras().getInt("type", 0);
        } catch (Exception e) {
            selectType = 0;
        }
        // A count of 0, or no count at all, keeps maxCount at 9.
        int count = getIntent().getExtras().getInt("count", 0);
        if (count != 0) {
            maxCount = count;
        }
        // The entries of this JSON array are preselected; the grid marks them once the first load
        // arrives.
        String result = getIntent().getExtras().getString("result");
        if (result != null && !result.isEmpty()) {
            selectedPaths.addAll(GsonHolder.getGson().fromJson(result, new com.google.gson.reflect.TypeToken<ArrayList<String>>(){}.getType()));
        }
        // Runs before the adapters exist; it touches only the counter and the right button, so a
        // preset selection shows its count at once.
        updateSelectionViews();
        mTvGroupImage.setText("所有照片");
        imageAdapter = new ImageGridAdapter(this, true, 3, maxCount) {
            @Override
            protected void displayImage(File imageFile, int position, int type, ImageView view) {
                // A null file is loaded as an empty path rather than skipped, so the cell still
                // gets a load call.
                if (imageFile == null) {
                    ImageLoader.loadImage(context, view, "");
                } else {
                    ImageLoader.loadImage(context, view, imageFile);
                }
            }
        };
        imageAdapter.showSelectIndicator(true);
        mGridView.setAdapter(imageAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the camera entry is shown, row 0 opens the camera instead of toggling an
                // item.
                if (imageAdapter.isShowCamera()) {
                    // 第一项为相机入口
                    if (position == 0) {
                        openCamera();
                    } else {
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
            protected void displayImage(File imageFile, ImageView view) {
                // Unlike the grid adapter, a null view is skipped here.
                if (view != null) {
                    if (imageFile != null) {
                        ImageLoader.loadImage(context, view, imageFile);
                    } else {
                        ImageLoader.loadImage(context, view, "");
                    }
                }
            }
        };
    }

    @Override
    public void initData() {
        super.initData();
        // Starts loader 0 for all JPEG and PNG images; onLoadFinished uses both adapters, so
        // initViews must have created them before this loader delivers.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    /**
     * Acts only for type 1 with a non-null item. Adding is refused when the count already equals
     * maxCount: with 9 of 9 chosen, a tenth tap shows the limit toast and returns before
     * imageAdapter.select, so the cell stays unmarked; removing a path is never blocked.
     */
    private void toggleSelection(ImageItem item, int type) {
        if (item != null && type == 1) {
            if (selectedPaths.contains(item.path)) {
                selectedPaths.remove(item.path);
                if (selectorListener != null) {
                    selectorListener.onImageUnselected(item.path);
                }
            } else {
                if (maxCount == selectedPaths.size()) {
                    Toast.makeText(this, R.string.mis_msg_amount_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedPaths.add(item.path);
                if (selectorListener != null) {
                    selectorListener.onImageSelected(item.path);
                }
            }
            // Toggles the adapter's mark after selectedPaths has changed, so the list and the cell
            // change together.
            imageAdapter.select(item);
        }
    }


    /**
     * 启动系统相机
     */
    private void openCamera() {
        // Launches only when PermissionUtils reports the camera permissions as held;
        // onRequestPermissionsResult calls this again after request code 0 succeeds.
        if (PermissionUtils.checkPermissions(this, PermissionUtils.CAMERA_PERMISSIONS)) {
            // Request code 100 ties the capture to onActivityResult, which then acts on
            // cameraFile.
            cameraFile = CameraHelper.takePhoto(this, 100);
        }
    }

    /**
     * Matches on the full absolute path, so two directories with the same name stay separate
     * folders; returns null when none match.
     */
    private ImageFolder findFolderByPath(String path) {
        if (folders != null) {
            for (ImageFolder folder : folders) {
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    private void updateSelectionViews() {
        // 单张选择时不显示数量
        if (selectType == 1) {
            mTvSelectorNum.setVisibility(View.GONE);
        }
        if (selectedPaths.size() > 0) {
            if (selectType != 1) {
                mTvSelectorNum.setVisibility(View.VISIBLE);
                mTvSelectorNum.setText(selectedPaths.size() + "");
            }
            // The right button takes the highlight colour whenever at least one path is chosen and
            // turns grey when none are.
            mTvRight.setTextColor(Color.parseColor("#ff3f71"));
        } else {
            mTvSelectorNum.setVisibility(View.GONE);
            mTvRight.setTextColor(Color.parseColor("#999999"));
        }

    }

    /**
     * 首次需要执行初始化
     */
    private void createFolderPopup() {
        // Sized once from the screen at full width and 9/16 of the height, e.g. a 1080x1920 screen
        // gives a 1080x1080 popup.
        Point screenSize = ScreenUtils.getScreenSize(this);
        int width = screenSize.x;
        int height = (int) (screenSize.y * (9.0f / 16.0f));//宽为屏幕宽，高为屏幕高的 9/16

        folderPopupWindow = new ListPopupWindow(this);
        folderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        folderPopupWindow.setAdapter(folderAdapter);
        //popup的大小
        folderPopupWindow.setContentWidth(width);
        folderPopupWindow.setWidth(width);
        folderPopupWindow.setHeight(height);
        //摆放popup位置。目前设置，在顶部标题下方，确保不能覆盖主标题
        folderPopupWindow.setAnchorView(mLayoutTitle);
        // Modal, so the popup takes focus and a touch outside dismisses it instead of reaching the
        // grid.
        folderPopupWindow.setModal(true);
        folderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row is marked at once; the folder switch itself runs 100 ms later on
                // the main thread.
                folderAdapter.setSelectIndex(position);
                // 延迟 100ms 后关闭 popup 并切换文件夹
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        folderPopupWindow.dismiss();
                        // Row 0 stands for all photos: it queries MediaStore again and shows the
                        // camera cell; since foldersLoaded is already true, that load refreshes
                        // only the grid.
                        if (position == 0) {
                            getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
                            mTvGroupImage.setText(R.string.mis_folder_all);
                            imageAdapter.setShowCamera(true);
                        } else {
                            // Other rows reuse the image list cached in that folder with no new
                            // query, reapply the selection and hide the camera cell.
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (null != folder) {
                                imageAdapter.setData(folder.images);
                                mTvGroupImage.setText(folder.name);
                                // 设定默认选择
                                if (selectedPaths != null && selectedPaths.size() > 0) {
                                    imageAdapter.setDefaultSelected(selectedPaths);
                                }
                            }
                            imageAdapter.setShowCamera(false);
                        }
                        // smoothScrollToPosition needs API 8 (FROYO); on older versions the grid
                        // keeps its scroll position.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                            mGridView.smoothScrollToPosition(0);
                        }
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the capture started by openCamera.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (cameraFile != null && selectorListener != null) {
                    // The new photo is only sent for a media scan here; it is not added to
                    // selectedPaths.
                    selectorListener.onCameraShot(cameraFile);
                }
            } else {
                // 如果没有图片被选择，需要将之前生成的文件清除
                if (cameraFile != null && cameraFile.exists()) {
                    // The reference is cleared only when the delete succeeds, so a failed delete
                    // leaves cameraFile pointing at the file.
                    if (cameraFile.delete()) {
                        cameraFile = null;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled: if verifyPermissions fails a retry toast appears,
        // otherwise the camera is opened again.
        if (requestCode == 0) {
            if (!PermissionUtils.verifyPermissions(grantResults)) {
                ToastUtils.showToast("授权异常，请重试");
            } else {
                openCamera();
            }
        }
    }


    @OnClick({R.id.iv_left, R.id.lauout_group_image, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.lauout_group_image:
                // Built lazily on the first tap; afterwards the same popup is toggled open and
                // closed.
                if (folderPopupWindow == null) {
                    createFolderPopup();
                }

                if (folderPopupWindow.isShowing()) {
                    folderPopupWindow.dismiss();
                } else {
                    folderPopupWindow.show();
                    // The list is scrolled to the row before the selected one, e.g. selected index
                    // 3 scrolls to row 2, while index 0 stays 0 so it never goes below zero.
                    int index = folderAdapter.getSelectIndex();
                    if (index != 0) {
                        index = index - 1;
                    }
                    folderPopupWindow.getListView().setSelection(index);
                }
                break;
            case R.id.tv_right:
                // Every branch finishes the activity; under types 1 and 2 an empty selection
                // finishes without setting a result.
                switch (selectType){
                    case 0:// 发动态
                        // Type 0 always opens the post screen with the paths as a JSON array, even
                        // an empty one.
                        FeedSendActivity.launch(context,0,GsonHolder.getGson().toJson(selectedPaths));
                        finish();
                        break;
                    case 1:// 单张
                        if (selectedPaths.size() > 0) {
                            Bundle extras = new Bundle();
                            // Single choice returns only the first path as plain text, while type
                            // 2 returns the whole list as JSON under the same key, so callers must
                            // know which type they asked for.
                            extras.putString("ImageChooseActivity", selectedPaths.get(0));
                            setResult(102, new Intent().putExtras(extras));
                            finish();
                        } else {
                            finish();
                        }
                        break;
                    case 2:// 多张
                        if (selectedPaths.size() > 0) {
                            Bundle extras = new Bundle();
                            extras.putString("ImageChooseActivity", GsonHolder.getGson().toJson(selectedPaths));
                            setResult(102, new Intent().putExtras(extras));
                            finish();
                        } else {
                            finish();
                        }
                        break;

                }
                break;

        }
    }
}
