package eu.ixtator.serverinfo.commands.tab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Suggests add or remove for the first argument, and online player names for the second.
 */
public class StaffTab implements TabCompleter {
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completes = new ArrayList<String>();

        if (args.length == 1) {
            String[] flags = {"add", "remove"};

            for (String flag : flags) {
                // Prefix match on the lowercased input; an empty argument lists both.
                if (flag.startsWith(args[0].toLowerCase())) {
                    completes.add(flag);
                }
            }
        }

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")) {
                MuteGethelpTab.addPlayerNames(completes, args[1]);
            }
        }

        // Suggestions are returned alphabetically. An empty list offers nothing.
        if (!completes.isEmpty()) Collections.sort(completes);
        return completes;
    }
}
