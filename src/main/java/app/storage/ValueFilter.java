/*
 * Kotlin one-argument function type that also offers a boolean accept test on a value.
 */
package app.storage;

import kotlin.jvm.functions.Function1;

public interface ValueFilter extends Function1 {

    boolean accept(Object value);
}
