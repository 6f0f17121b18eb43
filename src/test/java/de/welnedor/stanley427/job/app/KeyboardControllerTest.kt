/*
 * Checks KeyboardController's setup. Buttons are handed over by rows (return, numbers, three
 * letter rows, optional symbols and extras). initialize validates them, and afterwards every
 * button reports its presses through one callback. Helpers build fresh ImageButtons and record
 * them in made so each can be clicked.
 */
package de.welnedor.stanley427.job.app

import android.widget.ImageButton
import de.welnedor.library.java.debug.Approve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KeyboardControllerTest {
    private val made = mutableListOf<ImageButton>()
    /**
     * Counts keyboard_pressed calls.
     */
    private var presses = 0
    private val callback = object : KeyboardController.Callback {
        override fun keyboard_pressed() {
            presses++
        }
    }

    /**
     * Each call makes new buttons, so rows share a button only when a caller passes the same list
     * twice.
     */
    private fun keys(count: Int) = List(count) { ImageButton(RuntimeEnvironment.getApplication()) }.also { made += it }

    /** Sets every part of the keyboard but the one named by skip. */
    private fun KeyboardController.with(skip: String = "", numbers: List<ImageButton> = keys(10),
                                        qRow: List<ImageButton> = keys(10)) = apply {
        // Each part is set unless skip names it. The default number and qwerty rows are built even
        // when skipped.
        if (skip != "return") setReturn(keys(1)[0])
        if (skip != "numbers") numbers.let {
            setNumbers(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8], it[9])
        }
        qRow.let { setQwertyuiop(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8], it[9]) }
        keys(9).let { setAsdfghjkl(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8]) }
        keys(7).let { setZxcvbnm(it[0], it[1], it[2], it[3], it[4], it[5], it[6]) }
        // One button per Extra value, except the skipped name.
        KeyboardController.Extra.values().filter { it.name != skip }.forEach { addExtra(it, keys(1)[0]) }
    }

    private fun KeyboardController.symbols(row: List<ImageButton>) =
        setSymbols(row[0], row[1], row[2], row[3], row[4], row[5], row[6])

    private fun assertRefused(message: String, setup: () -> Unit) =
        assertEquals(message, assertThrows(Approve.CrookedException::class.java, setup).message)

    @Test
    fun everyButtonOfACompleteSetupReachesTheCallback() {
        // The symbols row is not part of with, so here it is added for a complete setup.
        KeyboardController(callback).symbols(keys(7)).with().initialize()

        made.forEach { it.performClick() }

        // 7 symbols + 1 return + 10 + 10 + 9 + 7 = 44, so the six remaining buttons are the
        // extras.
        assertEquals(50, made.size)
        // One callback per click, for every button.
        assertEquals(50, presses)
    }

    @Test
    fun incompleteOrDuplicatedSetupIsRefused() {
        assertRefused("Return Button is Missing!") { KeyboardController(callback).with("return").initialize() }
        assertRefused("Row of Numbers is missing!") { KeyboardController(callback).with("numbers").initialize() }
        assertRefused("Extra 'SPACE' is missing!") { KeyboardController(callback).with("SPACE").initialize() }
        val shared = keys(10)
        // The same ten buttons as numbers and qwerty row are caught when the qwerty row is
        // checked.
        assertRefused("Duplicate found during initializing of Qwertyuiop Row!") {
            KeyboardController(callback).with(numbers = shared, qRow = shared).initialize()
        }
        // Symbols sharing buttons with the numbers are reported at the Number Row.
        assertRefused("Duplicate found during initializing of Number Row!") {
            KeyboardController(callback).symbols(shared).with(numbers = shared).initialize()
        }
    }

    @Test
    fun setupAfterInitializeIsRefused() {
        // initialize returns the controller itself.
        val controller = KeyboardController(callback).with().initialize()

        assertRefused("KeyboardController is already initialized!") { controller.symbols(keys(7)) }
        // Neither setters nor a second initialize are allowed once initialized.
        assertRefused("KeyboardController is already initialized!") { controller.initialize() }
    }
}
