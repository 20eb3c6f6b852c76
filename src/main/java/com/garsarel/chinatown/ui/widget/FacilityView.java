/*
 * Shows one facility's name in an inflated panel and reports share taps for that facility. The
 * constructor inflates view_facility, finds the text views, registers this view as the share
 * area's click listener and calls hide(). setFacility stores the facility that onClick later
 * passes to the OnShareListener, so a tap before setFacility passes null.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garsarel.chinatown.R;
import com.garsarel.chinatown.bean.Facility;
import com.garsarel.chinatown.util.DensityUtil;

/**
 * 显示单个设施
 */

public class FacilityView extends BaseWidgetView2 implements View.OnClickListener {
    private TextView nameView;
    private TextView areaNameView;
    private TextView distanceView;

    private Facility facility;

    private OnShareListener shareListener;

    public FacilityView(Context context) {
        this(context, null);
    }

    public FacilityView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FacilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_facility, this);
        findViews();
        setListeners();
        hide();
    }

    private void findViews() {
        nameView = (TextView) findViewById(R.id.view_facility_name);
        areaNameView = (TextView) findViewById(R.id.view_facility_area_name);
        distanceView = (TextView) findViewById(R.id.view_facility_distance);
    }

    private void setListeners() {
        findViewById(R.id.view_facility_share_layout).setOnClickListener(FacilityView.this);
    }

    @Override
    protected int getViewHeight() {
        // Returns 68dp converted to pixels by DensityUtil.dp2px for the base class.
        return DensityUtil.dp2px(68.0F);
    }

    /**
     * facility must not be null, because getName is called on it directly; only the name view is
     * filled here.
     */
    public void setFacility(Facility facility) {
        this.facility = facility;
        nameView.setText(facility.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The share area is the only view registered with this listener, so its id is the only
            // case handled.
            case R.id.view_facility_share_layout:
                if (shareListener != null) {
                    shareListener.onShare(facility);
                }
                break;
        }
    }

    public void setOnShareListener(OnShareListener listener) {
        this.shareListener = listener;
    }

    /**
     * Receives the facility last given to setFacility when the share area is tapped.
     */
    public interface OnShareListener {
        void onShare(Facility facility);
    }
}
