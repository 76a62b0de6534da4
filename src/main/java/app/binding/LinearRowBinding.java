/*
 * Wraps a single LinearLayout root with no child lookups; FrameFormBinding uses it for its footer
 * section.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private LinearRowBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LinearRowBinding bind(@NonNull View rootView) {
    // Runs even though the parameter is marked @NonNull, since that annotation is not checked at
    // run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LinearRowBinding((LinearLayout) rootView);
  }
}
