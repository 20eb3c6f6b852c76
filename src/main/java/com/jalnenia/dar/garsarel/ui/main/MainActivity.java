/*
 * Hosts four tab fragments in a ViewPager and keeps the tab bar, the pager, location updates and
 * the compass heading in step. Tab clicks set the pager item without animation, and page changes
 * feed back into selectTab, so the bar follows both paths. A location client and the accelerometer
 * and magnetic sensors run between onStart and onStop. Their readings are pushed to the home and
 * year fragments, whose references the adapter refreshes whenever the pager instantiates them.
 * Back presses go first to the current fragment, then to a two-press exit guard.
 */
package com.jalnenia.dar.garsarel.ui.main;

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
import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.project.common.util.ActivityUtil;
import com.jalnenia.dar.garsarel.App;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.base.BaseFragment;
import com.jalnenia.dar.garsarel.ui.home.HomeFragment;
import com.jalnenia.dar.garsarel.ui.mine.MineFragment;
import com.jalnenia.dar.garsarel.ui.shop.ShopFragment;
import com.jalnenia.dar.garsarel.ui.year.YearFragment;
import com.jalnenia.dar.garsarel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainContract.Presenter> implements MainContract.View, ViewPager
        .OnPageChangeListener, BaseFragment.OnFullScreenListener, SensorEventListener {
    private static final String TAG = "MainActivity";
    private ViewPager vpContent;
    private LinearLayout llTable;
    /**
     * Pager order is home, year, shop, mine; bindClick uses these indexes, and selectTab expects
     * the tab bar's children in the same order.
     */
    private List<BaseFragment> mFragmentList;
    private ViewPagerAdapter mViewPagerAdapter;
    private HomeFragment mHomeFragment;
    private YearFragment mYearFragment;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private SensorManager mSensorManager;
    /**
     * Both arrays start zero-filled so the first sensor event, which sets only one of them, still
     * has a pair to compute with.
     */
    private float[] mMagneticFieldValues = new float[3];
    private float[] mAccelerometerValues = new float[3];

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * The spotId extra is read back in onNewIntent, where -1 means no spot.
     */
    public static void startMainActivity(Context context, int spotId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("spotId", spotId);
        context.startActivity(intent);
    }

    @Override
    protected MainContract.Presenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        vpContent = findViewById(R.id.vp_content);
        // Keeps up to three pages alive on each side of the current one, so with four tabs every
        // fragment stays created while switching.
        vpContent.setOffscreenPageLimit(3);
        llTable = findViewById(R.id.table);
        initFragment();
        // Only the manager is obtained here; the sensor listeners are registered in onStart.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Builds the initial instances; instantiateItem may replace them with fragments the
     * FragmentManager already holds.
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        mHomeFragment = HomeFragment.newInstance();
        mFragmentList.add(mHomeFragment);
        mYearFragment = YearFragment.newInstance();
        mFragmentList.add(mYearFragment);
        ShopFragment shopFragment = ShopFragment.newInstance();
        mFragmentList.add(shopFragment);
        MineFragment mineFragment = MineFragment.newInstance();
        mFragmentList.add(mineFragment);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.year).setOnClickListener(this);
        findViewById(R.id.shop).setOnClickListener(this);
        findViewById(R.id.mine).setOnClickListener(this);
        vpContent.addOnPageChangeListener(this);
    }

    // The selected tab is shown by disabling its views, the others stay enabled
    private void selectTab(int position) {
        // Goes through setViewEnabled, so nested views inside each tab item are toggled too; for
        // example, position 2 disables everything under child 2 and enables everything under
        // children 0, 1 and 3.
        for (int i = 0; i < llTable.getChildCount(); i++) {
            setViewEnabled(llTable.getChildAt(i), position != i);
        }
    }

    private void setGroupEnabled(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            setViewEnabled(child, enabled);
        }
    }

    /**
     * Only leaf views get setEnabled; a ViewGroup itself is never changed, only its descendants.
     */
    private void setViewEnabled(View child, boolean enabled) {
        if (child instanceof ViewGroup) {
            setGroupEnabled((ViewGroup) child, enabled);
        } else {
            child.setEnabled(enabled);
        }
    }

    @Override
    protected void initData() {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(mViewPagerAdapter);
        // The first tab is marked directly here rather than through onPageSelected.
        selectTab(0);
        // Only configures the client; updates start when onStart calls startLocation.
        initLocation();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        // 设置返回地址信息
        mLocationOption.setNeedAddress(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Runs once per location result: a non-zero error code is logged and otherwise ignored, and a
     * successful fix goes to both map fragments when present and to the App instance.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtils.d(TAG, aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
            if (aMapLocation.getErrorCode() == 0) {
                LogUtils.d(TAG, "Latitude = " + aMapLocation.getLatitude());
                LogUtils.d(TAG, "Longitude = " + aMapLocation.getLongitude());
                if (mHomeFragment != null) {
                    mHomeFragment.setLocation(aMapLocation);
                }
                if (mYearFragment != null) {
                    mYearFragment.setLocation(aMapLocation);
                }
                App.getInstance().setAMapLocation(aMapLocation);
            }
        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Tab ids map to pager positions 0 to 3, and false switches without the scroll animation;
     * onPageSelected then updates the tab bar.
     */
    @Override
    protected void bindClick(int id) {
        switch (id) {
            case R.id.home:
                vpContent.setCurrentItem(0, false);
                break;
            case R.id.year:
                vpContent.setCurrentItem(1, false);
                break;
            case R.id.shop:
                vpContent.setCurrentItem(2, false);
                break;
            case R.id.mine:
                vpContent.setCurrentItem(3, false);
                break;
        }
    }

    /**
     * A relaunch carrying spotId jumps to the home page and shows that spot; -1, the default for a
     * missing extra, leaves the current page as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int spotId = intent.getIntExtra("spotId", -1);
            if (spotId != -1) {
                vpContent.setCurrentItem(0, false);
                mHomeFragment.showSpot(spotId);
            }
        }
    }

    /**
     * Serves pages straight from mFragmentList, so the count equals the list size, four.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment the FragmentManager already holds
            // instead of the one from getItem. Writing it back into the list and the fields keeps
            // later calls going to the fragment actually shown.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            // Every page reports full-screen changes to this activity, which hides or shows the
            // tab bar.
            fragment.setOnFullScreenListener(MainActivity.this);
            if (position == 0) {
                mHomeFragment = (HomeFragment) fragment;
            } else if (position == 1) {
                mYearFragment = (YearFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * True during the two seconds after a back press that no fragment consumed.
     */
    private boolean exitPending;
    private Handler mHandler;

    // Exit only when back is pressed twice within two seconds
    @Override
    public void onBackPressed() {
        int currentItem = vpContent.getCurrentItem();
        // A fragment returning true has consumed the press, and the exit guard is left untouched.
        boolean backPress = mFragmentList.get(currentItem).onBackPressed();
        if (!backPress) {
            if (exitPending) {
                // Cancels the pending reset before leaving.
                mHandler.removeCallbacks(exitRunnable);
                moveTaskToBack(true);
                ActivityUtil.exit();
                super.onBackPressed();
            } else {
                exitPending = true;
                showToast("再按一次退出");
                // exitRunnable clears the flag after 2000 ms, so a second press after that starts
                // the cycle again.
                mHandler.postDelayed(exitRunnable, 2000);
            }
        }
    }

    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    public MainActivity() {
        // Handler() binds to the looper of the thread that constructs the activity, so the reset
        // exitRunnable runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void onPageSelected(int i) {
        selectTab(i);
    }

    @Override
    public void onShrink() {
        llTable.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnlarge() {
        llTable.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
        // Both sensors report at SENSOR_DELAY_UI into onSensorChanged.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager
                .SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager
                .SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sensors and location stop while the activity is not visible; onStart registers and
        // starts them again.
        mSensorManager.unregisterListener(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this listener from both sensors registered in onStart.
        mSensorManager.unregisterListener(this);
        if (mLocationClient != null) {
            // Releases the client; nulling it makes the null checks in onStart and onStop skip it
            // afterwards.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the array for the event's sensor is replaced, while the other keeps its last
        // reading; orientation is recomputed from the pair after every event.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                mAccelerometerValues = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mMagneticFieldValues = event.values;
                break;
        }
        calculateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }


    /**
     * Time of the last orientation push in ms; it starts at 0, so the first reading always passes.
     */
    private long mLastTime;
    private static final int TIME = 100;

    private void calculateOrientation() {
        float[] values = new float[3];
        // 3x3 rotation matrix stored as 9 floats.
        float[] rotationMatrix = new float[9];
        // getRotationMatrix returns false when it cannot build a matrix from the readings, and no
        // update is sent then.
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, mAccelerometerValues, mMagneticFieldValues)) {
            return;
        }
        // values[0] is the azimuth in radians, values[1] the pitch and values[2] the roll.
        SensorManager.getOrientation(rotationMatrix, values);
        updateOrientation(values);
    }

    // Passes the azimuth to the fragments at most once every TIME milliseconds
    private void updateOrientation(float[] values) {
        long currentTime = System.currentTimeMillis();
        // Example: a push at 1000 ms blocks a reading at 1050 ms, and the next push goes out at or
        // after 1100 ms; skipped readings are dropped, not queued.
        if (currentTime - mLastTime >= TIME) {
            // Converts radians to degrees, for example π/2 becomes 90; the azimuth falls between
            // -180 and 180.
            float degrees = (float) Math.toDegrees(values[0]);
            mLastTime = currentTime;
            if (mHomeFragment != null) {
                mHomeFragment.setSensorOrientation(degrees);
            }
            if (mYearFragment != null) {
                mYearFragment.setSensorOrientation(degrees);
            }
        }
    }
}
