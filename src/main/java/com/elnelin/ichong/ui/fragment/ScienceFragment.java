/*
 * Full-screen WebView page with a tap-to-retry error panel. initViews pads for the status bar,
 * hands the WebView and the error panel to WebViewHelper, exposes a JsBridge to page scripts and
 * loads a fixed mobile page. getWebView lets other code reach the WebView.
 */
package com.elnelin.ichong.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.project.webview.JsBridge;
import com.elnelin.ichong.utils.project.webview.WebViewHelper;

public class ScienceFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.layout_error)
    LinearLayout mLayoutError;
    @BindView(R.id.imageview)
    ImageView mImageview;
    @BindView(R.id.view)
    View mView;

    public static ScienceFragment newInstance(){
        Bundle args = new Bundle();
        ScienceFragment fragment = new ScienceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void initViews(View view) {
        StatusBarUtils.fitStatusBarPadding(getActivity(), mView);
        mLayoutError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying hides the panel first, then reloads the current page.
                mLayoutError.setVisibility(View.GONE);
                webView.reload();
            }
        });
        WebViewHelper.setup(webView,mLayoutError);
        // Page scripts reach the bridge as the global acbridge; on API 17 and later only methods
        // annotated @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsBridge(), "acbridge");
        webView.loadUrl("https://m.petsite.example/kp/");
    }

    public WebView getWebView() {
        return webView;
    }
}
