/*
 * Shows year entries in a list, each row with a title, a description and an image taken from its
 * first material, and opens YearPosInfoActivity for the tapped entry's id. Content is pushed in
 * through posList and networkError. posList stores the list, and detachPresenter applies it only
 * once the views exist, so a list given early is shown after initView. Each state makes one of
 * three views visible (the list, the empty layout or the network error view) and hides the other
 * two.
 */
package com.jalnenia.dar.garsarel.ui.year.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.BaseFragment;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.NoDataLayout;
import com.jalnenia.dar.garsarel.ui.year.info.YearPosInfoActivity;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ListFragment extends BaseFragment<BaseContract.BasePresenter>{
    private ListView listView;
    private LvCommonAdapter<YearPos>adapter;
    private NoDataLayout noDataLayout;
    private NetworkErrorView networkErrorView;
    /**
     * Last list given to posList; null and empty both count as no data.
     */
    private List<YearPos>yearPosList;
    /**
     * Only ever set to true here, so it stays true once initView has run.
     */
    private boolean viewReady;
    private NetworkErrorView.OnReloadListener reloadListener;
    private String type;
    public static ListFragment newInstance(){
        return new ListFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        // No presenter is made; this page loads nothing itself.
        return null;
    }

    @Override
    protected void initView(View rootView) {
        LogUtils.d("ListFragment","initView()");
        listView=findViewById(R.id.lv_content);
        // convert hands each row to bindPosView, which fills the item_list views.
        adapter=new LvCommonAdapter<YearPos>(getContext(),R.layout.item_list) {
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
                // Only the first material of the first group is read; for example [[video],
                // [image]] gives the video's cover, not the image. With no materials or another
                // category the URL stays empty, and GlideUtils gets it with the img_default_16_9
                // resource.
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
                GlideUtils.loadImage(ListFragment.this.getContext(),itemImageUrl, R.mipmap.img_default_16_9,ivImage);
            }

        } ;
        listView.setAdapter(adapter);
        noDataLayout=findViewById(R.id.no_data);
        networkErrorView=findViewById(R.id.network_error);
        // Attaches a listener that was set through setOnReloadListener before the view was built.
        if (reloadListener!=null){
            networkErrorView.setOnReloadListener(reloadListener);
        }
        // networkError and detachPresenter touch the views only after this is set.
        viewReady=true;
    }

    @Override
    protected void initData() {
        // Applies a list given to posList before the view existed.
        detachPresenter();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry at the tapped position supplies the id passed to the detail screen.
                YearPos yearPos=adapter.getItem(position);
                YearPosInfoActivity.startYearPosInfoActivity(getContext(),yearPos.getId());
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    protected void bindClick(int viewId) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Keeps the reference and redraws at once if the views exist; before initView it only stores.
     */
    public void posList(List<YearPos>data){
        this.yearPosList=data;
        detachPresenter();
    }
    /**
     * Before initView this does nothing and is not remembered, so initData later shows the list or
     * the empty state instead.
     */
    public void networkError(){
        if (viewReady){
            listView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }
    /**
     * A null or empty list shows no_data, and a list of three entries shows the list and passes
     * them to the adapter. Both branches hide the network error view, so new data clears an
     * earlier error.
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
                adapter.update(yearPosList);
            }
        }
    }

    /**
     * Stored so a listener set before the view exists is still attached in initView.
     */
    public void setOnReloadListener(NetworkErrorView.OnReloadListener listener){
        this.reloadListener=listener;
        if (networkErrorView!=null){
            networkErrorView.setOnReloadListener(reloadListener);
        }
    }

    /**
     * The year type key of this page; YearFragment matches pages to types by it.
     */
    public void setType(String type){
        this.type=type;
    }

    public String getType(){
        return type;
    }
}
