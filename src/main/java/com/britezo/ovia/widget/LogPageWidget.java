/*
 * Home-screen widget that opens the log page for one section when tapped. onUpdate redraws each
 * widget id through a single LogPageWidgetRenderer made by createRenderer, which subclasses can
 * override. onReceive lets the base class dispatch the standard widget broadcasts, then acts only
 * on the "actionWidgetClick" action: a logged-in user goes to today's log page, anyone else to the
 * main intent. onDeleted drops the settings saved per widget id.
 */
package com.britezo.ovia.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;

import com.britezo.fonts.Font;
import com.britezo.ovia.application.BaseApplication;
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity;
import com.dordevan.dlp.NewLogPageFragment;
import com.britezo.ovia.ui.view.TextView;

import java.time.LocalDate;

import app.analytics.Analytics;

public class LogPageWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One renderer is reused for every id in this batch.
        final LogPageWidgetRenderer renderer = createRenderer();

        for (final int appWidgetId : appWidgetIds) {
            renderer.updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    protected LogPageWidgetRenderer createRenderer() {
        return new LogPageWidgetRenderer();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Called first so standard broadcasts still reach onUpdate and onDeleted before the click
        // check filters them out.
        super.onReceive(context, intent);

        // A null action is tested first so broadcasts without an action return instead of
        // throwing.
        if (intent.getAction() == null || !intent.getAction().equals("actionWidgetClick")) {
            return;
        }

        if (BaseApplication.getInstance().getSettings().isUserLoggedIn()) {
            openLogPage(context, intent);
        } else {
            final Intent welcomeScreenIntent = BaseApplication.getInstance().getMainIntent();
            // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TASK
            // replaces whatever stack the app had.
            welcomeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(welcomeScreenIntent);
        }
    }

    protected void openLogPage(final Context context, final Intent widgetIntent) {
        // The analytics event is logged only when the intent carries extras; the section value may
        // still be null if that extra is absent.
        if (widgetIntent.getExtras() != null) {
            final String sectionTitle = widgetIntent.getStringExtra("sectionIdConstant");
            Analytics.logEventWithProperty("DeviceHomeDLPShortcutTapped",
                    "section", sectionTitle);
        }

        // A missing section id becomes -1, which is passed on to createArgs as is.
        final int sectionId = widgetIntent.getIntExtra("sectionId", -1);
        final Bundle arguments = NewLogPageFragment.Companion.createArgs(LocalDate.now(), sectionId, -1);
        final Intent intent = BaseFragmentHolderActivity.createIntentWithArguments(context, "NewLogPageFragment", arguments);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Renders a glyph from the icon font into a bitmap by drawing a TextView that never joins a
     * window.
     */
    protected static Bitmap createIconBitmap(Context context, String iconText, int color) {
        final TextView iconView = new TextView(context);
        // 42dp converted to pixels, so on a screen with density 2.0 the square is 84 by 84 pixels.
        final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, context.getResources().getDisplayMetrics());
        // Bounds are set by hand because no parent will lay the view out; without them the drawing
        // cache would have no size.
        iconView.layout(0, 0, size, size);
        iconView.setText(iconText);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0F);
        iconView.setFont(Font.ICONS);
        iconView.setTextColor(color);
        iconView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        iconView.setDrawingCacheEnabled(true);
        return iconView.getDrawingCache();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Settings are keyed by widget id, so each removed widget clears only its own entry.
        for (int widgetId : appWidgetIds) {
            BaseApplication.getInstance().getSettings().removeWidgetSettings(widgetId);
        }
    }
}
