/*
 * Shows a full-width bottom sheet of share targets and sends configured content to the tapped
 * platform through the Umeng share API. shareVideo uses the Facebook SDK dialog instead for
 * Facebook. Callers construct it with an Activity, call builder() to inflate and bind the layout,
 * chain setters, then call show(). The setType value decides, per tap, whether an image file,
 * image URL or web link is shared at once. For type 4 the tap instead hands the platform to
 * OnCallbackListener while that row shows a progress bar, with isUploading blocking further taps
 * until resetView. Umeng results, errors and cancels all dismiss the sheet.
 */
package com.jalnenia.dar.wwzar.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.UploadFileUtils;
import com.jalnenia.dar.wwzar.project.common.util.FastBlur;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.library.ui.glide.transformations.BlurTransformation;
import com.jalnenia.dar.wwzar.project.library.util.LogUtil;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * This wraps a Dialog rather than extending one. Everything except the constructor,
 * getCallbackManager and the plain setters relies on builder() having run.
 */
public class ShareDialog {
    /**
     * Must be an Activity, because it is cast for the install checks, the ShareAction calls and
     * the Facebook share dialog.
     */
    private Context context;
    private Display display;
    /**
     * The Facebook callback registered in initFacebook only runs if the host forwards its activity
     * results to this manager, which getCallbackManager exposes.
     */
    private CallbackManager facebookCallbackManager;
    private com.facebook.share.widget.ShareDialog facebookShareDialog;

    /**
     * Called when the share_save row is tapped, so it must be set before the dialog is shown.
     */
    private OnSaveListener listener;

    private ViewHolder viewHolder;
    private Dialog dialog;
    private FrameLayout lLayoutBg;
    private LinearLayout funcLayout;
    public ImageView blurringView;
    private View lineView;

    /**
     * ViewHolder assigns this first. It is then re-fetched with UMShareAPI.get before each later
     * install check.
     */
    private UMShareAPI shareAPI;

    //0为图片文件,1为图片链接,2为网页链接，4为视频
    private int shareType = 0;
    private boolean hideTip = false;
    /**
     * The image source for type 1. It is also used for printing, where it takes priority over
     * imageFile.
     */
    private String imageUrl;
    /**
     * The image source for type 0. For printing it is used only when imageUrl is empty.
     */
    private File imageFile;
    /**
     * The link shared for type 2, and the video address used by shareVideo.
     */
    private String url;
    /**
     * Used as the web or video description and as Weibo's text. An empty value leaves the web
     * description unset.
     */
    private String shareText;
    /**
     * A thumbnail for web and video shares. When it is empty, both fall back to the share_logo
     * resource.
     */
    private String thumbUrl;
    /**
     * Used as the web or video title and as Weibo's subject.
     */
    private String subTitle;
    /**
     * For type 4 this receives the tapped platform in place of an immediate share. It must be set
     * before such a tap.
     */
    private OnCallbackListener callbackListener;
    /**
     * Set by the first type-4 tap and cleared only by resetView. While it is true, type-4 taps on
     * every platform row are ignored.
     */
    private boolean isUploading;
    //缩放比例,越大越模糊，但是图片越小
    private int scaleRatio = 5;
    //模糊半径
    private int blurRadius = 10;

