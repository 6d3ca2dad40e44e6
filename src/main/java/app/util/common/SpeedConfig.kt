package app.util.common

/** The speed dial's range in MB/s. */
object SpeedConfig {
    fun lowerBound() = "0"

    fun upperBound() = "100"
}
