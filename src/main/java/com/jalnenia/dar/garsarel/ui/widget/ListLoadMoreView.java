/*
 * Footer for the comment list with loading, error and end views; loading(), noMore() and
 * loadMoreErr() each make exactly one of the three visible and hide the other two. A tap on the
 * underlined retry text calls the OnRetryListener, which CommentListView wires to its load-more
 * request.
 */
package com.jalnenia.dar.garsarel.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnenia.dar.R;

public class ListLoadMoreView extends FrameLayout {
    private View loadingView;
    private View errorView;
    private View endView;
    private TextView retryView;
    private OnRetryListener mOnRetryListener;

    public ListLoadMoreView(@NonNull Context context) {
        this(context, null);
    }

    public ListLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ListLoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_list_load_more, this);
        initView();
    }

    private void initView() {
        loadingView = findViewById(R.id.load_more_loading);
        errorView = findViewById(R.id.load_more_error);
        endView = findViewById(R.id.load_more_end);
        retryView = findViewById(R.id.load_more_retry);
        // OR-ing in the underline flag keeps the paint flags already set.
        retryView.setPaintFlags(retryView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a retry tap does nothing.
                if (mOnRetryListener != null)
                    mOnRetryListener.onRetry();
            }
        });
    }

    /**
     * Shown while a page request is in flight; this state lasts until noMore or loadMoreErr is
     * called.
     */
    public void loading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
    }

    public void noMore() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        endView.setVisibility(View.VISIBLE);
    }

    public void loadMoreErr() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        endView.setVisibility(View.GONE);
    }

    public void setOnRetryListener(OnRetryListener mOnRetryListener) {
        this.mOnRetryListener = mOnRetryListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
