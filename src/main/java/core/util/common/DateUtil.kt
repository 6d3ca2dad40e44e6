/*
 * Formats a date by pattern in the default locale, building a new formatter on each call.
 */
package core.util.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
