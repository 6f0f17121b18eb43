/*
 * Exercises SpritesxView under Robolectric with native graphics on a 360 x 640 mdpi screen. The
 * tests check how design coordinates map to screen pixels, how content is loaded from a drawable
 * resource, a bitmap or a colour, how content swaps on touch, how refresh steps animations, how
 * text is laid out from a font, and how sprites are removed. Each test uses one FrameLayout, set
 * as the content view of a freshly set-up Activity, and one SpritesxView over it. Sprites are
 * reached as the frame's children by index, and content is recognised by the colour of a bitmap's
 * centre pixel.
 */
package de.welnedor.library.android.graphics

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class SpritesxViewTest {
    /**
     * Lazy, so each test instance builds its own Activity on first use. The frame is both the
     * parent of every sprite view and the activity's content view, so it takes part in layout.
     */
    private val frame by lazy {
        FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get()).also {
            (it.context as Activity).setContentView(it)
        }
    }

    /** A 1000 x 1000 design on the 360 x 640 screen: scale 0.36, centred 140 pixels down. */
    private val sprites by lazy { SpritesxView(frame, 1000, 1000) }

    /**
     * Children are in the order the sprites were added, so index 0 is the first sprite, until
     * pullSpriteToFront moves one to the end.
     */
    private fun view(index: Int) = frame.getChildAt(index) as ImageView

    private fun ImageView.bitmap() = (drawable as BitmapDrawable).bitmap

    /**
     * Samples the middle pixel, which is enough to tell the test drawables apart by colour.
     */
    private fun ImageView.colour() = bitmap().let { it.getPixel(it.width / 2, it.height / 2) }

    private fun ImageView.background() = (background as ColorDrawable).color

    /**
     * Sends one synthetic event at (1, 1) in the view's own coordinates, with down time and event
     * time 0 and no meta state.
     */
    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    @Test
    fun designSizeIsScaledAndCentredOnTheScreen() {
        // The Float and Int overloads both take x, y, width and height in design units.
        sprites.addSprite(1, 100f, 100f, 200f, 100f)
        sprites.bottomUp().addSprite(2, 100, 0, 200, 100)

        // Scale 0.36: x 100 becomes 36, width 200 becomes 72 and height 100 becomes 36. y 100
        // becomes 36 plus the top offset (640 - 1000 * 0.36) / 2 = 140, giving 176.
        assertEquals(listOf(36f, 176f, 72, 36), view(0).let { listOf(it.x, it.y, it.layoutParams.width, it.layoutParams.height) })
        // Coords report the design values as given, not the scaled pixels.
        assertEquals("Coords{100.0,100.0,200.0,100.0}", sprites.getSpriteCoords(1).toString())
        // With bottomUp the given y counts from the bottom edge: 1000 - 0 - 100 = 900 in top-down
        // design units.
        assertEquals(900f, sprites.getSpriteCoords(2).y)
        // 900 * 0.36 + 140 = 464 screen pixels.
        assertEquals(464f, view(1).y)
        // A height of -1 takes the height from the screen's shape: width 1000 fills 360 pixels, so
        // 640 pixels hold 640 / 0.36 ≈ 1777.8 units. The 0.1 tolerance absorbs float rounding.
        assertEquals(1000f / 0.36f * 0.64f, SpritesxView(frame, 1000, -1).height, 0.1f)
        // Without a design size, the design space is the screen's own pixel size.
        assertEquals(listOf(360f, 640f), SpritesxView(frame).let { listOf(it.width, it.height) })
    }

    @Test
    fun contentComesFromADrawableABitmapOrAColour() {
        sprites.addSprite(1, 0, 0, 10, 10)
        sprites.addSprite(2, 0, 0, 10, 10)

        sprites.setSpriteContent(1, "monitor_header")
        sprites.setSpriteContent(2, "monitor_header")
        // The loaded bitmap keeps its source size, not the sprite's 3.6-pixel size.
        assertEquals(listOf(648, 28), view(0).bitmap().let { listOf(it.width, it.height) })
        assertEquals(0xFF1565C0.toInt(), view(0).colour())
        assertSame(view(0).bitmap(), view(1).bitmap())

        val red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        sprites.setSpriteContent(2, "red", red)
        // A supplied bitmap is scaled by the design factor, not to the sprite: 100 * 0.36 = 36
        // pixels wide, still red inside.
        assertEquals(listOf(36, Color.RED), view(1).bitmap().let { listOf(it.width, it.getPixel(5, 5)) })
        // Registering a bitmap under a name already in use is refused, even when it is the same
        // bitmap.
        assertThrows(IllegalArgumentException::class.java) { sprites.setSpriteContent(1, "red", red) }

        sprites.setSpriteContent(1, Color.GREEN)
        // Colour content leaves a BitmapDrawable without a bitmap and paints the view's background
        // instead.
        assertNull((view(0).drawable as BitmapDrawable).bitmap)
        assertEquals(Color.GREEN, view(0).background())
        // An unknown resource name fails with a RuntimeException that quotes the name.
        assertEquals("Resource \"nope\" could not be loaded!",
            assertThrows(RuntimeException::class.java) { sprites.setSpriteContent(1, "nope") }.message)
    }

    @Test
    fun touchShowsPressedContentAndCallbacksGetTheKey() {
        // Collects every callback in the order it arrives.
        val heard = mutableListOf<String>()
        // setCallback takes the click listener and the touch listener together.
        sprites.setCallback(object : SpritesxView.Clicks {
            override fun sprite_OnClick(spriteKey: Int) { heard += "click $spriteKey" }
            override fun sprite_OnLongClick(spriteKey: Int) { heard += "long $spriteKey" }
        }, object : SpritesxView.Touches {
            override fun sprite_OnTouchDown(spriteKey: Int) { heard += "down $spriteKey" }
            override fun sprite_OnTouchUp(spriteKey: Int) { heard += "up $spriteKey" }
        })
        sprites.addSprite(1, 0, 0, 100, 100)
        sprites.addSprite(2, 0, 0, 100, 100)
        // With a pair of contents, the first is shown normally and the second while pressed. The
        // same holds for colours on the next line.
        sprites.setSpriteContent(1, "keyca_off", "keyca_on")
        sprites.setSpriteContent(2, Color.BLUE, Color.YELLOW)

        touch(view(0), MotionEvent.ACTION_DOWN)
        touch(view(1), MotionEvent.ACTION_DOWN)
        // While pressed, the image sprite shows its second resource's colour and the colour sprite
        // shows YELLOW as background.
        assertEquals(listOf(0xFFFFD54F.toInt(), Color.YELLOW), listOf(view(0).colour(), view(1).background()))
        touch(view(0), MotionEvent.ACTION_UP)
        touch(view(1), MotionEvent.ACTION_UP)
        // Releasing brings back each sprite's first content.
        assertEquals(listOf(0xFF424242.toInt(), Color.BLUE), listOf(view(0).colour(), view(1).background()))
        view(1).performClick()
        view(1).performLongClick()

        // Callbacks receive the key given to addSprite, not the child index, in the order the
        // events were dispatched.
        assertEquals(listOf("down 1", "down 2", "up 1", "up 2", "click 2", "long 2"), heard)
    }

    @Test
    fun refreshAdvancesAnimations() {
        sprites.addSprite(1, 0, 0, 10, 10)
        sprites.addSprite(2, 0, 0, 10, 10)
        // Sprite 1 changes frame every 2 refreshes and sprite 2 every refresh; the frames cycle.
        sprites.setSpriteAnimation(1, 2, Color.RED, Color.BLUE)
        sprites.setSpriteAnimation(2, 1, "monitor_header", "monitor_empty")

        // Each of the five refreshes is sampled right after it runs.
        val shown = List(5) {
            sprites.refresh()
            listOf(view(0).background(), view(1).colour())
        }

        // Period 2: RED, RED, BLUE, BLUE, then wrap to RED.
        assertEquals(listOf(Color.RED, Color.RED, Color.BLUE, Color.BLUE, Color.RED), shown.map { it[0] })
        assertEquals(listOf(0xFF1565C0, 0xFF6A1B9A, 0xFF1565C0, 0xFF6A1B9A, 0xFF1565C0).map { it.toInt() }, shown.map { it[1] })
        // Setting content ends the animation, so the refresh on the next line keeps the stripe
        // colour.
        sprites.setSpriteContent(2, "monitor_stripe3")
        sprites.refresh()
        assertEquals(0xFF2E7D32.toInt(), view(1).colour())

        sprites.addSprite(3, 0, 0, 10, 10)
        sprites.setSpriteAnimation(3, 1, Color.RED, Color.GREEN)
        sprites.setSpriteAnimation(3, 1, Color.BLUE, Color.CYAN)
        sprites.killSprite(3)
        sprites.setSpriteAnimation(1, 1, Color.GREEN, Color.CYAN)
        // Content set after an animation cancels it, so the refresh keeps YELLOW.
        sprites.setSpriteContent(1, Color.YELLOW)
        sprites.refresh()
        assertEquals(Color.YELLOW, view(0).background())

        sprites.setSpriteAnimation(1, 1, Color.GREEN, Color.CYAN)
        // A new animation on the same sprite replaces the old one, even with a single frame. The
        // private list then holds exactly one entry.
        sprites.setSpriteAnimation(1, 1, Color.RED)
        val animations = SpritesxView::class.java.getDeclaredField("animations").apply { isAccessible = true }
        assertEquals(1, (animations.get(sprites) as List<*>).size)
    }

    @Test
    fun printLineReplacesThePreviousLine() {
        // Printing before a font is loaded fails with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { sprites.printLine("a", 0f, 0f) }
        sprites.loadTextfont(object : SpritesxView.Textfont {
            override fun width(character: Char) = if (character == 'a') 10f else 30f
            override fun height() = 20f
            override fun resourceName(character: Char) = "keyc${character}_off"
        }, 100)

        sprites.printLine("aab", 5f, 10f)
        // Each character moves x by its width: 5, 5 + 10 = 15, 15 + 10 = 25.
        assertEquals(listOf(5f, 15f, 25f), (100..102).map { sprites.getSpriteCoords(it).x })
        // The third child is 'b', drawn from its resource "keycb_off".
        assertEquals(0xFF424242.toInt(), view(2).colour())

        sprites.bottomUp().printLine("b", 0f, 0f)
        // A new line removes the previous line's sprites, leaving one child, whose key starts
        // again at 100.
        assertEquals(1, frame.childCount)
        // bottomUp with the font height 20 gives y = 1000 - 0 - 20 = 980. The width 30 comes from
        // the font.
        assertEquals("Coords{0.0,980.0,30.0,20.0}", sprites.getSpriteCoords(100).toString())
        // Key 101 went with the old line, so looking it up fails.
        assertThrows(NullPointerException::class.java) { sprites.getSpriteCoords(101) }
    }

    @Test
    fun visibilityOrderKillAndDestroy() {
        (1..3).forEach { sprites.addSprite(it, 0, 0, 10, 10) }
        sprites.setSpriteContent(3, "monitor_header")
        val first = view(0)

        sprites.setSpriteVisible(1, false)
        assertEquals(View.INVISIBLE, first.visibility)
        sprites.pullSpriteToFront(1)
        // Pulled to the front means moved to the last child.
        assertSame(first, view(2))
        sprites.killSprite(1)
        // Killing an unknown key is ignored.
        sprites.killSprite(99)
        assertEquals(2, frame.childCount)
        // After sprite 1 is gone, the children are sprites 2 and 3, so index 1 is sprite 3.
        val cached = view(1).bitmap()
        sprites.destroy()
        assertEquals(0, frame.childCount)
        // destroy removes every child and recycles the cached bitmaps.
        assertTrue(cached.isRecycled)
    }
}
