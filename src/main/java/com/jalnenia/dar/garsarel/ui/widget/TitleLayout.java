/*
 * Hosts an inflated title layout that holds a TitleBar and a title TextView, and passes left
 * actions and title text on to them. The constructor inflates the layout, then looks up the two
 * children. On API 21 and later it then pads its own top by the status-bar height.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;

public class TitleLayout extends FrameLayout {

    private TitleBar titleBar;
    private TextView tvTitle;

    public TitleLayout(@NonNull Context context) {
        this(context, null);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        // This must come after the inflate call, because both lookups find children that inflation
        // adds to this layout.
        initView();

        if (Build.VERSION.SDK_INT >= 21) {
            setImmersive(true);
        } else {
            setImmersive(false);
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.title_layout_bar);
        // The inner bar is made non-immersive. The status-bar offset is applied through this
        // layout's own padding instead.
        titleBar.setImmersive(false);
        tvTitle = findViewById(R.id.title_layout_title);
    }

    public void addLeftAction(TitleBar.Action action) {
        titleBar.addLeftAction(action);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setImmersive(boolean immersive) {
        if (immersive) {
            // This replaces all four padding values, so any left, right or bottom padding set
            // earlier, even from XML, is reset to zero.
            setPadding(0, TitleBar.getStatusBarHeight(), 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

}
