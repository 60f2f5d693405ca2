/* Stand-in for the Bukkit API: whoever types a command. */
package org.bukkit.command;

import org.bukkit.Bukkit;

public interface CommandSender {

	String getName();

	boolean hasPermission(String name);

	/** The stand-in server prints each message with the name of its receiver. */
	default void sendMessage(String message) {
		Bukkit.getServer().print("to " + getName() + ": " + message);
	}
}
