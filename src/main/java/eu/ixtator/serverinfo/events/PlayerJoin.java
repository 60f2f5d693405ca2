/*
 * Sets each player's join message from the plug-in's join-message config text, with $player
 * replaced by the joining player's name and &-prefixed colour codes turned into chat colours.
 */
package eu.ixtator.serverinfo.events;

import eu.ixtator.serverinfo.Main;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    private Main plugin;

    public PlayerJoin(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Read on every join, so a reloaded config takes effect without a restart.
        String newMessage = plugin.getConfig().getString("join-message");

        // For example, "&aWelcome $player" for Steve becomes "§aWelcome Steve".
        String message = ChatColor.translateAlternateColorCodes('&', newMessage.replace("$player", event.getPlayer().getName()));

        event.setJoinMessage(message);
    }
}
