package fentavia;

import com.dordevan.calendar.fertility.data.model.enums.FentaViaMethodUi;

public abstract class FentaViaMapper {

    /**
     * Null, and any code not listed below, map to null rather than throwing.
     */
    public static final FentaViaMethodUi fromCode(final Integer code) {
        if (code == null) {
            return null;
        }

        switch (code) {
            case 10:
                return FentaViaMethodUi.COMBINATION_PILL;
            case 20:
                return FentaViaMethodUi.EXTENDED_PILL;
            case 30:
                return FentaViaMethodUi.MINIPILL;
            case 40:
                return FentaViaMethodUi.IMPLANT;
            // Codes 50 and 60 both give IUD, so mapping the value back to one code is not
            // possible.
            case 50:
            case 60:
                return FentaViaMethodUi.IUD;
            case 70:
                return FentaViaMethodUi.PATCH;
            case 80:
                return FentaViaMethodUi.RING;
            case 90:
                return FentaViaMethodUi.SHOT;
        }

        return null;
    }
}
