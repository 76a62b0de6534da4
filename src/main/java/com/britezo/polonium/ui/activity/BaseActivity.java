/*
 * Abstract activity base that requests the indeterminate-progress window feature, registers with
 * the default EventBus and builds a custom clickable action-bar title. Request start, success and
 * failure events arriving through the bus show and dismiss one ProgressFragment per activity.
 * Subclasses supply configuration, REST service and analytics through abstract getters, which
 * onCreate calls before any subclass code runs. The resumed flag, kept by onResume and onPause,
 * decides whether alert dialogs are actually shown.
 */
package com.britezo.polonium.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import com.britezo.polonium.R;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.application.OviaConfiguration;
import com.britezo.polonium.network.OviaRestService;
import com.britezo.polonium.network.events.Events;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.fragment.ProgressFragment;
import com.britezo.polonium.ui.view.TextView;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends Activity {

    private TextView titleView;
    private TextView subtitleView;
    /**
     * True only between onResume and onPause; showAlertDialog reads it so dialogs are built but
     * not shown while the activity is in the background.
     */
    protected volatile boolean resumed;

    protected ProgressFragment progressFragment;

    private OviaConfiguration configuration;
    private OviaAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, and subclasses call
        // setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // Registration makes the onEvent methods below receive request events; onDestroy undoes it
        // before super.onDestroy.
        EventBus.getDefault().register(this);
        // Subclass getters run here, before the subclass's own onCreate code, so they cannot rely
        // on fields that code sets up.
        configuration = getConfiguration();
        analytics = getAnalytics();
        analytics.start();
        progressFragment = ProgressFragment.newInstance();
        initActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets up the action bar with a custom clickable title view.
     */
    protected void initActionBar() {
        // With no action bar, nothing is built and titleView stays null; setTitle checks the same
        // condition before touching it.
        if (getActionBar() != null) {
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setDisplayUseLogoEnabled(false);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            View titleContainer = View.inflate(this, R.layout.actionbar_title, null);
            titleView = (TextView) titleContainer.findViewById(R.id.title);
            subtitleView = (TextView) titleContainer.findViewById(R.id.subtitle);
            titleView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTypeface(Font.MEDIUM.getTypeface(this));
            // COMPLEX_UNIT_PX because getDimensionPixelOffset already returns pixels, so a sp or
            // dp unit would scale the size a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_medium_to_large));
            subtitleView.setTextColor(getResources().getColor(R.color.white));
            titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClick(v);
                }
            });
            getActionBar().setCustomView(titleContainer, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    protected void onTitleClick(View v) {

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getActionBar() != null) {
            // Covers setTitle arriving before the custom view exists, building it so the text has
            // a view to go into.
            if (titleView == null) {
                initActionBar();
            }
            titleView.setText(title);
        }
    }

    protected abstract OviaConfiguration getConfiguration();

    protected abstract OviaRestService getRestService();

    public abstract OviaAnalytics getAnalytics();

    public void onEvent(Events.StartRequestEvent event) {
        if (progressFragment != null) {
            progressFragment.showProgress(getFragmentManager());
        }
    }

    public void onEvent(Events.SuccessRequestEvent success) {
        // A success whose isDismissLoading is false leaves the progress showing, while a failure
        // always dismisses it.
        if (progressFragment != null && success.isDismissLoading()) {
            progressFragment.dismiss();
        }
    }

    public void onEvent(Events.FailRequestEvent fail) {
        if (progressFragment != null) {
            progressFragment.dismiss();
        }
    }

    public void showWarning(int messageId) {
        showWarning(getString(messageId));
    }

    public void showWarning(String message) {
        showAlertDialog(message, getString(R.string.warning));
    }

    public void showAlertDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int paramInt) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        // When not resumed, the built dialog is simply dropped and the message is never shown.
        if (resumed) {
            alert.show();
        }
    }
}
