/*
 * Robolectric tests that drive the wallpaper engine built by WallpaperStart.create on a 720x1280
 * canvas whose drawBitmap overrides only record each bitmap. The tests read engine internals by
 * reflection through field() and change SharedPreferences to check that background, bubble kind,
 * count and speed follow them. They also call render, onVisibilityChanged, onOffsetsChanged and
 * onTouchEvent directly to check frames, the render thread's lifecycle, scrolling and touch
 * pushes.
 */
package holi.bubble.livewallpaper.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	/** Records the bitmaps that a frame draws. */
	private final List<Bitmap> drawn = new ArrayList<Bitmap>();
	/**
	 * Both destination types that drawBitmap takes, Rect and RectF, are recorded, so the
	 * background and the bubbles each land in drawn.
	 */
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			drawn.add(bitmap);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
			drawn.add(bitmap);
		}
	};
	private SharedPreferences prefs;
	private LiveWallpaperService.MyEngine engine;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(LiveWallpaperService.SHARED_PREFS_NAME, 0);
		// Each test gets a fresh engine with its surface created and sized. prefs is the file that
		// engine reads.
		engine = WallpaperStart.create(canvas, 720, 1280);
	}

	/**
	 * Looks only at fields declared on the object's own class, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@SuppressWarnings("unchecked")
	private List<Bubbles> bubbles() throws Exception {
		return (List<Bubbles>) field(engine, "mSwimmingObjects");
	}

	private int count(String type) throws Exception {
		int n = 0;
		for (Bubbles b : bubbles()) {
			n += b.getType().equals(type) ? 1 : 0;
		}
		return n;
	}

	private int backgroundColor() throws Exception {
		// One pixel at (10,10) is enough to tell apart the textures these tests pick.
		return ((Bitmap) field(engine, "background")).getPixel(10, 10);
	}

	private void touch(int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void showDrawsBackgroundAndMovingBubbles() throws Exception {
		assertEquals(0xff0d47a1, backgroundColor());
		// There are six bubbles by default. The first is a rising VerticalObject placed at y =
		// 1280, the bottom edge, as resetSwimmingObject does for direction -1.
		assertEquals(6, bubbles().size());
		Bubbles bubble = bubbles().get(0);
		assertTrue(bubble instanceof VerticalObject);
		assertEquals(1280f, bubble.mSpring.pos.y, 0);

		engine.onVisibilityChanged(true);
		// About half a second of the render thread moves the bubble up from the bottom edge.
		Thread.sleep(500);
		engine.onVisibilityChanged(false);
		((Thread) field(engine, "mRenderer")).join();
		assertTrue(bubble.mSpring.pos.y < 1280f);
		assertEquals(new Rect(0, 0, 720, 2560), field(engine, "mSourceBackgroundRect"));
		assertEquals(new Rect(0, 0, 720, 1280), field(engine, "mDestinationBackgroundRect"));

		drawn.clear();
		engine.render();
		assertEquals(field(engine, "background"), drawn.get(0));
		// One background plus six bubbles gives seven draws, with the background first.
		assertEquals(7, drawn.size());

		// Putting the bubble just past the top edge makes the next render place it again at the
		// bottom edge.
		bubble.mSpring = new SpringObject(new Vector(100, -65));
		engine.render();
		assertEquals(1280f, bubble.mSpring.pos.y, 0);

		// A surface that gives no canvas yet skips the frame and leaves it unlocked.
		WallpaperStart.create(null, 720, 1280).render();
	}

	@Test
	public void hideStopsTheRendererAndShowStartsANewOne() throws Exception {
		engine.onVisibilityChanged(true);
		Renderer first = (Renderer) field(engine, "mRenderer");
		assertTrue(first.isAlive());
		// Hiding only clears the running flag. join waits for the thread to finish its sleep and
		// leave the loop.
		engine.onVisibilityChanged(false);
		first.join(2000);
		assertFalse(first.isAlive());
		// A Thread cannot be started twice, so showing again must build a new Renderer, which
		// assertNotSame checks.
		engine.onVisibilityChanged(true);
		Renderer second = (Renderer) field(engine, "mRenderer");
		assertNotSame(first, second);
		assertTrue(second.isAlive());
		engine.onVisibilityChanged(false);
		second.join(2000);
	}

	@Test
	public void textureNumberPicksTheBackground() throws Exception {
		// Each colour is read right after commit, so the engine must apply the new texture before
		// commit returns.
		prefs.edit().putString("texture", "3").commit();
		assertEquals(0xff4a148c, backgroundColor());
		prefs.edit().putString("texture", "9").commit();
		assertEquals(0xff263238, backgroundColor());
	}

	@Test
	public void directionPicksTheKindOfBubbles() throws Exception {
		prefs.edit().putString("bubbledirection", "top").commit();
		assertEquals(0, count("bubble_"));
		assertEquals(6, count("top_"));
		engine.render();
		Bubbles top = bubbles().get(0);
		assertTrue(top instanceof TopObjects);
		// A falling bubble starts at minus its frame height, here -64, just above the top edge.
		assertEquals(-64f, top.mSpring.pos.y, 0);

		// With both directions and 7 bubbles, 4 rise and 3 fall.
		prefs.edit().putString("bubbledirection", "both").putInt("bubblenumber", 7).commit();
		assertEquals(4, count("bubble_"));
		assertEquals(3, count("top_"));
	}

	@Test
	public void countAndSpeedFollowThePreferences() throws Exception {
		// A speed preference of 12 becomes speedOfBubble 3, a quarter of it.
		prefs.edit().putInt("bubblenumber", 9).putInt("bubblesppeed", 12).commit();
		assertEquals(9, count("bubble_"));
		assertEquals(3, Bubbles.speedOfBubble);
		Bubbles added = bubbles().get(8);
		engine.render();
		assertEquals(1280f, added.mSpring.pos.y, 0);
		engine.render();
		// The first render leaves the new ninth bubble at the bottom edge. The second moves its
		// goal up one step of 3 pixels, from 1280 to 1277.
		assertEquals(1277f, added.mSpring.goal.y, 0);

		prefs.edit().putInt("bubblenumber", 2).commit();
		assertEquals(2, count("bubble_"));
	}

	@Test
	public void realOffsetsGlideTheView() throws Exception {
		// With offset 0.25 and step 0.25 the drawn offset follows the launcher's value directly.
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		assertEquals(0.25f, (float) field(engine, "mDrawOffset"), 1e-6);
		engine.onOffsetsChanged(0.85f, 0, 0.25f, 0, 0, 0);
		// A jump to 0.85 does not snap. One render moves the drawn offset from 0.25 to 0.45, and
		// the background source starts at 0.45 × 720 = 324.
		engine.render();
		assertEquals(0.45f, (float) field(engine, "mDrawOffset"), 1e-6);
		assertEquals(324, ((Rect) field(engine, "mSourceBackgroundRect")).left);
		// Touches map through the same translation the bubbles were drawn with.
		Bubbles bubble = bubbles().get(0);
		bubble.mSpring = new SpringObject(new Vector(700, 600));
		engine.render();
		// The x cancels the draw translation of 1440 × mDrawOffset and lands 20 pixels into the
		// bubble at (700, 600), so the push moves its goal.
		touch(MotionEvent.ACTION_DOWN, 700 + 20 - 1440 * (float) field(engine, "mDrawOffset"), 620);
		assertTrue(bubble.mSpring.goal.x != 700);
	}

	@Test
	public void swipesStepTheOffsetWhenTheLauncherReportsNone() throws Exception {
		// Offset 0.5 with step 0.5 is taken as a launcher that reports no pages, so the engine
		// steps mOffset itself on swipes.
		engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
		// Fifteen 300-pixel swipes clamp mOffset at 1. The 100-pixel swipe after them changes
		// nothing, while the 300-pixel swipes the other way bring it down to 0.
		for (int i = 0; i < 15; i++) {
			touch(MotionEvent.ACTION_DOWN, 100, 900);
			touch(MotionEvent.ACTION_UP, 400, 900);
		}
		assertEquals(1f, (float) field(engine, "mOffset"), 1e-5);
		touch(MotionEvent.ACTION_DOWN, 400, 900);
		touch(MotionEvent.ACTION_UP, 300, 900);
		assertEquals(1f, (float) field(engine, "mOffset"), 1e-5);
		for (int i = 0; i < 15; i++) {
			touch(MotionEvent.ACTION_DOWN, 400, 900);
			touch(MotionEvent.ACTION_UP, 100, 900);
		}
		assertEquals(0f, (float) field(engine, "mOffset"), 1e-5);

		// Once the launcher reports 0.3, mOffset takes that value and a swipe leaves it there.
		engine.onOffsetsChanged(0.3f, 0, 0.5f, 0, 0, 0);
		touch(MotionEvent.ACTION_DOWN, 100, 900);
		touch(MotionEvent.ACTION_UP, 400, 900);
		assertEquals(0.3f, (float) field(engine, "mOffset"), 0);
	}

	@Test
	public void touchPushesOnlyTheBubbleUnderTheFinger() throws Exception {
		Bubbles hit = bubbles().get(0);
		Bubbles missed = bubbles().get(1);
		hit.mSpring = new SpringObject(new Vector(100, 600));
		missed.mSpring = new SpringObject(new Vector(400, 600));
		engine.render();
		// The asserted goal implies a 64-pixel frame centred at (132, 632). The finger at (142,
		// 622) gives away (-10, 10), which TOUCH_PUSH triples to (-30, 30), so goal.x falls from
		// 100 to 70.
		touch(MotionEvent.ACTION_DOWN, 142, 622);
		assertEquals(100 - 30f, hit.mSpring.goal.x, 1e-3);
		// The bubble at x = 400 lies outside the finger's half-frame reach, so its goal stays put.
		assertEquals(400f, missed.mSpring.goal.x, 0);
		float before = hit.mSpring.pos.x;
		// A manual update shows the spring pulling pos toward the moved goal.
		hit.mSpring.update();
		assertTrue(hit.mSpring.pos.x < before);
	}
}
