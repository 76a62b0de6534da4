package com.britezo.polonium.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.URLUtil;

import java.util.Locale;

/**
 * Helpers of the legacy screens: colour names, web links and the store page.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A colour given by name ("red", "navy", ...); 0 (no colour) for a name Android doesn't know.
     */
    public static int parseColorName(String name) {
        try {
            return Color.parseColor(name.trim().toLowerCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * True for http and https addresses, which a WebView loads itself.
     */
    public static boolean isWebUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * Opens the app's store page so the user can rate it.
     */
    public static void rateApp(Context context, String packageName) {
        openStorePage(context, packageName);
    }

    /**
     * Opens the store app on the package's page, or the store's web page when no store app is
     * installed.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
