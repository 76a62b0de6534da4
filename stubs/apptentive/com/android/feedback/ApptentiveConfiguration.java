// Stand-in for the Apptentive (Alchemer) feedback SDK: the app key and signature that registration takes.
package apptentive.com.android.feedback;

public class ApptentiveConfiguration {
    private final String apptentiveKey;
    private final String apptentiveSignature;
    private boolean shouldInheritAppTheme = true;

    public ApptentiveConfiguration(String apptentiveKey, String apptentiveSignature) {
        this.apptentiveKey = apptentiveKey;
        this.apptentiveSignature = apptentiveSignature;
    }

    public String getApptentiveKey() {
        return apptentiveKey;
    }

    public String getApptentiveSignature() {
        return apptentiveSignature;
    }

    public boolean getShouldInheritAppTheme() {
        return shouldInheritAppTheme;
    }

    /** Whether the SDK's own screens take on the host app's theme. */
    public void setShouldInheritAppTheme(boolean shouldInheritAppTheme) {
        this.shouldInheritAppTheme = shouldInheritAppTheme;
    }
}
