/*
 * Shows a list of routes fetched through the presenter and draws the selected one on an AMap map
 * view as a textured polyline with one marker per route point, then centres the camera on the
 * first point. initView sets up the map and the list adapter, initData asks the presenter for
 * routes, and updateRoute fills the adapter and selects the first route. The list sits in a locked
 * side drawer: tapping an item only changes the pending choice mTempRoute, and the confirm button
 * commits it through selectRoute, which sets mSelectRoute and redraws the map. The activity
 * forwards its lifecycle calls to the MapView.
 */
package com.jalnenia.dar.garsarel.ui.route;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.Route;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.RoutePointView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends BaseActivity<RouteContract.Presenter> implements RouteContract.View {
    private ListView lvRouteList;
    private LvCommonAdapter<Route> mAdapter;
    /**
     * Pending choice in the drawer list. The adapter highlights the row whose id matches it, and
     * it becomes the shown route only when the confirm button is pressed.
     */
    private Route mTempRoute;
    /**
     * Route currently drawn on the map. selectRoute returns early when asked for this same object,
     * so confirming an unchanged choice does not redraw.
     */
    private Route mSelectRoute;

    private TextView tvRouteTitle;
    private DrawerLayout mDrawerLayout;
    private RelativeLayout rightLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route;
    }


    private AMap aMap;
    private MapView mMapView;
    /**
     * Zoom used by selectRoute's camera, together with a tilt of 70 and a bearing of 0.
     */
    private final static float DEFAULT_ZOOM = 19;

    /**
     * Starts this screen with no extras.
     */
    public static void startRouteActivity(Context context) {
        context.startActivity(new Intent(context, RouteActivity.class));
    }

    @Override
    protected RouteContract.Presenter createPresenter() {
        return new RoutePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        mMapView = findViewById(R.id.map_view);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        tvRouteTitle = findViewById(R.id.route_title);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed so the drawer cannot be swiped open; it opens only through the
        // switch_route button in bindClick.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        rightLayout = findViewById(R.id.right_layout);
        // From API 21 on, the drawer content is padded down by the status bar height, the same as
        // the title bar in initTitle.
        if (Build.VERSION.SDK_INT >= 21) {
            rightLayout.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }


        lvRouteList = findViewById(R.id.lv_route_list);
        mAdapter = new LvCommonAdapter<Route>(this, R.layout.item_route_list) {

            @Override
            protected void convert(ViewHolder holder, Route t, int position) {
                GlideUtils.loadImage(RouteActivity.this, t.getImg_url(), R.mipmap.img_default_1_1,
                        (ImageView) holder.getView(R.id.route_image));
                holder.setText(R.id.route_area_name, t.getArea_name());
                holder.setText(R.id.route_name, t.getName());
                // The highlight compares ids rather than references, so a row stays highlighted
                // even when the adapter holds a different Route object with the same id.
                if (mTempRoute != null && t.getId() == mTempRoute.getId()) {
                    holder.setBackgroundColor(R.id.route_select, 0xffffc226);
                } else {
                    holder.setBackgroundRes(R.id.route_select, R.color.color_transparent);
                }
            }
        };
        lvRouteList.setAdapter(mAdapter);
    }

    private void initTitle() {
        View titleBar = findViewById(R.id.title_bar);
        if (Build.VERSION.SDK_INT >= 21) {
            titleBar.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
        // The activity itself is the listener; the click is handled in bindClick under
        // action_bar_back.
        findViewById(R.id.action_bar_back).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        lvRouteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the pending choice changes here, and the map is left as it is.
                // notifyDataSetChanged re-runs convert so that the highlight moves to the tapped
                // row.
                mTempRoute = mAdapter.getItem(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.switch_route).setOnClickListener(this);
        findViewById(R.id.determine_switch).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getRoute();
    }

    @Override
    protected void bindClick(int viewId) {
        switch (viewId) {
            case R.id.action_bar_back:
                onBackPressed();
                break;
            case R.id.switch_route:
                // The pending choice is reset to the shown route each time the drawer opens, so an
                // unconfirmed tap from an earlier opening is discarded.
                mTempRoute = mSelectRoute;
                mAdapter.notifyDataSetChanged();
                mDrawerLayout.openDrawer(rightLayout);
                break;
            case R.id.determine_switch:
                // Commits the pending choice; selectRoute does nothing if it is the route already
                // shown.
                selectRoute(mTempRoute);
                mDrawerLayout.closeDrawer(rightLayout);
                break;
        }
    }

    private void drawRoute(Iterable<LatLng> latLngs) {
        PolylineOptions polylineOptions = new PolylineOptions();
        // The line is drawn with a tiled texture image instead of a colour, and round joins soften
        // its corners.
        polylineOptions.width(100);
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.map_alr));
        polylineOptions.setUseTexture(true);
        polylineOptions.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        polylineOptions.addAll(latLngs);
        aMap.addPolyline(polylineOptions);
    }

    private void drawMarker(ArrayList<MarkerOptions> markerOptionsList) {
        // false keeps the camera where it is; selectRoute positions the camera itself afterwards.
        aMap.addMarkers(markerOptionsList, false);
    }

    /**
     * The marker icon is a RoutePointView rendered to a bitmap and labelled with the point and its
     * list index. Returns null for a null point or for a gps value that is not a two-element list,
     * and getMarkerOptions skips those.
     */
    private MarkerOptions point2MarkerOptions(Route.RoutePoint point, int index) {
        if (point == null)
            return null;

        RoutePointView view = new RoutePointView(RouteActivity.this);
        view.setRoutePoint(point, index);

        LatLng latLng = list2LatLng(point.getGps());
        if (latLng == null)
            return null;
        // Anchor (.5, .7) puts the icon's horizontal centre, at 70% of its height, on the
        // coordinate.
        return new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromView(view))
                .anchor(.5f, .7f)
                .draggable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each activity lifecycle call is passed on to the MapView, which depends on them to
        // manage its rendering.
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

    @Override
    public void updateRoute(List<Route> data) {
        // A null or empty result shows a toast and leaves the list and the map unchanged.
        if (data == null || data.size() == 0) {
            toast("暂无数据");
        } else {
            mAdapter.update(data);
            // The first route is drawn straight away, so the map is never blank after a successful
            // load.
            selectRoute(data.get(0));
        }
    }

    private void selectRoute(Route route) {
        // The check compares references, not ids. A freshly fetched list holds new objects, so the
        // same route fetched again is redrawn.
        if (route == mSelectRoute)
            return;
        tvRouteTitle.setText(route.getTitle());
        mSelectRoute = route;
        mAdapter.notifyDataSetChanged();
        // Clears every polyline and marker of the previous route before the new one is drawn.
        aMap.clear();
        Iterable<LatLng> latLngs = getLine(route.getRoute());
        if (latLngs != null)
            drawRoute(latLngs);
        List<Route.RoutePoint> points = route.getPoint();
        ArrayList<MarkerOptions> markerOptions = getMarkerOptions(points);
        if (markerOptions != null)
            drawMarker(markerOptions);

        // the camera is centred on the first point, so there is nothing to move to without one
        if (points == null || points.size() == 0)
            return;
        LatLng latLng = list2LatLng(points.get(0).getGps());
        if (latLng == null)
            return;
        // CameraPosition takes target, zoom, tilt and bearing: zoom 19, tilted 70 degrees, facing
        // north.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, DEFAULT_ZOOM, 70, 0));
        aMap.moveCamera(cameraUpdate);
    }

    private ArrayList<MarkerOptions> getMarkerOptions(List<Route.RoutePoint> points) {
        if (points == null || points.size() == 0)
            return null;
        ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
        MarkerOptions markerOptions;
        // i is the point's position in the full list, so skipped points leave gaps in the
        // numbering. For example, points [A, null, C] give markers with index 0 and 2.
        for (int i = 0; i < points.size(); i++) {
            markerOptions = point2MarkerOptions(points.get(i), i);
            if (markerOptions != null)
                markerOptionsList.add(markerOptions);
        }
        // Can be empty if every point is rejected; it is still passed to drawMarker.
        return markerOptionsList;
    }

    private Iterable<LatLng> getLine(List<List<Double>> latLngs) {
        if (latLngs == null || latLngs.size() == 0)
            return null;
        List<LatLng> latLngList = new ArrayList<>();
        LatLng latLng;
        for (List<Double> doubles : latLngs) {
            latLng = list2LatLng(doubles);
            if (latLng != null)
                latLngList.add(latLng);
        }
        // Invalid coordinates are dropped, so the line joins their neighbours directly. For
        // example, [[lng,lat],[x],[lng,lat]] yields a two-point line.
        return latLngList;
    }

    // input is [longitude, latitude] in GPS coordinates, converted to the map's coordinate system
    private LatLng list2LatLng(List<Double> doubles) {
        if (doubles == null || doubles.size() != 2)
            return null;
        // LatLng takes latitude first, so the two indices are swapped.
        LatLng sourceLatLng = new LatLng(doubles.get(1), doubles.get(0));
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is closed;
        // the title's back button goes through here too.
        if (mDrawerLayout.isDrawerOpen(rightLayout)) mDrawerLayout.closeDrawer(rightLayout);
        else super.onBackPressed();
    }


}
