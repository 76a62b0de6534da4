package com.britezo.ovia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.britezo.ovia.R;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.application.BaseApplication;

/**
 * Draws a log page widget from the section stored for it: the section's icon in its colour, and a
 * tap that LogPageWidget receives as "actionWidgetClick" with the section's id and constant.
 */
public class LogPageWidgetRenderer {

    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final AppPreferences settings = BaseApplication.getInstance().getSettings();
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.log_page_widget);

        final String icon = settings.getWidgetIcon(appWidgetId);
        if (icon != null) {
            views.setImageViewBitmap(R.id.widget_icon,
                    LogPageWidget.createIconBitmap(context, icon, settings.getWidgetColor(appWidgetId)));
        }
        final String sectionIdConstant = settings.getWidgetSectionTitle(appWidgetId);
        views.setContentDescription(R.id.widget_root, sectionIdConstant);

        final Intent clickIntent = new Intent(context, LogPageWidget.class);
        clickIntent.setAction("actionWidgetClick");
        clickIntent.putExtra("sectionIdConstant", sectionIdConstant);
        clickIntent.putExtra("sectionId", settings.getWidgetSectionId(appWidgetId));
        // One request code per widget, so each widget keeps the extras of its own section.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widget_root, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
