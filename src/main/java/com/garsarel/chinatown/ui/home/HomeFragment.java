/*
 * Drives the home screen: an area map with spot markers, sliding panels for spot lists, spot
 * details and comments, a right-hand drawer grid of spots, and a share sheet. User actions in
 * these widgets go to the HomePresenter cast from the inherited presenter field, and the HomeView
 * callbacks below (setAreaInfo, showSpots, setSpotInfo, showComments and others) push data back
 * into the widgets. initView must find the widgets before initListener wires their listeners.
 * setSpotInfo must run before the collect, comment and reply actions, which read the stored
 * spotInfo. Location fixes from outside are converted and checked against the area bounds from
 * setAreaInfo before the location marker moves.
 */
package com.garsarel.chinatown.ui.home;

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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.CommonAdapter2;
import com.garsarel.chinatown.base.BaseFragment;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.AreaInfo;
import com.garsarel.chinatown.bean.Comment;
import com.garsarel.chinatown.bean.Facility;
import com.garsarel.chinatown.bean.FacilityType;
import com.garsarel.chinatown.bean.Material;
import com.garsarel.chinatown.bean.PublicNotice;
import com.garsarel.chinatown.bean.Spot;
import com.garsarel.chinatown.bean.SpotInfo;
import com.garsarel.chinatown.bean.YearPos;
import com.garsarel.chinatown.dialog.CommentDialog;
import com.garsarel.chinatown.dialog.FacilityTypePopup;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.ui.feedback.FeedbackActivity;
import com.garsarel.chinatown.ui.home.contract.HomePresenter;
import com.garsarel.chinatown.ui.home.contract.HomeView;
import com.garsarel.chinatown.ui.image.ImageActivity;
import com.garsarel.chinatown.ui.notice.list.PublicNoticeListActivity;
import com.garsarel.chinatown.ui.search.home.SearchActivity;
import com.garsarel.chinatown.ui.widget.AreaTitleView;
import com.garsarel.chinatown.ui.widget.CommentListView;
import com.garsarel.chinatown.ui.widget.FacilityView;
import com.garsarel.chinatown.ui.widget.ItemClickListener;
import com.garsarel.chinatown.ui.widget.LoadMoreListener;
import com.garsarel.chinatown.ui.widget.PublicNoticeView;
import com.garsarel.chinatown.ui.widget.SelectSpotListView;
import com.garsarel.chinatown.ui.widget.ShareView;
import com.garsarel.chinatown.ui.widget.SpotInfoView;
import com.garsarel.chinatown.ui.widget.SpotListView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.garsarel.chinatown.ui.widget.map.AreasMap;
import com.garsarel.chinatown.ui.widget.map.LocationView;
import com.garsarel.chinatown.ui.widget.map.MapView;
import com.garsarel.chinatown.ui.widget.map.listener.AreaMapListener;
import com.garsarel.chinatown.ui.widget.map.listener.MapLoadingListener;
import com.garsarel.chinatown.ui.widget.map.listener.MapLocationListener;
import com.garsarel.chinatown.ui.widget.map.listener.MapStateListener;
import com.garsarel.chinatown.ui.widget.panel.OnPanelStateListener;
import com.garsarel.chinatown.util.BitmapUtils;
import com.garsarel.chinatown.util.CoordinateUtil;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements HomeView so the presenter can push area, spot, comment, facility and notice data into
 * the views; the widget fields are found in initView and stay null until it runs.
 */
public class HomeFragment extends BaseFragment implements HomeView {

