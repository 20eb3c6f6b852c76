/*
 * Shows featured entries of the "image" type in a grid. The presenter is asked for the list the
 * first time the fragment becomes visible, and again from the network-error view's reload action.
 * Results come back through updateFeaturedList or networkError, which switch the error and
 * empty-state views. Each cell shows the entry's title, description and first material image.
 * Tapping a cell opens FeaturedActivity for that entry's id, and tapping its share button hands
 * the entry to the registered OnShareListener.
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
import com.jalnenia.dar.garsarel.utils.LogUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ImageListFragment extends BaseFragment<FeaturedListContract.Presenter> implements
        FeaturedListContract.View {

    private static final String TAG = "ImageListFragment";
    private GridView gridView;
    /**
     * Created in initView and refilled by updateFeaturedList; onItemClick reads entries back from
     * it by grid position.
     */
    private LvCommonAdapter<Featured> mAdapter;
    private NetworkErrorView networkErrorView;
    private NoDataLayout noDataLayout;
    /**
     * Optional receiver for share taps; it stays null until setOnShareListener is called, and
     * share taps are ignored while it is null.
     */
    private OnShareListener mOnShareListener;

    public static ImageListFragment newInstance() {
        return new ImageListFragment();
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
        gridView = findViewById(R.id.image_list);
        // The adapter is built before the two status views are looked up. initListener
        // dereferences gridView and networkErrorView, so it must run after this method.
        gridView.setAdapter(mAdapter = new LvCommonAdapter<Featured>(getContext(),
                R.layout.item_featured_image_list) {
            @Override
            protected void convert(ViewHolder helper, Featured item, int position) {
                helper.setText(R.id.item_featured_name, item.getContent_title());
                helper.setText(R.id.item_featured_desc, item.getContent_description());
                List<YearMaterial> materials = item.getData();
                // Falls back to an empty URL when the entry has no materials or its first material
                // is null, so loadImage is still called, with the 1:1 default drawable.
                String url = "";
                if (materials != null && materials.size() > 0) {
                    YearMaterial material = materials.get(0);
                    if (material != null) {
                        url = material.getMaterial();
                    }
                }
                GlideUtils.loadImage(ImageListFragment.this.getContext(), url, R.mipmap.img_default_1_1,
                        (ImageView) helper.getView(R.id.item_featured_image));
                // The entry is stored as the share button's tag because a single itemShare
                // listener serves every row and recovers the entry from the clicked view.
                // Rebinding a recycled row overwrites the tag, so the tag follows the row's
                // current entry.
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
                // Retries the same "image" request that onFragmentFirstVisible makes.
                mPresenter.getFeaturedList("image");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Featured item = mAdapter.getItem(position);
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
        // The first load is requested here rather than in initData, which is empty.
        mPresenter.getFeaturedList("image");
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
        LogUtils.d(TAG, "updateFeaturedList()");
        networkErrorView.setVisibility(View.GONE);
        // Null or empty data shows the empty-state layout and returns before update, so the
        // adapter keeps whatever rows it already held.
        if (data == null || data.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        mAdapter.update(data);
    }

    @Override
    public void networkError() {
        // Only the two status views change; the grid and its adapter rows are left as they were.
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
            // A view that reaches this listener without a Featured tag is ignored.
            if (tag != null && tag instanceof Featured) {
                Featured data = (Featured) tag;
                if (mOnShareListener != null) {
                    mOnShareListener.onShare(data);
                }
            }
        }
    };

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    public ImageListFragment setOnShareListener(OnShareListener l) {
        mOnShareListener = l;
        return this;
    }
}
