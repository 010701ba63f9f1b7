package holi.bubble.livewallpaper.lwp;

import android.graphics.Bitmap;

/** A bubble that falls from the top of the screen. */
public class TopObjects extends Bubbles {
	public TopObjects(Bitmap bitmap, int fps, int frames, String type) {
		super(bitmap, fps, frames, type, 1);
	}
}
