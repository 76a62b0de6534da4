package calendar.resources;

/**
 * A compile-time constant copied into each caller; edit it and callers must be rebuilt.
 */
public abstract class MiscResIds {
    public static final int miscIcon = 2131231663;
}
