/*
 * Shows one labelled map point as a RelativeLayout inflated from a single layout: an icon, a name,
 * an optional badge text, and a background in three pieces (left, center, right). Callers pick a
 * setter overload for the kind of point (spot, facility, year position) and its state. Each setter
 * writes only the children it names, so styling from an earlier call stays until a later call
 * overwrites it. selectedBg is the shared step that turns the name white and swaps the three
 * background pieces to their selected images.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.YearPos;

public class MapPointView extends RelativeLayout {

    private View bgLeft, bgContent, bgRight;
    private ImageView icon;
    private TextView name;
    private TextView text;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELECTED = 2;
    public static final int TYPE_RELATED = 3;

    public MapPointView(Context context) {
        this(context, null);
    }

    public MapPointView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root makes the layout's children children of this view;
        // initView must come after it because it finds them by id.
        LayoutInflater.from(context).inflate(R.layout.map_point_spot, this);
        initView();
    }

    private void initView() {
        name = findViewById(R.id.map_point_spot_name);
        icon = findViewById(R.id.map_point_spot_icon);
        text = (TextView) findViewById(R.id.map_point_spot_text);
        bgLeft = findViewById(R.id.map_point_spot_bg_left);
        bgContent = findViewById(R.id.map_point_spot_bg_content);
        bgRight = findViewById(R.id.map_point_spot_bg_right);
    }

    public void setSpot(Spot spot) {
        setSpot(spot, TYPE_NORMAL);
    }

    public void setSpot(Spot spot, int type) {
        text.setVisibility(GONE);
        name.setText(spot.getName());
        int iconRes = R.mipmap.map_spot_yellow_hollow;
        // Only TYPE_SELECTED touches the background and name color; the other types, or any value
        // outside the three constants, keep what an earlier call set and use the hollow yellow
        // icon unless overridden.
        switch (type) {
            case TYPE_NORMAL:
                break;
            case TYPE_SELECTED:
                iconRes = R.mipmap.map_spot_selected;
                selectedBg();
                break;
            case TYPE_RELATED:
                iconRes = R.mipmap.map_spot_red;
                break;
        }

        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        }
    }

    /**
     * Shows the given string in the badge with the hollow icon; the badge text color is not set
     * here, so it keeps its current color.
     */
    public void setSpot(Spot spot, String text) {
        name.setText(spot.getName());
        this.text.setVisibility(VISIBLE);
        this.text.setText(text);
        icon.setImageResource(R.mipmap.map_spot_yellow_hollow);
    }

    /**
     * Numbered variant: number 4 shows "4" in the badge in the base text color, with the solid
     * yellow icon.
     */
    public void setSpot(int number, Spot spot) {
        name.setText(spot.getName());
        text.setVisibility(VISIBLE);
        text.setText(String.valueOf(number));
        text.setTextColor(getResources().getColor(R.color.base_color_text));
        icon.setImageResource(R.mipmap.map_spot_yellow);
    }

    public void setFacility(Facility facility, boolean selected) {
        text.setVisibility(GONE);
        name.setText(facility.getName());
        int iconRes;
        if (selected) {
            selectedBg();
            iconRes = R.mipmap.map_facility_selected;
        } else {
            iconRes = R.mipmap.map_spot_yellow_hollow;
        }
        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        }
    }

    private void selectedBg() {
        name.setTextColor(getResources().getColor(R.color.base_color_white));
        bgLeft.setBackgroundResource(R.mipmap.map_point_bg_left_s);
        bgContent.setBackgroundResource(R.mipmap.map_point_bg_center_s);
        bgRight.setBackgroundResource(R.mipmap.map_point_bg_right_s);
    }

    /**
     * With b true the point is drawn selected (selected background, number in a fixed color
     * literal, white icon); with b false it delegates to the plain numbered setter.
     */
    public void setSpot(int number, Spot spot, boolean b) {
        if (b) {
            selectedBg();
            name.setText(spot.getName());
            text.setVisibility(VISIBLE);
            text.setText(String.valueOf(number));
            text.setTextColor(0xfffc697b);
            icon.setImageResource(R.mipmap.map_spot_white);
        } else setSpot(number, spot);
    }

    /**
     * Sets only the title and hides the badge; icon and background stay as they were.
     */
    public void setYearPos(YearPos pos) {
        name.setText(pos.getTitle());
        text.setVisibility(GONE);
    }

    public void setYearPos(int number, String title) {
        name.setText(title);
        text.setVisibility(VISIBLE);
        text.setText(String.valueOf(number));
    }
}
