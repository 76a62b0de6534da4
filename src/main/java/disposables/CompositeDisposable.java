package disposables;

import checks.ObjectChecks;
import containers.DisposableContainer;
import errors.FatalErrors;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created on first add and set to null by dispose and clear; read and written only under this
     * object's lock.
     */
    OpenHashSet resources;
    
    /**
     * Volatile so the unlocked fast-path checks see a dispose from another thread; every check is
     * repeated under the lock.
     */
    volatile boolean disposed;

    /**
     * Adds a disposable if the CompositeDisposable is not disposed yet.
     * @param disposable the disposable to add, not null
     * @return true if successful, false if the CompositeDisposable has been disposed
     */
    @Override
    public boolean add(Disposable disposable) {
        ObjectChecks.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet set = resources;
                    if (set == null) {
                        set = new OpenHashSet();
                        resources = set;
                    }
                    set.a(disposable);
                    return true;
                }
            }
        }
        // A disposable offered after disposal is disposed at once rather than left running.
        disposable.dispose();
        return false;
    }

    /**
     * Removes (but does not dispose) the given disposable if it is part of this
     * CompositeDisposable.
     * @param disposable the disposable to remove, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean a(Disposable disposable) {
        ObjectChecks.requireNonNull(disposable, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
    
            OpenHashSet set = resources;
            // A null set means nothing was added since creation or the last clear, so there is
            // nothing to remove.
            if (set == null || !set.e(disposable)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Removes and disposes the given disposable if it is part of this CompositeDisposable.
     * @param disposable the disposable to dispose and remove, not null
     * @return true if the operation was successful
     */
    @Override
    public boolean c(Disposable disposable) {
        // Disposes only after a successful removal, so a disposable not held here is left
        // untouched.
        if (a(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * Dispose all contained Disposables and remove them from
     * this CompositeDisposables.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag and set hand-off share one lock, so add cannot insert into a set that is
            // being disposed.
            disposed = true;
            set = resources;
            resources = null;
        }

        // Elements are disposed outside the lock, so their dispose code never runs while this
        // container is locked.
        e(set);
    }

    /**
     * Returns true if this CompositeDisposable has been disposed.
     * @return {@code true} if this CompositeDisposable is disposed
     */
    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Dispose all contained Disposables and remove them from
     * this CompositeDisposables but don't dispose this CompositeDisposable.
     */
    public void clear() {
        if (disposed) {
            return;
        }

        OpenHashSet set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            set = resources;
            // Unlike dispose, the container stays usable: a later add creates a fresh set.
            resources = null;
        }

        e(set);
    }

    /**
     * Returns the number of currently held Disposables.
     * @return the number of currently held Disposables
     */
    public int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (!disposed) {
                OpenHashSet set = resources;
                return set != null ? set.g() : 0;
            }
        }
        return 0;
    }

    // Disposes every element of the set and rethrows the collected failures.
    void e(OpenHashSet set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;

        for (Object o : set.b()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // Other failures are collected so that one failing element does not stop the
                    // rest from being disposed.
                    FatalErrors.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }

        // One failure goes through ExceptionHelper.d; two or more are thrown together as a
        // CompositeException.
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.d(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
