/*
 * Lets the user choose the app language: follow the system, English or Chinese. These are stored
 * as an empty string, en or zh under the Language preference. initParams marks the stored choice
 * with a right-hand drawable. A click compares the tapped option with both the stored value and
 * the system language held in AppContext. If the visible language would not change, the new value
 * is saved and the marker moves at once. Otherwise setLanguage asks for confirmation and, on
 * confirm, saves the value and restarts the app from SplashActivity in a fresh task.
 */
package com.jalnenia.dar.wwzar.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.util.TextDrawableUtil;
import com.jalnenia.dar.wwzar.ui.activity.SplashActivity;

/**
 * 切换语言界面
 */

public class SwitchLanguageActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.system) TextView system;
    @BindView(R.id.english) TextView english;
    @BindView(R.id.china) TextView china;
    /**
     * Built once in onCreate and reused. Each setLanguage call overwrites its title, message and
     * buttons before showing it.
     */
    private AlertDialog.Builder switchDialog;
    /**
     * onViewClicked sets this to true only when the change needs no restart. The dialog buttons
     * also write it, but only after onViewClicked has already returned.
     */
    private boolean goSwitch = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_language);
        ButterKnife.bind(this);
        // Called after binding because it sets drawables on the bound views.
        initParams();
        toolbar.setTitle(R.string.language);
        initToolbar(toolbar);
        switchDialog = new AlertDialog.Builder(this);
    }

    /**
     * 初始化参数
     */
    @Override protected void initParams() {
        super.initParams();
        String languageType = SharedPreferenceUtil.getInstance().getString("Language");
        // An empty value means follow the system. Otherwise a value containing en or zh marks that
        // entry, and any other value leaves no entry marked.
        if (StringUtil.isEmpty(languageType)) {
            TextDrawableUtil.setTextDrawableRight(system, R.mipmap.switch_language);
        } else if (languageType.contains("en")) {
            TextDrawableUtil.setTextDrawableRight(english, R.mipmap.switch_language);
        } else if (languageType.contains("zh")) {
            TextDrawableUtil.setTextDrawableRight(china, R.mipmap.switch_language);
        }
    }

    @OnClick({R.id.system, R.id.english, R.id.china}) public void onViewClicked(View view) {
        String languageType = SharedPreferenceUtil.getInstance().getString("Language");
        String language = AppContext.mSystemLanguage;
        // Reset on each click so the result of an earlier click cannot carry over.
        goSwitch = false;
        switch (view.getId()) {
            case R.id.system:
                // Example: if zh is stored and zh does not contain the system language, the dialog
                // appears. If nothing is stored, or the stored text contains the system language,
                // the app already shows the system language, so the empty value is saved directly.
                if (StringUtil.isNotEmpty(languageType) && !languageType.contains(language)) {
                    //当前语言除系统语言外,设置为跟随系统
                    setLanguage("");
                } else {
                    goSwitch = true;
                }
                // Skipped when setLanguage was called. The dialog is asynchronous, so goSwitch is
                // still false here, and the dialog writes the preference instead.
                if (goSwitch) {
                    SharedPreferenceUtil.getInstance().setString("Language", "");
                    TextDrawableUtil.setTextDrawableRight(system, R.mipmap.switch_language);
                    english.setCompoundDrawables(null, null, null, null);
                    china.setCompoundDrawables(null, null, null, null);
                }
                break;
            case R.id.english:
                // If en is already stored, nothing happens, not even a re-save. If nothing is
                // stored and the system language is English, no restart is needed: tapping English
                // just saves en and moves the marker.
                if (StringUtil.isNotEmpty(languageType)) {
                    if (!languageType.contains("en")) {
                        setLanguage("en");
                    }
                } else {
                    if (!language.contains("en")) {
                        setLanguage("en");
                    } else {
                        goSwitch = true;
                    }
                }
                if (goSwitch) {
                    SharedPreferenceUtil.getInstance().setString("Language", "en");
                    TextDrawableUtil.setTextDrawableRight(english, R.mipmap.switch_language);
                    china.setCompoundDrawables(null, null, null, null);
                    system.setCompoundDrawables(null, null, null, null);
                }
                break;
            case R.id.china:
                // Mirrors the English case, using zh.
                if (StringUtil.isNotEmpty(languageType)) {
                    if (!languageType.contains("zh")) {
                        setLanguage("zh");
                    }
                } else {
                    if (!language.contains("zh")) {
                        setLanguage("zh");
                    } else {
                        goSwitch = true;
                    }
                }
                if (goSwitch) {
                    SharedPreferenceUtil.getInstance().setString("Language", "zh");
                    TextDrawableUtil.setTextDrawableRight(china, R.mipmap.switch_language);
                    system.setCompoundDrawables(null, null, null, null);
                    english.setCompoundDrawables(null, null, null, null);
                }
                break;
        }
    }

    /**
     * The parameter is the preference value stored on confirm: an empty string for system, or en,
     * or zh.
     */
    private void setLanguage(final String language) {

        switchDialog.setTitle(getResources().getString(R.string.switch_language_title))
                .setMessage(getResources().getString(R.string.switch_language_content));
        switchDialog.setPositiveButton(getResources().getString(R.string.switch_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writing goSwitch here does not affect the click that opened the dialog,
                        // which has already finished.
                        goSwitch = true;
                        SharedPreferenceUtil.getInstance()
                                .setString("Language", language);
                        Intent intent = new Intent(SwitchLanguageActivity.this, SplashActivity.class);
                        // NEW_TASK with CLEAR_TASK clears the existing task before the splash
                        // screen starts, so the app restarts under the new language.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ActivityUtil.exit();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel leaves both the preference and the markers unchanged.
                                goSwitch = false;
                            }
                        });
        switchDialog.show();
    }
}
