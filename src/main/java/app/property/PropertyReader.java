package app.property;

import kotlin.reflect.KProperty;

public interface PropertyReader {
    /**
     * Reads a delegated property's value for the owning object thisRef.
     */
    Object getValue(Object thisRef, KProperty property);
}
