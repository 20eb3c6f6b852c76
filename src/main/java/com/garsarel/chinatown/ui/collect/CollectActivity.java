/*
 * Shows the user's saved Collect entries in a vertical list with swipe menus, lets each entry be
 * deleted or opened, and switches between empty and network-error placeholders. The presenter
 * loads the list in initListener and again on reload, then calls back updateCollects,
 * collectsError or deleteSuccess. The last non-empty list is kept in collects so that
 * deleteSuccess can remove an entry locally. Each row stores its Collect as the view tag of its
 * delete button and of its content area. Two shared click listeners read that tag back instead of
 * looking up the adapter position.
 */
package com.garsarel.chinatown.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.CommonAdapter2;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.base.BaseActivity;
import com.garsarel.chinatown.base.mvp.BasePresenter;
import com.garsarel.chinatown.bean.Collect;
import com.garsarel.chinatown.ui.collect.mvp.CollectPresenter;
import com.garsarel.chinatown.ui.collect.mvp.CollectView;
import com.garsarel.chinatown.ui.main.MainActivity;
import com.garsarel.chinatown.ui.widget.NetworkErrorView;
import com.garsarel.chinatown.ui.widget.NoDataLayout;
import com.garsarel.chinatown.ui.widget.SwipeMenuLayout;
import com.garsarel.chinatown.ui.widget.TitleBar;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CollectActivity extends BaseActivity implements CollectView {
    private RecyclerView recyclerView;
    private CommonAdapter2<Collect> adapter;
    private NoDataLayout noDataLayout;
    private NetworkErrorView networkErrorView;
    /**
     * Only updateCollects sets this, and only with a non-empty list. An empty or null result
     * leaves the earlier value in place, and deleteSuccess removes entries from it.
     */
    private List<Collect> collects;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    public static void startCollectActivity(Context context) {
        Intent intent = new Intent(context, CollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    /**
     * createPresenter returns this. The load and delete calls cast presenter to CollectPresenter,
     * so an override must still return a CollectPresenter.
     */
    protected CollectPresenter initPresenter() {
        return new CollectPresenterImpl();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar();
        recyclerView = ((RecyclerView) findViewById(R.id.lv_collect_list));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CommonAdapter2<Collect>(this, R.layout.item_collec_list) {
            @Override
            protected void convert(ViewHolder holder, Collect collect, int position) {
                ((SwipeMenuLayout) holder.getView(R.id.item_collect_swipe_menu)).closeMenu();
                ImageLoader.load(context, collect.getCover(), R.mipmap.img_default_16_9,
                        (ImageView) holder.getView(R.id.item_collect_spot_image));
                holder.setText(R.id.item_collect_spot_name, collect.getName());
                holder.setText(R.id.item_collect_spot_desc, collect.getDesc());
                // The tag carries the Collect bound right now, so the shared listener acts on the
                // correct item even after the row view has been reused.
                holder.setTag(R.id.item_collect_spot_delete, collect);
                holder.setOnClickListener(R.id.item_collect_spot_delete, deleteClickListener);
                holder.setTag(R.id.item_collect_content, collect);
                holder.setOnClickListener(R.id.item_collect_content, contentClickListener);
            }
        };
        recyclerView.setAdapter(adapter);

        noDataLayout = ((NoDataLayout) findViewById(R.id.no_data));
        networkErrorView = ((NetworkErrorView) findViewById(R.id.network_error));
    }

    private void setupTitleBar() {
        TitleBar titleBar = ((TitleBar) findViewById(R.id.title_bar));
        titleBar.setTitle("我的收藏");
        titleBar.setBackButtonListener(new TitleBar.BackButtonListener(R.drawable.action_bar_back_select) {
            @Override
            public void onBackClick(View v) {
                CollectActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initView() {
        // Reads networkErrorView, which initData assigns, so that view must be found before this
        // runs.
        networkErrorView.setOnReloadListener(new NetworkErrorView.OnReloadListener() {
            @Override
            public void onReload() {
                ((CollectPresenter) presenter).loadCollects();
            }
        });
    }

    @Override
    protected void initListener() {
        ((CollectPresenter) presenter).loadCollects();
    }

    @Override
    protected void onViewClicked(int id) {

    }

    /**
     * Only asks the presenter to delete by cid. The list and placeholders change later, when the
     * presenter reports back through deleteSuccess.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // A view with no tag, or a tag that is not a Collect, is ignored.
            if (tag != null && tag instanceof Collect) {
                Collect collect = (Collect) tag;
                ((CollectPresenter) presenter).deleteCollect(collect.getCid());
            }
        }
    };

    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Collect) {
                Collect collect = (Collect) tag;
                // Opens the main screen for the entry's sid and leaves this list where it is.
                MainActivity.startMainActivity(CollectActivity.this, collect.getSid());
            }
        }
    };

    @Override
    public void updateCollects(List<Collect> collects) {
        // For null or empty input only the placeholders change. The adapter keeps whatever data it
        // already had, and collects is not cleared.
        if (collects == null || collects.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);

            // Kept so deleteSuccess can find the entry by cid without reloading from the
            // presenter.
            this.collects = collects;
            adapter.setData(this.collects);
        }
    }

    @Override
    public void notNext() {

    }

    @Override
    public void deleteSuccess(int cid) {
        Collect target = null;
        // Linear search for the first entry whose cid matches. If the cid is not in the list, for
        // example because it was already removed, target stays null and nothing changes.
        for (Collect collect : collects) {
            if (collect.getCid() == cid) {
                target = collect;
                break;
            }
        }
        if (target != null) {
            collects.remove(target);
            adapter.notifyDataSetChanged();
            // Re-checks emptiness after the removal. For example, deleting the only entry leaves
            // size 0, so the no-data layout appears.
            if (collects == null || collects.size() == 0) {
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
        // Shows only the error view. Its reload listener set in initView calls loadCollects again.
        noDataLayout.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
    }
}
