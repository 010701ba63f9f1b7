/*
 * A mutable 2-D float vector that scales and adds in place, with a static subtract that writes
 * into a given vector.
 */
package holi.bubble.livewallpaper.lwp;

/**
 * A 2-D float vector for SpringObject.
 */
public class Vector {
	public float x, y;

	public Vector() {
	}

	public Vector(Vector v) {
		this(v.x, v.y);
	}

	public Vector(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** out = a - b */
	public static void sub(Vector a, Vector b, Vector out) {
		// out may be a or b, since each component is read before it is written.
		out.x = a.x - b.x;
		out.y = a.y - b.y;
	}

	public void mult(float f) {
		x *= f;
		y *= f;
	}

	public void add(Vector v) {
		x += v.x;
		y += v.y;
	}
}
