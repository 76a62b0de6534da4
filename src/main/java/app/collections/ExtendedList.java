/*
 * Joins the List contract and the ReadOnlyCollection marker in one raw-typed interface.
 */
package app.collections;

import markers.ReadOnlyCollection;

import java.util.List;

public interface ExtendedList extends List, ReadOnlyCollection {
}
