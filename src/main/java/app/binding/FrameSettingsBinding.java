/*
 * Binds a settings layout whose root is a FrameLayout to fourteen typed fields: text inputs, five
 * ValidatedTextInputLayout wrappers, two LinearLayout containers, a scroll view, a region dropdown
 * and one nested ErrorBinding section. inflate builds the tree from LayoutIds.layoutFrameSettings
 * and passes it to bind. bind fetches each child by id in a fixed order and calls the private
 * constructor only once every lookup has returned a view. A missing child stops binding with
 * NullPointerException, naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.britezo.ovia.ui.view.ValidatedTextInputLayout;

import app.includes.ErrorBinding;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class FrameSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Filled from ViewIds.detailsContainer; no id named after this field is read.
   */
  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final ScrollView settingsScrollView;

  @NonNull
  public final TextInputEditText nameInput;

  /**
   * Wraps the child found by ViewIds.errorLayout, the same id that FrameFormBinding uses for
   * includedSection.
   */
  @NonNull
  public final ErrorBinding headerSection;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final LinearLayout optionsContainer;

  /**
   * The five layouts come from the firstSettingsLayout through fifthSettingsLayout ids. These are
   * distinct from the secondLayout and thirdLayout ids that FrameFormBinding reads.
   */
  @NonNull
  public final ValidatedTextInputLayout firstLayout;

  @NonNull
  public final ValidatedTextInputLayout secondLayout;

  @NonNull
  public final ValidatedTextInputLayout thirdLayout;

  @NonNull
  public final ValidatedTextInputLayout fourthLayout;

  @NonNull
  public final ValidatedTextInputLayout fifthLayout;

  /**
   * bind casts this child, so the view must be an AutoCompleteTextView or a subclass.
   */
  @NonNull
  public final AutoCompleteTextView regionDropdown;

  private FrameSettingsBinding(@NonNull FrameLayout root, @NonNull LinearLayout rowContainer,
      @NonNull ScrollView settingsScrollView, @NonNull TextInputEditText nameInput,
      @NonNull ErrorBinding headerSection, @NonNull TextInputEditText emailInput,
      @NonNull TextInputEditText phoneInput, @NonNull TextInputEditText noteInput,
      @NonNull LinearLayout optionsContainer, @NonNull ValidatedTextInputLayout firstLayout,
      @NonNull ValidatedTextInputLayout secondLayout,
      @NonNull ValidatedTextInputLayout thirdLayout,
      @NonNull ValidatedTextInputLayout fourthLayout,
      @NonNull ValidatedTextInputLayout fifthLayout,
      @NonNull AutoCompleteTextView regionDropdown) {
    this.root = root;
    this.rowContainer = rowContainer;
    this.settingsScrollView = settingsScrollView;
    this.nameInput = nameInput;
    this.headerSection = headerSection;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.noteInput = noteInput;
    this.optionsContainer = optionsContainer;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.fifthLayout = fifthLayout;
    this.regionDropdown = regionDropdown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the settings root, which bind
    // needs to cast to FrameLayout. Passing true would return parent instead.
    View root = inflater.inflate(LayoutIds.layoutFrameSettings, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups below fixes which id is reported when several are missing.
   */
  @NonNull
  public static FrameSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing and reports its id below.
    int id;
    missingId: {
      // Checked first, so if the layout lacks this child, its name is reported even when later ids
      // are also absent.
      id = ViewIds.detailsContainer;
      LinearLayout rowContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowContainer == null) {
        break missingId;
      }

      id = ViewIds.settingsScrollView;
      ScrollView settingsScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = ViewIds.nameInput;
      TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = ViewIds.errorLayout;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // The section is wrapped as soon as its root is found, before the remaining ids are looked
      // up.
      ErrorBinding binding_headerSection = ErrorBinding.bind(headerSection);

      id = ViewIds.emailInput;
      TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = ViewIds.phoneInput;
      TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = ViewIds.noteInput;
      TextInputEditText noteInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      // Cast to LinearLayout here, which matches FrameFormBinding wrapping the same id in
      // LinearRowBinding.
      id = ViewIds.optionsContainer;
      LinearLayout optionsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = ViewIds.firstSettingsLayout;
      ValidatedTextInputLayout firstLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewIds.secondSettingsLayout;
      ValidatedTextInputLayout secondLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = ViewIds.thirdSettingsLayout;
      ValidatedTextInputLayout thirdLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = ViewIds.fourthSettingsLayout;
      ValidatedTextInputLayout fourthLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = ViewIds.fifthSettingsLayout;
      ValidatedTextInputLayout fifthLayout =
          (ValidatedTextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (fifthLayout == null) {
        break missingId;
      }

      id = ViewIds.regionDropdown;
      AutoCompleteTextView regionDropdown =
          (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (regionDropdown == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Swapping two of the same type,
      // such as emailInput and phoneInput, or two of the layouts, still compiles but binds the
      // wrong view to each field.
      return new FrameSettingsBinding((FrameLayout) rootView, rowContainer, settingsScrollView,
          nameInput, binding_headerSection, emailInput, phoneInput, noteInput, optionsContainer,
          firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout, regionDropdown);
    }
    // This works only because id is assigned before each lookup; the message then carries the full
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
