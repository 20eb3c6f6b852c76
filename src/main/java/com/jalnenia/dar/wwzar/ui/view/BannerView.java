/*
 * Shows a self-loading image carousel used as a list header. Construction starts a request for
 * carousel data, inflates the banner layout and starts turning pages every 5 seconds. When data
 * arrives, notifyMessage fills itemPics and the parallel pictureUrls and passes the URLs to the
 * carousel. A click then looks up itemPics at the clicked position and sends its link to a web
 * page, an AR project or a project detail screen. onRefresh repeats the request, and notifyError
 * only shows a toast, so the current pictures stay in place.
 */
package com.jalnenia.dar.wwzar.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ToxicBakery.viewpager.transforms.ZoomOutTranformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jalnenia.dar.R;
import com.jalnenia.dar.unity.NativeUnityBridge;
import com.jalnenia.dar.wwzar.api.RequestBeanBuilder;
import com.jalnenia.dar.wwzar.constants.NetUrl;
import com.jalnenia.dar.wwzar.net.bean.CarouselBean;
import com.jalnenia.dar.wwzar.project.library.net.bean.ResponseData;
import com.jalnenia.dar.wwzar.project.library.net.data.DataCallback;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoadType;
import com.jalnenia.dar.wwzar.project.library.net.data.DataLoader;
import com.jalnenia.dar.wwzar.project.library.util.FastJsonUtils;
import com.jalnenia.dar.wwzar.project.library.util.StringUtil;
import com.jalnenia.dar.wwzar.project.library.widght.CustomToast;
import com.jalnenia.dar.wwzar.ui.activity.ProjectDetailsActivity;
import com.jalnenia.dar.wwzar.ui.webview.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 头部轮播框
 * <p>
 */

public class BannerView extends FrameLayout implements OnItemClickListener, DataCallback {
    private ConvenientBanner convenientBanner;
    //存放数据源
    private ArrayList<CarouselBean.ItemPic> itemPics = new ArrayList<CarouselBean.ItemPic>();
    //存放网络图片url数据，用于轮播框加载
    private String[] pictureUrls;
    /**
     * Holds the link of the last clicked item; it is read and written only in onItemClick.
     */
    private String url;

    /**
     * The other constructors end up here; the context must be an Activity, because clicks cast
     * getContext() to Activity.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //请求网络数据
        requestBanner();

        //宽度充满，高度包裹
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //通过布局填充器动态填充布局
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.banner_view, this);
        convenientBanner = view.findViewById(R.id.banner_view);
        // 5000 ms between automatic page changes; turning starts before any pages have been set.
        convenientBanner.startTurning(5000);//设置开始轮播,设置自动切换时间间隔

        //设置翻页效果
        convenientBanner.setPageTransformer(
                new ZoomOutTranformer() {
                }
        );
        //item点击事件
        convenientBanner.setOnItemClickListener(this);

    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onItemClick(int position) {
        // A click before any data has loaded does nothing except record the analytics event at the
        // end.
        if (itemPics != null && itemPics.size() != 0) {
            //获得跳转url
            url = itemPics.get(position).url;
            // Plain web links open in WebViewActivity under the extra key "url"; links with any
            // other scheme than the four checked here cause no navigation.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                //跳转webview
                Intent intent = new Intent((Activity) getContext(), WebViewActivity.class);
                intent.putExtra("url", url);
                ((Activity) getContext()).startActivity(intent);
            } else if (url.startsWith("jalnenia://") || url.startsWith("raavar://")) {
                //跳转app内页面
                //解析url
                Uri uri = Uri.parse(url);
                // The host picks the screen: openProject starts the AR project through
                // NativeUnityBridge, and openProjectDetail opens ProjectDetailsActivity with the
                // id under "project_uniqid"; both read the projectId query parameter, and any
                // other host is ignored.
                if (uri.getHost().toString().equals("openProject")) {
                    //跳转到ar项目识别
                    String projectId = uri.getQueryParameter("projectId");
                    NativeUnityBridge.openARProject((Activity) getContext(), projectId, null, null);
                } else if (uri.getHost().toString().equals("openProjectDetail")) {
                    //跳转到项目详情
                    String projectId = uri.getQueryParameter("projectId");
                    Intent intent1 = new Intent((Activity) getContext(), ProjectDetailsActivity.class);
                    intent1.putExtra("project_uniqid", projectId);
                    ((Activity) getContext()).startActivity(intent1);
                }
            }
        }

        //点击事件记录
        MobclickAgent.onEvent(getContext(), "AppMain_Click_Banner");
    }

    //刷新网络加载
    public void onRefresh() {
        // Requests the carousel again with the same load type used at construction.
        requestBanner();
    }

    //网络请求
    private void requestBanner() {
        // No type or flag is set on this request, and this view is its own callback.
        RequestBeanBuilder builder = RequestBeanBuilder.newBuilder(getContext());
        builder.setUrl(NetUrl.REQUEST_CAROUSELPIC);
        //或取数据
        DataLoader.getInstance().loadData(this, builder.syncRequest(), DataLoadType.FROM_CACHE_LAZY_NET);
    }

    //网络请求数据解析
    @Override
    public void notifyMessage(ResponseData mResponse, ResponseData mDataObject) throws Exception {
        //解析网络数据，获得网址列表，图片列表
        String info = mDataObject.data.toString();
        // An empty payload leaves the current pictures as they are; otherwise both lists are
        // rebuilt from scratch, so old items do not outlive a refresh.
        if (StringUtil.isNotEmpty(info)) {
            itemPics.clear();
            CarouselBean data = FastJsonUtils.parseObject(info, CarouselBean.class);
            itemPics.addAll(data.items);
            // pictureUrls runs parallel to itemPics: pictureUrls[i] is the picture of itemPics[i].
            // For example, 3 items give 3 URLs, so a click position maps back to the right link.
            pictureUrls = new String[itemPics.size()];
            for (int i = 0; i < itemPics.size(); i++) {
                pictureUrls[i] = itemPics.get(i).picture;
            }

            //开始轮播
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                // Each page gets a new NetworkImageHolderView; the two indicator images are for
                // unselected and focused pages and are centred horizontally.
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, Arrays.asList(pictureUrls)).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }

    }

    //开始请求网络
    //无视
    @Override
    public void preExecute(ResponseData mResponse) {

    }

    //请求网络加载失败
    @Override
    public void notifyError(ResponseData mResponse, ResponseData mDataObject, Exception e) {
        //处理执行错误和异常
        if (mDataObject == null) {
            // A missing response is replaced so that the toast always has an object to show.
            mDataObject = new ResponseData();
        }
        // Connection failures use the network-error string; other failures keep the server
        // message, or an empty one.
        if (e != null && e instanceof ConnectException) {
            mDataObject.message = getResources().getString(R.string.dialog_tip_net_error);
        } else {
            mDataObject.message = (mDataObject == null || mDataObject.message == null) ? "" : mDataObject.message;
        }

        // Only a toast is shown; the carousel keeps whatever pages it already had.
        CustomToast.show(mDataObject);
    }
}
