/*
 * Shows a grid of products and opens a product's detail screen when one is tapped. The presenter
 * fetches the list through the model and hands it back to update, which fills the adapter shared
 * by the grid, the click listener and the visibility check. initListener and
 * onFragmentVisibleChange need initView to have run first, since they use the grid and adapter it
 * creates. A fetch is requested on visibility changes while the adapter is still empty. A separate
 * shopping button launches a WeChat mini program through WechatUtils.
 */
package com.jalnenia.dar.garsarel.ui.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseFragment;
import com.jalnenia.dar.garsarel.bean.Product;
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.produce.ProduceActivity;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.jalnenia.dar.garsarel.utils.WechatUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ShopFragment extends BaseFragment<ShopContract.Presenter> implements ShopContract.View {

    private GridView gvProductList;
    private LvCommonAdapter<Product> mAdapter;
    private TextView productTitle;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    protected ShopContract.Presenter createPresenter() {
        return new ShopPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(View rootView) {

        initTitleBar();

        gvProductList = findViewById(R.id.gv_product_list);

        // mAdapter is assigned inside this expression, so the item click listener, update and the
        // visibility check all reach the same adapter the grid is bound to.
        gvProductList.setAdapter(mAdapter = new LvCommonAdapter<Product>(getContext(), R.layout.item_produce_list) {
            @Override
            protected void convert(ViewHolder holder, Product item, int position) {
                YearMaterial yearMaterial = item.getData();

                // Items without material data show the default image. The name below is always set.
                ImageView imageView = (ImageView) holder.getView(R.id.item_produce_image);
                if (yearMaterial != null) {
                    // The default image resource is passed along with the material source, so a
                    // cell has an image to show when the material does not load.
                    GlideUtils.loadImage(ShopFragment.this.getContext(), yearMaterial.getMaterial(), R.mipmap.img_default_1_1, imageView);
                } else {
                    imageView.setImageResource(R.mipmap.img_default_1_1);
                }

                holder.setText(R.id.item_produce_name, item.getTitle());
            }
        });

        productTitle = findViewById(R.id.product_title);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("文创商城");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        gvProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The tapped position indexes the adapter's current list, and the detail screen is
                // opened by that product's id.
                Product product = (Product) mAdapter.getItem(position);
                ProduceActivity.startProduceActivity(getContext(), product.getId());
            }
        });

        // The fragment itself is the click listener here; bindClick below handles the shopping id.
        findViewById(R.id.shopping).setOnClickListener(this);
    }

    @Override
    protected void onFragmentFirstVisible() {
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The check runs on every visibility change, shown or hidden. Because update leaves the
        // adapter as it is when the result is empty or null, an empty response means another
        // request on the next change.
        if (mAdapter.getCount() == 0) {
            mPresenter.getData();
        }
    }

    @Override
    protected void bindClick(int viewId) {
        switch (viewId) {
            case R.id.shopping:
                // Opens the mini program identified by this id through WechatUtils.
                WechatUtils.startWXLaunchMini(getContext(), "gh_placeholder");
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void update(List<Product> productList) {
        // A null or empty list hides the section title and keeps whatever the grid already shows;
        // otherwise the title is shown and the list goes to the adapter.
        if (productList == null || productList.size() == 0) {
            productTitle.setVisibility(android.view.View.GONE);
            return;
        } else {
            productTitle.setVisibility(android.view.View.VISIBLE);
        }

        mAdapter.update(productList);
    }
}
