package calendar.resources;

/**
 * Values are compile-time constants inlined into callers, so changing one needs callers
 * recompiled.
 */
public abstract class IconResIds {
    public static final int iconDot = 2130837511;
    public static final int iconRing = 2130837512;
}
