/*
 * Posts new content into one tag on top of BaseSendActivity, which provides the title bar, editor
 * and header slot and calls sendFeed. start packs the send type, the tag name and the tag id into
 * the intent. getHeadView reads the name and tag id back and builds a label; sendFeed uses that
 * tag id in the create request. A 201 response shows a toast, broadcasts a FeedActionBus of type 4
 * and closes the screen.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.eventbus.FeedActionBus;
import com.elnelin.ichong.engine.bean.feed.FeedCreate;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinTagActivity extends BaseSendActivity {

    /**
     * tagId is assigned only in getHeadView, so sendFeed sends null unless getHeadView has already
     * run.
     */
    private String tagId;

    public static void start(Context context, int sendtype, String name, String id) {
        Intent intent = new Intent(context, JoinTagActivity.class);
        intent.putExtra("type", sendtype);
        intent.putExtra("title", name);
        intent.putExtra("tagId", id);
        context.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return "参加讨论";
    }

    @Override
    public View getHeadView() {
        String name = getIntent().getStringExtra("title");
        tagId = getIntent().getStringExtra("tagId");
        TextView textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The horizontal padding is 17dp and the vertical padding is 4dp, converted to pixels for
        // the current screen density.
        textView.setPadding(DensityUtils.dpToPx(17), DensityUtils.dpToPx(4), DensityUtils.dpToPx(17), DensityUtils.dpToPx(4));
        textView.setText("参与主题：" + name);
        return textView;
    }

    @Override
    void sendFeed(String content, List<String> media) {
        ModelFactory.getFeedModel().createFeedForOther(content, sendType, "4", media, null, tagId, new Callback<FeedCreate>() {
            @Override
            public void onResponse(Call<FeedCreate> call, Response<FeedCreate> response) {
                hideLoading();
                // Only 201 counts as created. Any other code shows a toast that includes the code
                // and keeps the screen open so the user can send again.
                if (response.code() == 201) {
                    ToastUtils.showToast("内容提交成功，请等待审核");
                    // The event carries an empty id and type 4, which FeedVideoDetailActivity's
                    // handler ignores.
                    EventBus.getDefault().post(new FeedActionBus("", 4));
                    finish();
                } else {
                    ToastUtils.showToast("未知原因错误，创建失败：" + response.code());
                }
            }

            @Override
            public void onFailure(Call<FeedCreate> call, Throwable t) {
                // On a network failure the message includes the throwable's text, and the screen
                // stays open.
                ToastUtils.showToast("信息创建失败：" + t.getMessage());
                hideLoading();
            }
        });
    }
}
