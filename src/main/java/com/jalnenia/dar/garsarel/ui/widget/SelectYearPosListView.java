/*
 * Shows a list of YearPos items in a bottom sheet, with a count label above it, and reports item
 * taps to one listener. The constructor inflates the layout, then wires the RecyclerView, adapter
 * and BottomSheetBehavior, then attaches callbacks, and finally hides the sheet. Callers fill it
 * with setYearPosList and reveal it with show. Sheet state changes are forwarded to the inherited
 * mOnStateChangedListener and also switch whether this container accepts clicks.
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
import com.jalnenia.dar.garsarel.bean.YearMaterial;
import com.jalnenia.dar.garsarel.bean.YearPos;
import com.jalnenia.dar.garsarel.glide.GlideUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectYearPosListView extends BaseBottomSheetBehavior {
    private TextView tvCount;
    private RecyclerView rlSpot;

    private RvCommonAdapter<YearPos> mAdapter;
    /**
     * Receives the tapped YearPos; it may stay null, in which case taps are ignored.
     */
    private com.jalnenia.dar.garsarel.ui.widget.OnItemClickListener<YearPos> itemClickListener;
    /**
     * Created in initView from the inflated sheet view; initListener and every later show, hide or
     * isHide call rely on it being set first.
     */
    private BottomSheetBehavior mBottomSheetBehavior;


    public SelectYearPosListView(@NonNull Context context) {
        this(context, null);
    }

    public SelectYearPosListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectYearPosListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating comes first because initView looks up the inflated children by id.
        LayoutInflater.from(context).inflate(R.layout.view_select_spot_list, this);
        initView();
        initListener();
        // The sheet starts hidden and only appears after show moves it to the collapsed state.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void initView() {
        tvCount = findViewById(R.id.select_spot_list_view_count);
        rlSpot = findViewById(R.id.select_spot_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlSpot.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        rlSpot.addItemDecoration(dividerItemDecoration);
        // Binds each row: title and description text, plus a cover image taken from the first
        // material of the first material group.
        mAdapter = new RvCommonAdapter<YearPos>(getContext(), R.layout.item_list) {
            @Override
            protected void convert(ViewHolder holder, YearPos item, int position) {
                holder.setText(R.id.year_pos_title,item.getTitle());
               holder.setText(R.id.year_pos_desc,item.getDescription());

                // Stays empty when any list level is null or empty, when the first material is
                // null, or when its category is neither 2 nor 1; the empty string is still passed
                // to GlideUtils with the 16:9 placeholder resource.
                String url = "";
                List<List<YearMaterial>> materialLists = item.getData();
                if (materialLists != null && materialLists.size() > 0){
                    List<YearMaterial> materials = materialLists.get(0);
                    if (materials != null && materials.size() > 0){
                        YearMaterial material = materials.get(0);
                        if (material != null){
                            // Category 2 uses the material itself as the image URL, while category
                            // 1 uses its video cover; for example, a first material with category
                            // 1 yields getVedio_cover().
                            if (material.getCategory() == 2){
                                url = material.getMaterial();
                            }else if (material.getCategory() == 1){
                                url = material.getVedio_cover();
                            }
                        }
                    }
                }
                GlideUtils.loadImage(SelectYearPosListView.this.getContext(), url, R.mipmap.img_default_16_9,(ImageView) holder.getView(R.id.year_pos_image));
            }
        };
        rlSpot.setAdapter(mAdapter);
        // BottomSheetBehavior.from throws unless the layout params of view_bottom_sheet carry a
        // BottomSheetBehavior, so the layout must declare one on that view.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.view_bottom_sheet));
    }

    private void initListener() {
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (mOnStateChangedListener != null){
                            mOnStateChangedListener.onHide(SelectYearPosListView.this);
                        }
                        // While hidden the container is made non-clickable, and collapsing makes
                        // it clickable again; the expanded case leaves the flag as it was.
                        SelectYearPosListView.this.setClickable(false);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (mOnStateChangedListener != null){
                            mOnStateChangedListener.onCollapsed(SelectYearPosListView.this);
                        }
                        SelectYearPosListView.this.setClickable(true);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (mOnStateChangedListener != null){
                            mOnStateChangedListener.onExpanded(SelectYearPosListView.this);
                        }
                        break;
                    default:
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
                    // The adapter position is resolved against the item list last passed to
                    // setYearPosList.
                    itemClickListener.onItemClick(mAdapter.getItem(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    public void setImmersive(boolean immersive) {
        // Top padding equals the status bar height when immersive and zero otherwise; the other
        // three sides are always reset to zero.
        setPadding(0, immersive ? TitleBar.getStatusBarHeight() : 0, 0, 0);
    }

    public void setYearPosList(List<YearPos> yearPosList) {
        // A null list is ignored, so the previous items and count stay on screen.
        if (yearPosList == null) return;
        // The label embeds the list size, so a list of 3 items shows a count of 3.
        tvCount.setText("共" + yearPosList.size() + "个点位");
        mAdapter.update(yearPosList);
    }

    public void show() {
        // Showing collapses the sheet rather than expanding it.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isHide(){
        // Only STATE_HIDDEN counts, so the dragging, settling, collapsed and expanded states all
        // return false.
        return mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    public void hide() {
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setOnItemClickListener(com.jalnenia.dar.garsarel.ui.widget.OnItemClickListener<YearPos> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
