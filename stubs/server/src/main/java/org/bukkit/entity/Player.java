/* Stand-in for the Bukkit API: an online player, in a new player's state. Ops hold every permission. */
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

	public Player(String name) {
		super(name);
	}

	public String getDisplayName() {
		return getName();
	}

	/**
	 * Here any permission holds only for ops, while Bukkit also grants permissions that are set or
	 * default to true.
	 */
	@Override
	public boolean hasPermission(String name) {
		return isOp();
	}

	public boolean isOp() {
		return Bukkit.getServer().isOp(getName());
	}

	public InetSocketAddress getAddress() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
	}

	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	public double getHealth() {
		return 20;
	}

	public double getMaxHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return 20;
	}

	public boolean getAllowFlight() {
		return false;
	}

	public boolean isFlying() {
		return false;
	}

	public int getLevel() {
		return 0;
	}

	public float getExp() {
		return 0;
	}

	public Location getLocation() {
		return new Location(0, 64, 0, 0, 0);
	}
}
