package app.di;

import com.dordevan.lookuptools.data.caching.LookupDatabase;
import com.dordevan.lookuptools.data.caching.LookupCacheDao;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LookupDaoProvider implements Factory {

    /**
     * Static, so it is callable without an instance; it delegates to
     * LookupDatabaseProvider.INSTANCE and passes the result through Preconditions.checkNotNull
     * before returning it.
     */
    public static LookupCacheDao provideLookupDao(LookupDatabase database) {
        return Preconditions.checkNotNull(LookupDatabaseProvider.INSTANCE.provideLookupDao(database));
    }
}
