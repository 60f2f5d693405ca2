/*
 * Command executor that sends the text stored under one config key, chosen at construction,
 * translating '&' colour codes into chat colours.
 */
package eu.ixtator.serverinfo.commands;

import eu.ixtator.serverinfo.Main;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Info implements CommandExecutor {
	
	private String name;
	private boolean list;
	private Main plugin;
	
	public Info(String name, Main plugin) {
		this(name, plugin, true);
	}
	
	public Info(String name,Main plugin,boolean list) {
		this.plugin = plugin;
		this.name = name;
		this.list = list;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// In list mode each entry becomes its own chat line, so an absent or empty list sends
		// nothing. Otherwise one string is sent, e.g. '&aVote here' arrives as a green 'Vote
		// here'.
		if (list) {
			List<String> messages = plugin.getConfig().getStringList(name);
			for (String message : messages) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
			}
		} else {
			String message = plugin.getConfig().getString(name);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  message));
		}
		return true;
	}

}
