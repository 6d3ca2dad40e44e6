package core.speedtest.impl

import android.net.ConnectivityManager
import android.os.Looper
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.BackendServer
import java.time.Duration

/** The stand-in back end for one test, as the app's server address. */
class StandInServer : ExternalResource() {
    private val server = BackendServer()

    override fun before() {
        System.setProperty("wifi.server.url", server.start())
    }

    override fun after() {
        server.stop()
        System.clearProperty("wifi.server.url")
    }
}

/** Runs the main looper (and its clock) while the speed test's thread works, until [done]; at most about 10 s. */
fun waitUntil(done: () -> Boolean) {
    repeat(100) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
    fail("timed out")
}

fun dropNetwork() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setActiveNetworkInfo(null)
}
