package core.speedtest.impl

import java.util.Locale

/** Speed test number formatting. */
object NetworkUtils {
    /** A size; [value] is in MB. */
    class SizeEntry(val value: Double)

    fun formartkbSize(kb: Long) = SizeEntry(kb / 1024.0)

    /** Two decimals, e.g. 1.5 gives "1.50". */
    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
