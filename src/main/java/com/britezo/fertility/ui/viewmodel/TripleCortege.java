package com.britezo.fertility.ui.viewmodel;

/**
 * Triple of final references with value equality.
 */
public class TripleCortege<F, S, T> {
    final public F first;
    final public S second;
    final public T third;

    public TripleCortege(F f, S s, T t) {
        first = f;
        second = s;
        third = t;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof TripleCortege) {
            TripleCortege<?, ?, ?> other = (TripleCortege<?, ?, ?>) o;
            // Null-safe: two null components are equal. Only the values are compared, not the type
            // arguments.
            return equal(other.first, first)
                    && equal(other.second, second)
                    && equal(other.third, third);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the parts, which stays consistent with equals. Permuted values collide, e.g. (a,
        // b, c) and (b, a, c), and equal first and second cancel out.
        return (first == null ? 0 : first.hashCode()) ^
                (second == null ? 0 : second.hashCode()) ^ (third == null ? 0 : third.hashCode());
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Convenience method for creating an appropriately-typed triple.
     *
     * @param f is a value of the first type
     * @param s is a value of the second type
     * @param t is a value of the third type
     */
    public static <A, B, C> TripleCortege<A, B, C> of(A f, B s, C t) {
        return new TripleCortege<A, B, C>(f, s, t);
    }
}
