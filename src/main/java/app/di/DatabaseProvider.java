package app.di;

import android.content.Context;

import com.dordevan.lookuptools.data.caching.LookupDatabase;

import injection.NonNullChecks;
import injection.FunctionProvider;

public abstract class DatabaseProvider implements FunctionProvider {

    /**
     * Static factory that delegates to LookupDatabaseProvider.INSTANCE and passes its result
     * through NonNullChecks.checkNotNull.
     */
    public static LookupDatabase provideLookupDatabase(Context context) {
        return (LookupDatabase) NonNullChecks.checkNotNull(LookupDatabaseProvider.INSTANCE.provideLookupDatabase(context));
    }
}
