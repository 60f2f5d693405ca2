/*
 * Handles /serverinfo by dispatching on its first argument to one of four actions: print help,
 * show the plugin version, reload the config, or read or set the use-permission flag. Version,
 * reload and useperm each need their own permission, while help is open to anyone. A reload or a
 * change of useperm is logged and announced to online players holding serverinfo.notify. The flag
 * lives in the shared config, where /gethelp reads it to choose between holders of
 * serverinfo.gethelp.receive and the staff-members list as recipients.
 */
package eu.ixtator.serverinfo.commands;

import eu.ixtator.serverinfo.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

public class ServerInfo implements CommandExecutor {

	private Main plugin;
	/**
	 * The description is fetched once at construction and reused for the name and version in
	 * replies.
	 */
	private PluginDescriptionFile pdfFile;
	
	public ServerInfo(Main plugin) {
		this.plugin = plugin;
		this.pdfFile = plugin.getDescription();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Set empty array to 1 empty string
		if (args.length == 0) {
			// Replacing no arguments with one empty string lets every check below read args[0]
			// safely. The empty string matches no subcommand, so a bare command gets the pointer
			// to help.
			args = new String[1];
			args[0] = new String("");
		}
		
		// Handle commands
		if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")) {
			sender.sendMessage(ChatColor.BLUE + "ServerInfo help:");
			// Echoes args[0], so the line shows whichever alias, help or ?, the sender typed.
			sender.sendMessage(ChatColor.BLUE + "/" + label + " " + args[0] + " - Shows a list of commands");
			sender.sendMessage(ChatColor.BLUE + "/" + label + " version - Shows the plugin version");
			sender.sendMessage(ChatColor.BLUE + "/" + label + " reload - Reloads the config");
			sender.sendMessage(ChatColor.BLUE + "/" + label + " useperm [true:false] - Gets or sets if the plugin has to use the serverinfo.gethelp.receive permission or not");
			sender.sendMessage(ChatColor.BLUE + "/info - Shows server info");
			sender.sendMessage(ChatColor.BLUE + "/vote - Shows vote info");
			sender.sendMessage(ChatColor.BLUE + "/teamspeak - Shows Teamspeak info");
			sender.sendMessage(ChatColor.BLUE + "/rules - Shows server rules");
			sender.sendMessage(ChatColor.BLUE + "/gethelp <message> - Sends a message to online server staff");
			sender.sendMessage(ChatColor.BLUE + "/mutegethelp <player> [time] - Mutes or unmutes a player from /gethelp");
			sender.sendMessage(ChatColor.BLUE + "/staff [add:remove] [name] - Shows or manages staff");
			return true;
		}
		
		if (args[0].equalsIgnoreCase("version")) {
			// Make sure sender has permission to use this command
			if (!checkPerm("serverinfo.serverinfo.version", sender)) {
				sender.sendMessage(ChatColor.BLUE + "You don't have permission to do that!");
				return true;
			}
			
			sender.sendMessage(ChatColor.BLUE + pdfFile.getName() + " v" + pdfFile.getVersion());
			return true;
		}
		
		if (args[0].equalsIgnoreCase("reload")) {
			// Make sure the sender has permission to use this command
			if (!checkPerm("serverinfo.serverinfo.reload", sender)) {
				sender.sendMessage(ChatColor.BLUE + "You don't have permission to do that!");
				return true;
			}
			
			// reloadConfig rereads the file from disk and replaces the in-memory values, so the
			// executors see the new values on their next config read.
			plugin.reloadConfig();
			sender.sendMessage(ChatColor.BLUE + pdfFile.getName() + " v" + pdfFile.getVersion()
					+ " has been reloaded successfully.");
			
			// Log the action
			plugin.getLogger().info(sender.getName() + " has reloaded the config file.");
			
			// Notify online staff members with permission
			if (Bukkit.getOnlinePlayers().size() == 0) {
				return true;
			}
			
			for (Player player : Bukkit.getOnlinePlayers()) {
				if (player.hasPermission("serverinfo.notify")) {
					player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "ServerInfo" + ChatColor.GRAY + "] " + ChatColor.GOLD + sender.getName() + ChatColor.BLUE + " has reloaded the config file.");
				}
			}
			
			return true;
		}
		
		// useperm accepts at most one value. With none it reports the current flag, and with one
		// the value must be true or false in any letter case, e.g. 'TRUE' stores true and the
		// reply echoes 'TRUE' as typed.
		if (args[0].equalsIgnoreCase("useperm")) {
			// Make sure sender has provided a right amount of args
			if (args.length > 2) {
				sender.sendMessage(ChatColor.RED + "Usage: /serverinfo <flag> [value]");
				return true;
			}
			
			// Make sure sender has permission to use this command
			if (!checkPerm("serverinfo.serverinfo.useperm", sender)) {
				sender.sendMessage(ChatColor.RED + "You don't have permission to do that!");
				return true;
			}
			
			// Check if sender has provided a value, and execute necessary action
			if (args.length == 1) {
				sender.sendMessage(ChatColor.BLUE + "useperm: " + this.getOption("use-permission"));
				return true;
			} else {
				// Check in the sender entered a valid value
				if (!args[1].equalsIgnoreCase("true") && !args[1].equalsIgnoreCase("false")) {
					sender.sendMessage(ChatColor.RED + "Usage: /serverinfo " + args[0] + " [true:false]");
					return true;
				}
				
				// Set option to the new value
				boolean value = false;
				if (args[1].equalsIgnoreCase("true")) {
					value = true;
				}
				
				// setOption saves the config straight away, so the new flag survives a restart and
				// a later reload.
				this.setOption("use-permission", value);
				sender.sendMessage(ChatColor.BLUE + args[0] + " has been set to " + args[1]);
				
				// Log the action
				plugin.getLogger().info(sender.getName() + " has set " + args[0] + " to " + args[1]);
				
				// Notify online staff members with permission
				if (Bukkit.getOnlinePlayers().size() == 0) {
					return true;
				}
				
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (player.hasPermission("serverinfo.notify")) {
						player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "ServerInfo" + ChatColor.GRAY + "] "
								+ ChatColor.GOLD + sender.getName() + ChatColor.BLUE + " has set " + ChatColor.GOLD + args[0] 
								+ ChatColor.BLUE + " to " + ChatColor.GOLD + args[1]);
					}
				}
				
			}
		} else {
			// Any unrecognised first argument ends here, including the empty one from a bare
			// command.
			sender.sendMessage(ChatColor.BLUE + "Use /" + label + " help for a list of commands!");
			return true;
		} 
		// Reached after a successful useperm change once the notification loop has run.
		return true;
	}
	
	private boolean checkPerm(String perm, CommandSender sender) {
		return sender.hasPermission(perm);
	}
	
	/**
	 * getBoolean gives false when the key is missing or not a boolean, so an absent use-permission
	 * entry reads as false.
	 */
	private boolean getOption(String option) {
		return plugin.getConfig().getBoolean(option);
	}
	
	private void setOption(String option, boolean value) {
		plugin.getConfig().set(option, value);
		plugin.saveConfig();
	}
	
}
