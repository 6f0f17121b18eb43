/*
 * Checks that ValueSafe keeps its state in the given SharedPreferences. Values written through one
 * instance are read back by a new instance over the same store. The screen buffer keeps the latest
 * 20 lines, oldest first, across instances.
 */
package de.welnedor.stanley427.job.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValueSafeTest {
    @Test
    fun stateComesBackFromThePreferences() {
        val safe = ValueSafe(prefs())
        assertFalse(safe.isRequestOut)
        // A fresh store reports no pending request and a first run.
        assertTrue(safe.isFirstTime)

        safe.nextMillis = 1234
        safe.isRequestOut = true
        // The last write wins: the request flag is stored as false.
        safe.isRequestOut = false

        val again = ValueSafe(prefs())
        assertFalse(again.isRequestOut)
        // After these writes, a new instance no longer reports a first run.
        assertFalse(again.isFirstTime)
        assertEquals(1234, again.nextMillis)
    }

    @Test
    fun screenBufferGivesItsLinesOldestFirst() {
        val safe = ValueSafe(prefs())
        (1..3).forEach { safe.writeToScreenBuffer(it) }
        // A new instance reads the lines back in write order.
        assertEquals(listOf(1, 2, 3), ValueSafe(prefs()).getScreenBuffer())

        (4..25).forEach { safe.writeToScreenBuffer(it) }
        // 25 writes keep only the last 20: 6 to 25.
        assertEquals((6..25).toList(), safe.getScreenBuffer())
        val again = ValueSafe(prefs())
        assertEquals((6..25).toList(), again.getScreenBuffer())
        again.writeToScreenBuffer(26)
        // Writing after a reload drops the oldest line, 6, as before.
        assertEquals((7..26).toList(), ValueSafe(prefs()).getScreenBuffer())
    }
}
