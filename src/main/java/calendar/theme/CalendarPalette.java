/*
 * Holds a fixed set of Compose colors as private static constants and exposes one of them as the
 * highlight color. The class is abstract and has only static members, so it is used without an
 * instance. Every constant is computed once when the class initialises, which the first call to
 * getHighlightColor triggers.
 */
package calendar.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class CalendarPalette {
    /**
     * Each constant stores the raw long that Compose's Color(long) factory returns, which is how
     * Java code sees that inline value class, and not a Color object.
     */
    private static final long paletteColor01 = ColorKt.Color(4294069345L);
    private static final long paletteColor02 = ColorKt.Color(4294069345L);
    private static final long paletteColor03 = ColorKt.Color(4294553033L);
    private static final long paletteColor04 = ColorKt.Color(4279381140L);
    private static final long paletteColor05 = ColorKt.Color(4290618094L);
    private static final long paletteColor06 = ColorKt.Color(4283058762L);
    private static final long paletteColor07 = ColorKt.Color(4287087088L);
    private static final long paletteColor08 = ColorKt.Color(4290998311L);
    /**
     * paletteColor09 and paletteColor10 are built from the same input and so hold equal values;
     * changing the highlight color means editing paletteColor09 alone.
     */
    private static final long paletteColor09 = ColorKt.Color(4294349623L);
    private static final long paletteColor10 = ColorKt.Color(4294349623L);
    private static final long paletteColor11 = ColorKt.Color(4291821851L);
    private static final long paletteColor12 = ColorKt.Color(4287072135L);
    private static final long paletteColor13 = ColorKt.Color(4279381140L);
    private static final long paletteColor14 = ColorKt.Color(4294020917L);
    private static final long paletteColor15 = ColorKt.Color(4294553033L);
    private static final long paletteColor16 = ColorKt.Color(4294069344L);
    private static final long paletteColor17 = ColorKt.Color(4282361071L);
    private static final long paletteColor18 = ColorKt.Color(4282361071L);
    private static final long paletteColor19 = ColorKt.Color(4294069345L);
    private static final long paletteColor20 = ColorKt.Color(4282361071L);
    private static final long paletteColor21 = ColorKt.Color(4282361071L);
    private static final long paletteColor22 = ColorKt.Color(4287632126L);
    private static final long paletteColor23 = ColorKt.Color(4293675654L);
    private static final long paletteColor24 = ColorKt.Color(4293505587L);
    private static final long paletteColor25 = ColorKt.Color(4294954321L);
    private static final long paletteColor26 = ColorKt.Color(4294954321L);
    private static final long paletteColor27 = ColorKt.Color(4293830297L);
    private static final long paletteColor28 = ColorKt.Color(4287225056L);
    private static final long paletteColor29 = ColorKt.Color(4294926314L);
    private static final long paletteColor30 = ColorKt.Color(4293776689L);
    private static final long paletteColor31 = ColorKt.Color(4289847431L);
    private static final long paletteColor32 = ColorKt.Color(4294954321L);

    /**
     * Returns the packed long of paletteColor09. Callers get the same value on every call, because
     * the field is final and set during class initialisation.
     */
    public static final long getHighlightColor() {
        return paletteColor09;
    }
}
