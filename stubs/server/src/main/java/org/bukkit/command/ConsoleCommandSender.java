/* Stand-in for the Bukkit API: the server console, which holds every permission. */
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}
}
