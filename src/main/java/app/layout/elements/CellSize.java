package app.layout.elements;

/**
 * How much room a cell takes: a large cell groups other cells and is drawn as a card.
 */
public enum CellSize {
    SMALL,
    LARGE;

    public boolean isLarge() {
        return this == LARGE;
    }
}
