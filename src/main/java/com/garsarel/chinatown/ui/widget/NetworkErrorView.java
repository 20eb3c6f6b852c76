/*
 * Inflates an error panel into this LinearLayout and passes taps on its reload button to a single
 * optional listener that the caller supplies.
 */
package com.garsarel.chinatown.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garsarel.chinatown.R;

public class NetworkErrorView extends LinearLayout {

    private OnReloadListener reloadListener;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root adds the layout's views as children, so the
        // findViewById below can find the reload button.
        LayoutInflater.from(context).inflate(R.layout.view_network_error, this);
        findViewById(R.id.reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be set at any time or never; a tap that comes before
                // setOnReloadListener does nothing.
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null turns reload taps off again.
     */
    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public interface OnReloadListener {
        void onReload();
    }

}
