/*
 * Shows one AR project's details under a collapsing header, lists its tracking images in a
 * two-column grid, and offers cache clearing, sharing, a QR-code popup and launching AR. If the
 * intent carries a MainDataBean item, the header is filled from it first. A details request (flag
 * 1), by id or uniqid, then runs, and on success it chains a first-page image request (flag 2);
 * later pages use flag 3. Every response reaches notifyMessage, which dispatches on the flag and
 * updates the shared fields projectDetailsData, projectId, projectUniqid, mPage and mPageCount.
 * The share, QR and AR actions each need projectDetailsData, and without it they skip the action
 * or show a toast.
 */
package com.jalnenia.dar.wwzar.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.net.bean.ARProjectDetailsBean;
import com.jalnenia.dar.wwzar.net.bean.MainDataBean;
import com.jalnenia.dar.wwzar.net.bean.TrackingImageBean;
import com.jalnenia.dar.wwzar.project.common.base.BaseActivity;
import com.jalnenia.dar.wwzar.project.common.util.Util;
import com.jalnenia.dar.wwzar.project.common.util.ViewToImageUtil;
import com.jalnenia.dar.wwzar.project.library.constants.InfoType;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.jalnenia.dar.wwzar.project.library.net.data.DataCallback;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoadType;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.permission.CheckPermListener;
import com.jalnenia.dar.wwzar.project.library.ui.glide.transformations.CropCircleTransformation;
import com.jalnenia.dar.wwzar.project.library.ui.glide.transformations.RoundedCornersTransformation;
import com.jalnenia.dar.wwzar.project.library.util.FastJsonUtils;
import com.jalnenia.dar.wwzar.project.library.util.ThumbnailUtil;
import com.jalnenia.dar.wwzar.project.library.util.Utils;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.adapter.TrackingImageAdapter;
import com.jalnenia.dar.wwzar.ui.other.AppBarStateChangeListener;
import com.jalnenia.dar.wwzar.ui.view.CircleImageView;
import com.jalnenia.dar.wwzar.ui.view.RecGridSpacingItemDecoration;
import com.jalnenia.dar.wwzar.ui.view.SwipeHeadRecyclerView;
import com.jalnenia.dar.wwzar.ui.view.dialog.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own menu-item, data-callback, load and click listener, so each callback
 * dispatches on a view id, a menu id or a request flag.
 */
