/*
 * Stand-in for a Bukkit server: loads plug-in jars, gives them players, commands and events, and reads a
 * console on standard input, one line each: join <name>, quit <name>, op <name>, as <name> <command line>,
 * tab <partial command line>, stop; any other line is a command typed at the console.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	/** Loads each plug-in jar or classes folder, with its data under pluginsFolder, then enables them. */
	public Server(PrintStream out, File pluginsFolder, File... plugins) throws Exception {
		this.out = out;
		this.pluginManager = new PluginManager(this, pluginsFolder);
		Bukkit.server = this;
		for (File plugin : plugins) {
			pluginManager.loadPlugin(plugin);
		}
		pluginManager.enablePlugins();
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
		Server server = new Server(out, new File("plugins"), Arrays.stream(args).map(File::new).toArray(File[]::new));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!server.console(line)) {
					break;
				}
			} catch (RuntimeException e) {
				out.println("Cannot run '" + line + "': " + e);
			}
		}
		server.stop();
	}

	/** Runs one console line; false for stop. */
	public boolean console(String line) {
		String[] words = line.split(" ", 3);
		switch (words[0]) {
		case "stop":
			return false;
		case "join":
			join(words[1]);
			break;
		case "quit":
			quit(words[1]);
			break;
		case "op":
			ops.add(words[1].toLowerCase());
			print("Made " + words[1] + " a server operator");
			break;
		case "as":
			Player player = online(words[1]);
			if (player != null) {
				dispatch(player, words[2]);
			}
			break;
		case "tab":
			print(tabComplete(console, line.substring(4)).toString());
			break;
		default:
			dispatch(console, line);
		}
		return true;
	}

	public void stop() {
		pluginManager.disablePlugins();
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** The online player with this name, else the online player whose name starts with it, ignoring case. */
	public Player getPlayer(String name) {
		return players.values().stream().filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase()))
				.min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name);
	}

	private Player online(String name) {
		Player player = players.get(name.toLowerCase());
		if (player == null) {
			print("No player named " + name + " is online.");
		}
		return player;
	}

	public void join(String name) {
		Player player = new Player(name);
		players.put(name.toLowerCase(), player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		broadcast(event.getJoinMessage());
	}

	public void quit(String name) {
		Player player = online(name);
		if (player != null) {
			PlayerQuitEvent event = new PlayerQuitEvent(player, name + " left the game");
			pluginManager.callEvent(event);
			players.remove(name.toLowerCase());
			broadcast(event.getQuitMessage());
		}
	}

	private void broadcast(String message) {
		if (message != null) {
			for (Player player : players.values()) {
				player.sendMessage(message);
			}
			console.sendMessage(message);
		}
	}

	private Command getCommand(String label) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Command command = plugin.getCommand(label);
			if (command != null) {
				return command;
			}
		}
		return null;
	}

	/** Runs a typed command line; an executor that throws is reported as an internal error. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		Command command = getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			print("SEVERE: Unhandled exception executing '" + line + "': " + e);
		}
	}

	/** The suggestions for the last word of a partly typed command line. */
	public List<String> tabComplete(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ", -1);
		Command command = getCommand(words[0]);
		if (command == null || words.length == 1) {
			return new ArrayList<>();
		}
		return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
