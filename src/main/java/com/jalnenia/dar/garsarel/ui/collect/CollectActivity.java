/*
 * Shows the user's saved collects as a vertical, swipeable list, asks a CollectPresenter to load
 * and delete them, and switches between the list, a no-data layout and a network-error view as
 * results arrive. Loading starts in initData and again from the error view's reload listener. The
 * presenter answers through updateCollects, collectsError and deleteSuccess. The loaded list is
 * kept in collects so that a delete result can find and remove the matching item by cid. Each row
 * carries its Collect as a view tag, which lets two shared click listeners know which item was
 * tapped.
 */
package com.jalnenia.dar.garsarel.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.RvCommonAdapter;
import com.jalnenia.dar.garsarel.base.BaseActivity;
import com.jalnenia.dar.garsarel.bean.Collect;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.jalnenia.dar.garsarel.ui.main.MainActivity;
import com.jalnenia.dar.garsarel.ui.widget.NetworkErrorView;
import com.jalnenia.dar.garsarel.ui.widget.NoDataLayout;
import com.jalnenia.dar.garsarel.ui.widget.SwipeMenuLayout;
import com.jalnenia.dar.garsarel.ui.widget.TitleBar;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CollectActivity extends BaseActivity<CollectContract.Presenter> implements CollectContract.View {

    private RecyclerView lvCollect;
    private RvCommonAdapter<Collect> mAdapter;
    /**
     * The last non-empty list passed to updateCollects. It stays null until one arrives, and
     * deleteSuccess searches and edits it in place.
     */
    private List<Collect> collects;
    private NoDataLayout noDataLayout;
    private NetworkErrorView networkErrorView;

    public static void startCollectActivity(Context context){
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected CollectContract.Presenter createPresenter() {
        return new CollectPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();

        lvCollect = findViewById(R.id.lv_collect_list);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        lvCollect.setLayoutManager(manager);
        // Each bind fills the image, name and description, and re-tags the delete button and
        // content area with the current Collect.
        mAdapter = new RvCommonAdapter<Collect>(this, R.layout.item_collec_list) {
            @Override
            protected void convert(ViewHolder holder, Collect collect, int position) {

                SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.item_collect_swipe_menu);
                // Rows are recycled, so a swipe menu left open by the row's previous item is
                // closed before the new data is shown.
                swipeMenuLayout.quickClose();

                GlideUtils.loadImage(mContext,collect.getCover(),R.mipmap.img_default_16_9,(ImageView) holder.getView(R.id.item_collect_spot_image));
                holder.setText(R.id.item_collect_spot_name,collect.getName());
                holder.setText(R.id.item_collect_spot_desc,collect.getDesc());

                // collectItemDelete and itemClick read these tags back, so both must be set on
                // every bind or a recycled row would act on the item it showed before.
                holder.setTag(R.id.item_collect_spot_delete,collect);
                holder.setOnClickListener(R.id.item_collect_spot_delete,collectItemDelete);
                holder.setTag(R.id.item_collect_content,collect);
                holder.setOnClickListener(R.id.item_collect_content,itemClick);
            }
        };
        lvCollect.setAdapter(mAdapter);

        noDataLayout = findViewById(R.id.no_data);
        networkErrorView = findViewById(R.id.network_error);
    }

    private void initTitleBar(){
        TitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("我的收藏");
        mTitleBar.addLeftAction(new TitleBar.ImageAction(R.drawable.action_bar_back_select) {
            @Override
            public void performAction(View view) {
                CollectActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        // This uses networkErrorView, so initView must already have run. A reload simply repeats
        // the initial fetch.
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                mPresenter.getCollects();
            }
        });
    }

    @Override
    protected void bindClick(int id) {

    }

    @Override
    protected void initData() {
        mPresenter.getCollects();
    }

    @Override
    public void updateCollects(List<Collect> collectList) {
        // For null or empty input only the no-data layout is shown. Otherwise the list is stored
        // and handed to the adapter, and both placeholder views are hidden.
        if (collectList == null || collectList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            this.collects = collectList;
            mAdapter.update(collects);
        }
    }

    @Override
    public void deleteSuccess(int cid) {
        // This is a linear search by cid. For example, deleting cid 7 from items with cids [3, 7,
        // 9] leaves [3, 9], and the adapter redraws all rows. If no item matches, nothing changes.
        Collect collect = null;
        for (Collect c : collects) {
            if (c.getCid() == cid) {
                collect = c;
                break;
            }
        }

        if (collect != null) {
            collects.remove(collect);
            mAdapter.notifyDataSetChanged();
            // Deleting the last remaining item switches the screen to the no-data layout.
            if (collects == null || collects.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
                networkErrorView.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                networkErrorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void collectsError() {
        noDataLayout.setVisibility(View.GONE);
        // Only the error view is shown; the list itself is not cleared.
        networkErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notNext() {

    }

    /**
     * Sends the tapped row's cid to the presenter. The row is removed only later, when
     * deleteSuccess reports that same cid back.
     */
    private View.OnClickListener collectItemDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Collect) {
                Collect collect = (Collect) tag;
                mPresenter.deleteCollect(collect.getCid());
            }
        }
    };

    /**
     * Opens MainActivity with the tapped item's sid.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag!=null&&tag instanceof Collect){
                Collect collect = (Collect) tag;
                MainActivity.startMainActivity(CollectActivity.this,collect.getSid());
            }
        }
    };
}
