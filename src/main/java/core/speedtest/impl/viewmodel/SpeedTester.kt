package core.speedtest.impl.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import core.speedtest.impl.SpeedResult
import core.util.common.ServerAddress
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The speed test. A run measures against the back end (ServerAddress) on its own thread and
 * delivers, in order on the main thread: type 3 the latency in ms (a timed ping), type 5 the speed
 * in kb/s after each [SAMPLE_BYTES] of a download, type 6 the final speed when done (0 when the
 * server can't be reached).
 */
class SpeedTester : ViewModel() {
    private val results = MutableLiveData<SpeedResult>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var run: Thread? = null

    fun getResultLiveData(): LiveData<SpeedResult> = results

    /** Clears the last run's result and starts a new run. */
    fun startTest() {
        stopTest()
        results.value = null
        val thread = Thread { measure() }
        run = thread
        thread.start()
    }

    /** Ends the running test: nothing more is delivered. */
    fun stopTest() {
        run = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onCleared() = stopTest()

    private fun measure() {
        val me = Thread.currentThread()
        var kbPerSecond = 0
        try {
            val base = ServerAddress.baseUrl()
            val pingStart = System.nanoTime()
            open(base + "speed/ping").inputStream.use { it.readBytes() }
            post(me, 3, ((System.nanoTime() - pingStart) / 1_000_000).toInt())

            val connection = open(base + "speed/download")
            val start = System.nanoTime()
            var total = 0L
            var sinceSample = 0
            val buffer = ByteArray(16 * 1024)
            connection.inputStream.use { input ->
                while (run === me) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    total += read
                    sinceSample += read
                    kbPerSecond = (total / 1024.0 / ((System.nanoTime() - start).coerceAtLeast(1) / 1e9)).toInt()
                    if (sinceSample >= SAMPLE_BYTES) {
                        sinceSample -= SAMPLE_BYTES
                        post(me, 5, kbPerSecond)
                    }
                }
            }
            if (sinceSample > 0) post(me, 5, kbPerSecond)
        } catch (e: IOException) {
            // the run ends with what was measured
        }
        post(me, 6, kbPerSecond)
    }

    private fun open(url: String) = (URL(url).openConnection() as HttpURLConnection).apply {
        connectTimeout = 5000
        readTimeout = 10000
    }

    /** Delivers a result unless this run was stopped or replaced meanwhile. */
    private fun post(thread: Thread, type: Int, data: Int) {
        mainHandler.post { if (run === thread) results.value = SpeedResult(type, data) }
    }

    private companion object {
        const val SAMPLE_BYTES = 256 * 1024
    }
}
