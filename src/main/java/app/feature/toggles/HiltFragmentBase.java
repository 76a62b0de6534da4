package app.feature.toggles;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import al.f_2;

import cl.c_2;
import cl.d_2;
import cl.e_2;

import com.britezo.ovia.ui.fragment.BaseComposeFragment;

/**
 * Injects {@link FeatureToggleFragment} through its Hilt component when attached.
 */
public abstract class HiltFragmentBase extends BaseComposeFragment implements c_2 {
    private ContextWrapper contextWrapper;
    private boolean injected;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean fragmentInjected = false;

    /**
     * Built once; later calls keep the first wrapper and flag even if the base context changes.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = f_2.b(super.getContext(), this);
            this.injected = wk.a_2.a(super.getContext());
        }
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the manager once it is
     * created.
     */
    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }
    protected void inject() {
        // Both onAttach overloads call this, so the flag keeps injection to a single run.
        if (!fragmentInjected) {
            fragmentInjected = true;
            ((ToggleInjector) v0())
                    .injectToggle((FeatureToggleFragment) e_2.a(this));
        }
    }

    /**
     * Returns null only while there is no base context and the flag from initContext is false;
     * otherwise builds the wrapper if needed.
     */
    public Context getContext() {
        if (super.getContext() == null && !this.injected) {
            return null;
        } else {
            this.initContext();
            return this.contextWrapper;
        }
    }

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The wrapper is built before inject runs.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        inject();
    }

    /**
     * Views are inflated with a clone of the inflater bound to the context from f_2.c.
     */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                f_2.c(inflater, this)
        );
    }

    public final Object v0() {
        return this.getComponentManager().v0();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Holds on first attach, with no wrapper yet, or when f_2.d of the wrapper is this same
        // activity; otherwise the message reports a retained fragment.
        d_2.c(wrapper == null || f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        inject();
    }
}
