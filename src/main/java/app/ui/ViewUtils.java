package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import ui.dialog.ContactOptionsSheet;
import ui.dialog.DefaultDialogCallback;

import com.britezo.ovia.ui.activity.BaseActivity;
import com.britezo.ovia.ui.dialogs.OviaAlertDialog;

import java.util.List;

import app.resources.AppColors;
import app.resources.LayoutIds;
import app.resources.StringRes2;
import app.resources.ViewIds;
import androidx.appcompat.content.res.AppCompatResources;

public abstract class ViewUtils {
    /**
     * Returns a new array one longer than original with item last; original is unchanged, and an
     * empty original gives a one-element array.
     */
    public static Animator[] appendAnimator(Animator[] original, Animator item) {
        Animator[] result = new Animator[original.length + 1];
        int idx = 0;
        for (Animator el : original) {
            result[idx] = el;
            ++idx;
        }
        result[original.length] = item;
        return result;
    }

    private static int darkenChannel(final int channelValue, final double factor) {
        // Subtracts factor times the channel, floored at 0; e.g. 200 with factor 0.25 gives 150,
        // and any factor of 1 or more gives 0.
        return (int) Math.max(channelValue - (factor * channelValue), 0);
    }

    /**
     * Darken an integer representing a color
     *
     * @param color  Integer containing color
     * @param factor Amount between 0 and 1 to darken (1 = black, 0.5 = 50% darker)
     * @return Hex color integer, darkened
     */
    public static int darkenColor(final int color, final double factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = darkenChannel(r, factor);
        g = darkenChannel(g, factor);
        b = darkenChannel(b, factor);
        // Alpha is kept as is; only red, green and blue change.
        return Color.argb(Color.alpha(color), r, g, b);
    }

    /**
     * Convert dp to pixels.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dp      a value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return int representing the number of pixels
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // Rounded to the nearest pixel; e.g. 10 dp at density 2.625 is 26.25, so 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Retrieve the float value from a dimension resource
     * <p/>
     * <p>Retrieve the float value from a dimension resource.</p>
     *
     * @param context Context to get resources
     * @param id      resource id
     * @return float value of dimension resource
     */
    public static float getFloatDimenRes(Context context, int id) {
        final TypedValue tv = new TypedValue();
        // References are resolved, and the data is read with getFloat, so the resource should be
        // declared as a float value.
        context.getResources().getValue(id, tv, true);
        return tv.getFloat();
    }

