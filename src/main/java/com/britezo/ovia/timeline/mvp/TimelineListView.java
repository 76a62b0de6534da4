/*
 * Contract for the scrolling list of timeline items, covering item display, refresh and load-more
 * states, alert updates and navigation. Of the methods declared here, only onLoadComplete has a
 * default, and that default does nothing.
 */
package com.britezo.ovia.timeline.mvp;

import com.britezo.ovia.data.model.video.VideoDescriptor;
import com.britezo.ovia.timeline.datasource.TimelineAlert;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

import java.io.Serializable;
import java.util.List;

public interface TimelineListView extends TimelineNavigator {
    void showItems(final List<TimelineAlert> newItems);

    void clearItems();

    void showEmptyView();

    void hideEmptyView();

    void onRefresh();

    void setRefreshing(boolean refreshing);

    List<String> getItemsFor(TimelineAlert alert);

    void setFavorited(TimelineAlert alert, boolean isFav);

    void showRetry();

    void setLoadingMore(boolean b);

    void appendItems(List<TimelineUiModel> newItems, boolean isLocal);

    void onScrollEnd();

    void updateAlertItems(final TimelineAlert alert,
                          final List<TimelineAlert> alertItems);

    boolean isActive();

    void onResume2();

    boolean hasItems();
    /**
     * A two-argument overload, separate from the navigator's three-argument default, that every
     * implementation must supply.
     */
    void openLink(String deeplink, String summary);
    void onVideoSelected(VideoDescriptor video);
    void onPullRefresh();
    default void onLoadComplete() {
    }
}
