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
    
    /**
     * Must run on the main thread; cleared is set before any callback is visited.
     */
    public void onCleared() {
        ThreadGuard.ensureMainThread();
        cleared = true;
        Iterator iter = callbacks.iterator();
        if (iter.hasNext()) {
            android.support.v4.media.session.b_2.a(iter.next());
            throw null;
        }
    }
}
