/*
 * Shows the app's about screen and asks the server whether a newer release exists. onCreate binds
 * the views, fills in the version label and the locale-dependent styling, then sends one GET
 * request. DataLoader answers through notifyMessage, which parses the reply into the shared bean
 * field and compares its code with the installed version code. Only when the server code is higher
 * does updateDialog build an optional or a mandatory update prompt from that same bean.
 */
package com.jalnenia.dar.wwzar.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.net.bean.UpdateBean;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.constants.InfoType;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.jalnenia.dar.wwzar.project.library.net.data.DataCallback;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoadType;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.util.FastJsonUtils;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;

/**
 * Implements DataCallback so the network loader can report the version-check reply back to this
 * activity.
 */
public class AboutActivity extends BaseActivity implements DataCallback {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.version) TextView version;
    @BindView(R.id.software_license_agreement) TextView softwareLicenseAgreement;
    @BindView(R.id.privacy_policy) TextView privacyPolicy;
    @BindView(R.id.copyright) TextView copyright;
    /**
     * Latest-release data from the last successful check. notifyMessage sets it just before
     * updateDialog reads its message list and download link, and it is null until then.
     */
    private UpdateBean bean;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to happen before initViews, because initViews writes to the bound views.
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar.setTitle(R.string.about);
        initToolbar(toolbar);

        String versionName = Utils.getVersion(this, getPackageName());
        int versionCode = Utils.getVersionCode(this, getPackageName());
        // Debug builds also append the version code: name 2.1 with code 45 gives V2.1.45, while a
        // release build shows V2.1.
        if (AppContext.isDebug) {
            version.setText("V" + versionName + "." + versionCode);
        } else {
            version.setText("V" + versionName);
        }

        if (!Util.isZh(this)) {
            // setFlags replaces the paint's whole flag set with underline only, which clears
            // anti-aliasing, so the next line turns it back on. The same pair repeats for the
            // privacy text.
            softwareLicenseAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            softwareLicenseAgreement.getPaint().setAntiAlias(true);
            privacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyPolicy.getPaint().setAntiAlias(true);
            copyright.setVisibility(View.GONE);
        } else {
            copyright.setVisibility(View.VISIBLE);
        }
    }

    public void loadData() {
        String versionName = Utils.getVersion(this, getPackageName());
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Flag 1 tags this request so notifyMessage can pick out its reply.
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        // The installed version name goes into the query string; for example, name 2.1 gives
        // ...?type=android&versionName=2.1.
        builder.setUrl(NetUrl.LATEST_VERSION + "?type=android&versionName=" + versionName);
        // FROM_NET makes the loader fetch this from the network.
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);
    }


    /**
     * Both entries open WebViewActivity and pass the page address under the "url" extra.
     */
    @OnClick({R.id.software_license_agreement, R.id.privacy_policy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.software_license_agreement:
                startActivity(new Intent(AboutActivity.this, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_USER_HTTP));
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(AboutActivity.this, WebViewActivity.class).putExtra("url", NetUrl.REQUEST_USER_HTTP));
                break;
        }
    }

    @Override public void notifyMessage(ResponseData rData, ResponseData pData) throws Exception {
        // Only replies to the flag-1 request are handled; any other reply is ignored.
        if (rData.flag == 1) {
            bean = FastJsonUtils.parseObject(pData.data.toString(), UpdateBean.class);
            int currentVersionCode = Utils.getVersionCode(this, getPackageName());
            // The server code has to be strictly greater: server 46 against installed 45 shows the
            // prompt, and 45 against 45 does nothing.
            if (bean.code > currentVersionCode) {
                updateDialog();
            }
        }
    }

    /**
     * A failed check is ignored, so the about screen stays as it is and no prompt appears.
     */
    @Override public void notifyError(ResponseData rData, ResponseData pData, Exception e) {

    }

    /**
     * Nothing is shown while the check is running.
     */
    @Override public void preExecute(ResponseData data) {

    }

    private void updateDialog() {
        String content = "";
        // Joins the release notes with newlines and leaves no trailing newline, so [Fix A, Fix B]
        // becomes Fix A\nFix B. An empty list gives an empty message.
        for (int i = 0; i < bean.message.size(); i++) {
            if (i == bean.message.size() - 1) {
                content += bean.message.get(i);
            } else {
                content += bean.message.get(i) + "\n";
            }

        }
        // mandatoryUpdate 0 means the update is optional and the user may postpone it. Any other
        // value gives a dialog with only the update button. Both dialogs are non-cancelable, so
        // back or an outside tap cannot close them.
        if (bean.mandatoryUpdate == 0) {
            new AlertDialog.Builder(this).setTitle(R.string.app_updata_title)
                    .setMessage(content)
                    .setPositiveButton(R.string.app_updata_now,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download link opens in whichever app handles a view
                                    // intent for that URI.
                                    Uri uri = Uri.parse(bean.download);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(
                    R.string.app_updata_next,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    })
                    .show();
        } else {
            // mandatory update: leaving the dialog exits the app
            new AlertDialog.Builder(this).setTitle(R.string.app_updata_title)
                    .setMessage(content)
                    .setPositiveButton(R.string.app_updata_now,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse(bean.download);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                    // exit is called after startActivity, so the download view has
                                    // already been requested when the app's activities close.
                                    ActivityUtil.exit();
                                }
                            })
                    .setCancelable(false)
                    .show();
        }

    }

}
