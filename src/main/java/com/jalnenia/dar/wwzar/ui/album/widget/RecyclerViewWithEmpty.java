/*
 * Swaps visibility between the list and a separate placeholder view, based on whether the adapter
 * has any items. An observer registered on the current adapter reruns the check on full changes,
 * insertions and removals. setAdapter moves the observer from the old adapter to the new one, and
 * both setAdapter and setEmptyView check at once, so they can be called in either order.
 */
package com.jalnenia.dar.wwzar.ui.album.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewWithEmpty extends RecyclerView {
	
	private View emptyView;
	/**
	 * Only events that can change the item count trigger a check.
	 */
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			checkIfEmpty();
		}

	};

	public RecyclerViewWithEmpty(Context context) {
		super(context);
	}

	public RecyclerViewWithEmpty(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public RecyclerViewWithEmpty(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		final Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			// Unhooking the old adapter stops its later changes from toggling this view.
			oldAdapter.unregisterAdapterDataObserver(observer);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		checkIfEmpty();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		checkIfEmpty();
	}

	void checkIfEmpty() {
		// Does nothing until both an empty view and an adapter are set.
		if (emptyView != null && getAdapter() != null) {
			final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
			emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
			setVisibility(emptyViewVisible ? GONE : VISIBLE);
		}
	}
}
