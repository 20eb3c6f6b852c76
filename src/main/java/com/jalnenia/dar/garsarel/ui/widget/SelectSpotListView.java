/*
 * Bottom-sheet list of spots with a count header, hidden until show is called. The constructor
 * inflates the layout, builds the RecyclerView and adapter and finds the sheet behavior in
 * initView, then initListener attaches the sheet-state and item-click callbacks, and finally hides
 * the sheet; initListener needs the fields initView sets. State changes go to the inherited
 * mOnStateChangedListener and toggle clickability. Item taps resolve the adapter position to its
 * Spot and pass it to the listener from setOnItemClickListener.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.RvCommonAdapter;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * Description - 选择景点列表
 */

public class SelectSpotListView extends BaseBottomSheetBehavior {
    private TextView tvCount;
    private RecyclerView rlSpot;

    private RvCommonAdapter<Spot> mAdapter;

    /**
     * Drives the inner sheet view for show, hide and isHide.
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    private OnItemClickListener<Spot> itemClickListener;

    public SelectSpotListView(@NonNull Context context) {
        this(context, null);
    }

    public SelectSpotListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectSpotListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_select_spot_list, this);

        initView();

        initListener();

        // Begins hidden, so the list stays off screen until show is called.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void initView() {
        tvCount = findViewById(R.id.select_spot_list_view_count);
        rlSpot = findViewById(R.id.select_spot_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlSpot.setLayoutManager(layoutManager);
        rlSpot.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        mAdapter = new RvCommonAdapter<Spot>(getContext(), R.layout.item_select_spot_list) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Spot spot, int position) {
                ImageView ivImage = holder.getView(R.id.item_select_spot_image);
                // Loads the spot's small cover through GlideUtils, passing the default 16:9 image
                // resource along with the target view.
                GlideUtils.loadImage(mContext, spot.getSmall_cover(), R.mipmap.img_default_16_9, ivImage);
                holder.setText(R.id.item_select_spot_name, spot.getName());
                holder.setText(R.id.item_select_spot_desc, spot.getDesc());
                // Every row gets the same fixed area name.
                holder.setText(R.id.item_area_name, "现代唐人街");
            }
        };
        rlSpot.setAdapter(mAdapter);

        // BottomSheetBehavior.from throws unless the view is inside a CoordinatorLayout with a
        // BottomSheetBehavior set on its layout params.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.view_bottom_sheet));
    }

    private void initListener() {
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging and settling states fall through the switch untouched.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onExpanded(SelectSpotListView.this);
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onCollapsed(SelectSpotListView.this);
                        }
                        // A clickable collapsed view consumes touches that reach it; once hidden,
                        // it stops doing so and touches pass to views behind.
                        setClickable(true);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onHide(SelectSpotListView.this);
                        }
                        setClickable(false);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemClickListener != null) {
                    // The adapter position is turned into its Spot with getItem before the
                    // callback.
                    itemClickListener.onItemClick(mAdapter.getItem(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void setImmersive(boolean isImmersive) {
        // Passing true pads the top by the status bar height; false resets the top padding to 0.
        int statusBarHeight = isImmersive ? TitleBar.getStatusBarHeight() : 0;
        setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 设置景点列表
     *
     * @param list
     */
    public void setSpotList(List<Spot> list, String title) {
        // A null list is ignored, keeping the previous header and rows.
        if (list == null) {
            return;
        }
        // The count label comes from the list size, so an empty list shows a count of 0 and three
        // spots show 3.
        String count = "共" + list.size() + "个景点";
        tvCount.setText(count);
        mAdapter.update(list);
    }

    public void show() {
        // Collapsed is the peek state, so the sheet opens partly rather than fully expanded.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isHide() {
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    public void hide() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setOnItemClickListener(OnItemClickListener<Spot> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
