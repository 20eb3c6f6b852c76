/*
 * Shows an inflated network-error layout and turns taps on its reload view into a callback. The
 * click handler is attached once in the constructor and reads the listener field at click time, so
 * the listener can be set, replaced or cleared at any point after construction.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnenia.dar.R;

public class NetworkErrorView extends LinearLayout {
    private OnReloadListener mOnReloadListener;

    public NetworkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NetworkErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_network_error, this);

        // Taps before any listener is set, or after it is set to null, do nothing.
        findViewById(R.id.reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload();
                }
            }
        });
    }

    public interface OnReloadListener {
        void onReload();
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.mOnReloadListener = onReloadListener;
    }
}
