/*
 * Immutable value holding two display flags, with equality, hashing and a text form all built from
 * both fields.
 */
package calendar.data;

public final class HealthConnectInfoUiModel {
    private final boolean shouldShow;
    private final boolean showInfoButton;

    public HealthConnectInfoUiModel(boolean shouldShow, boolean showInfoButton) {
        this.shouldShow = shouldShow;
        this.showInfoButton = showInfoButton;
    }

    public final boolean getShouldShow() {
        return this.shouldShow;
    }

    public final boolean getShowInfoButton() {
        return this.showInfoButton;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check also returns false for null.
        if (!(obj instanceof HealthConnectInfoUiModel)) {
            return false;
        }
        HealthConnectInfoUiModel healthConnectInfoUiModel = (HealthConnectInfoUiModel) obj;
        // Two models are equal only when both flags match.
        if (this.shouldShow != healthConnectInfoUiModel.shouldShow) {
            return false;
        }
        return this.showInfoButton == healthConnectInfoUiModel.showInfoButton;
    }

    @Override
    public int hashCode() {
        // Combines the flags as hash(shouldShow) * 31 + hash(showInfoButton); for example, true
        // and false give 1231 * 31 + 1237 = 39398.
        return (Boolean.hashCode(this.shouldShow) * 31) + Boolean.hashCode(this.showInfoButton);
    }

    @Override
    public String toString() {
        return "HealthConnectInfoUiModel(shouldShow=" + this.shouldShow + ", showInfoButton=" + this.showInfoButton + ")";
    }
}
