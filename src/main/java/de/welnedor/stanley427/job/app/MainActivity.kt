/*
 * Runs a retro monitor screen that shows a prompt at random intervals and waits for any keyboard
 * button before it schedules the next one. onCreate builds the ScreenController and
 * KeyboardController, replays the screen rows saved in ValueSafe, and then starts a ticker. The
 * ticker's tick blinks the cursor and decides when to call askForKeyPress. keyboard_pressed
 * answers a waiting request and stores the time the next one is due. Rows added with toStorage set
 * are written through addLineToScreen into ValueSafe, so the screen can be rebuilt on the next
 * start.
 */
package de.welnedor.stanley427.job.app

import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import de.welnedor.library.android.debug.CrashTracer
import de.welnedor.library.android.system.PeriodicalUiTicker
import kotlin.random.Random
import kotlin.system.exitProcess

class MainActivity : AppCompatActivity(), KeyboardController.Callback, PeriodicalUiTicker.Tickable {

    private lateinit var valueSafe : ValueSafe



    private lateinit var keyboardController : KeyboardController
    private lateinit var screenController : ScreenController

    private lateinit var uiTicker : PeriodicalUiTicker
    /**
     * Cursor phase: 0 means no cursor row has been drawn since the last answer, 1 means the cursor
     * is drawn off, and 2 means it is drawn on. tick moves 0 to 1 and then alternates between 1
     * and 2.
     */
    private var cursorState = 0
    /**
     * Counts ticks on a first run and stops at 11. Ticks 1 to 11 only increment it, so the request
     * check sees 11 > 10 on the twelfth tick.
     */
    private var firstCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        /** portrait only */
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        /** initializes tracing **/
        volumeControlStream = AudioManager.STREAM_MUSIC
        CrashTracer.init(this)

        /** Preferences **/
        val sharedPreferences = getSharedPreferences("STANLEYJOB", MODE_PRIVATE)
        valueSafe = ValueSafe(sharedPreferences)

        /** Screen **/
        screenController = setupScreen()

        /** Keyboard */
        keyboardController = setupKeyboard()

        /** Restore Screen **/
        addLineToScreen(-2, false)
        // Restoring starts with a stripe row that is not stored. Each stored code is then replayed
        // with toStorage false, so the buffer is not written a second time.
        for (aBuffer in valueSafe.getScreenBuffer()) {
            addLineToScreen(aBuffer, false)
        }

        // While a request is waiting, the restored prompt is already the last row and no cursor is
        // added. Otherwise a cursor is shown if the next request is not yet due, or a request is
        // raised at once if its time passed while the app was closed.
        if(!valueSafe.isRequestOut) {
            if(valueSafe.isFirstTime || valueSafe.nextMillis >= System.currentTimeMillis()) {
                screenController.addCursor()
                cursorState = 1
            } else {
                askForKeyPress()
            }
        }

