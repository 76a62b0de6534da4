/*
 * Builds a kotlin.Pair from two values, keeping their static types.
 */
package app.lazy;

import kotlin.Pair;

public abstract class PairFactory {
    public static final <A,B> Pair<A,B> pairOf(A a, B b){
        return new Pair<>(a, b);
    }
}
