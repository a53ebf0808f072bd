package com.quarafen.pcgeneration.CommonUse;

import android.widget.AbsListView;

/**
 * Scroll listener that asks for the next page (2, 3, ...) once, when the list comes within a few
 * rows of its end. The next request waits until the list has grown from the previous one.
 */
public abstract class EndlessScroll implements AbsListView.OnScrollListener {

    int visibleThreshold = 5;
    int currentPage = 0;
    int previousTotal = 0;
    boolean loading = true;

    public abstract void onLoadMore(int current_page);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The list shrank below the last known size, so paging restarts.
        if (totalItemCount < previousTotal) {
            currentPage = 0;
            previousTotal = 0;
            loading = true;
        }
        // Growth means the last request finished; the new size becomes the baseline.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        // Fires when at most five rows lie past the visible ones: total 20, 8 visible, first 7
        // gives 12 <= 12.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            loading = true;
            onLoadMore(currentPage + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
