package holi.bubble.livewallpaper.lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Starts the wallpaper as the picker and the system do: binds LiveWallpaperService, creates its
 * engine, gives it a 720x1280 surface, shows it and writes two frames, a moment apart, to
 * target/wallpaper-1.png and target/wallpaper-2.png. The picture needs Robolectric's native
 * graphics, which it has on x86-64 Linux, macOS and Windows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {
	/** Held from lockCanvas() to unlockCanvasAndPost(), as a real surface's lock is. */
	static final ReentrantLock SURFACE_LOCK = new ReentrantLock();

	/** The engine as the service creates it, its surface created and sized; it draws on canvas. */
	static LiveWallpaperService.MyEngine create(Canvas canvas, int width, int height) {
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.MyEngine engine = (LiveWallpaperService.MyEngine) service.onCreateEngine();
		boolean[] creating = {true};
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
				SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "isCreating":
						return creating[0];
					case "lockCanvas":
						SURFACE_LOCK.lock();
						if (canvas == null) { // a surface that is not ready: unlocked again, no canvas
							SURFACE_LOCK.unlock();
						}
						return canvas;
					case "unlockCanvasAndPost":
						SURFACE_LOCK.unlock();
					}
					return null;
				});
		engine.onSurfaceCreated(holder);
		creating[0] = false;
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		return engine;
	}

	@Test
	public void start() throws Exception {
		Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		LiveWallpaperService.MyEngine engine = create(new Canvas(frame), 720, 1280);
		engine.onVisibilityChanged(true);
		for (int i = 1; i <= 2; i++) {
			Thread.sleep(3000);
			SURFACE_LOCK.lock();
			try (FileOutputStream out = new FileOutputStream("target/wallpaper-" + i + ".png")) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				SURFACE_LOCK.unlock();
			}
		}
		engine.onVisibilityChanged(false);
	}
}
