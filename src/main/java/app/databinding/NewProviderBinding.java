/*
 * Binds the new-provider layout, whose root must be a LinearLayout, to typed fields: inflate
 * builds the view and passes it to bind, which looks up each required child by id and fails with
 * the id's resource name if any is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for the new-provider ZIP code screen: the postal code field and the search button below
 * it.
 */
public final class NewProviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextInputLayout postalCodeLayout;

  @NonNull
  public final TextInputEditText postalCodeInput;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final MaterialButton searchButton;

  private NewProviderBinding(@NonNull LinearLayout root, @NonNull TextInputLayout postalCodeLayout,
      @NonNull TextInputEditText postalCodeInput, @NonNull LinearLayout searchContainer,
      @NonNull MaterialButton searchButton) {
    this.root = root;
    this.postalCodeLayout = postalCodeLayout;
    this.postalCodeInput = postalCodeInput;
    this.searchContainer = searchContainer;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the returned root is always this layout's own
    // view; attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.new_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewProviderBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a failed lookup it names the first missing view.
    int id = R.id.postal_code_layout;
    TextInputLayout postalCodeLayout = ViewBindings.findChildViewById(rootView, id);
    if (postalCodeLayout != null) {
      id = R.id.postal_code_input;
      TextInputEditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeInput != null) {
        id = R.id.search_container;
        LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
        if (searchContainer != null) {
          id = R.id.search_button;
          MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
          if (searchButton != null) {
            // The cast throws if the root view is not a LinearLayout.
            return new NewProviderBinding((LinearLayout) rootView, postalCodeLayout,
                postalCodeInput, searchContainer, searchButton);
          }
        }
      }
    }
    // Only reached when a lookup returned null; for example, a layout without search_button ends
    // here naming that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
