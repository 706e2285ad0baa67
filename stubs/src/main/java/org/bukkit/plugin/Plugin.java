// Stand-in for the Bukkit API: a loaded plug-in, as the scheduler and event registration know it.
package org.bukkit.plugin;

public interface Plugin {
}
