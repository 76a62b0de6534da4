/*
 * Implements the timeline data source by turning each item operation into a REST call on
 * OviaRestService and adapting the call's two response hooks onto the caller's Callback or
 * FavoriteCallback. Every operation stores the returned call in mCallQueue, which close() drains,
 * cancelling each call that is not already cancelled. Delete and favorite operations go through
 * the protected getDeleteCall and getUpdateCall, so a subclass can replace how those calls are
 * built, while hideItem and updateItem go straight to the service. A RestError is handed to
 * onFailure as a DisplayMessage, so RestError must be assignable to it.
 */
package com.britezo.ovia.timeline.datasource;

import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.OviaCall;
import com.britezo.ovia.data.network.OviaCallback;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.data.network.update.FavoriteDelete;
import com.britezo.ovia.data.network.update.FavoriteUpdate;
import com.britezo.ovia.data.utils.DateTimeUtils;
import com.britezo.ovia.domain.model.PropertiesStatus;
import com.britezo.ovia.domain.network.update.Updatable;
import com.britezo.ovia.network.OviaRestService;
import com.britezo.ovia.timeline.uimodel.TimelineUiModel;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

import timeline2.BackendFieldsUtilsKt;

public class RemoteTimelineDataSource implements TimelineDataSource {

    protected final OviaRestService mRestService;
    /**
     * Filled by each operation and emptied only by close().
     */
    protected Queue<OviaCall> mCallQueue;

    public RemoteTimelineDataSource() {
        // Uses the application-wide REST service; the other constructor lets a different service
        // be supplied.
        this(OviaApplication.getInstance().getRestService());
    }

    public RemoteTimelineDataSource(OviaRestService restService) {
        mRestService = restService;
        mCallQueue = new LinkedList<>();
    }

    public void close() {
        // Calls already cancelled are still removed but are not cancelled twice. The queue is
        // empty afterward and can be refilled by later operations.
        while (!mCallQueue.isEmpty()) {
            OviaCall call = mCallQueue.remove();
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }

    @Override
    public void deleteItem(TimelineUiModel item, final Callback callback) {
        // The request body comes from the item's backend fields reduced to a simple delete.
        // Success carries no data back to the caller.
        OviaCall<PropertiesStatus> call = getDeleteCall(item,
                BackendFieldsUtilsKt.toSimpleDelete(item.getBackendFields()),
                new CallbackAdapter<PropertiesStatus>() {
                    @Override
                    public void onResponseFailed(RestError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onResponseSucceeded(PropertiesStatus data) {
                        callback.onSuccess();
                    }
                });
        mCallQueue.add(call);
    }

    @Override
    public void favoriteItem(TimelineUiModel item, final FavoriteCallback callback) {
        // Formatted once so that the value sent in FavoriteUpdate and the value passed to
        // onSuccess are the same string, in 24-hour time to the second with no zone.
        final String dateTime = DateTimeUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        FavoriteUpdate favoriteUpdate = new FavoriteUpdate(item.getBackendFields(), dateTime);
        CallbackAdapter<PropertiesStatus> callbackAdapter = new CallbackAdapter<PropertiesStatus>() {
            @Override
            public void onResponseFailed(RestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onResponseSucceeded(PropertiesStatus data) {
                callback.onSuccess(dateTime);
            }
        };
        OviaCall<PropertiesStatus> call = getUpdateCall(item, favoriteUpdate, callbackAdapter);
        mCallQueue.add(call);
    }

    /**
     * The item is not read here; overriding subclasses receive it along with the request and
     * callback.
     */
    protected OviaCall<PropertiesStatus> getDeleteCall(TimelineUiModel timelineUiModelItem, Updatable deleteUpdatable,
                                                       OviaCallback<PropertiesStatus> oviaCallback) {
        return mRestService.deleteData(deleteUpdatable, oviaCallback);
    }

    protected OviaCall<PropertiesStatus> getUpdateCall(TimelineUiModel timelineUiModelItem, Updatable favoriteUpdate,
                                                       OviaCallback<PropertiesStatus> oviaCallback) {
        return mRestService.updateData(favoriteUpdate, oviaCallback);
    }

    @Override
    public void hideItem(Updatable updatable, final Callback callback) {
        // Unlike the favorite paths, this bypasses getUpdateCall, so an override of that method
        // does not change hiding or generic updates.
        OviaCall<PropertiesStatus> call = mRestService.updateData(updatable, new CallbackAdapter<PropertiesStatus>() {
            @Override
            public void onResponseFailed(RestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onResponseSucceeded(PropertiesStatus data) {
                callback.onSuccess();
            }
        });
        mCallQueue.add(call);
    }

    @Override
    public void unFavoriteItem(String backendId, TimelineUiModel timelineUiModelItem, final Callback callback) {
        // Built only from backendId; the timeline item is passed on solely to getDeleteCall.
        FavoriteDelete favoriteDelete = new FavoriteDelete(backendId);
        CallbackAdapter<PropertiesStatus> callbackAdapter = new CallbackAdapter<PropertiesStatus>() {
            @Override
            public void onResponseFailed(RestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onResponseSucceeded(PropertiesStatus data) {
                callback.onSuccess();
            }
        };
        OviaCall<PropertiesStatus> call = getDeleteCall(timelineUiModelItem, favoriteDelete, callbackAdapter);
        mCallQueue.add(call);
    }

    @Override
    public void updateItem(Updatable updatable, final Callback callback) {
        // The PropertiesStatus result is discarded; callers learn only that the update succeeded.
        OviaCall<PropertiesStatus> call = mRestService.updateData(updatable, new CallbackAdapter<PropertiesStatus>() {
            @Override
            public void onResponseFailed(RestError error) {
                callback.onFailure(error);
            }

            @Override
            public void onResponseSucceeded(PropertiesStatus data) {
                callback.onSuccess();
            }
        });
        mCallQueue.add(call);
    }
}
