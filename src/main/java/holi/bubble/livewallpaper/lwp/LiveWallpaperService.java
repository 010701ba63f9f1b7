/*
 * Runs a live wallpaper that draws a horizontally scrolling background with a set of bubble
 * objects on top. Each engine keeps one list of Bubbles whose kinds and counts come from shared
 * preferences, which are read when the surface is created and again on every later change. The
 * engine hands itself as callback to a Renderer that is built anew each time the wallpaper becomes
 * visible, and render() draws one frame. Scroll position comes from launcher offsets, or from
 * swipes when the launcher never reports a usable offset, and is eased toward over several frames.
 * One lock keeps frame drawing, list edits and surface teardown from overlapping.
 */
package holi.bubble.livewallpaper.lwp;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Random;

public class LiveWallpaperService extends WallpaperService {
	/**
	 * The settings screen opens this same file name, so edits made there reach the engine's change
	 * listener.
	 */
	public static final String SHARED_PREFS_NAME = "wallpapersettingabhi";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		return new MyEngine();
	}

	class MyEngine extends Engine implements Renderer.RendererCallback,
			SharedPreferences.OnSharedPreferenceChangeListener {
		private final String TAG=MyEngine.class.getSimpleName();
		private final boolean DEBUG=Constants_Debug.DEBUG && BuildConfig.DEBUG;
		/**
		 * Held while rendering, while setObjectsCount() changes mSwimmingObjects and while a
		 * destroyed surface is dropped, so a frame never draws a list that is being edited or a
		 * surface that is gone.
		 */
		private final Object mHolderLock = new Object();
		/**
		 * Holds both "bubble_" and "top_" objects together; setObjectsCount tells them apart by
		 * getType().
		 */
		private ArrayList<Bubbles> mSwimmingObjects = new ArrayList<Bubbles>();
		/**
		 * Lets the first usable launcher offset be copied straight into mDrawOffset, so the scene
		 * does not ease in from 0 on start.
		 */
		private boolean mInitDrawOffsetOnce = true;
		/**
		 * mOffset is the target scroll position; mDrawOffset is the eased value that render()
		 * actually draws, moved toward mOffset each frame.
		 */
		private float mOffset, mDrawOffset;
		private int mObjectFps = 12;// 12 is defult
		/**
		 * A swipe must move more than 150 pixels horizontally to count in the fallback scrolling.
		 */
		static final int MIN_DISTANCE = 150;
		private Renderer mRenderer;
		private SurfaceHolder mSurfaceHolder;
		private boolean mDrawBackground;
		private Rect mDestinationBackgroundRect = new Rect();
		private Rect mSourceBackgroundRect = new Rect();
		private int mSurfaceWidth;
		private int mSurfaceHeight;
		private SharedPreferences mPrefs;
		private int bgNum=1;
		private String directionBubble="bottom";
		private int numberOfBubbles=6;
		private int bubbleSpeed=Constants_Debug.DEFAULT_BUBBLE_SPEED;
		private Bitmap background;
		private float x1,x2;
		/**
		 * Fallback scroll state: set only when the launcher never sends a usable offset, then
		 * stepped by 0.1 per swipe.
		 */
		private boolean offsetChangedWorking=false;
		private float offsetValueforNotWorkoing=0;
		private float offsetIncreseDecrese=0.1f;
		

		public MyEngine() {
			// A count of 0 returns at once, so the list starts empty and is filled when
			// onSurfaceCreated applies the preferences.
			addGeneratedSwimingObjects("bubble_",0);
			addGeneratedSwimingObjects("top_",0);

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only an offset other than 0 and 0.5 marks launcher scrolling as working; once set,
			// the flag stays true and swipe scrolling is skipped from then on.
			if(!offsetChangedWorking && xOffset!=0 && xOffset!=0.5f)//If onOffsetsChanged is working
			offsetChangedWorking=true;
			mOffset = xOffset;
			if(offsetChangedWorking){
				if (mInitDrawOffsetOnce) {
					mInitDrawOffsetOnce = false;
					mDrawOffset = xOffset;
				}
				super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
						xPixelOffset, yPixelOffset);
			}
			
		}

		/**
		 * Appends objectCount new objects, each given one of four bubble drawables chosen at
		 * random; "bubble_" builds VerticalObject, "top_" builds TopObjects, and any other name
		 * adds nothing.
		 */
		private void addGeneratedSwimingObjects(String imgGroupName,int objectCount) {
			int resId = 0;
			Random rand =new Random();
			if (objectCount < 1) {
				return;
			}
			BitmapManager bm = BitmapManager
					.getInstance(LiveWallpaperService.this);
			for (int i = 1; i <= objectCount; i++) {
				{
					int num=rand.nextInt(4);//0 to 3
					if(num==0)
						resId=R.drawable.bubble_1;
					else if(num==1)
						resId=R.drawable.bubble_2;
					else if(num==2)
						resId=R.drawable.bubble_3;
					else
						resId=R.drawable.bubble_4;
				}
				if (resId == 0) {
					return;
				}
				if(imgGroupName.equals("bubble_")){
					mSwimmingObjects.add(new VerticalObject(bm.getBitmap(resId),
							mObjectFps, 1,imgGroupName));
				}
				else if(imgGroupName.equals("top_")){
					mSwimmingObjects.add(new TopObjects(bm.getBitmap(resId),
							mObjectFps, 1,imgGroupName));
				}
			}
		}

		/**
		 * Scales the image to the surface height, but if that leaves it narrower than two surface
		 * widths, scales to that width instead. Example: surface 720x1280, image 1000x1600 gives
		 * 0.8, yet 800 < 1440, so the scale becomes 1.44.
		 */
		float getScaleDimension(int pw, int ph) {
			float scaleY, scale;
			scale = scaleY = (float) mSurfaceHeight / (float) ph;
			if (pw * scaleY < mSurfaceWidth * 2) {
				scale = (float) (mSurfaceWidth * 2) / (float) pw;
			}
			return scale;
		}

		/*
		 * Scale an image to given width and height(if height and width is
		 * present set by the setting), and results a bitmap
		 */
		public Bitmap getBackgroundBitmap(int resId) {
			int reqWidth;
			int reqHeight;
			// Get the dimensions of the backgroun bitmap
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// A bounds-only decode reads the image size without loading its pixels, so the target
			// size can be worked out first.
			bmOptions.inJustDecodeBounds = true;
			bmOptions.inScaled = false;
			BitmapFactory.decodeResource(getResources(), resId, bmOptions);

			float scale = getScaleDimension(bmOptions.outWidth,
					bmOptions.outHeight);
			reqWidth = (int) (bmOptions.outWidth * scale);
			reqHeight = (int) (bmOptions.outHeight * scale);
			BitmapManagerBg bm = new BitmapManagerBg(LiveWallpaperService.this);
			// BitmapManagerBg only shrinks an image that is larger than the target; an image
			// smaller than the target comes back at its own size.
			return bm.getBitmap(resId, reqWidth, reqHeight);

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				// Activity is visible
				if (mRenderer != null && mRenderer.isStopping()) {
					try {
						mRenderer.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				initThread();// a new render object is created here
				mRenderer.switchOn();
			} else {
				// Activity is invisible
				if (mRenderer != null && mRenderer.isRunning()) {
					mRenderer.switchOff();
				}
			}
			super.onVisibilityChanged(visible);
		}

		public void initThread() {
			mRenderer = new Renderer(this);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// This is where it will lose rendering (e.g. device goes to sleep
			// and wake up)
			mSurfaceHolder = holder;
			mSurfaceWidth = width;
			mSurfaceHeight = height;
			if (mDrawBackground) {
				loadBackground(bgNum);
			}
			// The same shift render() uses: offset 0.5 on a 720-wide surface gives -720.
			float translateX = -(mSurfaceWidth * 2) * mDrawOffset;
			for (Bubbles o : mSwimmingObjects) {
				o.resetSwimmingObject(translateX, mSurfaceWidth, mSurfaceHeight);
			}
		}

		private void loadBackground(int num) {
			// The old reference is dropped and GC requested before decoding, so the old and new
			// backgrounds need not be held in memory together.
			background=null;
			System.gc();
			if(num==1){
				background = getBackgroundBitmap(R.drawable.bg1);
			}
			else if(num==2){
				background = getBackgroundBitmap(R.drawable.bg2);
			}
			else if(num==3){
				background = getBackgroundBitmap(R.drawable.bg3);
			}
			else if(num==4){
				background = getBackgroundBitmap(R.drawable.bg4);
			}
			else{
				background = getBackgroundBitmap(R.drawable.bg5);
			}
			mDestinationBackgroundRect.set(0, 0, mSurfaceWidth,
					mSurfaceHeight);
			
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mSurfaceHolder = holder;
			mPrefs = LiveWallpaperService.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// A null key makes the listener apply every current setting once at startup.
			onSharedPreferenceChanged(mPrefs, null);
			
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			synchronized (mHolderLock) {
				mSurfaceHolder = null;
			}
			final SharedPreferences prefs = getSharedPreferences(
					SHARED_PREFS_NAME, MODE_PRIVATE);
			// Registration is undone here and made again in the next onSurfaceCreated.
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		public void setBackgroundEnabled(Boolean isEnable) {
			mDrawBackground = isEnable;
			if (isEnable) {
				// While the surface is still being created the load is skipped, because
				// onSurfaceChanged loads the background once the size is known.
				if (mSurfaceHolder != null && !mSurfaceHolder.isCreating()) {
					loadBackground(bgNum);
				}
			}
		}

		/*
		 * This method check the number of old bubble, if it matches with new
		 * request does nothing, if extera bubbles are requested add new bubbles,
		 * if less bblbles are requested, remove extra bubles from array.
		 */
		public void setObjectsCount(int count, String type) {
			// When shrinking, matching objects are removed oldest first: six "bubble_" objects
			// with a count of 2 lose the first four found.
			synchronized (mHolderLock) {
				ArrayList<Bubbles> old_objects = new ArrayList<Bubbles>();
				for (Bubbles o : mSwimmingObjects) {
					if (o.getType().equals(type)) {
						old_objects.add(o);
					}
				}
				if (count != old_objects.size())// count = count of new bubble
												// old_objects=count of old
												// bubble
				{
					if (count > old_objects.size()) {
						addGeneratedSwimingObjects(type, count - old_objects.size());
					} else if (count < old_objects.size()) {
						while (count != old_objects.size()) {
							mSwimmingObjects.remove(old_objects.remove(0));
						}
					}
				}
			}
		}

		@Override
		public void render() {

			// Checked once before locking to skip work cheaply, then again inside the lock,
			// because onSurfaceDestroyed may clear the holder in between.
			if (mSurfaceHolder != null) {
				Canvas canvas = null;
				synchronized (mHolderLock) {
					if (mSurfaceHolder == null) {
						return;
					}
					try {
						canvas = mSurfaceHolder.lockCanvas();
						if (canvas != null) {
							canvas.drawRGB(0, 0, 0);
							// Smooth transition between last offset and the new
							final float diff = mOffset - mDrawOffset;
							if (diff != 0) {
								// Covers a third of the remaining gap each frame: from 0 toward
								// 0.3 it reads 0.1, then about 0.167, then 0.211.
								mDrawOffset += (diff / (3f));
							}
							// Draw background
							if (mDrawBackground && background != null
									&& !background.isRecycled()) {
								// The source window is one surface width wide and slides by
								// surface width times offset across the scaled background.
								int xStart = (int) (mSurfaceWidth * mDrawOffset);
								mSourceBackgroundRect.set(xStart, 0,
										mSurfaceWidth + xStart,
										background.getHeight());
								canvas.drawBitmap(background,
										mSourceBackgroundRect,// src
										mDestinationBackgroundRect, null);
							}
							// Objects shift by two surface widths over the full offset range,
							// twice the background window's slide.
							float translateX = -(mSurfaceWidth * 2)
									* mDrawOffset;
							// Translate canvas horizontally
							canvas.save();
							canvas.translate(translateX, 0);
							// Draw objects on canvas
							long curTime = System.currentTimeMillis();
							for (Bubbles o : mSwimmingObjects) {
								o.render(canvas, curTime);
								o.resetSwimmingObjectIfNeeded(translateX,
										mSurfaceWidth, mSurfaceHeight);
							}
							canvas.restore();
						} else {
							Log.w(TAG, "render: lockCanvas returned null");
						}
					} finally {
						// make sure the canvas gets unlocked if an exception
						// occurs; a null canvas was never locked
						if (canvas != null) {
							mSurfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
			}
		}

		/*
		 * Function to to handle any changes on preferences
		 */
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Always true, so a background is always loaded and drawn.
			boolean textureEnabled = true;
			String bg =sharedPreferences.getString("texture", "1");
			bgNum = Integer.valueOf(bg);
			setBackgroundEnabled(textureEnabled);
			
			directionBubble=sharedPreferences.getString("bubbledirection", "bottom");
			numberOfBubbles = sharedPreferences.getInt("bubblenumber",numberOfBubbles);
			bubbleSpeed=sharedPreferences.getInt("bubblesppeed", bubbleSpeed);
			// Integer division on a static field shared by all bubbles: the default 8 gives 2, and
			// any setting below 4 gives 0.
			Bubbles.speedOfBubble=bubbleSpeed/4;//speed is divited by 4, to fit for the scale in phone.
			
			if(directionBubble.equalsIgnoreCase("bottom")){
				setObjectsCount(numberOfBubbles, "bubble_");
				setObjectsCount(0, "top_");
			}
			else if(directionBubble.equalsIgnoreCase("top")){
				setObjectsCount(0, "bubble_");
				setObjectsCount(numberOfBubbles, "top_");
			}
			else{
				// Mixed direction splits the count, with the odd one going to the bottom: 7 gives
				// 3 top and 4 bottom.
				int topBubbles=numberOfBubbles/2;
				int downBubles=numberOfBubbles-topBubbles;
				setObjectsCount(downBubles, "bubble_");
				setObjectsCount(topBubbles, "top_");
			}
			
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every object receives the touch-down event and decides for itself whether the
				// touch concerns it.
				for (Bubbles o : mSwimmingObjects) {
					o.onTouchEvent(event, o);
				}
				x1 = event.getX();
				break;

			case MotionEvent.ACTION_UP:
				x2 = event.getX();
				float deltaX = x2 - x1;
				if (Math.abs(deltaX) > MIN_DISTANCE) {
					//If onOffsetsChanged method working, then we will not execut this
					if(offsetChangedWorking)
						break;
					
					// A right swipe raises the fallback offset by 0.1 while it is below 1; a left
					// swipe lowers it while it is at least 0.1.
					if (x2 > x1) {
						if(offsetValueforNotWorkoing<1){
							offsetValueforNotWorkoing+=offsetIncreseDecrese;
							mOffset =offsetValueforNotWorkoing;
						}
					} else {
						if(offsetValueforNotWorkoing>=0.1){
							offsetValueforNotWorkoing-=offsetIncreseDecrese;
							mOffset =offsetValueforNotWorkoing;
						}
					}
					
				}
				break;
			}
			super.onTouchEvent(event);
		}
	}
}
