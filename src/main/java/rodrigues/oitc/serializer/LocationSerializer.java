/*
 * Converts a location to world;x;y;z text and parses such text back, looking the world up by name.
 */
package rodrigues.oitc.serializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class LocationSerializer {
	// The stored format is world;x;y;z, for example "world;10.5;64.0;-5.5".
	public static String locationToString(Location loc) {
		return loc.getWorld().getName() + ";" + loc.getX() + ";" + loc.getY() + ";" + loc.getZ();
	}

	public static Location stringToLocation(String str) {
		String[] parts = str.split(";");
		// An unknown world name leaves the location's world null.
		World world = Bukkit.getWorld(parts[0]);
		// Fewer than four parts or a non-numeric coordinate throws an exception.
		return new Location(world, Double.valueOf(parts[1]), Double.valueOf(parts[2]), Double.valueOf(parts[3]));
	}
}
