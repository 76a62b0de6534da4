/*
 * Wraps an inflated add-entry form layout, giving typed access to its thirteen child views plus a
 * nested binding for the embedded progress layout. Either inflate overload inflates the layout and
 * passes the root to bind. bind looks up each child by id in a fixed order and throws on the first
 * one that is missing. The progress child is found as a plain View and then given to
 * ProgressBarBinding.bind, so that binding's cast applies to it as well.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevan.pregnancy.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of the pregnancy add-entry form (fragment_add_entry), with a FrameLayout root;
 * progressBg is the included progress layout. After bind succeeds, every field is non-null.
 */
public final class EntryBinding implements ViewBinding {
  /**
   * The layout's top view, returned through getRoot.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final TextInputLayout entryTxtInputLayout;

  @NonNull
  public final TextInputEditText entryText;

  @NonNull
  public final TextView requiredLabel;

  @NonNull
  public final TextView imageLabel;

  @NonNull
  public final FrameLayout addPhotoLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout addPhotoContainer;

  @NonNull
  public final TextView entryDateLabel;

  @NonNull
  public final TextInputLayout entryDateLayout;

  @NonNull
  public final TextInputEditText btnEntryDate;

  @NonNull
  public final Button addEntryButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A binding rather than a view; its getRoot gives the progress layout's FrameLayout, built in
   * bind from the view found under progress_bg.
   */
  @NonNull
  public final ProgressBarBinding progressBg;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private EntryBinding(@NonNull FrameLayout root,
      @NonNull TextView textLabel,
      @NonNull TextInputLayout entryTxtInputLayout,
      @NonNull TextInputEditText entryText,
      @NonNull TextView requiredLabel,
      @NonNull TextView imageLabel,
      @NonNull FrameLayout addPhotoLayout,
      @NonNull ImageView image,
      @NonNull LinearLayout addPhotoContainer,
      @NonNull TextView entryDateLabel,
      @NonNull TextInputLayout entryDateLayout,
      @NonNull TextInputEditText btnEntryDate,
      @NonNull Button addEntryButton,
      @NonNull ScrollView scrollView,
      @NonNull ProgressBarBinding progressBg) {
    this.root = root;
    this.textLabel = textLabel;
    this.entryTxtInputLayout = entryTxtInputLayout;
    this.entryText = entryText;
    this.requiredLabel = requiredLabel;
    this.imageLabel = imageLabel;
    this.addPhotoLayout = addPhotoLayout;
    this.image = image;
    this.addPhotoContainer = addPhotoContainer;
    this.entryDateLabel = entryDateLabel;
    this.entryDateLayout = entryDateLayout;
    this.btnEntryDate = btnEntryDate;
    this.addEntryButton = addEntryButton;
    this.scrollView = scrollView;
    this.progressBg = progressBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static EntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that bind receives the layout's root; a non-null parent
    // only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_add_entry, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryBinding bind(@NonNull View rootView) {
    // The first missing view in this lookup order is the one named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the throw below, leaving id set to the id
    // that was not found.
    missingId: {
      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }
      id = R.id.entry_txt_input_layout;
      // The text input's wrapper and its inner editor are separate lookups, so each must carry its
      // own id in the layout.
      TextInputLayout entryTxtInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryTxtInputLayout == null) {
        break missingId;
      }
      id = R.id.entry_text;
      TextInputEditText entryText = ViewBindings.findChildViewById(rootView, id);
      if (entryText == null) {
        break missingId;
      }
      id = R.id.required_label;
      TextView requiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredLabel == null) {
        break missingId;
      }
      id = R.id.image_label;
      TextView imageLabel = ViewBindings.findChildViewById(rootView, id);
      if (imageLabel == null) {
        break missingId;
      }
      id = R.id.add_photo_layout;
      FrameLayout addPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoLayout == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.add_photo_container;
      LinearLayout addPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoContainer == null) {
        break missingId;
      }
      id = R.id.entry_date_label;
      TextView entryDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (entryDateLabel == null) {
        break missingId;
      }
      id = R.id.entry_date_layout;
      TextInputLayout entryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryDateLayout == null) {
        break missingId;
      }
      id = R.id.btn_entry_date;
      TextInputEditText btnEntryDate = ViewBindings.findChildViewById(rootView, id);
      if (btnEntryDate == null) {
        break missingId;
      }
      id = R.id.add_entry_button;
      Button addEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (addEntryButton == null) {
        break missingId;
      }
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.progress_bg;
      // Looked up as a plain View because this id names the included progress layout, which is
      // wrapped by its own binding rather than exposed as a widget.
      View progressBg = ViewBindings.findChildViewById(rootView, id);
      if (progressBg == null) {
        break missingId;
      }
      // ProgressBarBinding.bind runs only after every other view has been found; it needs the
      // included root to be a FrameLayout, and the cast here needs rootView to be one too.
      return new EntryBinding((FrameLayout) rootView, textLabel, entryTxtInputLayout, entryText, requiredLabel, imageLabel, addPhotoLayout, image, addPhotoContainer, entryDateLabel, entryDateLayout, btnEntryDate, addEntryButton, scrollView,
          ProgressBarBinding.bind(progressBg));
    }
    // Example: if only the date field is missing, the ten lookups before it succeed, id is
    // R.id.btn_entry_date, and the message ends with id/btn_entry_date; later ids such as
    // scroll_view are then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
