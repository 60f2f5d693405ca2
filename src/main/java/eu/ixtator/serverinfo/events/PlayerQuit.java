/*
 * Replaces each player's quit broadcast with the configured "leave-message" text, swapping
 * "$player" for the leaving player's name and turning '&' color codes into chat colors.
 */
package eu.ixtator.serverinfo.events;

import eu.ixtator.serverinfo.Main;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {
    private Main plugin;

    public PlayerQuit(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        String newMessage = plugin.getConfig().getString("leave-message");

        // For example, "&e$player left" for Steve becomes "Steve left" in yellow.
        String message = ChatColor.translateAlternateColorCodes('&', newMessage.replace("$player", event.getPlayer().getName()));

        event.setQuitMessage(message);
    }
}
