/*
 * Shows one location, passed in through the intent, on an AMap map and offers navigation to it in
 * an installed map app. onCreate sets up the status bar and layout, starts the MapView with the
 * saved state, then initMap reads the extra. initMap converts the raw WGS84 point to the map's
 * coordinate system, centres the camera on it and adds a marker drawn from a custom view. The
 * navigation button hands the unconverted coordinates to the AMap app or, failing that, the Baidu
 * app. Every lifecycle callback is forwarded to the MapView.
 */
package com.garsarel.chinatown.ui.amap;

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
import com.garsarel.chinatown.R;
import com.garsarel.chinatown.util.AppInstallChecker;
import com.garsarel.chinatown.util.KitKatStatusBarHelper;
import com.garsarel.chinatown.util.LollipopStatusBarHelper;
import com.garsarel.chinatown.util.MapNavigator;
import com.garsarel.chinatown.network.bean.YearPosInfoResponse;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.ui.widget.YearPosMarkerView;

import java.util.List;

public class AMapActivity extends AppCompatActivity {

    private MapView mapView;
    private AMap aMap;
    private TitleBar titleBar;
    private TextView addressView;
    private YearPosInfoResponse yearPosInfo;

    /**
     * The info goes under the key "data", which initMap reads back with getSerializableExtra and
     * casts, so the two keys must stay in step.
     */
    public static void startAMapActivity(Context context, YearPosInfoResponse yearPosInfo){
        Intent intent = new Intent(context, AMapActivity.class);
        intent.putExtra("data", yearPosInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(true);

        setContentView(R.layout.activity_amap);
        mapView = (MapView) findViewById(R.id.map);
        // MapView must get onCreate with the saved Bundle before getMap is used; that Bundle is
        // the one filled in onSaveInstanceState below.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        // initViews must run before initMap, because initMap writes to titleBar and addressView.
        initViews();
        initMap();
    }
    private void initViews(){
        initTitleBar();
        addressView = (TextView) findViewById(R.id.address);
        findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNavigation();
            }
        });
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onAction(View view) {
                onBackPressed();
            }
        });
    }

    private void initMap(){
        yearPosInfo = (YearPosInfoResponse) getIntent().getSerializableExtra("data");
        // Without the extra nothing is shown, the map keeps its default camera and startNavigation
        // returns at once.
        if(yearPosInfo != null){
            titleBar.setTitle(yearPosInfo.getTitle());
            // Address and address name are joined with no separator between them.
            addressView.setText(yearPosInfo.getAddress()+yearPosInfo.getAddress_name());
            List<Double> gps = yearPosInfo.getGps();
            // A null list or one with fewer than two values cannot form a point, so the screen
            // shows a toast and closes.
            if(gps == null || gps.size() < 2){
                Toast.makeText(this, "GPS数据异常", Toast.LENGTH_SHORT).show();
                finish();

            }else{
                // The list holds longitude at index 0 and latitude at index 1; for example [108.9,
                // 34.3] becomes LatLng(34.3, 108.9).
                LatLng chinaLatLng = new LatLng(gps.get(1), gps.get(0));

                //将 GPS（WGS84）坐标转换为高德坐标
                CoordinateConverter converter  = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(chinaLatLng);
                // The converted point, not the raw one, is used for both the camera and the
                // marker.
                LatLng desLatLng = converter.convert();

                // Zoom 16 with tilt 0 and bearing 0, centred on the converted point.
                CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition(desLatLng,16,0,0));
                aMap.moveCamera(center);

                YearPosMarkerView markerView = new YearPosMarkerView(this);
                markerView.setYearPos(yearPosInfo);
                // The custom view is rendered into a bitmap for the marker icon; an x anchor of
                // 0.5 centres the icon horizontally over the point.
                BitmapDescriptor mMarker = BitmapDescriptorFactory.fromView(markerView);
                MarkerOptions options = new MarkerOptions().position(desLatLng).icon(mMarker).anchor(0.5f, 0.3478261f).draggable(false);
                aMap.addMarker(options);
            }


        }

    }

    private void startNavigation(){
        if(yearPosInfo == null){
            return;
        }
        List<Double> gps = yearPosInfo.getGps();
        // The AMap app is preferred, and the Baidu app is tried only when AMap is absent.
        boolean hasAMap = AppInstallChecker.isInstalled(this, "com.autonavi.minimap");
        boolean hasBaiMap = AppInstallChecker.isInstalled(this, "com.baidu.BaiduMap");
        if(hasAMap){
            // Unlike the marker, navigation gets the raw WGS84 values, latitude first.
            MapNavigator.openAMapNavi(this, "示例应用",gps.get(1), gps.get(0), yearPosInfo.getAddress_name(), "1", "2");
        }else if(hasBaiMap){
            //使用WGS84坐标系
            String location = "latlng:"+gps.get(1)+","+gps.get(0)+"|name:"+yearPosInfo.getAddress_name();
            // For the example point the location reads latlng:34.3,108.9|name:<address name>, and
            // "wgs84" tells Baidu that the values are unconverted.
            MapNavigator.openBaiduNavi(this, location, "driving", "西安", "西安", "西安", "wgs84", null, null);
        }else{
            Toast.makeText(this, "未安装相关导航软件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This and the next three callbacks pass each lifecycle step on to the MapView, which must see
     * them to manage its own rendering and state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void setStatusBar (boolean alpha){

        // On versions below KitKat the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBarHelper.setStatusBar(this,true,alpha);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBarHelper.setTranslucent(this);
        }

    }
}
