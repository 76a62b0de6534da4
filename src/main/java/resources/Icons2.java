package resources;

/**
 * Drawable resources of the calendar's health-store row.
 */
public final class Icons2 {

    public static final int HealthConnectIcon = R.drawable.health_connect_icon;

    private Icons2() {
    }
}
