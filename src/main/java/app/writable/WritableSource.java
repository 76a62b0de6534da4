package app.writable;

/**
 * A source that holds a connection of its own, released by close.
 */
public interface WritableSource {

    void close();
}
