/*
 * Combines pull-to-refresh, a load-more footer and an optional header around a caller's adapter.
 * The scroll listener is gated by two flags, isLoadingMore and isNoMore. It sets isLoadingMore
 * before calling onLoadMore, and only complete, stopLoadingMore, onNoMore or a refresh clear it,
 * so each load-more needs one of those calls afterwards. WrapAdapter reads mHeaderView and
 * mFooterView from the outer view and turns every change in the inner adapter into one full
 * notifyDataSetChanged.
 */
package com.jalnenia.dar.wwzar.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnenia.dar.R;
import com.jalnenia.dar.wwzar.ui.view.recycleOtherView.BaseFooterView;

/**
 * 下拉刷新、上拉加载更多的列表
 * <p>
 * A SwipeRefreshLayout around a RecyclerView, with the no-network view over them. The adapter
 * given to setAdapter is shown inside a wrapper that adds a load-more footer as the last row (and,
 * in SwipeHeadRecyclerView, a header as the first row); the given adapter is asked to bind the
 * list's own positions, so with a header its items sit at 1..n.
 * <p>
 * Pulling down, setRefreshing(true) and a tap on the no-network tip call onRefresh (and end any
 * "no more" state); scrolling to the footer calls onLoadMore, unless a refresh or a load-more is
 * running or onNoMore was called.
 */
