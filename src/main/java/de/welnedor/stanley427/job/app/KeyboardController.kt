/*
 * Collects the buttons of an on-screen keyboard through chained setters, checks them in
 * initialize, and then routes a click on any of them to one callback. Setup calls must come before
 * initialize; the row setters and initialize check the initialized flag through approveInSetup,
 * and keyPress checks it the other way. initialize confirms that every required row, every Extra
 * and the return button are present. It then merges all buttons into one list, rejecting repeats,
 * and gives each button the same click listener.
 */
package de.welnedor.stanley427.job.app

import android.view.View
import android.widget.ImageButton

import de.welnedor.library.java.debug.Approve

/**
 * The callback gets no hint of which button was pressed, because every registered button triggers
 * the same keyboard_pressed call.
 */
class KeyboardController(private val callback: Callback) {
    interface Callback {
        fun keyboard_pressed()
    }

    /**
     * initialize requires one button for each of these six values, so adding a value here makes a
     * matching addExtra call mandatory.
     */
    enum class Extra {
        DOT, ESCAPE, COMMA, NEXT, SHIFT, SPACE
    }

    /**
     * Becomes true only at the end of initialize and is never reset, so setup is a one-way phase.
     */
    private var initialized = false

    private var returnButton: ImageButton? = null
    /**
     * The symbol row is the only optional row; initialize treats a null here as an empty row.
     */
    private var listSymbolRow: List<ImageButton>? = null
    private var listNumberRow: List<ImageButton>? = null
    private var listQRow: List<ImageButton>? = null
    private var listARow: List<ImageButton>? = null
    private var listZRow: List<ImageButton>? = null
    /**
     * Keyed by Extra, so at most one button is held per Extra value.
     */
    private val mapOfExtras: MutableMap<Extra, ImageButton>

    init {
        mapOfExtras = mutableMapOf()
    }

    /**
     * Each setter returns this so the calls can be chained before initialize.
     */
    fun setReturn(button: ImageButton): KeyboardController {
        this.returnButton = button
        return this
    }

    /**
     * A second call replaces the whole row rather than appending to it.
     */
    fun setSymbols(
        button1: ImageButton,
        button2: ImageButton,
        button3: ImageButton,
        button4: ImageButton,
        button5: ImageButton,
        button6: ImageButton,
        button7: ImageButton
    ): KeyboardController {
        approveInSetup()
        listSymbolRow = listOf(button1, button2, button3, button4, button5, button6, button7)
        return this
    }

    fun setNumbers(
        button1: ImageButton,
        button2: ImageButton,
        button3: ImageButton,
        button4: ImageButton,
        button5: ImageButton,
        button6: ImageButton,
        button7: ImageButton,
        button8: ImageButton,
        button9: ImageButton,
        button0: ImageButton
    ): KeyboardController {
        approveInSetup()
        // Stored in the order 1 through 9, then 0, which is also the order used when the merged
        // list is built.
        listNumberRow = listOf(
            button1, button2, button3,
            button4, button5, button6,
            button7, button8, button9,
            button0
        )
        return this
    }

    fun setQwertyuiop(
        buttonQ: ImageButton,
        buttonW: ImageButton,
        buttonE: ImageButton,
        buttonR: ImageButton,
        buttonT: ImageButton,
        buttonY: ImageButton,
        buttonU: ImageButton,
        buttonI: ImageButton,
        buttonO: ImageButton,
        buttonP: ImageButton
    ): KeyboardController {
        approveInSetup()
        listQRow = listOf(
            buttonQ, buttonW, buttonE, buttonR, buttonT,
            buttonY, buttonU, buttonI, buttonO, buttonP
        )
        return this
    }

    fun setAsdfghjkl(
        buttonA: ImageButton,
        buttonS: ImageButton,
        buttonD: ImageButton,
        buttonF: ImageButton,
        buttonG: ImageButton,
        buttonH: ImageButton,
        buttonJ: ImageButton,
        buttonK: ImageButton,
        buttonL: ImageButton
    ): KeyboardController {
        approveInSetup()
        listARow = listOf(
            buttonA, buttonS, buttonD, buttonF, buttonG,
            buttonH, buttonJ, buttonK, buttonL
        )
        return this
    }

