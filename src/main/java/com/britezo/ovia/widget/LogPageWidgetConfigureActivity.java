/*
 * Configuration screen shown when a log page widget is placed. It lists the enabled log page
 * sections fetched from the REST service and, when the adapter reports a pick through
 * onSectionSelected, saves that section's settings under this widget's id, redraws the widget and
 * returns RESULT_OK with the id. Until then the result stays RESULT_CANCELED, and the widget shows
 * a progress bar layout. Logged-out users are sent to the main intent instead, and the pending
 * request is cancelled in onDestroy.
 */
package com.britezo.ovia.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britezo.ovia.application.BaseApplication;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.OviaCall;
import com.britezo.ovia.data.network.OviaCallback;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.model.LogPageOrderedSection;
import com.britezo.ovia.model.LogPageOrderedSectionResponse;

import snackbar.SnackbarHelper;

import res.Colors;
import res.Ids;
import res.Layouts;

import java.util.ArrayList;
import java.util.List;

public class LogPageWidgetConfigureActivity extends AppCompatActivity implements LogPageSectionAdapter.WidgetConfigListener {

    /**
     * Stays at its default 0 when the launching intent has no extras.
     */
    protected int appWidgetId;
    private LogPageSectionAdapter sectionAdapter;
    protected RecyclerView recyclerView;
    /**
     * Reused list: each successful response clears and refills it before it is handed to the
     * adapter.
     */
    private List<LogPageOrderedSection> sections = new ArrayList<>();
    /**
     * Held only so onDestroy can cancel a request still in flight.
     */
    private OviaCall call;
    private OviaCallback<LogPageOrderedSectionResponse> sectionsCallback = new CallbackAdapter<LogPageOrderedSectionResponse>() {
        @Override
        public void onResponseSucceeded(LogPageOrderedSectionResponse result) {
            // A null response or section list leaves the current list unchanged.
            if (result != null && result.sectionList != null) {
                sections.clear();
                for (final LogPageOrderedSection section : result.sectionList) {
                    // Disabled sections are dropped, so a response of five sections with two
                    // disabled shows three.
                    if (section.isEnabled()) {
                        sections.add(section);
                    }
                }
                sectionAdapter.setSections(sections);
            }
        }

        @Override
        public void onResponseFailed(RestError e) {
            // The error is shown anchored to the list, which must already exist; onCreate sets it
            // up before requesting.
            SnackbarHelper.make(recyclerView, e, 0).show();
        }
    };

    private void setUpRecyclerView(RecyclerView r) {
        // The activity itself is the listener that receives the chosen section.
        sectionAdapter = new LogPageSectionAdapter(this);
        r.setLayoutManager(new LinearLayoutManager(r.getContext()));
        r.setHasFixedSize(true);
        r.setLayoutManager(new LinearLayoutManager(this));
        r.setAdapter(sectionAdapter);
    }

    private void requestSections() {
        // The request starts here and its result arrives later in sectionsCallback.
        call = BaseApplication.getInstance().getRestService().getLogPageOrderedSectionList(sectionsCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else so that leaving the screen by any path, including the early
        // finishes below, reports a cancelled configuration and the host drops the widget.
        setResult(RESULT_CANCELED);
        if (!BaseApplication.getInstance().getSettings().isUserLoggedIn()) {
            final Intent welcomeScreenIntent = BaseApplication.getInstance().getMainIntent();
            welcomeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(welcomeScreenIntent);
            finish();
            return;
        }
        setContentView(Layouts.activity_log_page_widget_configure);

        // Stretches the window to the whole screen whatever size the layout or theme would give
        // it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final Toolbar toolbar = (Toolbar) findViewById(Ids.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), Colors.toolbar_title_text));

        recyclerView = findViewById(Ids.recycler_view);
        setUpRecyclerView(recyclerView);
        requestSections();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Without a valid id nothing could be saved or redrawn, so the screen closes with the
            // cancelled result.
            finish();
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Until a section is chosen the new widget shows only the progress bar layout.
        RemoteViews views = new RemoteViews(this.getPackageName(), Layouts.progress_bar);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only after a real cancel; an already cancelled call is left as it is.
        if (call != null && !call.isCanceled()) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Settings are stored under this widget's id, the same key onDeleted in the widget provider
     * removes.
     */
    protected void saveWidgetSettings(final String sectionTitle, final int sectionId, final String sectionColor, final int widgetColor, final String widgetIconUrl) {
        BaseApplication.getInstance().getSettings().saveWidgetSettings(appWidgetId, sectionTitle, sectionId, sectionColor, widgetColor, widgetIconUrl);
    }

    protected LogPageWidgetRenderer createRenderer() {
        return new LogPageWidgetRenderer();
    }

    @Override
    public void onSectionSelected(final Context context, final String sectionIdConstant, final int sectionId, final String sectionColor, final int widgetColor, final String widgetIconUrl) {
        // Settings are saved before the renderer redraws the widget, and sectionIdConstant is
        // stored as the section title.
        saveWidgetSettings(sectionIdConstant, sectionId, sectionColor, widgetColor, widgetIconUrl);

        // It is the responsibility of the configuration activity to update the app widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        createRenderer().updateAppWidget(context, appWidgetManager, appWidgetId);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // RESULT_OK together with the same id tells the host to keep the widget.
        setResult(RESULT_OK, resultValue);
        finish();
    }
}
