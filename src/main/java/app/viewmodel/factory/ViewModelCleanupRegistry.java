/*
 * Keeps a set of cleared listeners; onCleared marks the registry cleared and notifies each
 * listener in set iteration order.
 */
package app.viewmodel.factory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import lifecycle.Cleanable;
import lifecycle.CleanupHook;

import threading.ThreadGuard;

public final class ViewModelCleanupRegistry implements Cleanable, CleanupHook {

    private final Set callbacks = new HashSet();
    private boolean cleared = false;
    
    public void onCleared() {
        // Must run on the main thread; ThreadGuard checks this before any listener runs.
        ThreadGuard.ensureMainThread();
        cleared = true;
        Iterator iter = callbacks.iterator();
        // Each element is cast to RetainedLifecycle.OnClearedListener, so the set may hold only
        // that type.
        while (iter.hasNext()) {
            ((dagger.hilt.android.lifecycle.RetainedLifecycle.OnClearedListener) iter.next()).onCleared();
        }
    }
}
