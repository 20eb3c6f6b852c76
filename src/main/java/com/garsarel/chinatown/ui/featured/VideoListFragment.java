/*
 * Shows a grid of "video" featured items that a FeaturedPresenter loads on lazyLoad or on retry,
 * and draws its results through the showFeatured and showError callbacks. Those callbacks switch
 * between the grid, an empty-state layout and a network-error view. Each cell shows the item's
 * title, description and the cover of its first YearMaterial. Tapping a cell opens
 * FeaturedActivity, while tapping the cell's share view passes the item to an outside
 * FeaturedClickListener. initListener and the callbacks use view fields assigned in initView, so
 * they rely on initView having run first.
 */
package com.garsarel.chinatown.ui.featured;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.CommonAdapter;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.base.BaseFragment;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Featured;
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.ui.featured.contract.FeaturedPresenter;
import com.garsarel.chinatown.ui.featured.contract.FeaturedView;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.NoDataLayout;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class VideoListFragment extends BaseFragment implements FeaturedView {

    private GridView gridView;

    private CommonAdapter<Featured> adapter;

    private NoDataLayout noDataLayout;

    private NetworkErrorView networkErrorView;

    /**
     * Null until setFeaturedClickListener is called; while it is null, share taps are dropped.
     */
    private FeaturedClickListener featuredClickListener;


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected createFeaturedPresenter, so a subclass can supply another
        // presenter by overriding that one method.
        return createFeaturedPresenter();
    }

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_featured_list;
    }

    protected FeaturedPresenter createFeaturedPresenter() {
        return new FeaturedPresenterImpl();
    }

    @Override
    protected void initView(View rootView) {
        gridView = (GridView) findView(R.id.image_list);
        // The adapter starts empty; rows appear only after showFeatured passes a non-empty list to
        // setData.
        adapter = new CommonAdapter<Featured>(getContext(), R.layout.item_featured_video_list) {

            @Override
            protected void convert(ViewHolder viewHolder, Featured item, int position) {
                bindItem(viewHolder, item, position);
            }

            protected void bindItem(ViewHolder viewHolder, Featured item, int position) {
                viewHolder.setText(R.id.item_featured_name, item.getContent_title());
                viewHolder.setText(R.id.item_featured_desc, item.getContent_description());
                // Only the first material's cover is used, so a list of three materials shows the
                // first one's cover. With no materials, or a null first entry, the empty string is
                // passed and the placeholder resource is given alongside it.
                String cover = "";
                List<YearMaterial> data = item.getData();
                if (data != null && data.size() > 0) {
                    YearMaterial yearMaterial = data.get(0);
                    if (yearMaterial != null) {
                        cover = yearMaterial.getVedio_cover();
                    }
                }
                ImageLoader.displayImage(VideoListFragment.this.getContext(), cover, R.mipmap.img_default_16_9, (ImageView) viewHolder.getView(R.id.item_featured_image));
                // The item is stored as the share view's tag so the single shared
                // itemClickListener can tell which row was tapped. Rebinding a recycled cell
                // overwrites the tag with the new item.
                viewHolder.setTag(R.id.item_featured_share, item);
                viewHolder.setOnClickListener(R.id.item_featured_share, itemClickListener);
            }
        };
        gridView.setAdapter(adapter);
        networkErrorView = (NetworkErrorView) findView(R.id.network_error);
        noDataLayout = (NoDataLayout) findView(R.id.no_data);
    }

    @Override
    protected void initListener() {
        // Retry requests the same "video" category as lazyLoad; the error view is hidden again
        // only when showFeatured is later called.
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                ((FeaturedPresenter) presenter).loadFeatured("video");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.getItem(position);
                Featured featured = adapter.getItem(position);
                // Opens the detail screen for the tapped row; a null item is skipped.
                if (featured != null) {
                    FeaturedActivity.startFeaturedActivity(getContext(), featured);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }

    /**
     * This is the first fetch; its outcome comes back through showFeatured or showError.
     */
    @Override
    protected void lazyLoad() {
        ((FeaturedPresenter) presenter).loadFeatured("video");
    }

    @Override
    protected void onViewClicked(int viewId) {

    }

    // Share button click: the tagged item is handed to the outside listener
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The instanceof test alone already rejects a null tag.
            if (tag != null && tag instanceof Featured) {
                Featured featured = (Featured) tag;
                if (featuredClickListener != null) {
                    featuredClickListener.onFeaturedClick(featured);
                }
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showFeatured(List<Featured> featureds) {
        // A response that arrives hides the error view. A null or empty list shows the no-data
        // layout and does not call setData, so the adapter keeps the rows it already had.
        networkErrorView.setVisibility(View.GONE);
        if (featureds != null && featureds.size() != 0) {
            noDataLayout.setVisibility(View.GONE);
            adapter.setData(featureds);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        // The empty-state layout is hidden so that only one overlay is shown at a time.
        networkErrorView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void resetState() {

    }

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    public VideoListFragment setFeaturedClickListener(FeaturedClickListener featuredClickListener) {
        this.featuredClickListener = featuredClickListener;
        return this;
    }
}
