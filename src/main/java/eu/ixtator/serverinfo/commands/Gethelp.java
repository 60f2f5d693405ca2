package eu.ixtator.serverinfo.commands;

import eu.ixtator.serverinfo.Main;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /gethelp relays a player's message to staff. A muted player gets a notice and nothing is
 * relayed.
 */
public class Gethelp implements CommandExecutor {
	
	private Main plugin;

	public Gethelp(Main plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You are not a player!");
			return false;
		}
		
		if (args.length == 0) {
			sender.sendMessage(ChatColor.RED + "usage: /gethelp <message>");
			return false;
		}
		
		Player player = (Player) sender;
		String uuid = player.getUniqueId().toString();
		
		// Get the current date and time
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
		// The digits of year, month, day, hour and minute are joined into one number, so a later
		// minute always gives a larger value.
		long date = Long.parseLong( df.format(new Date()) );
		
		// Check if the player is muted from using /gethelp
		try {
			// MuteGethelp stores a mute's end in the same format, and a positive difference means
			// the mute is still running. A missing entry makes parseLong throw, and the empty
			// catch treats that as not muted.
			if (Long.parseLong(plugin.getConfig().getString("muted-players." + uuid)) - date > 0) {
				player.sendMessage(ChatColor.RED + "You are currently muted!");
				return true;
			}
		} catch (Exception e) {}
		
		// Get online staff members
		List<String> staffmembers = plugin.getConfig().getStringList("staff-members");
		
		// Compose the message
		StringBuilder messageBuilder = new StringBuilder(ChatColor.GRAY + "[");
		messageBuilder.append(ChatColor.GREEN + player.getName());
		messageBuilder.append(ChatColor.GRAY + "] > [");
		messageBuilder.append(ChatColor.GREEN + "staff:");
		messageBuilder.append(ChatColor.GRAY + "] " + ChatColor.WHITE);
		// Each word gets a leading space, so the text follows the white color code after two
		// spaces.
		for (String arg : args) {
			messageBuilder.append(" " + arg);
		}
		
		// The same line is echoed to the sender later, because both send loops skip the sender by
		// name.
		String message = messageBuilder.toString();
		
		// use-permission chooses the recipients: online holders of serverinfo.gethelp.receive, or
		// the names in staff-members.
		if (plugin.getConfig().getBoolean("use-permission")) {
			// Check if any players with the serverinfo.gethelp.receive permission are online
			for (Player onlineplayer : Bukkit.getOnlinePlayers()) {
				if (onlineplayer.hasPermission("serverinfo.gethelp.receive")) {
					// Send message to player
					if (!onlineplayer.getName().equalsIgnoreCase(player.getName()))
					onlineplayer.sendMessage(message);
				}
			}
		} else {
			// Loop through list of players and send the message
			for (String staffmember : staffmembers) {
				// Make sure sender is not staff member
				if (!player.getName().equalsIgnoreCase(staffmember)) {
					// Check if staffmember is online, then send to them
					try {
						// getPlayer gives null for an offline name. The resulting exception lands
						// in the empty catch, so offline staff are simply skipped.
						Player staff = Bukkit.getPlayer(staffmember);
						staff.sendMessage(message);
					} catch (Exception e) {};
				}
			}
		}
		
		// Compose /gethelp message for log
		StringBuilder logBuilder = new StringBuilder();
		for (String arg : args) {
			logBuilder.append(" " + arg);
		}
		
		String log = logBuilder.toString();
		
		// Send message back to sender, so he knows he's been heard
		player.sendMessage(message);
		
		
		// Log /gethelp message
		plugin.getLogger().info("[GetHelp] [" + player.getName() + "]" + log);
		
		return true;
	}



}
