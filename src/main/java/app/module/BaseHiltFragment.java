package app.module;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.health2.BaseHealthFragment;

abstract class BaseHiltFragment extends BaseHealthFragment implements cl.c_2 {
   private ContextWrapper contextWrapper;
   private volatile al.f_2 componentManager;
   private boolean injected = false;
   private final Object componentLock = new Object();
   private boolean injectedFlag = false;

   /**
    * The wrapper and the injected flag are set only on the first call. Later calls keep them, even
    * with a new base context.
    */
   private void injectIfNeeded() {
      if (contextWrapper == null) {
         contextWrapper = al.f_2.b(super.getContext(), this);
         injected = wk.a_2.a(super.getContext());
      }

   }

   /**
    * Double-checked locking. The volatile field lets later calls skip the lock, and the second
    * check stops two threads from each creating a manager.
    */
   public final al.f_2 componentManager() {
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

   protected al.f_2 createComponentManager() {
      return new al.f_2(this);
   }

   protected void inject() {
      // Both onAttach overloads call this, so the flag limits injection to once per fragment.
      if (!injectedFlag) {
         injectedFlag = true;
         ((ModuleFragmentComponent)v0()).inject(cl.e_2.a(this));
      }
   }

   public Context getContext() {
      // Returns null only while the base context is null and injected is false. Otherwise it
      // returns the wrapper, never the base context.
      if (super.getContext() == null && !injected) {
         return null;
      } else {
         injectIfNeeded();
         return contextWrapper;
      }
   }

   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return zk.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
      // The flag is false only when a wrapper already exists and al.f_2.d of it differs from this
      // activity.
      if (contextwrapper != null && al.f_2.d(contextwrapper) != activity) {
         flag = false;
      } else {
         flag = true;
      }

      cl.d_2.c(flag, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      injectIfNeeded();
      inject();
   }

   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(al.f_2.c(inflater, this));
   }

   public final Object v0() {
      return this.componentManager().v0();
   }
}
