/* Stand-in for the Bukkit API: a position and facing. */
package org.bukkit;

/**
 * Unlike Bukkit's Location, this one holds no world.
 */
public class Location {

	private final double x;
	private final double y;
	private final double z;
	private final float yaw;
	private final float pitch;

	public Location(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}
}
