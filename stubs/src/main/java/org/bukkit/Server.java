// Stand-in for the Bukkit server: one world, the online players, scheduler, scoreboards, events, and the
// loading of one plug-in jar (or classes folder) with its plugin.yml. Every line it prints goes to one output.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * This stub is a class, while Bukkit's Server is an interface. It also holds login, quit, load,
 * disable and reload, which the tests use to drive the plugin.
 */
public class Server {

	private final File folder;
	private final Consumer<String> output;
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, OfflinePlayer> offlinePlayers = new HashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<String> defaultPermissions = new HashSet<>();
	private File pluginFile;
	private PluginClassLoader loader;
	private JavaPlugin plugin;
	private String pluginName;

	public Server(File folder, Consumer<String> output) {
		this.folder = folder;
		this.output = output;
		Bukkit.setServer(this);
	}

	public void log(String line) {
		output.accept(ChatColor.stripColor(line));
	}

	// Reads plugin.yml, makes plugins/<name>/ the data folder, declares the commands and permissions,
	// constructs the main class in a class loader of its own and enables it.
	public void load(File file) throws Exception {
		pluginFile = file;
		loader = new PluginClassLoader(file, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		pluginName = (String) description.get("name");
		loader.setDataFolder(new File(folder, "plugins/" + pluginName));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new PluginCommand((String) name));
		}
		for (Map.Entry<?, ?> permission : ((Map<?, ?>) description.get("permissions")).entrySet()) {
			if (Boolean.TRUE.equals(((Map<?, ?>) permission.getValue()).get("default"))) {
				defaultPermissions.add((String) permission.getKey());
			}
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		log(pluginName + " " + description.get("version") + " enabled");
	}

	public void disable() throws Exception {
		if (plugin == null) {
			return;
		}
		plugin.onDisable();
		scheduler.cancelTasks(plugin);
		pluginManager.unregisterAll(plugin);
		commands.clear();
		defaultPermissions.clear();
		loader.close();
		plugin = null;
		log(pluginName + " disabled");
	}

	// As /reload does: disabled, then loaded again from the same file in a new class loader.
	public void reload() throws Exception {
		disable();
		load(pluginFile);
	}

	public boolean isDefaultPermission(String permission) {
		return defaultPermissions.contains(permission);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * The stub returns nothing, whereas Bukkit's dispatchCommand returns a boolean. An exception
	 * thrown by a command is caught here and reported to the sender as a message.
	 */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	public Player login(String name, boolean op) {
		if (players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is already online");
		}
		Player player = new Player(name, op, world.getSpawnLocation(), scoreboardManager.getMainScoreboard());
		players.put(name, player);
		log(name + " joined the server");
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName());
		player.setOnline(false);
		log(player.getName() + " left the server");
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = players.get(name);
		return player != null ? player : offlinePlayers.computeIfAbsent(name, key -> () -> key);
	}

	/**
	 * Only the one world named world exists here, so any other name gives null. Bukkit's server
	 * looks the name up among all loaded worlds.
	 */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
