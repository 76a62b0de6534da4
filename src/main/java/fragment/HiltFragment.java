package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.health2.BaseHealthFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.viewmodel.factory.HiltViewModelFactories;

/**
 * A convenience Fragment that also implements {@link GeneratedComponentManager} for Hilt setup.
 */
abstract class HiltFragment extends BaseHealthFragment implements GeneratedComponentManager<Object> {

  /**
   * Volatile for the double-checked locking in getComponentManager, so no thread sees a partly
   * built manager.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Both onAttach overloads call inject, so this flag keeps injection to once.
   */
  private boolean injected = false;

  // Created lazily from the base context once it is available.
  private ContextWrapper contextWrapper;
  private boolean contextInjected = false;

  private void initContext() {
    if (contextWrapper == null) {
      // Built only once; later calls keep the first wrapper even if the base context changes.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. Subclasses can override to provide a custom manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Returns the Hilt context wrapper instead of the base context.
  @Override
  public Context getContext() {
    // Returns null while detached, unless the base context was itself an injected one.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  // Wraps the default factory so that Hilt view models can be created.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so super.getContext() is set when the wrapper is built.
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a context that can reach its component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Injects this fragment, if it has not yet been injected.
   */
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a nested call during injection does nothing.
      injected = true;
      ((ScreenInjector) generatedComponent())
          .injectFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment must not be reattached to a different activity.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    // Runs only after the check, so the wrapper is not built from a mismatched activity.
    initContext();
    inject();
  }


}
