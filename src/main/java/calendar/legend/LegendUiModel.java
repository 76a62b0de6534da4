/*
 * Value object for a calendar legend: a birth-control method plus three ovulation flags. All four
 * fields are final, set once in the constructor and read through getters. equals and hashCode use
 * exactly these four fields, so two models with matching fields compare equal and hash alike.
 */
package calendar.legend;

import com.dordevan.calendar.fertility.data.model.enums.BirthControlMethodUi;

public final class LegendUiModel {
    private final BirthControlMethodUi birthControl;
    private final boolean ovulationDay;
    private final boolean canLogOvulation;
    private final boolean showOvulationSection;

    /**
     * No argument is checked, so birthControl may be null; equals and hashCode both accept that.
     */
    public LegendUiModel(
            BirthControlMethodUi birthControl,
            boolean ovulationDay,
            boolean canLogOvulation,
            boolean showOvulationSection
    ) {
        this.birthControl = birthControl;
        this.ovulationDay = ovulationDay;
        this.canLogOvulation = canLogOvulation;
        this.showOvulationSection = showOvulationSection;
    }

    public final BirthControlMethodUi getBirthControl() {
        return birthControl;
    }

    public final boolean getCanLogOvulation() {
        return canLogOvulation;
    }

    public final boolean getShowOvulationSection() {
        return showOvulationSection;
    }

    public final boolean isOvulationDay() {
        return ovulationDay;
    }

    @Override
    public String toString() {
        // The birthControl field is printed under the label "fentaVia", not under its field name.
        return "LegendUiModel(fentaVia=" + birthControl +
                ", isOvulationDay=" + ovulationDay +
                ", canLogOvulation=" + canLogOvulation +
                ", showOvulationSection=" + showOvulationSection +
                ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LegendUiModel)) {
            return false;
        }

        LegendUiModel other = (LegendUiModel) o;
        // Compared with != rather than equals(), so two null values count as equal here.
        if (this.birthControl != other.birthControl) {
            return false;
        }
        if (this.ovulationDay != other.ovulationDay) {
            return false;
        }
        if (this.canLogOvulation != other.canLogOvulation) {
            return false;
        }
        return this.showOvulationSection == other.showOvulationSection;
    }

    @Override
    public int hashCode() {
        // A null birthControl hashes as 0, and each boolean is then folded in with the usual 31
        // multiplier, in the same field order that equals checks.
        int hash = birthControl == null ? 0 : birthControl.hashCode();
        hash = 31 * hash + Boolean.hashCode(ovulationDay);
        hash = 31 * hash + Boolean.hashCode(canLogOvulation);
        return 31 * hash + Boolean.hashCode(showOvulationSection);
    }
}
