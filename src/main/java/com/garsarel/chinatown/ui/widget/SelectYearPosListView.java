/*
 * Shows a list of YearPos entries inside a bottom sheet that starts hidden. Each row gets a title,
 * a description and a thumbnail taken from the first material of the first data group. Callers
 * fill the list with setYearPosList, then open it with collapse() and dismiss it with hide().
 * Sheet state changes go to the inherited stateListener and switch whether the view takes clicks.
 * Row taps go to the ItemClickListener set through setOnItemClickListener.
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
import com.garsarel.chinatown.bean.YearMaterial;
import com.garsarel.chinatown.bean.YearPos;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectYearPosListView extends BaseWidgetView {

    private TextView countText;
    private RecyclerView recyclerView;
    private CommonAdapter2<YearPos> adapter;
    private BottomSheetBehavior bottomSheet;
    private ItemClickListener<YearPos> itemClickListener;

    public SelectYearPosListView(Context context) {
        this(context, null);
    }

    public SelectYearPosListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectYearPosListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating attaches the layout to this view; setupViews and setupListeners look up its
        // children, so they must run after this.
        LayoutInflater.from(context).inflate(R.layout.view_select_spot_list, this);
        setupViews();
        setupListeners();
        // 5 is BottomSheetBehavior.STATE_HIDDEN, so the sheet stays out of sight until collapse()
        // is called. This needs bottomSheet, which setupViews assigns.
        bottomSheet.setState(5);
    }

    private void setupViews() {
        countText = (TextView) findViewById(R.id.select_spot_list_view_count);
        recyclerView = (RecyclerView) findViewById(R.id.select_spot_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Each row is rebound through convert whenever the adapter shows a YearPos.
        adapter = new CommonAdapter2<YearPos>(getContext(), R.layout.item_list) {
            @Override
            protected void convert(ViewHolder holder, YearPos yearPos, int position) {
                holder.setText(R.id.year_pos_title, yearPos.getTitle());
                holder.setText(R.id.year_pos_desc, yearPos.getDescription());
                // The thumbnail URL comes only from data.get(0).get(0). A category 2 material
                // gives its material field and a category 1 material gives its video cover. For
                // example, [[{category 1, cover "c"}]] yields "c". A null or empty group, a null
                // material or any other category leaves the empty string, and the placeholder
                // image covers that case.
                String materialUrl = "";
                List<List<YearMaterial>> data = yearPos.getData();
                if (data != null && data.size() > 0) {
                    List<YearMaterial> materials = data.get(0);
                    if (materials != null && materials.size() > 0) {
                        YearMaterial material = materials.get(0);
                        if (material != null) {
                            if (material.getCategory() == 2) {
                                materialUrl = material.getMaterial();
                            } else if (material.getCategory() == 1) {
                                materialUrl = material.getVedio_cover();
                            }
                        }
                    }
                }
                ImageLoader.loadWithPlaceholder(SelectYearPosListView.this.getContext(), materialUrl, R.mipmap.img_default_16_9,
                        (ImageView) holder.getView(R.id.year_pos_image));
            }
        };
        recyclerView.setAdapter(adapter);
        // bottomSheet is only assigned here, at the end of setupViews, and setupListeners
        // registers its callback on it, so the constructor's call order matters.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.view_bottom_sheet));
    }

    private void setupListeners() {
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (stateListener != null) {
                            stateListener.onExpanded(SelectYearPosListView.this);
                        }
                        break;
                    // In the collapsed state the view is made clickable, so it takes taps on the
                    // sheet area.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (stateListener != null) {
                            stateListener.onCollapsed(SelectYearPosListView.this);
                        }
                        setClickable(true);
                        break;
                    // Once hidden, the view is made non-clickable, so a hidden sheet stops taking
                    // taps.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (stateListener != null) {
                            stateListener.onHidden(SelectYearPosListView.this);
                        }
                        setClickable(false);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                    default:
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
                    // The adapter position is turned back into its YearPos. With no listener set,
                    // taps are ignored.
                    itemClickListener.onItemClick(adapter.getItemAt(position));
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
        // Immersive mode pads the top by the status bar height so the content starts below it.
        // This call replaces every padding side, so left, right and bottom become 0 either way.
        int top = immersive ? TitleBar.getStatusBarHeight() : 0;
        setPadding(0, top, 0, 0);
    }

    public void setYearPosList(List<YearPos> yearPosList) {
        // A null list is ignored, so the old rows and count stay. Otherwise the label shows the
        // list size, e.g. 3 for three entries, and the adapter gets the new items.
        if (yearPosList != null) {
            countText.setText("共" + yearPosList.size() + "个点位");
            adapter.setItems(yearPosList);
        }
    }

    public void collapse() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public boolean isHidden() {
        return bottomSheet.getState() == BottomSheetBehavior.STATE_HIDDEN;
    }

    public void hide() {
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setOnItemClickListener(ItemClickListener<YearPos> listener) {
        itemClickListener = listener;
    }
}
