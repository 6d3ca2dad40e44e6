package app.bill.core.data.store

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import core.util.common.PreferenceHelper

/** The bills, kept as JSON in the app's settings under a key ("billInfoList"). */
class BillStore private constructor() {
    val gson = Gson()

    inline fun <reified T> getValue(key: String): T? =
        PreferenceHelper.getString(key)?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    fun <T> putValue(key: String, value: T) = PreferenceHelper.put(key, gson.toJson(value))

    companion object {
        private val store = BillStore()

        fun instance() = store
    }
}
