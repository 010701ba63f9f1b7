/*
 * Caches decoded drawables for the process. getInstance builds the single manager lazily, and
 * getBitmap decodes each resource id once and then returns the stored Bitmap. Both methods lock,
 * so threads share one decode.
 */
package holi.bubble.livewallpaper.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * One per process: decodes each drawable once and hands the same Bitmap to every caller.
 */
public class BitmapManager {
	private static BitmapManager sInstance;
	private final Context mContext;
	private final SparseArray<Bitmap> mBitmaps = new SparseArray<Bitmap>();

	private BitmapManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized BitmapManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new BitmapManager(context);
		}
		return sInstance;
	}

	public synchronized Bitmap getBitmap(int resId) {
		Bitmap b = mBitmaps.get(resId);
		// A null from a failed decode is stored too, so that id is decoded again on the next call.
		if (b == null) {
			b = BitmapFactory.decodeResource(mContext.getResources(), resId);
			mBitmaps.put(resId, b);
		}
		return b;
	}
}
