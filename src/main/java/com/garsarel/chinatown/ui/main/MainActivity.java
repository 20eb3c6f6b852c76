/*
 * Hosts the app's four tab fragments in a ViewPager, keeps the tab strip in step with the current
 * page, and feeds location fixes and a compass heading into the home and year fragments. An
 * AMapLocationClient built in initLocation reports fixes through locationListener, which passes
 * successful ones to both fragments and to App. Accelerometer and magnetic readings are combined
 * into a rotation matrix, and the azimuth is sent to the same fragments at most every 100 ms.
 * Location and sensors start in onStart and stop in onStop, and the client is destroyed in
 * onDestroy. Back needs two presses within two seconds to leave, unless the current fragment
 * consumes it.
 */
package com.garsarel.chinatown.ui.main;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garsarel.chinatown.App;
import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.BaseFragment;
import com.garsarel.chinatown.base.contract.BasePresenter;
import com.garsarel.chinatown.util.LogUtil;
import com.garsarel.chinatown.ui.home.HomeFragment;
import com.garsarel.chinatown.ui.main.contract.MainPresenter;
import com.garsarel.chinatown.ui.main.contract.MainView;
import com.garsarel.chinatown.ui.mine.MineFragment;
import com.garsarel.chinatown.ui.shop.ShopFragment;
import com.garsarel.chinatown.ui.year.YearFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements SensorEventListener, ViewPager.OnPageChangeListener, BaseFragment.OnResizeListener, MainView {

    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Page index equals list index equals tab index, so getItem, onBackPressed and onViewClicked
     * all rely on the order set in initFragments.
     */
    private List<BaseFragment> fragments;
    private LinearLayout tabLayout;

    private HomeFragment homeFragment;
    private YearFragment yearFragment;
    private SensorManager sensorManager;
    /**
     * Starts at 0, so the first computed heading always passes the 100 ms throttle in
     * handleAzimuth.
     */
    private long lastSensorTime;
    private float[] magneticValues = new float[3];
    private float[] accelerometerValues = new float[3];
    /**
     * Clears exitPending two seconds after the first back press, closing the window in which a
     * second press exits.
     */
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.exitPending = false;
        }
    };
    private Handler handler = new Handler();
    private boolean exitPending;
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            LogUtil.debug("MainActivity", amapLocation.getErrorCode() + amapLocation.getErrorInfo());
            // Only fixes with error code 0 are passed on; other results are just logged.
            if (amapLocation.getErrorCode() == 0) {
                LogUtil.debug("MainActivity", "Latitude = " + amapLocation.getLatitude());
                LogUtil.debug("MainActivity", "Longitude = " + amapLocation.getLongitude());
                if (homeFragment != null) {
                    homeFragment.updateLocation(amapLocation);
                }
                if (yearFragment != null) {
                    yearFragment.updateLocation(amapLocation);
                }
                // Keeps the latest good fix on the App instance so it can be read outside this
                // activity.
                App.getInstance().setAMapLocation(amapLocation);
            }
        }
    };
    private AMapLocationClientOption locationOption;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context, int spotId) {
        Intent intent = new Intent(context, MainActivity.class);
        // The spot id travels as an extra that onNewIntent reads; -1 there means no spot was
        // given.
        intent.putExtra("spotId", spotId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    protected MainPresenter initPresenter() {
        return new MainPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        // A limit of 3 with four pages keeps every page created, since even from page 0 pages 1 to
        // 3 fall within three of it.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (LinearLayout) findViewById(R.id.table);
        initFragments();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        homeFragment = HomeFragment.newInstance();
        fragments.add(homeFragment);
        yearFragment = YearFragment.newInstance();
        fragments.add(yearFragment);
        ShopFragment shopFragment = ShopFragment.newInstance();
        fragments.add(shopFragment);
        MineFragment mineFragment = MineFragment.newInstance();
        fragments.add(mineFragment);
    }

    @Override
    protected void initView() {
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.year).setOnClickListener(this);
        findViewById(R.id.shop).setOnClickListener(this);
        findViewById(R.id.mine).setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        for (BaseFragment fragment : fragments) {
            // Each fragment gets this activity as its resize listener so it can show or hide the
            // tab strip through onShrink and onEnlarge.
            fragment.setOnResizeListener(this);
        }
    }

    // The selected tab is shown by disabling its views; all others stay enabled
    private void selectTab(int position) {
        // For position 1, child 1 is disabled and children 0, 2 and 3 are enabled.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View view = tabLayout.getChildAt(i);
            setViewEnabled(view, position != i);
        }
    }

    private void setChildrenEnabled(ViewGroup viewGroup, boolean enable) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            setViewEnabled(view, enable);
        }
    }

    private void setViewEnabled(View view, boolean enable) {
        // Recurses through nested groups so only leaf views get setEnabled, letting a tab made of
        // icon and label change state together.
        if (view instanceof ViewGroup) {
            setChildrenEnabled((ViewGroup) view, enable);
        } else {
            view.setEnabled(enable);
        }
    }


    @Override
    protected void initListener() {
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter starts on page 0, so the strip is set to match without waiting for
        // onPageSelected.
        selectTab(0);
        initLocation();
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // High accuracy mode with a fix every 5000 ms and no address lookup; the client only
        // starts requesting in onStart.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setInterval(5000);
        locationOption.setNeedAddress(false);
        locationClient.setLocationOption(locationOption);
    }

    @Override
    protected void onViewClicked(int id) {
        switch (id) {
            case R.id.home:
                // Switching without animation still fires onPageSelected, which updates the tab
                // strip.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.year:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.shop:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.mine:
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int spotId = intent.getIntExtra("spotId", -1);
            // Only an intent carrying a spot id moves to the home page and tells homeFragment
            // which spot to select.
            if (spotId != -1) {
                viewPager.setCurrentItem(0, false);
                homeFragment.onSpotSelected(spotId);
            }
        }
    }

    // Exit only when back is pressed twice within two seconds
    @Override
    public void onBackPressed() {
        BaseFragment baseFragment = fragments.get(viewPager.getCurrentItem());
        // When the current fragment handles the press itself, it is not passed on here.
        if (!baseFragment.onBackPressed()) {
            // First press sets exitPending and schedules exitRunnable for 2000 ms later; a second
            // press before it runs cancels it and exits, while a later one starts the cycle again.
            if (exitPending) {
                handler.removeCallbacks(exitRunnable);
                super.onBackPressed();
            } else {
                exitPending = true;
                showToast("再按一次退出");
                handler.postDelayed(exitRunnable, 2000);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the strip in step whether the page changed by swipe or by a tab click.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onShrink() {
        // A fragment leaving its enlarged state brings the tab strip back; onEnlarge hides it.
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnlarge() {
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers onStart running before initLocation and after onDestroy cleared
        // the client.
        if (locationClient != null) {
            locationClient.startLocation();
        }
        // Both sensors stay registered while visible and are unregistered in onStop.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering without a sensor removes this listener from both sensors registered in
        // onStart.
        sensorManager.unregisterListener(this);
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
        if (locationClient != null) {
            // After onDestroy the field is nulled so the onStart and onStop checks skip the
            // released client.
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                // Each reading replaces the array for its sensor, so updateOrientation always uses
                // the latest accelerometer and magnetic values together.
                magneticValues = event.values;
                break;
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values;
                break;
        }
        updateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void updateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // getRotationMatrix returns false when it cannot build a matrix from the current pair of
        // readings, and then no heading is sent.
        if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)) {
            return;
        }
        // getOrientation fills values with azimuth, pitch and roll in radians; only the azimuth at
        // index 0 is used.
        SensorManager.getOrientation(R, values);
        handleAzimuth(values);
    }

    // Passes the azimuth in degrees to the fragments, at most every 100 ms
    private void handleAzimuth(float[] values) {
        long currentTimeMillis = System.currentTimeMillis();
        // For readings at 0, 60 and 120 ms after the last send, only the one at 120 ms passes, and
        // lastSensorTime then moves to it.
        if (currentTimeMillis - lastSensorTime >= 100) {
            float x = (float) Math.toDegrees(values[0]);
            lastSensorTime = currentTimeMillis;
            if (homeFragment != null) {
                homeFragment.updateLocationRotation(x);
            }
            if (yearFragment != null) {
                yearFragment.setCompassRotation(x);
            }
        }
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the prebuilt instances; the FragmentManager may instead reuse fragments it
            // already holds, which instantiateItem deals with.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the pager reuses its existing fragments, so the fields follow them.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            // A restored fragment never went through initView, so it is put in the list, given the
            // resize listener here and, when it is home or year, stored in the field that location
            // and heading updates use.
            if (fragment != fragments.get(position)) {
                fragments.set(position, fragment);
                fragment.setOnResizeListener(MainActivity.this);
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                } else if (fragment instanceof YearFragment) {
                    yearFragment = (YearFragment) fragment;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always four pages, matching the four tab buttons.
            return fragments.size();
        }
    }

}
