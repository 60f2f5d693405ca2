/* Stand-in for the Bukkit API: loads plug-in jars, enables and disables them, and passes events to listeners. */
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Server server;
	private final File pluginsFolder;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<PluginClassLoader> loaders = new ArrayList<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	public PluginManager(Server server, File pluginsFolder) {
		this.server = server;
		this.pluginsFolder = pluginsFolder;
	}

	/** Reads the plugin.yml of a jar or classes folder, creates its main class and gives it plugins/<name>/. */
	public JavaPlugin loadPlugin(File file) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(file);
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		loaders.add(loader);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
		plugins.add(plugin);
		return plugin;
	}

	public void enablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onEnable();
		}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public List<JavaPlugin> getPlugins() {
		return plugins;
	}

	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	/** Calls every handler that takes this event; one that throws is reported and the others still run. */
	public void callEvent(Object event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					server.print("SEVERE: Could not pass " + event.getClass().getSimpleName() + " to "
							+ handler.getKey().getClass().getName() + ": " + e.getCause());
				}
			}
		}
	}

	/** A plug-in's own loader; a class it lacks is looked up in the other plug-ins' loaders. */
	private class PluginClassLoader extends URLClassLoader {

		PluginClassLoader(File file) throws IOException {
			super(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		}

		@Override
		protected Class<?> findClass(String name) throws ClassNotFoundException {
			for (PluginClassLoader loader : loaders) {
				try {
					return loader.findOwnClass(name);
				} catch (ClassNotFoundException e) {
					// not in that plug-in
				}
			}
			throw new ClassNotFoundException(name);
		}

		private Class<?> findOwnClass(String name) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				return loaded != null ? loaded : super.findClass(name);
			}
		}
	}
}
