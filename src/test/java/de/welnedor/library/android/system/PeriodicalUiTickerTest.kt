/*
 * Runs PeriodicalUiTicker in real time under Robolectric. start hands ticks to the main looper,
 * cancel stops them, and a second start replaces the running tick thread. Tickables record whether
 * they ran on the main looper and when. The main looper is paused under Robolectric, so the tests
 * idle it repeatedly to let posted ticks run.
 */
package de.welnedor.library.android.system

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PeriodicalUiTickerTest {
    private val ticks = mutableListOf<String>()
    private val times = mutableListOf<Long>()

    private fun tickable(name: String) = PeriodicalUiTicker.Tickable {
        // An off-thread call would show up as a marked entry and fail the list comparison.
        ticks += name + if (Looper.myLooper() == Looper.getMainLooper()) "" else " off the UI thread"
        times += System.nanoTime() / 1000000
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 5000 times with 1 ms sleeps, so at least about 5 s, then fails listing the ticks
     * so far.
     */
    private fun await(condition: () -> Boolean) {
        repeat(5000) {
            idle()
            if (condition()) return
            Thread.sleep(1)
        }
        fail("no ticks: $ticks")
    }

    @Test
    fun ticksReachEveryTickableOnTheUiThreadEachPeriodUntilCancelled() {
        val ticker = PeriodicalUiTicker(Robolectric.buildActivity(Activity::class.java).setup().get())

        ticker.start(100, tickable("a"), tickable("b"))
        // 8 entries are 4 periods with two tickables.
        await { ticks.size >= 8 }
        ticker.cancel()
        // Idling after cancel first flushes ticks already posted. The 200 ms sleep then spans two
        // periods, in which no new tick may come.
        idle()
        val counted = ticks.size
        Thread.sleep(200)
        idle()

        assertEquals(counted, ticks.size)
        // Each tick calls the tickables in the order given: a then b.
        assertEquals(List(counted / 2) { listOf("a", "b") }.flatten(), ticks)
        // Even indices belong to "a". Successive a-ticks must be at least 50 ms apart, half the
        // 100 ms period, which leaves room for scheduling delays.
        times.filterIndexed { index, _ -> index % 2 == 0 }.zipWithNext { a, b -> assertTrue(b - a >= 50) }
    }

    @Test
    fun aNewStartReplacesTheRunningTicker() {
        val ticker = PeriodicalUiTicker(Robolectric.buildActivity(Activity::class.java).setup().get())
        ticker.start(50, tickable("a"))
        await { "a" in ticks }
        // Takes the running thread by reflection so its end can be awaited.
        val first = PeriodicalUiTicker::class.java.getDeclaredField("tickThread")
            .apply { isAccessible = true }.get(ticker) as Thread

        ticker.start(50, tickable("b"))
        first.join(5000)
        // The second start ends the first thread within 5 s.
        assertFalse(first.isAlive)
        idle()
        val fromFirst = ticks.count { it == "a" }
        await { ticks.count { it == "b" } >= 3 }
        ticker.cancel()

        assertEquals(fromFirst, ticks.count { it == "a" })
    }
}
