/*
 * Shows a short firework display at a player's position. A task repeating every 20 ticks (one
 * second) spawns a random firework on each even second from 10 down to 0, six in all, and cancels
 * itself once the counter drops below zero.
 */
package rodrigues.oitc.extras;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import rodrigues.oitc.main.OITC;
import rodrigues.oitc.utils.FireworkUtilities;

public class FireworkExtra
{
  public int taskId;
  public int seconds = 10;
  public Player player;

  public FireworkExtra(Player player)
  {
    this.player = player;
  }

  public void scheduleFirework()
  {
    this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(OITC.plugin, new Runnable()
    {
      public void run()
      {
        if (Arrays.asList(10, 8, 6, 4, 2, 0).contains(FireworkExtra.this.seconds)) {
          FireworkUtilities.spawnRandomFirework(FireworkExtra.this.player.getLocation());
        }
        FireworkExtra.this.seconds -= 1;
        if (FireworkExtra.this.seconds < 0) Bukkit.getScheduler().cancelTask(FireworkExtra.this.taskId);
      }
    }
    , 0L, 20L);
  }
}
