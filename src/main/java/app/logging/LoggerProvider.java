/*
 * Contract exposing a named LogAppender with its ContextMap and an initialize hook.
 */
package app.logging;

import app.loggers.LogAppender;

public interface LoggerProvider {
    LogAppender getLogger();
    String getName();
    ContextMap getContextMap();
    void initialize();
}
