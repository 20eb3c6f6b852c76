/*
 * Shows a map of routes. initData sets up the MapView and places the camera. initListener asks the
 * RoutePresenter to load routes, and the result arrives through updateRoute. updateRoute draws
 * each route as a textured polyline and adds its points as markers. Coordinates arrive as
 * [longitude, latitude] GPS pairs and go through toLatLngs and convertCoordinate before they reach
 * the map. The activity forwards its lifecycle callbacks to the MapView, and aMap must exist
 * before any drawing method runs.
 */
package com.garsarel.chinatown.ui.route;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Route;
import com.garsarel.chinatown.ui.route.contract.RoutePresenter;
import com.garsarel.chinatown.ui.route.contract.RouteView;
import com.garsarel.chinatown.ui.widget.PointMarkerView;
import com.garsarel.chinatown.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends BaseActivity implements RouteView {

    /**
     * Camera target used when the screen opens, at zoom 16, before any route is drawn.
     */
    private static final LatLng DEFAULT_CENTER = new LatLng(34.211197,108.964158);

    private MapView mapView;
    /**
     * Taken from mapView in initData; every drawing method goes through it, so none of them may
     * run before initData.
     */
    private AMap aMap;

    @Override
    protected BasePresenter createPresenter() {
        // BaseActivity keeps the returned object as presenter, which initListener casts back to
        // RoutePresenter.
        return initPresenter();
    }

    /**
     * Needs only a Context; no extras are passed because the routes are loaded by the presenter.
     */
    public static void startRouteActivity(Context from) {
        from.startActivity(new Intent(from, RouteActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route;
    }

    protected RoutePresenter initPresenter() {
        return new RoutePresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        attachPresenter();

        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before getMap is used; the onResume,
        // onPause, onDestroy and onSaveInstanceState forwards below complete its lifecycle.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTER, 16));
        aMap.getUiSettings().setZoomControlsEnabled(false);// 取消控件
    }

    /**
     * Pads the title bar down by the status bar height on Lollipop and later, and sends the back
     * button's clicks to onViewClicked.
     */
    private  void attachPresenter() {
        View titleBar = findViewById(R.id.title_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleBar.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
        findViewById(R.id.action_bar_back).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    /**
     * Starts the route load; the data comes back through updateRoute.
     */
    @Override
    protected void initListener() {
        ((RoutePresenter)presenter).loadRoutes();
    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
        }

    }

    /**
     * 在线路地图上绘制线
     */
    private void drawPolyline(Iterable<LatLng> coordinates) {
        // Draws one 100-wide line textured with the map_alr image; round joins smooth the corners
        // between segments.
        PolylineOptions polylineOpts = new PolylineOptions();
        polylineOpts.width(100);
        polylineOpts.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_alr));
        polylineOpts.setUseTexture(true);
        polylineOpts.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        polylineOpts.addAll(coordinates);
        aMap.addPolyline(polylineOpts);
    }

    private void addMarkers(ArrayList<MarkerOptions> markerOpts) {
        // The false flag keeps the camera where initData put it instead of moving it to the new
        // markers.
        aMap.addMarkers(markerOpts, false);
    }

    /**
     * Returns null when the point is missing or its gps is not a two-number pair, so callers must
     * skip nulls; index is the point's position in the route's list and is handed to
     * PointMarkerView.
     */
    private MarkerOptions createMarker(Route.RoutePoint point, int index) {
        MarkerOptions opt = null;
        if (point != null) {
            PointMarkerView markerView = new PointMarkerView(this);
            markerView.setPoint(point, index);

            LatLng coordinate = convertCoordinate(point.getGps());
            if (coordinate != null) {
                // Anchor 0.5, 0.7 puts the point at the icon's horizontal center, 70% of the way
                // down its height.
                opt = new MarkerOptions()
                        .position(coordinate)
                        .icon(BitmapDescriptorFactory.fromView(markerView))
                        .anchor(0.5F, 0.7F)
                        .draggable(false);
            }
        }
        return opt;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded after super so the map's own resources are released along with the activity.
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
        // Lets MapView write its state into the same bundle that initData later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void updateRoute(List<Route> routes) {
        // A null or empty list draws nothing and only shows a toast.
        if (routes != null && routes.size() != 0) {
            for (Route route : routes) {
                // Routes are drawn one after another without clearing the map, so every route's
                // overlays stay visible together.
                Iterable<LatLng> coordinates = toLatLngs(route.getRoute());
                // 画路线
                if (coordinates != null) {
                    drawPolyline(coordinates);
                }
                List<Route.RoutePoint> pts = route.getPoint();
                // 添加标记
                ArrayList<MarkerOptions> markerOpts = createMarkers(pts);
                if (markerOpts != null) {
                    addMarkers(markerOpts);
                }
            }
        } else {
            toast("暂无数据");
        }
    }

    /**
     * i is the position in points, not in the result, so skipped points leave gaps: points [A,
     * null, C] give markers for A with 0 and C with 2; null or empty input returns null.
     */
    private ArrayList<MarkerOptions> createMarkers(List<Route.RoutePoint> points) {
        ArrayList<MarkerOptions> markerOpts = null;
        if (points != null && points.size() != 0) {
            markerOpts = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                MarkerOptions opt = createMarker(points.get(i), i);
                if (opt != null) {
                    markerOpts.add(opt);
                }
            }
        }
        return markerOpts;
    }


    /**
     * convert GPS coordinate pairs to map latLngs
     */
    private Iterable<LatLng> toLatLngs(List<List<Double>> coordinates) {
        // Null or empty input yields null, which updateRoute skips; otherwise invalid pairs are
        // dropped, so the result can be shorter than the input or even empty.
        ArrayList<LatLng> latLngs = null;
        if (coordinates != null && coordinates.size() != 0) {
            latLngs = new ArrayList<>();
            for (List<Double> coordinate : coordinates) {
                LatLng latLng = convertCoordinate(coordinate);
                if (latLng != null) {
                    latLngs.add(latLng);
                }
            }
        }
        return latLngs;
    }

    /**
     * convert a GPS coordinate pair to a map latLng
     */
    private LatLng convertCoordinate(List<Double> coordinate) {
        LatLng latLng = null;
        // Any size other than two yields null, so a three-number entry is dropped.
        if (coordinate != null && coordinate.size() == 2) {
            // coordinate is [longitude, latitude]
            LatLng source = new LatLng(coordinate.get(1), coordinate.get(0));
            // Example: [108.96, 34.21] becomes LatLng(34.21, 108.96) and is then converted from
            // GPS into the map's coordinate system; a new converter is built for every pair.
            CoordinateConverter converter = new CoordinateConverter(this);
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(source);
            latLng = converter.convert();
        }
        return latLng;
    }
}
