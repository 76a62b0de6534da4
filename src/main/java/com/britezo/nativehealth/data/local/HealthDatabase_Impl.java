/*
 * Room database implementation for the nhtable cache. On first open it creates the table and a
 * room_master_table row. During migration it checks that the stored nhtable shape matches the
 * entity. It forwards create, open and destructive-migration events to the registered callbacks
 * and hands out one lazily built DAO. Change tracking covers only nhtable, and the DAO's converter
 * needs are reported so that supplied converters can be matched.
 */
package com.britezo.nativehealth.data.local;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HealthDatabase_Impl extends HealthDatabase {
  /**
   * Volatile, so a DAO published by one thread is seen fully built by other threads that read it
   * outside the lock.
   */
  private volatile CachedHealthDao daoInstance;

  @Override
  public CachedHealthDao getCachedHealthDao() {
    // Double-checked locking: once the DAO is set, the fast path skips the lock. Inside the lock
    // the null check is repeated, so if two threads both miss at first, the second thread to enter
    // finds the first one's instance and both return the same DAO.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new CachedHealthDao_Impl(this);
        }
        return daoInstance;
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only nhtable is watched for
    // changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "nhtable");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The delegate's version 2 matches the @Database version on HealthDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every column is TEXT, and only path is NOT NULL, matching the @NonNull primary key on
        // the entity; the date and both lists are stored as converter-produced text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nhtable` (`path` TEXT NOT NULL, `dateTime` TEXT, `cachedTrackingNamespace` TEXT, `cachedStack` TEXT, `cachedExtra` TEXT, PRIMARY KEY(`path`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash, the same string passed as the first hash to
        // RoomOpenHelper below, which Room compares on later opens to notice a schema change made
        // without a version bump.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9722a817fe03426f6858ebf333b15fb6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs on destructive migration, and each registered callback is told after the table is
        // dropped.
        db.execSQL("DROP TABLE IF EXISTS `nhtable`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialized and before callbacks
        // run, so both see the open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before migration steps run.
        dbutil.SqlUtils.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table description from the entity and compares it with what
        // TableInfo.read finds on disk. Column name, type, NOT NULL flag and primary-key position
        // all count, so a cachedStack column stored as INTEGER, or a path column that allows null,
        // fails validation with both descriptions in the message.
        final HashMap<String, TableInfo.Column> _columnsNhtable = new HashMap<String, TableInfo.Column>(5);
        _columnsNhtable.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNhtable.put("dateTime", new TableInfo.Column("dateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNhtable.put("cachedTrackingNamespace", new TableInfo.Column("cachedTrackingNamespace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNhtable.put("cachedStack", new TableInfo.Column("cachedStack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNhtable.put("cachedExtra", new TableInfo.Column("cachedExtra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNhtable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNhtable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNhtable = new TableInfo("nhtable", _columnsNhtable, _foreignKeysNhtable, _indicesNhtable);
        final TableInfo _existingNhtable = TableInfo.read(_db, "nhtable");
        if (!_infoNhtable.equals(_existingNhtable)) {
          return new RoomOpenHelper.ValidationResult(false, "nhtable(com.britezo.nativehealth.data.local.CachedHealthData).\n"
                  + " Expected:\n" + _infoNhtable + "\n"
                  + " Found:\n" + _existingNhtable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9722a817fe03426f6858ebf333b15fb6", "da0edfb95610f25ad4e5abcc210c14c8");
    // The configured factory creates the helper with the database name and this open callback, so
    // the create, migrate and validate steps above run when SQLite opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No auto-migrations or auto-migration specs are declared, so both of these methods return empty
   * collections.
   */
  @Override
  public List getAutoMigrations(Map autoMigrationSpecsMap) {
    return new ArrayList<>();
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, per DAO class, the converter classes that DAO needs, so Room can match them against
    // converters provided when the database is built.
    HashMap<Class<?>, List<Class<?>>> _typesMap = new HashMap<Class<?>, List<Class<?>>>();
    _typesMap.put(CachedHealthDao.class, CachedHealthDao_Impl.getRequiredConverters());
    return _typesMap;
  }
}
