/*
 * Shows the VIP web page in a WebView, passing the user's mobile number and the status-bar height
 * in the URL. initData starts the load behind a loading indicator. The WebViewClient and
 * WebChromeClient set loadError when a request or the page title signals failure, and
 * onPageFinished closes the loader and shows or hides the network error view from that flag. The
 * error view's reload listener clears the flag and reloads. Back presses, including one sent from
 * page script through the Native interface, walk the WebView history before leaving the activity.
 */
package com.jalnenia.dar.garsarel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.utils.UserInfoSP;

public class VIPActivity extends BaseActivity {

    private static final String TAG = "VIPActivity";

    /** 网络错误视图 */
    private NetworkErrorView mNetworkErrorView;
    private WebView mWebView;
    /** 解析是否有错误 */
    private boolean loadError;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNetworkErrorView = findViewById(R.id.network_error);
        mWebView = findViewById(R.id.web_view);
        // Scripts and DOM storage are on for the web app; LOAD_NO_CACHE fetches every page from
        // the network, and file URLs may not reach other files or origins.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 注册js接口
        mWebView.addJavascriptInterface(new JsInterface(), "Native");
        // Error callbacks only set loadError; the error view itself is updated later, in
        // onPageFinished.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeLoading();
                LogUtils.d(TAG, "loadError = " + loadError);
                if (loadError) {
                    mNetworkErrorView.setVisibility(View.VISIBLE);
                } else {
                    mNetworkErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older overload fires for any failed load and sets the flag unconditionally.
                loadError = true;
            }

            // Newer platform versions call this overload instead of the older one; both set the
            // same flag, this one only for main-frame failures.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page whose title contains 404 counts as a failed load even if the request
                // succeeded, so a title such as "Error 404" shows the error view.
                if (title.contains("404")) {
                    loadError = true;
                }
            }
        });
    }

    /**
     * 将token写入网页的local storage
     */
    private void setLocalStorage() {
        UserInfoSP sp = UserInfoSP.getInstance(this);
        String token = sp.getToken();
        String localStorage = "window.localStorage.setItem('token','"+token+"');";
        String javascript = "javascript:(function({ var localStorage = window.localStorage; localStorage.setItem('token','" + token + "')})()";
        // On API 19 and up the script runs in the loaded page via evaluateJavascript; older
        // versions load it as a javascript: URL and then reload the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(localStorage, null);
        } else {
            mWebView.loadUrl(javascript);
            mWebView.reload();
        }
    }

    @Override
    protected void initListener() {
        mNetworkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Clearing the flag first keeps an earlier failure from showing the error view
                // again after a successful reload.
                loadError = false;
                mNetworkErrorView.setVisibility(View.GONE);
                showLoading("正在加载");
                mWebView.reload();
            }
        });
    }

    @Override
    protected void initData() {
        loadError = false;
        UserInfoSP sp = UserInfoSP.getInstance(this);
        String mobile = sp.getMobile();
        mNetworkErrorView.setVisibility(View.GONE);
        showLoading("正在加载");
        // The status-bar height is converted from pixels to dp and sent with the mobile number as
        // parameters after the # of the URL.
        String url = "https://vip.example/dist/#/?height=" + DensityUtil.px2dip(TitleBar.getStatusBarHeight()) + "&mobile=" + mobile;
        mWebView.loadUrl(url);
    }

    @Override
    protected void bindClick(int id) {
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // No presenter: this screen drives only the WebView.
        return null;
    }

    /**
     * 启动一个VIPActivity
     *
     * @param context 上下文
     */
    public static void startVIPActivity(Context context) {
        context.startActivity(new Intent(context, VIPActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and only closes the activity at its first
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class JsInterface {
        @JavascriptInterface
        public void goBack() {
            // JavascriptInterface methods are called off the main thread, so the back handling is
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

}
