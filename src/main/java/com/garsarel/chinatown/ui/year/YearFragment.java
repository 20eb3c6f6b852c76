/*
 * Shows year positions (YearPos items) on an area map or in a tabbed list, and lets the user
 * switch category from a table panel or by swiping pages. Every category choice goes through
 * selectType. For the last two types it launches another activity. For the others it syncs the
 * pager and table and asks the presenter to load, and the presenter answers through showPosList,
 * showAreaInfo and showMapFile. Location updates from the host are converted, checked against the
 * bounds stored by showAreaInfo and drawn as a marker, with compass rotation applied separately.
 * List pages share indexes with YEAR_TYPES, so page positions are used directly as type indexes.
 */
package com.garsarel.chinatown.ui.year;

import android.graphics.PointF;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.garsarel.chinatown.R;
import com.garsarel.chinatown.base.BaseFragment;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.AreaInfo;
import com.garsarel.chinatown.bean.Facility;
import com.garsarel.chinatown.bean.Spot;
import com.garsarel.chinatown.bean.YearPos;
import com.garsarel.chinatown.bean.YearType;
import com.garsarel.chinatown.util.CoordinateUtil;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.featured.FeaturedListActivity;
import com.garsarel.chinatown.ui.route.RouteActivity;
import com.garsarel.chinatown.ui.search.year.YearSearchActivity;
import com.garsarel.chinatown.ui.widget.ItemClickListener;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.SelectYearPosListView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.ui.widget.YearTableView;
import com.garsarel.chinatown.ui.widget.panel.OnPanelStateListener;
import com.garsarel.chinatown.ui.widget.map.AreasMap;
import com.garsarel.chinatown.ui.widget.map.AreasMap.AreaMapListener;
import com.garsarel.chinatown.ui.widget.map.LocationView;
import com.garsarel.chinatown.ui.widget.map.MapView;
import com.garsarel.chinatown.ui.year.contract.YearPresenter;
import com.garsarel.chinatown.ui.year.contract.YearView;
import com.garsarel.chinatown.ui.year.info.YearPosInfoActivity;
import com.garsarel.chinatown.ui.year.list.ListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YearFragment extends BaseFragment implements NetworkErrorView.OnReloadListener, YearView {
    /**
     * Order matters: the first six types each get a list page in this order, and "route" and
     * "featured" must stay last because they have no page while page positions index straight into
     * this list.
     */
    private static final List<YearType> YEAR_TYPES = new ArrayList<YearType>() {
        {
            add(new YearType("food"));
            add(new YearType("activity"));
            add(new YearType("shopping"));
            add(new YearType("show"));
            add(new YearType("communicate"));
            add(new YearType("casual"));
            add(new YearType("route"));
            add(new YearType("featured"));
        }
    };

    private AreasMap areaMapView;
    private SelectYearPosListView posListView;
    private YearTableView tableView;
    private View locationButton;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<ListFragment> listFragments;
    private LocationView locationView;
    private View mapContent;
    private View listContent;

    private List<Double> maxBounds;
    private List<Double> minBounds;

    // the current compass rotation of locationView
    private float compassRotation;

    /**
     * One listener serves both slide panels and tells them apart by identity; it keeps the
     * location button clear of the type table and restores the table when the position picker
     * reappears.
     */
    private OnPanelStateListener slideStateListener = new OnPanelStateListener() {
        @Override
        public void onPanelShown(View panel) {
            // Reshowing the position picker brings the table back, undoing the GONE set in
            // onYearPosSelected.
            if (panel == posListView) {
                tableView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSlide(View panel, float slideOffset) {

        }

        @Override
        public void onCollapsed(View panel) {
            if (panel == tableView) {
                Logger.debug("YearFragment", "onCollapsed()");
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // With the table collapsed, a 55dp bottom margin keeps the location button just
                // above it.
                lp.setMargins(0, 0, DensityUtil.dp2px(16), DensityUtil.dp2px(55));
                locationButton.setLayoutParams(lp);
            }
        }

        @Override
        public void onExpanded(View panel) {
            if (panel == tableView) {
                Logger.debug("YearFragment", "onExpanded()");
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                // The expanded table is taller, so the button is lifted to a 141dp bottom margin.
                lp.setMargins(0, 0, DensityUtil.dp2px(16), DensityUtil.dp2px(141));
                locationButton.setLayoutParams(lp);
            }
        }
    };

    private AreaMapListener areaMapListener = new AreaMapListener() {

        @Override
        public void onSpotsSelected(List<Spot> spots) {

        }

        // Null or empty selections do nothing; several positions open the picker panel with the
        // table hidden, while a single one opens its detail screen directly.
        @Override
        public void onYearPosSelected(List<YearPos> list) {
            if (list == null || list.size() == 0)
                return;

            if (list.size() > 1) {
                posListView.setYearPosList(list);
                posListView.collapse();
                tableView.setVisibility(View.GONE);
            }
            else {
                YearPos pos = list.get(0);
                YearPosInfoActivity.startYearPosInfoActivity(getContext(), pos.getId());
            }
        }


        @Override
        public void onFacilitySelected(Facility facility) {

        }
    };

    public static YearFragment newInstance() {
        return new YearFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_year;
    }

    /**
     * Typed factory that createPresenter delegates to; the resulting presenter is later cast to
     * YearPresenter wherever it is used.
     */
    protected YearPresenter detachPresenter() {
        return new YearPresenterImpl();
    }

    @Override
    protected BasePresenter createPresenter() {
        return detachPresenter();
    }


    @Override
    protected void initView(View rootView) {
        setupTitlePadding();
        areaMapView = ((MapView) findView(R.id.map_view)).getAreasMap();
        locationView = (LocationView) findView(R.id.location_view);
        listContent = findView(R.id.content_list);
        mapContent = findView(R.id.content_map);
        tabLayout = (TabLayout) findView(R.id.view_pager_tab);
        viewPager = (ViewPager) findView(R.id.view_pager_content);
        // With eight types this is 5, so besides the current page all other five of the six list
        // pages stay alive and are not recreated when swiping.
        viewPager.setOffscreenPageLimit(YEAR_TYPES.size() - 3);
        // Must run after viewPager and tabLayout are found, since it gives them their adapter and
        // tabs.
        setupViewPager();
        tableView = (YearTableView) findView(R.id.year_table_view);
        tableView.setTypeList(YEAR_TYPES);
        posListView = (SelectYearPosListView) findView(R.id.select_year_pos_list_view);
        locationButton = findView(R.id.map_location);
    }

    /**
     * On Lollipop and later both title bars are padded by the status bar height so their content
     * starts below it; older versions keep the layout's padding.
     */
    private void setupTitlePadding() {
        View title1 = findView(R.id.title_map);
        View title2 = findView(R.id.title_list);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            title1.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
            title2.setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * Builds one ListFragment per type that has a list, skipping route and featured, which gives
     * six pages in the same order as the first six types.
     */
    private void setupViewPager() {
        listFragments = new ArrayList<>();
        for (YearType type : YEAR_TYPES) {
            if (type.getType().equals("route")
                    || type.getType().equals("featured"))
                continue;

            ListFragment listFragment = ListFragment.newInstance();
            listFragment.setOnResizeListener(this);
            listFragments.add(listFragment);
        }

        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs take their labels from the adapter's getPageTitle; scrollable mode lets the six
        // tabs scroll instead of being squeezed to the screen width.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    @Override
    protected void initListener() {
        // These clicks come back to the fragment through onViewClicked.
        locationButton.setOnClickListener(this);
        findView(R.id.show_list).setOnClickListener(this);
        findView(R.id.show_map).setOnClickListener(this);
        findView(R.id.search_list).setOnClickListener(this);
        findView(R.id.search_map).setOnClickListener(this);
        tableView.setOnSelectListener(new YearTableView.OnSelectListener() {
            @Override
            public void onYearTypeSelected(YearType yearType) {
                selectType(yearType);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The position maps straight into YEAR_TYPES, which holds because only the last two
            // types lack pages; since the pager is already on that page, selectType only marks the
            // table and reloads.
            @Override
            public void onPageSelected(int position) {
                YearType type = YEAR_TYPES.get(position);
                selectType(type);
            }

        });

        areaMapView.setAreaMapListener(areaMapListener);
        posListView.setOnItemClickListener(new ItemClickListener<YearPos>() {
            @Override
            public void onItemClick(YearPos yearPos) {
                YearPosInfoActivity.startYearPosInfoActivity(getContext(), yearPos.getId());
                posListView.hide();
            }
        });

        // The same listener instance is shared with the table below.
        posListView.setOnStateChangedListener(slideStateListener);
        tableView.setOnStateChangedListener(slideStateListener);
    }

    @Override
    protected void initData() {

    }

    /**
     * Selects the first type, which syncs pager and table and requests its list, and only then
     * asks the presenter for its default data.
     */
    @Override
    protected void lazyLoad() {
        selectType(YEAR_TYPES.get(0));

        ((YearPresenter) presenter).loadDefault();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.show_list:
                listContent.setVisibility(View.VISIBLE);
                mapContent.setVisibility(View.GONE);
                break;
            case R.id.show_map:
                listContent.setVisibility(View.GONE);
                mapContent.setVisibility(View.VISIBLE);
                break;
            case R.id.map_location:
                // locationView is visible only after updateLocation found the user inside the area
                // bounds, so centering happens only then; otherwise a toast tells the user they
                // are outside the current area.
                if (locationView.getVisibility() == View.VISIBLE)
                    areaMapView.centerOnLocation();
                else
                    toast("您不在当前景区");
                break;
            case R.id.search_list:
            case R.id.search_map:
                YearSearchActivity.startYearSearchActivity(getContext());
                break;
        }
    }

    /**
     * route and featured only open their own activities and leave page and table untouched; any
     * other type jumps the pager without animation, marks the table and asks the presenter to load
     * it. Example: "shopping" has index 2, and 6 pages > 2, so the pager moves to page 2 unless it
     * is already there.
     */
    private void selectType(YearType type) {
        switch (type.getType()) {
            case "route":
                RouteActivity.startRouteActivity(getContext());
                break;
            case "featured":
                FeaturedListActivity.startFeaturedListActivity(getContext());
                break;
            default:
                int position = YEAR_TYPES.indexOf(type);
                // The count check keeps the pager from being sent to a position it has no page
                // for.
                if (pagerAdapter.getCount() > position
                        && viewPager.getCurrentItem() != position)
                    viewPager.setCurrentItem(position, false);

                tableView.selectYearType(type);

                ((YearPresenter) presenter).loadType(type);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the position picker when the map is shown and the picker is open,
        // returning true to consume the press; otherwise false leaves it to the caller.
        if (mapContent.getVisibility() == View.VISIBLE &&
                !posListView.isHidden()) {
            posListView.hide();
            return true;
        }

        return false;
    }

    @Override
    public void showPosList(List<YearPos> posList) {

        // The same list feeds the map markers and the current list page, which matches the loaded
        // type because selectType puts the pager on that type's page before loading.
        areaMapView.showYearPos(posList);
        listFragments.get(viewPager.getCurrentItem()).setData(posList);
    }

    @Override
    public void refreshList() {
        // Only the visible page is refreshed; other pages keep their data.
        listFragments.get(viewPager.getCurrentItem()).attachPresenter();
    }

    @Override
    public void resetState() {

    }

    @Override
    public void showAreaInfo(AreaInfo info) {
        // These bounds are what isInArea checks; until this runs they are null and every location
        // counts as outside.
        maxBounds = info.getXmax_ymax();
        minBounds = info.getXmin_ymin();

        areaMapView.showAreaInfo(info);
    }

    @Override
    public void showMapFile(File mapFile) {
        areaMapView.loadMapFile(mapFile);
    }

    /**
     * Locations arriving before initView has set areaMapView are dropped. Otherwise the point is
     * converted with CoordinateUtil, tested against the area bounds, and either mapped to screen
     * coordinates for the marker or the marker is hidden.
     */
    public void updateLocation(AMapLocation aMapLocation) {
        if (areaMapView != null) {
            double[] origin = new double[2];
            origin[0] = aMapLocation.getLatitude();
            origin[1] = aMapLocation.getLongitude();
            double[] location = CoordinateUtil.convert(origin[0], origin[1]);
            if (isInArea(location)) {
                PointF screenLoc = areaMapView.toScreen(location);
                Logger.debug("YearFragment", screenLoc.toString());
                placeLocationView(screenLoc);
                locationView.setVisibility(View.VISIBLE);
            }
            else {
                locationView.setVisibility(View.GONE);
            }
        }
    }

    public void setCompassRotation(float rotation) {
        // only rotate when the change is larger than 5 degrees
        if (locationView == null
                || !(Math.abs(rotation - compassRotation) > 5))
            return;

        // Example: stored 10, new 14 differs by 4 and is ignored; new 16 differs by 6, so the
        // marker rotates and 16 becomes the reference. A difference of exactly 5 is ignored too.
        compassRotation = rotation;
        locationView.setRotation(rotation);
    }

    /**
     * Both bounds must hold two non-zero values, otherwise the answer is false. The location then
     * has to lie within the bounds per component, edges included: with min (10, 20) and max (11,
     * 21), (10.5, 21) is inside and (11.2, 20.5) is outside.
     */
    private boolean isInArea(double[] location) {
        if (maxBounds == null || minBounds == null
                || maxBounds.size() != 2 || minBounds.size() != 2
                || maxBounds.get(0) == 0 || maxBounds.get(1) == 0
                || minBounds.get(0) == 0 || minBounds.get(1) == 0)
            return false;

        return !(location == null || location.length != 2)
                && !(location[0] < minBounds.get(0)) && !(location[0] > maxBounds.get(0))
                && !(location[1] < minBounds.get(1)) && !(location[1] > maxBounds.get(1));
    }

    /**
     * Centres the marker on the point by offsetting half its size: a width of 40 and x of 100 give
     * a left margin of 80. Existing right and bottom margins are kept.
     */
    private void placeLocationView(PointF point) {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(locationView.getLayoutParams());
        lp.setMargins((int) point.x - lp.width / 2, (int) point.y - lp.height / 2, lp.rightMargin, lp.bottomMargin);
        RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(lp);
        locationView.setLayoutParams(prams);
    }


    @Override
    public void onReload() {
        // Retrying re-selects the current page's type, which repeats the presenter load for it.
        int position = viewPager.getCurrentItem();
        selectType(YEAR_TYPES.get(position));
    }

    /**
     * Pages are the list fragments; titles are looked up in YEAR_TYPES by the same position, which
     * is valid for the first six types.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The label is the type's name resource followed by "区".
            return getContext().getResources().getString(YEAR_TYPES.get(position).getNameRes()) + "区";
        }
    }
}
