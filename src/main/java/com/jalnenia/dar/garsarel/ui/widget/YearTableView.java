/*
 * Builds a bottom sheet that lists year types as clickable YearTypeView chips. It reports sheet
 * state changes and chip taps to listeners. The constructor inflates the layout and wires the drag
 * handle to toggle the sheet between expanded and collapsed. It starts the sheet expanded and
 * passes hidden, expanded, collapsed and slide events to the inherited mOnStateChangedListener.
 * setTypeList fills the chip row, taps go through onClick to the OnSelectListener, and select
 * marks the chosen type by disabling its chip.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.YearType;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.jalnenia.dar.garsarel.utils.LogUtils;

import java.util.List;

public class YearTableView extends BaseBottomSheetBehavior implements View.OnClickListener {

    private static final String TAG = "YearTableView";

    private LinearLayout llTypeList;

    private BottomSheetBehavior mBottomSheetBehavior;

    public YearTableView(@NonNull Context context) {
        this(context, null);
    }

    public YearTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YearTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_tear_table, this);
        llTypeList = findViewById(R.id.view_year_type_list);
        findViewById(R.id.drawer_handle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The behavior is read when the handle is tapped, which is after the constructor
                // assigns it below. Any state other than expanded, such as collapsed or dragging,
                // makes the sheet expand.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.year_table_view_bottom_sheet));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                LogUtils.d(TAG, "onStateChanged() = " + newState);
                // Other states, such as dragging and settling, are only logged and are not passed
                // on. Each listener call is skipped while no listener is set.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onHide(YearTableView.this);
                        }
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onExpanded(YearTableView.this);
                        }
                        break;

                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (mOnStateChangedListener != null) {
                            mOnStateChangedListener.onCollapsed(YearTableView.this);
                        }
                        break;

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (mOnStateChangedListener != null) {
                    mOnStateChangedListener.onSlide(YearTableView.this, slideOffset);
                }
            }
        });
    }

    public void setTypeList(List<YearType> typeList) {
        // Every chip shares this one params object, so each gets the same 6 dp left margin and no
        // other margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(6), 0, 0, 0);
        YearTypeView itemView;
        // Chips are added after any existing children and nothing is removed first. Calling this
        // twice therefore shows both lists one after the other.
        for (YearType yearType : typeList) {
            itemView = new YearTypeView(getContext());
            itemView.setYearType(yearType);
            itemView.setOnClickListener(this);
            llTypeList.addView(itemView, layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The type check ignores any other view this listener might be set on. The YearType is
        // read back from the tapped chip itself.
        if (v instanceof YearTypeView) {
            YearTypeView yearTypeView = (YearTypeView) v;
            YearType yearType = yearTypeView.getYearType();
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(yearType);
            }
        }
    }

    private OnSelectListener mOnSelectListener;

    private void updateTypeListView(String type) {
        int childCount = llTypeList.getChildCount();
        YearTypeView yearTypeView;
        for (int i = 0; i < childCount; i++) {
            // The cast relies on every child having been added by setTypeList. Chips whose type
            // equals the argument are disabled and all others are enabled, which clears the
            // previous selection. For example, with chips A, B, C and type B, only B ends up
            // disabled.
            yearTypeView = (YearTypeView) llTypeList.getChildAt(i);
            yearTypeView.setEnabled(!yearTypeView.getYearType().getType().equals(type));
        }
    }

    /**
     * This only updates the enabled state of the chips. It does not notify the OnSelectListener.
     */
    public void select(String type) {
        updateTypeListView(type);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(YearType type);
    }

}
