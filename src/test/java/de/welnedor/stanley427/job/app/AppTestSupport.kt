package de.welnedor.stanley427.job.app

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import de.welnedor.library.android.system.PeriodicalUiTicker
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission

/** The kind of monitor row that each placeholder colour in res/drawable-nodpi stands for. */
private val rowKinds = mapOf(
    0xFF1565C0.toInt() to "header", 0xFF37474F.toInt() to "cursor off", 0xFFE0E0E0.toInt() to "cursor on",
    0xFF2E7D32.toInt() to "stripes", 0xFF6A1B9A.toInt() to "empty",
    0xFFFF8F00.toInt() to "request", 0xFFC62828.toInt() to "time")

fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("STANLEYJOB", Context.MODE_PRIVATE)

@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/**
 * Opens MainActivity as the launcher does. Its ticker's first tick, which fires at once, is let
 * through; then the ticker is stopped, so that a test gives every further tick itself.
 */
fun openApp(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val ticker: PeriodicalUiTicker = activity.field("uiTicker")
    val thread: Thread = ticker.field("tickThread")
    while (thread.field<Long>("nextTick") == 0L) Thread.onSpinWait()
    ticker.cancel()
    thread.join()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** The monitor's rows, top down, told apart by their colour. */
fun MainActivity.rows(): List<String> {
    val monitor = findViewById<ViewGroup>(R.id.lyMonitor)
    return (0 until monitor.childCount).map {
        val bitmap = ((monitor.getChildAt(it) as ImageView).drawable as BitmapDrawable).bitmap
        rowKinds[bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)] ?: "unknown"
    }
}

/** Lets the app's own ticker work, in real time, until the monitor shows rows (5 s at the most). */
fun awaitRows(activity: MainActivity, vararg rows: String) {
    repeat(5000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (activity.rows() == rows.toList()) return
        Thread.sleep(1)
    }
    assertEquals(rows.toList(), activity.rows())
}

fun MainActivity.tick(times: Int) = repeat(times) { tick() }

class ExitException(val status: Int) : SecurityException()

/** Runs block with System.exit turned into an ExitException, so the test JVM goes on. */
fun exitBlocked(block: () -> Unit) {
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(status: Int) = throw ExitException(status)
    })
    try {
        block()
    } finally {
        System.setSecurityManager(null)
    }
}
