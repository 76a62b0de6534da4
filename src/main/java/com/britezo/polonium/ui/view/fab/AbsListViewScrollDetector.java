package com.britezo.polonium.ui.view.fab;

import android.widget.AbsListView;

/**
 * Scroll listener which detects the scroll direction of a list.
 *
 */
abstract class AbsListViewScrollDetector implements AbsListView.OnScrollListener {

    /** Last scroll position on the list. */
    private int lastFirstVisibleItem;

    /** Last child top. */
    private int lastOffset;

    /** Listener to wrapped listener. */
    private AbsListView.OnScrollListener scrollListener;

    /** List view. */
    private AbsListView listView;

    /** Scroll threshold. */
    private int scrollThreshold;

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged( android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Within one item, direction comes from the first child's pixel top; across items, from
        // the item index.
        if (isSameFirstVisibleItem(firstVisibleItem)) {
            // same first visible item
            int newOffset = getFirstChildTop();
            // Moves up to the threshold are ignored, but the baseline below is still updated, so
            // slow drags below the threshold per callback never fire.
            if (Math.abs(lastOffset - newOffset) > scrollThreshold) {
                // A smaller top means the content moved up.
                if (lastOffset > newOffset) {
                    // scroll up
                    onScrollUp();
                } else {
                    // scroll down
                    onScrollDown();
                }
            }
            lastOffset = newOffset;
        } else {
            // different first visible item
            if (firstVisibleItem > lastFirstVisibleItem) {
                // scroll up
                onScrollUp();
            } else {
                // scroll down
                onScrollDown();
            }

            // New baseline for the new first item.
            lastOffset = getFirstChildTop();
            lastFirstVisibleItem = firstVisibleItem;
        }

        // The wrapped listener receives the same arguments after direction handling.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Set scroll threshold.
     */
    public void setScrollThreshold(final int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }

    /**
     * Set list view.
     */
    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    /** Is same first visible item. */
    private boolean isSameFirstVisibleItem(final int firstVisibleItem) {
        // lastFirstVisibleItem starts at 0, so the first callback at item 0 compares against
        // offset 0.
        return firstVisibleItem == lastFirstVisibleItem;
    }

    /** Get first child top. */
    private int getFirstChildTop() {
        if (listView != null && listView.getChildAt(0) != null) {
            return listView.getChildAt(0).getTop();
        }
        // 0 when there is no list or no child, as with an empty list.
        return 0;
    }

    /**
     * Set wrapped scroll listener.
     */
    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * On scroll up listener.
     */
    abstract void onScrollUp();

    /**
     * On scroll down listener.
     */
    abstract void onScrollDown();
}
