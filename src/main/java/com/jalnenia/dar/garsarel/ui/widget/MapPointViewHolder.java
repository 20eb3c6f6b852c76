/*
 * Builds the same labelled map point as a plain object rather than a View: the constructor
 * inflates the point layout with no parent, caches its children, and getView hands out that
 * detached root for the caller to place. The setters mirror the view variant, but for the known
 * states each one applies either selectedBg or normalBg, so reusing one holder for a different
 * point does not carry selected styling over. An unrecognized type passed to setSpot(Spot, int) is
 * the exception and leaves the background untouched.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.bean.Facility;
import com.jalnenia.dar.garsarel.bean.Spot;
import com.jalnenia.dar.garsarel.bean.YearPos;

public class MapPointViewHolder {
    private final Context mContext;
    private View mRootView;

    private View bgLeft, bgContent, bgRight;
    private ImageView icon;
    private TextView name;
    private TextView text;

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SELECTED = 2;
    public static final int TYPE_RELATED = 3;

    public MapPointViewHolder(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With a null parent the layout's own root is returned and its root layout_* attributes
        // are not turned into LayoutParams, so whoever adds getView() to a parent supplies the
        // sizing.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.map_point_spot, null);
        name = findViewById(R.id.map_point_spot_name);
        icon = findViewById(R.id.map_point_spot_icon);
        text = findViewById(R.id.map_point_spot_text);
        bgLeft = findViewById(R.id.map_point_spot_bg_left);
        bgContent = findViewById(R.id.map_point_spot_bg_content);
        bgRight = findViewById(R.id.map_point_spot_bg_right);
    }

    /**
     * Returns null when there is no root; because T is erased, a wrong view type surfaces as a
     * ClassCastException at the assignment in initView.
     */
    private <T extends View> T findViewById(@IdRes int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public void setSpot(Spot spot) {
        setSpot(spot, TYPE_NORMAL);
    }

    public void setSpot(Spot spot, int type) {
        text.setVisibility(View.GONE);
        name.setText(spot.getName());
        int iconRes = R.mipmap.map_spot_yellow_hollow;
        // Normal and related points reset the background to its normal images; a type outside the
        // three constants skips both background calls.
        switch (type) {
            case TYPE_NORMAL:
                normalBg();
                break;
            case TYPE_SELECTED:
                iconRes = R.mipmap.map_spot_selected;
                selectedBg();
                break;
            case TYPE_RELATED:
                iconRes = R.mipmap.map_spot_red;
                normalBg();
                break;
        }

        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        }
    }

    /**
     * Free-text badge with the hollow icon; the badge color is not set here, so a color from an
     * earlier numbered call remains.
     */
    public void setSpot(Spot spot, String text) {
        name.setText(spot.getName());
        this.text.setVisibility(View.VISIBLE);
        this.text.setText(text);
        icon.setImageResource(R.mipmap.map_spot_yellow_hollow);
        normalBg();
    }

    public void setSpot(int number, Spot spot) {
        name.setText(spot.getName());
        text.setVisibility(View.VISIBLE);
        text.setText(String.valueOf(number));
        text.setTextColor(mContext.getResources().getColor(R.color.base_color_text));
        icon.setImageResource(R.mipmap.map_spot_yellow);
        normalBg();
    }

    public void setFacility(Facility facility, boolean selected) {
        text.setVisibility(View.GONE);
        name.setText(facility.getName());
        int iconRes;
        if (selected) {
            selectedBg();
            iconRes = R.mipmap.map_facility_selected;
        } else {
            normalBg();
            iconRes = R.mipmap.map_spot_yellow_hollow;
        }
        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        }
    }

    private void selectedBg() {
        name.setTextColor(mContext.getResources().getColor(R.color.base_color_white));
        bgLeft.setBackgroundResource(R.mipmap.map_point_bg_left_s);
        bgContent.setBackgroundResource(R.mipmap.map_point_bg_center_s);
        bgRight.setBackgroundResource(R.mipmap.map_point_bg_right_s);
    }

    /**
     * Inverse of selectedBg: base text color for the name and the normal left, center and right
     * images.
     */
    private void normalBg() {
        name.setTextColor(mContext.getResources().getColor(R.color.base_color_text));
        bgLeft.setBackgroundResource(R.mipmap.map_point_bg_left_n);
        bgContent.setBackgroundResource(R.mipmap.map_point_bg_center_n);
        bgRight.setBackgroundResource(R.mipmap.map_point_bg_right_n);
    }

    /**
     * b true gives the highlighted numbered style; false delegates to the normal numbered setter,
     * which also resets the background.
     */
    public void setSpot(int number, Spot spot, boolean b) {
        if (b) {
            selectedBg();
            name.setText(spot.getName());
            text.setVisibility(View.VISIBLE);
            text.setText(String.valueOf(number));
            text.setTextColor(0xfffc697b);
            icon.setImageResource(R.mipmap.map_spot_white);
        } else setSpot(number, spot);
    }

    public void setYearPos(YearPos pos) {
        name.setText(pos.getTitle());
        text.setVisibility(View.GONE);
        icon.setImageResource(R.mipmap.map_spot_yellow_hollow);
        normalBg();
    }

    /**
     * Selected gives the white icon, the literal badge color and the selected background;
     * otherwise the yellow icon, base badge color and normal background. So calling (2, title,
     * true) and then (2, title, false) fully restores the normal look.
     */
    public void setYearPos(int number, String title, boolean selected) {
        name.setText(title);
        text.setVisibility(View.VISIBLE);
        text.setText(String.valueOf(number));
        if (selected) {
            icon.setImageResource(R.mipmap.map_spot_white);
            text.setTextColor(0xfffc697b);
            selectedBg();
        } else {
            icon.setImageResource(R.mipmap.map_spot_yellow);
            text.setTextColor(mContext.getResources().getColor(R.color.base_color_text));
            normalBg();
        }
    }

    /**
     * The same detached root each time, created once in the constructor.
     */
    public View getView() {
        return mRootView;
    }
}
