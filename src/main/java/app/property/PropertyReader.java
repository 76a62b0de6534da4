package app.property;

import kotlin.reflect.l_2;

public interface PropertyReader {
    /**
     * Reads a delegated property's value for the owning object thisRef.
     */
    Object getValue(Object thisRef, l_2 property);
}
