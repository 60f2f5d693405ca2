/*
 * Resolves a player name to rank, prefix and suffix strings by looking up the offline player and
 * delegating to a PermissionsImporter obtained once per instance. Each getter returns an empty
 * string when the lookup gives null.
 */
package eu.ixtator.serverinfo;

import eu.ixtator.importer.permissions.PermissionsImporter;

import org.bukkit.Bukkit;

public final class StaffImporter {
	
	private final PermissionsImporter importer = PermissionsImporter.get();
	
	public final String getRank(String name) {
		if (Bukkit.getOfflinePlayer(name) != null) {
			return importer.getRank(Bukkit.getOfflinePlayer(name));
		} else {
			return "";
		}
	}
	
	public final String getPrefix(String name) {
		if (Bukkit.getOfflinePlayer(name) != null) {
			return importer.getPrefix(Bukkit.getOfflinePlayer(name));
		} else {
			return "";
		}
	}
	
	public final String getSuffix(String name) {
		if (Bukkit.getOfflinePlayer(name) != null) {
			return importer.getSuffix(Bukkit.getOfflinePlayer(name));
		} else {
			return "";
		}
	}
}
