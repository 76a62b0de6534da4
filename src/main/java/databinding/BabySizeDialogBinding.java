/*
 * Wraps an inflated baby-size dialog layout so callers reach its eleven child views through typed
 * fields instead of repeated id lookups. Either inflate overload inflates the layout resource and
 * hands the root to bind. bind then looks up each child by id in a fixed order, and either builds
 * the instance or throws naming the first id it could not find. An instance holds only final
 * references into the one view tree it was bound to and never changes afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordevan.pregnancy.R;

/**
 * Holds the views of the pregnancy baby-size dialog (baby_size_dialog), with a LinearLayout root.
 * After bind succeeds, every field is non-null.
 */
public final class BabySizeDialogBinding implements ViewBinding {
  /**
   * The layout's own top view, kept private and returned by getRoot so the ViewBinding contract
   * can hand it out.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView viewBabyInfoImage;

  @NonNull
  public final ImageView viewBabyInfoHandFootForeground;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView colorSwatch;

  @NonNull
  public final TextView colorDescription;

  @NonNull
  public final Button themeButton;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final Button readMoreButton;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling this.
   */
  private BabySizeDialogBinding(@NonNull LinearLayout root,
      @NonNull ImageButton closeButton,
      @NonNull ConstraintLayout imageContainer,
      @NonNull ImageView viewBabyInfoImage,
      @NonNull ImageView viewBabyInfoHandFootForeground,
      @NonNull TextView title,
      @NonNull TextView description,
      @NonNull TextView colorSwatch,
      @NonNull TextView colorDescription,
      @NonNull Button themeButton,
      @NonNull Button shareButton,
      @NonNull Button readMoreButton) {
    this.root = root;
    this.closeButton = closeButton;
    this.imageContainer = imageContainer;
    this.viewBabyInfoImage = viewBabyInfoImage;
    this.viewBabyInfoHandFootForeground = viewBabyInfoHandFootForeground;
    this.title = title;
    this.description = description;
    this.colorSwatch = colorSwatch;
    this.colorDescription = colorDescription;
    this.themeButton = themeButton;
    this.shareButton = shareButton;
    this.readMoreButton = readMoreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent given, the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static BabySizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BabySizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here: a non-null parent only supplies layout params for the root,
    // and any attaching is done below, so bind receives the layout's root rather than the parent
    // that inflate would return when attaching.
    View root = inflater.inflate(R.layout.baby_size_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BabySizeDialogBinding bind(@NonNull View rootView) {
    // The first missing view in this lookup order is the one named in the exception.
    int id;
    // The labeled block lets each failed lookup jump to the single throw after it, with id still
    // set to the id being sought; the block is left by falling through only on a miss.
    missingId: {
      id = R.id.close_button;
      // findChildViewById returns null when no view under the root has the id; the result is cast
      // to the declared type, so a view of another class with this id throws ClassCastException.
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.image_container;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }
      id = R.id.view_baby_info_image;
      ImageView viewBabyInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (viewBabyInfoImage == null) {
        break missingId;
      }
      id = R.id.view_baby_info_hand_foot_foreground;
      ImageView viewBabyInfoHandFootForeground = ViewBindings.findChildViewById(rootView, id);
      if (viewBabyInfoHandFootForeground == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.color_swatch;
      TextView colorSwatch = ViewBindings.findChildViewById(rootView, id);
      if (colorSwatch == null) {
        break missingId;
      }
      id = R.id.color_description;
      TextView colorDescription = ViewBindings.findChildViewById(rootView, id);
      if (colorDescription == null) {
        break missingId;
      }
      id = R.id.theme_button;
      Button themeButton = ViewBindings.findChildViewById(rootView, id);
      if (themeButton == null) {
        break missingId;
      }
      id = R.id.share_button;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.read_more_button;
      Button readMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }
      // Reached only when all eleven lookups succeed; the cast requires the bound root to be a
      // LinearLayout.
      return new BabySizeDialogBinding((LinearLayout) rootView, closeButton, imageContainer, viewBabyInfoImage, viewBabyInfoHandFootForeground, title, description, colorSwatch, colorDescription, themeButton, shareButton, readMoreButton);
    }
    // Example: if the layout lacks the title view, the four lookups before it succeed, id is still
    // R.id.title, and the resource name used in the message ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
