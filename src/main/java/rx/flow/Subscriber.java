package rx.flow;

/**
 * Receives push-based notifications.
 */
public interface Subscriber {
    /**
     * A new {@link Subscription} is received.
     *
     * @param subscription the new Subscription
     */
    void onSubscribe(Subscription subscription);
    /**
     * A new item is signalled.
     *
     * @param item the item
     */
    void onNext(Object item);

    /**
     * An error has been signalled.
     *
     * @param throwable the exception
     */
    void onError(Throwable throwable);

    /**
     * The source completed normally.
     */
    void onComplete();
}
