/*
 * Video version of the featured grid. It reuses the same list layout and grid id, but inflates the
 * video item layout, requests the "video" type, and shows each entry's video cover with a 16:9
 * default drawable. Loading starts on first visibility or on reload from the network-error view.
 * Results arrive through updateFeaturedList or networkError. Cell taps open FeaturedActivity by
 * id, and share taps pass the entry to the registered OnShareListener.
 */
package com.jalnenia.dar.garsarel.ui.featured;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseFragment;
import com.jalnenia.dar.garsarel.bean.Featured;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.NoDataLayout;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class VideoListFragment extends BaseFragment<FeaturedListContract.Presenter> implements
        FeaturedListContract.View {

    private GridView gridView;
    /**
     * Created in initView and refilled by updateFeaturedList; item clicks read entries back from
     * it by grid position.
     */
    private LvCommonAdapter<Featured> mAdapter;
    private NetworkErrorView networkErrorView;
    private NoDataLayout noDataLayout;
    /**
     * Stays null until setOnShareListener is called; share taps are ignored while it is null.
     */
    private OnShareListener mOnShareListener;

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    protected FeaturedListContract.Presenter createPresenter() {
        return new FeaturedListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_featured_list;
    }

    @Override
    protected void initView(View v) {
        // The grid id is shared with the image list because both fragments inflate
        // fragment_featured_list.
        gridView = findViewById(R.id.image_list);
        // Built before the status views are looked up; initListener uses gridView and
        // networkErrorView, so it must run after this method.
        gridView.setAdapter(mAdapter = new LvCommonAdapter<Featured>(getContext(),
                R.layout.item_featured_video_list) {
            @Override
            protected void convert(ViewHolder helper, Featured item, int position) {
                helper.setText(R.id.item_featured_name, item.getContent_title());
                helper.setText(R.id.item_featured_desc, item.getContent_description());
                List<YearMaterial> materials = item.getData();
                // Stays empty when there are no materials or the first one is null, so loadImage
                // still runs, with the 16:9 default drawable.
                String url = "";
                if (materials != null && materials.size() > 0) {
                    YearMaterial material = materials.get(0);
                    if (material != null) {
                        url = material.getVedio_cover();
                    }
                }
                GlideUtils.loadImage(VideoListFragment.this.getContext(), url, R.mipmap.img_default_16_9,
                        (ImageView) helper.getView(R.id.item_featured_image));
                // One shared itemShare listener serves all rows, so each share button carries its
                // own entry as the tag; rebinding a recycled row replaces it.
                helper.setTag(R.id.item_featured_share, item);
                helper.setOnClickListener(R.id.item_featured_share, itemShare);
            }
        });

        networkErrorView = findViewById(R.id.network_error);
        noDataLayout = findViewById(R.id.no_data);
    }

    @Override
    protected void initListener() {
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                // Repeats the "video" request made on first visibility.
                mPresenter.getFeaturedList("video");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Featured item = mAdapter.getItem(position);
                item = mAdapter.getItem(position);
                if (item != null) {
                    FeaturedActivity.startFeaturedActivity(getContext(), item.getId());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onFragmentFirstVisible() {
        // The initial load is triggered here; initData is empty.
        mPresenter.getFeaturedList("video");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected void bindClick(int resId) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void updateFeaturedList(List<Featured> data) {
        networkErrorView.setVisibility(View.GONE);
        // Null or empty data shows the empty-state layout and returns without calling update, so
        // rows already in the adapter stay in place.
        if (data == null || data.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        mAdapter.update(data);
    }

    @Override
    public void networkError() {
        // Only the status views change; the grid keeps its previous rows.
        networkErrorView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void noNext() {

    }

    private View.OnClickListener itemShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Taps on a view without a Featured tag are dropped.
            if (tag != null && tag instanceof Featured) {
                Featured data = (Featured) tag;
                if (mOnShareListener != null) {
                    mOnShareListener.onShare(data);
                }
            }
        }
    };

    /**
     * Returns this so registration can be chained onto newInstance().
     */
    public VideoListFragment setOnShareListener(OnShareListener l) {
        mOnShareListener = l;
        return this;
    }
}
