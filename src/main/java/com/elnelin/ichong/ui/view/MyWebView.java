/*
 * Wraps a WebView, a pull-to-refresh layout and an error panel inflated from one layout, and sets
 * the WebView up for in-place navigation, JavaScript, storage and network-dependent caching. A
 * finished page ends a running pull refresh, a load error swaps the WebView for the error panel,
 * and tapping that panel calls reload. A pull refresh loads currentUrl again, or ends at once with
 * a toast when offline. A network listener, registered during setup and re-registered on attach,
 * switches the cache mode between normal loading online and cache-first offline, and is removed on
 * detach.
 */
package com.elnelin.ichong.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.common.net.NetStateListener;
import com.elnelin.ichong.utils.common.net.NetworkStateReceiver;
import com.elnelin.ichong.utils.common.net.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

public class MyWebView extends RelativeLayout {

    private Context context;
    private WebView webView;
    private MySwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout errorLayout;
    private String currentUrl;
    private final int pendingFlag = -1;
    boolean isLoading = false;
    private final Set<String> loadedUrls = new HashSet<String>();
    private int loadCount = 0;

    /**
     * Changes only the cache mode used by later loads; the page on screen is not reloaded.
     */
    private NetStateListener networkListener = new NetStateListener(){
        public void onConnected(NetworkUtils.NetworkType networkType) {
            super.onConnected(networkType);
            if (webView != null)
            {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }
        }

        public void onDisconnected() {
            super.onDisconnected();
            if (webView != null)
            {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
    };

    public MyWebView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root puts the layout's views directly under it, so the
        // lookups below search that tree.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_webview, this);
        swipeRefreshLayout = (MySwipeRefreshLayout)contentView.findViewById(R.id.swipe_refresh_layout);
        webView = (WebView)contentView.findViewById(R.id.webview_bookstore);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        errorLayout = (LinearLayout)contentView.findViewById(R.id.layout_error);
        setupWebView();
        errorLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                reload();
            }
        });

    }

    /**
     * Loads the WebView's own current URL, not currentUrl, and brings the WebView back only when
     * the network is connected; offline, the error panel is shown in its place.
     */
    public void reload(){
        if (NetworkUtils.isNetworkConnected(BaseApp.appContext))
        {
            webView.setVisibility(VISIBLE);
            webView.loadUrl(webView.getUrl());
            isLoading = true;
            errorLayout.setVisibility(INVISIBLE);
        }
        else
        {
            errorLayout.setVisibility(VISIBLE);
            webView.setVisibility(INVISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        //允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // js enable
        webView.getSettings().setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        webView.setWebViewClient(new WebViewClient(){
            //所有链接都在当前webview中加载
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView; returning true tells it the load has
                // already been handled.
                view.loadUrl(url);
                return true;
            }


            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Acts only when the URL differs from the last one started, so a repeated start of
                // the same URL leaves currentUrl and the flag as they are.
                if (currentUrl == null || !currentUrl.equals(url)) {
                    super.onPageStarted(view, url, favicon);

                    Logger.error(Logger.getCallerInfo() + "开始计时");

                    currentUrl = url;
                    isLoading = true;
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A pull-to-refresh ends when its page has loaded (or failed to).
                if (swipeRefreshLayout.state == MySwipeRefreshLayout.RefreshState.REFRESHING) {
                    swipeRefreshLayout.refreshComplete();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                Logger.error(Logger.getCallerInfo() + errorCode + "!!!" + description + "!!!" + failingUrl);

                // The page is hidden behind the error panel, whose click listener calls reload.
                view.setVisibility(View.INVISIBLE);
                errorLayout.setVisibility(View.VISIBLE);


            }
        });

        webView.setWebChromeClient(new WebChromeClient());//辅助WebView处理Javascript的对话框,网站图标,网站title,加载进度等
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，滚动条覆盖在内容外侧
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //缓存模式
        if (NetworkUtils.isNetworkConnected(null)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        //开启 Application Caches 功能
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        //WebView文本缩放比例
        webView.getSettings().setTextZoom(100);

        // Added once during setup; onAttachedToWindow removes and re-adds it, so it stays listed
        // only once.
        NetworkStateReceiver.addListener(networkListener);//注册网络状态监听器

        swipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullReset() {
            }

            @Override
            public void onPullThresholdReached() {

            }

            @Override
            public void onRefresh() {
                isLoading = true;

                // Online, the new load's onPageFinished ends the refresh; offline, the refresh is
                // ended here so the header goes back and touches are accepted again.
                if (NetworkUtils.isNetworkConnected(null)) {
                    webView.loadUrl(currentUrl);
                    if (isLoading)
                    {
                    }
                } else {
                    swipeRefreshLayout.refreshComplete();
                    isLoading=false;
                    ToastUtils.showToast("请检查网络连接");
                }
            }

            @Override
            public void onHeaderMeasured() {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listed again after a detach; removing first keeps it listed once.
        NetworkStateReceiver.removeListener(networkListener);
        NetworkStateReceiver.addListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver's list is static, so a listed listener would keep this view alive.
        NetworkStateReceiver.removeListener(networkListener);
    }

    /**
     * Gives callers the inner WebView to load pages into.
     */
    public WebView getWebView() {
        return webView;
    }
}
