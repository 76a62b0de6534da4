/*
 * Holds a primary and a secondary item list exactly as passed in, without copying either one.
 */
package app.layout.elements;

import java.util.List;

public class ItemPair {

    private List primaryItems;
    private List secondaryItems;

    public ItemPair(List primaryItems, List secondaryItems) {
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
    }

    public List getPrimaryItems() {
        return primaryItems;
    }

    public List getSecondaryItems() {
        return secondaryItems;
    }

    public boolean hasSecondaryItems() {
        // False for both a null and an empty secondary list, so callers need only check this.
        return secondaryItems != null && !secondaryItems.isEmpty();
    }
}
