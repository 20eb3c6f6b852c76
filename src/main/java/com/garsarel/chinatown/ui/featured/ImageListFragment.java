/*
 * Shows image-type featured items in a grid, loading them through a FeaturedPresenter with the
 * type "image" from lazyLoad and from the error view's reload. The presenter reports back through
 * updateFeaturedList or showError, which switch between the grid, the no-data layout and the
 * network-error view. Tapping a grid cell opens FeaturedActivity for that item. Tapping the cell's
 * share control passes the item, carried as the view tag, to the FeaturedClickListener that the
 * host set.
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
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.featured.mvp.FeaturedPresenter;
import com.garsarel.chinatown.ui.featured.mvp.FeaturedView;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.NoDataLayout;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ImageListFragment extends BaseFragment implements FeaturedView {
    private NetworkErrorView networkErrorView;
    private NoDataLayout noDataLayout;
    private GridView gridView;
    private CommonAdapter<Featured> adapter;
    /**
     * Set by the host through the chained setter and may be null. itemClickListener checks it
     * before use.
     */
    private FeaturedClickListener featuredClickListener;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static ImageListFragment newInstance() {
        return new ImageListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_featured_list;
    }

    protected FeaturedPresenter newPresenter() {
        // createPresenter returns this. The load calls cast presenter to FeaturedPresenter, so an
        // override must still return one.
        return new FeaturedPresenterImpl();
    }

    @Override
    protected void initView(View root) {
        gridView = (GridView) findView(R.id.image_list);
        gridView.setAdapter(adapter = new CommonAdapter(getContext(), R.layout.item_featured_image_list) {
            @Override
            protected void convert(ViewHolder viewHolder, Object item, int position) {
                // The adapter is raw, so each item arrives as an Object and is cast to Featured
                // before binding.
                bind(viewHolder, ((Featured) item), position);
            }

            protected void bind(ViewHolder holder, Featured featured, int position) {
                holder.setText(R.id.item_featured_name, featured.getContent_title());
                holder.setText(R.id.item_featured_desc, featured.getContent_description());

                List<YearMaterial> yearMaterials = featured.getData();
                // The cover is the material of the first YearMaterial. If the list is null or
                // empty, or its first entry is null, url stays empty and only the 1:1 default
                // image resource remains for ImageLoader.
                String url = "";
                if (yearMaterials != null && yearMaterials.size() > 0) {
                    YearMaterial material = yearMaterials.get(0);
                    if (material != null) {
                        url = material.getMaterial();
                    }
                }
                ImageLoader.load(ImageListFragment.this.getContext(), url, R.mipmap.img_default_1_1,
                        (ImageView) holder.getView(R.id.item_featured_image));
                // The tag lets the shared listener tell which item's share control was tapped,
                // even after the grid cell has been recycled.
                holder.setTag(R.id.item_featured_share, featured);
                holder.setOnClickListener(R.id.item_featured_share, itemClickListener);
            }
        });
        networkErrorView = (NetworkErrorView) findView(R.id.network_error);
        noDataLayout = (NoDataLayout) findView(R.id.no_data);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                ((FeaturedPresenter) presenter).loadFeatured("image");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped cell's item by its grid position. A null item opens nothing.
                Featured item = (Featured) adapter.getItem(position);
                if (item != null) {
                    FeaturedActivity.startFeaturedActivity(getContext(), item);
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {

    }

    @Override
    protected void onViewClicked(int id) {

    }

    @Override
    protected void lazyLoad() {
        ((FeaturedPresenter) presenter).loadFeatured("image");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void updateFeaturedList(List<Featured> featuredList) {
        Logger.log("ImageListFragment", "updateFeaturedList()");
        // Any result hides the error view. An empty or null list shows the no-data layout and
        // leaves the adapter's earlier data in place.
        networkErrorView.setVisibility(View.GONE);
        if (featuredList == null || featuredList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            adapter.setData(featuredList);
        }
    }

    @Override
    public void showError() {
        // Only the error view shows. Its reload listener requests the image list again.
        networkErrorView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void resetState() {

    }

    public ImageListFragment setFeaturedClickListener(FeaturedClickListener featuredClickListener) {
        // Returns this so the host can create, configure and add the fragment in one expression.
        this.featuredClickListener = featuredClickListener;
        return this;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Featured) {
                Featured featured = (Featured) tag;
                // With no listener set, taps on the share control are ignored.
                if (featuredClickListener != null) {
                    featuredClickListener.onFeaturedClick(featured);
                }
            }
        }
    };
}
