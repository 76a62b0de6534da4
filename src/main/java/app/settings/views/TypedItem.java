package app.settings.views;

/**
 * An item that reports its type.
 */
public interface TypedItem {

    /**
     * Callers can branch on this value to tell item kinds apart.
     */
    int getType();
}
