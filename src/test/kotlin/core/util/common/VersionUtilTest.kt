/*
 * Checks that needUpdate compares dotted versions part by part as numbers, so 1.9 to 1.10 needs an
 * update but 1.0 to 1.0.0 does not.
 */
package core.util.common

import org.junit.Assert.assertEquals
import org.junit.Test

class VersionUtilTest {
    @Test
    fun onlyANewerDottedVersionNeedsAnUpdate() {
        val cases = mapOf(
            ("1.0.0" to "1.0.1") to true, ("1.9" to "1.10") to true, ("1.0" to "1.0.0.1") to true,
            ("1.0.0" to "1.0.0") to false, ("1.0" to "1.0.0") to false, ("1.2" to "1.1.9") to false, ("2.0.0" to "10") to true
        )
        for ((versions, expected) in cases) assertEquals(versions.toString(), expected, VersionUtil.needUpdate(versions.first, versions.second))
    }
}
