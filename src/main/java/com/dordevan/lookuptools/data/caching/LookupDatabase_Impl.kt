/*
 * Room implementation of LookupDatabase. Its open delegate creates the three lookup tables plus
 * room_master_table, checks that each table's columns match what the entities expect, and starts
 * the invalidation tracker on open. Table creation, validation, the tracker and the clear routine
 * all name the same three tables, so adding an entity means updating each place together with the
 * identity hash. The DAO is built lazily on the first lookupDao call and reused after that.
 */
package com.dordevan.lookuptools.data.caching

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class LookupDatabase_Impl : LookupDatabase() {
  /**
   * lazy gives one LookupDaoImpl per database instance, created on first use; the default lazy
   * mode is synchronized, so concurrent first calls get the same object.
   */
  private val daoHolder: Lazy<LookupCacheDao> = lazy {
    LookupDaoImpl(this)
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first string must equal the identity_hash inserted into room_master_table in createAllTables(). Both
    // change together when the schema changes.
    return object : RoomOpenDelegate(1, "b4378d52cd6991e642c1503aa54555d0",
        "4f9ff9fc6c7d1c1057b1474bec27c153") {
      override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS makes a rerun harmless. Column types and NOT NULL flags must match the
        // expected columns in onValidateSchema(), or validation fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `food_lookups` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `category` INTEGER NOT NULL, `category_text` TEXT, `details` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `symptom_lookups` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `nutrient_details` (`nutrientsId` INTEGER NOT NULL, `name` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`nutrientsId`))")
        // room_master_table holds one row with id 42, whose identity_hash Room compares with the
        // delegate's hash when it opens an existing database, to catch a schema that changed
        // without a version bump.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b4378d52cd6991e642c1503aa54555d0')")
      }

      /**
       * Only the three entity tables are dropped; room_master_table stays, and createAllTables
       * rewrites its row with INSERT OR REPLACE.
       */
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `food_lookups`")
        connection.execSQL("DROP TABLE IF EXISTS `symptom_lookups`")
        connection.execSQL("DROP TABLE IF EXISTS `nutrient_details`")
      }

      override fun onCreate(connection: SQLiteConnection) {
      }

      /**
       * Hands the open connection to the invalidation tracker so it can set up change tracking for
       * the three tables.
       */
      override fun onOpen(connection: SQLiteConnection) {
        this@LookupDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      /**
       * Removes FTS sync triggers before a migration runs; none of the tables here is an FTS
       * table.
       */
      override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      /**
       * For each table, builds the expected TableInfo and compares it with TableInfo.read of the
       * live table. The first mismatch returns a failure that carries both descriptions, so later
       * tables are not checked.
       */
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsFoodItems = mutableMapOf<String, TableInfo.Column>()
        // Arguments are name, SQL type, NOT NULL, primary-key position (1 = first key column, 0 =
        // not in the key), default value and origin.
        _columnsFoodItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("category", TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Nullable here to match FoodItem's String? field; a live column created NOT NULL would
        // read back notNull = true and fail the comparison.
        _columnsFoodItems.put("category_text", TableInfo.Column("category_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFoodItems.put("details", TableInfo.Column("details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty foreign-key and index sets mean that a foreign key or index added to the live
        // table also fails validation.
        val _foreignKeysFoodItems = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesFoodItems = mutableSetOf<TableInfo.Index>()
        val _infoFoodItems = TableInfo("food_lookups", _columnsFoodItems, _foreignKeysFoodItems, _indicesFoodItems)
        val _existingFoodItems = TableInfo.read(connection, "food_lookups")
        if (!_infoFoodItems.equals(_existingFoodItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |food_lookups(com.dordevan.lookuptools.data.caching.FoodItem).
              | Expected:
              |""".trimMargin() + _infoFoodItems + """
              |
              | Found:
              |""".trimMargin() + _existingFoodItems)
        }
        val _columnsSymptomItems = mutableMapOf<String, TableInfo.Column>()
        _columnsSymptomItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSymptomItems.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSymptomItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSymptomItems.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSymptomItems = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesSymptomItems = mutableSetOf<TableInfo.Index>()
        val _infoSymptomItems = TableInfo("symptom_lookups", _columnsSymptomItems, _foreignKeysSymptomItems, _indicesSymptomItems)
        val _existingSymptomItems = TableInfo.read(connection, "symptom_lookups")
        if (!_infoSymptomItems.equals(_existingSymptomItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |symptom_lookups(com.dordevan.lookuptools.data.caching.SymptomItem).
              | Expected:
              |""".trimMargin() + _infoSymptomItems + """
              |
              | Found:
              |""".trimMargin() + _existingSymptomItems)
        }
        val _columnsNutrientDetails = mutableMapOf<String, TableInfo.Column>()
        _columnsNutrientDetails.put("nutrientsId", TableInfo.Column("nutrientsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNutrientDetails.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNutrientDetails.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNutrientDetails = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesNutrientDetails = mutableSetOf<TableInfo.Index>()
        val _infoNutrientDetails = TableInfo("nutrient_details", _columnsNutrientDetails, _foreignKeysNutrientDetails, _indicesNutrientDetails)
        val _existingNutrientDetails = TableInfo.read(connection, "nutrient_details")
        if (!_infoNutrientDetails.equals(_existingNutrientDetails)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |nutrient_details(com.dordevan.lookuptools.data.caching.NutrientDetails).
              | Expected:
              |""".trimMargin() + _infoNutrientDetails + """
              |
              | Found:
              |""".trimMargin() + _existingNutrientDetails)
        }
        // Reached only when all three tables match.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
  }

  /**
   * The two empty maps mean no shadow tables and no views; the listed names are the tables
   * observers can watch.
   */
  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(), mutableMapOf(),
      "food_lookups", "symptom_lookups", "nutrient_details")

  /**
   * Maps LookupCacheDao to the converter classes its implementation reports needing, so Room can
   * match converters given to the builder with the DAO that uses them.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _typeConvertersMap.put(LookupCacheDao::class, LookupDaoImpl.requiredConverters())
    return _typeConvertersMap
  }

  /**
   * Version 1 has no auto-migrations, so both collections are empty.
   */
  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = mutableListOf()

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * false says the tables have no foreign keys, in line with the empty sets checked in
   * onValidateSchema.
   */
  override fun clearAllTables() {
    super.performClear(false, "food_lookups", "symptom_lookups", "nutrient_details")
  }

  override fun lookupDao(): LookupCacheDao = daoHolder.value
}
