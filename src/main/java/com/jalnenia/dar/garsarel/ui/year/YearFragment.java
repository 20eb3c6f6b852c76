/*
 * Shows year positions both as a tabbed list and on an area map, switching between them with title
 * bar buttons. Picking a type, from the table sheet, a pager swipe or the first showing of the
 * fragment, goes through selectType. It either opens another activity or moves the pager and asks
 * the presenter for that type's positions. Results return through updatePosList or posListError
 * and go to the page the pager currently shows. Device location and sensor heading are pushed in
 * from outside and place and rotate the location marker on the map once the map bounds have
 * arrived.
 */
package com.jalnenia.dar.garsarel.ui.year;

import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.garsarel.base.BaseFragment;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.bean.YearType;
import com.jalnenia.dar.garsarel.ui.featured.FeaturedListActivity;
import com.jalnenia.dar.garsarel.ui.route.RouteActivity;
import com.jalnenia.dar.garsarel.ui.search.year.YearSearchActivity;
import com.jalnenia.dar.garsarel.ui.widget.BaseBottomSheetBehavior;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.OnItemClickListener;
import com.jalnenia.dar.garsarel.ui.widget.SelectYearPosListView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.widget.YearTableView;
import com.jalnenia.dar.garsarel.ui.widget.map.AreasMap;
import com.jalnenia.dar.garsarel.ui.widget.map.LocationView;
import com.jalnenia.dar.garsarel.ui.widget.map.MapView;
import com.jalnenia.dar.garsarel.ui.widget.table.TabLayout;
import com.jalnenia.dar.garsarel.ui.year.info.YearPosInfoActivity;
import com.jalnenia.dar.garsarel.ui.year.list.ListFragment;
import com.jalnenia.dar.garsarel.utils.CoordinateConvert;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YearFragment extends BaseFragment<YearContract.Presenter> implements YearContract.View,
        NetworkErrorView.OnReloadListener {

    private static final String TAG = "YearFragment";
    /**
     * Fixed order of type buttons for the table sheet; "route", "featured" and "ar" open other
     * screens and get no list page, so indexes here do not match pager indexes.
     */
    private static final List<YearType> yearTypeList = new ArrayList<YearType>() {{
        add(new YearType("food"));
        add(new YearType("activity"));
        add(new YearType("shopping"));
        add(new YearType("show"));
        add(new YearType("ar"));
        add(new YearType("free"));
        add(new YearType("route"));
        add(new YearType("featured"));
    }};
    private SelectYearPosListView mSelectYearPosListView;
    private View location;
    private View contentList;
    private View contentMap;
    private TabLayout mTabLayout;
    private ViewPager vpContent;
    private ViewPagerAdapter mViewPagerAdapter;
    private List<ListFragment> mFragmentList;
    private YearTableView mYearTableView;
    private AreasMap mAreasMap;
    private LocationView mLocationView;
    private List<Double> maxXY;
    private List<Double> minXY;
    private float lastX;

    /**
     * Shared by both bottom sheets, so each callback first checks which sheet fired.
     */
    private BaseBottomSheetBehavior.OnStateChangedListener mBottomSheetBehaviorStateChanged = new BaseBottomSheetBehavior.OnStateChangedListener() {
        @Override
        public void onExpanded(View bottomSheet) {
            if (bottomSheet == mYearTableView) {
                LogUtils.d(TAG, "onExpanded()");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) location.getLayoutParams();
                // Expanded table sheet: lift the location button to 141dp above the bottom so it
                // stays clear of the taller sheet; the collapsed case uses 55dp.
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(16), DensityUtil.dip2px(141));
                location.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onCollapsed(View bottomSheet) {
            if (bottomSheet == mYearTableView) {
                LogUtils.d(TAG, "onCollapsed()");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) location.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(16), DensityUtil.dip2px(55));
                location.setLayoutParams(layoutParams);
            }
        }

        @Override
        public void onHide(View bottomSheet) {
            if (bottomSheet == mSelectYearPosListView) {
                // Brings back the table sheet that onYearPosClick hid while the selection list was
                // open.
                mYearTableView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    private AreasMap.OnLoadingListener mapLoadingListener = new AreasMap.OnLoadingListener() {
        @Override
        public void onStart() {
            showLoading("正在加载地图");
        }

        @Override
        public void onError() {
            closeLoading();
        }

        @Override
        public void onCompletion() {
            closeLoading();
        }
    };

    private AreasMap.OnMapPoiClickListener mapPoiClickListener = new AreasMap.OnMapPoiClickListener() {
        @Override
        public void onYearPosClick(List<YearPos> posList) {
            // Several positions under one tap open the selection sheet and hide the table sheet;
            // exactly one goes straight to its info screen; an empty or null list does nothing.
            if (posList == null || posList.size() == 0) {
                return;
            }
            if (posList.size() > 1) {
                mSelectYearPosListView.setYearPosList(posList);
                mSelectYearPosListView.show();
                mYearTableView.setVisibility(View.GONE);
            } else {
                YearPos pos = posList.get(0);
                YearPosInfoActivity.startYearPosInfoActivity(getContext(), pos.getId());
            }
        }

        @Override
        public void onFacilityClick(List<Facility> facilityList) {
        }

        @Override
        public void onSpotClick(List<Spot> spotList) {
        }
    };

    private AreasMap.OnLocationListener mapLocationListener = new AreasMap.OnLocationListener() {
        @Override
        public void updateLocation(PointF pointF) {
            adjustXY(pointF);
        }
    };

    public static YearFragment newInstance() {
        return new YearFragment();
    }

    @Override
    protected YearContract.Presenter createPresenter() {
        return new YearPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_year;
    }

    @Override
    protected void initView(View view) {
        initTitleBar();
        MapView mapView = findViewById(R.id.map_view);
        mAreasMap = mapView.getAreasMap();
        mLocationView = findViewById(R.id.location_view);
        contentList = findViewById(R.id.content_list);
        contentMap = findViewById(R.id.content_map);
        mTabLayout = findViewById(R.id.view_pager_tab);
        vpContent = findViewById(R.id.view_pager_content);
        // Eight types minus three gives a limit of 5, and the pager holds the five remaining list
        // pages, so every page stays loaded rather than being rebuilt on swipe.
        vpContent.setOffscreenPageLimit(yearTypeList.size() - 3);
        initFragment();
        mYearTableView = findViewById(R.id.year_table_view);
        mYearTableView.setTypeList(yearTypeList);
        mSelectYearPosListView = findViewById(R.id.select_year_pos_list_view);
        location = findViewById(R.id.map_location);
    }

    private void initTitleBar() {
        View titleMap = findViewById(R.id.title_map);
        View titleList = findViewById(R.id.title_list);
        // From Lollipop on, both title bars are padded down by the status bar height so their
        // content sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleMap.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
            titleList.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        // Builds one list page per type except "route", "featured" and "ar", in yearTypeList
        // order; the page index is then found by indexOf on this list.
        for (YearType yearType : yearTypeList) {
            if (yearType.getType().equals("route")
                    || yearType.getType().equals("featured") || yearType.getType().equals("ar")) {
                continue;
            }
            ListFragment fragment = ListFragment.newInstance();
            fragment.setType(yearType.getType());
            // Each page reports its reload button back to onReload here.
            fragment.setOnReloadListener(this);
            mFragmentList.add(fragment);
        }
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        vpContent.setAdapter(mViewPagerAdapter);
        mTabLayout.setupWithViewPager(vpContent);
        mTabLayout.setTabMode(0);
    }

    @Override
    protected void initListener() {
        location.setOnClickListener(this);
        findViewById(R.id.show_list).setOnClickListener(this);
        findViewById(R.id.show_map).setOnClickListener(this);
        findViewById(R.id.search_list).setOnClickListener(this);
        findViewById(R.id.search_map).setOnClickListener(this);
        mYearTableView.setOnSelectListener(new YearTableView.OnSelectListener() {
            @Override
            public void onSelect(YearType type) {
                selectType(type.getType());
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager position indexes mFragmentList, not yearTypeList.
                String type = mFragmentList.get(position).getType();
                selectType(type);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mAreasMap.setOnLoadingListener(mapLoadingListener);
        mAreasMap.setOnMapPoiClickListener(mapPoiClickListener);
        mAreasMap.setOnLocationListener(mapLocationListener);
        mSelectYearPosListView.setOnItemClickListener(new OnItemClickListener<YearPos>() {
            @Override
            public void onItemClick(YearPos data) {
                YearPosInfoActivity.startYearPosInfoActivity(getContext(), data.getId());
                mSelectYearPosListView.hide();
            }
        });
        mSelectYearPosListView.setOnStateChangedListener(mBottomSheetBehaviorStateChanged);
        mYearTableView.setOnStateChangedListener(mBottomSheetBehaviorStateChanged);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // Loads the first type, "food", as soon as the fragment is first shown, then requests the
        // map; positions and map data arrive separately.
        selectType(yearTypeList.get(0).getType());
        mPresenter.getMap();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected void bindClick(int id) {
        switch (id) {
            case R.id.show_list:
                contentList.setVisibility(View.VISIBLE);
                contentMap.setVisibility(View.GONE);
                break;
            case R.id.show_map:
                contentList.setVisibility(View.GONE);
                contentMap.setVisibility(View.VISIBLE);
                break;
            case R.id.map_location:
                // The location view is only visible while the last fix fell inside the map bounds,
                // so that also decides between centring the map and the toast.
                if (mLocationView.getVisibility() == View.VISIBLE) {
                    mAreasMap.move2Location();
                } else {
                    toast("您不在当前景区");
                }
                break;
            case R.id.search_list:
            case R.id.search_map:
                YearSearchActivity.startYearSearchActivity(getContext());
                break;
        }
    }

    private void selectType(String type) {
        // "route", "featured" and "ar" only launch other screens and never touch the pager or the
        // presenter.
        switch (type) {
            case "route":
                RouteActivity.startRouteActivity(getContext());
                break;
            case "featured":
                FeaturedListActivity.startFeaturedListActivity(getContext());
                break;
            case "ar":
                // Opens the AR project only when a network connection is present; otherwise shows
                // the network error string.
                if (Util.isNetworkConnected(getContext())) {
                    NativeUnityBridge.openARProject(getActivity(), "cjstx5", "native", null);
                } else {
                    CustomToast.show(getResources().getString(R.string.dialog_tip_net_error), 0);
                }
                break;
            default:
                int position = indexOf(type);
                // Skips a type with no page (index -1) and skips a page that is already current.
                // When onPageSelected calls back in here, the page is already current, so it does
                // not set it again.
                if (position >= 0 && mViewPagerAdapter.getCount() > position
                        && vpContent.getCurrentItem() != position) {
                    vpContent.setCurrentItem(position, false);
                }
                mYearTableView.select(type);
                // The result is delivered to whatever page is current when it arrives; see
                // updatePosList.
                mPresenter.getPosList(type);
                break;
        }
    }

    /**
     * Linear search by type string; pages whose type is still null are skipped, and -1 means no
     * page.
     */
    private int indexOf(String type) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            String cls = mFragmentList.get(i).getType();
            if (cls == null) {
                continue;
            }
            if (cls.equals(type)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to close an open selection sheet while the map is showing;
        // otherwise it returns false.
        if (contentMap.getVisibility() == View.VISIBLE) {
            if (!mSelectYearPosListView.isHide()) {
                mSelectYearPosListView.hide();
                return true;
            }
        }
        return false;
    }

    @Override
    public void updatePosList(List<YearPos> posList) {
        // The same list feeds both the map markers and the current pager page, so the page must
        // match the type that was requested.
        mAreasMap.setYearPos(posList);
        mAreasMap.move2Location();
        mFragmentList.get(vpContent.getCurrentItem()).posList(posList);
    }

    @Override
    public void posListError() {
        mFragmentList.get(vpContent.getCurrentItem()).networkError();
    }

    @Override
    public void mapInfoError() {

    }

    @Override
    public void setMapInfo(AreaInfo areaInfo) {
        // Stores the area bounds used by checkLocation; until this runs every location fix is
        // rejected.
        maxXY = areaInfo.getXmax_ymax();
        minXY = areaInfo.getXmin_ymin();
        mAreasMap.setMapData(areaInfo);
    }

    @Override
    public void setMapFile(File file) {
        mAreasMap.setMapFile(file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setLocation(AMapLocation location) {
        if (mAreasMap != null) {
            // AMap fixes are converted with gcj2WGSExactly before the bounds check and before
            // being placed on the map.
            double[] latLong = CoordinateConvert.gcj2WGSExactly(location.getLatitude(), location.getLongitude());
            if (checkLocation(latLong)) {
                // Inside the bounds, the map returns the screen point for the fix, and the marker
                // is centred there and shown; outside, the marker is hidden.
                PointF pointF = mAreasMap.showLocation(latLong);
                LogUtils.d(TAG, pointF.toString());
                adjustXY(pointF);
                mLocationView.setVisibility(View.VISIBLE);
            } else {
                mLocationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ignores heading changes of 5 degrees or less to avoid jitter. lastX starts at 0, so with
     * lastX 10 an input of 14 is dropped, while 16 rotates the marker and becomes the new lastX.
     */
    public void setSensorOrientation(float x) {
        if (mLocationView == null) {
            return;
        }
        // Written as a negated comparison, so a NaN heading also returns here.
        if (!(Math.abs(x - lastX) > 5)) {
            return;
        }
        lastX = x;
        mLocationView.setRotation(x);
    }

    /**
     * Both bounds must hold exactly two values with no zero, read as bounds not set. Index 0 is
     * compared with latitude and index 1 with longitude. With min (30.0, 120.0) and max (30.5,
     * 120.5), the fix (30.2, 120.3) is accepted and (31.0, 120.3) is rejected.
     */
    private boolean checkLocation(double[] latLong) {
        if (maxXY == null || minXY == null) {
            return false;
        }
        if (maxXY.size() != 2 || minXY.size() != 2) {
            return false;
        }
        if (maxXY.get(0) == 0.0 || maxXY.get(1) == 0.0) {
            return false;
        }
        if (minXY.get(0) == 0.0 || minXY.get(1) == 0.0) {
            return false;
        }
        if (latLong == null || latLong.length != 2) {
            return false;
        }
        return !(latLong[0] < minXY.get(0) || latLong[0] > maxXY.get(0)
                || latLong[1] < minXY.get(1) || latLong[1] > maxXY.get(1));
    }

    /**
     * Centres the marker on the point by subtracting half its size: a 40px wide view at x 200 gets
     * a left margin of 180. The right and bottom margins are set to minus its own size. This
     * relies on the view having fixed pixel width and height, not a match or wrap constant.
     */
    private void adjustXY(PointF pointF) {
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(mLocationView.getLayoutParams());
        marginParams.setMargins((int) pointF.x - marginParams.width / 2,
                (int) pointF.y - marginParams.height / 2, -marginParams.width, -marginParams.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
        mLocationView.setLayoutParams(layoutParams);
    }

    /**
     * Re-selects the current page's type, which reruns the presenter request for it.
     */
    @Override
    public void onReload() {
        int i = vpContent.getCurrentItem();
        selectType(mFragmentList.get(i).getType());
    }


    /**
     * Pages come straight from mFragmentList, so the adapter must be created after that list is
     * filled.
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
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Looks up the type's name resource and appends "区".
            return getContext().getResources()
                    .getString(YearType.getTypeNameRes(mFragmentList.get(position).getType())) + "区";
        }
    }

}
