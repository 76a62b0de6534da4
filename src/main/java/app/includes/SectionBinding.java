package app.includes;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for an included section: a LinearLayout root that looks up no child views.
 */
public final class SectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private SectionBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SectionBinding bind(@NonNull View rootView) {
    return new SectionBinding((LinearLayout) rootView);
  }
}
