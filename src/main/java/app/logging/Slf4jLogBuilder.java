/*
 * Builds one SLF4J DefaultLoggingEvent per builder: withCause, withMessage and withArg fill it,
 * and log() formats markers, key-value pairs and message into a single string sent to the
 * LogWriter method for the event's level. Before dispatch, an event without a caller boundary gets
 * TAG applied. The throwable is appended after any arguments in the array passed to the backend.
 * Each builder holds mutable state and returns itself from the setters.
 */
package app.logging;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import app.loggers.LogWriter;

import org.slf4j.event.Level;
import org.slf4j.event.DefaultLoggingEvent;
import org.slf4j.event.KeyValuePair;
import org.slf4j.event.LoggingEvent;

public class Slf4jLogBuilder implements LogBuilder {
    protected DefaultLoggingEvent eventLogger;
    protected LogWriter backend;

    /**
     * Non-final and package-visible, so code in this package can change the boundary applied to
     * later events.
     */
    static String TAG = "jp.a";

    /**
     * The level is fixed here and decides which backend method dispatchEvent calls; the backend
     * also serves as the event's logger.
     */
    public Slf4jLogBuilder(LogWriter backend, Level level) {
        this.backend = backend;
        this.eventLogger = new DefaultLoggingEvent(level, backend);
    }

    @Override
    public LogBuilder withCause(Throwable throwable) {
        this.eventLogger.setThrowable(throwable);
        return this;
    }

    @Override
    public LogBuilder withMessage(Supplier<String> supplier) {
        // The supplier runs at once, when withMessage is called, not at log() time.
        this.eventLogger.setMessage(supplier.get());
        return this;
    }

    @Override
    public void log() {
        logEvent(this.eventLogger);
    }

    @Override
    public LogBuilder withArg(String s, Object o) {
        // Each call appends a pair, so repeating a key adds a second pair instead of replacing it.
        this.eventLogger.addKeyValue(s, o);
        return this;
    }

    protected void logEvent(LoggingEvent c) {
        // When c.getCallerBoundary() is null, TAG is applied through setTag. That changes this builder's own
        // event, which need not be c.
        if (c.getCallerBoundary() == null) {
            setTag(TAG);
        }

        dispatchEvent(c);
    }

    /**
     * A null or empty list returns the given builder untouched, so a null builder stays null;
     * otherwise one is created if needed and each pair adds "key=value ". Example: pairs a=1 and
     * b=2 give "a=1 b=2 ".
     */
    private StringBuilder appendKeyValues(List<KeyValuePair> list, StringBuilder stringBuilder) {
        if (list == null || list.isEmpty()) {
            return stringBuilder;
        }

        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }

        Iterator iterator = list.iterator();
        // The outer loop runs only once: the inner loop drains the iterator, then the return
        // exits.
        while (true) {
            while(iterator.hasNext()) {
                KeyValuePair e = (KeyValuePair)iterator.next();
                stringBuilder.append(e.key);
                stringBuilder.append('=');
                stringBuilder.append(e.value);
                stringBuilder.append(' ');
            }

            return stringBuilder;
        }
    }

    /**
     * Same null and empty rule as appendKeyValues; each marker adds its string form followed by a
     * space.
     */
    private StringBuilder appendMarkers(List<Object> list, StringBuilder stringBuilder) {
        if (list == null || list.isEmpty()) {
            return stringBuilder;
        }

        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }

        Iterator iterator = list.iterator();
        while(true) {
            while(iterator.hasNext()) {
                Object marker = iterator.next();
                stringBuilder.append(marker);
                stringBuilder.append(' ');
            }

            return stringBuilder;
        }
    }

    /**
     * Order is markers, then pairs, then message: marker M, pair k=v and message "hi" give "M k=v
     * hi". With neither markers nor pairs, the raw message is returned, possibly null.
     */
    private String formatMessage(LoggingEvent c) {
        StringBuilder key = appendMarkers(c.getMarkers(), null);
        key = appendKeyValues(c.getKeyValuePairs(), key);
        return appendMessage(c.getMessage(), key);
    }

    /**
     * A null builder means nothing was prefixed; with a builder, a null message is appended as the
     * text "null".
     */
    private String appendMessage(String message, StringBuilder builder) {
        if (builder != null) {
            builder.append(message);
            return builder.toString();
        } else {
            return message;
        }
    }

    /**
     * The array size is the argument count plus one when there is a cause. Example: two arguments
     * and a cause give three slots with the cause at index 2; none of either gives an empty array.
     */
    private void dispatchEvent(LoggingEvent c) {
        Object[] v = c.getArgumentArray();
        int vReal = v == null ? 0 : v.length;
        Throwable cause = c.getThrowable();
        if (cause != null) {
            vReal++;
        }

        Object[] objs = new Object[vReal];
        if (v != null) {
            System.arraycopy(v, 0, objs, 0, v.length);
        }

        if (cause != null) {
            // A trailing Throwable is what SLF4J logs as the event's exception.
            objs[objs.length - 1] = cause;
        }

        String message = this.formatMessage(c);
        // Each of SLF4J's five levels has a case; WARN comes last, so it needs no break.
        switch (c.getLevel()) {
            case ERROR:
                this.backend.error(message, objs);
                break;
            case DEBUG:
                this.backend.debug(message, objs);
                break;
            case TRACE:
                this.backend.trace(message, objs);
                break;
            case INFO:
                this.backend.info(message, objs);
                break;
            case WARN:
                this.backend.warn(message, objs);
        }

    }

    /**
     * Public, so a caller can set a boundary before log(); logEvent then skips applying TAG when
     * it receives this builder's own event.
     */
    public void setTag(String tag) {
        this.eventLogger.setCallerBoundary(tag);
    }
}
