package de.welnedor.stanley427.job.app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.view.ViewGroup
import android.widget.ImageButton
import de.welnedor.library.android.debug.CrashTracer
import de.welnedor.library.android.system.PeriodicalUiTicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {
    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreCrashHandler() = Thread.setDefaultUncaughtExceptionHandler(handlerBefore)

    private fun MainActivity.key(id: Int) = findViewById<ImageButton>(id)

    /** First run: the request comes on the twelfth tick, the first being the ticker's own. */
    private fun openWithRequest() = openApp().apply { tick(11) }

    @Test
    fun opensWithMonitorAndWiredKeyboard() {
        val activity = openApp()

        // After openApp's single tick the cursor row shows "on".
        assertEquals(listOf("header", "stripes", "cursor on"), activity.rows())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(AudioManager.STREAM_MUSIC, activity.volumeControlStream)
        assertNotSame(handlerBefore, Thread.getDefaultUncaughtExceptionHandler())
        // Finds every generated id starting with keyboardButton: 43 buttons, each with a click
        // listener.
        val keys = R.id::class.java.fields.filter { it.name.startsWith("keyboardButton") }
            .map { activity.key(it.getInt(null)) }
        assertEquals(43, keys.size)
        keys.forEach { assertTrue(it.hasOnClickListeners()) }
    }

    @Test
    fun cursorBlinksOnEachTickOfTheAppsTicker() {
        // Not openApp, so the app's own ticker keeps running in real time.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        awaitRows(activity, "header", "stripes", "cursor on")
        awaitRows(activity, "header", "stripes", "cursor off")
        val off = System.nanoTime()
        awaitRows(activity, "header", "stripes", "cursor on")

        // Cursor off to cursor on takes at least 700 ms of real time.
        assertTrue((System.nanoTime() - off) / 1000000 >= 700)

        // Back ends the process through System.exit, turned into ExitException so the test JVM and
        // this activity's ticker both stop.
        assertThrows(ExitException::class.java) { exitBlocked { activity.onBackPressed() } }
    }

    @Test
    fun firstRequestComesAfterElevenTicksAndStaysUntilAKey() {
        val activity = openApp()
        activity.tick(10)
        // openApp's tick plus 10 more makes 11, still without a request.
        assertEquals(listOf("header", "stripes", "cursor on"), activity.rows())

        // The twelfth tick in all shows the request and time rows.
        activity.tick()
        val request = listOf("header", "stripes", "request", "time")
        assertEquals(request, activity.rows())
        activity.tick(5)
        // The request stays while no key is pressed.
        assertEquals(request, activity.rows())
        assertTrue(prefs().getBoolean(ValueSafe.REQUEST_OUT, false))
    }

    @Test
    fun anyKeyAnswersTheRequestAndSchedulesTheNext() {
        val activity = openWithRequest()

        val before = System.currentTimeMillis()
        activity.key(R.id.keyboardButtonSpace).performClick()
        val after = System.currentTimeMillis()

        // Answering adds an empty row and a stripes row below the request.
        assertEquals(listOf("header", "stripes", "request", "time", "empty", "stripes"), activity.rows())
        val buffer = ValueSafe(prefs()).getScreenBuffer()
        assertTrue(buffer[0] in 1..40)
        assertTrue(buffer[1] in 1000..1088)
        assertEquals(listOf(-1, -2), buffer.drop(2))
        assertFalse(prefs().getBoolean(ValueSafe.REQUEST_OUT, true))
        val next = prefs().getLong(ValueSafe.NEXT_MILLIS, 0)
        // The next request falls at least 1 s after the click began and at most 420 s after it
        // ended.
        assertTrue(next - before >= 1000 && next - after <= 420000)

        activity.tick()
        assertEquals("cursor on", activity.rows().last())
        // The next tick adds the cursor row as a seventh row.
        assertEquals(7, activity.rows().size)
    }

    @Test
    fun keyWithoutRequestChangesNothing() {
        val activity = openApp()
        val rows = activity.rows()
        // Snapshot of every stored preference, to show the key writes nothing.
        val stored = prefs().all.toMap()

        activity.key(R.id.keyboardButtonCQ).performClick()

        assertEquals(rows, activity.rows())
        assertEquals(stored, prefs().all)
    }

    @Test
    fun scheduledRequestShowsWhenDue() {
        // With FIRST_TIME false the eleven-tick first request is skipped. NEXT_MILLIS already past
        // shows the request on openApp's tick.
        prefs().edit().putBoolean(ValueSafe.FIRST_TIME, false)
            .putLong(ValueSafe.NEXT_MILLIS, System.currentTimeMillis() - 1).apply()
        assertEquals(listOf("header", "stripes", "request", "time"), openApp().rows())

        prefs().edit().clear().putBoolean(ValueSafe.FIRST_TIME, false)
            .putLong(ValueSafe.NEXT_MILLIS, System.currentTimeMillis() + 500).apply()
        val activity = openApp()
        activity.tick()
        // Before the due time the second tick only blinks the cursor off.
        assertEquals(listOf("header", "stripes", "cursor off"), activity.rows())
        Thread.sleep(600)
        activity.tick()
        // 600 ms later the time is past, and the next tick shows the request.
        assertEquals(listOf("header", "stripes", "request", "time"), activity.rows())
    }

    @Test
    fun reopeningRestoresScreenAndPendingRequest() {
        val shown = openWithRequest().rows()

        // A new activity reads the same preferences, so it shows the same screen.
        val reopened = openApp()
        assertEquals(shown, reopened.rows())
        reopened.tick(3)
        // Ticks leave a pending request untouched.
        assertEquals(shown, reopened.rows())
        // Return answers it just like any other key.
        reopened.key(R.id.keyboardButtonReturn).performClick()
        assertEquals(shown + listOf("empty", "stripes"), reopened.rows())
    }

    @Test
    fun fullScreenKeepsHeaderAndScrolls() {
        // 20 lines: an index divisible by 3 is -1 (empty), any other is -2 (stripes).
        val lines = (0 until 20).map { if (it % 3 == 0) -1 else -2 }
        // A pending request keeps the opening tick from adding a cursor row, so the rows are the
        // header plus buffer lines only.
        val editor = prefs().edit().putBoolean(ValueSafe.REQUEST_OUT, true)
        lines.forEachIndexed { index, line -> editor.putInt(ValueSafe.PRINT_BUFFER + index, line) }
        editor.apply()

        val rows = openApp().rows()

        // The header plus 18 lines: the two oldest of the 20 scroll off.
        assertEquals(19, rows.size)
        assertEquals("header", rows[0])
        assertEquals(lines.drop(2).map { if (it == -1) "empty" else "stripes" }, rows.drop(1))
    }

    @Test
    fun backStopsTickerRemovesSpritesAndEndsProcess() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Taken before Back, so its end can be checked afterwards.
        val thread: Thread = activity.field<PeriodicalUiTicker>("uiTicker").field("tickThread")

        val exit = assertThrows(ExitException::class.java) { exitBlocked { activity.onBackPressed() } }

        // Back exits with status 0.
        assertEquals(0, exit.status)
        thread.join(5000)
        assertFalse(thread.isAlive)
        // The thread stops and every monitor sprite is removed.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.lyMonitor).childCount)
    }

    @Test
    fun crashGoesToRsDebuggerOrToPreferencesThenToTheEarlierHandler() {
        val caught = mutableListOf<Throwable>()
        // Records what reaches the handler that was installed before the app.
        val earlier = Thread.UncaughtExceptionHandler { _, throwable -> caught.add(throwable) }
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val debugger = ComponentName("de.welnedor.rsdebugger", "de.welnedor.rsdebugger.Main")
        // Registers the debugger as a launcher activity so the crash report can be sent to it.
        packages.addActivityIfNotPresent(debugger)
        packages.addIntentFilterForActivity(debugger,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Installed before opening, so MainActivity's handler passes crashes on to this one.
        Thread.setDefaultUncaughtExceptionHandler(earlier)
        val activity = openApp()
        val cause = IllegalStateException("boom")

        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(),
            RuntimeException("Unable to start activity ComponentInfo{x}", cause))

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(debugger, intent.component)
        assertEquals("1.0 (build1)", intent.getStringExtra(CrashTracer.KEY_VERSION))
        assertEquals("Job 427", intent.getCharSequenceExtra(CrashTracer.KEY_TITLE).toString())
        assertEquals("IllegalStateException", intent.getStringExtra(CrashTracer.KEY_CLAZZ))
        assertEquals("boom", intent.getStringExtra(CrashTracer.KEY_MESSAGE))
        val trace = intent.getStringExtra(CrashTracer.KEY_STACKTRACE)!!
        assertTrue(trace, trace.startsWith("MainActivityTest[${cause.stackTrace[0].lineNumber}"))
        // The crashed activity is finished.
        assertTrue(activity.isFinishing)
        // The earlier handler receives the unwrapped cause, once.
        assertSame(cause, caught.single())

        val second = openApp()
        val crashPrefs = second.getSharedPreferences("CRASH", 0)
        // Reset so that this init passes crashes on to the recording handler.
        Thread.setDefaultUncaughtExceptionHandler(earlier)
        // Initialized with a preferences store, the report is written there and no activity is
        // started.
        CrashTracer.init(second, crashPrefs)
        val crash = IllegalArgumentException("bang")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        assertNull(shadowOf(second).nextStartedActivity)
        assertEquals("IllegalArgumentException", crashPrefs.getString(CrashTracer.KEY_CLAZZ, null))
        assertEquals("bang", crashPrefs.getString(CrashTracer.KEY_MESSAGE, null))
        assertEquals("Job 427", crashPrefs.getString(CrashTracer.KEY_TITLE, null))
        assertTrue(crashPrefs.getString(CrashTracer.KEY_STACKTRACE, "")!!.startsWith("MainActivityTest["))
        assertTrue(second.isFinishing)
        assertSame(crash, caught.last())
    }
}
