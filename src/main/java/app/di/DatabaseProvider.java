package app.di;

import android.content.Context;

import com.dordevan.lookuptools.data.caching.LookupDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DatabaseProvider implements Factory {

    /**
     * Static factory that delegates to LookupDatabaseProvider.INSTANCE and passes its result
     * through Preconditions.checkNotNull.
     */
    public static LookupDatabase provideLookupDatabase(Context context) {
        return Preconditions.checkNotNull(LookupDatabaseProvider.INSTANCE.provideLookupDatabase(context));
    }
}
