/*
 * Runs an indoor map screen. It loads a building's floor map and tracks the device's indoor
 * position. The user picks a start and an end POI from search, a map tap, the AR screen or the
 * current position, and a route is planned and listed as a route book. Guidance then follows
 * either real location fixes or a replay of the planned points fed in as fixes. Work starts only
 * once all four runtime permissions are held, when init wires the views, map layers and every map
 * and router callback. The fields from, to, here, selected and isStart are shared by all these
 * paths, and each endpoint change is posted as a NAV message to WRHandler, which redraws both
 * markers and calls startNav; when the start lies on another floor, startNav loads that floor and
 * planGuide waits for onMapLoadOver through doPlanGuideWhenLoadOver.
 */
package com.veltara.mapkit;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.veltara.mapkit.adapter.RouterBookAdapter;
import com.veltara.mapkit.api.Api;
import com.veltara.mapkit.api.ToursCallBack;
import com.veltara.mapkit.api.ToursData;
import com.veltara.mapkit.model.BaseRouteNode;
import com.veltara.mapkit.model.DiyRouteGuide;
import com.veltara.mapkit.model.DiyRouteNode;
import com.veltara.mapkit.model.PoiArray;
import com.veltara.mapkit.utils.DIYMath;
import com.veltara.mapkit.utils.TipsToast;
import com.veltara.mapkit.view.BottomWheelFragment;
import com.veltara.mapkit.view.CompassView;
import com.veltara.mapkit.view.MyScrollerView;
import com.veltara.mapkit.view.UISimpleDrawer;
import com.veltara.mapkit.view.loopview.OnBottomDialogClickListner;
import com.veltara.mapkit.view.loopview.OnStringItemListener;
import com.rtm.common.model.BuildingInfo;
import com.rtm.common.model.Floor;
import com.rtm.common.model.POI;
import com.rtm.common.model.RMLocation;
import com.rtm.core.XunluMap;
import com.rtm.core.model.Location;
import com.rtm.core.model.NavigatePoint;
import com.rtm.core.model.RMBuildDetail;
import com.rtm.core.utils.BitmapUtils;
import com.rtm.core.utils.Handlerlist;
import com.rtm.core.utils.RMathUtils;
import com.rtm.core.utils.Utils;
import com.rtm.frm.nmap.MapView;
import com.rtm.frm.nmap.MarkerLayer;
import com.rtm.frm.nmap.RouteLayer;
import com.rtm.frm.nmap.entry.Marker;
import com.rtm.frm.nmap.entry.RouteNode;
import com.rtm.frm.nmap.ifs.OnGuidePathPlanCallBack;
import com.rtm.frm.nmap.ifs.OnMapLoadCallBack;
import com.rtm.frm.nmap.ifs.OnMapModeChangedCallBack;
import com.rtm.frm.nmap.ifs.OnMapStatusChangedCallBack;
import com.rtm.frm.nmap.ifs.OnMapTouchCallBack;
import com.rtm.frm.nmap.ifs.OnNavigateChangeCallBack;
import com.rtm.frm.nmap.ifs.OnPoiSelectedCallBack;
import com.rtm.location.LocationApp;
import com.rtm.location.utils.RMLocationListener;
import com.rtm.net.RMBuildDetailUtil;
import com.rtmap.libnar.ArHomeActivity;
import com.rtmap.libnar.entity.TourPOI;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the location listener so onReceiveLocation gets fixes between onStart and onStop, and
 * the click listener so every registered button lands in onClick, which branches on the view id.
 */
