/* Stand-in for the Bukkit API: a command declared in a plugin.yml, with its executor and tab completer. */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class Command {

	private final String usage;
	private CommandExecutor executor;
	private TabCompleter tabCompleter;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter tabCompleter) {
		this.tabCompleter = tabCompleter;
	}

	/** Runs the executor, and sends the usage from plugin.yml when it returns false. */
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args) && !usage.isEmpty()) {
			for (String line : usage.replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
	}

	public List<String> tabComplete(CommandSender sender, String label, String[] args) {
		return tabCompleter == null ? new ArrayList<>() : tabCompleter.onTabComplete(sender, this, label, args);
	}
}
