/*
 * Wraps an inflated doctor-and-provider form layout, exposing its scroll area, progress indicator,
 * and the name, state, hospital, email and phone inputs as typed fields. The three-argument
 * inflate inflates the layout and passes the root to bind. bind looks up the eleven children in a
 * fixed order and throws naming the first id it cannot find. There is no one-argument inflate
 * here, so callers pass a parent, which may be null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britezo.ovia.R;
import com.britezo.ovia.ui.view.ValidatedTextInputLayout;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the doctor and provider form (fragment_doctor_provider), with a FrameLayout
 * root. After bind succeeds, every field is non-null.
 */
public final class FragmentDoctorProviderBinding implements ViewBinding {
  /**
   * The layout's top view, returned through getRoot.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ScrollView contentView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextInputEditText nameField;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final MaterialAutoCompleteTextView stateField;

  @NonNull
  public final TextInputLayout hospitalLayout;

  @NonNull
  public final TextInputEditText hospitalField;

  /**
   * Typed as ValidatedTextInputLayout rather than the plain TextInputLayout used for state and
   * hospital, so the lookup fails with ClassCastException if the layout puts a different class
   * under this id.
   */
  @NonNull
  public final ValidatedTextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final ValidatedTextInputLayout phoneLayout;

  @NonNull
  public final TextInputEditText phoneField;

  /**
   * Private, so instances come only from bind once all eleven views are found.
   */
  private FragmentDoctorProviderBinding(@NonNull FrameLayout root, @NonNull ScrollView contentView,
      @NonNull ProgressBar progressView, @NonNull TextInputEditText nameField,
      @NonNull TextInputLayout stateLayout, @NonNull MaterialAutoCompleteTextView stateField,
      @NonNull TextInputLayout hospitalLayout, @NonNull TextInputEditText hospitalField,
      @NonNull ValidatedTextInputLayout emailLayout, @NonNull TextInputEditText emailField,
      @NonNull ValidatedTextInputLayout phoneLayout, @NonNull TextInputEditText phoneField) {
    this.root = root;
    this.contentView = contentView;
    this.progressView = progressView;
    this.nameField = nameField;
    this.stateLayout = stateLayout;
    this.stateField = stateField;
    this.hospitalLayout = hospitalLayout;
    this.hospitalField = hospitalField;
    this.emailLayout = emailLayout;
    this.emailField = emailField;
    this.phoneLayout = phoneLayout;
    this.phoneField = phoneField;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDoctorProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that bind gets the layout's root; the parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_doctor_provider, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoctorProviderBinding bind(@NonNull View rootView) {
    // The first missing view in this lookup order is the one named in the exception.
    int id;
    // A miss breaks to the throw below with id still naming the missing view.
    missingId: {
      id = R.id.content_view;
      ScrollView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      id = R.id.name_field;
      TextInputEditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }
      id = R.id.state_layout;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }
      // The state input is separate from stateLayout; both ids are required, and the layout is
      // checked first.
      id = R.id.state_field;
      MaterialAutoCompleteTextView stateField = ViewBindings.findChildViewById(rootView, id);
      if (stateField == null) {
        break missingId;
      }
      id = R.id.hospital_layout;
      TextInputLayout hospitalLayout = ViewBindings.findChildViewById(rootView, id);
      if (hospitalLayout == null) {
        break missingId;
      }
      id = R.id.hospital_field;
      TextInputEditText hospitalField = ViewBindings.findChildViewById(rootView, id);
      if (hospitalField == null) {
        break missingId;
      }
      id = R.id.email_layout;
      ValidatedTextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }
      id = R.id.email_field;
      TextInputEditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }
      id = R.id.phone_layout;
      ValidatedTextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }
      id = R.id.phone_field;
      TextInputEditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded; rootView must be a FrameLayout for this cast.
      return new FragmentDoctorProviderBinding((FrameLayout) rootView, contentView, progressView,
          nameField, stateLayout, stateField, hospitalLayout, hospitalField, emailLayout,
          emailField, phoneLayout, phoneField);
    }
    // Example: if phone_layout is absent while everything before it exists, id is
    // R.id.phone_layout here, so the message names it and phone_field is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
