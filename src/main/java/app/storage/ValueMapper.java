/*
 * Marker type: a Kotlin one-argument function adding no members.
 */
package app.storage;

import kotlin.jvm.functions.Function1;

public interface ValueMapper extends Function1 {}
