package app.ui.main.turntable.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.util.common.PreferenceHelper
import java.util.Calendar

/** One finished spin: the wheel's title, the item it landed on and the day. */
class Record(var title: String = "", var content: String = "", var date: String = "") {
    @Transient
    private val calendar = Calendar.getInstance()

    fun year() = calendar.get(Calendar.YEAR)

    fun month() = calendar.get(Calendar.MONTH) + 1

    fun day() = calendar.get(Calendar.DAY_OF_MONTH)
}

/** The wheel's options and its saved spins, kept as JSON in the settings. */
object RecordRepository {
    private const val KEY_OPTIONS = "turntable_options"
    private const val KEY_RECORDS = "turntable_records"
    private val gson = Gson()

    fun newItem() = Record()

    /** Saved spins, newest first. */
    fun records(): List<Record> = read(KEY_RECORDS)

    fun insert(record: Record) = PreferenceHelper.put(KEY_RECORDS, gson.toJson(listOf(record) + records()))

    fun options(): Array<String> = read<String>(KEY_OPTIONS).toTypedArray()

    fun saveOptions(options: List<String>) = PreferenceHelper.put(KEY_OPTIONS, gson.toJson(options))

    private inline fun <reified T> read(key: String): List<T> =
        PreferenceHelper.getString(key)?.let { gson.fromJson<List<T>>(it, object : TypeToken<List<T>>() {}.type) }
            ?: emptyList()
}
