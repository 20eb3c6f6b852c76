/*
 * Shows a web page in an X5 WebView under a toolbar whose title follows the page title and whose
 * menu opens a share dialog for the current URL. onCreate binds the views, builds the share
 * dialog, registers the menu listener and then loads the URL from the intent extras. The page
 * client records in isSuccess whether the main frame loaded without error, which gates the share
 * menu, and pushes visited URLs onto a stack. The back key first walks the WebView history;
 * leaving the screen can return to the Unity AR screen.
 */
package com.jalnenia.dar.wwzar.ui.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.activity.UnityPlayerActivity;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.library.util.LogUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.Stack;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    X5WebView mWebview;
    @BindView(R.id.title)
    TextView title;
    private WebViewShareDialog dialog;
    private int type;//区分webview的用处
    private String mUrl;
    /**
     * Holds the URLs seen at page start, newest on top; recordUrl skips an entry that repeats the
     * top one.
     */
    private final Stack<String> mUrls = new Stack<String>();
    private boolean mIsloading = false;
    private boolean isError = false;
    /**
     * Set once a page finishes loading with no main-frame error, and cleared on such an error;
     * while it is false, taps on the share menu are ignored.
     */
    private boolean isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        ButterKnife.bind(this);
        isShowBacking();
        initToolbar(toolbar, R.mipmap.webview_close);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initViews();
        initListeners();
        initParams();
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle("");
        dialog = new WebViewShareDialog(this,1);
        // The subtitle and share text start blank; onReceivedTitle later fills the subtitle with
        // the page title.
        dialog.builder().setSubTitle("").setShareText("  ");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                LogUtil.d("abc",""+mWebview.getUrl());
                // The tap is still consumed, so nothing else handles it while no page has loaded
                // successfully.
                if(!isSuccess)
                    return true;
                if(item.getItemId()==R.id.action_webview_menu)
                {
                    dialog.setUrl(mWebview.getUrl());
                    dialog.show();
                    // The listener is replaced on every menu tap; its refresh action reloads the
                    // current page and closes the dialog.
                    dialog.setOnShareListener(new WebViewShareDialog.OnShareListener() {
                        @Override
                        public void onRefresh() {
                            mWebview.reload();
                            dialog.disMiss();
                        }
                    });
                }
                return true;
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        type = WebType.WEB_NET;
        if (getIntent().hasExtra("url")) {
            mUrl = getIntent().getStringExtra("url");
        }
        // A missing or empty url extra falls back to a fixed default address.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "https://www.arstudio.example";
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", WebType.WEB_NET);
        }
        if (type == WebType.WEB_NET) {
            mWebview.loadUrl(mUrl);
        } else if(type == WebType.WEB_HTML){
            mWebview.loadUrl(mUrl);
        }
        mWebview.loadUrl(mUrl);
        mWebview.setWebViewClient(webViewClient);
        mWebview.setWebChromeClient(chromeClient);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each title the page reports goes both to the share dialog's subtitle and to the
            // toolbar's title text.
            dialog.setSubTitle(title);
            WebViewActivity.this.title.setText(title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // While mIsloading is set, a new start replaces the top URL instead of stacking on top
            // of it.
            if (mIsloading && mUrls.size() > 0) {
                mUrls.pop();
            }
            recordUrl(url);
            // Resetting isError on each page start keeps an error from an earlier page from
            // blocking success for this one.
            isError = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v("FairyDebug", "URL加载完毕" + url);
            super.onPageFinished(view, url);
            if (mIsloading || url.startsWith("about:")) {
                mIsloading = false;
            }
            // A finished load counts as success only if no error has been reported since the
            // page started loading.
            if (!isError){
                isSuccess = true;
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
            super.onReceivedError(webView, request, webResourceError);
            // Clearing isSuccess makes the share menu ignore taps. A failed image or script of a
            // loaded page does not count.
            if (request.isForMainFrame()) {
                isSuccess = false;
                isError = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load every link, so navigation stays inside
            // this screen.
            return false;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and falls to the default handling only when
        // there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack(); //返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the isAR extra is true, backToAR starts the Unity screen and finishes this one
        // before the default back handling runs.
        backToAR();
        super.onBackPressed();
    }

    private void backToAR(){
        if(getIntent().getBooleanExtra("isAR",false))
        {
            Intent intent = new Intent(this, UnityPlayerActivity.class);
            // The flag suppresses the default transition, and overridePendingTransition then
            // applies the slide-in animations.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            WebViewActivity.this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        // The menu shows only when the starting URL begins with "http", which also covers "https";
        // returning false hides it.
        return mUrl != null && (mUrl.startsWith("http"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the Umeng share SDK so that share flows started from
        // the dialog can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void recordUrl(final String url) {
        // Empty URLs and a URL equal, ignoring case, to the top entry are skipped, so repeated
        // starts of one page add a single entry: starts for a, a, b give [a, b].
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(getLastPageUrl())) {
            return;
        }
        mUrls.push(url);
    }

    private synchronized String getLastPageUrl() {
        return (mUrls.size() > 0) ? mUrls.peek() : null;
    }

    public String popLastPageUrl() {
        String lastPageUrl = null;

        // The top entry is the current page, so it is dropped and the entry below it is returned.
        // For example, [a, b] returns a and leaves the stack empty, while fewer than two entries
        // return null and leave the stack unchanged.
        if (mUrls.size() >= 2) {
            mUrls.pop(); //THIS PAGE
            lastPageUrl = mUrls.pop(); //LAST PAGE
        }
        return lastPageUrl;
    }

}