public class SwipeRecyclerView extends FrameLayout {

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The wrapper passes the inner adapter's view types through unchanged, so the inner adapter
     * must not use these two values, or its rows would be built as header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final NoNetworkView mNoNetworkView;
    private final FooterView mFooterView;
    private final WrapAdapter mWrapAdapter = new WrapAdapter();
    private View mHeaderView;
    private OnLoadListener mListener;
    private boolean isLoadingMore;
    private boolean isNoMore;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mNoNetworkView = new NoNetworkView(context);
        mNoNetworkView.hideTip();
        mNoNetworkView.tipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRefreshing(true);
            }
        });
        // Added after the refresh layout, so the no-network view draws above the list; it starts
        // hidden until setNoNetworkView(true).
        addView(mNoNetworkView);
        // One footer instance lasts for the life of the view; onCreateViewHolder reuses it for
        // every footer holder.
        mFooterView = new FooterView(context);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so grids pass this check; other
                // layout managers never trigger load-more.
                if (!(manager instanceof LinearLayoutManager) || mListener == null
                        || isLoadingMore || isNoMore || mRefreshLayout.isRefreshing()) {
                    return;
                }
                // Fires when the footer, always the last wrapper position, becomes visible; with a
                // header and 10 items the footer is position 11.
                if (((LinearLayoutManager) manager).findLastVisibleItemPosition() == mWrapAdapter.getItemCount() - 1) {
                    // Set before calling the listener, so further onScrolled calls while the
                    // footer stays visible do not call onLoadMore again.
                    isLoadingMore = true;
                    mFooterView.onLoadingMore();
                    mListener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Set a GridLayoutManager before the first setAdapter call: the full-width span rule for the
     * header and footer is installed when the wrapper attaches.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mWrapAdapter.setInner(adapter);
        // Later calls only swap the inner adapter; the RecyclerView keeps the same wrapper.
        if (mRecyclerView.getAdapter() != mWrapAdapter) {
            mRecyclerView.setAdapter(mWrapAdapter);
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    /**
     * true shows the refresh spinner and starts a refresh (onRefresh); false only hides it.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
        if (refreshing) {
            refresh();
        }
    }

    /**
     * 刷新完成
     */
    public void complete() {
        // Ends both kinds of loading: hides the spinner and clears the load-more flag.
        mRefreshLayout.setRefreshing(false);
        stopLoadingMore();
    }

    /**
     * 没有更多：不再加载更多，底部显示 text
     */
    public void onNoMore(CharSequence text) {
        // The footer keeps this text until the next refresh clears it.
        isNoMore = true;
        isLoadingMore = false;
        mFooterView.onNoMore(text);
    }

    public void stopLoadingMore() {
        isLoadingMore = false;
        // After onNoMore the no-more text stays; otherwise the footer spinner is hidden and its
        // text cleared.
        if (!isNoMore) {
            mFooterView.onNoMore("");
        }
    }

    /**
     * Hiding and showing change only the footer's height and visibility; the footer position
     * always stays in the row count.
     */
    public void hideFooterView() {
        mFooterView.hideView();
    }

    public void displayFooterView() {
        mFooterView.displayView();
    }

    public void setNoNetworkView(boolean show) {
        if (show) {
            mNoNetworkView.showTip();
        } else {
            mNoNetworkView.hideTip();
        }
    }

    protected void setHeader(View header) {
        mHeaderView = header;
        // A header changes the row count and shifts every position, so the whole wrapper is
        // redrawn.
        mWrapAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Clearing both flags lets load-more run again for the new first page, and the footer goes
        // back to empty text.
        isNoMore = false;
        isLoadingMore = false;
        mFooterView.onNoMore("");
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    /**
     * Header (if any), the given adapter's rows, then the footer.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter mInner;
        /**
         * Each change in the inner adapter becomes a full refresh rather than shifted ranges,
         * because the header and footer sit around its rows.
         */
        private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        void setInner(RecyclerView.Adapter inner) {
            // Unregisters from the old adapter so that its later changes no longer redraw this
            // list.
            if (mInner != null) {
                mInner.unregisterAdapterDataObserver(mObserver);
            }
            mInner = inner;
            if (mInner != null) {
                mInner.registerAdapterDataObserver(mObserver);
            }
            notifyDataSetChanged();
        }

        private int headerCount() {
            return mHeaderView == null ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // One header (0 or 1), plus the inner items, plus one footer: a header and 10 items
            // give 12, and with no adapter and no header the footer is the only row.
            return headerCount() + (mInner == null ? 0 : mInner.getItemCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With a header and an empty adapter, position 0 is the header and 1 the footer, so
            // mInner is asked only about real item positions.
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return mInner.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                View view = viewType == TYPE_HEADER ? mHeaderView : mFooterView;
                // The same header or footer View backs every holder of its type, so it is first
                // detached from any previous parent, because a View can have only one parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(view) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // The header and footer have nothing to bind; their contents are set directly on the
            // views.
            if (type != TYPE_HEADER && type != TYPE_FOOTER) {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager already set at attach time gets this lookup, and it
            // replaces any lookup the caller set.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        // The header and footer span the whole row and every item takes one
                        // column; with 3 columns the header takes 3.
                        return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    /**
     * 加载更多：转圈和文字
     */
    private static class FooterView extends BaseFooterView {
        private final ProgressBar mProgressBar;
        private final TextView mTextView;
        private final int mHeight;

        FooterView(Context context) {
            super(context);
            // 48dp, for example 144px at density 3, truncated rather than rounded.
            mHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
            // RecyclerView.LayoutParams because the view is added as a list row; show later edits
            // this height.
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            row.addView(mProgressBar);
            mTextView = new TextView(context);
            mTextView.setTextColor(0xff999999);
            row.addView(mTextView);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Starts idle, with the spinner hidden and no text.
            onNoMore("");
        }

        @Override
        public void onLoadingMore() {
            mProgressBar.setVisibility(VISIBLE);
            mTextView.setText(R.string.browser_loading_more);
        }

        @Override
        public void onNoMore(CharSequence text) {
            mProgressBar.setVisibility(GONE);
            mTextView.setText(text);
        }

        /**
         * An error looks like no-more (text without spinner) but does not set the outer view's
         * isNoMore flag.
         */
        @Override
        public void onError(CharSequence text) {
            onNoMore(text);
        }

        @Override
        public void onNetChange(boolean isConnected) {
            // A regained connection changes nothing; the error text stays until the next
            // onLoadingMore or onNoMore.
            if (!isConnected) {
                onError(getResources().getString(R.string.dialog_tip_net_error));
            }
        }

        @Override
        public void displayView() {
            show(true);
        }

        @Override
        public void hideView() {
            show(false);
        }

        //列表不跳过GONE的行，隐藏时高度也设为0
        private void show(boolean show) {
            getLayoutParams().height = show ? mHeight : 0;
            setVisibility(show ? VISIBLE : GONE);
            requestLayout();
        }

        @Override
        public boolean getIsShowing() {
            // Reflects only show(true/false); a footer scrolled off screen still counts as
            // showing.
            return getVisibility() == VISIBLE;
        }
    }
}
