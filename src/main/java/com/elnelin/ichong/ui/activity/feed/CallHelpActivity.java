/*
 * Help-request version of the send screen: fixed title, no header view. sendFeed posts the checked
 * text and media ids through createFeedForOther, passing sendType and "3". A 201 response inflates
 * a success stub whose back button closes the screen; other responses and failures show a toast.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.FeedCreate;
import com.elnelin.ichong.utils.common.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallHelpActivity extends BaseSendActivity
{
    @BindView(R.id.vs_success)
    ViewStub vsSuccess;

    /**
     * type travels as the "type" extra that BaseSendActivity.initViews reads: 0 opens image mode,
     * other values open video mode.
     */
    public static void start(Context context, int type)
    {
        Intent intent = new Intent(context, CallHelpActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public String getTitleText()
    {
        return "发布求助";
    }

    @Override
    public View getHeadView()
    {
        // Returning null leaves the base layout's header container empty.
        return null;
    }

    @Override
    void sendFeed(String content, List<String> media)
    {
        ModelFactory.getFeedModel()
                    .createFeedForOther(content, sendType, "3", media, null, null, new Callback<FeedCreate>() {
                        @Override
                        public void onResponse(Call<FeedCreate> call, Response<FeedCreate> response)
                        {
                            // Loading is hidden before the status check, so it is also hidden for
                            // non-201 responses.
                            hideLoading();
                            // Only 201 counts as success; any other status, 200 included, takes
                            // the error toast with the code appended.
                            if (response.code() == 201) {
                                // A ViewStub can be inflated only once, since inflating replaces
                                // the stub in its parent.
                                View successView = vsSuccess.inflate();
                                TextView tvBack = (TextView) successView.findViewById(R.id.tv_success_back);
                                tvBack.setOnClickListener(v -> CallHelpActivity.this.finish());
                            }
                            else {
                                ToastUtils.showToast("未知原因错误，创建失败：" + response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<FeedCreate> call, Throwable t)
                        {
                            ToastUtils.showToast("信息创建失败：" + t.getMessage());
                            hideLoading();
                        }
                    });
    }
}
