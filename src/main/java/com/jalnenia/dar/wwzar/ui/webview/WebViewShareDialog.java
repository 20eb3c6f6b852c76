/*
 * Builds and shows a bottom-anchored share sheet for a web page. The constructor records the
 * context and screen; builder() inflates the layout, binds it through ViewHolder and creates the
 * Dialog; the fluent setters store the url, title and description that are read later, when a row
 * is tapped. Share rows go through shareWeb, which checks that the target app is installed and
 * hands a UMWeb to Umeng's ShareAction, whose listener closes the dialog once sharing ends. The
 * other rows open the url in a browser, copy it, ask the OnShareListener to refresh, or dismiss.
 * builder() must run before any method that touches dialog, and the context must be an Activity.
 */
package com.jalnenia.dar.wwzar.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class WebViewShareDialog {
    /**
     * Must be an Activity, because the holder and shareWeb cast it for the Umeng install checks
     * and for ShareAction.
     */
    private Context context;
    /**
     * Stays null until builder() runs; setCancelable, setCanceledOnTouchOutside, show and disMiss
     * all depend on it.
     */
    private Dialog dialog;
    /**
     * Default display captured at construction; builder() uses its width to stretch the sheet's
     * background across the screen.
     */
    private Display display;

    /**
     * Umeng share entry point, fetched in the holder and fetched again on each share.
     */
    private UMShareAPI shareAPI;
    /**
     * Page data is read only when a row is clicked, so these setters may be called before or after
     * builder().
     */
    private String url;
    private String subTitle;
    private String shareText;
    private String imageUrl;
    private String thumbUrl;
    private LinearLayout lLayoutBg;
    private int shareType;
    /**
     * Receives the refresh row's click. It must be set before that row is tapped, since the click
     * calls it with no null check.
     */
    private OnShareListener listener;
    public ImageView blurringView;
    /**
     * Only stores state; no view or dialog exists until builder() runs.
     */
    public WebViewShareDialog(Context context, int type) {
        this.context = context;
        this.shareType = type;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates with a null parent, so the root's layout params are not applied and the background
     * width is set explicitly below.
     */
    public WebViewShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.webview_dialog, null);


        // Binding happens here, so the holder's install checks and language check run once per
        // builder() call.
        ViewHolder holder = new ViewHolder(view);
        lLayoutBg = view.findViewById(R.id.lLayout_bg);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);


        Window dialogWindow = dialog.getWindow();
        // Anchoring bottom-left with zero offsets, together with the full-width background, makes
        // the sheet span the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;

        dialogWindow.setAttributes(lp);

        // 调整dialog背景大小
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth()), LayoutParams.WRAP_CONTENT));

        // Shows either the browser row or its hide_browser_margin spacer, never both at once.
        if (isBrowserInstalled(context)) {
            holder.webviewBrowser.setVisibility(View.VISIBLE);
            holder.hideBrowser.setVisibility(View.GONE);
        } else {
            holder.webviewBrowser.setVisibility(View.GONE);
            holder.hideBrowser.setVisibility(View.VISIBLE);
        }

        // Defaults to staying open on outside taps; a later setCanceledOnTouchOutside call
        // overrides this.
        dialog.setCanceledOnTouchOutside(false);


        return this;
    }

    // 检测浏览器存不存在
    public boolean isBrowserInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.android.browser")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both cancel setters forward to dialog, so they must come after builder().
     */
    public WebViewShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public WebViewShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public WebViewShareDialog setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public WebViewShareDialog setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public WebViewShareDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public WebViewShareDialog setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public WebViewShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Requires builder() to have run first.
     */
    public void show() {
        dialog.show();
    }

    public void disMiss() {
        dialog.dismiss();
    }

    /**
     * An inner class, so it can read context and write shareAPI on the enclosing dialog;
     * ButterKnife.bind fills its annotated fields.
     */
    class ViewHolder {
        @BindView(R.id.facebook)
        LinearLayout facebook;
        @BindView(R.id.facebook_iv)
        ImageView facebookIv;
        @BindView(R.id.twitter)
        LinearLayout twitter;
        @BindView(R.id.twitter_iv)
        ImageView twitterIv;
        @BindView(R.id.qq)
        LinearLayout qq;
        @BindView(R.id.qq_iv)
        ImageView qqIv;
        @BindView(R.id.qqzone)
        LinearLayout qqzone;
        @BindView(R.id.qqzone_iv)
        ImageView qqzoneIv;
        @BindView(R.id.wechat)
        LinearLayout wechat;
        @BindView(R.id.wechat_iv)
        ImageView wechatIv;
        @BindView(R.id.moments)
        LinearLayout moments;
        @BindView(R.id.moments_iv)
        ImageView momentsIv;
        @BindView(R.id.weibo)
        LinearLayout weibo;
        @BindView(R.id.weibo_iv)
        ImageView weiboIv;
        @BindView(R.id.webview_browser)
        LinearLayout webviewBrowser;
        @BindView(R.id.hide_browser_margin)
        View hideBrowser;
        @BindView(R.id.webview_copy_link)
        LinearLayout webviewCopyLink;
        @BindView(R.id.webview_refresh)
        LinearLayout webviewRefresh;
        @BindView(R.id.share_cancel_ll)
        LinearLayout shareCancelLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // A missing app leaves its row clickable but dims its icon to half opacity. Tapping
            // that row still reaches shareWeb, which shows the not-installed toast.
            shareAPI = UMShareAPI.get(context);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                qqIv.setAlpha(0.5f);
            }

            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QZONE)) {
                qqzoneIv.setAlpha(0.5f);
            }

            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN)) {
                wechatIv.setAlpha(0.5f);
            }

            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                momentsIv.setAlpha(0.5f);
            }

            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.SINA)) {
                weiboIv.setAlpha(0.5f);

            }

            // If the saved language is missing or empty, or contains zh or en, the Facebook and
            // Twitter rows are hidden; any other saved value leaves them visible.
            String language = SharedPreferenceUtil.getInstance().getString("Language");
            if (StringUtil.isEmpty(language) || language.contains("zh")) {
                facebook.setVisibility(View.GONE);
                twitter.setVisibility(View.GONE);
            } else if (language.contains("en")) {
                facebook.setVisibility(View.GONE);
                twitter.setVisibility(View.GONE);
            }



        }

        /**
         * Called for every bound row; the view's id picks the action.
         */
        @OnClick({R.id.qq, R.id.qqzone, R.id.wechat, R.id.moments, R.id.weibo, R.id.facebook, R.id.twitter, R.id.webview_browser, R.id.webview_copy_link, R.id.webview_refresh, R.id.share_cancel_ll})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                // Each social row maps its id to the matching Umeng channel and goes through
                // shareWeb's install checks.
                case R.id.qq:
                    shareWeb(SHARE_MEDIA.QQ);
                    break;
                case R.id.qqzone:
                    shareWeb(SHARE_MEDIA.QZONE);
                    break;
                case R.id.wechat:
                    shareWeb(SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.moments:
                    shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.weibo:
                    shareWeb(SHARE_MEDIA.SINA);
                    break;
                case R.id.facebook:
                    shareWeb(SHARE_MEDIA.FACEBOOK);
                    break;
                case R.id.webview_browser:
                    // Opens the url through an implicit VIEW intent. Any exception, such as no app
                    // handling the intent, is printed and the dialog stays open.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.webview_copy_link:
                    // Copies the url as plain text and confirms with a short toast; the dialog
                    // stays open.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);
                    CustomToast.show(context.getResources().getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT);
                    break;
                case R.id.webview_refresh:
                    // Hands the reload to the listener's owner; this row does not dismiss the
                    // dialog.
                    listener.onRefresh();
                    break;
                case R.id.share_cancel_ll:
                    disMiss();
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Validates the target first and shares only if every check passes; a failed check shows a
     * toast and sends nothing.
     */
    private void shareWeb(SHARE_MEDIA channel) {
        shareAPI = UMShareAPI.get(context);



        // Facebook and Twitter skip the install check. For any other channel, a missing app shows
        // a toast and stops. In Chinese the message is the not-installed text, then the channel
        // name, then the client text; otherwise it is the channel name followed by the
        // not-installed text.
        if (channel != SHARE_MEDIA.FACEBOOK && channel != SHARE_MEDIA.TWITTER && !shareAPI.isInstall((Activity) context, channel)) {
            if (Util.isZh(context)) {
                CustomToast.show(context.getResources().getString(R.string.app_not_installed) + Util.toShareMedia(context, channel) + context.getResources().getString(R.string.client), Toast.LENGTH_SHORT);
            } else {
                CustomToast.show(Util.toShareMedia(context, channel) + context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
            }
            return;
        } else if (channel == SHARE_MEDIA.QZONE && !shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
            if (Util.isZh(context)) {
                CustomToast.show(context.getResources().getString(R.string.app_not_installed) + Util.toShareMedia(context, channel) + context.getResources().getString(R.string.client), Toast.LENGTH_SHORT);
            } else {
                CustomToast.show(Util.toShareMedia(context, channel) + context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
            }
            return;
        }
        // The thumbnail is always the bundled share_logo resource. Title and description are set
        // only when non-empty.
        UMImage image = new UMImage(context, R.mipmap.share_logo);//资源文件
        UMWeb web = new UMWeb(url);
        if (!TextUtils.isEmpty(subTitle)) {
            web.setTitle(subTitle);
        }
        web.setThumb(image);  //缩略图
        if (!TextUtils.isEmpty(shareText)) {
            web.setDescription(shareText);//描述
        }
        // The share runs asynchronously, and its outcome arrives at umShareListener.
        new ShareAction((Activity) context)
                .setPlatform(channel)//传入平台
                .setCallback(umShareListener)//回调监听器
                .withMedia(web)
                .share();

    }


    /**
     * Every final outcome (success, error or cancel) dismisses the dialog; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            disMiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A non-null error is logged and reported to Bugly as a caught exception before the
            // dialog closes.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
                CrashReport.postCatchedException(t);
            }

            disMiss();
        }


        @Override
        public void onCancel(SHARE_MEDIA platform) {

            disMiss();

        }
    };

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the refresh row, registered through setOnShareListener.
     */
    public interface OnShareListener {
        void onRefresh();
    }

}
