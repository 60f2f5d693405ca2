/*
 * Stand-in for the Importer plug-in: only the members ServerInfo calls. It reads plugins/Importer/config.yml:
 * players.<name> is a player's rank, ranks.<rank>.prefix and ranks.<rank>.suffix that rank's prefix and suffix;
 * whatever is missing gives "".
 */
package eu.ixtator.importer.permissions;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class PermissionsImporter extends JavaPlugin {

	private static PermissionsImporter instance;

	public static PermissionsImporter get() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
	}

	public String getRank(OfflinePlayer player) {
		return getConfig().getString("players." + player.getName(), "");
	}

	public String getPrefix(OfflinePlayer player) {
		return getConfig().getString("ranks." + getRank(player) + ".prefix", "");
	}

	public String getSuffix(OfflinePlayer player) {
		return getConfig().getString("ranks." + getRank(player) + ".suffix", "");
	}
}
