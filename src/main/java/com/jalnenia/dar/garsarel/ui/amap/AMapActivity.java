/*
 * Shows one location from a YearPosInfoResponse on an AMap map and can hand it to an external
 * navigation app. The response arrives as a Serializable extra from startAMapActivity. onCreate
 * sets up the MapView before initView and initData; these fill the title and address text, convert
 * the GPS point to map coordinates, centre the camera and add a marker drawn from a
 * YearPosAddressView. The navi button opens AMap's app if installed, else Baidu Maps, else shows a
 * toast. The MapView is forwarded the lifecycle callbacks it needs.
 */
package com.jalnenia.dar.garsarel.ui.amap;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.network.bean.YearPosInfoResponse;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.widget.YearPosAddressView;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.utils.NaviUtil;
import com.jalnenia.dar.garsarel.utils.StatusBarCompatKitKat;
import com.jalnenia.dar.garsarel.utils.StatusBarCompatLollipop;
import com.jalnenia.dar.garsarel.utils.SystemUtils;

import java.util.List;

public class AMapActivity extends AppCompatActivity {

    private static final String TAG = "AMapActivity";

    private TitleBar mTitleBar;
    private TextView tvAddressName, tvAddress;

    private MapView mMapView;
    private AMap aMap;
    private YearPosInfoResponse mYearPos;

    /**
     * 启动一个地图界面
     *
     * @param context 上下文
     */
    public static void startAMapActivity(Context context, YearPosInfoResponse response) {
        Intent intent = new Intent(context, AMapActivity.class);
        // Stored under data as a Serializable; initData reads it back with the same key.
        intent.putExtra("data", response);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatusBar(true);
        setContentView(R.layout.activity_amap);
        mMapView = findViewById(R.id.map);
        // The MapView gets the saved state here and needs its onResume, onPause,
        // onSaveInstanceState and onDestroy calls below; getMap is read only after onCreate.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        initView();
        initData();
    }

    private void initView() {
        initTitle();
        tvAddress = (TextView) findViewById(R.id.address);
        tvAddressName = findViewById(R.id.addressName);
        findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navi();
            }
        });
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        mYearPos = (YearPosInfoResponse) getIntent().getSerializableExtra("data");
        // Without data the title, address text and map are left untouched.
        if (mYearPos == null) {
            return;
        }
        mTitleBar.setTitle(mYearPos.getTitle());
        tvAddressName.setText(mYearPos.getAddress_name());
        tvAddress.setText(mYearPos.getAddress());
        List<Double> gps = mYearPos.getGps(); // gps数据
        // Fewer than two values can't give a point, so a toast is shown and the screen closes.
        if (gps == null || gps.size() < 2) {
            Toast.makeText(this, "GPS数据异常", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // gps stores longitude first and latitude second, so [108.94, 34.26] becomes LatLng(34.26,
        // 108.94).
        LatLng sourceLatLng = new LatLng(gps.get(1), gps.get(0));
        // The raw GPS point is converted into the map's own coordinate system so the marker and
        // camera land on the right spot.
        CoordinateConverter converter = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(sourceLatLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        // The camera centres on the converted point at zoom 16 with no tilt or bearing.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(desLatLng, 16, 0, 0));
        aMap.moveCamera(update);
        YearPosAddressView addressView = new YearPosAddressView(this);
        addressView.setYearPos(mYearPos);
        // The address view is rendered into a bitmap and used as a non-draggable marker icon.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(addressView);
        aMap.addMarker(new MarkerOptions().position(desLatLng).icon(descriptor).draggable(false));
    }

    private void navi() {
        // gps is not re-checked here; initData has already closed the screen when it had fewer
        // than two values.
        if (mYearPos == null) {
            return;
        }
        List<Double> gps = mYearPos.getGps();
        boolean autonaviInstall = SystemUtils.isInstallApp(this, "com.autonavi.minimap");
        boolean baiduInstall = SystemUtils.isInstallApp(this, "com.baidu.baidumap");
        LogUtils.d(TAG, "autonaviInstall = " + autonaviInstall);
        LogUtils.d(TAG, "baiduInstall = " + baiduInstall);
        // AMap's app is preferred, then Baidu Maps; both receive the unconverted GPS coordinates,
        // and Baidu is told they are wgs84.
        if (autonaviInstall) {
            NaviUtil.goToAutoNaviActivity(this, "亚米导航", gps.get(1), gps.get(0), mYearPos.getAddress_name(), 1 + "", 2 + "");
        } else if (baiduInstall) {
            NaviUtil.goToBaiduNaviActivity(this, "latlng:" + gps.get(1) + "," + gps.get(0) + "|name:" + mYearPos.getAddress_name(),
                    "driving", "西安", "西安", "西安", "wgs84", null, null);
        } else {
            Toast.makeText(this, "未安装相关导航软件", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void setTranslucentStatusBar(boolean hackStatusBar) {
        // Lollipop and up and KitKat use separate helpers; older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.translucentStatusBar(this, true, hackStatusBar);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompatKitKat.translucentStatusBar(this);
        }
    }
}
