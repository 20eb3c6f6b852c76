/*
 * Shows a facility in a bottom panel 68dp high. setFacility fills the name and the business hours
 * line and keeps the facility, so a tap on the share area passes it to the OnShareListener.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.utils.DensityUtil;

public class FacilityView extends BottomView implements View.OnClickListener {
    private TextView tvName;
    private TextView tvAreaName;
    private TextView tvDistance;
    private Facility mFacility;
    private OnShareListener mOnShareListener;

    public FacilityView(Context context) {
        this(context, null);
    }

    public FacilityView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FacilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_facility, this);
        initView();
        initListener();
        hide();
    }

    private void initView() {
        tvName = findViewById(R.id.view_facility_name);
        tvAreaName = findViewById(R.id.view_facility_area_name);
        tvDistance = findViewById(R.id.view_facility_distance);
    }

    private void initListener() {
        findViewById(R.id.view_facility_share_layout).setOnClickListener(this);
    }

    @Override
    protected int getViewHeight() {
        // The panel height reported to BottomView through this override, converted from 68dp to
        // pixels for the current density.
        return DensityUtil.dip2px(68);
    }

    /**
     * Must not be null, since its getters are called directly; the business hours text goes into
     * the view named for distance.
     */
    public void setFacility(Facility Facility) {
        mFacility = Facility;
        tvName.setText(Facility.getName());
        tvDistance.setText(Facility.getBusiness_hours());
    }

    @Override
    public void onClick(View v) {
        // Shares the facility last passed to setFacility, which is null if none has been set yet;
        // without a listener nothing happens.
        if (v.getId() == R.id.view_facility_share_layout) {
            if (mOnShareListener != null) {
                mOnShareListener.onShare(mFacility);
            }
        }
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        mOnShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onShare(Facility Facility);
    }
}
