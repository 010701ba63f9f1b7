package holi.bubble.livewallpaper.lwp;

/**
 * Damped spring where each update adds 0.1 of the gap to the velocity and then keeps 0.8 of it.
 * From rest with a gap of 10, the velocity becomes 0.8 and pos moves 0.8.
 */
public class SpringObject {
	public static final float springStrength=0.1f;
	public static final float friction=0.8f;
	public Vector pos;
	public Vector vel;
	public Vector goal;
	
	/**
	 * A scratch vector reused by every update instead of allocating a new one.
	 */
	private Vector d=new Vector();

	public SpringObject(Vector v){
		pos = new Vector(v);
		vel = new Vector(0,0);
		goal = new Vector(v);
	}

	public void update(){
		//d = goal - pos
		Vector.sub(goal, pos, d);

		//d *= springStrength
		d.mult(springStrength);

		//vel += d
		vel.add(d);

		//vel *= friction
		vel.mult(friction);

		//loc += vel
		pos.add(vel);  
	}

}
