/*
 * Checks that formartkbSize turns kilobytes into megabytes by dividing by 1024, and that
 * formatDouble rounds to two decimals: 10 gives "0.01".
 */
package core.speedtest.impl

import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkUtilsTest {
    private fun mbText(kb: Long) = NetworkUtils.formatDouble(NetworkUtils.formartkbSize(kb).value)

    @Test
    fun kbBecomeMbWithTwoDecimals() {
        assertEquals(1.5, NetworkUtils.formartkbSize(1536).value, 1e-9)
        assertEquals("1.50", mbText(1536))
        assertEquals("0.01", mbText(10))
        assertEquals("0.00", mbText(0))
        assertEquals("1024.00", mbText(1024 * 1024))
    }
}
