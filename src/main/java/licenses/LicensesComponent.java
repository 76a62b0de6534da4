package licenses;

import com.britezo.ovia.ui.activity.licenses.LicensesActivity;

/**
 * Injector that LicensesActivityBase casts its activity component to.
 */
public interface LicensesComponent {
    void inject(LicensesActivity licensesActivity);
}
