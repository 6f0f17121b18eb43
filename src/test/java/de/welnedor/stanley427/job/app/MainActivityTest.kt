package de.welnedor.stanley427.job.app

import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.view.ViewGroup
import android.widget.ImageButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {
    private val handlerBefore = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun restoreCrashHandler() = Thread.setDefaultUncaughtExceptionHandler(handlerBefore)

    @Test
    fun opensWithMonitorAndWiredKeyboard() {
        val activity = openApp()

        assertEquals(listOf("header", "stripes", "cursor on"), activity.rows())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(AudioManager.STREAM_MUSIC, activity.volumeControlStream)
        assertNotSame(handlerBefore, Thread.getDefaultUncaughtExceptionHandler())
        val keys = R.id::class.java.fields.filter { it.name.startsWith("keyboardButton") }
            .map { activity.findViewById<ImageButton>(it.getInt(null)) }
        assertEquals(43, keys.size)
        keys.forEach { assertTrue(it.hasOnClickListeners()) }
    }
}
