// Stand-in for the Bukkit API: an event; the cancellable ones offer setCancelled.
package org.bukkit.event;

public abstract class Event {

	protected boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}
}
