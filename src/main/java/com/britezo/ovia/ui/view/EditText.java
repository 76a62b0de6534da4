/*
 * Text field that lets a registered listener decide whether a back press is consumed while the
 * field is attached. On attach it adds a back callback to the view tree's dispatcher, tied to the
 * tree's lifecycle owner, and on detach it removes it, so each attach starts with a new, enabled
 * callback. The constructor wraps the context in a Material theme overlay before the framework
 * reads the attributes.
 */
package com.britezo.ovia.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.ViewTreeOnBackPressedDispatcherOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import app.resources.StyleIds;

@SuppressLint("AppCompatCustomView")
public class EditText extends android.widget.EditText {

    private KeyboardDismissListener dismissListener;
    private OnBackPressedCallback backCallback;

    public interface KeyboardDismissListener {
        boolean interceptDismiss();
    }

    public EditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OnBackPressedDispatcherOwner dispatcherOwner = ViewTreeOnBackPressedDispatcherOwner.get(this);
        final LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);

        // Without either owner no callback is added, and back presses pass the field by untouched.
        if (dispatcherOwner != null && lifecycleOwner != null) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    // A listener returning true consumes the press and leaves the callback
                    // enabled.
                    if (getDismissListener(EditText.this) == null
                        || !getDismissListener(EditText.this).interceptDismiss()) {
                        // If interceptDismiss returns false, manually disable the callback and pass
                        // the event down the line
                        setEnabled(false);
                        // With this callback now disabled, dispatching again hands the press to
                        // the next enabled callback. It stays disabled until the next attach.
                        dispatcherOwner.getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            };

            dispatcherOwner.getOnBackPressedDispatcher().addCallback(lifecycleOwner, backCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (backCallback != null) {
            backCallback.remove();
            // Clearing the field keeps a later detach from removing the callback again.
            backCallback = null;
        }
        super.onDetachedFromWindow();
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        // The overlay has to be applied to the context here, since the superclass reads theme
        // attributes during construction.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyle, StyleIds.editTextThemeOverlay), attrs, defStyle);
    }

    public void setOnKeyboardDismissListener(KeyboardDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    static KeyboardDismissListener getDismissListener(EditText editText) {
        return editText.dismissListener;
    }
}
