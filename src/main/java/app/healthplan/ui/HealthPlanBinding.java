/*
 * Links one layout to typed references for its FrameLayout root, a ConstraintLayout, three
 * MaterialButtons and a LinearLayout. inflate inflates the layout detached, attaches it to the
 * parent if asked, and then calls bind. bind looks up each required child by id in a fixed order
 * and throws at the first one that is missing. Only bind constructs instances, so every field is
 * non-null once an instance exists.
 */
package app.healthplan.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.dordevan.healthplan.HealthPlanIds;
import com.dordevan.healthplan.HealthPlanLayouts;

import androidx.viewbinding.ViewBindings;

/** View binding for a layout with a FrameLayout root. */
public final class HealthPlanBinding implements ViewBinding {
    /**
     * Is returned by getRoot and is typed as FrameLayout because bind casts the passed root to
     * that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final MaterialButton thirdButton;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Is private, so instances come only from bind, after each view has been found.
     */
    private HealthPlanBinding(
            @NonNull FrameLayout rootView,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull MaterialButton firstButton,
            @NonNull MaterialButton secondButton,
            @NonNull MaterialButton thirdButton,
            @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.constraintLayout = constraintLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.linearLayout = linearLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the layout parameters still come from the parent;
        // when attachToParent is true, the parent must be non-null, or addView throws.
        View root = inflater.inflate(HealthPlanLayouts.layoutRef, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthPlanBinding bind(@NonNull View rootView) {
        // The single id variable is reassigned before each lookup, so the error message names the
        // id that was missing.
        int id;
        id = HealthPlanIds.constraintLayoutId;
        // Searches the root's descendants for the id and returns null when no such view exists.
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout == null) {
            // Reports a missing view as a NullPointerException that carries the resource name of
            // that id.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = HealthPlanIds.firstButtonId;
        MaterialButton firstButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (firstButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = HealthPlanIds.secondButtonId;
        MaterialButton secondButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (secondButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = HealthPlanIds.thirdButtonId;
        MaterialButton thirdButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (thirdButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        id = HealthPlanIds.linearLayoutId;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (linearLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Casts the root to FrameLayout, so passing a view with any other root type throws
        // ClassCastException.
        return new HealthPlanBinding((FrameLayout) rootView, constraintLayout, firstButton, secondButton, thirdButton, linearLayout);
    }
}
