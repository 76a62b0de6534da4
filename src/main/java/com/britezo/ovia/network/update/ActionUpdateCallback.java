/*
 * Reports the result of a card-action update request to the rest of the app as a local broadcast.
 * The constructor captures the action and its timeline item. When the network layer invokes either
 * response hook, both hooks route through notifyActionPerformed, which sends one intent carrying
 * the action, the item and an error text.
 */
package com.britezo.ovia.network.update;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.NetworkUtils;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.domain.model.PropertiesStatus;
import com.britezo.ovia.model.CardAction;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

public class ActionUpdateCallback extends CallbackAdapter<PropertiesStatus> {

    public static final String ACTION_GENERIC_ELEMENT_ACTION_COMPLETE = "com.britezo.parenting.services.geActionComplete";
    public static final String EXTRA_ACTION = "com.britezo.parenting.services.geAction";
    public static final String EXTRA_ACTION_ERROR = "com.britezo.parenting.services.errorMessage";
    public static final String EXTRA_TIMELINE_ITEM = "com.britezo.parenting.services.timelineItem";

    private final CardAction action;
    private final Context appContext;
    private final TimelineUiModel timelineItem;

    public ActionUpdateCallback(CardAction action, TimelineUiModel timelineItem) {
        this.action = action;
        this.timelineItem = timelineItem;
        // Taken from the application singleton at construction, so the failure path can build its
        // message without a caller-supplied context.
        appContext = OviaApplication.getInstance().getApplicationContext();
    }

    /**
     * Being static, it can be called without an instance. Receivers tell success from failure only
     * by whether EXTRA_ACTION_ERROR is null.
     */
    public static void notifyActionPerformed(CardAction action,
                                             TimelineUiModel timelineUiModelItem,
                                             String errorMessage) {
        Intent event = new Intent(ACTION_GENERIC_ELEMENT_ACTION_COMPLETE);
        event.putExtra(EXTRA_ACTION, action);
        event.putExtra(EXTRA_TIMELINE_ITEM, timelineUiModelItem);
        event.putExtra(EXTRA_ACTION_ERROR, errorMessage);
        LocalBroadcastManager.getInstance(OviaApplication.getInstance()).sendBroadcast(event);
    }

    public CardAction getAction() {
        return action;
    }

    @Override
    public void onResponseFailed(RestError error) {
        // The RestError itself is dropped; receivers always get the generalized message instead of
        // the error details.
        notifyActionPerformed(action, timelineItem, NetworkUtils.getGeneralizedErrorMessage(appContext));
    }

    @Override
    public void onResponseSucceeded(PropertiesStatus result) {
        notifyActionPerformed(action, timelineItem, null);
    }
}
