/*
 * Bottom-sheet list of facilities with a count header, hidden until show is called. The
 * constructor inflates the layout, builds the RecyclerView and adapter and finds the sheet
 * behavior in initView, then initListener wires the sheet-state and item-click callbacks, and
 * finally hides the sheet. initListener depends on fields that initView sets, so that order must
 * hold. Sheet state changes are reported through the inherited mOnStateChangedListener and also
 * toggle whether this view is clickable. Item taps are mapped from adapter position to the
 * Facility and passed to the listener set by setOnItemClickListener.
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
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.RvCommonAdapter;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.FacilityType;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * Description - 选择设施列表
 */

public class SelectFacilityListView extends BaseBottomSheetBehavior {
    private TextView tvCount;
    private RecyclerView rlSpot;

    private RvCommonAdapter<Facility> mAdapter;

    /**
     * Controls the inner sheet view: show collapses it, while hide and isHide use the hidden
     * state.
     */
    private BottomSheetBehavior mBottomSheetBehavior;

    private OnItemClickListener<Facility> itemClickListener;

    public SelectFacilityListView(@NonNull Context context) {
        this(context, null);
    }

    public SelectFacilityListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectFacilityListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_select_spot_list, this);

        initView();

        initListener();

        // Starts hidden, so nothing shows until show is called.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void initView() {
        tvCount = findViewById(R.id.select_spot_list_view_count);
        rlSpot = findViewById(R.id.select_spot_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlSpot.setLayoutManager(layoutManager);
        rlSpot.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Reuses the spot list item layout; facility rows show only the category icon and name, so
        // the description and area views are hidden.
        mAdapter = new RvCommonAdapter<Facility>(getContext(), R.layout.item_select_spot_list) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Facility facility, int position) {
                holder.setImageResource(R.id.item_select_spot_image,getImageResource(facility.getCategory()));
                holder.setText(R.id.item_select_spot_name, facility.getName());
                holder.setVisible(R.id.item_select_spot_desc, false);
                holder.setVisible(R.id.item_area_name, false);
            }
        };
        rlSpot.setAdapter(mAdapter);

        // BottomSheetBehavior.from throws unless the view sits in a CoordinatorLayout with a
        // BottomSheetBehavior in its layout params.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.view_bottom_sheet));
    }

    private void initListener() {
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the expanded, collapsed and hidden states are handled; dragging and
                // settling are ignored.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onExpanded(SelectFacilityListView.this);
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onCollapsed(SelectFacilityListView.this);
                        }
                        // While collapsed, the view is clickable, so it consumes touches that
                        // reach it instead of passing them to views behind; hiding turns this off.
                        setClickable(true);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onHide(SelectFacilityListView.this);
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
                    // The adapter position is resolved to its Facility through getItem.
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
        // Immersive mode adds top padding equal to the status bar height so content starts below
        // it; otherwise the padding is 0.
        int statusBarHeight = isImmersive ? TitleBar.getStatusBarHeight() : 0;
        setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 设置设施列表
     *
     * @param list
     */
    public void setFacilityList(List<Facility> list) {
        // A null list is ignored and leaves the current header and rows unchanged.
        if (list == null) {
            return;
        }
        // The title comes from the first element's category, so the list must be non-empty and is
        // treated as one category; three facilities give a count of 3 followed by that category's
        // name.
        String title = getResources().getString(FacilityType.getFacilityNameRes(list.get(0).getCategory()));
        String count = "共" + list.size() + "个" + title;
        tvCount.setText(count);
        mAdapter.update(list);
    }

    public void show() {
        // Showing means the collapsed peek state, not fully expanded.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isHide() {
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    public void hide() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setOnItemClickListener(OnItemClickListener<Facility> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Categories 0 to 7 map to covers 1 to 8, so category 2 gives cover 3; any other value gets
     * the default image.
     */
    private int getImageResource(int category) {
        switch (category) {
            case 0:
                return R.mipmap.more_type_cover_1;
            case 1:
                return R.mipmap.more_type_cover_2;
            case 2:
                return R.mipmap.more_type_cover_3;
            case 3:
                return R.mipmap.more_type_cover_4;
            case 4:
                return R.mipmap.more_type_cover_5;
            case 5:
                return R.mipmap.more_type_cover_6;
            case 6:
                return R.mipmap.more_type_cover_7;
            case 7:
                return R.mipmap.more_type_cover_8;
            default:
                return R.mipmap.img_default_16_9;
        }
    }
}
