/*
 * Starts this screen with a flag recording whether the red dot was visible, and gives the base
 * activity the fertility application's data repository.
 */
package com.britezo.fertility.ui.activities;

import android.content.Context;
import android.content.Intent;

import com.britezo.fertility.application.FertilityApplication;
import com.britezo.ovia.application.DataRepository;
import com.britezo.ovia.ui.activity.BaseOviaActivity;

public class MyqActivity extends BaseOviaActivity {

    public static void start(Context context, boolean showRedDot) {
        Intent intent = new Intent(context, MyqActivity.class);
        intent.putExtra("was_dot_visible", showRedDot);
        context.startActivity(intent);
    }

    @Override
    public DataRepository getOviaApplication() {
        return FertilityApplication.getInstance().getDataRepository();
    }
}
