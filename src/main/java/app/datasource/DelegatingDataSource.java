package app.datasource;

import com.britezo.ovia.domain.network.update.Updatable;

import app.results.ResultSource;

import app.writable.WritableSource;

import app.data.DataResult;
import app.data.RequestHandle;

import app.backend.DataSource;

/**
 * Forwards every call unchanged to the wrapped DataSource, exposing it as both a ResultSource and
 * a WritableSource.
 */
public class DelegatingDataSource implements ResultSource, WritableSource {

    private final DataSource delegate;

    public DelegatingDataSource(DataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public DataResult getPrimary() {
        return delegate.getPrimary();
    }

    /**
     * Closing this wrapper closes the wrapped source as well.
     */
    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public DataResult getAt(int i) {
        return delegate.getAt(i);
    }

    @Override
    public DataResult getSecondary() {
        return delegate.getSecondary();
    }

    @Override
    public DataResult getTertiary() {
        return delegate.getTertiary();
    }

    public RequestHandle load(String key, Updatable updatable) {
        return delegate.load(key, updatable);
    }
}
