/*
 * Shows a web page in a WebView, with an error layout that retries when tapped. initViews sets up
 * the retry click, has WebViewHelper configure the WebView together with that error layout, gives
 * page scripts a JsBridge, and only then loads the page.
 */
package com.elnelin.ichong.ui.fragment.taskwithstore;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.utils.project.webview.JsBridge;
import com.elnelin.ichong.utils.project.webview.WebViewHelper;

public class ScoreStoreFragment extends BaseFragment {
    @BindView(R.id.mywebview)
    WebView webView;
    @BindView(R.id.imageview)
    ImageView mImageview;
    @BindView(R.id.layout_error)
    LinearLayout mLayoutError;

    public static ScoreStoreFragment newInstance() {
        Bundle bundle = new Bundle();
        ScoreStoreFragment fragment = new ScoreStoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score_store;
    }

    @Override
    public void initViews(View view) {
        mLayoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayoutError.setVisibility(View.GONE);
                webView.reload();
            }
        });
        WebViewHelper.setup(webView, mLayoutError);
        // This call must come before loadUrl, because an object added this way only reaches pages
        // loaded after the call. Scripts on the page see it as the global acbridge.
        webView.addJavascriptInterface(new JsBridge(), "acbridge");
        webView.loadUrl("https://core.example/pages/score");
    }
}
