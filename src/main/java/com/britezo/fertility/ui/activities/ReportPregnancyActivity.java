/*
 * Shows a ReportPregnancyFragment as the window's entire content.
 */
package com.britezo.fertility.ui.activities;

import android.os.Bundle;

import com.britezo.fertility.ui.fragments.ReportPregnancyFragment;

public class ReportPregnancyActivity extends FertilityBaseActivity
{
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // Only on a fresh start, because a recreated activity gets its fragment back from the
        // FragmentManager and a second add would duplicate it.
        if (icicle == null)
        getFragmentManager()
                .beginTransaction()
                        .add(android.R.id.content,
                                new ReportPregnancyFragment(),
                                "ReportPregnancyFragment")
                .commit();

    }
}
