/*
 * Spawns one firework entity at a location and gives it a single burst with a random type and a
 * random colour.
 */
package rodrigues.oitc.utils;

import java.util.Random;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class FireworkUtilities {

	private static Random random = new Random();

	// One firework at the location, with a random type and colour.
	public static void spawnRandomFirework(Location loc) {
		Firework firework = (Firework) loc.getWorld().spawnEntity(loc, EntityType.FIREWORK);
		FireworkMeta meta = firework.getFireworkMeta();
		FireworkEffect.Type[] types = FireworkEffect.Type.values();
		// nextInt(types.length) gives an index from 0 to length-1, so any Type can come up. The
		// bound 0x1000000 gives 0 to 0xFFFFFF, which covers every 24-bit RGB colour.
		meta.addEffect(FireworkEffect.builder().with(types[random.nextInt(types.length)])
				.withColor(Color.fromRGB(random.nextInt(0x1000000))).build());
		firework.setFireworkMeta(meta);
	}
}
