/*
 * A screen with one confirm button that opens the in-app web view on a device-check result page
 * for the user's stored region. ButterKnife binds the button after the layout is set. The click
 * handler then picks the Chinese or English URL from the saved regional_choice preference.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;

public class DeviceCheckActivity extends AppCompatActivity {

    @BindView(R.id.confirm)
    Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_check);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.confirm)
    public void onViewClicked() {

        String countryCode=SharedPreferenceUtil.getInstance().getString("regional_choice");
        // A missing region falls back to the Chinese page. "zh" is tested before "en", so a value
        // containing both gets the Chinese page, and a value containing neither opens nothing.
        if(!StringUtil.isEmpty(countryCode)){
            if(countryCode.contains("zh")){
                startActivity(new Intent(this,WebViewActivity.class).putExtra("url", NetUrl.DEVICE_PASSED_CH));
            }else if(countryCode.contains("en")){
                startActivity(new Intent(this,WebViewActivity.class).putExtra("url",NetUrl.DEVICE_PASSED_EN));
            }
        }else{
            startActivity(new Intent(this,WebViewActivity.class).putExtra("url", NetUrl.DEVICE_PASSED_CH));
        }
    }
}
