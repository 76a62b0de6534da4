package com.britezo.ovia.data.network;

import com.britezo.ovia.data.network.events.Events;

import de.greenrobot.event.EventBus;

/**
 * An event based callback that hands a network result to an {@link EventBus}
 */
public abstract class CallbackProgressAdapter<T> extends CallbackAdapter<T> {

    /**
     * Every failure posts a FailRequestEvent. Its message is null unless a subclass overrides
     * createErrorLabel.
     */
    @Override
    public void onResponseFailed(RestError restError) {
        // hand the failure to the event bus
        Events.FailRequestEvent event = new Events.FailRequestEvent(createErrorLabel());
        EventBus.getDefault().post(event);
    }

    /**
     * Creates an optional error label for the failure event.
     */
    protected String createErrorLabel() {
        return null;
    }

    /**
     * The no-arg event constructor leaves isDismissLoading set to true.
     */
    @Override
    public void onResponseSucceeded(T response) {
        // hand the success to the event bus
        EventBus.getDefault().post(new Events.SuccessRequestEvent());
    }
}