public class RTMapHomeActivity extends AppCompatActivity implements RMLocationListener,
        View.OnClickListener {
    /**
     * Shared by the search screen and by the start/end POI selector. onActivityResult tells these
     * results apart by their extras, not by this code.
     */
    private static final int REQ_CODE_SEARCH = 101;
    /**
     * Request code for the AR screen, whose result may carry a new building, floor, start and end.
     */
    private static final int REQ_CODE_AR = 102;
    private MapView mvMap;
    private Bitmap mLocBitmap, mToBitmap, mFromBitmap, mPoiBitmap, mPoiPressBitmap;
    private TextView tvFloor, tvPoiName;
    /**
     * Building and floor that loadMaps loads. loadMaps does nothing while either is empty, and
     * onMapLoadOver overwrites both with the map's actual current building and floor.
     */
    private String buildId = "";
    private String floor = "";
    /**
     * 周边POI
     */
    private MarkerLayer mPOIsLayer;
    /**
     * 起点，终点
     */
    private MarkerLayer mFTMarkerLayer;
    /**
     * Straight-line overlay drawn red, 2 wide, over the planned points. It is refreshed on plan
     * success, on navigation start and on replan, and cleared by stopNav.
     */
    private StraightLineLayer mLineLayer;
    private RouteLayer mRouterLayer;
    /**
     * Markers now shown in mFTMarkerLayer, kept so that adding a new start or end first removes
     * the old marker instead of stacking them. stopPlan and stopNav set both back to null.
     */
    private Marker mFromMarker, mToMarker;
    /**
     * True when the start was chosen explicitly. While false, every valid location fix replaces
     * from with here, so the route starts at the live position.
     */
    private boolean isStart = false;
    private CompassView cvCompass;
    private TextView tvTitle, tvLoading;

    private ImageView ivFloorSel, ivAr, ivTour, ivLoc, ivGoback, ivSwitch;

    private RMLocation mRMLocation;
    private Handler mHandler;
    private List<Floor> mFloorlist = new ArrayList<>();
    private BottomWheelFragment mWheelFragment;
    private float currMapLevel = 0;
    /**
     * 搜索POI
     */
    private TextView tvSearch, tvLookFullPath, tvNaviGoOn, tvNaviRBEnd, tvNaviRBTips, tvNaviAr,
            tvWallk, tvNaviRBTime, tvNaviStart, tvNaviEnd, tvNaviCancel, tvNaviGo;
    private RecyclerView lstRouteBook;
    private UISimpleDrawer sdRoutebookDrawer;
    private RouterBookAdapter routerBookAdapter;
    private LinearLayout llGoBtn, llNaviGo, llNaviOnGo, llStartEnd;
    private RelativeLayout rlNaviTips, rlLoading, rlRoutbookLay, rlCloseBottom;
    private ImageView ivNaviRb, ivNaviRbClose;
    /**
     * Static, so one value is shared by all instances. It starts as the launch time in
     * milliseconds as a string and is replaced by Utils.getMac when init runs.
     */
    private static String userId = "" + System.currentTimeMillis();
    /**
     * 寻路参数
     */
    private POI from;
    /**
     * POI built from the latest valid fix in the current building and named with the "my location"
     * string. It stays null until such a fix arrives, and stopPlan falls back to it as the start.
     */
    private POI here;
    private POI to;
    /**
     * Last POI tapped, searched or picked. The ll_navi_go and ll_navi_on buttons copy it into from
     * or to, and startNav clears it.
     */
    private POI selected;
    /**
     * 是否使用模拟路径移动 true模拟移动 false真实值
     */
    private boolean useSimulationNavigation = false;
    /**
     * Copy of the planned points made on each plan success. In simulation, onReceiveLocation takes
     * one point per fix from its head, so the fake position walks the route in order.
     */
    private List<NavigatePoint> simulationPath;

    /**
     * One decimal place with US symbols, so the text can be read back by Double.parseDouble on any
     * device locale. The pattern's trailing space is harmless because parseDouble trims
     * whitespace.
     */
    NumberFormat nf = new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US));
    private String shopName;
    /**
     * Tour points fetched for this building. loadTourPaths hands them to the AR screen as a
     * parcelable list, and a non-empty list lets the tour button open AR without a second request.
     */
    private ArrayList<TourPOI> tourPOIS = new ArrayList<>();
    private int festival = -1;//节日类型，-1 表示未获取
    private View stubView;
    /**
     * Lets the first valid fix either centre the map on it or switch to its floor. It is cleared
     * only once the map has finished loading, so early fixes retry on the next call.
     */
    private boolean isFirstLoc = true;
    /**
     * Set by startNav when the start's floor must be loaded first. onMapLoadOver clears it and
     * plans the route once that floor is ready.
     */
    private boolean doPlanGuideWhenLoadOver = false;
    private TextView locInfo;
    /**
     * Set when search returns action "show_map". The next map POI tap then becomes the start or
     * end according to mode instead of a plain selection, and the flag is cleared.
     */
    private boolean pickPoi = false;
    /**
     * Holds WRHandler.START or WRHandler.END, written when a selector is opened. onPoiSelected and
     * onActivityResult read it to decide whether a picked POI fills from or to.
     */
    private int mode;
    /**
     * Message codes handled by WRHandler: NAV redraws both endpoints and plans; ADD_POI only
     * redraws the start.
     */
    private static final int NAV = 201;
    private static final int ADD_POI = 202;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Paired with the unregister in onStop, so location fixes reach this activity only while it is
     * started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocationApp.getInstance().registerLocationListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocationApp.getInstance().unRegisterLocationListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen stays on for the whole life of this window
        // during navigation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapkit_a_home_lay);
        // Both callbacks check all four permissions again and call init only when every one is
        // held. If any stays denied, init never runs and the views and map stay unset.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(RTMapHomeActivity
                        .this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
                .permission.ACCESS_FINE_LOCATION},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (PermissionsManager.hasAllPermissions(RTMapHomeActivity.this, new String[]{Manifest
                                .permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                                .permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                            init();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        if (PermissionsManager.hasAllPermissions(RTMapHomeActivity.this, new String[]{Manifest
                                .permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                                .permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})) {
                            init();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the system result to the permissions library, which then fires the onGranted or
        // onDenied callback above.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void init() {
        getIntentData();
        // A building id is required. Without one a tip is shown and the activity finishes before
        // any view or map setup.
        if (TextUtils.isEmpty(buildId)) {
            TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                    .lib_mapkit_bulid_id_empty);
            finish();
            return;
        }
        // Created before initMap, which registers it with the SDK handler list and may post NAV at
        // once for a preset destination.
        mHandler = new WRHandler(this);
        userId = Utils.getMac(RTMapHomeActivity.this);
        mvMap = findViewById(R.id.mv_map);
        tvFloor = findViewById(R.id.tv_floor);
        tvPoiName = (TextView) findViewById(R.id.tv_poi_name);
        tvTitle = findViewById(R.id.tv_title);
        tvLoading = (TextView) findViewById(R.id.v_loading);
        cvCompass = findViewById(R.id.cv_compass);
        cvCompass.setOnClickListener(this);
        // Assigns the field declared further down. Every later showNavi or closeNavi call on it
        // depends on this line having run.
        slNavi = findViewById(R.id.sv_navi);
        llStartEnd = (LinearLayout) findViewById(R.id.ll_start_end);
        llGoBtn = findViewById(R.id.ll_gobtn);
        rlNaviTips = findViewById(R.id.rl_navi_tips);
        tvLookFullPath = (TextView) findViewById(R.id.tv_look_full_path);
        tvLookFullPath.setOnClickListener(this);
        tvNaviGoOn = (TextView) findViewById(R.id.tv_navi_go_on);
        tvNaviGoOn.setOnClickListener(this);
        llNaviGo = (LinearLayout) findViewById(R.id.ll_navi_go);
        llNaviGo.setOnClickListener(this);
        llNaviOnGo = (LinearLayout) findViewById(R.id.ll_navi_on);
        llNaviOnGo.setOnClickListener(this);
        rlCloseBottom = (RelativeLayout) findViewById(R.id.rl_close_bottom);
        rlCloseBottom.setOnClickListener(this);
        ivNaviRb = findViewById(R.id.iv_navi_rb);
        tvNaviRBEnd = (TextView) findViewById(R.id.tv_navi_rbend);
        tvNaviRBTips = (TextView) findViewById(R.id.tv_navi_rbtips);
        tvNaviRBTime = (TextView) findViewById(R.id.tv_navi_rbtime);
        ivNaviRbClose = (ImageView) findViewById(R.id.iv_navi_rb_close);
        ivNaviRbClose.setOnClickListener(this);

        tvNaviStart = (TextView) findViewById(R.id.tv_nav_start);
        tvNaviStart.setOnClickListener(this);
        tvNaviCancel = (TextView) findViewById(R.id.tv_navi_cancel);
        tvNaviCancel.setOnClickListener(this);
        tvNaviEnd = (TextView) findViewById(R.id.tv_nav_end);
        tvNaviEnd.setOnClickListener(this);
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        ivGoback = (ImageView) findViewById(R.id.iv_goback);
        ivGoback.setOnClickListener(this);
        ivSwitch = (ImageView) findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);
        ivLoc = (ImageView) findViewById(R.id.iv_loc);
        ivLoc.setOnClickListener(this);
        ivFloorSel = findViewById(R.id.tv_floor_sel);
        ivFloorSel.setOnClickListener(this);
        ivAr = (ImageView) findViewById(R.id.iv_ar);
        ivAr.setOnClickListener(this);
        tvNaviGo = (TextView) findViewById(R.id.tv_navi_go);
        tvNaviGo.setOnClickListener(this);
        ivTour = (ImageView) findViewById(R.id.iv_tour);
        ivTour.setOnClickListener(this);
        tvNaviAr = (TextView) findViewById(R.id.tv_navi_ar);
        tvNaviAr.setOnClickListener(this);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoading.setOnClickListener(this);
        tvWallk = (TextView) findViewById(R.id.tv_wallk);
        lstRouteBook = findViewById(R.id.lst_routebook);
        rlRoutbookLay = (RelativeLayout) findViewById(R.id.rl_routbook_lay);
        sdRoutebookDrawer = findViewById(R.id.sd_routebook_drawer);
        routerBookAdapter = new RouterBookAdapter(RTMapHomeActivity.this);
        routerBookAdapter.setOnItemClickCallBack(new RouterBookAdapter.OnItemClickCallBack() {
            @Override
            public void onItemClick(BaseRouteNode baseRouteNode) {
                // Only the DiyRouteGuide entry starts the simulation; onGuidePathPlanSuccess
                // appends it last. It sets the simulation flag, shows a loading tip and, after
                // 2000 ms, switches the router layer to navigation mode and shows the navigation
                // layout. Plain route steps do nothing when tapped.
                if (baseRouteNode instanceof DiyRouteNode) {
                } else if (baseRouteNode instanceof DiyRouteGuide) {
                    useSimulationNavigation = true;
                    showLoading(getString(R.string.lib_mapkit_loading_simulation));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRouterLayer.changeToNavigation();
                            showNaviLay();
                        }
                    }, 2000);
                }
            }
        });
        lstRouteBook.setLayoutManager(new LinearLayoutManager(RTMapHomeActivity.this));
        lstRouteBook.setAdapter(routerBookAdapter);
        stubView = findViewById(R.id.stub);
        locInfo = findViewById(R.id.locinfo);

        cvCompass.setIcon(BitmapUtils.loadBitmapFromAsset(RTMapHomeActivity.this, "mapkit_ic_compass.png"));
        // Order matters here. Bitmaps come before initMap because setLocationIcon uses mLocBitmap,
        // and initMap creates the map and layers before getFloorList's callback can call loadMaps
        // on them.
        initBitmap();
        initMap();
        initFloorWheel();
        loadToursData();
        getFloorList();
        // Positioning uses Bluetooth, so the user is asked to open its settings when it is off.
        // Setup continues either way.
        if (!Utils.isBluetoothEnable()) {
            showBluetoothDialog();
        }
    }

    private void getIntentData() {
        // Only buildingId is required. An empty floor lets getFloorList choose the first floor,
        // shopName selects a POI after load, and endpoi sets the destination before initMap.
        buildId = getIntent().getStringExtra("buildingId");
        floor = getIntent().getStringExtra("floor");
        shopName = getIntent().getStringExtra("shopName");
        to = (POI) getIntent().getSerializableExtra("endpoi");
    }

    private void initBitmap() {
        mToBitmap = BitmapUtils.loadBitmapFromAsset(RTMapHomeActivity.this, "mapkit_ic_zhongdian.png");
        mFromBitmap = BitmapUtils.loadBitmapFromAsset(RTMapHomeActivity.this, "mapkit_ic_qidian.png");
        mPoiBitmap = BitmapUtils.loadBitmapFromAsset(RTMapHomeActivity.this, "mapkit_ic_normal_l.png");
        mPoiPressBitmap = BitmapUtils.loadBitmapFromAsset(RTMapHomeActivity.this, "mapkit_ic_press_l.png");
        mLocBitmap = BitmapUtils.loadBitmapFromAsset(RTMapHomeActivity.this, "mapkit_ic_my_loc.png");
    }

    /**
     * Fetches the building detail asynchronously and stores the title and floor list. A floor is
     * chosen and loaded only when none was given, using the first listed floor, so an explicit
     * floor from the intent is never replaced here.
     */
    private void getFloorList() {
        RMBuildDetailUtil.requestBuildDetail(buildId, new RMBuildDetailUtil.OnGetBuildDetailListener() {
            @Override
            public void onFinished(RMBuildDetail buildDetail) {
                BuildingInfo build = buildDetail.getBuild();
                if (build != null) {
                    tvTitle.setText(build.getBuildName());
                    mFloorlist = build.getFloorlist();
                    if (TextUtils.isEmpty(floor) && mFloorlist != null && mFloorlist.size() > 0) {
                        floor = mFloorlist.get(0).getFloor();
                        loadMaps();
                    }
                } else {
                    TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                            .lib_mapkit_bulid_info_empty);
                }
            }
        });
    }

    private void initMap() {
        // Registered so the SDK can post its progress messages (what 100) to WRHandler. It must
        // come after mHandler is created in init.
        Handlerlist.getInstance().register(this.mHandler);
        XunluMap.getInstance().init(RTMapHomeActivity.this);// 初始化图馆相关功能
        mvMap.setLocationMode(2);
        mvMap.setShowCompass(false);
        mvMap.setShowLogo(false);
        // Location mode 2 is the starting mode. onMapModeChanged maps mode 3 and mode 1 to their
        // own icons and every other mode to the plain location icon.
        mvMap.setLocationIcon(mLocBitmap);
        //poi marker
        mPOIsLayer = new MarkerLayer(mvMap);
        //起点 终点 marker
        mFTMarkerLayer = new MarkerLayer(mvMap);

        mLineLayer = new StraightLineLayer(mvMap);
        mLineLayer.setLineColor(0xFFFF0000);
        mLineLayer.setLineWidth(2);
        mRouterLayer = mvMap.getRouterLayer();
        mRouterLayer.DISTANCE_END = 12;
        // Starts enabled. changeStartPoi and addStartPoi then keep it on only while the start is
        // named "my location", and turn it off for a fixed POI start.
        mRouterLayer.setReplanWhenDeviated(true);
        mRouterLayer.setOnGuidePathPlanCallBack(new OnGuidePathPlanCallBack() {
            @Override
            public void onGuidePathPlanBegin() {
                showLoading(getString(R.string.lib_mapkit_planning_path));
            }

            @Override
            public void onGuidePathPlanSuccess(float totalDistance, List<NavigatePoint>
                    navigatePoints, List<RouteNode> routeNodes, boolean isNavigating) {
                // On success the search POI markers give way to the route, and the line is drawn.
                // The guide buttons appear only when not yet navigating. The route book gets the
                // start POI (action 0, distance 0), one entry per route node and a final guide
                // entry holding all points; three route nodes therefore give five entries. The
                // points are also copied into simulationPath.
                dismissLoading();
                if (mPOIsLayer != null && !mPOIsLayer.isEmpty()) {
                    mPOIsLayer.clearLayer();
                }
                if (mLineLayer != null) {
                    mLineLayer.setPath(navigatePoints);
                }
                if (!isNavigating) {
                    replanBook();
                }
                if (lstRouteBook != null) {
                    List<BaseRouteNode> nodes = new ArrayList<>();
                    nodes.add(new DiyRouteNode(0, 0, from
                            .getName(), from.getFloor()));
                    for (RouteNode node : routeNodes) {
                        nodes.add(new DiyRouteNode(node.getAction(), node.getDistance(),
                                node.getNearPoiName(), node.getFloor()));
                    }
                    nodes.add(new DiyRouteGuide(navigatePoints));
                    routerBookAdapter.update(nodes);
                    sdRoutebookDrawer.setOnlyShowHeader(true);
                    simulationPath = new ArrayList<>();
                    simulationPath.addAll(navigatePoints);
                    if (tvWallk != null) {
                        // Shows the rounded total distance and the getWalkTime result; 150 m gives
                        // 150 / 1.2 / 60 = 2.08, shown as "2.1".
                        tvWallk.setText(getString(R.string.lib_mapkit_walk_time, Math.round(totalDistance),
                                getWalkTime((float) totalDistance)));
                    }
                    if (rlRoutbookLay != null) {
                        rlRoutbookLay.setVisibility(View.VISIBLE);
                    }
                    if (stubView != null) {
                        stubView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onGuidePathReplan() {
                showLoading(getString(R.string.lib_mapkit_planned_again));
            }

            @Override
            public void onGuidePathPlanError(String err) {
                dismissLoading();
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                        .lib_mapkit_planned_error);
            }
        });

        mRouterLayer.setOnNavigateChangeCallBack(new OnNavigateChangeCallBack() {
            @Override
            public void onMyLocationObliqued() {
            }

            @Override
            public void onNavigationFailed(String errmsg) {
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                        .lib_mapkit_navigationg_error);
            }

            @Override
            public void onNavigationBegin() {

            }

            @Override
            public void onNavigationStarted(float totalDistance, List<NavigatePoint>
                    navigatePoints, boolean replan) {
                // In simulation this dismisses the loading tip shown by the route-book click and
                // switches to location mode 1. Every start then sets scale 7, shows the full-path
                // button and names the destination, which relies on to being set.
                if (useSimulationNavigation) {
                    dismissLoading();
                    mvMap.setLocationMode(1);
                }
                if (mvMap != null) {
                    mvMap.setScaleLevel(7.0f);
                }
                if (tvLookFullPath != null) {
                    tvLookFullPath.setVisibility(View.VISIBLE);
                }
                if (tvNaviGoOn != null) {
                    tvNaviGoOn.setVisibility(View.GONE);
                }
                if (tvNaviRBEnd != null) {
                    tvNaviRBEnd.setText(getString(R.string.lib_mapkit_navigating_to, to.getFloor(), to
                            .getName()));
                }
                if (mLineLayer != null) {
                    mLineLayer.setPath(navigatePoints);
                }
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_success, R.string
                        .lib_mapkit_navigationg_started);
                updateTime(totalDistance);
            }

            @Override
            public void onRouteBookChanged(List<RouteNode> list, RouteNode routeNode) {
                // In mode 3 the scale is put back to 7 on every step change, undoing any zoom by
                // the user.
                if (mvMap.getLocationMode() == 3) {
                    mvMap.setScaleLevel(7.0f);
                }
                String msg = "";
                // The step distance goes through DIYMath.ceil and is never shown below 1, so a
                // result of 0 appears as 1.
                int distance = DIYMath.ceil(routeNode.getDistance());
                if (distance < 1) {
                    distance = 1;
                }
                int action = R.drawable.mapkit_ic_rb_go_alone;
                // Maps the step action to an icon and message. Actions 1 to 3 share the go-along
                // text and differ only in icon. Actions 4 to 7 use lift or escalator texts with
                // the distance. For action 8, a distance over 8 still shows go-along text, while 8
                // or less shows the nearby-end text. Any other action keeps the go-along icon and
                // an empty message.
                switch (routeNode.getAction()) {
                    case 1://直行
                        action = R.drawable.mapkit_ic_rb_go_alone;
                        msg = getString(R.string.lib_mapkit_route_goalone, distance, routeNode
                                .getNearPoiName());
                        break;
                    case 2://右转
                        msg = getString(R.string.lib_mapkit_route_goalone, distance, routeNode
                                .getNearPoiName());
                        action = R.drawable.mapkit_ic_rb_trun_right;
                        break;
                    case 3://左转
                        action = R.drawable.mapkit_ic_rb_trun_left;
                        msg = getString(R.string.lib_mapkit_route_goalone, distance, routeNode
                                .getNearPoiName());
                        break;
                    case 4://电梯上行
                        action = R.drawable.mapkit_ic_rb_elevator_up;
                        msg = getString(R.string.lib_mapkit_route_elevator_up, distance);
                        break;
                    case 5://电梯下行
                        action = R.drawable.mapkit_ic_rb_elevator_down;
                        msg = getString(R.string.lib_mapkit_route_elevator_down, distance);
                        break;
                    case 6://扶梯上行
                        action = R.drawable.mapkit_ic_rb_escalator_up;
                        msg = getString(R.string.lib_mapkit_route_escalator_up, distance);
                        break;
                    case 7://扶梯下行
                        action = R.drawable.mapkit_ic_rb_escalator_down;
                        msg = getString(R.string.lib_mapkit_route_escalator_down, distance);
                        break;
                    case 8://终点
                        if (distance > 8) {
                            msg = getString(R.string.lib_mapkit_route_goalone, distance, routeNode
                                    .getNearPoiName());
                        } else {
                            msg = getString(R.string.lib_mapkit_route_nearby_end);
                        }
                        action = R.drawable.mapkit_ic_rb_endpoint;
                        break;
                    default:
                        break;
                }
                if (ivNaviRb != null) {
                    ivNaviRb.setImageResource(action);
                }
                if (tvNaviRBTips != null) {
                    tvNaviRBTips.setText(msg);
                }
            }

            @Override
            public void onPathReplaned(float totalDistance, List<NavigatePoint> navigatePoints) {
                //当重新规划时更新起点
                if (!here.getName().equals(from.getName())) {
                    // Reached when the start's name differs from the current position's name.
                    // Since here is always named "my location", any other start is replaced by the
                    // live position, and ADD_POI redraws the start marker and updates the replan
                    // flag.
                    from = here;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(ADD_POI);
                    }
                }
                if (mLineLayer != null) {
                    mLineLayer.setPath(navigatePoints);
                }
                dismissLoading();
                updateTime(totalDistance);
            }

            @Override
            public void onArrived() {
                // After the arrival tip, a 3000 ms delay runs showGuideLay and then stopNav.
                // stopNav's stopPlan hides the guide rows again and clears the route, so the
                // screen ends in the search layout.
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_warning, R.string
                        .lib_mapkit_nearby_watch);
                if (tvNaviRBTips != null) {
                    tvNaviRBTips.setText(R.string.lib_mapkit_route_nearby_end);
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuideLay();
                        stopNav();
                    }
                }, 3000);
            }

            @Override
            public void onNavigationFinished() {
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_warning, R.string
                        .lib_mapkit_navigationg_end);
            }
        });
        mvMap.setOnMapLoadCallBack(new OnMapLoadCallBack() {
            @Override
            public void onMapLoadBegin() {
                // Loading text starts at 0 and onMapLoaded updates it with the rounded progress
                // value.
                showLoading(getString(R.string.lib_mapkit_loading, 0));
            }

            @Override
            public void onMapLoaded(float progress) {
                updateTips(getString(R.string.lib_mapkit_loading, Math.round(progress)));
            }

            @Override
            public void onMapLoadOver() {
                // Runs after every floor load. It keeps the scale at 8 or more and syncs buildId
                // and floor from the map. It handles a pending shopName once: the first matching
                // POI is marked and selected, and shopName is cleared. It then centres on
                // selected, then on from, otherwise on to; the last move wins, so from beats
                // selected when both lie on this floor.
                dismissLoading();
                if (mvMap == null) {
                    return;
                }
                if (mvMap.getScaleLevel() < 8.0f) {
                    mvMap.setScaleLevel(8.0f);
                }
                buildId = mvMap.getCurrentBuildId();
                floor = mvMap.getCurrentFloor();
                updateFloor();
                if (!TextUtils.isEmpty(shopName)) {
                    List<POI> pois = mvMap.findPoisByName(shopName, true);
                    if (pois.size() > 0) {
                        POI poi = pois.get(0);
                        mPOIsLayer.clearLayer();
                        mPOIsLayer.addMarker(new Marker(poi, mPoiBitmap, mPoiPressBitmap));
                        mvMap.moveToCenter(poi.getX(), poi.getY());
                        selected = poi;
                        tvPoiName.setText(poi.getName() == null ? "" : poi.getName());
                        slNavi.showNavi();
                    }
                    shopName = null;
                }
                if (selected != null) {
                    if (selected.getFloor().equals(floor)) {
                        mvMap.moveToCenter(selected.getX(), selected.getY());
                    }
                }
                if (from != null && from.getFloor().equals(floor)) {
                    mvMap.moveToCenter(from.getX(), from.getY());
                } else if (to != null && to.getFloor().equals(floor)) {
                    mvMap.moveToCenter(to.getX(), to.getY());
                }
                // Completes a route that startNav put off until the start's floor was shown.
                if (doPlanGuideWhenLoadOver) {
                    doPlanGuideWhenLoadOver = false;
                    planGuide();
                }

            }

            @Override
            public void onMapLoadError(String err) {
                dismissLoading();
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                        .lib_mapkit_loading_error);
            }
        });

        mvMap.setOnMapTouchCallBack(new OnMapTouchCallBack() {
            private PointF down = new PointF();

            @Override
            public void OnMapTouch(MotionEvent event) {
                // Touches matter only during navigation. A vertical drag of more than 15 px from
                // the touch-down point swaps the full-path button for the go-on button, while
                // horizontal drags are ignored.
                if (mRouterLayer == null) {
                    return;
                }
                if (!mRouterLayer.isNavigating()) {
                    return;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        down.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getY() - down.y) > 15) {
                            if (tvLookFullPath != null) {
                                tvLookFullPath.setVisibility(View.GONE);
                            }
                            if (tvNaviGoOn != null) {
                                tvNaviGoOn.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        });

        mvMap.setOnMapModeChangedCallBack(new OnMapModeChangedCallBack() {
            @Override
            public void onMapModeChanged() {
                // Outside navigation the icon is always the plain location icon. During navigation
                // mode 3 shows the compass icon and mode 1 the follow icon.
                int mode = mvMap.getLocationMode();
                if (mRouterLayer != null && mRouterLayer.isNavigating()) {
                    if (mode == 3) {
                        ivLoc.setImageResource(R.drawable.mapkit_ic_compass);
                    } else if (mode == 1) {
                        ivLoc.setImageResource(R.drawable.mapkit_ic_follow);
                    } else {
                        ivLoc.setImageResource(R.drawable.mapkit_ic_loc);
                    }
                } else {
                    ivLoc.setImageResource(R.drawable.mapkit_ic_loc);
                }
            }
        });

        mvMap.setOnMapStatusChangedCallBack(new OnMapStatusChangedCallBack() {
            @Override
            public void onMapStatusChanged(float level, float degree, float oblique) {
                if (cvCompass != null) {
                    cvCompass.setAngle(degree);
                }
            }
        });

        mvMap.setOnPoiSelectedCallBack(new OnPoiSelectedCallBack() {
            @Override
            public void onPoiSelected(POI poi, Location location) {
                // In pick mode a tapped POI becomes the start (isStart set) or the end according
                // to mode, and NAV is posted. Otherwise taps are ignored once a route exists. A
                // POI tap opens the bottom panel with its name, and a tap on no POI closes the
                // panel, hides the start/end row and cancel button, and shows search.
                if (poi != null && pickPoi) {
                    selected = poi;
                    if (mode == WRHandler.START) {
                        isStart = true;
                        from = selected;
                    } else {
                        to = selected;
                    }
                    pickPoi = false;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(NAV);
                    }
                } else {
                    if (mRouterLayer != null && mRouterLayer.hasData()) {
                        return;
                    }
                    if (poi != null) {
                        selected = poi;
                        tvPoiName.setText(poi.getName() == null ? "" : poi.getName());
                        slNavi.showNavi();
                    } else {
                        slNavi.closeNavi();
                        llStartEnd.setVisibility(View.GONE);
                        tvNaviCancel.setVisibility(View.GONE);
                        tvSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // May do nothing when floor is still empty; getFloorList's callback then loads the first
        // floor.
        loadMaps();
        LocationApp.getInstance().init(RTMapHomeActivity.this);
        LocationApp.getInstance().start();
        LocationApp.getInstance().setPersistentMotionDisable();
        // A destination from the intent loads its floor when that differs from the map's current
        // one, centres on it and posts NAV. NAV draws the end marker and plans only once from is
        // set.
        if (to != null) {
            if (!to.getFloor().equals(mvMap.getCurrentFloor())) {
                buildId = to.getBuildId();
                floor = to.getFloor();
                loadMaps();
            }
            mvMap.moveToCenter(new Location(to.getX(), to.getY()));
            if (mHandler != null) {
                mHandler.sendEmptyMessage(NAV);
            }
        }
    }

    private void loadToursData() {
        // Prefetches tours for the whole building with no floor or location. On error code 0 it
        // records the holiday as festival and keeps the points. The list is cleared first, so a
        // failed response leaves it empty.
        Api.fetchTours(buildId, null, null, new ToursCallBack() {

            @Override
            public void onFetched(ToursData result) {
                tourPOIS.clear();
                if (result.getError_code() == 0) {
                    festival = Integer.parseInt(result.getHoliday());
                    if (result.getPointlist() != null && result.getPointlist().size() > 0) {
                        tourPOIS.addAll(result.getPointlist());
                    }
                }
            }
        });
    }

    /**
     * Minutes at 1.2 m/s, to one decimal. 300 m gives 300 / 1.2 / 60 = 4.17, returned as "4.2".
     * Any value that rounds below 1, such as 0.8 for 60 m, is returned as "<1".
     */
    private String getWalkTime(float distance) {
        double walkSpeed = 1.2;// 步行速度 // 4.32km/h
        double walkTime = Double.parseDouble(nf.format(distance / walkSpeed / 60));
        if (walkTime < 1) {
            return "<1";
        }
        return walkTime + "";
    }

    /**
     * Same rounding, but the first character tags the unit so updateTime can choose a string. 36 m
     * gives 0.5 minutes, returned as "s30". 300 m gives "m4.2". Seconds come from the already
     * rounded minutes, so they move in steps of 6.
     */
    private String getWalkTimeSeconds(float distance) {
        double walkSpeed = 1.2;// 步行速度 // 4.32km/h
        double walkTime = Double.parseDouble(nf.format(distance / walkSpeed / 60));
        if (walkTime < 1) {
            int seconds = (int) (walkTime * 60);
            return "s" + seconds;
        }
        return "m" + walkTime;
    }

    /**
     * Strips the unit tag and fills the seconds or minutes template, both with the distance at one
     * decimal place.
     */
    private void updateTime(float distance) {
        if (tvNaviRBTime != null) {
            String time = getWalkTimeSeconds(distance);
            String t = time.substring(1);
            if (time.startsWith("s")) {
                tvNaviRBTime.setText(getString(R.string.lib_mapkit_title_walk_time_seconds, "" + Double
                        .parseDouble(nf.format(distance)), t));
            } else {
                tvNaviRBTime.setText(getString(R.string.lib_mapkit_title_walk_time, "" + Double
                        .parseDouble(nf.format(distance)), t));
            }
        }
    }

    private void showLoading(String message) {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.VISIBLE);
        }
        if (tvLoading != null) {
            tvLoading.setText("" + message);
        }
    }

    private void updateTips(String message) {
        if (tvLoading != null) {
            tvLoading.setText("" + message);
        }
    }

    private void dismissLoading() {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.GONE);
        }
        if (tvLoading != null) {
            tvLoading.setText("");
        }
    }

    private void loadMaps() {
        // Both values are required; an empty one leaves the current map as it is.
        if (TextUtils.isEmpty(buildId) || TextUtils.isEmpty(floor)) {
            return;
        }
        mvMap.loadMap(buildId, floor);
    }

    private void updateFloor() {
        // The floor label is written only while visible, so a hidden label keeps its old text.
        if (tvFloor != null && tvFloor.getVisibility() == View.VISIBLE) {
            tvFloor.setText(floor);
        }
    }

    private void loadTourPaths(final boolean toTouring) {
        // Both AR paths need a current fix, because the tour request below is sent with the device
        // position.
        if (mRMLocation == null) {
            TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                    .lib_mapkit_no_location);
            return;
        }
        if (toTouring) {
            // Cached tours open the AR screen at once with the tour points and festival, using 0
            // while the holiday is still unknown. An empty cache shows a loading tip and falls
            // through to a request made with the current position.
            if (!tourPOIS.isEmpty()) {
                try {
                    Intent intent = new Intent(RTMapHomeActivity.this, ArHomeActivity.class);
                    intent.putExtra("buildId", buildId);
                    intent.putExtra("floor", floor);
                    intent.putParcelableArrayListExtra("tourPois", tourPOIS);
                    intent.putExtra("festival", festival >= 0 ? festival : 0);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                            .lib_mapkit_not_find_the_page);
                    e.printStackTrace();
                }
                return;
            } else {
                showLoading("获取观光路线...");
            }
        }
        // festival is -1 until a tour fetch has succeeded, so a value of 0 or more means the
        // holiday is already known and, outside touring, no request is made.
        if (!toTouring && festival >= 0) {
            try {
                Intent intent = new Intent(RTMapHomeActivity.this, ArHomeActivity.class);
                intent.putExtra("buildId", buildId);
                intent.putExtra("floor", floor);
                intent.putExtra("festival", festival >= 0 ? festival : 0);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                        .lib_mapkit_not_find_the_page);
                e.printStackTrace();
            }
            return;
        }
        // Floor-level request using the current fix. On success in the touring case, festival is
        // set from the holiday, the points are added to tourPOIS and AR opens with them. A success
        // with no points shows a fetch-error tip and opens nothing. A non-zero error code outside
        // touring opens AR without tour data.
        Api.fetchTours(buildId, floor, new Location(mRMLocation.getX(), mRMLocation.getY()),
                new ToursCallBack() {

                    @Override
                    public void onFetched(ToursData result) {
                        dismissLoading();
                        if (result.getError_code() == 0) {
                            if (toTouring) {
                                try {
                                    festival = Integer.parseInt(result.getHoliday());
                                    Intent intent = new Intent(RTMapHomeActivity.this, ArHomeActivity.class);
                                    intent.putExtra("buildId", buildId);
                                    intent.putExtra("floor", floor);
                                    if (toTouring) {
                                        if (result.getPointlist() != null && result.getPointlist().size() > 0) {
                                            tourPOIS.addAll(result.getPointlist());
                                            intent.putParcelableArrayListExtra("tourPois", result.getPointlist());
                                        } else {
                                            TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R
                                                    .string.lib_mapkit_fetch_error);
                                            return;
                                        }
                                    }
                                    intent.putExtra("festival", festival);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R
                                            .string.lib_mapkit_not_find_the_page);
                                    e.printStackTrace();
                                }
                            }
                        } else if (!toTouring) {
                            try {
                                Intent intent = new Intent(RTMapHomeActivity.this, ArHomeActivity.class);
                                intent.putExtra("buildId", buildId);
                                intent.putExtra("floor", floor);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R
                                        .string.lib_mapkit_not_find_the_page);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onReceiveLocation(RMLocation location) {
        // The raw fix is written to a hidden debug text view before any replacement below.
        if (locInfo != null) {
            locInfo.setVisibility(View.GONE);
            locInfo.setText(location.toString());
        }
        // In simulation, each fix is overwritten with the head of simulationPath, its error set to
        // 0, and the head removed, so every callback advances one planned point. Once the copy is
        // empty, real fixes pass through unchanged.
        if (useSimulationNavigation) {
            if (simulationPath != null && simulationPath.size() > 0) {
                location.error = 0;
                location.setBuildID(buildId);
                location.setFloor(floor);
                location.setX(simulationPath.get(0).getX());
                location.setY(simulationPath.get(0).getY());
                location.setFloor(simulationPath.get(0).getFloor());
                location.setBuildID(simulationPath.get(0).getBuildId());
                simulationPath.remove(0);
            }
        }
        if (location.error == 0) {
            // A fix from another building clears the stored location and the map's location
            // marker, and the rest is skipped.
            if (!location.getBuildID().equals(buildId)) {
                mRMLocation = null;
                mvMap.setMyCurrentLocation(null);
                return;
            }
            // First real fix only, and only after the map has loaded. Without a pending shop or
            // destination, it centres on the fix when the floors match, or else loads the fix's
            // floor.
            if (isFirstLoc && !useSimulationNavigation) {
                if (!mvMap.isLoadOver()) {
                    return;
                }
                isFirstLoc = false;
                if (TextUtils.isEmpty(shopName) && to == null) {
                    if (location.getFloor().equals(floor)) {
                        mvMap.moveToCenter(location.getX(), Math.abs(location.getY()));
                    } else {
                        floor = location.getFloor();
                        loadMaps();
                    }
                }
            }
            if (mvMap != null) {
                // Every valid fix in this building rebuilds here and is passed to the map;
                // mRMLocation is what other buttons check for a usable position.
                here = new POI(location.getBuildID(), location.getFloor(), 0, getString(R.string.lib_mapkit_my_location), location.getX(),
                        location.getY());
                mRMLocation = location;
                Log.i("Location", "BuildID:" + location.getBuildID() + "Floor" + location.getFloor() + "x:" + location.getX() + "y:" + location.getY());
                mvMap.setMyCurrentLocation(location);
                // While the start is not fixed, the live position stays the start and the start
                // label follows it in black.
                if (!isStart) {
                    from = here;
                    if (tvNaviStart != null && !from.getName().equals(tvNaviStart.getText().toString
                            ())) {
                        tvNaviStart.setText(from.getName());
                        tvNaviStart.setTextColor(Color.BLACK);
                    }
                }
                if (mRouterLayer != null && mRouterLayer.isNavigating()) {
                    // During navigation a fix on another floor loads that floor. Otherwise the
                    // remaining distance is the length of the route polyline plus the distance
                    // from the fix to its first point.
                    if (!location.getFloor().equals(mvMap.getCurrentFloor())) {
                        mvMap.loadMap(mvMap.getCurrentBuildId(), location.getFloor());
                    } else {
                        List<NavigatePoint> points = mRouterLayer.getNavigateRoutePoints();
                        if (points == null || points.isEmpty()) {
                            return;
                        }
                        // For example, points (0,0), (3,4) and (3,10) sum to 5 + 6 = 11. A fix at
                        // (0,2) adds 2, so 13 m goes to updateTime and shows as "s12" seconds.
                        float totalDistance = 0;
                        for (int i = 0; i < points.size() - 1; i++) {
                            NavigatePoint p = points.get(i);
                            NavigatePoint p1 = points.get(i + 1);
                            totalDistance += RMathUtils.distance(p.getX(), p.getY(), p1.getX(), p1
                                    .getY());
                        }
                        //距离第一个点距离
                        totalDistance += RMathUtils.distance(location.getX(), Math.abs(location.getY())
                                , points.get(0).getX(), points.get(0).getY());
                        updateTime(totalDistance);
                    }
                }
            }
        } else {
            mRMLocation = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cv_compass) {
            //地图指南归正
            if (mvMap != null) {
                // Resets the map's rotation and view, the counterpart of the compass angle set in
                // the status callback.
                mvMap.resetMap();
            }
        } else if (id == R.id.rl_loading) {
        } else if (id == R.id.tv_floor_sel) {
            // Floors cannot be changed while navigating. An empty floor list triggers a refetch
            // and the user must tap again. The wheel's item listener is empty because the chosen
            // floor arrives through clickOk from initFloorWheel.
            if (mRouterLayer != null && mRouterLayer.isNavigating()) {
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_warning, R.string
                        .lib_mapkit_navigating);
                return;
            }
            if (mFloorlist == null || mFloorlist.isEmpty()) {
                getFloorList();
                return;
            }
            if (slNavi.getVisibility() == View.VISIBLE) {
                slNavi.closeNavi();
            }
            showFloorWheel();
            mWheelFragment.setData(mFloorlist, new OnStringItemListener() {
                @Override
                public void onClick(String s) {
                }
            });
            if (mvMap != null) {
                mWheelFragment.scrollToPosition(mvMap.getCurrentFloor());
            }
        } else if (id == R.id.sv_navi) {
            // Closes the bottom POI panel when it is showing.
            if (slNavi.getVisibility() == View.VISIBLE) {
                slNavi.closeNavi();
            }
        } else if (id == R.id.iv_tour) {
            // Tour button asks for tours; AR button opens AR with festival data, fetching only
            // when the holiday is still unknown.
            loadTourPaths(true);
        } else if (id == R.id.iv_ar) {
            loadTourPaths(false);
        } else if (id == R.id.iv_navi_rb_close) {
            // Leaves navigation but keeps the planned route and returns to the guide layout.
            mRouterLayer.changeToGuide();
            if (rlNaviTips != null) {
                rlNaviTips.setVisibility(View.GONE);
            }
            showGuideLay();
        } else if (id == R.id.tv_navi_go) {
            // Real navigation needs a current fix; simulation is started from the route book
            // instead.
            if (mRMLocation == null) {
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error, R.string
                        .lib_mapkit_no_location);
                return;
            }
            mRouterLayer.changeToNavigation();
            showNaviLay();
        } else if (id == R.id.tv_look_full_path) {
            // Switches to the route overview. Only route points on the current floor are framed,
            // inside the map area minus 90 dp at the top and 50 dp at the bottom, and the go-on
            // button brings back following.
            if (tvNaviGo != null) {
                tvNaviGo.setVisibility(View.GONE);
            }
            if (tvNaviAr != null) {
                tvNaviAr.setVisibility(View.GONE);
            }
            if (tvLookFullPath != null) {
                tvLookFullPath.setVisibility(View.GONE);
            }
            if (tvNaviGoOn != null) {
                tvNaviGoOn.setVisibility(View.VISIBLE);
            }
            mvMap.setLocationMode(2);
            List<Location> locations = new ArrayList<>();
            List<NavigatePoint> points = mRouterLayer.getNavigateRoutePoints();
            for (NavigatePoint point : points) {
                if (point.getFloor().equals(mvMap.getCurrentFloor())) {
                    locations.add(new Location(point.getX(), point.getY()));
                }
            }
            mvMap.showPathOverview(locations, new Rect(0, Utils.dp2px(RTMapHomeActivity.this, 90.0f)
                    , mvMap.getWidth(), mvMap.getHeight() - Utils.dp2px(RTMapHomeActivity.this, 50.0f)));
        } else if (id == R.id.tv_navi_go_on) {
            // Returns from the overview: recentres on the last fix, uses location mode 3 and scale
            // 7, and swaps the buttons back.
            if (tvNaviGo != null) {
                tvNaviGo.setVisibility(View.GONE);
            }
            if (tvNaviAr != null) {
                tvNaviAr.setVisibility(View.GONE);
            }
            if (tvLookFullPath != null) {
                tvLookFullPath.setVisibility(View.VISIBLE);
            }
            if (tvNaviGoOn != null) {
                tvNaviGoOn.setVisibility(View.GONE);
            }
            if (mRMLocation != null) {
                mvMap.moveToCenter(mRMLocation.getX(), mRMLocation.getY());
            }
            mvMap.setLocationMode(3);
            if (mvMap != null) {
                mvMap.setScaleLevel(7.0f);
            }
        } else if (id == R.id.tv_navi_ar) {
            // AR guidance is refused when the start was set explicitly; the tip depends on whether
            // a fix exists. Otherwise AR opens with the destination when set, and its result comes
            // back under REQ_CODE_AR.
            if (isStart) {
                if (mRMLocation != null) {
                    TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_warning, R
                            .string.lib_mapkit_set_my_location_for_start);
                } else {
                    TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_error,
                            R.string.lib_mapkit_no_location);
                }
                return;
            }
            Intent arIntent = new Intent(RTMapHomeActivity.this, ArHomeActivity.class);
            arIntent.putExtra("buildId", buildId);
            arIntent.putExtra("floor", floor);
            if (to != null) {
                arIntent.putExtra("end", to);
            }
            startActivityForResult(arIntent, REQ_CODE_AR);
        } else if (id == R.id.ll_navi_go) {
            // Uses the POI in the bottom panel as the start and fixes it against location updates.
            // NAV then draws it and plans when an end exists.
            if (!mPOIsLayer.isEmpty()) {
                mPOIsLayer.clearLayer();
            }
            from = selected;
            isStart = true;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(NAV);
            }
        } else if (id == R.id.ll_navi_on) {
            // Uses the panel's POI as the end. The start is left as it is, which is usually the
            // live position.
            if (!mPOIsLayer.isEmpty()) {
                mPOIsLayer.clearLayer();
            }
            to = selected;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(NAV);
            }
        } else if (id == R.id.iv_goback) {
            finish();
        } else if (id == R.id.tv_nav_start) {
            // Records START so the result or a later map pick fills from. Both selectors share one
            // request code.
            if (slNavi != null) {
                slNavi.closeNavi();
            }
            mode = WRHandler.START;
            Intent intent = new Intent(RTMapHomeActivity.this, RTMapSelectPoiActivity.class);
            intent.putExtra("buildId", buildId);
            intent.putExtra("selectmode", WRHandler.START);
            startActivityForResult(intent, REQ_CODE_SEARCH);
        } else if (id == R.id.tv_nav_end) {
            // Records END so the result or a later map pick fills to.
            if (slNavi != null) {
                slNavi.closeNavi();
            }
            mode = WRHandler.END;
            Intent intent2 = new Intent(RTMapHomeActivity.this, RTMapSelectPoiActivity.class);
            intent2.putExtra("buildId", buildId);
            intent2.putExtra("selectmode", WRHandler.END);
            startActivityForResult(intent2, REQ_CODE_SEARCH);
        } else if (id == R.id.iv_switch) {
            // Swaps start and end only when both are set, otherwise it names the missing one.
            // isStart goes back to false when the new start is "my location", so live fixes keep
            // moving it. NAV redraws and replans in every case.
            isStart = true;
            if (from != null) {
                if (to != null) {
                    POI p = from;
                    from = to;
                    to = p;
                } else {
                    Toast.makeText(RTMapHomeActivity.this, R.string.lib_mapkit_pick_end, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RTMapHomeActivity.this, R.string.lib_mapkit_pick_start, Toast.LENGTH_SHORT).show();
            }
            if (from != null && from.getName().equals(getString(R.string.lib_mapkit_my_location))) {
                isStart = false;
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(NAV);
            }
        } else if (id == R.id.rl_close_bottom) {
            if (slNavi.getVisibility() == View.VISIBLE) {
                slNavi.closeNavi();
            }
        } else if (id == R.id.iv_loc) {
            // Bluetooth must be on. While navigating this enforces mode 3, with a planned route
            // mode 1, and otherwise it centres on the fix at scale 7 or more. A fix in another
            // building or on another floor cancels the plan, loads that floor and refetches its
            // floor list.
            if (!Utils.isBluetoothEnable()) {
                showBluetoothDialog();
                return;
            }
            if (mRouterLayer != null && mRouterLayer.isNavigating()) {
                if (mvMap.getLocationMode() != 3) {
                    mvMap.setLocationMode(3);
                }
                return;
            }
            if (mRouterLayer != null && mRouterLayer.hasData()) {
                if (mvMap.getLocationMode() != 1) {
                    mvMap.setLocationMode(1);
                }
                return;
            }
            if (mRMLocation == null) {
                TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_warning, R
                        .string.lib_mapkit_no_location);
                return;
            }
            if (mvMap != null) {
                if (mvMap.getScaleLevel() < 7.0f) {
                    mvMap.setScaleLevel(7.0f);
                }
                if (mRMLocation.getBuildID().equals(mvMap.getCurrentBuildId()) && mRMLocation
                        .getFloor().equals(mvMap.getCurrentFloor())) {
                    mvMap.moveToCenter(mRMLocation.getX(), Math.abs(mRMLocation.getY()));
                } else {
                    stopPlan();
                    buildId = mRMLocation.getBuildID();
                    floor = mRMLocation.getFloor();
                    loadMaps();
                    tvFloor.setText(floor);
                    getFloorList();
                }
            }
        } else if (id == R.id.tv_search) {
            // Search needs a known building and floor. Its result comes back under
            // REQ_CODE_SEARCH.
            if (!TextUtils.isEmpty(buildId) && !TextUtils.isEmpty(floor)) {
                Intent intent3 = new Intent(RTMapHomeActivity.this, RTMapASearchActivity.class);
                intent3.putExtra("buildId", buildId);
                intent3.putExtra("floor", floor);
                startActivityForResult(intent3, REQ_CODE_SEARCH);
            }
        } else if (id == R.id.tv_navi_cancel) {
            // stopNav already ends with stopPlan; the second stopPlan covers the case with no
            // route data, where only the chosen endpoints are cleared.
            if (mRouterLayer != null && mRouterLayer.hasData()) {
                stopNav();
            }
            stopPlan();
        }
    }

    /**
     * Navigation layout: hides the go buttons, start/end row, route book and stub, and shows the
     * turn tips.
     */
    private void showNaviLay() {
        if (llGoBtn != null) {
            llGoBtn.setVisibility(View.GONE);
        }
        if (llStartEnd != null) {
            llStartEnd.setVisibility(View.GONE);
        }
        if (rlNaviTips != null) {
            rlNaviTips.setVisibility(View.VISIBLE);
        }
        if (rlRoutbookLay != null) {
            rlRoutbookLay.setVisibility(View.GONE);
        }
        if (stubView != null) {
            stubView.setVisibility(View.GONE);
        }
    }

    /**
     * Guide layout after leaving navigation. The start/end row and route book come back only when
     * both endpoints are set, and the go and AR buttons are shown.
     */
    private void showGuideLay() {
        if (llGoBtn != null) {
            llGoBtn.setVisibility(View.VISIBLE);
        }
        if (from != null && to != null) {
            if (llStartEnd != null) {
                llStartEnd.setVisibility(View.VISIBLE);
            }
            if (rlRoutbookLay != null) {
                rlRoutbookLay.setVisibility(View.VISIBLE);
            }
            if (stubView != null) {
                stubView.setVisibility(View.INVISIBLE);
            }
        }
        if (rlNaviTips != null) {
            rlNaviTips.setVisibility(View.GONE);
        }
        if (tvLookFullPath != null) {
            tvLookFullPath.setVisibility(View.GONE);
        }
        if (tvNaviGoOn != null) {
            tvNaviGoOn.setVisibility(View.GONE);
        }
        if (tvNaviGo != null) {
            tvNaviGo.setVisibility(View.VISIBLE);
        }
        if (tvNaviAr != null) {
            tvNaviAr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom panel for the selected POI; assigned in init.
     */
    private MyScrollerView slNavi;

    /**
     * Used after a replan: redraws the start marker and label. It leaves the start/end row and
     * cancel button as they are, unlike addStartPoi.
     */
    private void changeStartPoi() {
        if (from == null) {
            return;
        }
        if (mFromMarker != null) {
            mFTMarkerLayer.removeMarker(mFromMarker);
        }
        mFromMarker = new Marker(from, mFromBitmap);
        mFTMarkerLayer.addMarker(mFromMarker);
        if (tvNaviStart != null) {
            tvNaviStart.setText(from.getName());
            tvNaviStart.setTextColor(ContextCompat.getColor(RTMapHomeActivity.this, android.R.color.black));
        }
        //修改from后动态进行判断是否可以重新规划后播报
        if(from.getName().equals(getString(R.string.lib_mapkit_my_location))){
            mRouterLayer.setReplanWhenDeviated(true);
        }else {
            mRouterLayer.setReplanWhenDeviated(false);
        }
    }

    /**
     * Replaces the start marker, labels the start, sets the replan rule and makes the start/end
     * row and cancel button visible. It does nothing while from is null.
     */
    private void addStartPoi() {
        if (from == null) {
            return;
        }
        if (mFromMarker != null) {
            mFTMarkerLayer.removeMarker(mFromMarker);
        }
        mFromMarker = new Marker(from, mFromBitmap);
        mFTMarkerLayer.addMarker(mFromMarker);
        if (tvNaviStart != null) {
            tvNaviStart.setText(from.getName());
            tvNaviStart.setTextColor(ContextCompat.getColor(RTMapHomeActivity.this, android.R.color.black));
        }
        //修改from后动态进行判断是否可以重新规划后播报
        if(from.getName().equals(getString(R.string.lib_mapkit_my_location))){
            mRouterLayer.setReplanWhenDeviated(true);
        }else {
            mRouterLayer.setReplanWhenDeviated(false);
        }
        if (llStartEnd.getVisibility() == View.GONE) {
            llStartEnd.setVisibility(View.VISIBLE);
        }
        if (tvNaviCancel.getVisibility() == View.GONE) {
            tvNaviCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same for the end, without the replan rule. It does nothing while to is null.
     */
    private void addEndPoi() {
        if (to == null) {
            return;
        }
        if (mToMarker != null) {
            mFTMarkerLayer.removeMarker(mToMarker);
        }
        mToMarker = new Marker(to, mToBitmap);
        mFTMarkerLayer.addMarker(mToMarker);
        tvNaviEnd.setText(to.getName());
        tvNaviEnd.setTextColor(Color.BLACK);
        if (llStartEnd.getVisibility() == View.GONE) {
            llStartEnd.setVisibility(View.VISIBLE);
        }
        if (tvNaviCancel.getVisibility() == View.GONE) {
            tvNaviCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the screen to searching. The start falls back to the live position (null before any
     * fix), the end is cleared and the marker layer emptied. Both labels go back to hint text and
     * colour. The route and line layers are left to stopNav.
     */
    public void stopPlan() {
        if (llGoBtn != null) {
            llGoBtn.setVisibility(View.GONE);
        }
        if (tvNaviCancel != null) {
            tvNaviCancel.setVisibility(View.GONE);
        }
        if (llStartEnd != null) {
            llStartEnd.setVisibility(View.GONE);
        }
        if (tvLookFullPath != null) {
            tvLookFullPath.setVisibility(View.GONE);
        }
        if (tvNaviGoOn != null) {
            tvNaviGoOn.setVisibility(View.GONE);
        }
        if (rlNaviTips != null) {
            rlNaviTips.setVisibility(View.GONE);
        }
        if (tvNaviGo != null) {
            tvNaviGo.setVisibility(View.GONE);
        }
        if (tvNaviAr != null) {
            tvNaviAr.setVisibility(View.GONE);
        }
        if (tvSearch != null) {
            tvSearch.setVisibility(View.VISIBLE);
        }
        if (stubView != null) {
            stubView.setVisibility(View.GONE);
        }
        if (rlRoutbookLay != null) {
            rlRoutbookLay.setVisibility(View.GONE);
        }
        if (sdRoutebookDrawer != null) {
            sdRoutebookDrawer.close();
        }
        slNavi.closeNavi();
        from = null;
        if (here != null) {
            from = here;
        }
        to = null;
        mFromMarker = null;
        mToMarker = null;
        if (mFTMarkerLayer != null) {
            mFTMarkerLayer.clearLayer();
        }
        tvNaviStart.setText(R.string.lib_mapkit_pick_start);
        tvNaviEnd.setText(R.string.lib_mapkit_pick_end);
        tvNaviStart.setTextColor(ContextCompat.getColor(RTMapHomeActivity.this, R.color.hint_color));
        tvNaviEnd.setTextColor(ContextCompat.getColor(RTMapHomeActivity.this, R.color.hint_color));
    }

    private void stopNav() {
        // Ending a simulation also drops the last fake fix, so the map shows no position until a
        // real fix arrives.
        if (useSimulationNavigation) {
            mRMLocation = null;
            useSimulationNavigation = false;
            if (mvMap != null) {
                mvMap.setMyCurrentLocation(null);
            }
        }
        // Navigation is stopped before the route layer is cleared, and isStart is reset so live
        // fixes become the start again.
        if (mRouterLayer.isNavigating()) {
            mRouterLayer.stopNavigation();
        }
        stopPlan();
        isStart = false;
        mFromMarker = null;
        mToMarker = null;
        if (mRouterLayer != null) {
            mRouterLayer.clearLayer();
        }
        if (mFTMarkerLayer != null) {
            mFTMarkerLayer.clearLayer();
        }
        if (mLineLayer != null) {
            mLineLayer.clearLayer();
        }
    }

    private void startNav() {
        // Needs both endpoints. If the map is on another floor than the start, that floor is
        // loaded and centred on, and planning waits for onMapLoadOver; otherwise the route is
        // planned at once.
        if (from == null || to == null) {
            return;
        }
        selected = null;
        if (mvMap != null) {
            if (!mvMap.getCurrentFloor().equals(from.getFloor())) {
                buildId = from.getBuildId();
                floor = from.getFloor();
                loadMaps();
                mvMap.moveToCenter(from.getX(), from.getY());
                doPlanGuideWhenLoadOver = true;
                return;
            }
        }
        planGuide();
    }

    private void planGuide() {
        // Results arrive through the plan callbacks set in initMap.
        mRouterLayer.planGuide(from, to, true);
    }

    private void replanBook() {
        // Shows the guide buttons once a plan exists; it runs only while not navigating.
        tvSearch.setVisibility(View.GONE);
        slNavi.closeNavi();
        llGoBtn.setVisibility(View.VISIBLE);
        tvNaviGo.setVisibility(View.VISIBLE);
        tvNaviAr.setVisibility(View.VISIBLE);
    }

    public void initFloorWheel() {
        // The floor wheel is added once, hidden, under the tag "bottom_wheel". showFloorWheel
        // and hideFloorWheel only toggle its visibility. A failed transaction is ignored, and
        // showFloorWheel then does nothing because the fragment is not added.
        mWheelFragment = new BottomWheelFragment();
        // Cancel just hides the wheel. OK stores the chosen floor and reloads only when it differs
        // from the map's floor, keeping the map's building.
        mWheelFragment.setActivity(this, new OnBottomDialogClickListner() {
            @Override
            public void clickMiss() {
                hideFloorWheel();
            }

            @Override
            public void clickOk(String f) {
                floor = f;
                if (mvMap != null && !f.equals(mvMap.getCurrentFloor())) {
                    buildId = mvMap.getCurrentBuildId();
                    loadMaps();
                }
                hideFloorWheel();
            }
        });
        try {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_contanier,
                    mWheelFragment, "bottom_wheel").hide(mWheelFragment).commit();
        } catch (Exception e) {

        }
    }

    public void showFloorWheel() {
        // Does nothing when the initial add failed.
        if (mWheelFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(mWheelFragment).commit();
        }
    }

    public void hideFloorWheel() {
        // Checks visibility so a hidden wheel is not hidden again in another transaction.
        if (mWheelFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(mWheelFragment).commit();
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity, and drops any
     * message that arrives after it is gone. START and END are the selection modes stored in mode
     * and sent to the POI selector.
     */
    static class WRHandler extends Handler {
        private WeakReference<RTMapHomeActivity> reference;
        private static final int START = 300;
        private static final int END = 301;

        public WRHandler(RTMapHomeActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RTMapHomeActivity activity = this.reference.get();
            if (activity == null) {
                return;
            }
            // Code 100 carries SDK progress in arg1 and is only logged.
            switch (msg.what) {
                case 100:
                    // 地图SDK进度消息
                    int code = msg.arg1;
                    Log.e("prtmap", "SDK进度码" + code);
                    if (code == 1) {
                        Log.e("prtmap", "开始加载");
                    } else if (code == 903) {
                        Log.e("prtmap", "校验结果：" + (String) msg.obj);
                    } else if (code == 904) {
                        Log.e("prtmap", "地图下载成功");
                    } else if (code == 905) {
                        Log.e("prtmap", "地图下载失败");
                    } else if (code == 906) {
                        Log.e("prtmap", "地图更新成功");
                    } else if (code == 907) {
                        Log.e("prtmap", "地图更新失败");
                    } else if (code == 2) {
                        Log.e("prtmap", "地图加载完成");
                    } else if (code == 902) {
                        Log.e("prtmap", "网络问题");
                    }
                    break;
                case NAV:
                    // Both markers are redrawn and a route is planned only once both ends exist,
                    // so picking one end just marks it.
                    activity.addStartPoi();
                    activity.addEndPoi();
                    if (activity.from != null && activity.to != null) {
                        activity.startNav();
                    }
                    break;
                case ADD_POI:
                    activity.changeStartPoi();
                    break;
            }
        }
    }

    /**
     * The positive button opens the system Bluetooth settings as a new task, ignores any launch
     * failure and closes the dialog.
     */
    public void showBluetoothDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style
                .Theme_AppCompat_Light_Dialog_Alert);
        dialog.setTitle(R.string.lib_mapkit_tips);
        dialog.setMessage(R.string.lib_mapkit_open_bth);
        dialog.setPositiveButton(R.string.lib_mapkit_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.lib_mapkit_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results are handled; cancelled screens change nothing.
        if (resultCode == RESULT_OK) {
            POI s = null, e = null;
            if (requestCode == REQ_CODE_AR) {
                if (data != null) {
                    // These locals shadow the fields, so the fields are set with this. A returned
                    // building or floor that differs from the map's is loaded.
                    String buildId = data.getStringExtra("buildId");
                    String floor = data.getStringExtra("floor");
                    if (data.hasExtra("start")) {
                        s = (POI) data.getSerializableExtra("start");
                    }
                    if (data.hasExtra("end")) {
                        e = (POI) data.getSerializableExtra("end");
                    }
                    if (!TextUtils.isEmpty(buildId) && !TextUtils.isEmpty(floor) && (!buildId
                            .equals(mvMap.getCurrentBuildId()) || !floor.equals(mvMap
                            .getCurrentFloor()))) {
                        this.buildId = buildId;
                        this.floor = floor;
                        loadMaps();
                    }
                    // A start and end from AR replace the current route and are planned through
                    // NAV. If either is missing, any navigation is stopped and the plan cleared.
                    if (s != null && e != null) {
                        if (mRouterLayer != null && mRouterLayer.hasData()) {
                            mRouterLayer.clearLayer();
                        }
                        from = s;
                        to = e;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(NAV);
                        }
                    } else {
                        stopNav();
                    }
                }
            } else if (requestCode == REQ_CODE_SEARCH) {
                // Search result: the bottom panel is closed first, and a null intent ends
                // handling.
                POI poi = null;
                if (slNavi != null) {
                    if (slNavi.getVisibility() == View.VISIBLE) {
                        slNavi.closeNavi();
                    }
                }
                if (data == null) {
                    return;
                }
                String action = data.getStringExtra("action");
                // The user chose to pick on the map, so the next POI tap is taken as the endpoint
                // for mode.
                if (!TextUtils.isEmpty(action) && action.equals("show_map")) {
                    pickPoi = true;
                    return;
                }
                // Extras are checked in order: poi, selectpoi, endpoi, the "mypoi" type 302, then
                // pois. Only the first one present is used.
                poi = (POI) data.getSerializableExtra("poi");
                int mypoitype = data.getIntExtra("mypoi", 0);
                POI mSelectPoi = (POI) data.getSerializableExtra("selectpoi");
                POI endpoi = (POI) data.getSerializableExtra("endpoi");
                PoiArray pois = (PoiArray) data.getSerializableExtra("pois");
                // Search markers are cleared for every remaining branch, even when the result
                // selects nothing.
                mPOIsLayer.clearLayer();
                // A single POI is marked and selected. If it is on another floor that floor is
                // loaded, otherwise the map centres on it.
                if (poi != null) {
                    mPOIsLayer.addMarker(new Marker(poi, mPoiBitmap, mPoiPressBitmap));
                    if (!poi.getFloor().equals(mvMap.getCurrentFloor())) {
                        this.buildId = poi.getBuildId();
                        this.floor = poi.getFloor();
                        loadMaps();
                    } else {
                        mvMap.moveToCenter(poi.getX(), poi.getY());
                    }
                    selected = poi;
                } else if (mSelectPoi != null) {
                    // A POI from the selector fills from (fixed against fixes) or to according to
                    // mode, and NAV plans once both exist.
                    if (mode == WRHandler.START) {
                        isStart = true;
                        from = mSelectPoi;
                    } else {
                        to = mSelectPoi;
                    }
                    selected = mSelectPoi;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(NAV);
                    }
                } else if (endpoi != null) {
                    // A direct destination always fills to, whatever mode is.
                    to = endpoi;
                    selected = endpoi;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(NAV);
                    }
                } else if (302 == mypoitype) {
                    // 选择了“我的位置”
                    if (here == null) {
                        TipsToast.showTips(RTMapHomeActivity.this, R.drawable.mapkit_ic_tips_warning,
                                R.string.lib_mapkit_no_location);
                        return;
                    }
                    // The user picked "my location", which needs a current fix. As the start it
                    // keeps isStart false so fixes keep moving it.
                    if (mode == WRHandler.START) {
                        isStart = false;
                        from = here;
                    } else {
                        to = here;
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(NAV);
                    }
                } else if (pois != null) {
                    // Marks every returned POI and centres on the first. An entry with an empty
                    // category id stops the loop: the markers already added stay and no centring
                    // happens.
                    int c = 0;
                    POI p = null;
                    for (POI pp : pois.getPois()) {
                        if (c == 0) {
                            p = pp;
                        }
                        String n = pp.getCategroyId();
                        if (n == null || TextUtils.isEmpty(n)) {
                            return;
                        }
                        mPOIsLayer.addMarker(new Marker(pp, mPoiBitmap, mPoiPressBitmap, "poibitmap"));
                        c++;
                    }
                    if (p != null) {
                        mvMap.moveToCenter(p.getX(), p.getY());
                    }
                }
            }
        }
    }

}
