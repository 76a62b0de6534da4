/*
 * Holds two fixed int constants that callers read statically.
 */
package app.weightchart.resources;

public abstract class DimenIds {
    public static final int ATTR_START = 2130771996;
    public static final int ATTR_END = 2130771998;
}
