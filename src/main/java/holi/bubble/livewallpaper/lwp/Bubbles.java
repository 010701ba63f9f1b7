package holi.bubble.livewallpaper.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Random;

/**
 * A bubble that moves speedOfBubble pixels a step across the screen, stepping at its own fps.
 * Its position is kept in a SpringObject, so a touch pushes it aside and it glides there.
 */
public class Bubbles {
	public static int speedOfBubble = Constants_Debug.DEFAULT_BUBBLE_SPEED / 4;
	/** How far a touch pushes the goal, in multiples of the finger's distance from the centre. */
	private static final float TOUCH_PUSH = 3f;
	private static final Random RANDOM = new Random();
	private final Bitmap mBitmap;
	/** The bitmap's first frame; the bitmap holds its frames side by side. */
	private final Rect mFrame;
	private final RectF mDestination = new RectF();
	private final long mStepMillis;
	private final String mType;
	/** -1 rises from the bottom edge, 1 falls from the top edge. */
	private final int mDirection;
	/** Null until the bubble is first placed at its starting edge. */
	SpringObject mSpring;
	private long mLastStep;
	/** The canvas translation the bubble was last drawn with. */
	private float mTranslateX;

	protected Bubbles(Bitmap bitmap, int fps, int frames, String type, int direction) {
		mBitmap = bitmap;
		mFrame = new Rect(0, 0, bitmap.getWidth() / frames, bitmap.getHeight());
		mStepMillis = 1000 / fps;
		mType = type;
		mDirection = direction;
	}

	public String getType() {
		return mType;
	}

	/** Places it at a random x across the scrolling space, just outside its starting edge. */
	public void resetSwimmingObject(float translateX, int width, int height) {
		mTranslateX = translateX;
		float x = RANDOM.nextInt(Math.max(1, width * 2 - mFrame.width()));
		float y = mDirection < 0 ? height : -mFrame.height();
		mSpring = new SpringObject(new Vector(x, y));
	}

	/** Places it again once it has left the screen past its far edge, or was never placed. */
	public void resetSwimmingObjectIfNeeded(float translateX, int width, int height) {
		mTranslateX = translateX;
		if (mSpring == null || (mDirection < 0 ? mSpring.pos.y < -mFrame.height()
				: mSpring.pos.y > height)) {
			resetSwimmingObject(translateX, width, height);
		}
	}

	public void render(Canvas canvas, long now) {
		if (mSpring == null) {
			return;
		}
		if (now - mLastStep >= mStepMillis) {
			mLastStep = now;
			mSpring.goal.y += mDirection * speedOfBubble;
			mSpring.update();
		}
		mDestination.set(mSpring.pos.x, mSpring.pos.y, mSpring.pos.x + mFrame.width(),
				mSpring.pos.y + mFrame.height());
		canvas.drawBitmap(mBitmap, mFrame, mDestination, null);
	}

	/** A touch on the bubble, in the translated space it is drawn in, pushes it away from the finger. */
	public void onTouchEvent(MotionEvent event, Bubbles bubble) {
		SpringObject spring = bubble.mSpring;
		if (spring == null) {
			return;
		}
		Vector finger = new Vector(event.getX() - bubble.mTranslateX, event.getY());
		Vector away = new Vector(spring.pos.x + bubble.mFrame.width() / 2f,
				spring.pos.y + bubble.mFrame.height() / 2f);
		Vector.sub(away, finger, away);
		if (Math.abs(away.x) <= bubble.mFrame.width() / 2f
				&& Math.abs(away.y) <= bubble.mFrame.height() / 2f) {
			away.mult(TOUCH_PUSH);
			spring.goal.add(away);
		}
	}
}
