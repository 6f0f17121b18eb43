/*
 * Keeps a request flag, a first-run flag, a time in milliseconds and up to 20 ints in
 * SharedPreferences, mirroring each in memory. Setters write through with apply() before updating
 * the field. Setting isRequestOut to true also clears isFirstTime for good. The ints fill slots 0
 * to 19 in order, then overwrite the oldest slot in a ring.
 */
package de.welnedor.stanley427.job.app

import android.content.SharedPreferences

class ValueSafe(private val sharedPrefs : SharedPreferences) {

    var isRequestOut : Boolean = sharedPrefs.getBoolean(REQUEST_OUT , false)
        set(value) {
            sharedPrefs.edit().putBoolean(REQUEST_OUT , value).apply()
            if(value) {
                sharedPrefs.edit().putBoolean(FIRST_TIME, false).apply()
                isFirstTime = false
            }
            field = value
        }

    // True, if request not out yet
    var isFirstTime : Boolean = sharedPrefs.getBoolean(FIRST_TIME , true)
        private set

    var nextMillis : Long = sharedPrefs.getLong(NEXT_MILLIS , 0)
        set(value) {
            sharedPrefs.edit().putLong(NEXT_MILLIS , value).apply()
            field = value
        }

    private val buffer = mutableListOf<Int>()
    private var rollIndex = sharedPrefs.getInt(ROLL_INDEX , 0)

    init {
        // Stored entries are read until the first missing (0) one
        var num: Int
        do {
            num = sharedPrefs.getInt(PRINT_BUFFER + buffer.size, 0)
            if (num != 0) buffer.add(num)
        } while (num != 0)
    }

    fun writeToScreenBuffer(value:Int) {
        if(buffer.size < 20) {
            sharedPrefs.edit().putInt(PRINT_BUFFER + buffer.size, value).apply()
            buffer.add(value)
        } else {
            val index = rollIndex + 1
            // rollIndex marks the oldest slot; it advances after each overwrite and wraps from 19
            // back to 0.
            val nextIndex = if(index > 19) 0 else index
            // The slot and the index go in one edit, so both are saved together.
            sharedPrefs.edit().putInt(PRINT_BUFFER + rollIndex, value)
                .putInt(ROLL_INDEX, nextIndex).apply()
            buffer[rollIndex] = value
            rollIndex = nextIndex
        }
    }

    // Once full, entries are returned starting at rollIndex, wrapping around
    fun getScreenBuffer(): List<Int> {
        // Returns a copy, so callers cannot change the internal list.
        if(buffer.size < 20) return buffer.toMutableList()

        val sequence = mutableListOf<Int>()
        // With rollIndex 5 this yields buffer[5..19] then buffer[0..4], oldest first.
        for(i in rollIndex..(rollIndex + 19)) {
            if(i < 20) sequence.add(buffer[i])
            else sequence.add(buffer[i - 20])
        }
        return sequence
    }

    companion object {
        const val REQUEST_OUT = "REQUEST_OUT"
        const val FIRST_TIME = "FIRST_TIME"
        const val NEXT_MILLIS = "NEXT_MILLIS"
        const val PRINT_BUFFER = "PRINT_BUFFER"
        const val ROLL_INDEX = "ROLL_INDEX"
    }
}
