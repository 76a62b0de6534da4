package app.resources;

/**
 * Literal static final ints are inlined; readers need recompiling after edits.
 */
public abstract class StyleIds {

    public static final int styleIdFirst = 2132083109;

    public static final int styleIdSecond = 2132083144;

    public static final int styleIdThird = 2132083728;

    public static final int styleIdFourth = 2132083737;

}
