/*
 * Shows a list of spots inside a bottom sheet that starts hidden, with a header giving the spot
 * count. initViews builds the RecyclerView, its adapter and the BottomSheetBehavior, and
 * setupListeners must run after it because it attaches listeners to both. Each settled sheet state
 * is reported to the stateListener field the class inherits and decides whether this view is
 * clickable. Item taps reach the listener set through setOnItemClickListener as Spot objects.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.CommonAdapter2;
import com.garsarel.chinatown.image.ImageLoader;
import com.garsarel.chinatown.bean.Spot;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectSpotListView extends BaseWidgetView {

    private TextView countView;
    private RecyclerView recyclerView;
    private CommonAdapter2<Spot> adapter;
    /**
     * Drives the child view R.id.view_bottom_sheet; collapse, hide and isHidden all act on its
     * state.
     */
    private BottomSheetBehavior bottomSheet;

    private ItemClickListener<Spot> itemClickListener;

    public SelectSpotListView(Context context) {
        this(context, null);
    }

    public SelectSpotListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectSpotListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_select_spot_list, this);
        initViews();
        setupListeners();

        // The sheet starts hidden, so the list stays off screen until collapse is called.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.select_spot_list_view_count);
        recyclerView = (RecyclerView) findViewById(R.id.select_spot_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // convert fills one row for each Spot; the area label is the same fixed text on every row.
        adapter = new CommonAdapter2<Spot>(getContext(), R.layout.item_select_spot_list) {
            @Override
            protected void convert(ViewHolder holder, Spot spot, int position) {
                ImageView image = (ImageView) holder.getView(R.id.item_select_spot_image);
                ImageLoader.load(context, spot.getSmall_cover(), R.mipmap.img_default_16_9, image);
                holder.setText(R.id.item_select_spot_name, spot.getName());
                holder.setText(R.id.item_select_spot_desc, spot.getDesc());
                holder.setText(R.id.item_area_name, "新唐人街");
            }
        };
        recyclerView.setAdapter(adapter);

        // BottomSheetBehavior.from throws unless that view's layout params hold a
        // BottomSheetBehavior inside a CoordinatorLayout.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.view_bottom_sheet));

    }


    private void setupListeners() {
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only the expanded, collapsed and hidden states are handled; dragging and
                // settling match no case and have no effect.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (stateListener != null) {
                            stateListener.onExpanded(SelectSpotListView.this);
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (stateListener != null) {
                            stateListener.onCollapsed(SelectSpotListView.this);
                        }
                        // Being clickable while collapsed lets this view consume touches instead
                        // of passing them to the views below it; the hidden state turns that off
                        // again.
                        setClickable(true);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (stateListener != null) {
                            stateListener.onHidden(SelectSpotListView.this);
                        }
                        setClickable(false);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemClickListener != null) {
                    // getItem maps the tapped adapter position back to its Spot object.
                    itemClickListener.onItemClick(adapter.getItem(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });


    }

    public void setImmersive(boolean immersive) {
        // In immersive mode the top padding equals the status bar height; in both modes the other
        // three sides are set to 0.
        setPadding(0, immersive ? TitleBar.getStatusBarHeight() : 0, 0, 0 );
    }


    public void showSpots(List<Spot> spots, String text) {
        // A null list leaves both the header and the rows unchanged; an empty list shows a count
        // of 0.
        if (spots != null) {
            countView.setText("共" + spots.size() + "个景点");

            adapter.setData(spots);
        }
    }

    public void collapse() {
        // The callback reports onCollapsed only if the state actually changes.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isHidden() {
        // Returns false while the sheet is still settling toward hidden, because at that point the
        // state is not yet STATE_HIDDEN.
        return bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }
    public void hide() {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setOnItemClickListener(ItemClickListener<Spot> listener) {
        this.itemClickListener = listener;
    }
}
