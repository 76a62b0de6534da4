/*
 * Caches search results per search id in SQLite across two tables: one row per search holding its
 * save time, and one row per result linked by search_pid. cacheResults replaces earlier rows for
 * the id and stamps the current time. getCachedData returns the result rows only while that stamp
 * is under a week old, otherwise null. Any schema upgrade drops both tables and recreates them,
 * discarding the cache.
 */
package app.searchcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.britezo.ovia.data.model.logpage.search.LogDataSearchResult;
import com.britezo.ovia.data.utils.DateTimeUtils;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class SearchLogDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The id column is the literal "searchPid", not a ColumnNames constant; buildSearchValues and
     * getCachedData use the same literal, so all three must change together.
     */
    private static final String CREATE_SEARCH_TABLE = "CREATE TABLE " + Tables.SEARCH_TABLE + " (\n" + "searchPid" + " INT PRIMARY KEY,\n" + ColumnNames.SEARCH_DATE + " INT\n" + ");";
    /**
     * No column is a key, so rows are never unique by themselves; old rows go away only because
     * cacheResults deletes by search_pid first.
     */
    private static final String CREATE_SEARCH_DATA_TABLE = "CREATE TABLE " + Tables.SEARCH_DATA_TABLE + " (\n" + ColumnNames.PID + " INT,\n" + ColumnNames.NAME + " TEXT,\n" + ColumnNames.VALUE + " INT,\n" + ColumnNames.SEARCH_PID + " INT\n" + ");";
    private interface Tables {
        String SEARCH_TABLE = "searchCreateTable";
        String SEARCH_DATA_TABLE = "SearchDataCacheTable";
    }

    private interface ColumnNames {
        String PID = "data_pid2";
        String SEARCH_PID = "search_pid";
        String SEARCH_DATE = "searchDate";
        String NAME = "name";
        String VALUE = "data_value";
    }

    private ContentValues buildDataValues(int pid, String name, int dataValue, int searchPid) {
        // The initial size is only a hint; all four columns are stored.
        ContentValues values = new ContentValues(3);
        values.put(ColumnNames.PID, pid);
        values.put(ColumnNames.NAME, name);
        values.put(ColumnNames.VALUE, dataValue);
        values.put(ColumnNames.SEARCH_PID, searchPid);
        return values;
    }

    /**
     * The literal keys must match the search table's column names; "searchDate" equals
     * ColumnNames.SEARCH_DATE.
     */
    private ContentValues buildSearchValues(int pid, long date) {
        ContentValues values = new ContentValues(2);
        values.put("searchPid", pid);
        values.put("searchDate", date);
        return values;
    }

    /**
     * True while less than ONE_WEEK_MILLIS has passed. A -1 timestamp from an unreadable date is
     * decades old and so stale, while a future timestamp gives a negative difference and counts as
     * fresh.
     */
    private static boolean isFresh(long queryTimestamp) {
        return System.currentTimeMillis() - queryTimestamp < DateTimeUtils.ONE_WEEK_MILLIS;
    }

    public SearchLogDatabaseHelper(Context context) {
        // Schema version 1 with the default cursor factory; raising the version runs onUpgrade,
        // which wipes the cache.
        super(context, "searchLogData.db", null, 1);
    }

    /**
     * Returns null when the database can't be opened, the id has no search row, the stamp is a
     * week old or more, or no data rows exist; otherwise it returns an open cursor that the caller
     * must close.
     */
    public Cursor getCachedData(int pid) {
        SQLiteDatabase database;
        try {
            database = getReadableDatabase();
        } catch (SQLException e) {
            Timber.e("Couldn't get a database?!?");
            return null;
        }

        String[] columns = new String[]{ ColumnNames.SEARCH_DATE };
        // Only the first matching row's date is read.
        Cursor cursor = database.query(Tables.SEARCH_TABLE, columns, "searchPid = " + pid, null, null, null, null);

        Cursor result = null;
        if (cursor.moveToFirst()) {
            long searchDate = -1;
            try {
                searchDate = cursor.getLong(0);
            } catch (Exception e) {
                // an unreadable date leaves the cached entry treated as stale
            }

            cursor.close();
            if (isFresh(searchDate)) {
                // Null columns selects every data-table column: data_pid2, name, data_value and
                // search_pid.
                Cursor rcursor = database.query(Tables.SEARCH_DATA_TABLE, null, "search_pid=?", new String[] { pid + "" }, null, null, null);
                // The returned cursor already sits on its first row, so a caller looping with
                // moveToNext would skip that row.
                if (rcursor.moveToFirst()) {
                    result = rcursor;
                } else {
                    // An empty result is closed here so that returning null leaves no cursor open.
                    rcursor.close();
                }
            }
        } else {
            cursor.close();
        }

        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SEARCH_TABLE);
        db.execSQL(CREATE_SEARCH_DATA_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS searchCreateTable");
        db.execSQL("DROP TABLE IF EXISTS " + Tables.SEARCH_DATA_TABLE);
        onCreate(db);
    }

    /**
     * Each list element must be a LogDataSearchResult or the cast throws. An empty list still
     * writes a search row, so a later lookup finds a fresh stamp but no data and returns null. No
     * transaction wraps these statements, so each is applied on its own.
     */
    public void cacheResults(int pid, List list) {
        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
        } catch (SQLException e) {
            Timber.e("Couldn't get a database?!?");
            return;
        }

        // Earlier rows for this id are removed first so new results don't mix with old ones.
        db.delete(Tables.SEARCH_TABLE, "searchPid=?", new String[] { pid + "" });
        db.delete(Tables.SEARCH_DATA_TABLE, "search_pid=?", new String[] { pid + "" });

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            LogDataSearchResult searchResult = (LogDataSearchResult)iterator.next();

            db.insert(Tables.SEARCH_DATA_TABLE, null, this.buildDataValues(
                    searchResult.getId(),
                    searchResult.getName(),
                    searchResult.getValue(),
                    pid
            ));
        }

        // Written after the data rows, so the freshness clock starts once saving ends.
        db.insert(Tables.SEARCH_TABLE, null, this.buildSearchValues(pid, System.currentTimeMillis()));
    }
}
