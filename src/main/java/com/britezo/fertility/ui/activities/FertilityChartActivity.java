package com.britezo.fertility.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.fragments.chart.FertilityChartFragment;
import com.britezo.ovia.ui.activity.BaseActivity;

public class FertilityChartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        // Runs only on first creation. On recreation with saved state, no new FertilityChartFragment is
        // created here, so none is added twice.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FertilityChartFragment fragment = new FertilityChartFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.content, fragment)
                    .commit();
        }
    }
}
