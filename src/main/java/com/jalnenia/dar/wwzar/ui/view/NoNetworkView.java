/*
 * A full-size frame whose tip layout, inflated from no_net_view, is switched by showTip and
 * hideTip; hiding uses GONE, so the hidden tip takes no space while this frame stays in place.
 */
package com.jalnenia.dar.wwzar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalnenia.dar.R;

/**
 * 无网络情况View
 * <p>
 */

public class NoNetworkView extends FrameLayout {

    public RelativeLayout tipLayout;//无网络界面

    public NoNetworkView(Context context) {
        this(context, null);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //初始化布局
    public NoNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //充满父布局
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.no_net_view, this);
        // tipLayout is set here, so showTip and hideTip can be used right after construction.
        tipLayout = view.findViewById(R.id.no_network_tip_rl);
    }

    //隐藏无网络布局
    public void hideTip() {
        tipLayout.setVisibility(View.GONE);
    }

    //显示无网络布局
    public void showTip() {
        tipLayout.setVisibility(View.VISIBLE);
    }
}
