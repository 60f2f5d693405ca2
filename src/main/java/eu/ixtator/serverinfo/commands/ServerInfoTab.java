/*
 * Gives Bukkit case-insensitive prefix-matched completions and returns them alphabetically, or an
 * empty list when nothing fits.
 */
package eu.ixtator.serverinfo.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Suggests subcommands for the first word, and true or false for the second word after useperm.
 */
public class ServerInfoTab implements TabCompleter {
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completes = new ArrayList<String>();
        if (args.length == 1) {
            String[] flags = {"help", "version", "reload", "useperm"};
            for (String flag : flags) {
                // Only the typed text is lowercased, so an empty argument matches all four flags,
                // and "RE" matches reload.
                if (flag.startsWith(args[0].toLowerCase())) {
                    completes.add(flag);
                }
            }
        }
        // A second-word suggestion needs the first word to be useperm in any case, such as
        // "USEPERM".
        if ((args.length == 2) && (args[0].equalsIgnoreCase("useperm"))) {
            if ("true".startsWith(args[1].toLowerCase())) {
                completes.add("true");
            }
            if ("false".startsWith(args[1].toLowerCase())) {
                completes.add("false");
            }
        }
        // Sorting puts an empty first word's results in the order help, reload, useperm, version.
        if (!completes.isEmpty()) {
            Collections.sort(completes);
        }
        // Three or more arguments skip both branches and get an empty list.
        return completes;
    }
}
