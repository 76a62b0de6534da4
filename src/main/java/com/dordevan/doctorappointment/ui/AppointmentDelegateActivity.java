/*
 * Hosts an appointment fragment built from an Appointment and an edit-mode flag, which
 * createIntent passes as intent extras. onCreate reads both extras back and adds the fragment only
 * on a fresh start. Up navigation targets a reminder intent from the base application, keyed by
 * the current time in epoch milliseconds. When the activity is the task root and has no back
 * stack, back rebuilds that parent stack instead of simply finishing.
 */
package com.dordevan.doctorappointment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import com.dordevan.doctorappointment.data.model.Appointment;
import com.britezo.ovia.application.BaseApplication;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

import appointmentres.Ids;
import appointmentres.Layouts;

public class AppointmentDelegateActivity extends BaseActivity {

    public static Intent createIntent(Context context, Appointment appointment, boolean editMode) {
        Intent intent = new Intent(context, AppointmentDelegateActivity.class);
        // The keys "data" and "edit_mode" must match the ones onCreate reads, or the fragment
        // receives null and false.
        intent.putExtra("data", appointment);
        intent.putExtra("edit_mode", editMode);
        return intent;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return BaseApplication.getInstance()
                .createReminderIntent(
                        this,
                        LocalDateTime
                                .now()
                                .atZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
                                .toInstant()
                                .toEpochMilli()
                );
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()
                && getFragmentManager().getBackStackEntryCount() == 0) {

            // As task root, go back through the parent activity stack
            Intent upIntent = getSupportParentActivityIntent();
            if (upIntent != null) {
                // The parent stack is started only when a parent intent exists; with a null
                // intent, back at the task root does nothing.
                TaskStackBuilder.f(this).b(upIntent).j();
            }
        }

        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activityAppointmentDelegate);

        // getExtras() is dereferenced without a check, so this activity expects to be launched
        // with the extras that createIntent adds.
        Appointment appointment = (Appointment) getIntent().getExtras().get("data");
        // getBoolean returns false when "edit_mode" is absent.
        boolean flag = getIntent().getExtras().getBoolean("edit_mode");

        // After recreation, the fragment manager restores the existing fragment, so adding it
        // again here would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().q().b(Ids.fragmentContainer, AppointmentFragment.newInstance((Appointment)appointment, flag), "AppointmentFragment").h();
        }
    }
}
