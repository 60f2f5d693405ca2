package eu.ixtator.serverinfo.commands;

import eu.ixtator.serverinfo.Main;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /mutegethelp toggles a permanent mute or sets a timed one. It stores the end time under
 * muted-players.<uuid> in the yyyyMMddHHmm form that Gethelp reads.
 */
public class MuteGethelp implements CommandExecutor {
	
	private Main plugin;
	
	public MuteGethelp(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Check if sender provided a name
		if (args.length == 0) {
			sender.sendMessage(ChatColor.RED + "Usage: /mutegethelp <player> [time]");
			return true;
		}
		
		// Check if there are too many arguments given
		if (args.length > 5) {
			// A name plus up to four duration tokens is the most accepted.
			sender.sendMessage(ChatColor.RED + "Usage: /mutegethelp <player> [time]");
			return true;
		}
		
		// Check if the player could be found
		if (Bukkit.getOfflinePlayer(args[0]) == null) {
			sender.sendMessage(ChatColor.RED + "Player not found.");
			return true;
		}
		
		// The UUID is the config key, so a mute follows the player across name changes.
		OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[0]);
		String uuid = offlinePlayer.getUniqueId().toString();
		
		// Check if the users mute has expired, and remove if if necessary
		try {
			// Expired entries are dropped first, so a bare-name call on an expired mute mutes
			// again instead of unmuting.
			if (plugin.getConfig().getString("muted-players." + uuid) != null) {
				// The player is in the list of muted players, check if it has expired
				
				// Get current date and time
				DateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
				long date = Long.parseLong( df.format(new Date()) );
				
				if (Long.parseLong(plugin.getConfig().getString("muted-players." + uuid)) - date <= 0) {
					// Remove player from list
					plugin.getConfig().set("muted-players." + uuid, null);
					plugin.saveConfig();
				}
				
			}
		} catch (Exception e) {}
		
		// Check if the sender gave more args than just a name
		if (args.length == 1) {
			// Check if the user is muted
			boolean found = false;
			// With only a name the command toggles: an existing entry is removed, otherwise a
			// permanent mute is set.
			try {
				if (plugin.getConfig().getString("muted-players." + uuid) != null) {
					// Player is muted, unmute them
					found = true;
				}
			} catch (Exception e) {}
			
			if (found) {
				plugin.getConfig().set("muted-players." + uuid, null);
				plugin.saveConfig();
				sender.sendMessage(ChatColor.BLUE + "Player unmuted.");
				
				// Log the action
				plugin.getLogger().info("[GetHelp] " + sender.getName() + " has unmuted " + uuid + " from /gethelp");
				
				// Notify online staff members with permission
				if (Bukkit.getOnlinePlayers().size() == 0) {
					return true;
				}
				
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (player.hasPermission("serverinfo.notify")) {
						player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "ServerInfo" + ChatColor.GRAY + "] " + ChatColor.GOLD + sender.getName() + ChatColor.BLUE + " has unmuted " + ChatColor.GOLD + uuid + ChatColor.BLUE + " from /gethelp");
					}
				}
				
				return true;
			} else {
				// As a 12-digit yyyyMMddHHmm value this is larger than any real minute stamp, so
				// the mute never runs out.
				plugin.getConfig().set("muted-players." + uuid, "999999999999");
				plugin.saveConfig();
				sender.sendMessage(ChatColor.BLUE + "Player muted.");
				
				// Log the action
				plugin.getLogger().info("[GetHelp] " + sender.getName() + " has muted " + uuid + " from /gethelp");
				
				// Notify online staff members with permission
				if (Bukkit.getOnlinePlayers().size() == 0) {
					return true;
				}
				
				for (Player player : Bukkit.getOnlinePlayers()) {
					if (player.hasPermission("serverinfo.notify")) {
						player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "ServerInfo" + ChatColor.GRAY + "] " + ChatColor.GOLD + sender.getName() + ChatColor.BLUE + " has muted " + ChatColor.GOLD + uuid + ChatColor.BLUE + " from /gethelp");
					}
				}
				return true;
			}
		} else {
			/*
			 * To perform the mute, we need to get the current date and time,
			 * then depending on user input, add a given amount of years, days,
			 * hours and minutes. Then, we store this date and time in the config
			 * file. Later, when a player does /gethelp, we check if the time in
			 * the config is still in the future. If so, we deny their access
			 * to /gethelp.
			 */
			
			// Get the current time and date
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
			// Seconds are cut off by the format.
			String mutetime = df.format( new Date() );
			
			Calendar calendar = Calendar.getInstance();
			try {
				// Round-tripping through the format makes the end time start from the current
				// whole minute.
				calendar.setTime(df.parse(mutetime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			// Add the time to the current date and time
			StringBuilder[] amounts = new StringBuilder[args.length];
			
			for (int i = 0; i < args.length; i++) {
				amounts[i] = new StringBuilder(args[i]);
			}
			
			// Index 0 is the player name. Each later token is a number followed by one unit letter
			// y, d, h or m, e.g. "1d 12h" adds a day and twelve hours. Repeated units add up, and
			// a token ending in any other letter is ignored. A body that isn't an integer makes
			// parseInt throw out of onCommand before anything is saved.
			for (int i = 0; i < amounts.length; i++) {
				if (i != 0) {
					// Delete the last character
					amounts[i].deleteCharAt(amounts[i].length() - 1);
					
					if (args[i].charAt(args[i].length() -1) == 'y') {
						calendar.add(Calendar.YEAR, Integer.parseInt(amounts[i].toString()));
					}
					if (args[i].charAt(args[i].length() -1) == 'd') {
						calendar.add(Calendar.DATE, Integer.parseInt(amounts[i].toString()));
					}
					if (args[i].charAt(args[i].length() -1) == 'h') {
						// Adding to the 12-hour field still moves the time forward by whole hours.
						calendar.add(Calendar.HOUR, Integer.parseInt(amounts[i].toString()));
					}
					if (args[i].charAt(args[i].length() -1) == 'm') {
						calendar.add(Calendar.MINUTE, Integer.parseInt(amounts[i].toString()));
					}
				}
			}
			
			// Format the new time and store it
			String time = df.format( calendar.getTime() );
			// Stored as a string, and both Gethelp and the expiry check above parse it back to a
			// long.
			plugin.getConfig().set("muted-players." + uuid, time);
			plugin.saveConfig();
			sender.sendMessage(ChatColor.BLUE + "Player muted.");
			
			// Log the action
			plugin.getLogger().info("[GetHelp] " + sender.getName() + " has muted " + uuid + " from /gethelp");
			
			// Notify online staff members with permission
			if (Bukkit.getOnlinePlayers().size() == 0) {
				return true;
			};
			
			for (Player player : Bukkit.getOnlinePlayers()) {
				if (player.hasPermission("serverinfo.notify")) {
					player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "ServerInfo" + ChatColor.GRAY + "] " + ChatColor.GOLD + sender.getName() + ChatColor.BLUE + " has muted " + ChatColor.GOLD + uuid + ChatColor.BLUE + " from /gethelp");
				}
			}
			return true;
		}
	}
	
}
