/*
 * Common fragment base that logs a screen view on each resume, cancels network calls registered
 * through trackCall when the fragment stops, and listens for local settings-updated broadcasts
 * while its view exists. The receiver is registered in onViewCreated and removed in onDestroyView.
 * It passes the broadcast's status extra to onStatusReceived, which does nothing unless a subclass
 * overrides it.
 */
package com.britezo.ovia.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import com.britezo.ovia.data.network.OviaCall;

import java.util.LinkedList;
import java.util.Queue;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseOviaFragment extends Fragment
        implements ScreenNamed {

    /**
     * Calls handed in through trackCall. onStop removes every one and cancels it, so no tracked
     * call is left running after the fragment stops.
     */
    private final Queue<OviaCall<?>> pendingCalls = new LinkedList<>();

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast without the status extra yields 50.
            int status = intent.getIntExtra("com.britezo.ovia.services.status", 50);

            onStatusReceived(status, intent);
        }
    };

    public void trackCall(OviaCall<?> c) {
        // Null calls are ignored, so callers can pass a call's result straight in.
        if (c != null) {
            pendingCalls.add(c);
        }
    }

    protected void onStatusReceived(int status, Intent data) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(requireActivity(), getScreenName());
    }

    @Override
    public void onStop() {
        super.onStop();
        while (!pendingCalls.isEmpty()) {
            OviaCall<?> call = pendingCalls.remove();
            call.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final IntentFilter ifilter = new IntentFilter("com.britezo.ovia.settings_updated");
        // Subclasses get this receiver only if their own onViewCreated calls through to this one.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(statusReceiver, ifilter);
    }
}
