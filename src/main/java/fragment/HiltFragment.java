package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import components.GeneratedComponentOwner;
import components.Preconditions;
import components.UnsafeCasts;
import contexts.ContextUtils;
import app.health2.BaseHealthFragment;
import managers.ComponentManager2;
import app.viewmodel.factory.HiltViewModelFactories;

/**
 * A convenience Fragment that also implements {@link GeneratedComponentOwner} for Hilt setup.
 */
abstract class HiltFragment extends BaseHealthFragment implements GeneratedComponentOwner {

  /**
   * Volatile for the double-checked locking in getComponentManager, so no thread sees a partly
   * built manager.
   */
  private volatile ComponentManager2 componentManager;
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
      contextWrapper = ComponentManager2.createContextWrapper(super.getContext(), this);
      contextInjected = ContextUtils.isInjectedContext(super.getContext());
    }
  }

  public final ComponentManager2 getComponentManager() {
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
  protected ComponentManager2 createComponentManager() {
    return new ComponentManager2(this);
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
    return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
    return inflater.cloneInContext(ComponentManager2.createInflaterContext(inflater, this));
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
          .injectFragment(UnsafeCasts.cast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A retained fragment must not be reattached to a different activity.
    Preconditions.checkState(
        contextWrapper == null || ComponentManager2.unwrapActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    // Runs only after the check, so the wrapper is not built from a mismatched activity.
    initContext();
    inject();
  }


}
