package licenses;

import com.britezo.ovia.ui.activity.licenses.LicensesActivity;
import com.squareup.moshi.Moshi;

/**
 * Sets the injected members of a {@link LicensesActivity}.
 */
public abstract class LicensesActivityInjector {
    public static void setMoshi(LicensesActivity instance, Moshi moshi) {
        instance.moshi = moshi;
    }
}
