// Stand-in for the Bukkit API: a file configuration in YAML, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	// A missing or unreadable file gives an empty configuration.
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists()) {
				Object root = yaml().load(Files.readString(file.toPath()));
				if (root instanceof Map) {
					config.load((Map<?, ?>) root);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	@Override
	public String saveToString() {
		return yaml().dump(toMap());
	}

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options);
	}
}
