package app.ui.dialog

/**
 * This object keeps no state, so one instance serves every countdown.
 */
object ScanTickConsumer : io.reactivex.functions.Consumer<Long> {
    override fun accept(t: Long) {
        // Countdown ticks need no handling.
    }
}
