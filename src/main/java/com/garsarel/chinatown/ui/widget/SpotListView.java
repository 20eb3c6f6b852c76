/*
 * Shows a spot carousel in a FancyCoverFlow, inside a panel whose height is given to
 * BaseWidgetView2 through getViewHeight. Each selection change records selectedIndex and reports
 * the spot through onSpotSelected. A tap on the already-selected item, or on the show button,
 * reports that spot through onSpotClick. selectSpot and selectIndex find a spot by id and move the
 * carousel to it. setSpotList must be called first, since spots is only assigned there and is read
 * by the lookups and the button.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.adapter.SpotAdapter;
import com.garsarel.chinatown.bean.Spot;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;
import com.garsarel.chinatown.ui.widget.fancycoverflow.FancyCoverFlow;

import java.util.List;

public class SpotListView extends BaseWidgetView2 implements View.OnClickListener {

    private OnSpotListListener listener;
    private List<Spot> spots;
    private FancyCoverFlow coverFlow;
    private SpotAdapter spotAdapter;
    /**
     * selectedIndex is the carousel position from the last selection event, and 0 before any such
     * event.
     */
    private int selectedIndex;

    public SpotListView(Context context) {
        this(context, null);
    }

    public SpotListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpotListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_spot_list, this);
        setupViews();
        setupListeners();
    }

    private void setupListeners() {
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap counts as a click only on the item that is already selected. Taps on other
                // items do not reach onSpotClick here.
                if (position == selectedIndex) {
                    Spot spot = (Spot) parent.getAdapter().getItem(position);
                    if (listener != null) {
                        listener.onSpotClick(spot);
                    }
                }
            }
        });
        coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View v, int position, long id) {
                selectedIndex = position;
                Spot spot = (Spot) view.getAdapter().getItem(position);
                if (listener != null) {
                    listener.onSpotSelected(spot);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });
        findViewById(R.id.spot_list_view_show_spot).setOnClickListener(this);
    }

    private void setupViews() {
        coverFlow = (FancyCoverFlow) findViewById(R.id.spot_list);
        // 设置View和View之间的间隔
        coverFlow.setSpacing(DensityUtil.dp2px(-8.0F));
        spotAdapter = new SpotAdapter(getContext());
        coverFlow.setAdapter(spotAdapter);
    }

    public void setSpotList(List<Spot> spotList) {
        this.spots = spotList;
        spotAdapter.setSpots(spotList);
        // With two or more spots, the second one (index 1) is selected at the start. spotList must
        // not be null, since size() is called on it.
        if (spotList.size() > 1) {
            coverFlow.setSelection(1, true);
        }
        show();
    }

    @Override
    protected int getViewHeight() {
        return DensityUtil.dp2px(140.0F);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spot_list_view_show_spot:
                if (listener != null && selectedIndex < spots.size()) {
                    // Does nothing when the list is empty. selectedIndex is 0 until a selection event
                    // arrives.
                    listener.onSpotClick(spots.get(selectedIndex));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The spot is matched by id, not by reference. The return value is its index, or -1 when the
     * spot is null or not in the list, and in that case the selection is left alone.
     */
    public int selectSpot(Spot spot) {
        int index = indexOf(spot);
        if (index != -1) {
            coverFlow.setSelection(index, true);
        } else {
            Logger.debug("SpotListView", "未找到");
        }
        return index;
    }

    /**
     * The argument is a spot id; the return value is the matching index, or -1. Unlike selectSpot,
     * this calls the one-argument setSelection.
     */
    public int selectIndex(int id) {
        int index = indexOfId(id);
        if (index != -1) {
            coverFlow.setSelection(index);
        } else {
            Logger.debug("SpotListView", "未找到");
        }
        return index;
    }

    private int indexOf(Spot spot) {
        return spot == null ? -1 : indexOfId(spot.getId());
    }

    private int indexOfId(int id) {
        // This is a linear scan, so if ids repeat, the first matching spot wins.
        for (int i = 0; i < spots.size(); i++) {
            if (spots.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void setOnItemListener(OnSpotListListener listener) {
        this.listener = listener;
    }

    public interface OnSpotListListener {
        void onSpotSelected(Spot item);
        void onSpotClick(Spot item);
    }

}
