package eu.ixtator.serverinfo.commands.tab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Suggests the names of online players for the first argument.
 */
public class MuteGethelpTab implements TabCompleter {
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completes = new ArrayList<String>();

        if (args.length == 1) {
            addPlayerNames(completes, args[0]);
        }

        // Suggestions are returned alphabetically. An empty list offers nothing.
        if (!completes.isEmpty()) Collections.sort(completes);
        return completes;
    }

    /**
     * Adds the online players whose names start with the given word, ignoring case.
     */
    static void addPlayerNames(List<String> completes, String word) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(word.toLowerCase())) {
                completes.add(player.getName());
            }
        }
    }
}
