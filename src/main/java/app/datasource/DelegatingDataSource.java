/*
 * Adapts a backend DataSource to the ResultSource and WritableSource interfaces by forwarding each
 * call unchanged to the wrapped instance, returning its Single results as they are.
 */
package app.datasource;

import com.britezo.ovia.domain.network.update.Updatable;

import app.results.ResultSource;

import app.writable.WritableSource;

import io.reactivex.Single;

import app.backend.DataSource;

public class DelegatingDataSource implements ResultSource, WritableSource {

    private final DataSource delegate;

    public DelegatingDataSource(DataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public Single getPrimary() {
        return delegate.getPrimary();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public Single getAt(int i) {
        return delegate.getAt(i);
    }

    @Override
    public Single getSecondary() {
        return delegate.getSecondary();
    }

    @Override
    public Single getTertiary() {
        return delegate.getTertiary();
    }

    /**
     * Not an interface override here; the key and Updatable pass straight through to the
     * delegate's load.
     */
    public Single load(String key, Updatable updatable) {
        return delegate.load(key, updatable);
    }
}
