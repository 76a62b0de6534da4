/*
 * Turns a stored birth control method code into the method the screens show, using the single
 * static lookup fromCode.
 */
package birthcontrol;

import com.dordevan.calendar.fertility.data.model.enums.BirthControlMethodUi;

public abstract class BirthControlMapper {

    public static final BirthControlMethodUi fromCode(final Integer code) {
        if (code == null) {
            return null;
        }

        // Codes 50 and 60 both give IUD, so the map can't be turned back one-to-one; a null code,
        // or any unlisted code such as 15 or 100, gives null rather than an exception.
        switch (code) {
            case 10:
                return BirthControlMethodUi.COMBINATION_PILL;
            case 20:
                return BirthControlMethodUi.EXTENDED_PILL;
            case 30:
                return BirthControlMethodUi.MINIPILL;
            case 40:
                return BirthControlMethodUi.IMPLANT;
            case 50:
            case 60:
                return BirthControlMethodUi.IUD;
            case 70:
                return BirthControlMethodUi.PATCH;
            case 80:
                return BirthControlMethodUi.RING;
            case 90:
                return BirthControlMethodUi.SHOT;
        }

        return null;
    }
}
