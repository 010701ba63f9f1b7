/*
 * Compile-time flags: a debug switch and the starting bubble speed used until a saved value
 * replaces it.
 */
package holi.bubble.livewallpaper.lwp;

public class Constants_Debug {
	public static final boolean DEBUG=false;
	 public static final int DEFAULT_BUBBLE_SPEED = 8;//<---BUBBLE DEFAULT SPEED
	
}
