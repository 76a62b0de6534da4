package rx.flow;

/**
 * A {@link Subscription} represents the link between a
 * {@link Subscriber} and the source it subscribed to.
 */
public interface Subscription {
    /**
     * Requests the given number of items for this {@link Subscriber}.
     *
     * @param n The number of items to request.
     */
    void request(long n);

    /**
     * Requests the source to stop sending data.
     */
    void cancel();
}
