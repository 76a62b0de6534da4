/*
 * Shared base for the app's activities. Before creation it wraps the context through LocaleHelper
 * and may apply a stored theme. Every setContentView overload ends in setupToolbar, which hands
 * the toolbar to the action bar and keeps a custom titleView in step with setTitle. Up navigation
 * leads to a sign-in or main intent, chosen by login state. Between onResume and onPause it
 * listens on a local broadcast and shows each in-app notification as a snackbar. Calls handed to
 * trackCall are queued until onStop cancels them all, and isStateSaved reports true only between
 * onSaveInstanceState and the next onStart, onResume or onNewIntent.
 */
package com.britezo.ovia.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.DefaultLifecycleObserver;

import apptentive.com.android.feedback.Apptentive;
import apptentive.com.android.feedback.ApptentiveActivityInfo;

import com.google.android.material.snackbar.Snackbar;
import com.britezo.ovia.application.OviaApplication;
import com.britezo.ovia.data.network.OviaCall;
import com.britezo.ovia.data.utils.LocaleHelper;
import com.britezo.ovia.utils.UriUtils;

import app.accessibility.ViewAccessibilityUtils;
import app.analytics.Analytics;
import resources.StringIds;
import app.resources.ViewIds;
import app.ui.ViewUtils;

import java.util.LinkedList;
import java.util.Queue;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import snackbar.SnackbarHelper;

public abstract class BaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ApptentiveActivityInfo {

    protected TextView titleView;
    /**
     * Calls added by trackCall stay here until onStop removes and cancels each one, in insertion
     * order.
     */
    private final Queue<OviaCall> pendingCalls = new LinkedList<>();
    /**
     * Forwards each matching local broadcast to onNotificationReceived, and so to any subclass
     * override of it; it is registered only while the activity is resumed.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onNotificationReceived(intent);
        }
    };
    private boolean stateSaved;
    /**
     * Registered at construction because the activity result API requires launchers to be
     * registered before the activity is started; the callback only logs whether the permission was
     * granted.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
        registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            granted -> {
                if (granted) {
                    Analytics.logEvent("PushPermissionsAllowed");
                } else {
                    Analytics.logEvent("PushPermissionsDenied");
                }
            });

    private void applyTheme() {
        // A value of -1 means no stored theme, and the activity keeps its default one.
        int theme = OviaApplication.getInstance().getSettings().getThemeForStage(-1);
        if (theme != -1) {
            setTheme(theme);
        }
    }

    private void cancelNotificationAndOpen(String deeplink, View v) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
        UriUtils.openUrl(getApplicationContext(), deeplink);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public Activity getApptentiveActivityInfo() {
        return this;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Up leads to the sign-in intent for a logged-in user and to the main intent otherwise.
        Intent intent;
        if (OviaApplication.getInstance().getSettings().isUserLoggedIn()) {
            intent = OviaApplication.getInstance().getSignInIntent(this);
        } else {
            intent = OviaApplication.getInstance().getMainIntent();
        }
        return intent;
    }

    protected void setupToolbar() {
        // Clears the framework title first; if titleView was found by an earlier call, the
        // setTitle override clears its text too.
        setTitle(null);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // Layouts without a toolbar skip all action bar setup, and titleView keeps any value from
        // an earlier call.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            titleView = findViewById(ViewIds.title);
            if (titleView != null) {
                ViewAccessibilityUtils.markAsHeading(titleView);
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The built-in title is hidden because titleView shows it instead; subclasses then
                // adjust the bar in configureActionBar.
                actionBar.setDisplayShowTitleEnabled(false);
                configureActionBar(actionBar);
            }
        }
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views created afterwards pick it up.
        applyTheme();
        super.onCreate(savedInstanceState);
        // Each activity instance gets its own lock observer from the application, attached to its
        // lifecycle.
        DefaultLifecycleObserver observer =
                OviaApplication.getInstance().createLockObserver(this);
        getLifecycle().addObserver(observer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        stateSaved = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = getSupportParentActivityIntent();
            // If Up would need a new task, or this activity is the task root, a fresh back stack
            // is built from the parent intent; otherwise Up acts like Back.
            if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The callback is removed before super.onPause and added after super.onResume, so it is
        // bound only while the activity is resumed.
        Apptentive.unregisterApptentiveActivityInfoCallback();
        super.onPause();
        Analytics.onPause();
        // Undoes the registration from onResume, so notifications broadcast while paused produce
        // no snackbar here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
        Analytics.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("com.britezo.ovia.notification_received"));
        Apptentive.registerApptentiveActivityInfoCallback(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stateSaved = false;

        // Each start, including a return from the background, tells the session tracker the app is
        // in the foreground.
        OviaApplication.getInstance()
                .getSessionTracker()
                .onEnterForeground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Empties the queue completely; calls tracked after a later start are cancelled at the
        // next stop.
        while (!pendingCalls.isEmpty()) {
            pendingCalls.remove().cancel();
        }
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public void trackCall(OviaCall call) {
        // A null call is ignored, so callers may pass a call that may be absent without checking
        // it.
        if (call != null) {
            pendingCalls.add(call);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setupToolbar();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Mirrors the text into the custom title view when setupToolbar found one.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void requestPushPermission() {
        // The displayed event is logged and the prompt is marked as shown right after launching,
        // before the user answers; permissionLauncher logs the answer.
        permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
        Analytics.logEvent("PushPermissionsDisplayed");
        OviaApplication.getInstance().getSettings().setNotificationPermissionPrompted(true);
    }

    /**
     * Hook called from setupToolbar once the built-in title is hidden; it does nothing by default.
     */
    protected void configureActionBar(ActionBar supportActionBar) {
    }

    protected void onNotificationReceived(Intent intent) {
        // Either extra may be missing; the open action is added only when the deeplink is
        // non-empty, and it is drawn in the theme accent colour.
        final String deeplink = intent.getStringExtra("extraDeeplink");
        Snackbar snackbar = SnackbarHelper.make(this,
                intent.getStringExtra("extraMessage"), Snackbar.LENGTH_LONG);
        if (!TextUtils.isEmpty(deeplink)) {
            snackbar.setAction(StringIds.openActionText, v -> cancelNotificationAndOpen(deeplink, v));
            snackbar.setActionTextColor(ViewUtils.getThemeAccentColor(this));
        }
        snackbar.show();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupToolbar();
    }

}
