/*
 * Single-method callback that receives a HelpshiftHolderActivity so the implementer can act on it.
 */
package helpshift.integration;

import com.britezo.ovia.helpshift.HelpshiftHolderActivity;

public interface ActivityCallback {
    void apply(HelpshiftHolderActivity helpshiftHolderActivity);
}
