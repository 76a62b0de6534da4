/*
 * Marker type: a Kotlin zero-argument function adding no members.
 */
package app.storage;

import kotlin.jvm.functions.Function0;

public interface ValueSupplier extends Function0 {}
