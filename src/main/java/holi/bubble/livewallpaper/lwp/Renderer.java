package holi.bubble.livewallpaper.lwp;

/**
 * The render thread: once switched on it calls render() at a steady frame rate until it is
 * switched off.
 */
public class Renderer extends Thread {
	private static final long FRAME_MILLIS = 1000 / 30;
	private final RendererCallback mCallback;
	private volatile boolean mRunning;

	public interface RendererCallback {
		void render();
	}

	public Renderer(RendererCallback callback) {
		mCallback = callback;
	}

	public void switchOn() {
		mRunning = true;
		start();
	}

	public void switchOff() {
		mRunning = false;
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** Switched off, but the loop has not ended yet. */
	public boolean isStopping() {
		return !mRunning && isAlive();
	}

	@Override
	public void run() {
		while (mRunning) {
			mCallback.render();
			try {
				sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
