/*
 * Gives the fragment Hilt field injection. On attach it wraps the host context through
 * FragmentComponentManager, then injects itself once through the ModuleFragmentComponent taken
 * from a lazily created component manager. getContext and onGetLayoutInflater hand out the wrapped
 * context, and the view-model factory is routed through Hilt's defaults. The wrapper is kept after
 * the first attach, so attaching again to another activity fails the state check.
 */
package app.module;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.health2.BaseHealthFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseHiltFragment extends BaseHealthFragment implements GeneratedComponentManagerHolder {
   /**
    * Created on the first attach and kept after that; null means the fragment has never been
    * attached.
    */
   private ContextWrapper contextWrapper;
   /**
    * Volatile so that the double-checked creation in componentManager hands other threads a fully
    * built manager.
    */
   private volatile FragmentComponentManager componentManager;
   /**
    * True when the library's get-context fix is disabled; getContext then keeps returning the
    * wrapper even after the fragment's own context is gone.
    */
   private boolean injected = false;
   private final Object componentLock = new Object();
   /**
    * Guards inject, so repeated attaches inject the fields only once.
    */
   private boolean injectedFlag = false;

   private void injectIfNeeded() {
      if (contextWrapper == null) {
         contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   public final FragmentComponentManager componentManager() {
      if (componentManager == null) {
         Object object = componentLock;
         synchronized(object) {
            if (componentManager == null) {
               componentManager = createComponentManager();
            }
         }
      }

      return componentManager;
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void inject() {
      if (!injectedFlag) {
         injectedFlag = true;
         ((ModuleFragmentComponent)generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
      }
   }

   public Context getContext() {
      // A null base context means the fragment is detached; with the fix enabled, getContext
      // reports no context rather than the old wrapper.
      if (super.getContext() == null && !injected) {
         return null;
      } else {
         injectIfNeeded();
         return contextWrapper;
      }
   }

   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void onAttach(Context context) {
      super.onAttach(context);
      injectIfNeeded();
      inject();
   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextwrapper = contextWrapper;
      boolean flag;
      // The flag is false only when a wrapper already exists and FragmentComponentManager.findActivity of it differs from this
      // activity.
      if (contextwrapper != null && FragmentComponentManager.findActivity(contextwrapper) != activity) {
         flag = false;
      } else {
         flag = true;
      }

      // Throws IllegalStateException when the fragment is re-attached to a different activity,
      // because its wrapper and injected fields were built for the first one.
      Preconditions.checkState(flag, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      injectIfNeeded();
      inject();
   }

   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The cloned inflater uses a Hilt-wrapped context, so views inflated by this fragment can
      // reach its component.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }
}
