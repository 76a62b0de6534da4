/*
 * Wraps the root of the progress layout. This binding looks up no child views, so binding it is
 * only a null check and a cast to FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordevan.pregnancy.R;

/**
 * Holds the root of the full-screen progress layout (progress_bar), as included by other layouts.
 */
public final class ProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private ProgressBarBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarBinding bind(@NonNull View rootView) {
    // A null root is rejected here with an explicit check, since casting null succeeds and would
    // leave root null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ProgressBarBinding((FrameLayout) rootView);
  }
}
