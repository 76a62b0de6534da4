package resources;

/**
 * Toolbar icons of the appointment screen.
 */
public final class IconIds {

    public static final int deleteIcon = R.drawable.ic_delete;
    public static final int saveIcon = R.drawable.ic_appointment_save;
}
