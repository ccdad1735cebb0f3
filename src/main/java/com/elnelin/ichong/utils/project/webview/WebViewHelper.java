/*
 * Prepares a WebView for the app's pages in one call: setup switches on JavaScript and DOM storage
 * and installs a WebViewClient whose only change is revealing the caller's error view when a load
 * fails.
 */
package com.elnelin.ichong.utils.project.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {

    /**
     * The pages call window.acbridge, which the callers add, so JavaScript and DOM storage are on.
     * Links open in the same WebView; a page that fails to load shows errorLayout, whose click
     * the callers handle.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setup(WebView webView, final View errorLayout) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Having any WebViewClient makes the WebView load navigations itself rather than handing
        // them to a browser; this replaces any client set earlier.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Nothing here hides errorLayout again, so whoever retries the load must hide it.
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