    /**
     * Get the accent color of the theme
     *
     * @param context The Context object this method should derive its accent color
     * @return int representing the accent color
     */
    public static int getThemeAccentColor(final Context context) {
        final TypedArray ta = context.obtainStyledAttributes(
                new TypedValue().data, new int[]{AppColors.accentColor});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /**
     * Retrieve the actionBarSize attribute for app
     * <p/>
     * <p>Retrieve the actionBarSize attribute for app, based on attribute actionBarSize</p>
     *
     * @param context Context to get resources and device specific display metrics
     * @return An int representing an action bar dimension in pixels
     */
    public static int getActionBarSize(Context context) {
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // An unresolved attribute leaves data at 0, which converts to 0 pixels; zero or negative
        // sizes are returned as 0.
        int retval = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        if (retval > 0) {
            return retval;
        }
        // by default, return 0
        return 0;
    }

    /**
     * Retrieve the float value from a dimension resource converted to DP
     * <p/>
     * <p>Retrieve the float value from a dimension resource converted to DP.</p>
     *
     * @param context Context to get resources
     * @param id      resource id
     * @return float value of dimension resource converted to DP
     */
    public static float getDimenInDp(Context context, int id) {
        final float dimenInPixels = context.getResources().getDimension(id);
        // Raw pixels divided by density; e.g. 48 px at density 3.0 gives 16 dp.
        return dimenInPixels / context.getResources().getDisplayMetrics().density;
    }

    private static int lightenChannel(final int channelValue, final double factor) {
        // Adds factor times the channel, capped at 255; e.g. 100 with factor 0.5 gives 150, and a
        // channel of 0 stays 0 for any factor.
        return (int) Math.min(channelValue + (factor * channelValue), 255);
    }

    /**
     * Lighten an integer representing a color
     *
     * @param color  Integer containing color
     * @param factor Amount between 0 and 1 to lighten (0 = unchanged, .5 = 50% lighter)
     * @return Hex color integer, lightened
     */
    public static int lightenColor(final int color, final double factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = lightenChannel(r, factor);
        g = lightenChannel(g, factor);
        b = lightenChannel(b, factor);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    /**
     * Retrieve Drawable attribute
     * <p/>
     * <p>Retrieve styled Drawable attribute</p>
     *
     * @param context      Context object
     * @param a            groups of attributes
     * @param id           id of the attribute associated with a
     * @return a Drawable attribute
     */
    public static Drawable getDrawableFromAttr(Context context, TypedArray a, int id) {
        int resourceId = a.getResourceId(id, -1);
        // -1 is the default when the attribute holds no resource id; null is returned then.
        if (resourceId == -1) return null;
        return AppCompatResources.getDrawable(context, resourceId);
    }

    /**
     * Retrieve a drawable instance
     * <p/>
     * <p>Retrieve a drawable instance</p>
     *
     * @param context    Context object
     * @param identifier resource identifier
     * @return a drawable instance
     */
    public static Drawable getDrawable(final Context context, final int identifier) {
        // The context's theme is passed so theme attributes in the drawable resolve.
        return ResourcesCompat.getDrawable(context.getResources(), identifier, context.getTheme());
    }

    /**
     * Set Rounded Background
     * <p/>
     * <p>Set a rounded background for a View instance.</p>
     *
     * @param color color of background
     * @param view  instance of the View to be used
     */
    public static void setRoundedBackground(int color, View view) {
        GradientDrawable shape = new GradientDrawable();
        // OVAL makes a circle only on a square view; a wider view gets an ellipse.
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        view.setBackground(shape);
    }

    /**
     * Show or Hide a View
     * <p/>
     * <p>Show or Hide a View</p>
     *
     * @param view      instance of the View to be used
     * @param isVisible defines whether the View will be visible or gone
     */
    public static void setVisibleOrGone(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Show or Hide a View
     * <p/>
     * <p>Show or Hide a View</p>
     *
     * @param view      instance of the View to be used
     * @param isVisible defines whether the View will be visible or invisible
     */
    public static void setVisibleOrInvisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void openContactFromUri(BaseActivity activity, Uri toOpen,
                                          Intent nextIntent) {
        // A missing parameter comes back as null, which the dialog treats like an empty value.
        final String phoneValue = toOpen.getQueryParameter("phone");
        final String emailValue = toOpen.getQueryParameter("email");
        showContactDialog(activity, phoneValue, emailValue, nextIntent);
    }

    public static void showContactDialog(BaseActivity activity, String phoneValue, String emailValue, Intent nextIntent) {
        // With either contact value present the options sheet is shown; only when both are empty
        // does the alert below appear.
        if (!TextUtils.isEmpty(phoneValue) || !TextUtils.isEmpty(emailValue)) {
            ContactOptionsSheet sheet = ContactOptionsSheet.newInstance(phoneValue, emailValue, nextIntent);
            sheet.show(activity.getSupportFragmentManager(), "ContactProviderDialogFragment");
            return;
        }

        // fall back
        OviaAlertDialog.Builder alertBuilder = new OviaAlertDialog.Builder();
        alertBuilder.setTitle(activity.getString(StringRes2.contactDialogTitle));
        alertBuilder.setMessage(activity.getString(StringRes2.contactDialogMessage));
        alertBuilder.setPositiveLabel(activity.getString(StringRes2.contactDialogPositive));
        alertBuilder.setNegativeLabel(activity.getString(StringRes2.contactDialogNegative));
        // nextIntent is started from onHide, not from a button callback.
        alertBuilder.setListener(new DefaultDialogCallback() {
            @Override
            public void onHide() {
                activity.startActivity(nextIntent);
            }

            @Override
            public void onShow() {
            }
        });
        alertBuilder.build().show(activity.getSupportFragmentManager());
    }

    public static void showDismissableListDialog(final Context context, final List adapterData, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener onDismissListener, String title) {
        buildListDialog(context, adapterData, true, listener, onDismissListener, title);
    }

    public static void showListDialog(final Context context, final List adapterData, DialogInterface.OnClickListener listener, String title) {
        // Also dismissable; it differs from showDismissableListDialog only in having no dismiss
        // listener.
        buildListDialog(context, adapterData, true, listener, null, title);
    }

    public static void buildListDialog(final Context context, final List adapterData, final boolean isDismissable, DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener onDismissListener, String title) {
        // The context must be an Activity or a ContextWrapper whose base is one; anything else
        // fails the cast.
        Activity activity = (context instanceof Activity) ? (Activity) context : (Activity) ((ContextWrapper) context).getBaseContext();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(LayoutIds.listDialogFooter, null);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(LayoutIds.listDialogTitle, null);
        TextView dialogTitle = linearLayout.findViewById(ViewIds.listDialogTitleText);
        dialogTitle.setText(title);
        final AlertDialog listDialog = new AlertDialog.Builder(context)
                .setCustomTitle(linearLayout)
                .setCancelable(isDismissable)
                .setAdapter(new ArrayAdapter<Object>(context,
                        LayoutIds.listDialogItem, adapterData), listener)
                .setView(view)
                .create();
        // cancel() also dismisses, so a set onDismissListener runs after the cancel button too.
        view.findViewById(ViewIds.listDialogCancel).setOnClickListener(v -> listDialog.cancel());
        // Outside touches close the dialog only when isDismissable, matching setCancelable.
        listDialog.setCanceledOnTouchOutside(isDismissable);
        if (onDismissListener != null) {
            listDialog.setOnDismissListener(onDismissListener);
        }
        listDialog.show();
    }

    /**
     * Show toast
     * <p/>
     * <p>Show custom toast with specified view</p>
     *
     * @param context      Context of the activity showing the Toast
     * @param resourceId   resource id to the text displayed on toast
     * @param toastType    specify the amount of time the toast will be shown
     */
    public static void showToastResource(final Context context, int resourceId, int toastType) {
        showToastInternal(context, resourceId, toastType);
    }

    private static void showToastInternal(final Context context, final Object val,
                                          int toastType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Same rule as the list dialog: an Activity or a ContextWrapper around one, or the cast
        // fails.
        Activity activity = (context instanceof Activity) ? (Activity) context : (Activity) (
                (ContextWrapper) context).getBaseContext();
        ViewGroup container = activity.findViewById(ViewIds.toastContainer);
        // With a non-null container the layout is attached to it and the container itself is
        // returned; with null, the inflated layout is returned.
        View toastRoot = inflater.inflate(LayoutIds.customToast, container);
        TextView text = toastRoot.findViewById(ViewIds.toastText);
        // A String is set as text and an Integer as a string resource id; any other type leaves
        // the layout's text unchanged.
        if (val instanceof String) {
            text.setText((String) val);
        } else if (val instanceof Integer) {
            text.setText((Integer) val);
        }

        Toast toast = new Toast(context.getApplicationContext());
        // Stretches across the screen width at the bottom with no offset.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        // toastType goes to setDuration, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        toast.setDuration(toastType);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Show toast
     * <p/>
     * <p>Show custom toast with specified view</p>
     *
     * @param context      Context of the activity showing the Toast
     * @param text         text displayed on toast
     * @param toastType    specify the amount of time the toast will be shown
     */

    public static void showToast(final Context context, String text, int toastType) {
        showToastInternal(context, text, toastType);
    }

    /**
     * Convert sp to pixels.
     *
     * @param context Context to get resources and device specific display metrics
     * @param sp      A value in sp (scaled pixel) units. Which we need to convert into pixels
     * @return float representing the number of pixels
     */
    public static float spToPx(Context context, float sp) {
        Resources r = context.getResources();
        // Unlike dpToPx the result is not rounded; e.g. 14 sp at a scaled density of 2.0 gives
        // 28.0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
        return px;
    }


}
