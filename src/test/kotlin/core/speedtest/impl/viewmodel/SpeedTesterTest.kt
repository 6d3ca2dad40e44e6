/*
 * Runs SpeedTester against the local back end set by the StandInServer rule and records each
 * result's type and data. A run should give type 3 first, then type-5 samples, then type 6 with a
 * positive value. With the server unreachable, a run gives only type 6 with 0.
 */
package core.speedtest.impl.viewmodel

import core.speedtest.impl.StandInServer
import core.speedtest.impl.waitUntil
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeedTesterTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun latencyThenSamplesThenDoneAndOnlyDoneWithoutServer() {
        val tester = SpeedTester()
        val results = mutableListOf<Pair<Int, Int>>()
        tester.getResultLiveData().observeForever { if (it != null) results += it.type to it.data }
        tester.startTest()
        waitUntil { results.any { it.first == 6 } }
        val types = results.map { it.first }
        assertEquals(3, types.first())
        assertEquals(6, types.last())
        // 2 MB read in 256 KB steps
        assertEquals(List(8) { 5 }, types.subList(1, types.size - 1))
        assertTrue(results.last().second > 0)

        results.clear()
        // Port 1 on loopback refuses the connection. The rule's after() clears this property once
        // the test ends.
        System.setProperty("wifi.server.url", "http://127.0.0.1:1/")
        tester.startTest()
        waitUntil { results.isNotEmpty() }
        assertEquals(listOf(6 to 0), results)
    }
}
