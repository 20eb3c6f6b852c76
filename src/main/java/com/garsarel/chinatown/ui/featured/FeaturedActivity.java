/*
 * Shows one featured item as a web page in a WebView and lets the user share it to WeChat. The
 * Featured arrives as the intent extra that startFeaturedActivity writes, and initListener
 * finishes the activity if that extra is missing. Otherwise loadUrl shows a loading indicator and
 * opens the share page for the item's id. The client callbacks set loadFailed and show the error
 * view when the main frame fails or the title contains 404. onPageFinished then hides the loading
 * indicator and uses that flag to decide whether the error view stays visible.
 */
package com.garsarel.chinatown.ui.featured;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsarel.chinatown.R;
import com.garsarel.chinatown.dialog.ShareDialog;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Featured;
import com.garsarel.chinatown.ui.featured.mvp.FeaturedPresenter;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.TitleBar;

public class FeaturedActivity extends BaseActivity {
    private Featured featured;
    private WebView webView;
    private NetworkErrorView networkErrorView;
    private ShareDialog shareDialog;

    // Set on a load error so that onPageFinished keeps the error view visible
    private boolean loadFailed;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void startFeaturedActivity(Context context, Featured featured) {
        Intent intent = new Intent(context, FeaturedActivity.class);
        // Featured must be Serializable here, because initListener reads it back with
        // getSerializableExtra under the same key.
        intent.putExtra("featured", featured);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_featured;
    }

    /**
     * Returns null, so the activity runs without a presenter.
     */
    protected FeaturedPresenter initPresenter() {
        return null;
    }

    /**
     * The TargetApi annotation covers setMixedContentMode below, which first appeared in API level
     * 21.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initData(Bundle savedInstanceState) {
        setTranslucentStatusBar(false);
        setupTitleBar();
        networkErrorView = (NetworkErrorView) findViewById(R.id.network_error);
        webView = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // LOAD_NO_CACHE makes every load go to the network rather than the HTTP cache, including
        // retries started from the error view.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    private void setupTitleBar() {
        View titleBarContainer = findViewById(R.id.title_bar);
        // On API 21 and above, the title bar container is padded by the status bar height so that
        // its contents start below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleBarContainer.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
        // Both the back button and share_layout use this activity as their click listener, and
        // onViewClicked handles them by view id.
        findViewById(R.id.action_bar_back).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.share_layout).setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                loadUrl();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every navigation inside this WebView instead of handing the link to
                // another app. Returning true tells WebView the load has already been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also runs after a failed load, so the flag decides the outcome.
                // For example, an error sets loadFailed, this call keeps the error view showing
                // and clears the flag, and the next clean reload then hides the view.
                closeLoading();
                if (loadFailed) {
                    loadFailed = false;
                    networkErrorView.setVisibility(View.VISIBLE);
                } else {
                    networkErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showErrorView();
                loadFailed = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images or scripts are ignored. Only a failure
                // of the page itself marks the load as failed.
                if (request.isForMainFrame()) {
                    showErrorView();
                    loadFailed = true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title containing 404 counts as a failed load, for example a server error
                // page titled 404 Not Found.
                if (title.contains("404")) {
                    showErrorView();
                    loadFailed = true;
                }
            }
        });
    }

    private void showErrorView() {
        networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        // Reads the item back under the key that startFeaturedActivity wrote. Without an item
        // there is no id to build the page address from, so the activity closes.
        featured = ((Featured) getIntent().getSerializableExtra("featured"));
        if (featured == null) {
            finish();
        } else {
            loadUrl();
        }
    }

    /**
     * Uses featured, which initListener assigns before the first call. The reload listener calls
     * this again with the same item.
     */
    private void loadUrl() {
        String url = "https://app.example/lightCityShareWeb/index.html?id=" + featured.getId();
        // The indicator shown here is closed only in onPageFinished.
        showLoading("正在加载");
        webView.loadUrl(url);
    }

    @Override
    protected void onViewClicked(int id) {
        switch (id) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.share_layout:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // The dialog and its listener are created once and reused. setFeatured runs before every
        // show, so the dialog always has the current item.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                @Override
                public void onShareTimeline(Featured featured) {
                    shareFeatured(SendMessageToWX.Req.WXSceneTimeline, featured);
                }

                @Override
                public void onShareSession(Featured featured) {
                    shareFeatured(SendMessageToWX.Req.WXSceneSession, featured);
                }
            });
        }
        shareDialog.setFeatured(featured);
        shareDialog.show();
    }

    private void shareFeatured(int scene, Featured featured) {
        // Points the shared web page at the same address that loadUrl opens. The title and
        // description come from the item, and scene chooses between the timeline and a chat
        // session.
        String url = "https://app.example/lightCityShareWeb/index.html?id=" + featured.getId();
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = featured.getContent_title();
        msg.description = featured.getContent_description();

        // An API object is created for each share with signature checking on, and the app id is
        // registered with it before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }
}
