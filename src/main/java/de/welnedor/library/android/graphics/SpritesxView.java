/*
 * Places Android image views as keyed sprites inside a given ViewGroup and maps a fixed design
 * coordinate space onto the screen with one uniform scale plus centering offsets. Each int key
 * holds an InternalSprite wrapping a SpriteImageView. The wrapper keeps the unscaled design
 * coordinates, while the view receives scaled pixel position and size. Drawable bitmaps are
 * decoded, scaled by the screen scale divided by pngScale, and cached by name until destroy
 * recycles them. Animations advance one step per refresh call, and every content setter first
 * drops the key's animation. Clicks and touches are routed back by key to optional callbacks, and
 * bottomUp offers the same calls with y measured from the bottom edge.
 */
package de.welnedor.library.android.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class SpritesxView {

	/*
	 * constants & variables
	 */

	//	scaling
	private final float width;
	/**
	 * Design-space size in design units: either taken from the constructor or derived from the
	 * screen's aspect ratio. Every coordinate and size passed to the public sprite methods is in
	 * these units.
	 */
	private final float height;
	/**
	 * Pixels per design unit, multiplied into every position and size. It is 1 when both
	 * constructor sizes are negative; otherwise it comes from ScreenScaleCalculator.
	 */
	private float scale;
	/**
	 * Pixel offsets added after scaling, so a design area with a different aspect ratio than the
	 * screen sits centered in it.
	 */
	private float offsetX;
	private float offsetY;

	//	design
	private boolean bitmapFilter;
	/**
	 * Divisor applied to decoded bitmaps; with scale 2 and pngScale 2, a 100 px image stays 100 px
	 * wide.
	 */
	private float pngScale;

	//	important instances
	private final ViewGroup viewGroup;
	/**
	 * Scaled bitmaps by name, shared by every sprite showing that name; a name is decoded once and
	 * reused until destroy.
	 */
	private final Map<String, Bitmap> usedBitmaps;
	private final DrawableResourceReader resourceReader;
	/**
	 * Built once in the constructor after width and height are final, so its captured height is
	 * the design height.
	 */
	@SuppressWarnings("FieldCanBeLocal")
	private final IBottomUp iBottomUp;
	/**
	 * At most one sprite per key, because addSprite kills any existing sprite with the same key
	 * first.
	 */
	private final SparseArray<InternalSprite> sprites;
	/**
	 * May hold several entries; deleteAnimation removes every entry for a key, and refresh applies
	 * them in list order.
	 */
	private final List<SpriteAnimation> animations;

	//	user callbacks
	private Clicks clicks;
	private Touches touches;

	//	textfont
	private Textfont textfont;
	/**
	 * printLine uses the keys from firstFontKey upward, one per character; endFontKey is the first
	 * key after the last printed line.
	 */
	private int firstFontKey;
	private int endFontKey;

	//	statics: device specific pixel corrections, keyed by "manufacturer,model,sdk"
	private static final Map<String, Integer> bottomBump;
	/**
	 * Pixel corrections looked up by readPhoneModelKey. A device not listed gets 0 top bar and an
	 * unchanged height.
	 */
	private static final Map<String, Integer> topBar;

	static {
		// Keys must match the exact "manufacturer,model,sdk" format built by readPhoneModelKey, or
		// the lookup misses.
		bottomBump = new HashMap<>();
		bottomBump.put("Blackview,A60,27", 47);
		topBar = new HashMap<>();
		topBar.put("13 Pro,13 Pro,27", 42);
	}

	/*
	 * constructor
	 */

	/**
	 * @param _viewGroup - the ViewGroup the sprites should get added
	 */
	public SpritesxView(ViewGroup _viewGroup) {
		// -1 for both sizes makes the design space equal to the usable screen pixels with scale 1.
		this(_viewGroup, -1, -1);
	}

	/**
	 * @param _viewGroup - the ViewGroup the sprites should get added
	 * @param _width     - static values: width > 0
	 * @param _height    - height > 0; negative values calculate new sizes based on ratio
	 */
	public SpritesxView(ViewGroup _viewGroup, int _width, int _height) {
		this(_viewGroup, asFloat(_width), asFloat(_height));
	}

	/**
	 * @param _viewGroup - the ViewGroup the sprites should get added
	 * @param _width     - static values: width > 0
	 * @param _height    - height > 0; negative values calculate new sizes based on ratio
	 */
	public SpritesxView(ViewGroup _viewGroup, float _width, float _height) {
		// Checked before any use, because the ViewGroup's context supplies resources, package name
		// and layout params.
		if (_viewGroup == null) {
			throw new NullPointerException("ViewGroup has to exist!");
		}

		viewGroup = _viewGroup;

		bitmapFilter = false;
		pngScale = 1.0f;

		usedBitmaps = new HashMap<>();

		Resources appRes = viewGroup.getContext().getApplicationContext().getResources();
		resourceReader = new DrawableResourceReader(viewGroup.getContext());
		animations = new ArrayList<>();
		sprites = new SparseArray<>();

		Integer screenWidth = appRes.getDisplayMetrics().widthPixels;
		// Usable height is the pixel height minus the top bar, then minus the bottom bump; for
		// example, 2000 px with a 42 px bar and no bump gives 1958.
		Integer screenHeight = bumpBottom(appRes.getDisplayMetrics().heightPixels - barTop());

		// With no design size given, calculateScale is skipped, and the content starts just below
		// the top bar.
		if ((_width < 0) && (_height < 0)) {
			width = screenWidth;
			height = screenHeight;
			scale = 1.0f;
			offsetX = 0;
			offsetY = barTop();
		} else {
			// Only the height is given, so the width follows the screen ratio. For example, a
			// 1080x1920 screen with height 480 gives ratio 4 and width 270, and calculateScale
			// then yields scale 4.
			if (_width < 0) {
				height = _height;
				float ratio = screenHeight / height;
				width = screenWidth / ratio;
			} else if (_height < 0) {
				width = _width;
				float ratio = screenWidth / width;
				height = screenHeight / ratio;
			} else {
				// Both sizes are given, so the aspect ratio may differ from the screen's, and
				// calculateScale letterboxes the result.
				height = _height;
				width = _width;
			}

			calculateScale(screenWidth, screenHeight);
		}

		iBottomUp = new IBottomUp() {
			// Instance initializers run in textual order during construction, so height is copied
			// from getHeight before any interface method can be called.
			final private float height;

			{
				height = getHeight();
			}

			@Override
			public void addSprite(int _key, int _x, int _y, int _width, int _height) {
				// Converts a bottom-left origin to SpritesxView's top-left origin using the
				// sprite's own height.
				float realY = realY(_y, _height);
				mySpritesView.addSprite(_key, asFloat(_x), realY, asFloat(_width), asFloat(_height));
			}

			@Override
			public void addSprite(int _key, float _x, float _y, float _width, float _height) {
				_y = realY(_y, _height);
				mySpritesView.addSprite(_key, _x, _y, _width, _height);
			}

			@Override
			public void addSprite(int _key, Coords _coords) {
				float _y = realY(_coords.y, _coords.height);
				mySpritesView.addSprite(_key, _coords.x, _y, _coords.width, _coords.height);
			}

			@Override
			public void setSpritePosition(int _key, int _x, int _y) {
				float realY = _y;
				// Uses the stored unscaled height, so the sprite must already exist; otherwise
				// sprites_get throws.
				float spriteHeight = mySpritesView.getHeightOfSprite(_key);
				realY = realY(realY, spriteHeight);
				mySpritesView.setSpritePosition(_key, asFloat(_x), realY);
			}

			@Override
			public void setSpritePosition(int _key, float _x, float _y) {
				float spriteHeight = mySpritesView.getHeightOfSprite(_key);
				_y = realY(_y, spriteHeight);
				mySpritesView.setSpritePosition(_key, _x, _y);
			}

			@Override
			public void printLine(String _text, float _x, float _y) {
				Textfont textfont = mySpritesView.getTextFont();
				if (textfont == null) {
					throw new IllegalStateException("Textfont has to be loaded first!");
				}
				// Uses the font height, so the bottom of the whole line sits at _y.
				float fontHeight = textfont.height();
				float realY = realY(_y, fontHeight);
				mySpritesView.printLine(_text, _x, realY);
			}

			final private SpritesxView mySpritesView;

			{
				mySpritesView = SpritesxView.this;
			}

			// For example, with design height 480, a sprite at y 0 with height 32 gets top-left y
			// 448.
			private float realY(float _y, float _spriteHeight) {
				return height - _y - _spriteHeight;
			}
		};
	}

	/**
	 * Returns the listed top bar in pixels, or 0 for any unlisted device.
	 */
	private int barTop() {
		String phoneKey = readPhoneModelKey();
		Integer bar = topBar.get(phoneKey);
		return (bar != null) ? bar : 0;
	}

	/**
	 * Subtracts the listed bottom bump from the given height, or returns the height unchanged.
	 */
	private int bumpBottom(int _screenHeight) {
		String phoneKey = readPhoneModelKey();
		Integer bump = bottomBump.get(phoneKey);
		return (bump != null) ? (_screenHeight - bump) : _screenHeight;
	}

	/**
	 * Rebuilt from Build fields on each call; it is used by barTop, bumpBottom and
	 * ScreenScaleCalculator.
	 */
	private String readPhoneModelKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(Build.MANUFACTURER).append(",").append(Build.MODEL).append(",").append(Build.VERSION.SDK_INT);
		return builder.toString();
	}

	/*
	 * end
	 */

	public void destroy() {
		// Views are removed before the cached bitmaps are recycled. Bitmaps set through
		// pokeSpriteContent are not in the map and are left alone.
		viewGroup.removeAllViews();
		for (String key : usedBitmaps.keySet()) {
			Bitmap bitmap = usedBitmaps.get(key);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		usedBitmaps.clear();
	}

	/*
	 * design
	 */

	public void setSoundEffectsEnabled(boolean enable) {
		// Walks the SparseArray by index, since it cannot be iterated directly.
		for(int x = 0; x < sprites.size(); ++x) {
			int key = sprites.keyAt(x);
			InternalSprite sprite = sprites.get(key);
			sprite.setSoundEffectsEnabled(enable);
		}
	}

	public void setFiltering(boolean _value) {
		bitmapFilter = _value;
	}

	/**
	 * Only affects bitmaps cached afterwards; names already in usedBitmaps keep their earlier
	 * size.
	 */
	public void setPngScale(float _scale) {
		if (_scale <= 0) {
			throw new IllegalArgumentException("PngScale has to be bigger than 0!");
		}
		pngScale = _scale;
	}

	/**
	 * Returns an unscaled bitmap that is not cached, so destroy never recycles it.
	 */
	public Bitmap decodeResource(String _name) {
		return resourceReader.getUnscaledBitmap(_name);
	}

	/*
	 * scaling
	 */

	private void calculateScale(Integer screenWidth, Integer screenHeight) {
		// Throws if the desired size has a zero side; on success it overwrites offsetX, offsetY
		// and scale.
		ScreenScaleCalculator calc = new ScreenScaleCalculator();

		calc.setScreenSize(screenWidth, screenHeight);
		calc.setDesiredSize(width, height);
		boolean success = calc.runCalculation();
		if (!success) {
			throw new RuntimeException("ScreenSize Calculation unsuccessful!");
		}

		offsetX = calc.getOffsetX();
		offsetY = calc.getOffsetY();
		scale = calc.getScale();
	}

	/*
	 * callback handling
	 */

	private void onSpriteClick(int _key) {
		if (clicks != null) {
			clicks.sprite_OnClick(_key);
		}
	}

	private void onSpriteLongClick(int _key) {
		if (clicks != null) {
			clicks.sprite_OnLongClick(_key);
		}
	}

	/**
	 * Switches the sprite to its pressed content before notifying the callback.
	 */
	private void onSpriteTouchDown(int _key) {
		InternalSprite sprite = sprites_get(_key);
		sprite.setToPressed();
		if (touches != null) {
			touches.sprite_OnTouchDown(_key);
		}
	}

	private void onSpriteTouchUp(int _key) {
		InternalSprite sprite = sprites_get(_key);
		sprite.setToIdle();
		if (touches != null) {
			touches.sprite_OnTouchUp(_key);
		}
	}

	/*
	 * sprite handling
	 */

	public void addSprite(int _key, Coords _coords) {
		addSprite(_key, _coords.x, _coords.y, _coords.width, _coords.height);
	}

	public void addSprite(int _key, int _x, int _y, int _width, int _height) {
		addSprite(_key, asFloat(_x), asFloat(_y), asFloat(_width), asFloat(_height));
	}

	/**
	 * Steps must follow this order: size and position both need the map entry to exist, and adding
	 * the view last makes it draw above earlier sprites.
	 */
	public void addSprite(int _key, float _x, float _y, float _width, float _height) {
		killSprite(_key);

		InternalSprite sprite = internalNewSprite(_key);
		sprites.append(_key, sprite);
		setSpriteSize(_key, _width, _height);
		setSpritePosition(_key, _x, _y);
		addSpriteToView(sprites_get(_key).getSprite());
	}

	private void addSpriteToView(Sprite sprite) {
		SpriteImageView imageView = (SpriteImageView) sprite;
		viewGroup.addView(imageView);
	}

	/**
	 * An unknown key does nothing. The animation is removed before the view, so a later refresh
	 * cannot target the gone key.
	 */
	public void killSprite(int _key) {
		if (sprites.indexOfKey(_key) > -1) {
			try {
				deleteAnimation(_key);
				InternalSprite sprite = sprites_get(_key);
				removeSpriteFromView(sprite.getSprite());
				sprites.delete(_key);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Re-adding the view makes it the last child, so it draws above all other sprites.
	 */
	public void pullSpriteToFront(int _key) {
		SpriteImageView spriteView = (SpriteImageView) sprites_get(_key).getSprite();
		viewGroup.removeView(spriteView);
		viewGroup.addView(spriteView);
	}

	private void removeSpriteFromView(Sprite sprite) {
		SpriteImageView imageView = (SpriteImageView) sprite;
		viewGroup.removeView(imageView);
	}

	/*
	 * sprite methods
	 */

	public void setSpritePosition(int _key, int _x, int _y) {
		setSpritePosition(_key, asFloat(_x), asFloat(_y));
	}

	public void setSpritePosition(int _key, float _x, float _y) {
		sprites_get(_key).setCoordsPos(_x, _y);

		// For example, x 10 with scale 4 and offsetX 60 gives 100 px. The unscaled values are
		// stored first for getSpriteCoords.
		float x2 = _x * scale + offsetX;
		float y2 = _y * scale + offsetY;
		sprites_get(_key).setPosition(x2, y2);
	}

	public Coords getSpriteCoords(int _key) {
		return sprites_get(_key).getSpriteCoords();
	}

	/**
	 * Uses a transparent color for both idle and pressed, so a touch shows nothing either.
	 */
	public void clearSprite(int _key) {
		deleteAnimation(_key);

		sprites_get(_key).setColor(0x00000000);
	}

	/*
	 * content setting
	 */

	public void pokeSpriteContent(int _key, String _value) {
		// Decodes unscaled on every call, without the cache, and leaves any animation running, so
		// a later refresh can replace it.
		sprites_get(_key).setBitmap(resourceReader.getUnscaledBitmap(_value));
	}

	public void pokeSpriteContent(int _key, Bitmap _bmp) {
		sprites_get(_key).setBitmap(_bmp);
	}

	public void setSpriteContent(int _key, String _resourceName) {
		deleteAnimation(_key);

		// The first use of a name decodes and scales it; later uses share the cached bitmap.
		if (!usedBitmaps.containsKey(_resourceName)) {
			addBitmapToMap(_resourceName);
		}
		sprites_get(_key).setBitmap(usedBitmaps.get(_resourceName));
	}

	public void setSpriteContent(int _key, String _name, Bitmap _bmp) {
		// A taken name throws before the animation or content changes.
		if (!addBitmapAsResource(_name, _bmp)) {
			throw new IllegalArgumentException("Name '" + _name + "' is already taken!");
		}
		deleteAnimation(_key);
		sprites_get(_key).setBitmap(usedBitmaps.get(_name));
	}

	public boolean addBitmapAsResource(String _name, Bitmap _bmp) {
		// Returns false and keeps the bitmap already cached under that name.
		if (usedBitmaps.containsKey(_name)) {
			return false;
		}

		addBitmapToMap(_name, _bmp);
		return true;
	}

	public void setSpriteContent(int _key, String _resourceName, String _pressedResourceName) {
		deleteAnimation(_key);

		if (!usedBitmaps.containsKey(_resourceName)) {
			addBitmapToMap(_resourceName);
		}
		if (!usedBitmaps.containsKey(_pressedResourceName)) {
			addBitmapToMap(_pressedResourceName);
		}
		Bitmap _bmpIdle = usedBitmaps.get(_resourceName);
		Bitmap _bmpPressed = usedBitmaps.get(_pressedResourceName);
		sprites_get(_key).setBitmap(_bmpIdle, _bmpPressed);
	}

	public void setSpriteContent(int _key, String _resourceName, Bitmap _bmpIdle, String _pressedResourceName, Bitmap _bmpPressed) {
		// Both names are checked before anything changes, so a collision leaves the sprite and
		// cache as they were.
		if (usedBitmaps.containsKey(_resourceName)) {
			throw new IllegalArgumentException("Name '" + _resourceName + "' is already taken!");
		}
		if (usedBitmaps.containsKey(_pressedResourceName)) {
			throw new IllegalArgumentException("Name '" + _pressedResourceName + "' is already taken!");
		}

		deleteAnimation(_key);

		addBitmapToMap(_resourceName, _bmpIdle);
		addBitmapToMap(_pressedResourceName, _bmpPressed);
		Bitmap idle = usedBitmaps.get(_resourceName);
		Bitmap pressed = usedBitmaps.get(_pressedResourceName);
		sprites_get(_key).setBitmap(idle, pressed);
	}

	public void setSpriteContent(int _key, int _argb) {
		deleteAnimation(_key);

		sprites_get(_key).setColor(_argb);
	}

	public void setSpriteContent(int _key, int _argb, int _argb_pressed) {
		deleteAnimation(_key);

		sprites_get(_key).setColor(_argb, _argb_pressed);
	}

	/**
	 * The view gets the scaled size, which InternalSprite rounds to whole pixels; the unscaled
	 * size is kept for coordinate queries.
	 */
	private void setSpriteSize(int _key, float _width, float _height) {
		sprites_get(_key).setCoordsSize(_width, _height);

		_width *= scale;
		_height *= scale;
		sprites_get(_key).setSize(_width, _height);
	}

	public void setSpriteVisible(int _key, boolean _visible) {
		if (_visible) {
			// INVISIBLE keeps the view in layout and hides it.
			sprites_get(_key).setVisibility(View.VISIBLE);
		} else {
			sprites_get(_key).setVisibility(View.INVISIBLE);
		}
	}

	/*
	 * sprite animation
	 */

	public void setSpriteAnimation(int _key, int _repetitions, String... _resourceNames) {
		// _repetitions is how many refresh calls each frame stays. All frames are cached first,
		// and the sprite changes only on the next refresh.
		deleteAnimation(_key);

		for (String name : _resourceNames) {
			if (!usedBitmaps.containsKey(name)) {
				addBitmapToMap(name);
			}
		}

		SpriteAnimation spriteAnimation = new SpriteAnimation(_key, _repetitions, getBitmapsFromMap(_resourceNames));
		animations.add(spriteAnimation);
	}

	public void setSpriteAnimation(int _key, int _repetitions, int... _colors) {
		deleteAnimation(_key);
		SpriteAnimation spriteAnimation = new SpriteAnimation(_key, _repetitions, _colors);
		animations.add(spriteAnimation);
	}

	/*
	 * textfont functions
	 */

	public void loadTextfont(Textfont _font, int _firstFontKey) {
		textfont = _font;
		firstFontKey = _firstFontKey;
		// Set one below the first key so the cleanup loop in the next printLine runs zero times.
		endFontKey = _firstFontKey - 1;
	}

	public void printLine(String _text, float _startX, float _startY) {
		if (textfont == null) {
			throw new IllegalStateException("Textfont has to be loaded first!");
		}

		// Removes the sprites of the previously printed line, even if the new text is shorter.
		for (int key = firstFontKey; key < endFontKey; key += 1) {
			killSprite(key);
		}

		int length = _text.length();
		float height = textfont.height();
		// For example, "AB" with firstFontKey 100 uses keys 100 and 101, and endFontKey becomes
		// 102.
		endFontKey = firstFontKey + length;
		float posX = _startX;
		char[] text = _text.toCharArray();
		for (int x = 0; x < length; x += 1) {
			float width = textfont.width(text[x]);
			addSprite(firstFontKey + x, posX, _startY, width, height);
			setSpriteContent(firstFontKey + x, textfont.resourceName(text[x]));
			// Characters sit edge to edge; with widths 8 and 10 starting at x 5, the second
			// character starts at 13.
			posX += width;
		}
	}

	/*
	 * private helper functions
	 */

	private void addBitmapToMap(String resourceName) {
		// Stores the resource after scaling by scale and pngScale.
		Bitmap bitmap = resourceReader.getBitmap(resourceName);
		usedBitmaps.put(resourceName, bitmap);
	}

	private void addBitmapToMap(String resourceName, Bitmap _btmp) {
		// Stores a scaled version of the caller's bitmap under the name.
		Bitmap bitmap = resourceReader.scaleBitmap(_btmp);
		usedBitmaps.put(resourceName, bitmap);
	}

	private Bitmap[] getBitmapsFromMap(String[] bitmapNames) {
		Bitmap[] bitmaps = new Bitmap[bitmapNames.length];
		for (int x = 0; x < bitmapNames.length; x += 1) {
			bitmaps[x] = usedBitmaps.get(bitmapNames[x]);
		}
		return bitmaps;
	}

	private void deleteAnimation(int _key) {
		// Iterates backwards so removing an entry does not shift the ones still to be checked.
		for (int i = animations.size() - 1; i >= 0; i -= 1) {
			if (animations.get(i).getKey() == _key) {
				animations.remove(i);
			}
		}
	}

	private InternalSprite internalNewSprite(final int _key) {
		return new InternalSprite(newSprite(_key));
	}

	private Sprite newSprite(final int _key) {
		// Every listener captures _key, so callbacks report the key the sprite was created with.
		SpriteImageView sprite = new SpriteImageView(viewGroup.getContext(), viewGroup.getLayoutParams());
		sprite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onSpriteClick(_key);
			}
		});
		sprite.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				onSpriteLongClick(_key);
				// Returning false from a long click lets the click also fire when the finger
				// lifts.
				return false;
			}
		});
		sprite.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View _view, MotionEvent _event) {
				// Returning false leaves the event to the view's own handling, so clicks and long
				// clicks still fire. DOWN switches to the pressed content, UP and CANCEL back.
				switch (_event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					onSpriteTouchDown(_key);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					onSpriteTouchUp(_key);
					break;
				}
				return false;
			}
		});
		return sprite;
	}

	/*
	 * getsetter
	 */

	public Float getWidth() {
		return width;
	}

	public Float getHeight() {
		return height;
	}

	/**
	 * Returns the unscaled design height, which bottom-up conversions need.
	 */
	private float getHeightOfSprite(int key) {
		InternalSprite sprite = sprites_get(key);
		return sprite.getHeight();
	}

	private Textfont getTextFont() {
		return textfont;
	}

	/*
	 * callback setting
	 */

	public void setCallback(Clicks _cb) {
		clicks = _cb;
	}

	public void setCallback(Clicks _cb1, Touches _cb2) {
		clicks = _cb1;
		touches = _cb2;
	}

	public void setCallback(Touches _cb) {
		touches = _cb;
	}

	/**
	 * Each call advances every animation by one step, so the call rate sets the animation speed.
	 */
	public void refresh() {
		for (SpriteAnimation animation : animations) {
			if (animation.getContentType().equals(SpriteAnimation.CONTENT_COLOR)) {
				sprites_get(animation.getKey()).setColor(animation.getNextColor());
			}
			if (animation.getContentType().equals(SpriteAnimation.CONTENT_IMAGERESOURCE)) {
				sprites_get(animation.getKey()).setBitmap(animation.getNextBitmap());
			}
		}
	}

	/*
	 * do stuff with bottom left zero point
	 */

	public IBottomUp bottomUp() {
		return iBottomUp;
	}

	/**
	 * Unknown keys throw NullPointerException, which is the case killSprite catches.
	 */
	private InternalSprite sprites_get(int _key) {
		if (sprites.indexOfKey(_key) <= -1) {
			throw new NullPointerException("Sprite " + _key + " does not exist!");
		}
		return sprites.get(_key);
	}

	/*
	 * textfont
	 */

	public interface Textfont {

		float width(char character);

		float height();

		String resourceName(char character);
	}

	public interface Clicks {

		void sprite_OnClick(int spriteKey);

		void sprite_OnLongClick(int spriteKey);
	}

	public interface Touches {

		void sprite_OnTouchDown(int spriteKey);

		void sprite_OnTouchUp(int spriteKey);
	}

	/*
	 * scale calculation, static calls
	 */

	public static Coords newCoords(int _x, int _y, int _w, int _h) {
		return newCoords(asFloat(_x), asFloat(_y), asFloat(_w), asFloat(_h));
	}

	public static Coords newCoords(float _x, float _y, float _w, float _h) {
		// Coords is an inner class, so it needs an enclosing instance; the empty private
		// SpritesxView supplies one.
		return new SpritesxView().createCoordsInstance(_x, _y, _w, _h);
	}

	// empty instance, only used to create Coords from a static context
	private SpritesxView() {
		// Every final field is null or zero here; this instance only serves createCoordsInstance.
		viewGroup = null;
		usedBitmaps = null;
		resourceReader = null;
		animations = null;
		sprites = null;
		width = 0.0f;
		height = 0.0f;
		iBottomUp = null;
	}

	/*
	 * inner classes
	 */

	public class Coords {

		private final float x;
		private final float y;
		private final float width;
		private final float height;

		public Coords(float _x, float _y, float _width, float _height) {
			x = _x;
			y = _y;
			width = _width;
			height = _height;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public float getWidth() {
			return width;
		}

		public float getHeight() {
			return height;
		}

		@Override
		public String toString() {
			return "Coords{" + x + "," + y + "," + width + "," + height + "}";
		}

	}

	private class SpriteAnimation {

		final static String CONTENT_COLOR = "color";
		final static String CONTENT_IMAGERESOURCE = "imageresource";

		private final int key;

		private final String contentType;
		private final int[] colors;
		private final Bitmap[] bitmaps;

		private final int steps;
		private int currentStep;
		private int currentIndex;

		SpriteAnimation(int _key, int _steps, Bitmap... _bitmaps) {
			key = _key;

			colors = null;
			bitmaps = _bitmaps;
			contentType = CONTENT_IMAGERESOURCE;

			steps = _steps;
			// Starting at -1 makes the first call show frame 0. With steps 2 and frames A and B,
			// calls give A, A, B, B, A.
			currentStep = -1;
			currentIndex = 0;
		}

		SpriteAnimation(int _key, int _steps, int... _colors) {
			key = _key;

			colors = _colors;
			bitmaps = null;
			contentType = CONTENT_COLOR;

			steps = _steps;
			currentStep = -1;
			currentIndex = 0;
		}

		int getKey() {
			return key;
		}

		String getContentType() {
			return contentType;
		}

		Bitmap getNextBitmap() {
			currentStep += 1;
			// With steps of 0 or less, the check is true on every call, so each call moves to the
			// next frame.
			if (currentStep >= steps) {
				currentStep = 0;
				currentIndex += 1;
				if (currentIndex >= bitmaps.length) {
					currentIndex = 0;
				}
			}
			return bitmaps[currentIndex];
		}

		int getNextColor() {
			currentStep += 1;
			if (currentStep >= steps) {
				currentStep = 0;
				currentIndex += 1;
				if (currentIndex >= colors.length) {
					currentIndex = 0;
				}
			}
			return colors[currentIndex];
		}
	}

	protected interface Sprite {

		void showContent(int _color);

		void showContent(Bitmap _bitmap);

		void setPosition(float _x, float _y);

		void setSize(int _width, int _height);

		void setVisibility(int _visibility);

		void setSoundEffectsEnabled(boolean enable);
	}

	/**
	 * Sound effects start off, and FIT_XY stretches the bitmap to the view's size. The layout
	 * params are copied so each sprite can be sized on its own.
	 */
	private class SpriteImageView extends AppCompatImageView implements Sprite {

		SpriteImageView(Context _context, ViewGroup.LayoutParams _layoutParams) {
			super(_context);
			setSoundEffectsEnabled(false);
			setLayoutParams(new ViewGroup.LayoutParams(_layoutParams));
			setScaleType(ImageView.ScaleType.FIT_XY);
		}

		@Override
		public void setSize(int _width, int _height) {
			// Writes into this view's own copy of the params, made in the constructor.
			getLayoutParams().width = _width;
			getLayoutParams().height = _height;
		}

		@Override
		public void setPosition(float _x, float _y) {
			setX(_x);
			setY(_y);
		}

		@Override
		public void showContent(Bitmap _bitmap) {
			setImageBitmap(_bitmap);
		}

		@Override
		public void showContent(int _color) {
			// The color is the background and a bitmap is the image, so InternalSprite clears one
			// layer when it sets the other.
			super.setBackgroundColor(_color);
		}
	}

	private class DrawableResourceReader {

		private final Context viewContext;
		private final Resources applicationResources;

		DrawableResourceReader(Context _context) {
			viewContext = _context;
			applicationResources = _context.getApplicationContext().getResources();
		}

		Bitmap getBitmap(String _resourceName) {
			int id = getIdentifier(_resourceName);

			Bitmap raw = BitmapFactory.decodeResource(applicationResources, id);
			return scaleBitmap(raw);
		}

		Bitmap getUnscaledBitmap(String _resourceName) {
			int id = getIdentifier(_resourceName);

			return BitmapFactory.decodeResource(applicationResources, id);
		}

		private int getIdentifier(String _resourceName) {
			int id = applicationResources.getIdentifier(_resourceName, "drawable", viewContext.getPackageName());
			// getIdentifier returns 0 for an unknown name, which becomes a RuntimeException naming
			// the resource.
			if (id < 1) {
				throw new RuntimeException("Resource \"" + _resourceName + "\" could not be loaded!");
			}
			return id;
		}

		Bitmap scaleBitmap(Bitmap _raw) {
			if (_raw == null) {
				return null;
			}

			int width = _raw.getWidth();
			int height = _raw.getHeight();

			// For example, a 64 px image with scale 3 and pngScale 2 becomes 96 px; the fractional
			// part is cut off by the int cast.
			float newWidth = width * scale / pngScale;
			float newHeight = height * scale / pngScale;

			return Bitmap.createScaledBitmap(_raw, (int) newWidth, (int) newHeight, bitmapFilter);
		}
	}

	public interface IBottomUp {

		void addSprite(int _key, int _x, int _y, int _width, int _height);

		void addSprite(int _key, float _x, float _y, float _width, float _height);

		void addSprite(int _key, Coords _coords);

		void setSpritePosition(int _key, int _x, int _y);

		void setSpritePosition(int _key, float _x, float _y);

		void printLine(String _text, float _startX, float _startY);
	}

	private Coords createCoordsInstance(float _x, float _y, float _w, float _h) {
		return new Coords(_x, _y, _w, _h);
	}

	/**
	 * The u fields hold unscaled design values; the wrapped view only knows pixels.
	 */
	private class InternalSprite {

		private float uX;
		private float uY;
		private float uWidth;
		private float uHeight;

		private final Sprite sprite;
		private Bitmap bitmapIdle;
		private Bitmap bitmapPressed;

		private Integer colorIdle;
		private Integer colorPressed;

		InternalSprite(Sprite sprite) {
			this.sprite = sprite;
		}

		Sprite getSprite() {
			return sprite;
		}

		/**
		 * Shows the pressed content of whichever kind, bitmap or color, was set last.
		 */
		void setToPressed() {
			if (bitmapIdle != null) {
				sprite.showContent(bitmapPressed);
			}
			if (colorIdle != null) {
				sprite.showContent(colorPressed);
			}
		}

		void setToIdle() {
			if (bitmapIdle != null) {
				sprite.showContent(bitmapIdle);
			}
			if (colorIdle != null) {
				sprite.showContent(colorIdle);
			}
		}

		void setBitmap(Bitmap _idle) {
			// Clears the background color to transparent, so only the bitmap shows.
			sprite.showContent(0);
			colorIdle = null;
			bitmapIdle = _idle;
			// With one bitmap, pressed and idle are the same image.
			bitmapPressed = _idle;
			sprite.showContent(_idle);
		}

		void setBitmap(Bitmap _idle, Bitmap _pressed) {
			sprite.showContent(0);
			colorIdle = null;
			bitmapIdle = _idle;
			bitmapPressed = _pressed;
			sprite.showContent(_idle);
		}

		void setColor(int _color) {
			// Clears the image, so only the background color shows.
			sprite.showContent(null);
			bitmapIdle = null;
			colorIdle = _color;
			colorPressed = _color;
			sprite.showContent(_color);
		}

		void setColor(int _idle, int _pressed) {
			sprite.showContent(null);
			bitmapIdle = null;
			colorIdle = _idle;
			colorPressed = _pressed;
			sprite.showContent(_idle);
		}

		void setSize(float width, float height) {
			// Rounds to whole pixels; for example, 13.5 becomes 14.
			int w = Math.round(width);
			int h = Math.round(height);
			sprite.setSize(w, h);
		}

		void setCoordsSize(float w, float h) {
			uWidth = w;
			uHeight = h;
		}

		void setCoordsPos(float x, float y) {
			uX = x;
			uY = y;
		}

		float getHeight() {
			return uHeight;
		}

		void setPosition(float x, float y) {
			sprite.setPosition(x, y);
		}

		Coords getSpriteCoords() {
			return new Coords(uX, uY, uWidth, uHeight);
		}

		void setSoundEffectsEnabled(boolean enable) {
			sprite.setSoundEffectsEnabled(enable);
		}

		void setVisibility(int value) {
			sprite.setVisibility(value);
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + "(" + sprite.getClass().getSimpleName() + ")";
		}
	}

	/**
	 * Fits the design area inside the screen with one scale and centers it on the other axis.
	 */
	private class ScreenScaleCalculator {

		private Float scale;
		private Float offsetX;
		private Float offsetY;

		private Float screenWidth;
		private Float screenHeight;

		private Float desiredWidth;
		private Float desiredHeight;

		void setScreenSize(Integer _screenWidth, Integer _screenHeight) {
			success(false);
			screenWidth = _screenWidth.floatValue();
			screenHeight = _screenHeight.floatValue();
		}

		void setDesiredSize(final float _desiredWidth, final float _desiredHeight) {
			success(false);
			desiredWidth = _desiredWidth;
			desiredHeight = _desiredHeight;
		}

		boolean runCalculation() {
			if (notAllInputsAreGiven()) {
				return success(false);
			}
			// A zero side would divide by zero, so it reports failure instead.
			if (desiredWidth.equals(0f) || desiredHeight.equals(0f)) {
				return success(false);
			}

			float scaleWidth = screenWidth / desiredWidth;
			float scaleHeight = screenHeight / desiredHeight;
			// Taking the smaller ratio keeps the whole design area on screen. For example,
			// 1080x1920 with 400x400 gives scale 2.7 and offsetY (1920 - 1080) / 2 = 420.
			if (scaleHeight < scaleWidth) {
				scale = scaleHeight;
				offsetX = (screenWidth - (scale * desiredWidth)) / 2f;
				offsetY = 0f;
			} else {
				scale = scaleWidth;
				offsetX = 0f;
				offsetY = (screenHeight - (scale * desiredHeight)) / 2f;

				// Raises offsetY to at least the top bar height, so content never starts under the
				// bar.
				float barHeight = barTop();
				if (offsetY < barHeight) {
					offsetY = barHeight;
				}
			}
			return success(true);
		}

		private boolean notAllInputsAreGiven() {
			return (screenWidth == null) || (screenHeight == null) || (desiredWidth == null) || (desiredHeight == null);
		}

		float getOffsetX() {
			return offsetX;
		}

		float getOffsetY() {
			return offsetY;
		}

		float getScale() {
			return scale;
		}

		/**
		 * Returns its argument unchanged.
		 */
		private boolean success(boolean param) {
			return param;
		}
	}

	/**
	 * Widens an int to float for the float overloads.
	 */
	private static float asFloat(int _value) {
		return _value;
	}
}