    private AreasMap areasMap;
    private LocationView locationView;
    private PublicNoticeView publicNoticeView;
    private TitleBar titleBar;
    private AreaTitleView areaTitleView;
    private Button showSpotButton;
    private SpotListView spotListView;
    private FacilityView facilityView;
    private SelectSpotListView selectSpotListView;
    private SpotInfoView spotInfoView;
    private CommentListView commentListView;
    private TextView commentContent;
    private View commentAddView;
    private View bottomBarLayout;
    private DrawerLayout drawerLayout;
    private FacilityTypePopup facilityTypePopup;
    private RecyclerView rightSpotList;
    private RelativeLayout rightLayout;
    private CommonAdapter2<Spot> rightSpotAdapter;
    private TextView commentCountText;
    private ImageView collectIcon;
    private CommentDialog commentDialog;
    /**
     * Spot whose detail panel is showing; set only by setSpotInfo and read by the collect,
     * comment, reply and comment-count paths, so each of those needs a spot loaded first.
     */
    private SpotInfo spotInfo;
    private ShareView shareView;
    /**
     * Last notice list from showPublicNotices; when the spot panel hides, the notice banner
     * returns only if this holds at least one notice.
     */
    private List<PublicNotice> publicNotices;
    /**
     * Area bounding-box corners from setAreaInfo, each expected as a two-element list; isInArea
     * treats a missing list, a wrong size or any zero entry as no bounds and reports outside.
     */
    private List<Double> maxCorner;
    private List<Double> minCorner;

    /**
     * Shows a blocking loading message while the map file loads and closes it when loading ends.
     */
    private MapLoadingListener mapLoadingListener = new MapLoadingListener() {
        @Override
        public void onMapLoadStart() {
            showLoading("正在加载地图");
        }

        @Override
        public void onMapLoadEnd() {
            closeLoading();
        }
    };

    /**
     * Any map pan closes the facility detail card, so the card never stays open over a moved map.
     */
    private MapStateListener mapStateListener = new MapStateListener() {
        @Override
        public void onMapMoved() {
            if (facilityView.isShowing()) {
                facilityView.hide();
            }
        }
    };

    private AreaMapListener mapDataListener = new AreaMapListener() {
        @Override
        public void onSpotsSelected(List<Spot> spots) {
            // The list must hold at least one spot: the first becomes the selection in the bottom
            // spot list, and when several are hit together a chooser panel replaces that list.
            spotListView.selectSpot(spots.get(0));
            if (spots.size() > 1) {
                selectSpotListView.showSpots(spots, "");
                selectSpotListView.collapse();
                spotListView.hide();
            }
        }

        @Override
        public void onYearPosSelected(List<YearPos> yearPos) {

        }

        @Override
        public void onFacilitySelected(Facility facility) {
            // The tapped facility replaces the card's content before the card is shown.
            facilityView.setFacility(facility);
            facilityView.show();
        }
    };

    /**
     * Sharing a facility reuses the spot share sheet and asks the host to enlarge; resizeListener
     * is null-checked on every use in this class.
     */
    private FacilityView.OnShareListener facilityShareListener = new FacilityView.OnShareListener() {

        @Override
        public void onShare(Facility facility) {
            shareView.setFacility(facility);
            shareView.show();
            if (resizeListener != null) {
                resizeListener.onEnlarge();
            }
        }
    };

    /**
     * Selecting a spot in the bottom list only highlights it on the map; confirming it asks the
     * presenter for the full details.
     */
    private SpotListView.OnSpotListListener spotListListener = new SpotListView.OnSpotListListener() {
        @Override
        public void onSpotSelected(Spot spot) {
            areasMap.selectSpot(spot.getId());
        }

        @Override
        public void onSpotConfirmed(Spot spot) {
            ((HomePresenter) presenter).loadSpotInfo(spot.getId());
        }
    };

    /**
     * Spots linked from inside the detail panel load like a confirmed spot and also move the
     * bottom list's selection; material taps open the image viewer at the tapped position.
     */
    private SpotInfoView.OnSpotInfoListener spotInfoListener = new SpotInfoView.OnSpotInfoListener() {
        @Override
        public void onSpotSelected(Spot spot) {
            ((HomePresenter) presenter).loadSpotInfo(spot.getId());
            spotListView.selectSpot(spot);
        }

        @Override
        public void onMaterialSelected(ArrayList<Material> materials, int position) {
            ImageActivity.startImageActivity(getContext(), materials, position);
        }
    };

    /**
     * Only load-more requests whose source view is a CommentListView fetch further comments.
     */
    private LoadMoreListener commentLoadMoreListener = new LoadMoreListener() {
        @Override
        public void onLoadMore(View fragmentView) {
            if (fragmentView instanceof CommentListView) {
                ((HomePresenter) presenter).loadMoreComments();
            }
        }
    };

