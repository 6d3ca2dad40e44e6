package core.util.common

object VersionUtil {
    /** Whether [target] is newer than [current], comparing dotted numbers part by part ("1.10" > "1.9"). */
    @JvmStatic
    fun needUpdate(current: String, target: String): Boolean {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = target.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }
}
