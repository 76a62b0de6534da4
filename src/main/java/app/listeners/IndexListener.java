/*
 * Index callbacks where only onIndexChanged is abstract; the other three default to no-ops.
 */
package app.listeners;

public interface IndexListener {

    default void onIndexSelected(int index) {}

    default void onIndexDeselected(int index) {}

    default void onIndexRangeChanged(int start, int end) {}

    void onIndexChanged(int index);
}
