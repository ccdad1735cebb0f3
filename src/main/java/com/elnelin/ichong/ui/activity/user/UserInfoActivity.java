/*
 * Profile editing screen for the signed-in user. initData reads avatar, nickname and gender
 * through UserUtils into paired original and edited fields. The nickname watcher, the gender rows
 * and the image-upload result then change only the edited copies. Tapping the cover opens
 * ImageChooseActivity for a result, and onActivityResult uploads the chosen file and keeps the
 * returned value as the new cover. The tv_logout click runs hasChanges on both sets before calling
 * patchUserinfo with all three edited values.
 */
package com.elnelin.ichong.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.callback.SourceUpCallback;
import com.elnelin.ichong.callback.StatusCallback;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.SourceUpBean;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.ui.view.CircleImageView;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.HashMap;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_user_cover)
    CircleImageView mIvUserCover;
    @BindView(R.id.tv_user_nick)
    EditText mTvUserNick;
    @BindView(R.id.tv_user_extra)
    EditText mTvUserExtra;
    @BindView(R.id.iv_gendar_man)
    ImageView mIvGendarMan;
    @BindView(R.id.layout_gender_man)
    LinearLayout mLayoutGenderMan;
    @BindView(R.id.iv_gendar_women)
    ImageView mIvGendarWomen;
    @BindView(R.id.layout_gendar_women)
    LinearLayout mLayoutGendarWomen;
    @BindView(R.id.iv_gendar_unknown)
    ImageView mIvGendarUnknown;
    @BindView(R.id.layout_gendar_unknown)
    LinearLayout mLayoutGendarUnknown;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;

    /**
     * These are the values loaded at start. hasChanges compares them with the edited copies
     * below to decide whether anything changed.
     */
    private String originalNick = "";
    private String originalGender = "";
    private String originalCover = "";

    /**
     * Values sent on submit: editedNick mirrors the nickname field through the watcher, gender is
     * set to "0", "1" or "2" by the rows, and cover is replaced by an upload result.
     */
    private String editedNick = "";
    private String gender = "";
    private String cover = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        ImageLoader.loadCover(context, mIvUserCover, UserUtils.getAvatar());
        // This watcher is the only writer of editedNick, so each edit and each setText on the
        // field lands there.
        mTvUserNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editedNick = s.toString();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        originalCover = UserUtils.getAvatar();
        ImageLoader.loadCover(context, mIvUserCover, UserUtils.getAvatar());
        cover = originalCover;
        originalNick = UserUtils.getNickname();
        // editedNick matches originalNick after this setText only if initViews attached the
        // watcher earlier; that order is what lets an untouched nickname compare equal in
        // hasChanges.
        mTvUserNick.setText(originalNick);
        originalGender = UserUtils.getGender();
        gender = originalGender;
        updateGenderView();
    }

    @OnClick({R.id.iv_back, R.id.iv_user_cover, R.id.layout_gender_man, R.id.layout_gendar_women, R.id.layout_gendar_unknown, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // This click submits the profile edits. Nothing is sent, and no loading is shown, when
            // hasChanges reports no change.
            case R.id.tv_logout:
                if (!hasChanges()) {
                    ToastUtils.showToast("未修改");
                    return;
                }
                // Loading is shown only after the change check passes; onSuccess and onFailure
                // both hide it, and onStatus does nothing.
                showLoading();
                // All three edited values go out together even when only one changed; the original
                // fields are not updated on success.
                ModelFactory.getUserInfoModel().patchUserinfo(editedNick,gender, cover, new StatusCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showToast("保存成功");
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showToast(message);
                        hideLoading();
                    }

                    @Override
                    public void onStatus(String status) {

                    }
                });
                break;
            case R.id.iv_user_cover:
                Intent pickIntent = new Intent(context, ImageChooseActivity.class);
                pickIntent.putExtra("type", 1);
                // Request code 0 is the one onActivityResult handles; the type extra of 1 is
                // passed to ImageChooseActivity as is.
                startActivityForResult(pickIntent, 0);
                break;
            case R.id.layout_gender_man:
                // Gender codes: "1" for the man row, "2" for the women row, "0" for the unknown
                // row; updateGenderView maps them back to icons.
                gender = "1";
                updateGenderView();
                break;
            case R.id.layout_gendar_women:
                gender = "2";
                updateGenderView();
                break;
            case R.id.layout_gendar_unknown:
                gender = "0";
                updateGenderView();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 together with result code 102 is handled; missing extras or a
        // missing path return before any loading is shown.
        if (requestCode == 0 && resultCode == 102) {
            if (data == null || data.getExtras() == null) return;
            final String path = data.getExtras().getString("ImageChooseActivity");
            if (path == null) return;
            showLoading();
            ModelFactory.getSourceUpModel().imageUp(path, new SourceUpCallback() {
                @Override
                public void upSuccess(HashMap<String, SourceUpBean> beans) {
                    hideLoading();
                    // The result map is keyed by the uploaded local path, so this file's entry is
                    // found with the same string; its extra becomes the cover that is sent on
                    // submit and is shown at once.
                    cover = beans.get(path).getExtra();
                    ImageLoader.loadCover(context, mIvUserCover, cover);
                }

                @Override
                public void upFailure(String message) {
                    ToastUtils.showToast("头像资源生成失败");
                    hideLoading();
                }
            });
        }
    }

    /**
     * 检测数据修改
     */
    private boolean hasChanges() {
        // Returns false only when nickname, gender and cover all equal their originals; for
        // example originalGender "1" with gender "2" gives true even if the other two match.
        if (originalNick.equals(editedNick)
                && originalGender.equals(gender)
                && originalCover.equals(cover)
                )
            return false;
        return true;
    }

    /**
     * 更新性别
     */
    private void updateGenderView() {
        // Each icon is selected only for its own code, so "1" selects the man icon alone, and any
        // other value, such as the initial empty string, selects none.
        mIvGendarUnknown.setSelected(gender.equals("0"));
        mIvGendarWomen.setSelected(gender.equals("2"));
        mIvGendarMan.setSelected(gender.equals("1"));
    }
}
