/*
 * Wraps an inflated error summary layout: bind finds the title view once and keeps it alongside
 * the root for callers.
 */
package app.includes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.resources.ViewIds;

/**
 * Binding for the included error summary: a LinearLayout whose title view heads the error rows
 * added below it.
 */
public final class ErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView title;

  private ErrorBinding(@NonNull LinearLayout root, @NonNull TextView title) {
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ErrorBinding bind(@NonNull View rootView) {
    // bind fails fast: a layout without the errorsTitle view throws NullPointerException naming
    // that id's resource name.
    TextView title = rootView.findViewById(ViewIds.errorsTitle);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(ViewIds.errorsTitle));
    }
    // The root is cast unchecked, so a root that is not a LinearLayout throws ClassCastException
    // here.
    return new ErrorBinding((LinearLayout) rootView, title);
  }
}
