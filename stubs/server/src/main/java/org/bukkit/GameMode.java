/* Stand-in for the Bukkit API: the game mode a new player has. */
package org.bukkit;

public enum GameMode {
	SURVIVAL
}
