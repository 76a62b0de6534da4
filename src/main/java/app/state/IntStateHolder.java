/*
 * Holds an int in a Compose MutableIntState, so getValue reads and setValue writes snapshot state
 * that Compose observes for recomposition. initialValue is a separate field, fixed at construction
 * and only returned by its getter.
 */
package app.state;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

public final class IntStateHolder {

    private final int initialValue;
    private final MutableIntState valueState;

    public IntStateHolder(int initialValue) {
        this.initialValue = initialValue;
        valueState = SnapshotIntStateKt.mutableIntStateOf(0);
    }

    public int getValue() {
        return valueState.getIntValue();
    }

    public int getInitialValue() {
        return initialValue;
    }

    public void setValue(int newValue) {
        valueState.setIntValue(newValue);
    }
}
