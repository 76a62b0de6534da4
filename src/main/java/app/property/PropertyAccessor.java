package app.property;

import kotlin.reflect.l_2;

public interface PropertyAccessor extends PropertyReader {
    @Override
    Object getValue(Object thisRef, l_2 property);
    /**
     * Writable counterpart to getValue; it stores value for the given owner and property.
     */
    void setValue(Object thisRef, l_2 property, Object value);
}
