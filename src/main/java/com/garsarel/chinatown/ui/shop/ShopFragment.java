/*
 * Shows the shop's products in a grid and lets the user open one or jump to a WeChat mini program.
 * initView binds each Product to a grid cell: the year material's image, or a default picture,
 * plus the title. The first visibility change that finds the adapter empty asks the presenter to
 * load products, and the presenter answers through showProducts. Tapping a cell opens
 * ProduceActivity with that product's id. The presenter field is cast to ShopPresenter, so
 * attachPresenter has to keep returning that type.
 */
package com.garsarel.chinatown.ui.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.CommonAdapter;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.base.BaseFragment;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Product;
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.utils.WeChatHelper;
import com.garsarel.chinatown.ui.produce.ProduceActivity;
import com.garsarel.chinatown.ui.shop.contract.ShopPresenter;
import com.garsarel.chinatown.ui.shop.contract.ShopView;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ShopFragment extends BaseFragment implements ShopView {

    private GridView gridView;
    private CommonAdapter<Product> productAdapter;
    private TextView titleView;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to attachPresenter, whose ShopPresenter return type matches the cast in
        // onVisibilityChanged; a subclass can override attachPresenter to supply another
        // implementation.
        return attachPresenter();
    }

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false means the fragment does not consume the back press.
        return false;
    }

    protected ShopPresenter attachPresenter(){
        return new ShopPresenterImpl();
    }

    @Override
    protected void initView(View view) {
        setupTitleBar();
        gridView = (GridView) findView(R.id.gv_product_list);
        // Every grid cell is inflated from item_produce_list and filled in by convert below.
        productAdapter = new CommonAdapter<Product>(getContext(), R.layout.item_produce_list) {
            @Override
            protected void convert(ViewHolder holder, Product data, int position) {
                convertProduct(holder,data,position);
            }

            protected void convertProduct(ViewHolder holder, Product data, int position) {
                YearMaterial yearMaterial = data.getData();
                // With no year material the image view shows the default picture. The image and
                // the title are rebound on every call.
                if(yearMaterial!=null){
                    ImageLoader.display(ShopFragment.this.getContext(),yearMaterial.getMaterial(), R.mipmap.img_default_1_1,(ImageView)holder.getView(R.id.item_produce_image));
                } else {
                    ((ImageView)holder.getView(R.id.item_produce_image)).setImageResource(R.mipmap.img_default_1_1);
                }
                holder.setText(R.id.item_produce_name,data.getTitle());
            }
        };
        gridView.setAdapter(productAdapter);
        titleView = (TextView) findView(R.id.product_title);
    }

    private void setupTitleBar() {
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        titleBar.setTitle("文创商城");
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, hence the cast; the position indexes the list last
                // passed to setData in showProducts.
                Product product = (Product) productAdapter.getItem(position);
                ProduceActivity.startProduceActivity(getContext(),product.getId());
            }
        });
        // The fragment itself is the click listener here; onViewClicked below holds the case for
        // this id.
        findView(R.id.shopping).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        // This runs on every visibility change, whether the fragment is shown or hidden, but only
        // loads while the adapter is empty. Once products arrive, later changes don't fetch again;
        // after an empty or null result the count stays zero, so the next change retries.
        if(productAdapter.getCount()==0){
            ((ShopPresenter)presenter).loadProducts();
        }
    }

    @Override
    protected void onViewClicked(int id) {
        switch (id){
            case R.id.shopping:
                // Opens the WeChat mini program with the id given here.
                WeChatHelper.openMiniProgram(getContext(),"gh_placeholder");
                break;
        }
    }

    @Override
    public void showProducts(List<Product> products) {
        // A null or empty list only hides the heading; any products already in the adapter stay on
        // screen.
        if (products == null || products.size() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            productAdapter.setData(products);
        }
    }
}
