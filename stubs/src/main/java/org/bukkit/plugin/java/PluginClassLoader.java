// Stand-in for the Bukkit server: loads one plug-in's classes on their own, its own before the server's.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class PluginClassLoader extends URLClassLoader {

	File dataFolder;

	public PluginClassLoader(File file, ClassLoader parent) throws MalformedURLException {
		super(new URL[] { file.toURI().toURL() }, parent);
	}

	public void setDataFolder(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null && !name.startsWith("org.bukkit.")) {
				try {
					loaded = findClass(name);
				} catch (ClassNotFoundException e) {
					// not the plug-in's own: the server has it
				}
			}
			return loaded != null ? loaded : super.loadClass(name, resolve);
		}
	}
}
