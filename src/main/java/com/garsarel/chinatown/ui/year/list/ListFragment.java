package com.garsarel.chinatown.ui.year.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.BaseListAdapter;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.base.BaseFragment;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.bean.YearPos;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.NoDataLayout;
import com.garsarel.chinatown.ui.year.info.YearPosInfoActivity;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Shows YearPos items as a list, a no-data layout or a network error view. Data and the reload
 * listener may arrive before the view exists; they are kept and applied once viewReady is set.
 */
public class ListFragment extends BaseFragment{
    private ListView listView;
    private BaseListAdapter<YearPos>adapter;
    private NoDataLayout noDataLayout;
    private NetworkErrorView networkErrorView;
    private List<YearPos>yearPosList;
    private boolean viewReady;
    private NetworkErrorView.OnReloadListener reloadListener;
    public static ListFragment newInstance(){
        return new ListFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView2(View rootView) {
        Logger.log("ListFragment","initView()");
        listView=findView(R.id.lv_content);
        adapter=new BaseListAdapter<YearPos>(getContext(),R.layout.item_list) {
            @Override
            protected void convert(ViewHolder viewHolder, YearPos item, int position) {
                bindPosView(viewHolder,item,position);
            }
            protected void bindPosView(ViewHolder viewHolder,YearPos item,int position){

                viewHolder.setText(R.id.year_pos_title,item.getTitle());
                viewHolder.setText(R.id.year_pos_desc,item.getDescription());

                // The first material decides the image: category 2 is the image itself, category 1 a video's cover
                String itemImageUrl = "";
                List<List<YearMaterial>> data = item.getData();
                List<YearMaterial> formatList;
                YearMaterial resultData;
                // itemImageUrl stays empty when data or its first list is null or empty, the first
                // material is null, or its category is neither 1 nor 2.
                if (data != null && data.size() > 0) {
                    formatList = data.get(0);
                    if (formatList != null && formatList.size() > 0) {
                        resultData = formatList.get(0);
                        if (resultData != null) {
                            if (resultData.getCategory() == 2) {
                                itemImageUrl = resultData.getMaterial();
                            } else if (resultData.getCategory() == 1) {
                                itemImageUrl = resultData.getVedio_cover();
                            }
                        }
                    }
                }
                ImageView ivImage=viewHolder.getView(R.id.year_pos_image);
                ImageLoader.load(ListFragment.this.getContext(),itemImageUrl, R.mipmap.img_default_16_9,ivImage);
            }

        } ;
        listView.setAdapter(adapter);
        noDataLayout=findView(R.id.no_data);
        networkErrorView=findView(R.id.network_error);
        if (reloadListener!=null){
            networkErrorView.setOnReloadListener(reloadListener);
        }
        // attachPresenter and detachPresenter touch the views only after this is set.
        viewReady=true;
    }

    @Override
    protected void initData() {
        // Applies a list given to setData before the view existed.
        detachPresenter();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YearPos yearPos=adapter.getItem(position);
                YearPosInfoActivity.startYearPosInfoActivity(getContext(),yearPos.getId());
            }
        });
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void onViewClicked(int viewId) {

    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Before the view is ready the list is only stored, and initData shows it later.
     */
    public void setData(List<YearPos>data){
        this.yearPosList=data;
        detachPresenter();
    }
    /**
     * Shows the network error view; no-op before the view is ready.
     */
    public void attachPresenter(){
        if (viewReady){
            listView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the list, or the no-data layout when yearPosList is null or empty; the error view is
     * hidden either way.
     */
    private void detachPresenter(){
        if (viewReady){
            if (yearPosList==null||yearPosList.size()==0){
                listView.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                adapter.setData(yearPosList);
            }
        }
    }

    /**
     * Stored so a listener set before the view exists is still attached in initView2.
     */
    public void setOnResizeListener(NetworkErrorView.OnReloadListener listener){
        this.reloadListener=listener;
        if (networkErrorView!=null){
            networkErrorView.setOnReloadListener(reloadListener);
        }
    }
}
