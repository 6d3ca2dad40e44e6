/*
 * Stores speed test records in an SQLite table. Each call opens a new helper on the app context,
 * uses it and closes it when done. insert binds the six fields as parameters in the order of
 * COLUMNS. queryAll reads the rows newest first, sorted by descending _id, and fills SpeedHistory
 * objects by column index.
 */
package core.db.speed.history

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import core.util.common.AppContext

/** The saved speed tests, in an SQLite table. */
object SpeedHistoryDao {
    /**
     * The insert's value array and queryAll's column indexes (0 to 5) both follow this order, so
     * all three must change together.
     */
    private const val COLUMNS = "up_speed, down_speed, delay, speed_range, time, date"

    private class Helper(context: Context) : SQLiteOpenHelper(context, "speed_history.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) =
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, up_speed TEXT, down_speed TEXT, delay TEXT, speed_range TEXT, time INTEGER, date TEXT)")

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    @JvmStatic
    fun insert(history: SpeedHistory) = Helper(AppContext.get()).use {
        it.writableDatabase.execSQL(
            "INSERT INTO history ($COLUMNS) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf(history.upSpeed, history.downSpeed, history.delay, history.range, history.time, history.date)
        )
    }

    /** Every saved test, newest first. */
    @JvmStatic
    fun queryAll(): List<SpeedHistory> = Helper(AppContext.get()).use { helper ->
        helper.readableDatabase.rawQuery("SELECT $COLUMNS FROM history ORDER BY _id DESC", null).use { c ->
            List(c.count) {
                // The cursor starts before the first row, so it is moved before each read;
                // List(c.count) reads exactly count rows.
                c.moveToNext()
                SpeedHistory().apply {
                    upSpeed = c.getString(0)
                    downSpeed = c.getString(1)
                    delay = c.getString(2)
                    range = c.getString(3)
                    time = c.getLong(4)
                    date = c.getString(5)
                }
            }
        }
    }
}
