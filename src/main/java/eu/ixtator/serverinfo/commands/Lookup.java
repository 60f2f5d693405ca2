/*
 * Shows an online player's details to the sender. Name, display name and UUID are always shown,
 * and each further field only when the sender holds the matching serverinfo.lookup permission.
 */
package eu.ixtator.serverinfo.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Lookup implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Check if sender has provided a player
		if (args.length != 1) {
			// Every path returns true, so Bukkit never adds the command's own usage text on top of
			// these messages.
			sender.sendMessage(ChatColor.RED + "Usage: /" + label + " <player>");
			return true;
		}
		
		// Check if player is online, if not, tell the sender
		Player player = Bukkit.getPlayer(args[0]);
		// Bukkit.getPlayer only finds players currently online, so a name of someone offline stops
		// here.
		if (player == null) {
			sender.sendMessage(ChatColor.RED + "Player not found.");
			return true;
		}
		
		// Send all data to sender
		sender.sendMessage(ChatColor.BLUE + "Lookup for player " + ChatColor.GOLD + player.getName() + ChatColor.BLUE + ":");
		
		sender.sendMessage(ChatColor.BLUE + "Displayname: " + ChatColor.RED + player.getDisplayName());
		
		sender.sendMessage(ChatColor.BLUE + "UUID: " + ChatColor.RED + player.getUniqueId().toString());
		
		if (sender.hasPermission("serverinfo.lookup.ip")) {
			// The address comes from the player's connection socket and is printed as a numeric
			// host string without the port.
			sender.sendMessage(ChatColor.BLUE + "IP Address: " + ChatColor.RED + player.getAddress().getAddress().getHostAddress());
		}
		
		if (sender.hasPermission("serverinfo.lookup.gamemode")) {
			sender.sendMessage(ChatColor.BLUE + "Gamemode: " + ChatColor.RED + player.getGameMode().toString());
		}
		
		if (sender.hasPermission("serverinfo.lookup.health")) {
			sender.sendMessage(ChatColor.BLUE + "Health: " + ChatColor.RED + player.getHealth() + "/" + player.getMaxHealth());
		}
		
		if (sender.hasPermission("serverinfo.lookup.hunger")) {
			sender.sendMessage(ChatColor.BLUE + "Hunger: " + ChatColor.RED + player.getFoodLevel());
		}
		
		if (sender.hasPermission("serverinfo.lookup.op")) {
			sender.sendMessage(ChatColor.BLUE + "OP: " + ChatColor.RED + player.isOp());
		}
		
		if (sender.hasPermission("serverinfo.lookup.fly")) {
			sender.sendMessage(ChatColor.BLUE + "Can fly: " + ChatColor.RED + player.getAllowFlight());
			sender.sendMessage(ChatColor.BLUE + "Flying: " + ChatColor.RED + player.isFlying());
		}
		
		if (sender.hasPermission("serverinfo.lookup.exp")) {
			// Level and progress toward the next level are combined into one number, e.g. level 12
			// with getExp 0.5 shows as 12.5.
			double xp = (double) player.getLevel() + player.getExp();
			sender.sendMessage(ChatColor.BLUE + "EXP: " + ChatColor.RED + xp);
		}
		
		if (sender.hasPermission("serverinfo.lookup.location")) {
			Location location = player.getLocation();
			// Block coordinates drop the fractional part of the position, while yaw and pitch are
			// printed as raw floats.
			int x = location.getBlockX();
			int y = location.getBlockY();
			int z = location.getBlockZ();
			float yaw = location.getYaw();
			float pitch = location.getPitch();
			sender.sendMessage(ChatColor.BLUE + "Location: " + ChatColor.RED + x + ", " + y + ", " + z + " (" + yaw + ", " + pitch + ")");
		}
		
		
		return true;
	}

}
