/*
 * Serves as the plugin's entry point. The constructor puts the plugin, config manager, main config
 * and Configurations into static fields for other classes to use. onEnable then writes config
 * defaults, registers both listeners and the oitc command, loads arenas and signs, and starts the
 * sign refresh timer. onDisable ends each game held by GameManager.
 */
package rodrigues.oitc.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import rodrigues.oitc.commands.Commands;
import rodrigues.oitc.config.Configurations;
import rodrigues.oitc.game.Game;
import rodrigues.oitc.game.GameManager;
import rodrigues.oitc.listeners.OITCListener;
import rodrigues.oitc.listeners.SignListener;
import rodrigues.oitc.myconfig.MyConfigManager;
import rodrigues.oitc.sign.SignManager;

public class OITC extends JavaPlugin {

	public static Plugin plugin;
	public static MyConfigManager manager;
	// The main configuration (config.yml).
	public static FileConfiguration config;
	public static Configurations configurations;

	public OITC() {
		plugin = this;
		manager = new MyConfigManager(this);
		config = getConfig();
		configurations = new Configurations();
	}

	@Override
	public void onEnable() {
		loadConfig();
		registerEvents();
		setupCommands();
		Configurations.loadArenas();
		Configurations.loadSigns();
		// Arenas and signs must load before this runs, because the timer deletes and breaks any
		// sign whose game it cannot find.
		SignManager.updateSigns();
	}

	public void setupCommands() {
		getCommand("oitc").setExecutor(new Commands());
	}

	public void registerEvents() {
		getServer().getPluginManager().registerEvents(new OITCListener(), this);
		getServer().getPluginManager().registerEvents(new SignListener(), this);
	}

	@Override
	public void onDisable() {
		for (Game game : GameManager.getManager().getGames()) {
			game.end(null);
		}

	}

	public void loadConfig() { //Loads config.yml
		getConfig().addDefault("timeUntilStart", 60); //Time until start
		getConfig().addDefault("goal", 15); //Goal of kills
		// Missing defaults are copied into the file that saveConfig writes, while values already
		// in config.yml are kept.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

}
