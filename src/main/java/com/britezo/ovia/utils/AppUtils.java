/*
 * Static helpers for an Android app: unit conversions between stored grams or millimeters and
 * imperial or metric display values, height and weight formatting, app launching with store-page
 * fallbacks, keyboard control, and view screenshots saved for sharing. The capture path runs
 * captureViewToUri. That method falls back to drawViewToBitmap when the drawing cache is empty,
 * then hands the bitmap to saveBitmapForSharing, which names its folder with getAppLabel and
 * returns a FileProvider Uri. recordSimCountry writes the country code that isUsUser later reads
 * from the same preferences.
 */
package com.britezo.ovia.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dordevan.branding.theme.views.NamedValue;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.model.enums.units.Units;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import com.squareup.phrase.Phrase;

import kotlinx.collections.immutable.ExtensionsKt;
import kotlinx.collections.immutable.PersistentList;

import app.resources.AppDefaults;
import app.resources.AttrIds;
import app.resources.PluralStrings;
import app.resources.StringRes2;

import timber.log.Timber;

public abstract class AppUtils {

    /**
     * Stores the SIM's country code, or for non-CDMA phones the network's code when the SIM has
     * none; both paths record the method as "SIM". Nothing is written when neither is available,
     * and any exception is swallowed, so callers cannot tell whether a code was saved.
     */
    public static void recordSimCountry(Context context, AppPreferences prefs) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return;
            }
            String simCountry = tm.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountry)) {
                prefs.setUserCountryCode(simCountry);
                prefs.setCountryCodeMethod("SIM");
                return;
            }
            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (!TextUtils.isEmpty(networkCountry)) {
                    prefs.setUserCountryCode(networkCountry);
                    prefs.setCountryCodeMethod("SIM");
                }
            }
        } catch (Exception ignored) {
            // noop
        }
    }

    /**
     * True only when the package has a launch intent, so an installed app without a launcher entry
     * counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        return (intent != null);
    }

    /**
     * Opens the installed app, or its store page when it is not installed. A null activity does
     * nothing.
     */
    public static void openApp(Activity activity, String packageName) {
        if (activity == null) return;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // With no launch intent, go to the store app's details page; if no activity handles
            // that scheme, the catch retries with the web store page.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Converts stored millimeters to the display unit: inches for IMPERIAL (254 mm gives 10),
     * centimeters for METRIC (254 mm gives 25.4). Any other unit yields -1.
     */
    public static float millimetersToUnit(float millimeters, Units units) {
        float value;
        switch (units) {
            case IMPERIAL:
                // 1 inch = 25.4 mm
                value = millimeters / 25.4f;
                break;
            case METRIC:
                // 1 centimeter = 10 millimeters
                value = millimeters / 10f;
                break;
            default:
                value = -1f;
                break;
        }
        return value;
    }

    /**
     * An ImageView returns its drawable's bitmap directly. Any other view is laid out at its
     * layout-param width and height, then drawn onto a new ARGB_8888 bitmap sized to its current
     * width and height.
     */
    private static Bitmap drawViewToBitmap(View view) {
        if (view instanceof ImageView) {
            BitmapDrawable bd = (BitmapDrawable) ((ImageView) view).getDrawable();
            return bd.getBitmap();
        }
        Bitmap returnedBitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(0, 0,
                view.getLayoutParams().width, //left, top, right, bottom
                view.getLayoutParams().height);

        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Inverse of millimetersToUnit: 10 inches gives 254 mm, and 25.4 cm gives 254 mm. Other units
     * give -1.
     */
    public static float unitToMillimeters(float unitValue, Units units) {
        float cmValue;
        switch (units) {
            case IMPERIAL:
                // 1 inch = 25.4 mm
                cmValue = unitValue * 25.4f;
                break;
            case METRIC:
                // 1 centimeter = 10 millimeters
                cmValue = unitValue * 10f;
                break;
            default:
                cmValue = -1f;
                break;
        }
        return cmValue;
    }

    /**
     * Coerces loosely typed values to an Integer. Null gives 0, and so does any type other than
     * Double, Integer or Boolean, such as a Long or String. A Double is truncated toward zero, so
     * 3.9 gives 3 and -3.9 gives -3; true gives 1.
     */
    public static Integer asInteger(Object value) {
        if (value == null) {
            return 0;
        }

        if (value instanceof Double) {
            return ((Double) value).intValue();
        }

        if (value instanceof Integer) {
            return (Integer) value;
        }

        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }

        return 0;
    }

    /**
     * Converts stored grams to pounds for IMPERIAL (907.18 g is about 2) or kilograms for METRIC
     * (1500 g gives 1.5). Other units yield -1.
     */
    public static float gramsToUnit(float grams, Units units) {
        float value;
        switch (units) {
            case IMPERIAL:
                // 1 lb = 453.59238 grams
                value = grams / 453.59238f;
                break;
            case METRIC:
                // 1 kilogram = 1000 grams
                value = grams / 1000f;
                break;
            default:
                value = -1f;
                break;
        }
        return value;
    }

    /**
     * Converts a display weight back to grams. IMPERIAL builds a BigDecimal from the product's
     * string form and rounds half-up to one decimal, so 2 lb gives 907.2. METRIC rounds to whole
     * grams, so 1.5 gives 1500. Other units fall through to -1.
     */
    public static float unitToGrams(float unitValue, Units units) {
        switch (units) {
            case IMPERIAL:
                // 1 lb = 453.59238 grams
                return new BigDecimal(Float.toString(unitValue * 453.59238f))
                        .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            case METRIC:
                // 1 kg = 1000 grams
                return Math.round(unitValue * 1000);
        }
        return -1f;
    }

    /**
     * Rounds a display weight to an integer. IMPERIAL multiplies by 16, so 2.5 gives 40; METRIC
     * multiplies by 1000, so 2.5 gives 2500. Other units give -1.
     */
    public static int unitToRoundedWeight(float unitValue, Units units) {
        switch (units) {
            case IMPERIAL:
                return Math.round(unitValue * 16);
            case METRIC:
                return Math.round(unitValue * 1000);
        }
        return -1;
    }

    /**
     * Encodes the string's bytes in the platform default charset; NO_WRAP keeps the output on one
     * line, so "abc" gives "YWJj".
     */
    public static String base64Encode(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Resolves the application label through its string resource; saveBitmapForSharing uses it as
     * the folder name.
     */
    public static String getAppLabel(Context context) {
        return context.getString(context.getApplicationInfo().labelRes);
    }

    /**
     * Joins the values with commas and no spaces: 1, 2, 3 gives "1,2,3", and no arguments gives an
     * empty string.
     */
    public static String joinInts(int... ids) {
        boolean first = true;
        StringBuilder stringBuilder = new StringBuilder();
        for (int id : ids) {
            if (!first) {
                stringBuilder.append(",");
            } else {
                first = false;
            }
            stringBuilder.append(id);
        }
        return stringBuilder.toString();
    }

    /**
     * IMPERIAL treats the value as total inches and splits it into feet and the remainder. METRIC
     * appends the float as is, so 170 shows as "170.0", followed by a centimeter postfix. Any
     * other unit returns an empty string.
     */
    public static String formatHeight(Resources resources, float heightValue, Units units) {
        StringBuilder sb = new StringBuilder();
        switch (units) {
            case IMPERIAL:
                // The cast binds before the division, so 70.9 becomes 70 and 70 / 12 gives 5 feet.
                // The next line leaves 10 inches, which also picks the plural form.
                int feet = (int) heightValue / 12;
                int inches = (int) (heightValue - (12 * feet));
                sb.append(feet).append(" ").append(resources.getString(units.getHeightIntegerPostfixResId()));
                sb.append(" ").append(inches)
                        .append(" ")
                        .append(resources.getQuantityString(PluralStrings.inches, inches, inches));
                break;
            case METRIC:
                sb.append(heightValue).append(" ")
                        .append(resources.getString(StringRes2.centimetersPostfix));
                break;
        }
        return sb.toString();
    }

    /**
     * Pairs each title from attrIdThird with the entry at the same index in attrIdFourth. The loop
     * runs over the values, so the titles array needs at least as many entries.
     */
    public static PersistentList createLabelList(Resources resources) {
        String[] values = resources.getStringArray(AttrIds.attrIdFourth);
        String[] titles = resources.getStringArray(AttrIds.attrIdThird);
        List<NamedValue> optionsList = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            optionsList.add(new NamedValue(titles[i], values[i]));
        }
        return ExtensionsKt.toPersistentList(optionsList);
    }

    /**
     * The state dropdown items: each state name with its abbreviation as the value, paired by index.
     */
    public static PersistentList<NamedValue> getStateDropdownItems(Resources resources) {
        String[] values = resources.getStringArray(AttrIds.stateAbbreviations);
        String[] titles = resources.getStringArray(AttrIds.stateNames);
        List<NamedValue> optionsList = new ArrayList<>();
        // The loop runs over the abbreviations, so the names array needs at least as many entries.
        for (int i = 0; i < values.length; i++) {
            optionsList.add(new NamedValue(titles[i], values[i]));
        }
        return ExtensionsKt.toPersistentList(optionsList);
    }

    /**
     * Returns a shareable content Uri for a JPEG of the view, or null when the view is null, no
     * bitmap can be produced, or saving fails.
     */
    public static Uri captureViewToUri(View view) {
        if (view == null) {
            return null;
        }

        // A background that is not a ColorDrawable also counts as transparent here. Such views get
        // a white background, which stays set after the capture, because the output is JPEG with
        // no alpha channel.
        Drawable background = view.getBackground();
        int color = background instanceof ColorDrawable
                ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;

        if (color == Color.TRANSPARENT) {
            view.setBackgroundColor(Color.WHITE);
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap shotBitmap = view.getDrawingCache();

        if (shotBitmap == null) {
            shotBitmap = drawViewToBitmap(view);
        }

        if (shotBitmap == null) {
            return null;
        }

        // Extracting at the bitmap's own width and height needs no scaling or cropping. Disabling
        // the cache on the next line can release the cache bitmap, so this extraction must come
        // first.
        Bitmap image = ThumbnailUtils.extractThumbnail(shotBitmap, shotBitmap.getWidth(), shotBitmap.getHeight());
        view.setDrawingCacheEnabled(false);
        return saveBitmapForSharing(view.getContext(), image);
    }

    /**
     * The #.## pattern keeps at most two decimals and drops trailing zeros: 2.456 gives "2.46",
     * and 3.0 gives "3". The unit's weight postfix follows after a space.
     */
    public static String formatWeight(Resources resources, float weightValue, Units units) {
        return new DecimalFormat("#.##").format(weightValue)
                + " " + resources.getString(units.getWeightIntegerPostfixResId());
    }

    /**
     * Uses the currently focused view. With no focus nothing happens, because hideKeyboardFrom
     * checks both the view and its window token.
     */
    public static void hideKeyboard(Activity activity) {
            hideKeyboardFrom(activity, activity.getCurrentFocus());
    }

    public static void hideKeyboardFrom(Activity activity, View view) {
        InputMethodManager imm = ContextCompat.getSystemService(activity, InputMethodManager.class);
        if (imm != null && view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * When AppDefaults.defaultFlagC is set, the result is always false. Otherwise it is true only
     * for a stored country code of "us" in any letter case, and a null code gives false.
     */
    public static boolean isUsUser(AppPreferences preferences) {
        if (AppDefaults.defaultFlagC) {
            return false;
        }
        return "us".equalsIgnoreCase(preferences.getUserCountryCode());
    }

    /**
     * True when every bit of the required mask is set. Current 0b0111 with required 0b0101 gives
     * true, and required 0b1000 gives false; a required mask of 0 always gives true.
     */
    public static boolean hasFlags(int currentPermissions, int requiredPermissions) {
        return (currentPermissions & requiredPermissions) == requiredPermissions;
    }

    /**
     * Looks for an exact package-name match among the installed applications. A match is launched,
     * or sent to the store page when it has no launch intent or no activity accepts it. No match
     * goes straight to the store page.
     */
    public static void openInstalledApp(Context activityContext, String packageName) {
        List<ApplicationInfo> packages = activityContext.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : packages) {
            if (info != null && info.packageName.equals(packageName)) {
                try {
                    Intent launchIntent = activityContext.getPackageManager().
                            getLaunchIntentForPackage(packageName);
                    if (launchIntent == null) {
                        openMarketPage(activityContext, packageName);
                        return;
                    }
                    activityContext.startActivity(launchIntent);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    openMarketPage(activityContext, packageName);
                }
                return;

            }
        }
        openMarketPage(activityContext, packageName);
    }

    /**
     * Fills the path and second_path placeholders of the URL template and opens the result through
     * UriUtils.openUrl.
     */
    public static void openPaths(Context context, String path, String secondPath) {
        UriUtils.openUrl(context,
                Phrase.from(context, StringRes2.pathsUrlTemplate)
                        .put("path", path)
                        .put("second_path", secondPath)
                        .format().toString());
    }

    public static void openMarketPage(Context activityContext, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            if (!(activityContext instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; the web fallback below copies the same flags.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activityContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException activityException) {
            activityContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(goToMarket.getFlags()));
        }
    }

    /**
     * Keeps only digits and dots: "$1,234.50" gives "1234.50", and every dot present is kept.
     */
    public static String stripNonNumeric(String s) {
        return s.replaceAll("[^\\d.]", "");
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after the app label, under the
     * app's external pictures directory, and returns a FileProvider content Uri. Returns null when
     * the folder cannot be listed or writing throws IOException.
     */
    public static Uri saveBitmapForSharing(Context context, Bitmap shotBitmap) {
        final File outputDirectory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), getAppLabel(context));
        if (!outputDirectory.exists()) { //if the folder does not exists
            outputDirectory.mkdir(); //then create it
        }

        if (outputDirectory.listFiles() == null) { // if the folder cannot be listed
            return null;
        }
        //clear any files already inside the folder
        for (final File file : outputDirectory.listFiles()) {
            // Earlier captures are deleted, so each call replaces what the folder held before.
            file.delete();
        }
        //outputFile is the file in which the screenshot will be stored
        final File outputFile = new File(outputDirectory, String.format("%s.jpg", System.currentTimeMillis()));
        // The file is named after the current time in milliseconds. Sentry's file instrumentation
        // wraps the stream, and try-with-resources closes it before the Uri is built.
        try (FileOutputStream outputStream =
                     SentryFileOutputStream.Factory.create(new FileOutputStream(outputFile), outputFile)) {
            //write the screenshot to the file outputFile
            shotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            Timber.w(e);
            return null;
        }

        return FileProvider.getUriForFile(
                context, FileStorageUtils.getFileProviderAuthority(context), outputFile);
    }

    /**
     * Requests focus at once, then posts the show request to the view's queue 200 ms later.
     * Nothing happens when no input method service is available.
     */
    public static void showKeyboardDelayed(Context context, EditText editText) {
        InputMethodManager imm = ContextCompat.getSystemService(context, InputMethodManager.class);
        if (imm != null) {
            editText.requestFocus();
            editText.postDelayed(() -> imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT), 200);
        }
    }

}
