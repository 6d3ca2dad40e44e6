package app.ui.dialog

/**
 * This object keeps no state, so one instance serves every countdown.
 */
object ScanTickConsumer : bcscu41au417u265u25bqu265u25b.u317cu3183ou3187.u3bduxu3bduu3185tu318ao.bcscu41au417u265u25bqu265u25b_2<Long> {
    override fun accept(t: Long) {
        // Countdown ticks need no handling.
    }
}
