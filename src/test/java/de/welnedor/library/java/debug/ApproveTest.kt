/*
 * Checks Approve's checkers. Each factory returns one whose failed checks throw a CrookedException
 * type of its own, with the comment as message and a stack trace that begins at the caller's line.
 * Each check passes on its boundary value and fails just beyond it. Plain JUnit, without
 * Robolectric.
 */
package de.welnedor.library.java.debug

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ApproveTest {
    /**
     * Returns the thrown exception so its type, message and trace can be checked.
     */
    private fun crooked(check: () -> Unit) = assertThrows(Approve.CrookedException::class.java, check)

    @Test
    fun eachFactoryThrowsItsOwnTypeWithTheComment() {
        val thrown = listOf(Approve.argument(), Approve.kernel(), Approve.state(), Approve.such())
            .map { simile -> crooked { simile.isTrue(false, "comment") } }

        // such() throws the base CrookedException itself.
        assertEquals(listOf("CrookedArgumentException", "CrookedKernelException", "CrookedStateException",
            "CrookedException"), thrown.map { it.javaClass.simpleName })
        thrown.forEach { assertEquals("comment", it.message) }
    }

    @Test
    fun checksFailOnlyWhenTheirConditionIsBroken() {
        val approve = Approve.argument()
        // isBound includes both ends: 1 and 5 lie within [1, 5].
        approve.isBound(1, 1, 5, "")
        approve.isBound(5, 1, 5, "")
        approve.isNullOrEmpty("", "")
        approve.isNotNullAndNotEmpty(listOf(1), "")
        approve.isEqual(0.5f, 0.5f, "")
        approve.isNotEqual(1, 2, "")
        // isLowBound passes when the value is at least the bound and isHighBound when it is at
        // most the bound. 2 < 3 and 3.5 > 3 fail.
        approve.isLowBound(3, 3, "")
        approve.isHighBound(3f, 3f, "")

        listOf<() -> Unit>(
            { approve.isBound(0, 1, 5, "") }, { approve.isBound(6, 1, 5, "") },
            { approve.isNullOrEmpty("a", "") }, { approve.isNotNullAndNotEmpty(emptyList<Int>(), "") },
            { approve.isEqual(Float.NaN, Float.NaN, "") }, { approve.isNotEqual(2, 2, "") },
            { approve.isLowBound(2, 3, "") }, { approve.isHighBound(3.5f, 3f, "") },
            { approve.isNull(Any(), "") }, { approve.isFalse(true, "") }, { approve.isNever("") },
        ).forEach { crooked(it) }
    }

    @Test
    fun traceStartsAtTheCallersLine() {
        // The line of the next statement, where the failing check is called.
        val line = Throwable().stackTrace[0].lineNumber + 1
        val failed = crooked { Approve.state().isNotNull(null, "missing") }
        val void = crooked { Approve.NIL() }

        // The trace's first frame is the caller, not a frame inside Approve.
        assertEquals("ApproveTest.kt:$line", failed.stackTrace[0].let { "${it.fileName}:${it.lineNumber}" })
        assertEquals("ApproveTest.kt:${line + 1}", void.stackTrace[0].let { "${it.fileName}:${it.lineNumber}" })
        // NIL always throws, with a fixed message.
        assertEquals("Welcome to the void!", void.message)
    }
}
