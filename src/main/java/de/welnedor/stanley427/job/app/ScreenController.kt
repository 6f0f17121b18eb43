/*
 * Draws the monitor as a column of sprite rows in a SpritesxView, with a header row kept at index
 * 0. lineList holds the sprite name shown in each row. New rows come only through addLine, which
 * appends a row or scrolls once MAX_LINES rows exist. blink and addPressRequest act on the last
 * row, so they rely on the cursor being the newest row.
 */
package de.welnedor.stanley427.job.app

import android.view.ViewGroup
import de.welnedor.library.android.graphics.SpritesxView

class ScreenController {
    companion object {
        const val WIDTH_LINE : Float = 1801f
        const val HEIGHT_LINE : Float = 80f
        const val LINE_PADDING : Float = 20f
        const val BORDER_X : Float = 40f
        const val BORDER_Y : Float = 40f
        const val GRAFIX_WIDTH : Float = 1880f
        const val MAX_LINES = 19
    }

    private val spritesView : SpritesxView

    private val lineList : MutableList<String> = ArrayList()
    /**
     * True while the last row is a cursor. This lets addPressRequest write its prompt into that
     * row instead of first adding a cursor row.
     */
    private var lastWasCursor = false

    constructor(viewGroup : ViewGroup) {
        spritesView = SpritesxView(viewGroup, GRAFIX_WIDTH, -1f)
        spritesView.setFiltering(true)
        addLine("monitor_header")
    }

    fun addCursor() {
        addLine("monitor_cursor_off")
        lastWasCursor = true
    }

    fun blink(state: Boolean) {
        if(state) {
            spritesView.setSpriteContent(lineList.size-1, "monitor_cursor_on")
        } else {
            spritesView.setSpriteContent(lineList.size-1, "monitor_cursor_off")
        }
    }

    fun addPressRequest(nr : Int) {
        if(!lastWasCursor) {
            addLine("monitor_cursor_off")
        }
        spritesView.setSpriteContent(lineList.size-1, "monitor_m1_${nr}")
        // lineList is updated as well, so later scrolling copies the prompt into the row above
        // rather than the cursor.
        lineList[lineList.size-1] = "monitor_m1_${nr}"
        lastWasCursor = false
    }

    fun addTimeLine(nr: Int) {
        addLine("monitor_m2_${nr}")
        lastWasCursor = false
    }

    fun addStripes() {
        addLine("monitor_stripe3")
        lastWasCursor = false
    }

    fun addEmpty() {
        addLine("monitor_empty")
        lastWasCursor = false
    }

    private fun addLine(spriteEntry : String) {
        if(lineList.size == MAX_LINES) {
            // screen is full: keep the header, scroll the other lines up by one
            for (n in 1 until lineList.size-1) {
                lineList[n] = lineList[n + 1]
                spritesView.setSpriteContent(n, lineList[n])
            }
            lineList[lineList.size-1] = spriteEntry
        } else {
            // Rows are stacked HEIGHT_LINE + LINE_PADDING = 100 apart below BORDER_Y. For example,
            // row 3 sits at 40 + 3 * 100 = 340.
            spritesView.addSprite(lineList.size, BORDER_X, BORDER_Y + (lineList.size*(HEIGHT_LINE + LINE_PADDING)), WIDTH_LINE, HEIGHT_LINE)
            lineList.add(spriteEntry)
        }

        // Both branches end here, so the newest row always shows spriteEntry.
        spritesView.setSpriteContent(lineList.size-1, spriteEntry)
    }

    fun shutdown() {
        spritesView.destroy()
    }
}
