/*
 * Shows a list of spots in a cover-flow strip inside a BottomView. The selection listener keeps
 * selectedItem in step, and the two-way buttons next and previous move it themselves. Tapping the
 * selected cover or the show button reports that spot to OnItemListener. setSpotList must run
 * before onClick, selectSpot, next or previous, because they all read spotList.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.FancyCoverFlowSampleAdapter;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.ui.widget.fancycoverflow.FancyCoverFlow;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;

import java.util.List;

public class SpotListView extends BottomView implements View.OnClickListener {
    private final static String TAG = "SpotListView";

    private FancyCoverFlow mFancyCoverFlow;

    private FancyCoverFlowSampleAdapter mAdapter;

    private List<Spot> spotList;

    private OnItemListener mOnItemListener;

    public SpotListView(Context context) {
        this(context, null);
    }

    public SpotListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout, then initView creates the adapter before initListener attaches the
     * handlers.
     */
    public SpotListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_spot_list, this);

        initView();

        initListener();
    }

    /**
     * Index of the selected spot, set by the selection listener and by next and previous; it
     * starts at 0.
     */
    private int selectedItem;

    private void initListener() {
        mFancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click is reported only for the already selected cover, so tapping a neighbour
                // does not report it.
                if (position == selectedItem) {
                    Spot item = (Spot) parent.getAdapter().getItem(position);
                    if (mOnItemListener != null)
                        mOnItemListener.onClick(item);
                }
            }
        });
        mFancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpotListView.this.selectedItem = position;
                Spot item = (Spot) parent.getAdapter().getItem(position);
                if (mOnItemListener != null)
                    mOnItemListener.onSelected(item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        findViewById(R.id.spot_list_view_show_spot).setOnClickListener(this);
    }

    private void initView() {
        mFancyCoverFlow = findViewById(R.id.spot_list);

        // The spacing is dip2px(-8), since -75 + 67 = -8.
        mFancyCoverFlow.setSpacing(DensityUtil.dip2px(-75 + 67));

        mAdapter = new FancyCoverFlowSampleAdapter(getContext());

        mFancyCoverFlow.setAdapter(mAdapter);
    }

    /**
     * spotList must not be null. With two or more spots, index 1 is selected with animation before
     * the strip is shown.
     */
    public void setSpotList(List<Spot> spotList) {
        this.spotList = spotList;
        mAdapter.update(spotList);
        if (spotList.size() > 1) {
            mFancyCoverFlow.setSelection(1, true);
        }
        show();
    }

    @Override
    protected int getViewHeight() {
        return DensityUtil.dip2px(140);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.spot_list_view_show_spot) {
            // Needs setSpotList to have been called, and does nothing while the list is empty.
            // selectedItem starts at 0.
            if (mOnItemListener != null && selectedItem < spotList.size())
                mOnItemListener.onClick(spotList.get(selectedItem));
        }
    }

    /**
     * 选择某个景区
     */
    public int selectSpot(Spot spot) {
        // Looks the spot up by id and selects it with animation; returns -1 when the spot is null
        // or not found.
        int index = indexOf(spot);
        if (index != -1) {
            mFancyCoverFlow.setSelection(index, true);
        } else {
            LogUtils.d(TAG, "未找到");
        }
        return index;
    }

    /**
     * Like the Spot version, but calls setSelection without the animation flag.
     */
    public int selectSpot(int spotId) {
        int index = indexOf(spotId);
        if (index != -1) {
            mFancyCoverFlow.setSelection(index);
        } else {
            LogUtils.d(TAG, "未找到");
        }
        return index;
    }

    private int indexOf(Spot spot) {
        if (spot == null) return -1;
        return indexOf(spot.getId());
    }

    /**
     * Linear search that returns the first index with a matching id, or -1.
     */
    private int indexOf(int id) {
        for (int i = 0; i < spotList.size(); i++) {
            Spot item = spotList.get(i);
            if (item.getId() == id)
                return i;
        }
        return -1;
    }

    /**
     * Returns null on the last spot. For example, with 3 spots and selectedItem 2, 3 - 1 <= 2
     * holds, so the result is null. Otherwise it advances, selects and returns the next spot.
     */
    public Spot next() {
        if (spotList.size() - 1 <= selectedItem)
            return null;
        mFancyCoverFlow.setSelection(++selectedItem);
        return spotList.get(selectedItem);
    }

    /**
     * Returns null on the first spot; otherwise steps back, selects and returns the previous spot.
     */
    public Spot previous() {
        if (selectedItem == 0)
            return null;
        mFancyCoverFlow.setSelection(--selectedItem);
        return spotList.get(selectedItem);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public interface OnItemListener {
        /**
         * item点击
         */
        void onClick(Spot item);

        /**
         * item选择
         */
        void onSelected(Spot item);
    }
}
