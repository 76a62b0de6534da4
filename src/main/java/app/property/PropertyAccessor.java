package app.property;

import kotlin.reflect.KProperty;

public interface PropertyAccessor extends PropertyReader {
    @Override
    Object getValue(Object thisRef, KProperty property);
    /**
     * Writable counterpart to getValue; it stores value for the given owner and property.
     */
    void setValue(Object thisRef, KProperty property, Object value);
}
