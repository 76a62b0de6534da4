/*
 * Opens web links in a Custom Tabs browser when one is installed, and otherwise in the app's own
 * WebViewFragment. openUrl normalizes the URL and asks supportsCustomTabs, which calls
 * findCustomTabsPackage. It then builds a tab with a share menu entry, a close icon from
 * loadShareIcon, the theme toolbar color and a referrer, and pins the tab to the chosen package.
 * The chosen package name and the close bitmap are kept in static fields, so the package query and
 * the bitmap rendering each happen at most once per process after they succeed.
 */
package app.browser;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.core.content.ContextCompat;

import com.britezo.ovia.ui.fragment.webview.CustomTabsShareReceiver;
import com.britezo.ovia.utils.ThemeAttrUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppColors;
import app.resources.DrawableRes;
import app.resources.StringRes2;

import timber.log.Timber;

public abstract class CustomTabsHelper {

    /**
     * Holds the bitmap rendered on the first successful call and returns it on later calls; it
     * stays null if the drawable could not be loaded.
     */
    private static Bitmap cachedShareIcon = null;
    /**
     * Holds the chosen browser package; a null result is not stored as a final answer, so a device
     * with no match is queried again on every call.
     */
    private static String cachedPackageName;

    /**
     * Renders the drawable at its intrinsic size into an ARGB bitmap and returns it for use as the
     * tab's close button icon; it returns null if the drawable resource cannot be loaded.
     */
    private static Bitmap loadShareIcon(Context context) {
        if (cachedShareIcon != null) {
            return cachedShareIcon;
        }

        Drawable drawable = ContextCompat.getDrawable(context, DrawableRes.customTabsCloseIcon);
        if (drawable != null) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            cachedShareIcon = bitmap;
        }

        return cachedShareIcon;
    }

    // Picks a browser supporting Custom Tabs: the only one, the default handler, or a Chrome build.
    private static String findCustomTabsPackage(Context context) {
        // Answers from the cache first, so a package found once is reused even if a later call
        // passes a null context.
        if (cachedPackageName != null) {
            return cachedPackageName;
        }

        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        // Uses a generic http VIEW intent to list every app that can open web links; the host only
        // serves to make the intent resolvable.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        String defaultViewHandlerPackageName = null;
        ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);

        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
        }


        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();

        // Keeps only those link handlers whose package also exposes the Custom Tabs connection
        // service.
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }

        // The choice order is: no candidates gives null, a single candidate wins, then the default
        // handler if it supports tabs and no specialized handler exists, then the listed Chrome
        // builds. For example, with two candidates where neither is the default and one is
        // com.chrome.dev, that one is chosen.
        if (packagesSupportingCustomTabs.isEmpty()) {
            cachedPackageName = null;
        } else if (packagesSupportingCustomTabs.size() == 1) {
            cachedPackageName = packagesSupportingCustomTabs.get(0);
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
                && !hasSpecializedHandler(context, activityIntent)
                && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
            cachedPackageName = defaultViewHandlerPackageName;
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            cachedPackageName = "com.android.chrome";
        } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
            cachedPackageName = "com.chrome.beta";
        } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
            cachedPackageName = "com.chrome.dev";
        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            cachedPackageName = "com.google.android.apps.chrome";
        }

        return cachedPackageName;
    }

    /**
     * Builds a broadcast to CustomTabsShareReceiver with request code 0; FLAG_UPDATE_CURRENT
     * reuses any existing matching PendingIntent, and FLAG_IMMUTABLE stops the browser from
     * altering the intent.
     */
    private static PendingIntent createShareAction(Context context) {
        Intent shareIntent = new Intent(context, CustomTabsShareReceiver.class);

        return PendingIntent.getBroadcast(context, 0,
                shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // True if some handler of the intent declares both data authorities and data paths.
    private static boolean hasSpecializedHandler(Context context, Intent intent) {
        if (context == null) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> handlers = pm.queryIntentActivities(intent,
                    PackageManager.GET_RESOLVED_FILTER);

            // With no handlers there is nothing specialized, so the answer is false.
            if (handlers.size() == 0) {
                return false;
            }

            for (ResolveInfo resolveInfo : handlers) {
                IntentFilter filter = resolveInfo.filter;
                if (filter == null) continue;
                // A filter counts only if it declares at least one data authority and at least one
                // data path; a filter that matches by scheme alone is skipped.
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0)
                    continue;
                if (resolveInfo.activityInfo == null)
                    continue;
                return true;
            }
        } catch (RuntimeException e) {
            Timber.e("Runtime exception while getting specialized handlers");
            return false;
        }

        return false;
    }

    /**
     * Reports true when findCustomTabsPackage finds a browser; a successful call also fills the
     * package cache for the next lookup.
     */
    public static boolean supportsCustomTabs(Context context) {
        return findCustomTabsPackage(context) != null;
    }

    public static void openUrl(Context context, String url) {
        // A null context or an empty URL makes the call do nothing, and neither branch is reached.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }


        String normalizedUrl = normalizeUrl(url);

        if (supportsCustomTabs(context)) {
            // This second lookup is answered from the cache that supportsCustomTabs just filled.
            String packageName = findCustomTabsPackage(context);

            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .addMenuItem(context.getString(StringRes2.share), createShareAction(context))
                    .enableUrlBarHiding().setCloseButtonIcon(loadShareIcon(context))
                    .setToolbarColor(ThemeAttrUtils.getThemeAttrData(context, AppColors.customTabsColor))
                    .build();

            // Sets the referrer to an android-app URI built from this app's package, so the opened
            // page sees the app as its referrer.
            customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER,
                    Uri.parse(Intent.URI_ANDROID_APP_SCHEME + "//" + context.getPackageName()));

            // Pins the intent to the chosen package so that a different browser does not handle
            // the tab.
            customTabsIntent.intent.setPackage(packageName);

            customTabsIntent.launchUrl(context, Uri.parse(normalizedUrl));
        } else {
            // Without a Custom Tabs browser, the normalized URL opens in the in-app
            // WebViewFragment screen.
            Intent intent = WebViewFragment.createIntent(context, normalizedUrl, null, true);
            context.startActivity(intent);
        }
    }

    public static String normalizeUrl(String url) {
        // Null or empty input is returned unchanged. Otherwise the URL is parsed, and any rewrite
        // keeps the scheme, path and query and replaces only the authority.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri baseUrl = Uri.parse("https://www.app-host.example");

            if ("www.app-host.example".equals(uri.getAuthority())
                    && !uri.getAuthority().equals(baseUrl.getAuthority())) {
                url = uri.buildUpon()
                        .authority(baseUrl.getAuthority())
                        .build().toString();
            }
        }
        return url;
    }

}
