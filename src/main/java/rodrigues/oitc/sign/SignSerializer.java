package rodrigues.oitc.sign;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public class SignSerializer {
	// Converts the sign into a string to be stored.
	public static String signToString(String gameName, Location signLocation) {
		// The stored format is name;world;x;y;z, for example "arena;world;10.0;64.0;-5.0". A
		// semicolon in the name would shift every field.
		return gameName
				+ ";"
				+ signLocation.getWorld().getName() + ";"
				+ signLocation.getX() + ";"
				+ signLocation.getY() + ";"
				+ signLocation.getZ();
	}

	// Goes through the string and grabs it to turn into a sign
	public static Location getLocationFromSignString(String str) {
		String[] parts = str.split(";");
		// Bukkit.getWorld returns null when that world is not loaded.
		World world = Bukkit.getWorld(parts[1]);
		Double x = Double.valueOf(parts[2]);
		Double y = Double.valueOf(parts[3]);
		Double z = Double.valueOf(parts[4]);
		return new Location(world, x, y, z);
	}

	// Gets the name of the game.
	public static String getGameFromSignString(String str) {
		String[] parts = str.split(";");
		return parts[0];
	}

}
