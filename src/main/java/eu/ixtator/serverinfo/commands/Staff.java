/*
 * Handles the staff command. With no arguments it prints the staff list stored under the
 * "staff-members" config key. With "add" or "remove" plus a name it edits that list, saves the
 * config, logs the change and notifies online players who hold serverinfo.notify. Edits need
 * checkPerm to pass, and the listing renders each name through the "staff-show-format" template,
 * filling $rank, $prefix and $suffix from StaffImporter when the Importer plugin is loaded.
 */
package eu.ixtator.serverinfo.commands;

import eu.ixtator.serverinfo.Main;
import eu.ixtator.serverinfo.StaffImporter;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Staff implements CommandExecutor {

    /**
     * Supplies the config, logger and server used by every branch; it is set once by the
     * constructor.
     */
    private Main plugin;

    public Staff(Main plugin) {
        this.plugin = plugin;
    }
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // A lone argument is answered here, so the add and remove branches below only run when
        // args has at least two entries.
        if (args.length == 1) {
            sender.sendMessage(ChatColor.RED + "Usage: /staff [add:remove] [name]");
            return true;
        }
        // A first argument other than add or remove runs no branch and reaches the listing at the
        // end.
        if (args.length != 0) {
            if (args[0].equalsIgnoreCase("add")) {
                if (checkPerm(sender)) {
                    if (args[1] == null) {
                        sender.sendMessage(ChatColor.RED + "Usage: /staff [add:remove] [name]");
                        return true;
                    }
                    // The name is appended as typed, with no check for an existing entry, so
                    // adding a name twice stores it twice.
                    List<String> add = plugin.getConfig().getStringList("staff-members");
                    add.add(args[1]);
                    plugin.getConfig().set("staff-members", add);
                    plugin.saveConfig();
                    sender.sendMessage(ChatColor.GREEN + "Staff member added!");
                    plugin.getLogger().info("[Staff] " + sender.getName() + " has added staff member " + args[1]);
                    if (Bukkit.getOnlinePlayers().size() == 0) {
                        return true;
                    }
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (player.hasPermission("serverinfo.notify")) {
                            player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE+ "ServerInfo" + ChatColor.GRAY + "] " +
                                    ChatColor.GOLD + sender.getName() + ChatColor.BLUE + " has added staff member " + ChatColor.GOLD + args[1]);
                        }
                    }
                    return true;
                } else {
                    // No return follows the refusal, so control reaches the listing at the end and
                    // the sender also sees the staff list.
                    sender.sendMessage(ChatColor.RED + "You don't have permission to manage staff!");
                }
            }
            if (args[0].equalsIgnoreCase("remove")) {
                if (checkPerm(sender)) {
                    if (args[1] == null) {
                        sender.sendMessage(ChatColor.RED + "Usage: /staff [add:remove] [name]");
                        return true;
                    }
                    boolean found = false;
                    // The list is read from the config again on every test, so each test sees the
                    // earlier removals. Every entry that equals the name, ignoring case, is
                    // removed, and the config is saved after each removal. For example, [Alex,
                    // alex, Bo] with "ALEX" removes index 0, then tests index 0 again (now alex),
                    // removes it too, and leaves [Bo].
                    for (int i = 0; i < plugin.getConfig().getStringList("staff-members").size(); i++) {
                        if (plugin.getConfig().getStringList("staff-members").get(i).equalsIgnoreCase(args[1])) {
                            List<String> remove = plugin.getConfig().getStringList("staff-members");
                            remove.remove(i);
                            plugin.getConfig().set("staff-members", remove);
                            plugin.saveConfig();
                            found = true;
                            // stay on this index, the next entry has shifted into it
                            i--;
                        }
                    }
                    if (found) {
                        sender.sendMessage(ChatColor.GREEN + "Staff member removed!");
                        plugin.getLogger().info("[Staff] " + sender.getName() + " has removed staff member " + args[1]);
                        if (Bukkit.getOnlinePlayers().size() == 0) {
                            return true;
                        }
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            if (player.hasPermission("serverinfo.notify")) {
                                player.sendMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + "ServerInfo" + ChatColor.GRAY + "] " +
                                        ChatColor.GOLD + sender.getName() + ChatColor.BLUE + " has removed staff member " + ChatColor.GOLD + args[1]);
                            }
                        }
                        return true;
                    } else {
                        sender.sendMessage(ChatColor.RED + "Staff member not found!");
                        return true;
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to manage staff!");
                }
            }
        }

        List<String> staffmembers = plugin.getConfig().getStringList("staff-members");
        // When Importer is absent, format is reassigned inside the loop and the placeholders are
        // stripped while handling the first name. Later names then skip this branch, so the
        // warning is logged once per command.
        String format = plugin.getConfig().getString("staff-show-format");
        sender.sendMessage(ChatColor.BLUE + "Staff members:");

        for (String staffmember : staffmembers) {
            // The Importer lookup is only needed when the template uses one of these three
            // placeholders; otherwise only $name is replaced at the bottom of the loop. In every
            // branch, colour codes written with & become chat colours.
            if (format.contains("$rank") || format.contains("$prefix") || format.contains("$suffix")) {
                if (plugin.getServer().getPluginManager().getPlugin("Importer") == null) {
                    plugin.getLogger().log(Level.WARNING, "Importer not installed: Cannot handle variables $rank, $prefix and $suffix.");
                    format = format.replace("$rank", "");
                    format = format.replace("$prefix","");
                    format = format.replace("$suffix","");
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', format.replace("$name", staffmember)));
                } else {
                    // A new StaffImporter is built for each member, and its rank, prefix and
                    // suffix are substituted after $name.
                    StaffImporter importer = new StaffImporter();
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', format.replace("$name", staffmember).replace("$rank", importer.getRank(staffmember)).replace("$prefix", importer.getPrefix(staffmember)).replace("$suffix", importer.getSuffix(staffmember))));
                }
                continue;
            }
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',format.replace("$name", staffmember)));
        }
        sender.sendMessage(ChatColor.BLUE + "-----------------");
        return true;
    }

    /**
     * Console senders may always manage staff, and players need serverinfo.staff.manage. Any other
     * sender type, such as a command block, is refused.
     */
    public boolean checkPerm(CommandSender sender) {
        if (sender instanceof ConsoleCommandSender) {
            return true;
        }
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("serverinfo.staff.manage")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