    fun setZxcvbnm(
        buttonZ: ImageButton,
        buttonX: ImageButton,
        buttonC: ImageButton,
        buttonV: ImageButton,
        buttonB: ImageButton,
        buttonN: ImageButton,
        buttonM: ImageButton
    ): KeyboardController {
        approveInSetup()
        listZRow = listOf(buttonZ, buttonX, buttonC, buttonV, buttonB, buttonN, buttonM)
        return this
    }

    fun addExtra(extra: Extra, button: ImageButton): KeyboardController {
        // A second call for the same Extra overwrites the earlier button, so that earlier button
        // gets no listener.
        mapOfExtras[extra] = button
        return this
    }

    fun initialize(): KeyboardController {
        approveInSetup()
        // The symbol row is left out of these presence checks on purpose of the shown code, since
        // initialize falls back to an empty list for it.
        Approve.state().isNotNull(returnButton, "Return Button is Missing!")
        Approve.state().isNotNull(listNumberRow, "Row of Numbers is missing!")
        Approve.state().isNotNull(listQRow, "Row of Qwertyuiop is missing!")
        Approve.state().isNotNull(listARow, "Row of Asdfghjkl is missing!")
        Approve.state().isNotNull(listZRow, "Row of Zxcvbnm is missing!")
        // Iterating over Extra.values() means the map must hold all six entries, not just some of
        // them.
        for (extra in Extra.values()) {
            Approve.state().isNotNull(mapOfExtras[extra], "Extra '$extra' is missing!")
        }

        // Check for duplicates and build result list.
        val list: MutableList<ImageButton> = mutableListOf()
        // Rows, extras and the return button are merged into one list in this fixed order. A
        // button registered twice fails at its second occurrence. A complete setup holds
        // 10+10+9+7+6+1 = 43 buttons, and 7 more when the symbol row is set.
        for (button in listSymbolRow ?: emptyList()) {
            Approve.such().isFalse(list.contains(button), "Duplicate found during initializing of Symbol Row!")
            list.add(button)
        }
        // The !! throws NullPointerException if the row is still null at this point.
        for (button in listNumberRow!!) {
            Approve.such().isFalse(list.contains(button), "Duplicate found during initializing of Number Row!")
            list.add(button)
        }
        for (button in listQRow!!) {
            Approve.such().isFalse(list.contains(button), "Duplicate found during initializing of Qwertyuiop Row!")
            list.add(button)
        }
        for (button in listARow!!) {
            Approve.such().isFalse(list.contains(button), "Duplicate found during initializing of Asdfghjkl Row!")
            list.add(button)
        }
        for (button in listZRow!!) {
            Approve.such().isFalse(list.contains(button), "Duplicate found during initializing of Zsdfghjkl Row!")
            list.add(button)
        }
        // mutableMapOf keeps insertion order, so extras are merged in the order addExtra was
        // called.
        for (button in mapOfExtras.values) {
            Approve.such().isFalse(list.contains(button), "Duplicate found during initializing of Extras!")
            list.add(button)
        }
        Approve.such().isFalse(list.contains(returnButton), "Duplicate found during initializing of Return Button!")
        list.add(returnButton!!)

        // One listener instance is shared by all buttons and ignores the clicked View.
        val listener = View.OnClickListener { keyPress() }
        for (button in list) {
            button.setOnClickListener(listener)
        }

        // From here on, approveInSetup rejects further row setting and a second initialize, while
        // keyPress is allowed through.
        initialized = true
        return this
    }

    private fun keyPress() {
        // Every click passes through this check before the callback is reached.
        Approve.state().isTrue(initialized, "KeyboardController is not initialized yet!")
        callback.keyboard_pressed()
    }

    /**
     * Called by the row setters and by initialize.
     */
    private fun approveInSetup() {
        Approve.state().isFalse(initialized, "KeyboardController is already initialized!")
    }
}
