/*
 * Implements the lookup cache on Room's SQLite connection API. Three insert adapters write foods,
 * nutrients and symptoms with INSERT OR REPLACE. The readers step through a prepared SELECT and
 * build a list row by row. Deletes and counts go through the two private helpers at the end.
 * Suspending methods run through performSuspending. insertAll and deleteAll use performBlocking,
 * which holds the calling thread until the work ends. Reads are marked read-only with no
 * transaction, and writes run inside a write transaction.
 */
package com.dordevan.lookuptools.data.caching

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * The Room implementation of [LookupCacheDao], written in the form Room's compiler gives it.
 */
class LookupDaoImpl(private val __db: RoomDatabase) : LookupCacheDao {
  /**
   * This one converter both writes and reads a food's details list, so the stored text round-trips
   * through the same instance.
   */
  private val __stringListConverter: StringListConverter = StringListConverter()

  private val __insertAdapterOfFoodItem: EntityInsertAdapter<FoodItem> =
      object : EntityInsertAdapter<FoodItem>() {
    // The column order must match bind indexes 1 to 6. A row that conflicts on a key is replaced,
    // not rejected.
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `food_lookups` (`id`,`type`,`name`,`category`,`category_text`,`details`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: FoodItem) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.type.toLong())
      statement.bindText(3, entity.name)
      statement.bindLong(4, entity.category.toLong())
      // A null categoryText, or a null result from the converter, is written as SQL NULL. The
      // reader turns NULL back into null before building FoodItem.
      entity.categoryText?.let { statement.bindText(5, it) } ?: statement.bindNull(5)
      __stringListConverter.fromList(entity.details)?.let { statement.bindText(6, it) }
          ?: statement.bindNull(6)
    }
  }

  private val __insertAdapterOfNutrientDetails: EntityInsertAdapter<NutrientDetails> =
      object : EntityInsertAdapter<NutrientDetails>() {
    // nutrientsId is the entity's primary key, so writing an id that is already cached overwrites
    // its name and text.
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `nutrient_details` (`nutrientsId`,`name`,`text`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: NutrientDetails) {
      statement.bindLong(1, entity.nutrientsId.toLong())
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.text)
    }
  }

  private val __insertAdapterOfSymptomItem: EntityInsertAdapter<SymptomItem> =
      object : EntityInsertAdapter<SymptomItem>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `symptom_lookups` (`id`,`type`,`name`,`value`) VALUES (?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: SymptomItem) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindLong(2, entity.type.toLong())
      statement.bindText(3, entity.name)
      statement.bindText(4, entity.value)
    }
  }

  /**
   * Runs one DELETE over every food row, in a write transaction.
   */
  override suspend fun loadFoods() {
    execute("DELETE FROM food_lookups")
  }

  /**
   * Reads nutrient_details with no ORDER BY, so rows come back in whatever order SQLite returns
   * them.
   */
  override suspend fun loadSymptoms(): List<NutrientDetails> =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM nutrient_details").use { _stmt ->
      val _id = getColumnIndexOrThrow(_stmt, "nutrientsId")
      // Each column is looked up by name. A column missing from the table throws here, before any
      // row is read.
      val _name = getColumnIndexOrThrow(_stmt, "name")
      val _text = getColumnIndexOrThrow(_stmt, "text")
      val _result = mutableListOf<NutrientDetails>()
      while (_stmt.step()) {
        // Integers are read as 64-bit values and narrowed with toInt, which keeps only the low 32
        // bits.
        _result.add(NutrientDetails(_stmt.getLong(_id).toInt(), _stmt.getText(_name),
            _stmt.getText(_text)))
      }
      _result
    }
  }

  /**
   * Returns every food row; the table is empty when the result is an empty list.
   */
  override suspend fun loadRecentLookups(): List<FoodItem> =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM food_lookups").use { _stmt ->
      val _id = getColumnIndexOrThrow(_stmt, "id")
      val _type = getColumnIndexOrThrow(_stmt, "type")
      val _name = getColumnIndexOrThrow(_stmt, "name")
      val _category = getColumnIndexOrThrow(_stmt, "category")
      val _categoryText = getColumnIndexOrThrow(_stmt, "category_text")
      val _details = getColumnIndexOrThrow(_stmt, "details")
      val _result = mutableListOf<FoodItem>()
      while (_stmt.step()) {
        _result.add(FoodItem(
            id = _stmt.getLong(_id).toInt(),
            type = _stmt.getLong(_type).toInt(),
            name = _stmt.getText(_name),
            category = _stmt.getLong(_category).toInt(),
            categoryText = if (_stmt.isNull(_categoryText)) null else _stmt.getText(_categoryText),
            details = __stringListConverter.toList(
                if (_stmt.isNull(_details)) null else _stmt.getText(_details)),
        ))
      }
      _result
    }
  }

  /**
   * Writes all foods in one transaction. An empty list writes nothing.
   */
  override fun insertAll(items: List<FoodItem>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfFoodItem.insert(_connection, items)
    }
  }

  /**
   * Despite the name deleteAll, this writes nutrient rows, in one blocking transaction.
   */
  override fun deleteAll(items: List<NutrientDetails>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfNutrientDetails.insert(_connection, items)
    }
  }

  /**
   * Counts symptom_lookups rows. For example, five cached symptoms give 5.
   */
  override suspend fun clearFoods(): Int = count("SELECT COUNT(*) FROM symptom_lookups")

  /**
   * Counts food_lookups rows.
   */
  override suspend fun clearSymptoms(): Int = count("SELECT COUNT(*) FROM food_lookups")

  /**
   * Writes symptoms in one suspending transaction. An id already present is replaced.
   */
  override suspend fun upsertAll(items: List<SymptomItem>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfSymptomItem.insert(_connection, items)
    }
  }

  /**
   * Deletes every symptom row.
   */
  override suspend fun countEntries() {
    execute("DELETE FROM symptom_lookups")
  }

  /**
   * Returns every symptom row with its id, type, name and value.
   */
  override suspend fun clearAllLookups(): List<SymptomItem> =
      performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM symptom_lookups").use { _stmt ->
      val _id = getColumnIndexOrThrow(_stmt, "id")
      val _type = getColumnIndexOrThrow(_stmt, "type")
      val _name = getColumnIndexOrThrow(_stmt, "name")
      val _value = getColumnIndexOrThrow(_stmt, "value")
      val _result = mutableListOf<SymptomItem>()
      while (_stmt.step()) {
        _result.add(SymptomItem(_stmt.getLong(_id).toInt(), _stmt.getLong(_type).toInt(),
            _stmt.getText(_name), _stmt.getText(_value)))
      }
      _result
    }
  }

  /**
   * One step finishes a DELETE. use closes the statement even when step throws.
   */
  private suspend fun execute(sql: String) {
    performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      _connection.prepare(sql).use { it.step() }
    }
  }

  /**
   * COUNT(*) always yields one row, so the 0 branch applies only if step returns no row.
   */
  private suspend fun count(sql: String): Int = performSuspending(__db, true, false) { _connection ->
    _connection.prepare(sql).use { _stmt -> if (_stmt.step()) _stmt.getLong(0).toInt() else 0 }
  }

  companion object {
    /**
     * No converter class has to be supplied from outside; the string-list converter is built as a
     * field.
     */
    fun requiredConverters(): List<KClass<*>> = emptyList()
  }
}
