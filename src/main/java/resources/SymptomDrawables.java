package resources;

/**
 * Drawables of the symptom look-up screen.
 */
public final class SymptomDrawables {

    public static final int ic_arrow_right = R.drawable.ic_arrow_right;
}
