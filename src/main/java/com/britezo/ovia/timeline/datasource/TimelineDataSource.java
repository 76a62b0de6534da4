/*
 * Contract for changing timeline items in a backing store. Each operation reports its outcome
 * through one of two callback shapes, and only favoriting hands back a value.
 */
package com.britezo.ovia.timeline.datasource;

import com.britezo.ovia.data.utils.DisplayMessage;
import com.britezo.ovia.domain.network.update.Updatable;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

public interface TimelineDataSource {

    interface Callback {

        void onSuccess();

        void onFailure(DisplayMessage message);
    }

    interface FavoriteCallback {

        /**
         * In RemoteTimelineDataSource this is the timestamp string sent with the favorite update.
         */
        void onSuccess(String backendValue);

        void onFailure(DisplayMessage message);
    }

    void deleteItem(TimelineUiModel item, Callback callback);

    void favoriteItem(TimelineUiModel item, FavoriteCallback callback);

    void hideItem(Updatable updatable, Callback callback);

    void unFavoriteItem(String backendId, TimelineUiModel timelineUiModelItem, Callback callback);

    void updateItem(Updatable updatable, Callback callback);
}
