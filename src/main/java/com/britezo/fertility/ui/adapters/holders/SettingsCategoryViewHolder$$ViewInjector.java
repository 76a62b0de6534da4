/*
 * inject stores the required title view in the holder's titleView field, and reset clears it.
 */
package com.britezo.fertility.ui.adapters.holders;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.polonium.ui.view.TextView;

public class SettingsCategoryViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SettingsCategoryViewHolder target,
                              Object source) {
        // Throws with the given description if the layout has no view with the title id.
        target.titleView = (TextView) finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    }

    public static void reset(SettingsCategoryViewHolder target) {
        target.titleView = null;
    }
}
