/*
 * Wraps a modifier by passing it to SemanticsModifierKt.f together with a lambda that hands each
 * receiver to applyEmptySemantics.
 */
package app.compose;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.Unit;

public abstract class SemanticsModifiers {
    public static final Modifier withSemantics(Modifier modifier) {
        return SemanticsModifierKt.f(modifier, false, (receiver) -> applyEmptySemantics(receiver), 1, null);
    }

    /**
     * Passes the receiver to SemanticsPropertiesKt.V and returns Unit.INSTANCE, which the Kotlin
     * function type of the lambda requires.
     */
    private static final Unit applyEmptySemantics(SemanticsPropertyReceiver receiver) {
        SemanticsPropertiesKt.V(receiver);
        return Unit.INSTANCE;
    }
}
