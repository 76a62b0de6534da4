package com.britezo.polonium.ui.untils;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Small view helpers of the legacy screens: toasts and number picker colours.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static void showToast(Context context, String message, int duration) {
        if (context != null) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void showToast(Context context, int messageResId, int duration) {
        if (context != null) {
            Toast.makeText(context, messageResId, duration).show();
        }
    }

    /**
     * Shows a message to the user; a blank message shows nothing.
     */
    public static void showMessage(Context context, String message, int duration) {
        if (message != null && !message.trim().isEmpty()) {
            showToast(context, message, duration);
        }
    }

    /**
     * Colours the wheel text of a NumberPicker: the selected value (its EditText child) and the
     * values drawn above and below it.
     */
    public static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numberPicker.setTextColor(color);
        } else {
            try {
                Field wheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                wheelPaintField.setAccessible(true);
                ((Paint) wheelPaintField.get(numberPicker)).setColor(color);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // The wheel paint is not reachable on this device; only the selected value is coloured.
            }
        }
        for (int i = 0; i < numberPicker.getChildCount(); i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        numberPicker.invalidate();
    }
}
