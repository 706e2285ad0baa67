package rodrigues.oitc.myconfig;

import java.io.File;
import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Hands out YAML configs kept in the plugin's data folder.
 */
public class MyConfigManager {

	private JavaPlugin plugin;

	public MyConfigManager(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	// A missing file is created empty; an existing one is loaded.
	public MyConfig getNewConfig(String fileName) {
		File file = new File(plugin.getDataFolder(), fileName);
		if (!file.exists()) {
			try {
				plugin.getDataFolder().mkdirs();
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new MyConfig(file);
	}
}
