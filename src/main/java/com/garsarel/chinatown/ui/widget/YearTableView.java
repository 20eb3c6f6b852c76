/*
 * Inflates a bottom-sheet panel holding one clickable item view per YearType, reports item taps to
 * an OnSelectListener, and relays the sheet's expanded, collapsed, hidden and slide events to
 * stateListener. setTypeList fills the list, and a tap only reports the tapped type; the caller
 * then calls selectYearType, which disables the matching item and enables the rest. The drag
 * handle toggles the sheet between expanded and collapsed, and the sheet starts expanded.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.bean.YearType;
import com.garsarel.chinatown.util.DensityUtil;
import com.garsarel.chinatown.util.Logger;

import java.util.List;

public class YearTableView extends BaseWidgetView implements View.OnClickListener{
    private LinearLayout yearTypeList;
    private BottomSheetBehavior bottomSheet;
    private OnSelectListener onSelectListener;

    public YearTableView(Context context) {
        this(context, null);
    }

    public YearTableView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YearTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children directly to this view, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_tear_table, this);
        yearTypeList = (LinearLayout) findViewById(R.id.view_year_type_list);
        // bottomSheet is read only when the handle is tapped, after the constructor has assigned
        // it; any state other than expanded, including hidden, dragging or settling, goes to
        // expanded.
        findViewById(R.id.drawer_handle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        // BottomSheetBehavior.from throws IllegalArgumentException unless this view is a
        // CoordinatorLayout child carrying a BottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.year_table_view_bottom_sheet));
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                Logger.log("YearTableView", "onStateChanged() = " + newState);
                // Only the three settled states reach stateListener; dragging and settling are
                // only logged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        if (stateListener != null) {
                            stateListener.onExpanded(YearTableView.this);
                        }
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        if (stateListener != null) {
                            stateListener.onCollapsed(YearTableView.this);
                        }
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (stateListener != null) {
                            stateListener.onHidden(YearTableView.this);
                        }
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (stateListener != null) {
                    stateListener.onSlide(YearTableView.this, slideOffset);
                }
            }
        });
    }

    /**
     * Items are appended without clearing, so a second call adds a second set after the first; a
     * null list throws NullPointerException in the loop. One params object with a 6 dp left margin
     * is shared by every item.
     */
    public void setTypeList(List<YearType> types) {
        YearTypeItemView v = null;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dpToPx(6), 0, 0, 0);
        for (YearType type : types) {
            v = new YearTypeItemView(getContext());
            v.setYearType(type);
            v.setOnClickListener(this);
            yearTypeList.addView(v, params);
        }
    }

    @Override
    public void onClick(View v) {
        // The tap is only reported here; item enabled states stay as they are until selectYearType
        // is called.
        if (v instanceof YearTypeItemView) {
            YearType yearType = ((YearTypeItemView) v).getYearType();
            if (onSelectListener != null) {
                onSelectListener.onYearTypeSelected(yearType);
            }
        }
    }

    // Disables the item of the selected type and enables all others
    private void updateSelection(YearType selection) {
        int count = yearTypeList.getChildCount();
        YearTypeItemView itemView = null;
        for (int i = 0; i < count; i++) {
            // The cast requires every child of yearTypeList to be an item view, as setTypeList
            // adds.
            itemView = (YearTypeItemView) yearTypeList.getChildAt(i);
            // Matching uses equals on getType(), not object identity; for items A, B, C and a
            // selection whose type equals B's, A and C are enabled and B disabled.
            itemView.setEnabled(!(itemView.getYearType().getType().equals(selection.getType())));
        }
    }

    /**
     * A null yearType throws NullPointerException inside updateSelection.
     */
    public void selectYearType(YearType yearType) {
        updateSelection(yearType);
    }

    public interface OnSelectListener {
        void onYearTypeSelected(YearType yearType);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
