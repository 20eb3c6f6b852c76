/*
 * The home screen, which hosts a HotFragment above a bottom navigation bar and drives start-up
 * network work. onCreate binds views and sets up the toolbar, fragment and tab listener.
 * initParams then registers for EventBus, fires a config request and a version check, and opens
 * any project link saved in preferences; initCountry then saves the device's country. All requests
 * go to DataLoader with this activity as callback, and notifyMessage and notifyError tell replies
 * apart by the flag set on each request builder. EventBus messages handle region switches, app
 * exit and a return to the home tab.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.net.bean.ARProjectDetailsBean;
import com.jalnenia.dar.wwzar.net.bean.Country;
import com.jalnenia.dar.wwzar.net.bean.UpdateBean;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.library.app.AppContext;
import com.jalnenia.dar.wwzar.project.library.app.MessageEvent;
import com.jalnenia.dar.wwzar.project.library.constants.InfoType;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.jalnenia.dar.wwzar.project.library.net.data.DataCallback;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoadType;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.util.FastJsonUtils;
import com.jalnenia.dar.wwzar.project.library.util.SharedPreferenceUtil;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.adapter.SimpleFragmentPagerAdapter;
import com.jalnenia.dar.wwzar.ui.fragment.HotFragment;

import java.net.ConnectException;
import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements DataCallback{
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The tab restored on pause. Only the home and notifications tabs write it, so the AR tab,
     * which launches another screen, is never the one restored.
     */
    private int lastSelectedId=R.id.navigation_home;
    private HotFragment fragment;
    private SimpleFragmentPagerAdapter pagerAdapter;

    private UpdateBean bean;
    private String projectId;

    @Override
    protected void onPause() {
        super.onPause();
        // Re-selects the last real tab so the AR tab does not stay selected after it launches
        // Unity.
        navigation.setSelectedItemId(lastSelectedId);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home: {
                    lastSelectedId=R.id.navigation_home;
                    return true;
                }
                case R.id.navigation_notifications: {
                    lastSelectedId=R.id.navigation_notifications;
                    return true;
                }
                case R.id.navigation_dashboard:{
                    // The AR tab opens a Unity project only when online. Offline, it shows a toast
                    // and returns false so the tab is not selected.
                    if (Util.isNetworkConnected(MainActivity.this)) {
                        NativeUnityBridge.openARProject(MainActivity.this, "cvaxzr", "cloud", null);
                    } else {
                        CustomToast.show(MainActivity.this.getResources().getString(R.string.dialog_tip_net_error), 0);
                        return false;
                    }
                    return true;
                }
            }
            // Unknown item ids are left unselected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        ButterKnife.bind(this);
        isShowBacking();
        initToolbar(toolbar);
        initView();
        initListener();
        initParams();
        initCountry();
    }

    private void initView() {
        // replace swaps out whatever fragment R.id.content holds, so only this HotFragment stays
        // there.
        fragment = new HotFragment();
        FragmentManager fragmentManager= getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.replace(R.id.content,fragment);
        transaction.commit();
    }

    private void initListener() {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        lastSelectedId=R.id.navigation_home;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Paired with the unregister in onDestroy. onMessageEvent is then called on the main
        // thread for each posted MessageEvent.
        EventBus.getDefault().register(this);
        loadData();
        Utils.initScreenSize(this);
        openStoredDeepLink();
    }



    private void openStoredDeepLink(){
        // Routes the saved link by host. For openProject with query projectId=abc, abc is kept in
        // this.projectId for a later error toast and requested with flag 4, and notifyMessage then
        // opens it in Unity. For openProjectDetail, the id goes straight to ProjectDetailsActivity
        // as project_uniqid. Any other host does nothing.
        String scheme=SharedPreferenceUtil.getInstance().getString("scheme");
        if(!StringUtil.isEmpty(scheme)){
            Uri uri = Uri.parse(scheme);
            if(uri.getHost().toString().equals("openProject")){
                String projectId=uri.getQueryParameter("projectId");
                this.projectId=projectId;
                requsetDetail(projectId);
            }else if(uri.getHost().toString().equals("openProjectDetail")){
                String projectId=uri.getQueryParameter("projectId");
                Intent intent=new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("project_uniqid",projectId);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.messageType) {
            // On a region switch, this re-selects home, rebuilds the server URLs and refills the
            // loader's cache URL list from NetUrl.CACHE_URLS. It then calls cleanCookieToken and
            // reinitialises Unity, and finally finishes and restarts this activity with its own
            // intent so the home screen reloads for the new region.
            case REGIONAL_SWITCH://区域切换
                navigation.setSelectedItemId(R.id.navigation_home);
                NetUrl.initUrl();
                DataLoader.getInstance().mCacheUrls.clear();
                Collections.addAll(DataLoader.getInstance().mCacheUrls,NetUrl.CACHE_URLS);
                AppContext.cleanCookieToken();
                NativeUnityBridge.unityInit(this);
                Intent intent=getIntent();
                finish();
                startActivity(intent);
                break;
            case EXIT_APP:
                this.moveTaskToBack(true);
                ActivityUtil.exit();
                break;
            case UESR_PROJECT:
                // Shows the toolbar again and returns the bar to the home tab.
                toolbar.setVisibility(View.VISIBLE);
                lastSelectedId=R.id.navigation_home;
                navigation.setSelectedItemId(lastSelectedId);
                break;
        }
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    public void loadData() {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        // Flag 1 marks this as the config request when the reply reaches notifyMessage.
        builder.setFlage(1);
        builder.setType(InfoType.GET_REQUEST);
        builder.setUrl(NetUrl.CONFIG + "");
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET);

        // The version check carries type=android and the installed versionName, for example
        // LATEST_VERSION?type=android&versionName=2.1.0. Flag 2 sends the reply to the update
        // comparison in notifyMessage.
        String version = Utils.getVersion(this, getPackageName());
        RequestBeanBuilder versionBuilder = RequestBeanBuilder.newBuilder(this);
        versionBuilder.setFlage(2);
        versionBuilder.setType(InfoType.GET_REQUEST);
        StringBuilder sb = new StringBuilder();
        sb.append(NetUrl.LATEST_VERSION);
        sb.append("?type=android");
        sb.append("&versionName=");
        sb.append(version);
        versionBuilder.setUrl(sb.toString());
        Log.d("abc", sb.toString() + "");
        DataLoader.getInstance().loadData(this, versionBuilder.syncRequest(), DataLoadType.FROM_NET);
    }

    private void requsetDetail(String uniqid) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(4);
        builder.setType(InfoType.GET_REQUEST);
        // The id is appended to the URL as is. Flag 4 routes both the reply and any error back to
        // this activity.
        builder.setUrl(NetUrl.REQUEST_ARPRIJECTS + uniqid);
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_NET_CACHE);
    }

    @Override
    public void preExecute(ResponseData request) {

    }

    @Override
    public void notifyMessage(ResponseData request, ResponseData response) throws Exception {
        // Flag 1 keeps only the HotKey field of the config JSON, under general_config. optString
        // does not throw when the key is absent, and a null response or null data skips the save.
        if (request.flag == 1) {
            if(response!=null &&response.data!=null){
                JSONObject object = new JSONObject(response.data.toString());
                String data = object.optString("HotKey");
                SharedPreferenceUtil.getInstance().setString("general_config", data);
            }
        } else if (request.flag == 2) {
            Log.d("abc", response.data.toString() + "");
            bean = FastJsonUtils.parseObject(response.data.toString(), UpdateBean.class);
            int versionCode = Utils.getVersionCode(this, getPackageName());
            // The dialog shows only when the server's version code is strictly greater than the
            // installed one, for example 12 against 11, but not 11 against 11.
            if (bean.code > versionCode) {
                updateDialog();
            }
        } else if (request.flag == 3) {
            JSONObject object = new JSONObject(response.data.toString());
            JSONObject data = object.getJSONObject("data");

        }else if(request.flag==4){
            // Saves the returned id for error messages, then opens the project in Unity with its
            // tracking mode and share URL.
            ARProjectDetailsBean bean= JSON.parseObject(response.data.toString(),ARProjectDetailsBean.class);
            projectId=bean.uniqid;
            NativeUnityBridge.openARProject(this,bean.uniqid,bean.appTrackingMode,bean.shareUrl);
        }
    }

    @Override
    public void notifyError(ResponseData request, ResponseData response, Exception e) {
        // Only project-detail failures (flag 4) are shown; config and version-check errors are
        // silent. Code 30000 names the missing project using the id saved earlier. A
        // ConnectException replaces the message with the network-error text before CustomToast
        // turns the response into a toast.
        if(request.flag==4){
            if(response.code==30000){
                CustomToast.show(getString(R.string.project_not_exist)+projectId,0);
            }else if(e!=null && e instanceof ConnectException){
                response.message=getResources().getString(R.string.dialog_tip_net_error);
                CustomToast.show(response);
            }else{
                CustomToast.show(response);
            }
        }
    }

    private void updateDialog() {
        // Joins the release notes with newlines and no trailing newline, so notes a, b and c give
        // three lines.
        String desc = "";
        for (int i = 0; i < bean.message.size(); i++) {
            if (i == bean.message.size() - 1) {
                desc += bean.message.get(i);
            } else {
                desc += bean.message.get(i) + "\n";
            }
        }

        // A mandatoryUpdate of 0 offers "update now" or "later". Any other value shows only the
        // update button, which opens the download link and then exits. Neither dialog is
        // cancelable, so back or an outside tap cannot skip it.
        if (bean.mandatoryUpdate == 0) {
            new AlertDialog.Builder(this).setTitle(R.string.app_updata_title).setMessage(desc).setPositiveButton(R.string.app_updata_now, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(bean.download);
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(updateIntent);
                }
            }).setNegativeButton(R.string.app_updata_next, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).show();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.app_updata_title).setMessage(desc).setPositiveButton(R.string.app_updata_now, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(bean.download);
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(updateIntent);
                    ActivityUtil.exit();
                }
            }).setCancelable(false).show();
        }
    }


    private void initCountry() {

        // Both name arrays are read at the same index, so they must be in the same order; each
        // entry has the form name*number.
        String countryNames_ch[] = getResources().getStringArray(R.array.country_code_list_ch);
        String countryNames_en[] = getResources().getStringArray(R.array.country_code_list_en);

        String countryCodeEntry[] = getResources().getStringArray(R.array.CountryCodes);
        String country = Locale.getDefault().getCountry();


        String countryNumberOfName;
        String countryName;
        String countryCode;

        for (int i = 0; i < countryCodeEntry.length; i++) {
            // CountryCodes entries are comma-separated, with the country code at index 1 and a
            // name at index 2. The code is compared with the locale's country, so a locale country
            // of CN matches an entry whose second field is CN.
            countryCode = countryCodeEntry[i].split(",")[1];
            countryName = countryCodeEntry[i].split(",")[2];

            if (country.equals(countryCode)) {
                for (int j = 0; j < countryNames_ch.length; j++) {
                    countryNumberOfName = countryNames_ch[j];
                    String[] countryNumberOfName_ch = countryNumberOfName.split("\\*");
                    String[] countryNumberOfName_en = countryNames_en[j].split("\\*");
                    Country location;
                    // Each list entry whose Chinese name starts with that name is saved to
                    // location_country, overwriting the one before, so the last match wins.
                    if (countryNumberOfName_ch[0].startsWith(countryName)) {
                        location = new Country();
                        location.countryName = countryNumberOfName_ch[0];
                        location.countryNumber = countryNumberOfName_ch[1];
                        location.countryNameEn = countryNumberOfName_en[0];
                        SharedPreferenceUtil.getInstance().setString("location_country", JSON.toJSONString(location));
                    }
                }
            }
        }
    }

    /**
     * The time of the last back press that showed the exit hint, or 0 before any.
     */
    long exitTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last hint, shows the hint. A second
        // press within that window sends the task back and exits. For example, presses at 0 and
        // 1500 ms exit, while presses at 0 and 2500 ms show the hint twice.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            CustomToast.show(getString(R.string.app_exit),0);
            exitTime = System.currentTimeMillis();
        } else {
            this.moveTaskToBack(true);
            ActivityUtil.exit();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from initParams before the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