    /**
     * The display is read once here, and builder uses its width for the sheet. initFacebook casts
     * context to Activity, so construction already fails for any other kind of context.
     */
    public ShareDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        initFacebook();
    }

    /**
     * Inflating the layout also constructs ViewHolder, which binds the views, dims icons of
     * missing apps and hides rows by language. Call this once, before show or any method touching
     * dialog, viewHolder or the layout views.
     */
    public ShareDialog builder() {

        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog_view, null);
        viewHolder = new ViewHolder(view);
        lLayoutBg = view.findViewById(R.id.lLayout_bg);
        funcLayout = view.findViewById(R.id.function_view);
        blurringView = view.findViewById(R.id.blurring_view);
        lineView = view.findViewById(R.id.line_view);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        // The window is anchored bottom-left with zero offsets, and the background is forced to
        // the display width below. Together they make a sheet spanning the screen's bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        // Outside taps do not close the sheet by default. setCanceledOnTouchOutside can change
        // that after builder.
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public CallbackManager getCallbackManager() {
        return facebookCallbackManager;
    }

    /**
     * 设置dialog是否可触摸返回取消
     */
    public ShareDialog setCancelable(boolean cancel) {
        // Requires builder(), because dialog is only created there.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * onViewClicked only acts on types 0, 1, 2 and 4. With any other value, the platform rows do
     * nothing when tapped.
     */
    public ShareDialog setType(int type) {
        this.shareType = type;
        return this;
    }

    public ShareDialog setHideTip(boolean hideTip) {
        this.hideTip = hideTip;
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ShareDialog setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public ShareDialog setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public ShareDialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareDialog setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }

    public ShareDialog setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public ShareDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Hides the function row and its divider together so no stray line is left. showView restores
     * both.
     */
    public ShareDialog hideView() {
        this.funcLayout.setVisibility(View.GONE);
        this.lineView.setVisibility(View.GONE);
        return this;
    }

    public ShareDialog showView() {
        this.funcLayout.setVisibility(View.VISIBLE);
        this.lineView.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * A null or empty URL leaves blurringView unchanged. Otherwise Glide loads the image
     * asynchronously with BlurTransformation(context, 200) followed by a center crop.
     */
    public ShareDialog setBlurringUrl(String blurringUrl) {
        if (!TextUtils.isEmpty(blurringUrl)) {
            Glide.with(context)
                    .load(blurringUrl)
                    .bitmapTransform(new BlurTransformation(context, 200), new CenterCrop(context))
                    .into(blurringView);
        }
        return this;
    }

    /**
     * Downscales before blurring to save work. For example, a 1080x1920 bitmap with scaleRatio 5
     * becomes 216x384, is blurred with radius 10, and FIT_XY stretches it back over the view. Both
     * sides must be at least scaleRatio pixels, since integer division otherwise gives 0, which
     * createScaledBitmap rejects.
     */
    public ShareDialog setBlurringBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            Bitmap scale = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleRatio, bitmap.getHeight() / scaleRatio, false);
            Bitmap blurBitmap = FastBlur.doBlur(scale, blurRadius, true);
            blurringView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurringView.setImageBitmap(blurBitmap);
        }
        return this;
    }

    /**
     * An inner class that reads and writes ShareDialog's fields, including shareAPI, shareType,
     * isUploading and the share content.
     */
    class ViewHolder {
        @BindView(R.id.qq_iv)
        ImageView qqIv;
        @BindView(R.id.qq_progressbar)
        ProgressBar qqProgressbar;
        @BindView(R.id.qq)
        LinearLayout qq;
        @BindView(R.id.qqzone_iv)
        ImageView qqzoneIv;
        @BindView(R.id.qqzone_progressbar)
        ProgressBar qqzoneProgressbar;
        @BindView(R.id.qqzone)
        LinearLayout qqzone;
        @BindView(R.id.wechat_iv)
        ImageView wechatIv;
        @BindView(R.id.wechat_progressbar)
        ProgressBar wechatProgressbar;
        @BindView(R.id.wechat)
        LinearLayout wechat;
        @BindView(R.id.moments_iv)
        ImageView momentsIv;
        @BindView(R.id.moments_progressbar)
        ProgressBar momentsProgressbar;
        @BindView(R.id.moments)
        LinearLayout moments;
        @BindView(R.id.weibo_iv)
        ImageView weiboIv;
        @BindView(R.id.weibo_progressbar)
        ProgressBar weiboProgressbar;
        @BindView(R.id.weibo)
        LinearLayout weibo;
        @BindView(R.id.share_save)
        LinearLayout shareSave;
        @BindView(R.id.share_print)
        LinearLayout sharePrint;
        @BindView(R.id.share_cancel_ll)
        LinearLayout shareCancelLl;
        @BindView(R.id.facebook_iv)
        ImageView facebookIv;
        @BindView(R.id.facebook_progressbar)
        ProgressBar facebookProgressbar;
        @BindView(R.id.facebook)
        LinearLayout facebook;
        @BindView(R.id.instagram_iv)
        ImageView instagramIv;
        @BindView(R.id.instagram_progressbar)
        ProgressBar instagramProgressbar;
        @BindView(R.id.instagram)
        LinearLayout instagram;
        @BindView(R.id.twitter_iv)
        ImageView twitterIv;
        @BindView(R.id.twitter_progressbar)
        ProgressBar twitterProgressbar;
        @BindView(R.id.twitter)
        LinearLayout twitter;

        /**
         * Binding must happen before the checks below, since they use the bound icons. For QQ,
         * QZONE, WEIXIN, WEIXIN_CIRCLE and SINA, a missing app only dims the icon to alpha 0.5,
         * and the row stays tappable.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            shareAPI = UMShareAPI.get(context);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ))
                qqIv.setAlpha(0.5f);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QZONE))
                qqzoneIv.setAlpha(0.5f);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN))
                wechatIv.setAlpha(0.5f);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE))
                momentsIv.setAlpha(0.5f);
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.SINA))
                weiboIv.setAlpha(0.5f);
            // 未设置语言、中文或英文时隐藏 Facebook、Instagram、Twitter
            String language = SharedPreferenceUtil.getInstance().getString("Language");
            // Worked cases: "fr" passes the outer test and fails the inner one, so the three rows
            // stay visible. "en-US" hides them in the inner branch. "zh-CN", null or empty fall to
            // the else branch and hide them.
            if (!StringUtil.isEmpty(language) && !language.contains("zh")) {
                if (language.contains("en")) {
                    facebook.setVisibility(View.GONE);
                    instagram.setVisibility(View.GONE);
                    twitter.setVisibility(View.GONE);
                }
            } else {
                facebook.setVisibility(View.GONE);
                instagram.setVisibility(View.GONE);
                twitter.setVisibility(View.GONE);
            }

        }

        @OnClick({R.id.share_cancel_ll, R.id.share_save, R.id.qq, R.id.qqzone, R.id.wechat, R.id.moments, R.id.weibo, R.id.share_print, R.id.facebook, R.id.twitter})
        public void onViewClicked(View view) {
            // Each platform row switches on shareType. Types 0 and 1 share an image, type 2 a web
            // link, and type 4 defers to callbackListener. The facebook and twitter rows are bound
            // to this method but have no case here.
            switch (view.getId()) {
                case R.id.share_cancel_ll:
                    // disMiss already interrupts uploads. For type 4 the icons are also restored,
                    // so reopening the same instance shows no leftover progress bars.
                    disMiss();
                    if (shareType == 4) {
                        resetView();
                        UploadFileUtils.interrupt(true);
                    }
                    break;
                case R.id.share_save:
                    listener.onSave();
                    break;
                case R.id.share_print:
                    // imageUrl wins over imageFile, and with neither set nothing happens.
                    // Util.print runs later, once Glide has delivered the bitmap.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(context)
                                .load(imageUrl)
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        Util.print(context, resource);

                                    }

                                });
                    } else if (imageFile != null) {
                        Glide.with(context).load(imageFile).asBitmap().into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        Util.print(context, resource);
                                    }
                                }

                        );
                    }
                    break;
                case R.id.qqzone:
                    switch (shareType) {
                        case 0:
                        case 1:
                            shareImage(SHARE_MEDIA.QZONE);
                            break;
                        case 2:
                            shareWeb(SHARE_MEDIA.QZONE);
                            break;
                        case 4:
                            // Only the first type-4 tap counts until resetView. The tapped row's
                            // icon is swapped for its progress bar before the platform is handed
                            // to callbackListener.
                            if (!isUploading) {
                                isUploading = true;
                                qqzoneIv.setVisibility(View.GONE);
                                qqzoneProgressbar.setVisibility(View.VISIBLE);
                                callbackListener.onCallback(SHARE_MEDIA.QZONE);
                            }
                            break;
                    }
                    break;
                case R.id.weibo:
                    switch (shareType) {
                        case 0:
                        case 1:
                            // Weibo is the only platform here that goes through shareImageandText,
                            // which also sends subTitle and shareText with the image.
                            shareImageandText(SHARE_MEDIA.SINA);
                            break;
                        case 2:
                            shareWeb(SHARE_MEDIA.SINA);
                            break;
                        case 4:
                            if (!isUploading) {
                                isUploading = true;
                                weiboIv.setVisibility(View.GONE);
                                weiboProgressbar.setVisibility(View.VISIBLE);
                                callbackListener.onCallback(SHARE_MEDIA.SINA);
                            }
                            break;
                    }
                    break;
                case R.id.moments:
                    switch (shareType) {
                        case 0:
                        case 1:
                            shareImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                        case 2:
                            shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                        case 4:
                            if (!isUploading) {
                                isUploading = true;
                                momentsIv.setVisibility(View.GONE);
                                momentsProgressbar.setVisibility(View.VISIBLE);
                                callbackListener.onCallback(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            break;
                    }
                    break;
                case R.id.wechat:
                    switch (shareType) {
                        case 0:
                        case 1:
                            shareImage(SHARE_MEDIA.WEIXIN);
                            break;
                        case 2:
                            shareWeb(SHARE_MEDIA.WEIXIN);
                            break;
                        case 4:
                            if (!isUploading) {
                                isUploading = true;
                                wechatIv.setVisibility(View.GONE);
                                wechatProgressbar.setVisibility(View.VISIBLE);
                                callbackListener.onCallback(SHARE_MEDIA.WEIXIN);
                            }
                            break;
                    }
                    break;
                case R.id.qq:
                    switch (shareType) {
                        case 0:
                        case 1:
                            shareImage(SHARE_MEDIA.QQ);
                            break;
                        case 2:
                            shareWeb(SHARE_MEDIA.QQ);
                            break;
                        case 4:
                            if (!isUploading) {
                                isUploading = true;
                                qqIv.setVisibility(View.GONE);
                                qqProgressbar.setVisibility(View.VISIBLE);
                                callbackListener.onCallback(SHARE_MEDIA.QQ);
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Creates the callback manager and the Facebook share dialog once per instance, in the
     * constructor. The registered callback bodies are empty, so Facebook outcomes do not dismiss
     * or reset this sheet.
     */
    private void initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create();
        facebookShareDialog = new com.facebook.share.widget.ShareDialog((Activity) context);
        facebookShareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Clears isUploading and swaps icon and progress bar back for the five rows that have type-4
     * handling. Requires builder(), since viewHolder is created there.
     */
    public void resetView() {
        isUploading = false;
        viewHolder.qqIv.setVisibility(View.VISIBLE);
        viewHolder.qqProgressbar.setVisibility(View.GONE);
        viewHolder.qqzoneIv.setVisibility(View.VISIBLE);
        viewHolder.qqzoneProgressbar.setVisibility(View.GONE);
        viewHolder.wechatIv.setVisibility(View.VISIBLE);
        viewHolder.wechatProgressbar.setVisibility(View.GONE);
        viewHolder.momentsIv.setVisibility(View.VISIBLE);
        viewHolder.momentsProgressbar.setVisibility(View.GONE);
        viewHolder.weiboIv.setVisibility(View.VISIBLE);
        viewHolder.weiboProgressbar.setVisibility(View.GONE);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closing through this method also interrupts any upload.
     */
    public void disMiss() {
        UploadFileUtils.interrupt(true);
        dialog.dismiss();
    }

    public void setOnSaveListener(OnSaveListener listener1) {
        this.listener = listener1;
    }

    public void setOnCallbackListener(OnCallbackListener listener) {
        this.callbackListener = listener;
    }

    /**
     * Only reached for types 0 and 1. Type 0 wraps imageFile and type 1 wraps imageUrl. If type 0
     * has no file, image stays null and is passed to the share as it is.
     */
    private void shareImage(SHARE_MEDIA share_media) {
        // toastIfNotInstalled only shows a toast when the app is missing; the share below still
        // runs.
        toastIfNotInstalled(share_media);

        UMImage image = null;
        if (shareType == 0) {
            if (imageFile != null) {
                image = new UMImage(context, imageFile);
            }
        } else if (shareType == 1) {
            image = new UMImage(context, imageUrl);
        }
        new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener).withMedia(image).share();
    }

    /**
     * Builds the image the same way as shareImage, then adds subTitle as subject and shareText as
     * text.
     */
    private void shareImageandText(SHARE_MEDIA share_media) {
        toastIfNotInstalled(share_media);
        UMImage image = null;
        if (shareType == 0) {
            if (imageFile != null) {
                image = new UMImage(context, imageFile);
            }
        } else if (shareType == 1) {
            image = new UMImage(context, imageUrl);
        }

        new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener).withSubject(subTitle).withText(shareText).withMedia(image).share();
    }

    /**
     * The title and description are set only when non-empty. The thumbnail is always set, from
     * thumbUrl or else the bundled share_logo.
     */
    private void shareWeb(SHARE_MEDIA share_media) {
        toastIfNotInstalled(share_media);
        UMWeb web = new UMWeb(url);
        if (!TextUtils.isEmpty(subTitle))
            web.setTitle(subTitle);//标题
        web.setThumb(TextUtils.isEmpty(thumbUrl) ? new UMImage(context, R.mipmap.share_logo) : new UMImage(context, thumbUrl));  //缩略图
        if (!TextUtils.isEmpty(shareText))
            web.setDescription(shareText);//描述
        new ShareAction((Activity) context)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * The type-4 share entry point. Unlike the immediate-share paths, a missing app stops the
     * share here and calls resetView, so the row's progress bar is reverted.
     */
    public void shareVideo(SHARE_MEDIA share_media) {
        shareAPI = UMShareAPI.get(context);
        if (!shareAPI.isInstall((Activity) context, share_media)) {
            // The toast message is built in a different order per locale: with Chinese it is
            // app_not_installed + platform name + client, otherwise platform name +
            // app_not_installed.
            if (Util.isZh(context))
                CustomToast.show(context.getResources().getString(R.string.app_not_installed) + Util.toShareMedia(context, share_media) + context.getResources().getString(R.string.client), Toast.LENGTH_SHORT);
            else {
                CustomToast.show(Util.toShareMedia(context, share_media) + context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
            }
            resetView();
            return;
        }
        // title, thumb and description are set unconditionally here, unlike shareWeb, which skips
        // empty title and description.
        UMImage image = TextUtils.isEmpty(thumbUrl) ? new UMImage(context, R.mipmap.share_logo) : new UMImage(context, thumbUrl);
        UMVideo video = new UMVideo(url);
        video.setTitle(subTitle);//视频的标题
        video.setThumb(image);  //视频的缩略图
        video.setDescription(shareText);//视频的描述

        // Facebook goes through the Facebook SDK dialog with link content built from subTitle,
        // thumbUrl and url. That result reaches the empty Facebook callback rather than
        // umShareListener, so the sheet is not dismissed or reset by it.
        if (share_media == SHARE_MEDIA.FACEBOOK) {
            ShareLinkContent shareContent = new ShareLinkContent.Builder()
                    .setContentTitle(subTitle)
                    .setImageUrl(Uri.parse(thumbUrl))
                    .setContentUrl(Uri.parse(url))
                    .build();

            facebookShareDialog.show(shareContent);
        } else
            new ShareAction((Activity) context)
                    .setPlatform(share_media)
                    .withMedia(video)
                    .setCallback(umShareListener)
                    .share();
    }

    /**
     * Only toasts; callers continue sharing either way. Facebook and Twitter are skipped before
     * any install check.
     */
    private void toastIfNotInstalled(SHARE_MEDIA share_media) {
        shareAPI = UMShareAPI.get(context);
        if (share_media == SHARE_MEDIA.FACEBOOK || share_media == SHARE_MEDIA.TWITTER) {
            return;
        }

        if (!shareAPI.isInstall((Activity) context, share_media)) {
            if (Util.isZh(context))
                CustomToast.show(context.getResources().getString(R.string.app_not_installed) + Util.toShareMedia(context, share_media) + context.getResources().getString(R.string.client), Toast.LENGTH_SHORT);
            else {
                CustomToast.show(Util.toShareMedia(context, share_media) + context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
            }
            return;
        }

        // A Qzone share also needs QQ itself installed. If it is missing, the toast still names
        // Qzone as the missing platform.
        if (share_media == SHARE_MEDIA.QZONE) {
            if (!shareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                    if (Util.isZh(context))
                        CustomToast.show(context.getResources().getString(R.string.app_not_installed) + Util.toShareMedia(context, share_media) + context.getResources().getString(R.string.client), Toast.LENGTH_SHORT);
                    else {
                        CustomToast.show(Util.toShareMedia(context, share_media) + context.getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT);
                    }
                    return;
                }



        }
    }

    /**
     * Umeng's listener for immediate and video shares. Results, errors and cancels all dismiss the
     * sheet, and for type 4 they also call resetView so isUploading is cleared.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (shareType == 4) {
                resetView();
                LogUtil.d("abc", "onResult");
            }
            disMiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // A non-null error is logged and reported to Bugly through CrashReport. The sheet is
            // then closed as for any other outcome.
            if (throwable != null) {
                LogUtil.d("abc", "throw:" + throwable.getMessage());
                CrashReport.postCatchedException(throwable);
            }
            if (shareType == 4) {
                resetView();
                LogUtil.d("abc", "onError");
            }
            disMiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.d("abc", "shareType" + shareType + "onCancel");
            // A cancelled type-4 share also interrupts the upload directly, and disMiss below
            // interrupts it once more.
            if (shareType == 4) {
                resetView();
                UploadFileUtils.interrupt(true);
                LogUtil.d("abc", "onCancel");
            }
            disMiss();
        }
    };

    /**
     * Implemented by the host to handle the share_save row.
     */
    public interface OnSaveListener {
        void onSave();
    }

    /**
     * Implemented by the host for type 4. It receives the tapped platform while that row shows its
     * progress bar. Until resetView, a share result or a cancel, further type-4 taps are ignored.
     */
    public interface OnCallbackListener {
        void onCallback(SHARE_MEDIA medias);
    }
}
