/* Stand-in for the Bukkit API: the base of a plug-in's main class, with its commands, logger and config. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private URLClassLoader loader;
	private Logger logger;
	private FileConfiguration config;
	private final Map<String, Command> commands = new HashMap<>();

	/** Called by the stand-in server's PluginManager right after it creates the plug-in. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader) {
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		this.loader = loader;
		description.getCommands().forEach((name, properties) ->
				commands.put(name, new Command(String.valueOf(properties.getOrDefault("usage", "")))));
		// Each line is printed with the plug-in's name before it.
		this.logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				server.print(record.getLevel() + ": [" + getName() + "] " + record.getMessage());
			}
		};
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}

	/** A command declared in plugin.yml, or null. */
	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Re-reads plugins/<name>/config.yml, with the bundled config.yml as its defaults. */
	public void reloadConfig() {
		config = new FileConfiguration(configFile, loader.findResource("config.yml"));
	}

	/** Writes the bundled config.yml only when no file exists yet. */
	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			try (InputStream in = loader.findResource("config.yml").openStream()) {
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}
}