    /**
     * One listener serves all three sliding panels and tells them apart by view id; ids not listed
     * fall to default and change nothing.
     */
    private OnPanelStateListener panelStateListener = new OnPanelStateListener() {
        @Override
        public void onPanelSlide(View fragmentView, float slideOffset) {

        }

        @Override
        public void onPanelHidden(View fragmentView) {
            switch (fragmentView.getId()) {
                // When the spot detail panel closes the screen returns to map view: in map mode 1
                // the spot list reappears collapsed, the area title fades and collapses, the title
                // bar and bottom bar go, the host shrinks, and the notice banner returns if
                // notices exist.
                case R.id.spot_info_view:
                    if (areasMap.getMode() == 1) {
                        spotListView.collapse();
                    }

                    areaTitleView.fadeOut();
                    areaTitleView.collapse();
                    titleBar.hide();
                    if (resizeListener != null) {
                        resizeListener.onShrink();
                    }
                    bottomBarLayout.setVisibility(View.GONE);
                    if (publicNotices != null && publicNotices.size() > 0) {
                        publicNoticeView.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.comment_list_view:
                    // The comment input bar is tied to the comment list and disappears with it.
                    commentAddView.setVisibility(View.GONE);
                    break;
                case R.id.select_spot_list_view:
                    // Closing the multi-spot chooser brings the bottom spot list back in mode 1,
                    // since onSpotsSelected hid it.
                    if (areasMap.getMode() == 1) {
                        spotListView.collapse();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPanelShown(View fragmentView) {
            switch (fragmentView.getId()) {
                // Opening the detail panel hides the title widgets, enlarges the host, shows the
                // comment, collect and share bar and hides the notice banner; the hidden case
                // above reverses each of these.
                case R.id.spot_info_view:
                    areaTitleView.fadeOut();
                    titleBar.hide();

                    if (resizeListener != null) {
                        resizeListener.onEnlarge();
                    }
                    bottomBarLayout.setVisibility(View.VISIBLE);
                    publicNoticeView.setVisibility(View.GONE);
                    break;
                case R.id.comment_list_view:
                    commentAddView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPanelDragged(View fragmentView) {
            switch (fragmentView.getId()) {
                // While the detail panel is dragged the area title and title bar come back; the
                // shown case hides them again once it settles open.
                case R.id.spot_info_view:
                    areaTitleView.fadeIn();
                    titleBar.show();
                    break;
                case R.id.comment_list_view:
                    // Dragging the comment list already shows the input bar before the list
                    // settles.
                    commentAddView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The share sheet supplies its own rendered bitmap; the chosen scene and image go straight to
     * shareToWeChat.
     */
    private ShareView.OnShareListener shareListener = new ShareView.OnShareListener() {
        @Override
        public void onShare(int scene, Bitmap bitmap) {
            shareToWeChat(scene, bitmap);
        }
    };

    private ShareView.OnHideListener shareHideListener = new ShareView.OnHideListener() {
        @Override
        public void onHide() {
            // Hiding the share sheet shrinks the host only in map mode 2 and only when a resize
            // listener is set; in other modes the host keeps its size.
            if (areasMap.getMode() == 2 && resizeListener != null) {
                resizeListener.onShrink();
            }
        }
    };

    private MapLocationListener mapLocationListener = new MapLocationListener() {
        @Override
        public void onLocationTapped(PointF point) {
            // A tap on the map's location point moves the marker there directly, without the
            // area-bounds check that updateLocation applies.
            moveLocationMarker(point);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter is protected, so a subclass can supply a different HomePresenter here.
        return newPresenter();
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // Only the map's inner AreasMap is kept; the MapView itself is not stored.
        MapView mapView = (MapView) findView(R.id.map_view);
        areasMap = mapView.getAreasMap();
        locationView = (LocationView) findView(R.id.location_view);

        // Must run before initListener, since it assigns titleBar and areaTitleView, which later
        // listeners use.
        initTitleBar();

        showSpotButton = (Button) findView(R.id.show_spot_btn);
        publicNoticeView = (PublicNoticeView) findView(R.id.public_notice_view);

        bottomBarLayout = findView(R.id.comment_share_collect_layout);
        commentCountText = (TextView) findView(R.id.comment_count);
        collectIcon = (ImageView) findView(R.id.collect_icon);
        commentAddView = findView(R.id.comment_add_view);
        commentContent = (TextView) findView(R.id.comment_content);
        spotListView = (SpotListView) findView(R.id.spot_list_view);
        facilityView = (FacilityView) findView(R.id.facility_view);
        selectSpotListView = (SelectSpotListView) findView(R.id.select_spot_list_view);
        spotInfoView = (SpotInfoView) findView(R.id.spot_info_view);
        commentListView = (CommentListView) findView(R.id.comment_list_view);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);

        View titleLayout = findView(R.id.right_menu_title_layout);

        // Leave room for the status bar on the drawer's title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            titleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop() + TitleBar.getStatusBarHeight(),
                    titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        }

        rightLayout = (RelativeLayout) findView(R.id.right_layout);
        rightSpotList = (RecyclerView) findView(R.id.right_layout_spot_list_grid_view);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        rightSpotList.setLayoutManager(gridLayoutManager);
        // The adapter is kept in rightSpotAdapter so showSpots can refill it and initListener can
        // attach the click handler.
        rightSpotList.setAdapter(rightSpotAdapter = new CommonAdapter2<Spot>(getContext(), R.layout
                .item_spot_grid_view) {
            @Override
            protected void convert(ViewHolder holder, Spot spot, int position) {
                holder.setText(R.id.item_spot_grid_name, spot.getName());

                ImageView imageView = holder.getView(R.id.item_spot_grid_image);

                ImageLoader.display(mContext, spot.getSmall_cover(), R.mipmap.img_default_1_1, imageView);

                // The card height is set on every bind because recycled holders would otherwise
                // keep the height from their previous position.
                ViewGroup.LayoutParams params = ((CardView) holder.getView(R.id.item_spot_card)).getLayoutParams();

                // The second item is taller to stagger the grid
                if (position == 1) {
                    params.height = DensityUtil.dip2px(180.0F);
                } else {
                    // Every other position, including 0, gets 120 dp, so only one card in the
                    // whole grid is tall.
                    params.height = DensityUtil.dip2px(120.0F);
                }
            }
        });

        shareView = (ShareView) findView(R.id.share_view);
    }

    /**
     * Finds the title widgets and wires their actions; the title bar starts hidden and appears
     * only while the detail panel is being dragged.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setBackButtonListener(new TitleBar.BackButtonListener(R.mipmap.action_bar_close_black) {
            @Override
            public void onBackClick(View view) {
                // The close button hides the detail panel only when the bar's title is not shown.
                if (!titleBar.isTitleShown()) {
                    spotInfoView.hide();
                }
            }
        });
        titleBar.hide();
        areaTitleView = (AreaTitleView) findView(R.id.area_title_view);
        areaTitleView.setOnTitleActionListener(new AreaTitleView.OnTitleActionListener() {
            @Override
            public void onSearchClick() {
                // startMedia is called on the detail panel before each action that moves away from
                // it here: search, the drawer, sharing and showing comments.
                spotInfoView.startMedia();
                Intent intent = new Intent(getContext(), SearchActivity.class);
                // Request code 100 marks the search result that onActivityResult handles.
                startActivityForResult(intent, 100);
            }

            @Override
            public void onMoreClick() {
                spotInfoView.startMedia();
                drawerLayout.e(Gravity.RIGHT);
            }

            @Override
            public void onFacilityClick(View anchor) {
                showAreaPopup(anchor);
            }
        });
    }

    /**
     * Builds a new popup on every call and stores it in facilityTypePopup, so the item listener
     * always dismisses the instance just shown.
     */
    private void showAreaPopup(View anchor) {
        facilityTypePopup = new FacilityTypePopup(getContext());
        facilityTypePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 8 opens feedback instead of filtering; any other type loads spots for that
                // facility type only if the map has such facilities, otherwise the show-all button
                // appears and both spot panels close.
                FacilityType facilityType = (FacilityType) parent.getAdapter().getItem(position);

                switch (facilityType.getType()) {
                    case 8:
                        FeedbackActivity.startFeedbackActivity(getContext());
                        break;
                    default:
                        if (areasMap.hasFacilityType(facilityType.getType())) {
                            ((HomePresenter) presenter).loadSpotsByFacilityType(facilityType.getType());
                        } else {
                            showSpotButton.setVisibility(View.VISIBLE);
                            spotInfoView.hide();
                            spotListView.hide();
                        }

                        break;
                }

                // The popup closes after any item, which fires the dismiss listener below.
                facilityTypePopup.dismiss();
            }
        });
        facilityTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the 0.4 dim applied just before the popup
                // is shown.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // Dim the window while the popup is shown
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        facilityTypePopup.show(anchor);
    }

    /**
     * Runs after initView and relies on every field it touches having been found there; the view
     * ids given this fragment as click listener are the same ids handled in onViewClicked.
     */
    @Override
    protected void initListener() {
        showSpotButton.setOnClickListener(this);
        findView(R.id.map_location).setOnClickListener(this);
        findView(R.id.right_menu_btn).setOnClickListener(this);
        findView(R.id.comment_layout).setOnClickListener(this);
        findView(R.id.collect_layout).setOnClickListener(this);
        findView(R.id.share_layout).setOnClickListener(this);
        publicNoticeView.setOnClickListener(this);
        commentContent.setOnClickListener(this);

        areasMap.addMapLoadingListener(mapLoadingListener);
        areasMap.addMapStateListener(mapStateListener);
        areasMap.addAreaMapListener(mapDataListener);
        areasMap.addMapLocationListener(mapLocationListener);

        facilityView.setOnShareListener(facilityShareListener);
        spotListView.setOnItemListener(spotListListener);
        // All three sliding panels share panelStateListener.
        selectSpotListView.setOnStateChangedListener(panelStateListener);
        spotInfoView.setOnStateChangedListener(panelStateListener);
        spotInfoView.setOnSpotInfoListener(spotInfoListener);
        commentListView.setOnStateChangedListener(panelStateListener);
        commentListView.setOnLoadMoreListener(commentLoadMoreListener);

        drawerLayout.a(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                // Only the right-hand drawer triggers startMedia on the detail panel.
                if (view.getId() == R.id.right_layout) {
                    spotInfoView.startMedia();
                }
            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });
        commentListView.setOnItemClickListener(new ItemClickListener<Comment>() {
            @Override
            public void onItemClick(Comment comment) {
                showCommentDialog(comment);
            }
        });
        selectSpotListView.setOnItemClickListener(new ItemClickListener<Spot>() {
            @Override
            public void onItemClick(Spot item) {
                // Picking from the chooser syncs the bottom list and then loads the spot's
                // details.
                spotListView.selectSpot(item);
                ((HomePresenter) presenter).loadSpotInfo(item.getId());
            }
        });
        rightSpotAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is the adapter position of the tapped grid card, used to read the spot
                // back from the adapter.
                Spot spot = rightSpotAdapter.getItem(position);
                ((HomePresenter) presenter).loadSpotInfo(spot.getId());
                spotListView.selectSpot(spot);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        shareView.setOnShareListener(shareListener);
        shareView.setOnHideListener(shareHideListener);
    }

    /**
     * Called from setSpotInfo after the field is stored; swaps whichever list or comment panel was
     * open for the detail panel of the given spot.
     */
    private void showSpotInfoPanel(SpotInfo spotInfo) {
        titleBar.setTitle(spotInfo.getName());

        // The area title expands only if the detail panel was hidden, so it happens when a first
        // spot opens and not when switching between spots.
        if (spotInfoView.isHidden()) {
            areaTitleView.expand();
        }

        commentListView.hide();
        drawerLayout.f(Gravity.END);
        spotInfoView.setSpotInfo(spotInfo);
        spotListView.hide();
        selectSpotListView.hide();

        // A collected spot goes through detachPresenter, which sets the flag and the green icon;
        // an uncollected one only gets the gray icon.
        if (spotInfo.isIs_collect()) {
            detachPresenter();
        } else {
            collectIcon.setImageResource(R.mipmap.icon_collect_gray);
        }

        updateCommentCount();
    }

    /**
     * Reads the stored spotInfo, so setSpotInfo must have run; a count above zero shows as a
     * number, e.g. 3 shows "3", while zero or less shows the fixed label.
     */
    private void updateCommentCount() {
        int count = spotInfo.getComment_count();
        commentCountText.setText(count > 0 ? String.valueOf(count) : "评论");
    }

    /**
     * Initial data is requested here; area info and public notices are requested separately in
     * lazyLoad.
     */
    @Override
    protected void initData() {
        ((HomePresenter) presenter).loadInitialData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful search result (request 100) with data; a spot id wins over a
        // facility type, and -1 means no spot was chosen.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            int spotId = data.getIntExtra("spot", -1);
            FacilityType facilityType = (FacilityType) data.getSerializableExtra("facilityType");
            Logger.debug("HomeFragment", "spotId = " + spotId);
            if (spotId != -1) {
                ((HomePresenter) presenter).loadSpotInfo(spotId);
                spotListView.selectIndex(spotId);
            } else if (facilityType != null) {
                // Same facility handling as the popup: filter when the map has this type,
                // otherwise show the show-all button and close the spot panels.
                if (areasMap.hasFacilityType(facilityType.getType())) {
                    ((HomePresenter) presenter).loadSpotsByFacilityType(facilityType.getType());
                } else {
                    showSpotButton.setVisibility(View.VISIBLE);
                    spotInfoView.hide();
                    spotListView.hide();
                }
            }
        }
    }

    /**
     * HomePresenterImpl is used without an import, so it lives in this same package.
     */
    protected HomePresenter newPresenter() {
        return new HomePresenterImpl();
    }

    @Override
    protected void lazyLoad() {
        ((HomePresenter) presenter).loadAreaInfo();
        ((HomePresenter) presenter).loadPublicNotices();
    }

    @Override
    protected void onViewClicked(int viewId) {
        switch (viewId) {
            // Show-all restores every spot on the map, hides its own button and the facility card,
            // and brings the bottom spot list back collapsed.
            case R.id.show_spot_btn:
                areasMap.showAllSpots();
                showSpotButton.setVisibility(View.GONE);

                if (facilityView.isShowing()) {
                    facilityView.hide();
                }

                spotListView.collapse();
                break;
            case R.id.public_notice_view:
                PublicNoticeListActivity.startPublicNoticeActivity(getContext());
                break;
            case R.id.right_menu_btn:
                drawerLayout.f(Gravity.RIGHT);
                break;
            case R.id.comment_content:
                showCommentInput();
                break;
            // The collect and comment actions read spotInfo and need a spot loaded first.
            case R.id.collect_layout:
                ((HomePresenter) presenter).collectSpot(spotInfo.getId());
                break;
            case R.id.comment_layout:
                ((HomePresenter) presenter).loadComments(spotInfo.getId());
                break;
            case R.id.share_layout:
                spotInfoView.startMedia();
                shareView.show();
                break;
            case R.id.map_location:
                // updateLocation makes the marker visible only inside the area bounds, so its
                // visibility serves as the in-area test; outside, a toast is shown instead of
                // centering.
                if (locationView.getVisibility() == View.VISIBLE) {
                    areasMap.centerOnLocation();
                } else {
                    toast("您不在当前景区");
                }

                break;
        }
    }

    private void showCommentInput() {
        showCommentDialog(null);
    }

    /**
     * One dialog is created lazily and reused for both new comments and replies; a null comment
     * means a new top-level comment, any other value is the comment being replied to.
     */
    private void showCommentDialog(Comment comment) {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(getContext());
            commentDialog.setCommentDialogListener(new CommentDialog.CommentDialogListener() {
                @Override
                public void onSubmit(String comment, Comment replyTo) {
                    // A null replyTo submits a new comment, otherwise a reply carrying replyTo's
                    // id; both post against the spot stored in spotInfo.
                    if (replyTo == null) {
                        ((HomePresenter) presenter).submitComment(spotInfo.getId(), comment);
                    } else {
                        ((HomePresenter) presenter).replyComment(spotInfo.getId(), comment, replyTo.getId());
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        commentDialog.setReplyTo(comment);
        commentDialog.show();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * Closes the topmost open panel; returns false when nothing was handled.
     */
    @Override
    public boolean onBackPressed() {
        boolean isConsumed = true;

        // The detail panel handles back first; if it declines, one overlay closes per press in the
        // order share sheet, facility card, comment list, detail panel, chooser, and only when
        // none is open is the press left unhandled.
        if (!spotInfoView.onBackPressed()) {
            if (shareView.getVisibility() == View.VISIBLE) {
                shareView.hide();
            } else if (facilityView.isShowing()) {
                facilityView.hide();
            } else if (!commentListView.isHidden()) {
                commentListView.hide();
            } else if (!spotInfoView.isHidden()) {
                spotInfoView.hide();
            } else if (!selectSpotListView.isHidden()) {
                selectSpotListView.hide();
            } else {
                isConsumed = false;
            }
        }

        return isConsumed;
    }

    @Override
    public void setAreaInfo(AreaInfo areaInfo) {
        Logger.debug("HomeFragment", "setAreaInfo()");
        // The corners are kept for isInArea before the area goes to the map.
        maxCorner = areaInfo.getXmax_ymax();
        minCorner = areaInfo.getXmin_ymin();
        areasMap.setAreaInfo(areaInfo);
    }

    @Override
    public void onMapReady() {

    }

    @Override
    public void showSpots(List<Spot> spots) {
        // One spot list feeds the map markers, the bottom list and the drawer grid.
        areasMap.setSpots(spots);
        spotListView.setSpotList(spots);
        rightSpotAdapter.setData(spots);
    }

    @Override
    public void showMapFile(File zipFile) {
        Logger.debug("HomeFragment", "setMapFile()：" + zipFile.getAbsolutePath());
        areasMap.setMapFile(zipFile);
    }

    @Override
    public void setSpotInfo(SpotInfo spotInfo) {
        // Stored before showSpotInfoPanel runs, because that path reads the field through
        // detachPresenter and updateCommentCount.
        this.spotInfo = spotInfo;
        shareView.setSpot(spotInfo);
        showSpotInfoPanel(spotInfo);
    }

    @Override
    public void showComments(List<Comment> comments, int totalCount) {
        // Shows the first page together with the total count, then collapses the comment panel.
        commentListView.setComments(comments, totalCount);
        commentListView.collapse();
        spotInfoView.startMedia();
    }

    @Override
    public void appendComments(List<Comment> comments) {
        commentListView.appendComments(comments);
    }

    @Override
    public void resetState() {
        commentListView.showLoadMoreError();
    }

    @Override
    public void attachPresenter() {
        commentListView.showLoadMoreProgress();
    }

    /**
     * Marks the stored spot as collected and turns the icon green; showSpotInfoPanel also calls it
     * for spots that arrive already collected.
     */
    @Override
    public void detachPresenter() {
        spotInfo.setIs_collect(true);
        collectIcon.setImageResource(R.mipmap.icon_collect_green);
    }

    @Override
    public void onCollectAdded() {
        // Raises the local comment count by one without refetching the spot, then clears the
        // dialog and reloads comments; commentDialog must already have been created by
        // showCommentDialog.
        spotInfo.setComment_count(spotInfo.getComment_count() + 1);
        updateCommentCount();
        commentDialog.clear();
        ((HomePresenter) presenter).loadComments(spotInfo.getId());
    }

    @Override
    public void showFacilities(List<Facility> facilities) {
        // In map mode 1 a null or empty list changes nothing and returns early, while a non-empty
        // one shows the show-all button and closes the spot panels before reaching the map; in
        // other modes the list, even empty, goes straight to the map.
        if (areasMap.getMode() == 1) {
            if (facilities != null && facilities.size() != 0) {
                showSpotButton.setVisibility(View.VISIBLE);
                spotInfoView.hide();
                spotListView.hide();
            } else {
                return;
            }
        }

        areasMap.setFacilities(facilities);
    }

    @Override
    public void showPublicNotices(List<PublicNotice> data) {
        // The list is kept even when empty, so onPanelHidden can check it later.
        publicNotices = data;
        if (data != null && data.size() > 0) {
            publicNoticeView.setVisibility(View.VISIBLE);
            publicNoticeView.setPublicNotice(data);
        } else {
            publicNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the bitmap as a WeChat image message with a scaled thumbnail and sends it to the scene
     * chosen in the share sheet.
     */
    private void shareToWeChat(int scene, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        // Thumbnail at a tenth of the original size
        int width = bitmap.getWidth() / 10;
        int height = bitmap.getHeight() / 10;
        // Example: a 1080 by 1920 image gives a 108 by 192 thumbnail; a side under 10 px becomes
        // 0, which createScaledBitmap rejects with an exception.
        Bitmap target = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // The source bitmap is recycled right after scaling, so the caller must not draw it again.
        bitmap.recycle();

        // Only the scaled copy becomes thumbnail bytes; the full image travels in the image
        // object.
        message.thumbData = BitmapUtils.bitmapToBytes(target);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        req.scene = scene;

        // The API object is created and registered with the same app id on every share, before the
        // request is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        wxapi.sendReq(req);
    }

    /**
     * Public entry for a caller outside this class to open a spot by id: loads its details and
     * selects it in the bottom list by id, as the search result path does.
     */
    public void onSpotSelected(int spotId) {
        ((HomePresenter) presenter).loadSpotInfo(spotId);
        spotListView.selectIndex(spotId);
    }

    public void updateLocation(AMapLocation location) {
        // Does nothing until initView has set areasMap; otherwise converts the fix, shows the
        // marker at the mapped screen point when it is inside the area bounds and hides it
        // outside.
        if (areasMap != null) {
            double[] wgs84 = CoordinateUtil.transform(location.getLatitude(), location.getLongitude());
            if (isInArea(wgs84)) {
                PointF point = areasMap.toScreenPoint(wgs84);
                Logger.debug("HomeFragment", point.toString());
                moveLocationMarker(point);
                locationView.setVisibility(View.VISIBLE);
            } else {
                locationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Whether the converted coordinate lies inside the area's bounding box.
     */
    private boolean isInArea(double[] location) {
        // Any missing, wrong-sized or zero corner, or a null or wrong-sized location, counts as
        // outside.
        if (maxCorner == null || minCorner == null || maxCorner.size() != 2 || minCorner.size() != 2
                || maxCorner.get(0) == 0 || maxCorner.get(1) == 0 || minCorner.get(0) == 0 || minCorner.get(1) == 0
                || location == null || location.length != 2) {
            return false;
        }

        // Bounds are inclusive. Example: with min (113.0, 22.0) and max (113.1, 22.1), location
        // (113.05, 22.05) passes both checks, while (113.2, 22.05) fails here on index 0.
        if (location[0] < minCorner.get(0) || location[0] > maxCorner.get(0)) {
            return false;
        }

        if (location[1] < minCorner.get(1) || location[1] > maxCorner.get(1)) {
            return false;
        }

        return true;
    }

    // Centers the location marker on the given map point
    private void moveLocationMarker(PointF point) {
        // Starts from the marker's current layout params so its width and height carry over.
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(locationView.getLayoutParams());

        // Left and top put the marker's centre on the point, e.g. x 300 with width 40 gives a left
        // margin of 280; right and bottom margins are the negative width and height.
        marginParams.setMargins((int) point.x - marginParams.width / 2, (int) point.y - marginParams.height / 2, -marginParams
                .width, -marginParams.height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(marginParams);
        locationView.setLayoutParams(params);
    }

    /**
     * Last heading applied to the marker; starts at 0.
     */
    private float lastRotation;

    // Small heading changes are ignored to avoid jitter
    public void updateLocationRotation(float rotation) {
        // Example: with a last heading of 10, a new 14 is ignored and 16 is applied; lastRotation
        // changes only when applied, so slow drift lands once it totals more than 5, and 359 after
        // 1 counts as a change of 358.
        if (locationView != null && Math.abs(rotation - lastRotation) > 5) {
            locationView.setRotation(rotation);
            lastRotation = rotation;
        }
    }
}
