/*
 * Kotlin zero-argument function type that also exposes a boolean isSatisfied check.
 */
package app.storage;

import kotlin.jvm.functions.Function0;

public interface ConditionSupplier extends Function0 {

    boolean isSatisfied();
}
