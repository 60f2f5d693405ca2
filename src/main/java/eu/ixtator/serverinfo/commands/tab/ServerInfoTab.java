/*
 * Tab-completes the server info command. The first argument is matched against a fixed list of
 * subcommands, and after useperm the second argument is matched against true and false.
 */
package eu.ixtator.serverinfo.commands.tab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Suggests the first argument and a true/false value for the useperm option.
 */
public class ServerInfoTab implements TabCompleter {
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completes = new ArrayList<String>();

        if (args.length == 1) {
            String[] flags = {"help", "version", "reload", "useperm"};

            for (String flag : flags) {
                // Only the typed text is lowercased, so "RE" suggests reload, and an empty
                // argument matches every flag.
                if (flag.startsWith(args[0].toLowerCase())) {
                    completes.add(flag);
                }
            }
        }

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("useperm")) {
                if ("true".startsWith(args[1].toLowerCase())) {
                    completes.add("true");
                }
                if ("false".startsWith(args[1].toLowerCase())) {
                    completes.add("false");
                }
            }
        }

        // Suggestions come back in alphabetical order. The list is empty when nothing matches or
        // when more than two arguments are typed.
        if (!completes.isEmpty()) Collections.sort(completes);
        return completes;
    }
}
