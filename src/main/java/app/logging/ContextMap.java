/*
 * Logging-context contract: read, replace wholesale, clear, or add one key-value entry.
 */
package app.logging;

import java.util.Map;

public interface ContextMap {

    Map getContext();

    void setContext(Map context);

    void clear();

    void put(String key, String value);
}
