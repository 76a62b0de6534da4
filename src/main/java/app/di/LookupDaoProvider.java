package app.di;

import com.dordevan.lookuptools.data.caching.LookupDatabase;
import com.dordevan.lookuptools.data.caching.LookupCacheDao;

import injection.NonNullChecks;
import injection.FunctionProvider;

public abstract class LookupDaoProvider implements FunctionProvider {

    /**
     * Static, so it is callable without an instance; it delegates to
     * LookupDatabaseProvider.INSTANCE and passes the result through NonNullChecks.checkNotNull
     * before returning it.
     */
    public static LookupCacheDao provideLookupDao(LookupDatabase database) {
        return (LookupCacheDao) NonNullChecks.checkNotNull(LookupDatabaseProvider.INSTANCE.provideLookupDao(database));
    }
}
