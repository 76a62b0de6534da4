/*
 * Shows an EmailFrequencyFragment as the window's entire content.
 */
package com.britezo.fertility.ui.activities;

import android.os.Bundle;

import com.britezo.fertility.ui.fragments.EmailFrequencyFragment;

public class EmailFrequencyActivity extends FertilityBaseActivity
{
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // Skipped when state is restored, because the restored fragment is already attached and
        // another add would duplicate it.
        if (icicle == null)
        getFragmentManager()
                .beginTransaction()
                .add(android.R.id.content,
                        new EmailFrequencyFragment(),
                        "EmailFrequencyFragment")
                .commit();
    }
}