        /** Create Runnable for fluttering cursor **/
        uiTicker = PeriodicalUiTicker(this)
        // Starts periodic calls to tick on this activity with a period of 920. The ticker is
        // cancelled in onBackPressed.
        uiTicker.start(920, this)
    }

    override fun onBackPressed() {
        uiTicker.cancel()
        screenController.shutdown()
        // The ticker and the sprite view are released before the whole process is ended, rather
        // than only finishing the activity.
        exitProcess(0)
    }

    override fun tick() {
        // Nothing happens while a request waits for a key. Because keyboard_pressed resets
        // cursorState to 0, the first tick after an answer draws a fresh cursor row.
        if(!valueSafe.isRequestOut) {
            if (cursorState == 0) {
                screenController.addCursor()
                cursorState = 1
            }

            // Once isFirstTime no longer holds, the request fires as soon as the stored nextMillis
            // has passed. On a first run, the firstCount branch below decides instead.
            if(!valueSafe.isFirstTime && valueSafe.nextMillis < System.currentTimeMillis()) {
                askForKeyPress()
            } else {
                if(firstCount > 10 && valueSafe.isFirstTime) {
                    askForKeyPress()
                } else {
                    if(firstCount < 11) {
                        firstCount++
                    }
                    if (cursorState == 1) {
                        screenController.blink(true)
                        cursorState = 2
                    } else {
                        if (cursorState == 2) {
                            screenController.blink(false)
                            cursorState = 1
                        }
                    }
                }
            }
        }
    }

    private fun setupScreen() : ScreenController {
        return ScreenController(findViewById<ViewGroup>(R.id.lyMonitor))
    }

    override fun keyboard_pressed() {
        if(valueSafe.isRequestOut) {
            // An empty row and a stripe row close the answered request. They are stored so that a
            // restart shows them too.
            addLineToScreen(-1, true)
            addLineToScreen(-2, true)
            cursorState = 0
            valueSafe.isRequestOut = false
            // nextInt(420) yields 0 to 419, so the next request is due 1 to 420 seconds later. For
            // example, a draw of 59 gives now + 60000 ms.
            valueSafe.nextMillis = System.currentTimeMillis()+((1+Random(System.currentTimeMillis()).nextInt(420))*1000)
        }
    }

    private fun askForKeyPress() {
        valueSafe.isRequestOut = true
        addLineToScreen(1+Random(System.currentTimeMillis()).nextInt(40),true)
        addLineToScreen(1000+Random(System.currentTimeMillis()).nextInt(89),true)
    }

    private fun addLineToScreen(value : Int, toStorage : Boolean) {
        // Codes map to rows as follows: -2 is stripes, -1 is empty, 1 to 999 is a prompt numbered
        // value-1, and 1000 and up is a time line numbered value-1000. For example, 17 shows
        // monitor_m1_16 and 1005 shows monitor_m2_5.
        when(value) {
            -2 -> screenController.addStripes()
            -1 -> screenController.addEmpty()
            else -> if(value < 1000) {
                screenController.addPressRequest(value-1)
            } else {
                screenController.addTimeLine(value-1000)
            }
        }

        if(toStorage) {
            valueSafe.writeToScreenBuffer(value)
        }
    }

    private fun setupKeyboard() : KeyboardController {
        // Each row of buttons and each extra key is handed to the builder before initialize. This
        // activity is passed in as the KeyboardController.Callback.
        return KeyboardController(this)
                .setReturn(findViewById<ImageButton>(R.id.keyboardButtonReturn))
                .setNumbers(findViewById<ImageButton>(R.id.keyboardButtonN1),
                        findViewById<ImageButton>(R.id.keyboardButtonN2),
                        findViewById<ImageButton>(R.id.keyboardButtonN3),
                        findViewById<ImageButton>(R.id.keyboardButtonN4),
                        findViewById<ImageButton>(R.id.keyboardButtonN5),
                        findViewById<ImageButton>(R.id.keyboardButtonN6),
                        findViewById<ImageButton>(R.id.keyboardButtonN7),
                        findViewById<ImageButton>(R.id.keyboardButtonN8),
                        findViewById<ImageButton>(R.id.keyboardButtonN9),
                        findViewById<ImageButton>(R.id.keyboardButtonN0))
                .setQwertyuiop(findViewById<ImageButton>(R.id.keyboardButtonCQ),
                        findViewById<ImageButton>(R.id.keyboardButtonCW),
                        findViewById<ImageButton>(R.id.keyboardButtonCE),
                        findViewById<ImageButton>(R.id.keyboardButtonCR),
                        findViewById<ImageButton>(R.id.keyboardButtonCT),
                        findViewById<ImageButton>(R.id.keyboardButtonCY),
                        findViewById<ImageButton>(R.id.keyboardButtonCU),
                        findViewById<ImageButton>(R.id.keyboardButtonCI),
                        findViewById<ImageButton>(R.id.keyboardButtonCO),
                        findViewById<ImageButton>(R.id.keyboardButtonCP))
                .setAsdfghjkl(findViewById<ImageButton>(R.id.keyboardButtonCA),
                        findViewById<ImageButton>(R.id.keyboardButtonCS),
                        findViewById<ImageButton>(R.id.keyboardButtonCD),
                        findViewById<ImageButton>(R.id.keyboardButtonCF),
                        findViewById<ImageButton>(R.id.keyboardButtonCG),
                        findViewById<ImageButton>(R.id.keyboardButtonCH),
                        findViewById<ImageButton>(R.id.keyboardButtonCJ),
                        findViewById<ImageButton>(R.id.keyboardButtonCK),
                        findViewById<ImageButton>(R.id.keyboardButtonCL))
                .setZxcvbnm(findViewById<ImageButton>(R.id.keyboardButtonCZ),
                            findViewById<ImageButton>(R.id.keyboardButtonCX),
                            findViewById<ImageButton>(R.id.keyboardButtonCC),
                            findViewById<ImageButton>(R.id.keyboardButtonCV),
                            findViewById<ImageButton>(R.id.keyboardButtonCB),
                            findViewById<ImageButton>(R.id.keyboardButtonCN),
                            findViewById<ImageButton>(R.id.keyboardButtonCM))
                .addExtra(KeyboardController.Extra.COMMA, findViewById<ImageButton>(R.id.keyboardButtonKomma))
                .addExtra(KeyboardController.Extra.SHIFT, findViewById<ImageButton>(R.id.keyboardButtonShift))
                .addExtra(KeyboardController.Extra.NEXT, findViewById<ImageButton>(R.id.keyboardButtonNext))
                .addExtra(KeyboardController.Extra.SPACE, findViewById<ImageButton>(R.id.keyboardButtonSpace))
                .addExtra(KeyboardController.Extra.DOT, findViewById<ImageButton>(R.id.keyboardButtonDot))
                .addExtra(KeyboardController.Extra.ESCAPE, findViewById<ImageButton>(R.id.keyboardButtonEscape))
                .initialize()
    }
}
