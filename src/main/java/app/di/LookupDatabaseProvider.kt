/*
 * Creates the Room lookup-cache database and exposes its DAO; callers pass the built database to
 * provideLookupDao.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.dordevan.lookuptools.data.caching.LookupCacheDao
import com.dordevan.lookuptools.data.caching.LookupDatabase

object LookupDatabaseProvider {

    fun provideLookupDatabase(context: Context): LookupDatabase {
        return Room.databaseBuilder(context, LookupDatabase::class.java, "lookupBase.db")
            .fallbackToDestructiveMigration()
            .build()
    }

    fun provideLookupDao(database: LookupDatabase): LookupCacheDao {
        return database.lookupDao()
    }
}
