package holi.bubble.livewallpaper.lwp;

import android.graphics.Bitmap;

/** A bubble that rises from the bottom of the screen. */
public class VerticalObject extends Bubbles {
	public VerticalObject(Bitmap bitmap, int fps, int frames, String type) {
		super(bitmap, fps, frames, type, -1);
	}
}
