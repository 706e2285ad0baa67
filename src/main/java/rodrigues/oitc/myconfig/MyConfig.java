/*
 * Keeps the file and its loaded YamlConfiguration together. Every getter and set works only on the
 * loaded copy, so a change made with set is lost unless saveConfig runs before the object is
 * dropped.
 */
package rodrigues.oitc.myconfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file: values are read and set in memory and written back by saveConfig.
 */
public class MyConfig {

	private File file;
	private FileConfiguration config;

	public MyConfig(File file) {
		this.file = file;
		this.config = YamlConfiguration.loadConfiguration(file);
	}

	public void set(String path, Object value) {
		config.set(path, value);
	}

	public void saveConfig() {
		try {
			// This writes the whole in-memory configuration over the file, not just the paths
			// changed since loading.
			config.save(file);
		} catch (IOException e) {
			// A failed write is only printed. The caller is not told, and the values set in memory
			// stay as they are.
			e.printStackTrace();
		}
	}

	public List<?> getList(String path) {
		return config.getList(path);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return config.getConfigurationSection(path);
	}

	public boolean contains(String path) {
		return config.contains(path);
	}

	public String getString(String path) {
		return config.getString(path);
	}

	public int getInt(String path) {
		return config.getInt(path);
	}
}
