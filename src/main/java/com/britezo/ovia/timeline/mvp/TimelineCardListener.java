/*
 * Callbacks a timeline card uses to report views and clicks of an item, to bind an action to its
 * views, and to ask whether actions may be shown.
 */
package com.britezo.ovia.timeline.mvp;

import android.content.res.Resources;
import android.view.View;

import com.britezo.ovia.model.CardAction;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

public interface TimelineCardListener {
    void onItemViewed(View view, TimelineUiModel item, int position);

    void bindAction(Resources res, TimelineUiModel item, CardAction action, int viewType);

    void onItemClick(TimelineUiModel item);

    boolean canShowActions();
}
