/*
 * Hosts the home screen: a map of the area with spot and facility layers, a set of bottom-sheet
 * panels (spot list, spot details, comments, multi-hit pick lists, facility details), a right
 * drawer with a spot grid, and a share panel. User actions on the map, panels and menus call
 * methods on the presenter (getSpotInfo, getFacility, getCommentList, collectSpot, sendComment),
 * and the presenter answers through the view callbacks in this class (setSpotInfo, setCommentList,
 * getFacilitySuccess and so on), which switch panels and update the shared mCurrentSpotInfo.
 * Comment, collect and share actions all read mCurrentSpotInfo, so they only make sense after
 * setSpotInfo has run at least once. Area bounds stored by setAreaInfo gate every location fix
 * from setLocation, so a fix that arrives before area info is treated as outside the area.
 */
package com.jalnenia.dar.garsarel.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.RvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseFragment;
import com.jalnenia.dar.garsarel.bean.AreaInfo;
import com.jalnenia.dar.garsarel.bean.Comment;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.FacilityType;
import com.jalnenia.dar.garsarel.bean.Material;
import com.jalnenia.dar.garsarel.bean.PublicNotice;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.SpotInfo;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.dialog.CommentInputDialog;
import com.jalnenia.dar.garsarel.dialog.MorePopupWindow;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.feedback.FeedbackActivity;
import com.jalnenia.dar.garsarel.ui.image.ImageActivity;
import com.jalnenia.dar.garsarel.ui.notice.list.PublicNoticeListActivity;
import com.jalnenia.dar.garsarel.ui.search.home.SearchActivity;
import com.jalnenia.dar.garsarel.ui.widget.AreaTitleView;
import com.jalnenia.dar.garsarel.ui.widget.BaseBottomSheetBehavior;
import com.jalnenia.dar.garsarel.ui.widget.CommentListView;
import com.jalnenia.dar.garsarel.ui.widget.FacilityView;
import com.jalnenia.dar.garsarel.ui.widget.OnItemClickListener;
import com.jalnenia.dar.garsarel.ui.widget.OnLoadMoreListener;
import com.jalnenia.dar.garsarel.ui.widget.PublicNoticeView;
import com.jalnenia.dar.garsarel.ui.widget.SelectFacilityListView;
import com.jalnenia.dar.garsarel.ui.widget.SelectSpotListView;
import com.jalnenia.dar.garsarel.ui.widget.ShareView;
import com.jalnenia.dar.garsarel.ui.widget.SpotInfoView;
import com.jalnenia.dar.garsarel.ui.widget.SpotListView;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.ui.widget.map.AreasMap;
import com.jalnenia.dar.garsarel.ui.widget.map.LocationView;
import com.jalnenia.dar.garsarel.ui.widget.map.MapView;
import com.jalnenia.dar.garsarel.utils.BitmapUtils;
import com.jalnenia.dar.garsarel.utils.CoordinateConvert;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.veltara.mapkit.RTMapHomeActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class HomeFragment extends BaseFragment<HomeContract.Presenter> implements HomeContract.View {

    private static final String TAG = "HomeFragment";

    /**
     * 开启搜索页面对应的请求码
     */
    private static final int START_SEARCH_REQUEST_CODE = 100;

    /**
     * Taken from the MapView in initView; layer switching, POI clicks, loading state and location
     * updates all go through this object.
     */
    private AreasMap mAreasMap;

    private AreaTitleView mAreaTitleView;
    private SpotListView mSpotListView;
    private FacilityView mFacilityView;
    private SelectSpotListView mSelectSpotListView;
    private SelectFacilityListView mSelectFacilityListView;
    private SpotInfoView mSpotInfoView;
    private CommentListView mCommentListView;
    /**
     * Comment, share and collect bar; shown only while the spot info sheet is collapsed
     * (onCollapsed) and removed again when that sheet hides.
     */
    private View bottomLayout;
    /**
     * Shown when the facility layer has replaced the spot layer; its click in bindClick switches
     * the map back to spots and hides itself.
     */
    private Button btnShowSpot;
    private DrawerLayout mDrawerLayout;

    private RelativeLayout mRightLayout;
    private RecyclerView rvSpotList;
    /**
     * Backs the two-column grid in the right drawer; filled by setSpotList, and a tap on an item
     * loads that spot's details.
     */
    private RvCommonAdapter<Spot> mAdapter;

    /**
     * Marker for the user's own position, placed by adjustXY and rotated by setSensorOrientation;
     * its visibility also tells the map_location click whether the user is inside the area.
     */
    private LocationView mLocationView;


    /**
     * Shows the current spot's comment count, or the text 评论 when the count is 0 (see
     * updateCommentCount).
     */
    private TextView tvCouponCount;
    private ImageView ivCollectIcon;

    private TitleBar mTitleBar;

    private CommentInputDialog mCommentInputDialog; // 编辑评论框
    /**
     * Set only in setSpotInfo and stays null until the first spot detail arrives; the comment,
     * collect and comment-count code dereferences it directly.
     */
    private SpotInfo mCurrentSpotInfo; // 当前展示的Spot详情

    /**
     * Filled from area info in setAreaInfo; checkLocation bounds location[0] by index 0 and
     * location[1] by index 1 of this list and minXY.
     */
    private List<Double> maxXY;  // 记录地图坐标MaxX、MaxY
    private List<Double> minXY; // 记录地图坐标MinX、MinY

    /**
     * Kept so that hiding the spot info sheet can bring the notice banner back only when there are
     * notices to show.
     */
    private List<PublicNotice> mPublicNoticeList;
    private PublicNoticeView mPublicNoticeView;
    private View mCommentAddView;
    private TextView tvCommentContent;

    /**
     * A new popup is built on every showMorePop call; this field only holds the latest one so its
     * item listener can dismiss it.
     */
    private MorePopupWindow morePopupWindow;

    private ShareView mShareView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected HomeContract.Presenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void initView(View view) {
        // The area map is owned by the MapView widget and fetched from it rather than created
        // here.
        MapView mapView = findViewById(R.id.map_view);
        mAreasMap = mapView.getAreasMap();
        mLocationView = findViewById(R.id.location_view);

        initTitleBar();


        btnShowSpot = findViewById(R.id.show_spot_btn);
        mPublicNoticeView = findViewById(R.id.public_notice_view);


        bottomLayout = findViewById(R.id.comment_share_collect_layout);
        tvCouponCount = findViewById(R.id.comment_count);
        ivCollectIcon = findViewById(R.id.collect_icon);
        mCommentAddView = findViewById(R.id.comment_add_view);
        tvCommentContent = findViewById(R.id.comment_content);


        // 初始化弹窗
        mSpotListView = findViewById(R.id.spot_list_view);
        mFacilityView = findViewById(R.id.facility_view);
        mSelectSpotListView = findViewById(R.id.select_spot_list_view);
        mSelectFacilityListView = findViewById(R.id.select_facility_list_view);
        mSpotInfoView = findViewById(R.id.spot_info_view);
        mCommentListView = findViewById(R.id.comment_list_view);


        mDrawerLayout = findViewById(R.id.drawer_layout);

        View rightTitleMenuLayout = findViewById(R.id.right_menu_title_layout);
        //适配android 5.0以上 沉浸式
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the status bar overlaps the content, so the drawer's title row gets
            // extra top padding equal to the status bar height.
            rightTitleMenuLayout.setPadding(rightTitleMenuLayout.getPaddingLeft(),
                    rightTitleMenuLayout.getPaddingTop() + TitleBar.getStatusBarHeight(),
                    rightTitleMenuLayout.getPaddingRight(), rightTitleMenuLayout.getPaddingBottom());
        }

        mRightLayout = findViewById(R.id.right_layout);
        rvSpotList = findViewById(R.id.right_layout_spot_list_grid_view);
        // Two vertical staggered columns, so items of different heights interleave rather than
        // lining up in rows.
        rvSpotList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvSpotList.setAdapter(mAdapter = new RvCommonAdapter<Spot>(getContext(), R.layout.item_spot_grid_view) {
            @Override
            protected void convert(ViewHolder holder, Spot spot, int position) {
                holder.setText(R.id.item_spot_grid_name, spot.getName());

                ImageView image = holder.getView(R.id.item_spot_grid_image);
                GlideUtils.loadImage(mContext, spot.getSmall_cover(), R.mipmap.img_default_1_1, image);

                CardView card = holder.getView(R.id.item_spot_card);
                ViewGroup.LayoutParams lp = card.getLayoutParams();
                // Item 1 is 180dp tall and every other item 120dp, so the two columns start out of
                // step: items 0 and 1 sit side by side at 120 and 180, and later items fill in
                // under the shorter column. Both branches set the height because item views are
                // reused for other positions.
                if (position == 1) {
                    lp.height = DensityUtil.dip2px(180);
                } else {
                    lp.height = DensityUtil.dip2px(120);
                }
            }
        });

        mShareView = findViewById(R.id.share_view);
    }

    /**
     * Configures the two top bars: the plain TitleBar with a close action, used while spot details
     * are expanded, and the AreaTitleView with search, spot drawer, more menu and AR actions.
     */
    private void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.addLeftAction(new TitleBar.ImageAction(R.mipmap.action_bar_close_black) {
            @Override
            public void performAction(View view) {
                // The close action only acts while the bar is shown; closing the spot info sheet
                // then fires its onHide, which hides this bar again.
                if (!mTitleBar.isHide()) {
                    mSpotInfoView.close();
                }
            }
        });
        // Starts hidden; onExpanded of the spot info sheet shows it and onHide/onCollapsed hide
        // it.
        mTitleBar.hide();

        mAreaTitleView = findViewById(R.id.area_title_view);
        mAreaTitleView.setOnTitleActionListener(new AreaTitleView.OnTitleActionListener() {
            @Override
            public void onSearch() {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                // The chosen spot or facility type comes back through onActivityResult with
                // START_SEARCH_REQUEST_CODE.
                startActivityForResult(intent, START_SEARCH_REQUEST_CODE);
            }

            @Override
            public void onSpot() {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }

            @Override
            public void onMore(View v) {
                showMorePop(v);
            }

            @Override
            public void onAr() {
                Intent intent = new Intent(getContext(), RTMapHomeActivity.class);
                // Opens the AR screen with a fixed building id string as the buildingId extra.
                intent.putExtra("buildingId", "861100010070300074");
                startActivity(intent);
            }
        });
    }

    //显示右上角更多菜单弹窗
    private void showMorePop(View v) {
        // Dims the window to alpha 0.4 while the menu is open; the dismiss listener restores alpha
        // 1, so every way of closing the popup undoes the dimming.
        morePopupWindow = new MorePopupWindow(getContext());
        morePopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FacilityType facilityType = (FacilityType) parent.getAdapter().getItem(position);
                // Type 8 means feedback; any other type toggles a facility layer, and the boolean
                // from showFacility picks between loading that layer's facilities and returning
                // the screen to the spot button state. onActivityResult uses the same branching
                // for facility search results.
                if (facilityType.getType() != 8) { // 非反馈
                    if(mAreasMap.showFacility(facilityType.getType())){ // 显示设施图层
                        mPresenter.getFacility(facilityType.getType());
                    }else{ // 隐藏设施图层
                        btnShowSpot.setVisibility(View.VISIBLE);
                        mSpotInfoView.close();
                        mSpotListView.hide();
                    }

                }else{ // 反馈
                    FeedbackActivity.startFeedbackActivity(getContext());
                }
                // Dismissing here also runs the dismiss listener, which undims the window.
                morePopupWindow.dismiss();
            }
        });

        morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        morePopupWindow.showAsDropDown(v);
    }


    @Override
    protected void initListener() {
        // Every view id registered in this block has a matching case in bindClick, which handles
        // the click.
        btnShowSpot.setOnClickListener(this);
        findViewById(R.id.map_location).setOnClickListener(this);
        findViewById(R.id.right_menu_btn).setOnClickListener(this);
        findViewById(R.id.comment_layout).setOnClickListener(this);
        findViewById(R.id.collect_layout).setOnClickListener(this);
        findViewById(R.id.share_layout).setOnClickListener(this);
        mPublicNoticeView.setOnClickListener(this);
        tvCommentContent.setOnClickListener(this);

        mAreasMap.setOnLoadingListener(mapLoadingListener);
        mAreasMap.setOnMapClickListener(mapClickListener);
        mAreasMap.setOnMapPoiClickListener(mapPoiClickListener);
        mAreasMap.setOnLocationListener(mapLocationListener);

        mFacilityView.setOnShareListener(shareFacilityListener);
        mSpotListView.setOnItemListener(spotListItemListener);
        // One listener serves the select-spot list, spot info and comment sheets; it tells them
        // apart by view id inside each callback.
        mSelectSpotListView.setOnStateChangedListener(stateChangedListener);
        mSpotInfoView.setOnStateChangedListener(stateChangedListener);
        mSpotInfoView.setOnSpotInfoListener(spotInfoListener);
        mCommentListView.setOnStateChangedListener(stateChangedListener);
        mCommentListView.setOnLoadMoreListener(loadMoreListener);

        // 添加滑动监听
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerView.getId();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        mCommentListView.setOnItemClickListener(new OnItemClickListener<Comment>() {
            @Override
            public void onItemClick(Comment data) {
                // Tapping an existing comment opens the input dialog as a reply to that comment.
                showCommentInputDialog(data);
            }
        });
        mSelectSpotListView.setOnItemClickListener(new OnItemClickListener<Spot>() {
            @Override
            public void onItemClick(Spot data) {
                // Highlights the spot in the list before its details are requested from the
                // presenter.
                mSpotListView.selectSpot(data);
                mPresenter.getSpotInfo(data.getId());
            }
        });
        mSelectFacilityListView.setOnItemClickListener(new OnItemClickListener<Facility>() {
            @Override
            public void onItemClick(Facility data) {
                // Replaces the pick list with the details of the chosen facility.
                mSelectFacilityListView.hide();
                mFacilityView.setFacility(data);
                mFacilityView.show();
            }
        });

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Spot spot = mAdapter.getItem(position);
                // Stops any playing media of the spot currently shown before another spot's
                // details replace it.
                mSpotInfoView.stopMedia(); // 暂停播放Video
                mPresenter.getSpotInfo(spot.getId());
                mSpotListView.selectSpot(spot);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mShareView.setOnShareListener(shareListener);
        mShareView.setOnHideListener(shareViewHideListener);
    }

    private AreasMap.OnLoadingListener mapLoadingListener = new AreasMap.OnLoadingListener() {
        @Override
        public void onStart() {
            // The loading dialog stays up until onCompletion; onError does not close it.
            showLoading("正在加载地图");
        }

        @Override
        public void onCompletion() {
            closeLoading();
        }

        @Override
        public void onError() {
        }
    };

    /**
     * 地图点击事件监听
     */
    private AreasMap.OnMapClickListener mapClickListener = new AreasMap.OnMapClickListener() {
        @Override
        public void onClick() {
            // A tap on empty map closes an open facility detail panel.
            if (mFacilityView.isShow()) {
                mFacilityView.hide();
            }
        }
    };

    private AreasMap.OnMapPoiClickListener mapPoiClickListener = new AreasMap.OnMapPoiClickListener() {
        @Override
        public void onSpotClick(List<Spot> spots) {
            // The first spot under the tap is always selected; only when several spots share the
            // tap point is the pick list shown in place of the spot list.
            mSpotListView.selectSpot(spots.get(0));
            if (spots.size() > 1) { // 多个景点，列表形式
                mSelectSpotListView.setSpotList(spots, "");
                mSelectSpotListView.show();
                mSpotListView.hide();
            }
        }

        @Override
        public void onFacilityClick(List<Facility> facilities) {
            // Several facilities at one point open a pick list; a single one goes straight to the
            // detail panel.
            if (facilities.size() > 1) { // 多个设施，列表形式
                mSelectFacilityListView.setFacilityList(facilities);
                mSelectFacilityListView.show();
                mFacilityView.hide();
            } else {
                mFacilityView.setFacility(facilities.get(0));
                mFacilityView.show();
            }
        }

        @Override
        public void onYearPosClick(List<YearPos> yearPos) {
        }
    };

    /**
     * 地图定位监听
     */
    private AreasMap.OnLocationListener mapLocationListener = new AreasMap.OnLocationListener() {
        @Override
        public void updateLocation(PointF location) {
            // Each location update from the map moves the marker view to the new screen point.
            adjustXY(location);
        }
    };

    /**
     * 分享按钮点击事件，展示分享框
     */
    private FacilityView.OnShareListener shareFacilityListener = new FacilityView.OnShareListener() {
        @Override
        public void onShare(Facility facility) {
            mShareView.setFacility(facility);
            mShareView.show();
            // Opening the share panel asks the host to enlarge; shareViewHideListener shrinks it
            // back only in facility mode.
            if (mOnFullScreenListener != null) {
                mOnFullScreenListener.onEnlarge();
            }
        }
    };

    /**
     * 景点列表事件监听
     */
    private SpotListView.OnItemListener spotListItemListener = new SpotListView.OnItemListener() {

        @Override
        public void onSelected(Spot spot) {
            // Moves the map highlight to match the spot chosen in the list.
            mAreasMap.setSelectSpot(spot.getId());
        }

        @Override
        public void onClick(Spot spot) {
            mPresenter.getSpotInfo(spot.getId());
        }
    };

    private SpotInfoView.OnSpotInfoListener spotInfoListener = new SpotInfoView.OnSpotInfoListener() {
        @Override
        public void onEnterRecommend(Spot spot) {
            mPresenter.getSpotInfo(spot.getId());
            mSpotListView.selectSpot(spot);
        }

        @Override
        public void onVisitBigImage(ArrayList<Material> images, int position) {
            ImageActivity.startImageActivity(getContext(), images, position);
        }
    };

    /**
     * 加载评论的分页处理事件监听
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(View view) {
            // Paging is wired only for comments; load-more requests from any other view are
            // ignored.
            if (view instanceof CommentListView) { // 加载评论
                mPresenter.loadMoreComment();
            }
        }
    };

    private BaseBottomSheetBehavior.OnStateChangedListener stateChangedListener = new BaseBottomSheetBehavior.OnStateChangedListener() {
        @Override
        public void onHide(View view) {
            // Hiding the spot info sheet restores the plain map screen: the spot list (in spot
            // mode), the area title, no title bar, a shrunk host, no bottom bar, and the notice
            // banner when notices exist. Hiding the comment sheet removes its add-comment bar.
            switch (view.getId()) {
                case R.id.select_spot_list_view:
                    if (mAreasMap.getCurrentShowType() == MapView.SHOW_TYPE_SPOT) { // 显示区域
                        mSpotListView.show();
                    }
                    break;
                case R.id.spot_info_view:
                    if (mAreasMap.getCurrentShowType() == MapView.SHOW_TYPE_SPOT) { // 显示区域
                        mSpotListView.show();
                    }
                    mAreaTitleView.show();
                    mAreaTitleView.keep();
                    mTitleBar.hide();
                    if (mOnFullScreenListener != null) {
                        mOnFullScreenListener.onShrink();
                    }
                    bottomLayout.setVisibility(View.GONE);
                    if (mPublicNoticeList != null && mPublicNoticeList.size() > 0) { // 显示公示
                        mPublicNoticeView.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.comment_list_view:
                    mCommentAddView.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onCollapsed(View view) {
            // A collapsed spot info sheet shows the comment/share/collect bar and hides the notice
            // banner; the host is enlarged.
            switch (view.getId()) {
                case R.id.select_spot_list_view:
                    break;
                case R.id.spot_info_view:
                    mAreaTitleView.show();
                    mTitleBar.hide();
                    if (mOnFullScreenListener != null) {
                        mOnFullScreenListener.onEnlarge();
                    }
                    bottomLayout.setVisibility(View.VISIBLE);
                    mPublicNoticeView.setVisibility(View.GONE);
                    break;
                case R.id.comment_list_view:
                    mCommentAddView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onExpanded(View view) {
            // When spot details expand, the area title is swapped for the TitleBar, whose close
            // action is then active.
            switch (view.getId()) {
                case R.id.select_spot_list_view:
                    break;
                case R.id.spot_info_view:
                    mAreaTitleView.hide();
                    mTitleBar.show();
                    break;
                case R.id.comment_list_view:
                    mCommentAddView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onSlide(View view, float slideOffset) {

        }
    };

    /**
     * 分享点击事件
     */
    private ShareView.OnShareListener shareListener = new ShareView.OnShareListener() {
        @Override
        public void onShare(int scene, Bitmap bitmap) {
            showShare(scene, bitmap);
        }
    };

    /**
     * 分享面板隐藏事件
     */
    private ShareView.OnHideListener shareViewHideListener = new ShareView.OnHideListener() {
        @Override
        public void onHide() {
            // Only facility mode shrinks here; in spot mode the shrink is done by the spot info
            // sheet's onHide.
            if (mAreasMap.getCurrentShowType() == MapView.SHOW_TYPE_FACILITY) {
                if (mOnFullScreenListener != null) {
                    mOnFullScreenListener.onShrink();
                }
            }

        }
    };


    /**
     * Switches the screen to one spot's details: map back to the spot layer, drawer and every
     * other list or facility panel closed, collect icon and comment count set from spotInfo.
     * Callers must set mCurrentSpotInfo first, because collectSuccess and updateCommentCount read
     * it.
     */
    private void showSpotInfo(SpotInfo spotInfo) {
        mAreasMap.showSpot();
        mTitleBar.setTitle(spotInfo.getName());
        // While the sheet is closed the TitleBar is not visible, so the area title view is
        // expanded instead so the new title still shows.
        if (mSpotInfoView.isClose()) { // 如果这时spotInfo已经关闭了，那么则顶部标题栏也不会显示。需要改标题
            mAreaTitleView.expanded();
        }
        mCommentListView.close();
        mDrawerLayout.closeDrawer(Gravity.END);
        mSpotInfoView.setSpotInfo(spotInfo);
        mSpotListView.hide();
        mSelectSpotListView.hide();
        mAreasMap.showSpot();
        btnShowSpot.setVisibility(View.GONE);
        if (mFacilityView.isShow()) {
            mFacilityView.hide();
        }
        mSelectFacilityListView.hide();

        // collectSuccess also writes is_collect back into mCurrentSpotInfo, which holds the same
        // object here when called from setSpotInfo.
        if (spotInfo.isIs_collect()) {
            collectSuccess();
        } else {
            ivCollectIcon.setImageResource(R.mipmap.icon_collect_gray);
        }

        updateCommentCount();
    }

    private void updateCommentCount() {
        // Example: a count of 3 shows "3"; a count of 0 shows 评论.
        int count = mCurrentSpotInfo.getComment_count();
        tvCouponCount.setText((count > 0) ? String.valueOf(count) : "评论");
    }


    @Override
    protected void initData() {
        // Notices load here; area info and spots wait until the fragment is first visible.
        mPresenter.getPublicNoticeList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == START_SEARCH_REQUEST_CODE) {
                if (data != null) {
                    // -1 is the default when no spot id came back, which sends the code on to the
                    // facility type check; a spot result wins when both are present.
                    int spotId = data.getIntExtra("spot", -1);
                    FacilityType facilityType = (FacilityType) data.getSerializableExtra("facilityType");
                    LogUtils.d(TAG, "spotId = " + spotId);
                    if (spotId != -1) {
                        mPresenter.getSpotInfo(spotId);
                        mSpotListView.selectSpot(spotId);
                    } else if (facilityType != null) { // 设施搜索结果
                        if(mAreasMap.showFacility(facilityType.getType())){ // 显示设施图层
                            mPresenter.getFacility(facilityType.getType());
                        }else{ // 隐藏设施图层
                            btnShowSpot.setVisibility(View.VISIBLE);
                            mSpotInfoView.close();
                            mSpotListView.hide();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // VideoView 暂停播放
        if (mSpotInfoView != null) {
            mSpotInfoView.stopMedia();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Area info carries the bounds used by checkLocation and the map data; spots come next,
        // and setSpotList moves the map to the user's location.
        mPresenter.getAreaInfo();
        mPresenter.getSpotList();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected void bindClick(int viewId) {
        switch (viewId) {
            case R.id.show_spot_btn:
                mAreasMap.showSpot();
                btnShowSpot.setVisibility(View.GONE);
                if (mFacilityView.isShow()) {
                    mFacilityView.hide();
                }
                mSpotListView.show();
                break;
            case R.id.right_menu_btn:
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.map_location:
                // setLocation makes this view visible only after checkLocation accepts a fix, so a
                // hidden marker means the user is outside the area or not yet located.
                if (mLocationView.getVisibility() == View.VISIBLE) {
                    mAreasMap.move2Location();
                } else {
                    toast("您不在当前景区");
                }
                break;
            case R.id.comment_content:
                showCommentInputDialog();
                break;
            case R.id.comment_layout: // 评论界面
                // Comment list, collect and share act on mCurrentSpotInfo; the bar holding these
                // buttons is shown only once spot info has been displayed.
                mPresenter.getCommentList(mCurrentSpotInfo.getId());
                break;
            case R.id.collect_layout: // 收藏
                mPresenter.collectSpot(mCurrentSpotInfo.getId());
                break;
            case R.id.share_layout: // 分享
                // The share panel already holds the current spot, passed in setSpotInfo.
                mShareView.show();
                break;
            case R.id.public_notice_view:
                PublicNoticeListActivity.startPublicNoticeActivity(getContext());
                break;
        }
    }

    private void showCommentInputDialog() {
        // A null comment opens the dialog for a new top-level comment rather than a reply.
        showCommentInputDialog(null);
    }

    /**
     * 显示评论输入弹窗
     */
    private void showCommentInputDialog(final Comment comment) {
        // The dialog is created once and reused; its send listener reads mCurrentSpotInfo at send
        // time, so it always posts to the spot shown at that moment.
        if (mCommentInputDialog == null) {
            mCommentInputDialog = new CommentInputDialog(getContext());
            mCommentInputDialog.setOnSendCommentListener(new CommentInputDialog.OnSendCommentListener() {
                @Override
                public void onSendComment(String content, Comment pu_comment) {
                    // A null parent sends a new comment; otherwise the parent comment's id is sent
                    // to make a reply.
                    if (pu_comment == null) {
                        mPresenter.sendComment(mCurrentSpotInfo.getId(), content);
                    } else {
                        mPresenter.sendComment(mCurrentSpotInfo.getId(), content, pu_comment.getId());
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
        }
        mCommentInputDialog.setComment(comment);
        mCommentInputDialog.show();
    }

    @Override
    public void areaInfoError() {

    }

    @Override
    public void setAreaInfo(AreaInfo areaInfo) {
        LogUtils.d(TAG, "setAreaInfo()");
        // Stored for checkLocation; the map receives the whole area info.
        maxXY = areaInfo.getXmax_ymax();
        minXY = areaInfo.getXmin_ymin();
        mAreasMap.setMapData(areaInfo);
    }

    @Override
    public void setSpotList(List<Spot> spots) {
        mAreasMap.setSpotList(spots);
        mSpotListView.setSpotList(spots);
        mAdapter.update(spots);
        // Centers on the user's position once spots are on the map.
        mAreasMap.move2Location();
    }

    @Override
    public void spotListError() {

    }

    @Override
    public void setMapFile(File mapFile) {
        LogUtils.d(TAG, "setMapFile()：" + mapFile.getAbsolutePath());
        mAreasMap.setMapFile(mapFile);
    }

    @Override
    public void setSpotInfo(SpotInfo spotInfo) {
        // Stored before showSpotInfo runs, since that method and its helpers read this field.
        this.mCurrentSpotInfo = spotInfo;
        mShareView.setSpot(spotInfo);
        showSpotInfo(spotInfo);
    }

    @Override
    public void setCommentList(List<Comment> comments, int count) {
        mCommentListView.setCommentList(comments, count);
        // The sheet is shown only after its list is filled, so it never opens empty.
        mCommentListView.show();
    }

    @Override
    public void loadMoreCommentSuccess(List<Comment> comments) {
        mCommentListView.addCommentList(comments);
    }

    @Override
    public void loadMoreCommentError() {
        mCommentListView.pageCommentListError();
    }

    @Override
    public void commentNotNext() {
        mCommentListView.commentListEnd();
    }

    @Override
    public void collectSuccess() {
        // Updating the cached info as well as the icon lets later reads of is_collect agree with
        // what is shown.
        mCurrentSpotInfo.setIs_collect(true);
        ivCollectIcon.setImageResource(R.mipmap.icon_collect_green);
    }

    @Override
    public void addCommentSuccess() {
        // The count is bumped locally for an immediate display, then the list is reloaded from the
        // presenter so the new comment appears.
        mCurrentSpotInfo.setComment_count(mCurrentSpotInfo.getComment_count() + 1);
        updateCommentCount();
        mCommentInputDialog.dismiss();
        mPresenter.getCommentList(mCurrentSpotInfo.getId());
    }

    @Override
    public void getFacilitySuccess(List<Facility> facilityList) {
        // In spot mode an empty result leaves the spot UI untouched; a non-empty result closes
        // spot details, hides the spot list and shows the button for returning to spots. In
        // facility mode the layer is replaced either way.
        if(mAreasMap.getCurrentShowType() == MapView.SHOW_TYPE_SPOT){ // 展示区域
            if (facilityList == null || facilityList.size() == 0) {
                return;
            }
            btnShowSpot.setVisibility(View.VISIBLE);
            mSpotInfoView.close();
            mSpotListView.hide();
        }
        mAreasMap.setFacility(facilityList);
    }

    @Override
    public boolean onBackPressed() {
        // Closes one layer per back press, in this order: drawer, media inside spot info, share
        // panel, facility details, comments, spot info, facility pick list, spot pick list.
        // Returning false lets the host handle the key.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }
        // SpotInfoView gets the first chance, so its media handling takes precedence over closing
        // any panel.
        if (mSpotInfoView.onBackPressd())
        // 优先执行SpotInfoView的Media行为
        {
            return true;
        } else if (mShareView.getVisibility() == View.VISIBLE){ // 分享面板
            mShareView.hide();
            return true;
        }else if(mFacilityView.isShow()){ // 设施详情
            mFacilityView.hide();
            return true;
        }else if(!mCommentListView.isClose()){ // 评论
            mCommentListView.close();
            return true;
        }else if(!mSpotInfoView.isClose()){ // 景点详情
            mSpotInfoView.close();
            return true;
        }else if(!mSelectFacilityListView.isHide()){ // 设施列表
            mSelectFacilityListView.hide();
            return true;
        }else if(!mSelectSpotListView.isHide()){ // 景点列表
            mSelectSpotListView.hide();
            return true;
        }
        return false;
    }

    @Override
    public void updatePublicNoticeList(List<PublicNotice> publicNoticeList) {
        // Kept for the spot info sheet's onHide, which reshows the banner only when this list is
        // non-empty.
        this.mPublicNoticeList = publicNoticeList;
        if (publicNoticeList != null && publicNoticeList.size() > 0) {
            mPublicNoticeView.setVisibility(View.VISIBLE);
            mPublicNoticeView.setPublicNotice(publicNoticeList);
        } else {
            mPublicNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * @param flag 分享类型
     */
    private void showShare(int flag, Bitmap bitmap) {
        //初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        // Sends the full bitmap as an image message through the WeChat open SDK.
        msg.mediaObject = imageObject;

        //设置缩略图
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10, true);
        // The thumbnail is one tenth of each side, for example 1080x1920 becomes 108x192; it is
        // built before the source bitmap is recycled.
        bitmap.recycle();
        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBitmap);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The scene value comes from ShareView and selects where the SDK posts the message.
        req.scene = flag;

        //调用api接口，发送数据到微信
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        // The app id is registered with the SDK before the request is sent.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    public void showSpot(int spotId) {
        // Same path as a spot picked from search: load details, then mark it in the spot list.
        mPresenter.getSpotInfo(spotId);
        mSpotListView.selectSpot(spotId);
    }

    public void setLocation(AMapLocation aMapLocation) {
        // A fix can arrive before initView, so the map may still be null; the AMap fix is
        // converted from GCJ-02 to WGS-84 before it is compared with the area bounds.
        if (mAreasMap != null) {
            double[] location = CoordinateConvert.gcj2WGSExactly(
                    aMapLocation.getLatitude(), aMapLocation.getLongitude());
            LogUtils.d(TAG, "location[0] = " + location[0]);
            LogUtils.d(TAG, "location[1] = " + location[1]);

            // A fix inside the area is turned into a screen point, the marker is moved there and
            // shown; outside the area the marker is hidden.
            if (checkLocation(location)) {
                PointF locationPoint = mAreasMap.showLocation(location);
                LogUtils.d(TAG, locationPoint.toString());
                adjustXY(locationPoint);
                mLocationView.setVisibility(View.VISIBLE);
            } else {
                mLocationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断当前定位是否在景区范围内
     */
    private boolean checkLocation(double[] location) {
        // Returns false when bounds are missing, not two values, or contain a zero, or the fix is
        // malformed. Example: min (30.0, 120.0), max (30.1, 120.2); a fix of (30.05, 120.1)
        // passes, while (30.2, 120.1) fails on the first axis.
        if (maxXY == null || minXY == null || maxXY.size() != 2 || minXY.size() != 2) {
            return false;
        }
        if (maxXY.get(0) == 0 || maxXY.get(1) == 0 || minXY.get(0) == 0 || minXY.get(1) == 0) {
            return false;
        }
        if (location == null || location.length != 2) {
            return false;
        }
        if (location[0] < minXY.get(0) || location[0] > maxXY.get(0)) {
            return false;
        }
        if (location[1] < minXY.get(1) || location[1] > maxXY.get(1)) {
            return false;
        }
        return true;
    }

    private void adjustXY(PointF locationPoint) {
        // Centers the marker on the point using the width and height from its current layout
        // params; for x=500, y=800 and a 60x60 marker the left and top margins become 470 and 770.
        ViewGroup.MarginLayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(mLocationView.getLayoutParams());
        layoutParams.setMargins((int) locationPoint.x - layoutParams.width / 2, (int) locationPoint.y - layoutParams.height / 2,
                -layoutParams.width, -layoutParams.height);
        RelativeLayout.LayoutParams adjustParams = new RelativeLayout.LayoutParams(layoutParams);
        mLocationView.setLayoutParams(adjustParams);
    }

    /**
     * Last orientation actually applied to the marker, not the last one received.
     */
    private float lastX;

    /**
     * 处理手机方向变化
     *
     * @param orientation
     */
    public void setSensorOrientation(float orientation) {
        if (mLocationView != null) {
            // Changes of 5 degrees or less are ignored to stop jitter. Example: with lastX at 10,
            // 13 is ignored and 16 is applied; small steps add up until they pass the threshold,
            // because lastX only moves when a rotation is applied.
            if (Math.abs(orientation - lastX) > 5) {
                mLocationView.setRotation(orientation);
                lastX = orientation;
            }
        }
    }


}
