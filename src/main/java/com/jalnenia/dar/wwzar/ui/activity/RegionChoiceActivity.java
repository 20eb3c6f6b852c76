/*
 * Lets the user pick between a China region and an other region and keeps the pick under the
 * preference key regional_choice. initView uses the stored value to set isFirst and the starting
 * display, and the choice view flips isChina together with the image and both labels. On a first
 * run, enter clears the login cookie, saves the region, reloads URLs, calls
 * NativeUnityBridge.unityInit and opens MainActivity. On later runs, enter closes if the region is
 * unchanged or asks for confirmation, which saves the region and posts a REGIONAL_SWITCH event.
 * Only on a first run does back need a second press within two seconds.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.app.MessageEvent;
import com.jalnenia.dar.wwzar.project.library.constants.MessageType;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.view.dialog.RegionHelpDialog;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class RegionChoiceActivity extends BaseActivity {
    /**
     * Each assignment to this flag comes with matching image and label updates, so the display
     * always shows the selected region.
     */
    private boolean isChina;
    /**
     * Set only when no region is stored yet; it switches enter and back between first-run and
     * later behaviour.
     */
    private boolean isFirst;
    private String lastChoice;
    /**
     * Starting at 0 means the first back press is always far more than 2000 ms later, so it shows
     * the hint.
     */
    long exitTime = 0;//退出时间，用于双击退出
    @BindView(R.id.region_help)
    ImageView regionHelp;
    @BindView(R.id.region_name)
    TextView regionName;
    @BindView(R.id.region_image)
    ImageView regionImage;
    @BindView(R.id.region_choice)
    TextView regionChoice;
    @BindView(R.id.region_enter)
    Button regionEnter;
    @BindView(R.id.region_back)
    ImageView regionBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_choice);
        ButterKnife.bind(this);
        initView();

    }


    private void initView() {
        lastChoice = SharedPreferenceUtil.getInstance().getString("regional_choice");
        if (StringUtil.isEmpty(lastChoice)) {
            isFirst = true;
            String language = SharedPreferenceUtil.getInstance().getString("Language");
            // The display follows the system language only when no Language preference exists yet;
            // otherwise isChina stays false and the views keep their layout values.
            if (StringUtil.isEmpty(language)) {
                String mSystemLanguage = AppContext.mSystemLanguage;
                // For example, a system language value containing zh shows the China region and
                // stores Language as zh; any other value shows the other region and stores en.
                if (mSystemLanguage.contains("zh")) {
                    isChina = true;
                    regionImage.setImageResource(R.mipmap.region_china);
                    regionName.setText(getString(R.string.switch_china));
                    regionChoice.setText(getString(R.string.switch_other));
                } else {
                    isChina = false;
                    regionImage.setImageResource(R.mipmap.region_other);
                    regionName.setText(getString(R.string.switch_other));
                    regionChoice.setText(getString(R.string.switch_china));
                }
                if (mSystemLanguage.contains("zh")) {
                    SharedPreferenceUtil.getInstance().setString("Language", "zh");
                } else {
                    SharedPreferenceUtil.getInstance().setString("Language", "en");
                }
            }
        } else {
            // On later runs the display starts on the region opposite the stored one; a stored zh
            // shows the other region with isChina false, and any value without zh shows China.
            regionBack.setVisibility(View.VISIBLE);
            if (lastChoice.contains("zh")) {
                isChina = false;
                regionImage.setImageResource(R.mipmap.region_other);
                regionName.setText(getString(R.string.switch_other));
                regionChoice.setText(getString(R.string.switch_china));
            } else {
                isChina = true;
                regionImage.setImageResource(R.mipmap.region_china);
                regionName.setText(getString(R.string.switch_china));
                regionChoice.setText(getString(R.string.switch_other));
            }
        }

    }


    @OnClick({R.id.region_choice, R.id.region_enter, R.id.region_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.region_choice:
                if (isChina) {
                    isChina = false;
                    regionImage.setImageResource(R.mipmap.region_other);
                    regionName.setText(getString(R.string.switch_other));
                    regionChoice.setText(getString(R.string.switch_china));
                } else {
                    isChina = true;
                    regionImage.setImageResource(R.mipmap.region_china);
                    regionName.setText(getString(R.string.switch_china));
                    regionChoice.setText(getString(R.string.switch_other));
                }
                break;
            case R.id.region_enter:


                // The first run commits the region without confirmation. It is saved before
                // NetUrl.initUrl, and the cache list is rebuilt afterwards from NetUrl.CACHE_URLS
                // so that it holds the entries present after that call.
                if (isFirst) {
                    //删除登录信息的cookie
                    AppContext.cleanCookieToken();
                    if (isChina) {
                        SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");
                    } else {
                        SharedPreferenceUtil.getInstance().setString("regional_choice", "en");
                    }
                    NetUrl.initUrl();

                    // Clearing first keeps entries from the previous URL set from staying
                    // alongside the new ones.
                    DataLoader.getInstance().mCacheUrls.clear();
                    Collections.addAll(DataLoader.getInstance().mCacheUrls, NetUrl.CACHE_URLS);

                    NativeUnityBridge.unityInit(this);
                    Intent intent = new Intent(this, MainActivity.class);
                    // This activity is not finished here, so it stays on the back stack under
                    // MainActivity.
                    startActivity(intent);
                } else {
                    // A stored zh with China selected, or a stored en with other selected, just
                    // closes; any other combination asks for confirmation. Because initView starts
                    // on the opposite region, pressing enter without touching the choice view
                    // opens the dialog.
                    if (StringUtil.isNotEmpty(lastChoice)) {
                        if (lastChoice.contains("zh") && isChina) {
                            finish();
                        } else if (lastChoice.contains("en") && !isChina) {
                            finish();
                        } else {
                            showDialog();
                        }
                    } else {
                        showDialog();
                    }
                }
                break;
            case R.id.region_help:
                new RegionHelpDialog(this).show();
                break;
        }
    }

    /**
     * The message names the selected region. Only the positive button saves regional_choice, posts
     * REGIONAL_SWITCH on the default EventBus and closes; cancel leaves both the screen and the
     * stored value unchanged.
     */
    private void showDialog() {
        String message = "";
        if (isChina) {
            message = getResources().getString(R.string.region_tips_text_select_zh);
        } else {
            message = getResources().getString(R.string.region_tips_text_select_en);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(
                getResources().getString(R.string.tip_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (isChina) {
                            SharedPreferenceUtil.getInstance().setString("regional_choice", "zh");
                        } else {
                            SharedPreferenceUtil.getInstance().setString("regional_choice", "en");
                        }
                        EventBus.getDefault().post(new MessageEvent(MessageType.REGIONAL_SWITCH));
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.tip_cancel), null).show();
    }

    /**
     * 监听返回按钮
     */
    @Override
    public void onBackPressed() {
        // On a first run, for example, presses at 10000 and 11500 ms exit the app, while presses
        // at 10000 and 12500 ms show the hint again and reset exitTime.
        if (isFirst) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                CustomToast.show(getString(R.string.app_exit),Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                //程序真正退出
                ActivityUtil.exit();
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    /**
     * The back arrow only closes the screen and never saves a region.
     */
    @OnClick(R.id.region_back)
    public void onViewClicked() {
        finish();
    }
}