public class ProjectDetailsActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, DataCallback, SwipeHeadRecyclerView.OnLoadListener, View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.project_details_image)
    ImageView projectDetailsImage;
    @BindView(R.id.swipeRecyclerView)
    SwipeHeadRecyclerView swipeHeadRecyclerView;
    @BindView(R.id.experience)
    Button experience;

    /**
     * Inflated from project_details_header and installed as the list header. The header text and
     * image fields below are looked up in it, not in the activity layout.
     */
    private View headerView;

    private TextView projectNameTv; // 项目名称
    private TextView projectAuthorTv; // 项目作者
    private ImageView projectAuthorIv; //项目作者头像

    private TextView projectDetailsTv; // 项目简介
    private RelativeLayout projectDetailsMoreRl; // 展开布局
    private TextView projectDetailsMore; // 展开 or 隐藏
    private ImageView projectDetailsMoreIv; // 展开 or 隐藏 对应的图片
    private TextView projectViewTimes; // 项目浏览次数

    private TextView trackingTipTv; // 辨识图片提示

    /**
     * Tracks whether the description is shown in full; only taps on projectDetailsMoreRl toggle
     * it.
     */
    private boolean isExpand = false;

    private TrackingImageAdapter adapter;

    private AlertDialog.Builder clearDialog; // 清理缓存Dialog
    private int projectId; // 项目ID
    private String projectUniqid; // 项目uniqid
    private MainDataBean.DataItem projectData; // App 端传递的数据
    private ARProjectDetailsBean projectDetailsData; // 网络获取的数据

    private UMShareAPI shareAPI;

    /***
     * dialog 相关设置
     */
    private ShareDialog dialog;

    /***
     *  PopupWindow相关设置
     */
    private LinearLayout mPopupShareView;
    private PopupWindow mPopupWindow;
    private View popupView;


    /**
     * The same list instance is handed to the adapter, so changes here show after
     * notifyDataSetChanged. Images flagged hidden are filtered out before being added.
     */
    private ArrayList<TrackingImageBean.DataItem> mBean = new ArrayList<>(); //辨识图列表集合
    /**
     * Next page number to request. Each image response sets it to currentPage + 1, and refresh and
     * resume reset it to 1.
     */
    private int mPage = 1; // 默认请求第一页
    /**
     * Total pages reported by the first-page response; onLoadMore stops once mPage exceeds it.
     */
    private int mPageCount = 1; // 默认请求一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            }
        }
        // Binding must come before initView, which reads the bound toolbar, recycler and image
        // views.
        ButterKnife.bind(this);
        if (getIntent().hasExtra("projectData")) {
            projectData = (MainDataBean.DataItem) getIntent().getSerializableExtra("projectData");
            projectId = projectData.id;
            projectUniqid = projectData.uniqid;
        }
        // A project_uniqid extra overrides the uniqid taken from projectData, while projectId
        // keeps the passed item's id, or 0 when no item was passed.
        if (getIntent().hasExtra("project_uniqid")) {
            projectUniqid = getIntent().getStringExtra("project_uniqid");
        }
        // Order matters: initView creates the header views that initParams fills and initListeners
        // attaches to.
        initView();
        isShowBacking();
        initToolbar(toolbar);
        initParams();
        initListeners();
    }

    private void initView() {
        collapsingToolbarLayout.setTitle("");
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);//展开字体颜色
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#333333"));
        toolbar.setTitle("");
        headerView = getLayoutInflater().inflate(R.layout.project_details_header, null);
        projectNameTv = headerView.findViewById(R.id.project_name_text);
        projectAuthorTv = headerView.findViewById(R.id.project_author_text);
        projectAuthorIv = headerView.findViewById(R.id.author_iamge);
        projectDetailsTv = headerView.findViewById(R.id.project_details_text);
        projectDetailsMoreRl = headerView.findViewById(R.id.project_details_more_rl);
        projectDetailsMore = headerView.findViewById(R.id.project_details_more);
        projectDetailsMoreIv = headerView.findViewById(R.id.project_details_more_iv);
        projectViewTimes = headerView.findViewById(R.id.project_view_times);
        trackingTipTv = headerView.findViewById(R.id.tracking_tip_tv);
        swipeHeadRecyclerView.setHeaderView(headerView);
        // Two-column grid for the tracking images; the header is supplied separately through
        // setHeaderView.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        swipeHeadRecyclerView.getRecyclerView().setLayoutManager(manager);
        swipeHeadRecyclerView.getRecyclerView().addItemDecoration(new RecGridSpacingItemDecoration(this, 2, 15, true));
        initPopupWindow(); // 初始化PopupWindows
        dialog = new ShareDialog(this);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The header is filled here only when the intent carried a project item; otherwise
        // notifyMessage fills it once the details request returns.
        if (projectData != null) {
            projectViewTimes.setText(Util.formatViewCount(this, projectData.viewCount));
            projectNameTv.setText(projectData.name);
            if (projectData.author != null) {
                projectAuthorTv.setText(projectData.author.username);
                Glide.with(this).load(projectData.author.picture)
                        .placeholder(R.mipmap.user_portrait)
                        .error(R.mipmap.user_portrait)
                        .centerCrop()
                        .transform(new CropCircleTransformation(this))
                        .into(projectAuthorIv);
            }
            // Precondition: description is non-null. Strips one leading "JalneNia_" and then one
            // "RAVVAR_", in that order; "JalneNia_RAVVAR_Demo" becomes "Demo". notifyMessage
            // applies the same stripping to fetched details.
            if (projectData.description.startsWith("JalneNia_")) {
                projectData.description = projectData.description.substring("JalneNia_".length());
            }
            if (projectData.description.startsWith("RAVVAR_")) {
                projectData.description = projectData.description.substring("RAVVAR_".length());
            }
            projectDetailsTv.setText(projectData.description);

            projectDetailsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            projectDetailsImage.setBackgroundColor(getResources().getColor(R.color.default_item_icon));
            Glide.with(this).load(projectData.coverPicture)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.icon_stub)
                    .error(R.mipmap.icon_stub)
                    .dontAnimate()
                    .centerCrop()
                    .into(projectDetailsImage);
            // Called after the text is set; the overflow check itself runs on the next layout
            // pass.
            tvOverFlowed(projectDetailsTv, projectDetailsMoreRl);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        toolbar.setOnMenuItemClickListener(this);  // 设置Menu的监听
        projectDetailsMoreRl.setOnClickListener(this);
        adapter = new TrackingImageAdapter(this, mBean); // 用于加载辨识图数据
        swipeHeadRecyclerView.setAdapter(adapter); // 设置Adapter
        swipeHeadRecyclerView.setOnLoadListener(this);
        // Shows the refresh indicator until notifyMessage or notifyError calls complete().
        swipeHeadRecyclerView.setRefreshing(true); // 加载数据
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // EXPANDED tints both toolbar icons and clears the titles. COLLAPSED shows the
                // project name, preferring the intent item over fetched details, and applies
                // another tint. Any in-between state clears the titles.
                if (state == State.EXPANDED) {
                    //展开状态
                    ThumbnailUtil.tintDrawable(toolbar.getNavigationIcon(), ColorStateList.valueOf(-1) );
                    ThumbnailUtil.tintDrawable(toolbar.getOverflowIcon(), ColorStateList.valueOf(-1));
                    toolbar.setTitle("");
                    collapsingToolbarLayout.setTitle("");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (projectData != null) {
                        toolbar.setTitle(projectData.name);
                    } else {
                        if (projectData == null && projectDetailsData != null) {
                            toolbar.setTitle(projectDetailsData.name);
                        }
                    }
                    ThumbnailUtil.tintDrawable(toolbar.getOverflowIcon(), ColorStateList.valueOf(-11495425));
                    ThumbnailUtil.tintDrawable(toolbar.getNavigationIcon(), ColorStateList.valueOf(-11495425));
                } else {
                    //中间状态
                    toolbar.setTitle("");
                    collapsingToolbarLayout.setTitle("");

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts from page 1 and re-requests details by uniqid. When that response
        // has a nonzero id, it reloads the first image page.
        mPage = 1;
        loadData(projectUniqid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.project_details_more_rl:
                // Expanding re-reads the description, preferring fetched details over the intent
                // item, and lifts the limit to 1000 lines. Collapsing returns to 3 lines without
                // resetting the text.
                if (!isExpand) {
                    if (projectDetailsData != null) {
                        projectDetailsTv.setText(projectDetailsData.description);
                    } else {
                        projectDetailsTv.setText(projectData.description);
                    }
                    projectDetailsTv.setMaxLines(1000);
                    projectDetailsMore.setText(getResources().getString(R.string.hide_details));
                    projectDetailsMoreIv.setImageResource(R.mipmap.details_more2);
                    isExpand = true;
                } else {
                    projectDetailsTv.setMaxLines(3);
                    projectDetailsMore.setText(getResources().getString(R.string.expand_details));
                    projectDetailsMoreIv.setImageResource(R.mipmap.details_more);
                    isExpand = false;
                }
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Deletes both per-project folders under unityCache keyed by projectUniqid: the media
            // folder and its _RES sibling. The toast follows the deletions without checking any
            // result.
            case R.id.details_clear: // 清理缓存
                clearDialog = new AlertDialog.Builder(this);
                clearDialog.setTitle(null).setMessage(getResources().getString(R.string.clear_cache_tip));
                clearDialog.setPositiveButton(getResources().getString(R.string.clear_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /*****
                         *  清理当前项目的媒体文件
                         * */
                        Util.deleteSDCardFolder(new File(Utils.getFolderDir("unityCache/" + projectUniqid)));
                        // 清理当前项目的资源缓存
                        Util.deleteSDCardFolder(new File(Utils.getFolderDir("unityCache/" + projectUniqid + "_RES")));
                        CustomToast.show(getString(R.string.clear_success), 0);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), null);
                clearDialog.create();
                clearDialog.show();
                break;
            case R.id.details_share: // 分享项目
                // Sharing needs a network connection. With one, the dialog opens only if details
                // have loaded, but the analytics event is logged either way.
                if (Util.isNetworkConnected(this)) {
                    if (projectDetailsData != null) {
                        dialog.builder().setType(2).setSubTitle(projectDetailsData.name).setShareText(getResources().getString(R.string.share_web_context));
                        dialog.setUrl(projectDetailsData.shareUrl).setHideTip(true).hideView();
                        dialog.show();
                    }
                    MobclickAgent.onEvent(this, "ProjectDetails_Click_Share");
                } else {
                    CustomToast.show(getResources().getString(R.string.dialog_tip_net_error), 0);
                }
                break;
            case R.id.details_qrcode: // 显示二维码
                if (projectDetailsData != null) {
                    showPopupWindow();
                } else {
                    CustomToast.show(getString(R.string.unity_tip_net_error), 0);
                }
                MobclickAgent.onEvent(this, "ProjectDetails_Click_QRCode");
                break;
        }
        // Always reports the item as handled, including ids not matched above.
        return true;
    }


    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        // Calls MenuBuilder.setOptionalIconsVisible(true) via reflection so overflow items show
        // their icons. The exact-class check skips other Menu implementations, and any reflection
        // failure is swallowed so the menu still opens.
        if (menu != null) {
            if (menu.getClass() == MenuBuilder.class) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onPrepareOptionsPanel(view, menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_projectdetails, menu);
        return true;
    }

    /**
     * Restores full window alpha when the QR popup closes, undoing the dimming from
     * showPopupWindow.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    private void initPopupWindow() {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        popupView = getLayoutInflater().inflate(R.layout.dialog_qr_code, null);
        mPopupShareView = popupView.findViewById(R.id.popup_share_view);
        // The popup takes four fifths of the screen width and five sixths of the height; for
        // example, 1080x1920 gives 864x1600. Passing focusable true lets it take key events such
        // as back.
        mPopupWindow = new PopupWindow(popupView, screenWidth * 4 / 5, screenHeight * 5 / 6, true);
        mPopupWindow.setTouchable(true);
        // With outside touches allowed and a background drawable set, a touch outside dismisses
        // the popup, which then runs PopupDismissListener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.AnimPopupWindow);
        mPopupWindow.setOnDismissListener(new PopupDismissListener());
    }

    /**
     * Sets the activity window's alpha. A value of 1f also clears FLAG_DIM_BEHIND and any other
     * value sets it, so showPopupWindow's 0.5f and the dismiss listener's 1f form a pair.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    private void showPopupWindow() {
        // A new holder is bound to the same popupView on every show, replacing the previous click
        // listeners on its save and share rows.
        ViewHolder holder = new ViewHolder(popupView);
        // Fields are filled only when details exist; the menu's QR item calls this method only
        // after that same check.
        if (projectDetailsData != null) {
            holder.userPorjectName.setText(projectDetailsData.name);
            holder.userPorjectDes.setText(projectDetailsData.description);
            if (projectDetailsData.author != null) {
                holder.userName.setText(projectDetailsData.author.username);
                Glide.with(this).load(projectDetailsData.author.picture)
                        .error(R.mipmap.user_portrait)
                        .centerCrop()
                        .into(holder.userImage);
            }
            Glide.with(this).load(projectDetailsData.qrcodeUrl)
                    .centerCrop()
                    .into(holder.qrCodeIamge);
            Glide.with(this)
                    .load(projectDetailsData.coverPicture)
                    .bitmapTransform(new CenterCrop(this), new RoundedCornersTransformation(this, 10, 0))
                    .into(holder.popwindowsCover);
        }
        // The popup is shown centered on the decor view, then the window behind it is dimmed until
        // the dismiss listener restores it.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }


    /**
     * Holds the QR popup's views. Its save and share rows both run capture on the popup and differ
     * only in the share flag.
     */
    class ViewHolder {
        @BindView(R.id.popwindows_cover)
        ImageView popwindowsCover;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_porject_name)
        TextView userPorjectName;
        @BindView(R.id.user_porject_des)
        TextView userPorjectDes;
        @BindView(R.id.qr_code_iamge)
        ImageView qrCodeIamge;
        @BindView(R.id.user_image)
        CircleImageView userImage;
        @BindView(R.id.popup_share)
        RelativeLayout popupShare;
        @BindView(R.id.popup_save)
        RelativeLayout popupSave;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.popup_save, R.id.popup_share})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.popup_save:
                    // Any exception from capture is logged and dropped, so a failed capture leaves
                    // the popup open with no message shown.
                    try {
                        capture(popupView, false);
                    } catch (Exception e) {
                        Log.d("abc", "2:" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
                case R.id.popup_share:
                    try {
                        capture(popupView, true);
                    } catch (Exception e) {
                        Log.d("abc", "1:" + e.getMessage());
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 根据项目ID获取项目信息
     *
     * @param id
     */
    private void loadData(int id) {
        // Flag 1 marks this as a details request, so notifyMessage parses the response as
        // ARProjectDetailsBean. The numeric id is appended directly to the REQUEST_ARPRIJECTS
        // path.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        builder.setUrl(NetUrl.REQUEST_ARPRIJECTS + id);
        DataLoader.getInstance().loadData(this, builder.syncRequest(),
                DataLoadType.FROM_NET_CACHE);
    }


    /**
     * Same details request as the int overload but keyed by uniqid; notifyMessage handles both the
     * same way.
     */
    private void loadData(String uniqid) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(1).setType(InfoType.GET_REQUEST);
        builder.setUrl(NetUrl.REQUEST_ARPRIJECTS + uniqid);
        DataLoader.getInstance().loadData(this, builder.syncRequest(),
                DataLoadType.FROM_NET_CACHE);
    }

    /**
     * 获取全部辨识图
     *
     * @param id
     */
    private void loadPhotoData(int id) {
        // Always asks for page 1 with 150 items per page under flag 2, which makes notifyMessage
        // replace the list rather than append to it.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(2).setType(InfoType.GET_REQUEST);
        builder.setUrl(NetUrl.REQUEST_DISTINGIUSH_PIC + "?id=" + id + "&per-page=150&page=1");
        DataLoader.getInstance().loadData(this, builder.syncRequest(),
                DataLoadType.FROM_NET_CACHE);
    }

    /**
     * 加载下一页的辨识图
     *
     * @param id
     */
    private void loadMore(int id) {
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(this);
        builder.setFlage(3).setType(InfoType.GET_REQUEST);
        // Fetches page mPage at 150 per page like page 1, flag 3. The response is never saved to the cache.
        builder.setUrl(NetUrl.REQUEST_DISTINGIUSH_PIC + "?id=" + id + "&per-page=150&page=" + mPage);
        DataLoader.getInstance().loadData(this, builder.syncRequest(),
                DataLoadType.FROM_NET_NEVER_SAVE);
    }

    /**
     * A pull-to-refresh prefers the numeric id and falls back to the uniqid; if neither is set,
     * nothing is requested.
     */
    @Override
    public void onRefresh() {
        mPage = 1; // 请求第一页的数据
        // 从网络中获取项目的所有信息
        if (projectId > 0) {
            loadData(projectId);
        } else {
            if (!TextUtils.isEmpty(projectUniqid)) {
                loadData(projectUniqid);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (swipeHeadRecyclerView != null) {
            // mPage holds the next page to fetch, so after page 3 of 3 it is 4 and loading stops.
            if (mPage > mPageCount) {
                swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));
            } else {
                // The footer is stopped and the adapter refreshed right after the request is
                // issued; notifyMessage refreshes the adapter again when the flag 3 response is
                // handled.
                loadMore(projectId);
                swipeHeadRecyclerView.stopLoadingMore();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyMessage(ResponseData method, ResponseData beanData) throws Exception {
        // Ends any refresh or load-more indicator before dispatching on the request flag set by
        // the load methods.
        swipeHeadRecyclerView.complete(); // 刷新完成
        if (method.flag == 1) { // 得到当前项目的详细信息
            projectDetailsData = FastJsonUtils.parseObject(beanData.data.toString(), ARProjectDetailsBean.class);
            if (projectDetailsData.author != null) {
                Glide.with(this).load(projectDetailsData.author.picture)
                        .placeholder(R.mipmap.user_portrait)
                        .error(R.mipmap.user_portrait)
                        .centerCrop()
                        .transform(new CropCircleTransformation(this))
                        .into(projectAuthorIv);
            }
            // A zero id leaves projectId unchanged and skips the image request, so the grid stays
            // as it was.
            if (projectDetailsData.id != 0) {
                projectId = projectDetailsData.id;  //项目id
                projectUniqid = projectDetailsData.uniqid;
                // The image list is first requested here, after details arrive, because the paged
                // image URL needs the numeric id.
                loadPhotoData(projectId); // 得到所有的辨识图
            }

            // 没有 App 端传递的数据时，使用网络获取的数据填充页面
            if (projectData == null && projectDetailsData != null) {
                projectViewTimes.setText(Util.formatViewCount(this, projectDetailsData.viewCount));
                projectNameTv.setText(projectDetailsData.name);
                if (projectDetailsData.author != null) {
                    projectAuthorTv.setText(projectDetailsData.author.username);
                }
                if (projectDetailsData.description.startsWith("JalneNia_")) {
                    projectDetailsData.description = projectDetailsData.description.substring("JalneNia_".length());
                }
                if (projectDetailsData.description.startsWith("RAVVAR_")) {
                    projectDetailsData.description = projectDetailsData.description.substring("RAVVAR_".length());
                }

                projectDetailsTv.setText(projectDetailsData.description);
                projectDetailsImage.setBackgroundColor(getResources().getColor(R.color.default_item_icon));
                Glide.with(this).load(projectDetailsData.coverPicture)
                        .placeholder(R.mipmap.icon_stub)
                        .error(R.mipmap.icon_stub)
                        .centerCrop()
                        .dontAnimate()
                        .into(projectDetailsImage);

                tvOverFlowed(projectDetailsTv, projectDetailsMoreRl);
            }
        } else if (method.flag == 2) { // 得到第一页数据
            // Page 1 replaces the whole list. Items whose trackImageHide equals 1 are left out and
            // reveal the tracking tip instead; nothing in this class hides the tip again.
            mBean.clear();
            TrackingImageBean bean = FastJsonUtils.parseObject(beanData.data.toString(), TrackingImageBean.class);
            // A response for page 1 sets mPage to 2, the next page to request.
            mPage = bean._meta.currentPage + 1;
            for (TrackingImageBean.DataItem data : bean.items) {
                if (data.trackImageHide != 1) {
                    mBean.add(data);
                } else {
                    trackingTipTv.setVisibility(View.VISIBLE); // 显示提示信息
                }
            }
            adapter.notifyDataSetChanged();
            mPageCount = bean._meta.pageCount;
            // mPage == 2 means this response was page 1. Fewer than 20 visible items, such as 12
            // of the 150 requested, mark the list complete even when pageCount is larger.
            if (mPage == 2) {
                if (mBean.size() < 20) { // 一页的数据小于20条，数据请求完成
                    swipeHeadRecyclerView.onNoMore(getString(R.string.data_loaded));
                }
            }
            // With no visible items, the footer is hidden and the no-more text is empty.
            if (mBean.size() == 0) { // 状态为没有数据
                swipeHeadRecyclerView.hideFooterView();
                swipeHeadRecyclerView.onNoMore("");
            }
        } else if (method.flag == 3) { // 加载下一页数据
            // Later pages append without clearing and do not update mPageCount, which still holds
            // the first page's total.
            swipeHeadRecyclerView.displayFooterView();
            TrackingImageBean bean = FastJsonUtils.parseObject(beanData.data.toString(), TrackingImageBean.class);
            mPage = bean._meta.currentPage + 1;
            for (TrackingImageBean.DataItem data : bean.items) {
                if (data.trackImageHide != 1) {
                    mBean.add(data);
                } else {
                    trackingTipTv.setVisibility(View.VISIBLE); // 显示提示信息
                }
            }
            adapter.notifyDataSetChanged();
        } else if (method.flag == 4) { // 收藏

            // Flags 4 and 5 flip canFavorite on the fetched details and require projectDetailsData
            // to be set already.
            projectDetailsData.canFavorite = false;
            CustomToast.show(getResources().getString(R.string.collect_success), 0);
        } else if (method.flag == 5) { // 取消收藏
            projectDetailsData.canFavorite = true;
            CustomToast.show(getResources().getString(R.string.collect_cancelled), 0);
        }
    }

    @Override
    public void notifyError(ResponseData method, ResponseData beanData, Exception e) {
        // Any failure ends the indicators and stops further load-more before the toast text is
        // chosen.
        swipeHeadRecyclerView.complete(); // 刷新完成
        swipeHeadRecyclerView.onNoMore("");
        // A missing response is replaced with an empty one so the toast still has an object to
        // carry the message.
        if (beanData == null) {
            beanData = new ResponseData();
        }
        // Only ConnectException gets the fixed network-error text; every other case keeps the
        // server message or falls back to an empty string.
        if (e == null) {
            beanData.message = beanData == null || beanData.message == null ? "" : beanData.message;
        } else if (e instanceof ConnectException) {
            beanData.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            beanData.message = beanData == null || beanData.message == null ? "" : beanData.message;
        }
        CustomToast.show(beanData);
    }

    @Override
    public void preExecute(ResponseData method) {

    }

    /***
     * TextView 文字超出后一行末尾...显示处理
     *
     * @param tv
     * @param view 点击显示隐藏布局
     */
    private void tvOverFlowed(final TextView tv, final View view) {
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // The check waits for the next global layout because getLayout and getWidth are only
        // meaningful after measurement. The listener removes itself, so each call checks once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                Layout layout = tv.getLayout();
                // If there is no layout yet or the text has no lines, the row's visibility is left
                // as it was.
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        // An ellipsis on the last line means the max-lines limit cut the text, so
                        // the expand row is shown.
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            // 文字宽度超过三行时显示展开布局
                            double viewWidth = tv.getWidth();
                            // Fallback estimate compares the text's single-line width with three
                            // view widths. For example, 950px of text in a 300px view reaches 900
                            // and shows the row, while 850px hides it.
                            double textWidth = tv.getPaint().measureText(tv.getText().toString());
                            if (textWidth >= viewWidth * 3) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /***
     * 加载进入AR 模式
     * */

    @OnClick(R.id.experience)
    public void onViewClicked() {
        // Launching AR needs both a network connection and loaded details, because the uniqid,
        // tracking mode and share URL passed to NativeUnityBridge all come from
        // projectDetailsData.
        if (Util.isNetworkConnected(this)) {
            if (projectDetailsData != null) {
                NativeUnityBridge.openARProject(this,
                        projectDetailsData.uniqid,
                        projectDetailsData.appTrackingMode,
                        projectDetailsData.shareUrl);
                MobclickAgent.onEvent(this, "ProjectDetails_Click_PlayAR");
            } else {
                CustomToast.show(getResources().getString(R.string.unity_tip_net_error), 0);
            }
        } else {
            CustomToast.show(getResources().getString(R.string.dialog_tip_net_error), 0);
        }
    }

    /**
     * 将二维码布局生成图片，保存或分享
     */
    public void capture(View view, final boolean share) {
            // Asks for WRITE_EXTERNAL_STORAGE first. Only when it is granted is mPopupShareView
            // rendered to an image 5/6 of Utils.mScreenWidth wide; a denial does nothing.
            checkPermission(new CheckPermListener() {
                @Override
                public void onSucceed() {
                    ViewToImageUtil.generateImage(
                            mPopupShareView,
                            Utils.mScreenWidth * 5 / 6,
                            0xfff8f8f8,
                            new ViewToImageUtil.OnImageSavedCallback() {
                                @Override
                                public void onFinishCallback(String filePath) {
                                    // Sharing opens ShareDialog with type 0 and the saved file,
                                    // and marks the file for deletion when the JVM exits. Saving
                                    // only confirms with a toast.
                                    if (share) {
                                        File f = new File(filePath);
                                        dialog.builder().setType(0).setSubTitle(projectDetailsData.name).setShareText(getResources().getString(R.string.share_qr_code_context));
                                        dialog.setImageFile(f);
                                        dialog.show();

                                        f.deleteOnExit();
                                    } else {
                                        CustomToast.show(getResources().getString(R.string.save_media), 0);
                                    }

                                }

                                @Override
                                public void getBitmapCallback(Bitmap bitmap) {
                                    // In share mode the bitmap is captured by the dialog's save
                                    // listener, so it can also be stored in the gallery from the
                                    // share dialog; a null bitmap is ignored there.
                                    if (share) {
                                        dialog.setOnSaveListener(new ShareDialog.OnSaveListener() {
                                            @Override
                                            public void onSave() {
                                                if (null != bitmap) {
                                                    ThumbnailUtil.saveImageToGallery(ProjectDetailsActivity.this, bitmap);
                                                    CustomToast.show(getResources().getString(R.string.save_media), 0);
                                                }
                                            }
                                        });
                                    }

                                }
                            });


                }

                @Override
                public void onFailed(List<String> deniedPermissions) {

                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @Override
    protected void onDestroy() {
        // Applies a fixed tint to the navigation icon during teardown, overwriting whichever tint
        // the app-bar listener set last.
        super.onDestroy();
        if (toolbar != null) {
            ThumbnailUtil.tintDrawable(toolbar.getNavigationIcon(), ColorStateList.valueOf(-5987163));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to UMShareAPI so the sharing library receives the results of
        // activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
