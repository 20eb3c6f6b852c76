/*
 * Shows a fixed nine-item grid menu in a focusable popup placed below an anchor view. The
 * constructor inflates the layout, builds the grid adapter, fills it with FacilityType values 0 to
 * 8, then wraps the content in a PopupWindow and styles it. That order is required because
 * initData uses the adapter created in initView, and initWindow configures the window created just
 * before it. Callers attach item-click and dismiss listeners, then call showAsDropDown.
 */
package com.jalnenia.dar.garsarel.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.jalnenia.dar.R;
import com.jalnenia.dar.garsarel.adapter.LvCommonAdapter;
import com.jalnenia.dar.garsarel.bean.FacilityType;
import com.jalnenia.dar.garsarel.ui.widget.MoreItemView;
import com.jalnenia.dar.garsarel.utils.DensityUtil;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class MorePopupWindow {

    /**
     * The popup's fixed size, 236 by 300 dp, is converted to pixels once when the class loads.
     */
    private static final int Window_W = DensityUtil.dip2px(236);
    private static final int Window_H = DensityUtil.dip2px(300);
    private final Context mContext;
    private final View contentView;
    private final PopupWindow mInstance;
    private LvCommonAdapter<FacilityType> mAdapter;
    private GridView gvMore;

    public MorePopupWindow(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindown_more, null, false);
        initView();
        initData();
        // The last argument makes the popup focusable, so it takes key and touch focus, such as
        // back presses, while it is shown.
        mInstance = new PopupWindow(contentView, Window_W, Window_H, true);
        initWindow();
    }

    private void initWindow() {
        // A transparent background is set so that outside touches can dismiss the window on
        // platform versions that need a background for that.
        mInstance.setBackgroundDrawable(new ColorDrawable(0));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
        mInstance.setAnimationStyle(R.style.dialogWindowAnim);
    }

    private void initData() {
        // 菜单项类型 0 ~ 8
        ArrayList<FacilityType> list = new ArrayList<FacilityType>() {
            {
                add(new FacilityType(0));
                add(new FacilityType(1));
                add(new FacilityType(2));
                add(new FacilityType(3));
                add(new FacilityType(4));
                add(new FacilityType(5));
                add(new FacilityType(6));
                add(new FacilityType(7));
                add(new FacilityType(8));
            }
        };
        // List order fixes grid positions: position n holds FacilityType(n), so an item-click
        // listener can take the type code from its position argument.
        mAdapter.update(list);
    }

    private void initView() {
        gvMore = contentView.findViewById(R.id.more_grid_view);
        gvMore.setAdapter(mAdapter = new LvCommonAdapter<FacilityType>(mContext, R.layout.item_more_list) {
            @Override
            protected void convert(ViewHolder holder, FacilityType type, int position) {
                MoreItemView ivFacility = (MoreItemView) holder.getView(R.id.more_item_view);
                ivFacility.setType(type);
            }
        });
    }

    public void showAsDropDown(View anchor) {
        // Places the popup 10 dp below the anchor's bottom edge, with no horizontal shift.
        mInstance.showAsDropDown(anchor, 0, DensityUtil.dip2px(10));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        gvMore.setOnItemClickListener(l);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        mInstance.setOnDismissListener(l);
    }

    public void dismiss() {
        mInstance.dismiss();
    }
}
