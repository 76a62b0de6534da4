/*
 * Immutable holder of two slots, where each with method returns a new instance. The accessors pair
 * crosswise with the fields: getFirst, hasFirst and withFirst use the field named second, while
 * the Second methods use the field named first.
 */
package app.result;

import markers.Unset;

/**
 * Holds two values; a slot equal to {@link Unset#INSTANCE} counts as not set.
 */
public final class DeferredValue {

     private final Object second  ;
     private final Object first;

    public DeferredValue(Object second, Object first) {
        this.second = second;
        this.first = first;
    }


    public final boolean hasSecond() {
        return first != Unset.INSTANCE;
    }

    public final boolean hasFirst() {
        return second != Unset.INSTANCE;
    }

    public final Object getSecond() {
        return first;
    }

    public final Object getFirst() {
        return second;
    }


    public final DeferredValue withSecond( Object first) {
        return new DeferredValue(this.second, first);
    }

    public final DeferredValue withFirst( Object second) {
        return new DeferredValue(second, this.first);
    }

    public DeferredValue(){
        this(Unset.INSTANCE, Unset.INSTANCE);
    }

    /**
     * The single value fills the field named second, so new DeferredValue(x).getFirst() returns x,
     * hasFirst() is true and hasSecond() is false.
     */
    public DeferredValue(Object second){
        this(second, Unset.INSTANCE);
    }
}
