/*
 * Wraps an inflated form layout whose root is a FrameLayout and exposes its child views as typed
 * final fields. inflate builds the tree and hands it to bind, or callers pass an existing tree to
 * bind directly. bind looks up each child by id in a fixed order, casts it, and wraps two included
 * sections in their own bindings. It reaches the private constructor only after all twelve lookups
 * have returned a view; otherwise it throws, naming the first id that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.britezo.ovia.ui.view.ValidatedTextInputLayout;

import app.includes.ErrorBinding;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FrameFormBinding implements ViewBinding {
  /**
   * Reached only through getRoot; bind fills it by casting the root view, so a root of any other
   * class fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final ValidatedTextInputLayout firstNameLayout;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final ValidatedTextInputLayout secondLayout;

  /**
   * A nested binding, not a view: it wraps the child found by ViewIds.errorLayout, and that
   * section's widgets are reached through it.
   */
  @NonNull
  public final ErrorBinding includedSection;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextInputEditText thirdInput;

  @NonNull
  public final ValidatedTextInputLayout thirdLayout;

  /**
   * Wraps the child found by ViewIds.optionsContainer; LinearRowBinding.bind casts that child, so
   * it must be a LinearLayout.
   */
  @NonNull
  public final LinearRowBinding footerSection;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Private, so bind is the only caller.
   */
  private FrameFormBinding(@NonNull FrameLayout root, @NonNull ScrollView scrollView,
      @NonNull TextInputEditText firstNameInput,
      @NonNull ValidatedTextInputLayout firstNameLayout,
      @NonNull LinearLayout detailsContainer, @NonNull TextInputEditText secondInput,
      @NonNull ValidatedTextInputLayout secondLayout, @NonNull ErrorBinding includedSection,
      @NonNull TextView titleText, @NonNull TextInputEditText thirdInput,
      @NonNull ValidatedTextInputLayout thirdLayout, @NonNull LinearRowBinding footerSection,
      @NonNull MaterialButton submitButton) {
    this.root = root;
    this.scrollView = scrollView;
    this.firstNameInput = firstNameInput;
    this.firstNameLayout = firstNameLayout;
    this.detailsContainer = detailsContainer;
    this.secondInput = secondInput;
    this.secondLayout = secondLayout;
    this.includedSection = includedSection;
    this.titleText = titleText;
    this.thirdInput = thirdInput;
    this.thirdLayout = thirdLayout;
    this.footerSection = footerSection;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static FrameFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout's own root rather than parent, while parent
    // still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(LayoutIds.layoutFrameForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameFormBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing and reports its id below.
    int id;
    missingId: {
      id = ViewIds.scrollView;
      // findChildViewById searches only below rootView and skips rootView itself, so the root's
      // own id never satisfies a lookup. A child of the wrong class fails this cast with
      // ClassCastException rather than the missing-view error.
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.firstNameInput;
      TextInputEditText firstNameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = ViewIds.firstNameLayout;
      ValidatedTextInputLayout firstNameLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = ViewIds.detailsContainer;
      LinearLayout detailsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = ViewIds.secondInput;
      TextInputEditText secondInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.secondLayout;
      ValidatedTextInputLayout secondLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIds.errorLayout;
      View includedSection = ViewBindings.findChildViewById(rootView, id);
      if (includedSection == null) {
        break missingId;
      }
      ErrorBinding binding_includedSection = ErrorBinding.bind(includedSection);

      // The field and the id differ in name: ViewIds.formTitleText fills titleText.
      id = ViewIds.formTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.thirdInput;
      TextInputEditText thirdInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = ViewIds.thirdLayout;
      ValidatedTextInputLayout thirdLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      // FrameSettingsBinding reads this same id as a plain LinearLayout field.
      id = ViewIds.optionsContainer;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      LinearRowBinding binding_footerSection = LinearRowBinding.bind(footerSection);

      id = ViewIds.submitButton;
      MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a wrong root class is reported
      // after the lookups, not before.
      return new FrameFormBinding((FrameLayout) rootView, scrollView, firstNameInput,
          firstNameLayout, detailsContainer, secondInput, secondLayout, binding_includedSection,
          titleText, thirdInput, thirdLayout, binding_footerSection, submitButton);
    }
    // id still holds the last id tried, which is the missing one. For example, if both scrollView
    // and submitButton are absent, only the scrollView name appears, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
