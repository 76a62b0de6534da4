/*
 * Binds a detail screen whose root is a ScrollView to seventeen fields. These are text views,
 * buttons, two LinearLayout rows, a divider, and four nested bindings: one ErrorBinding and three
 * SectionBinding. inflate builds the tree from LayoutIds.layoutScrollDetail and calls bind. bind
 * looks up each child in a fixed order and builds the binding only after all seventeen lookups
 * succeed. Otherwise it throws NullPointerException carrying the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.includes.ErrorBinding;
import app.includes.SectionBinding;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ScrollDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Typed as plain View, and bind applies no cast, so a view of any class with this id is
   * accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView labelText;

  /**
   * Wraps the child found by ViewIds.errorLayout, the same id that the two form bindings read.
   */
  @NonNull
  public final ErrorBinding headerSection;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * Three SectionBinding fields wrap three separate children, found by the footerSection,
   * sectionOne and sectionTwo ids; each child gets its own instance.
   */
  @NonNull
  public final SectionBinding footerSection;

  /**
   * Typed as MaterialButton, unlike the other buttons, so bind requires that class or a subclass
   * for this id.
   */
  @NonNull
  public final MaterialButton materialAction;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final SectionBinding sectionOne;

  @NonNull
  public final SectionBinding sectionTwo;

  @NonNull
  public final Button extraButton;

  @NonNull
  public final LinearLayout footerRow;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private ScrollDetailBinding(@NonNull ScrollView root, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView captionText, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull View divider, @NonNull TextView labelText,
      @NonNull ErrorBinding headerSection, @NonNull Button actionButton,
      @NonNull LinearLayout buttonRow, @NonNull SectionBinding footerSection,
      @NonNull MaterialButton materialAction, @NonNull TextView summaryText,
      @NonNull SectionBinding sectionOne, @NonNull SectionBinding sectionTwo,
      @NonNull Button extraButton, @NonNull LinearLayout footerRow) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.divider = divider;
    this.labelText = labelText;
    this.headerSection = headerSection;
    this.actionButton = actionButton;
    this.buttonRow = buttonRow;
    this.footerSection = footerSection;
    this.materialAction = materialAction;
    this.summaryText = summaryText;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.extraButton = extraButton;
    this.footerRow = footerRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root comes back rather than parent, and bind can
    // cast it. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(LayoutIds.layoutScrollDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollDetailBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing and reports its id below.
    int id;
    missingId: {
      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.primaryButton;
      Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.secondaryButton;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.divider;
      // The only lookup with no cast.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.errorLayout;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // Each nested section is bound right after it is found, before the next id is checked.
      ErrorBinding binding_headerSection = ErrorBinding.bind(headerSection);

      id = ViewIds.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.buttonRow;
      LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = ViewIds.footerSection;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      SectionBinding binding_footerSection = SectionBinding.bind(footerSection);

      id = ViewIds.materialAction;
      MaterialButton materialAction = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (materialAction == null) {
        break missingId;
      }

      id = ViewIds.summaryText;
      TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ViewIds.sectionOne;
      View sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }
      SectionBinding binding_sectionOne = SectionBinding.bind(sectionOne);

      id = ViewIds.sectionTwo;
      View sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }
      SectionBinding binding_sectionTwo = SectionBinding.bind(sectionTwo);

      id = ViewIds.extraButton;
      Button extraButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (extraButton == null) {
        break missingId;
      }

      id = ViewIds.footerRow;
      LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      // Several parameters share a type, for example six Buttons and four TextViews. A swap among
      // them compiles without error but attaches the wrong view to a field.
      return new ScrollDetailBinding((ScrollView) rootView, titleText, subtitleText, captionText,
          primaryButton, secondaryButton, divider, labelText, binding_headerSection, actionButton,
          buttonRow, binding_footerSection, materialAction, summaryText, binding_sectionOne,
          binding_sectionTwo, extraButton, footerRow);
    }
    // id holds the last id tried; if divider is absent, for example, its name is reported and no
    // later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
