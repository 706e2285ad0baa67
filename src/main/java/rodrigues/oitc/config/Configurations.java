/*
 * Loads arena definitions and game signs from YAML configs held by the plugin's config manager,
 * and rebuilds or trims them at runtime. The constructor must run before any static method,
 * because it assigns the three static config fields those methods read. Arenas are stored under
 * "arena.<name>" with minPlayers, maxPlayers and a spawnpoints list; signs are serialized strings
 * kept in lists under "arenas.<arenaName>". The reload methods tear down the in-memory games or
 * signs first, so the load step that follows does not add duplicates.
 */
package rodrigues.oitc.config;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import rodrigues.oitc.game.Game;
import rodrigues.oitc.game.GameManager;
import rodrigues.oitc.main.OITC;
import rodrigues.oitc.myconfig.MyConfig;
import rodrigues.oitc.myconfig.MyConfigManager;
import rodrigues.oitc.sign.GameSign;
import rodrigues.oitc.sign.SignManager;
import rodrigues.oitc.sign.SignSerializer;

public class Configurations
{
  /**
   * Read when an instance is created, so OITC.manager must already be set before this class is
   * constructed.
   */
  MyConfigManager cManager = OITC.manager;

  public static MyConfig arenas;
  public static MyConfig signs;
  public static MyConfig lobby;

  public Configurations()
  {
    arenas = cManager.getNewConfig("arenas.yml");
    signs = cManager.getNewConfig("signs.yml");
    lobby = cManager.getNewConfig("lobby.yml");
  }

  public static void loadSigns()
  {
    // A missing section means nothing has been saved yet, and the load does nothing.
    if (signs.getConfigurationSection("arenas") != null)
    {
      for (String arenaName : signs.getConfigurationSection("arenas").getKeys(false))
      {
        // Each entry is one serialized sign string that holds both the target game name and the
        // block location.
        List<String> storedSigns = (List<String>) signs.getList("arenas." + arenaName);
        for (String sign : storedSigns)
        {
          String gameName = SignSerializer.getGameFromSignString(sign);
          Location signLocation = SignSerializer.getLocationFromSignString(sign);
          SignManager.getManager().createSign(gameName, signLocation);
        }
      }
    }
  }

  public static void reloadSigns()
  {
    // Clearing first keeps loadSigns from registering a second copy of every sign.
    SignManager.getManager().signs.clear();
    loadSigns();
  }

  public static void reloadArenas()
  {
    // Each game is ended with no winner and its countdown cancelled before the list is cleared, so
    // its players are restored before the game object is dropped.
    if (!GameManager.getManager().getGames().isEmpty())
    {
      for (Game game : GameManager.getManager().getGames())
      {
        game.end(null);
        Bukkit.getScheduler().cancelTask(game.countdownTaskId);
      }
      GameManager.getManager().games.clear();
    }
    loadArenas();
  }

  public static void loadArenas()
  {
    if (arenas.getConfigurationSection("arena") != null)
    {
      for (String key : arenas.getConfigurationSection("arena").getKeys(false))
      {
        // Each arena becomes a new Game, whose constructor starts its own countdown task.
        int minPlayers = arenas.getInt("arena." + key + ".minPlayers");
        int maxPlayers = arenas.getInt("arena." + key + ".maxPlayers");
        List<String> spawnPoints = (List<String>) arenas.getList("arena." + key + ".spawnpoints");
        GameManager.getManager().createGame(key, minPlayers, maxPlayers, spawnPoints);
      }
    }
  }

  /**
   * Searches every arena's list, because the sign's arena is not used to pick the list.
   */
  public static void deleteSign(GameSign gameSign)
  {
    if (signs.getConfigurationSection("arenas") != null)
    {
      for (String arenaName : signs.getConfigurationSection("arenas").getKeys(false))
      {
        List<String> storedSigns = (List<String>) signs.getList("arenas." + arenaName);
        for (String sign : storedSigns)
        {
          Location signLocation = SignSerializer.getLocationFromSignString(sign);
          // Only the entry stored at the deleted sign's location, in the same world, is removed
          // and saved.
          if (gameSign.signLocation.equals(signLocation)) {
            // returns right away, so removing while iterating is safe
            storedSigns.remove(sign);
            signs.set("arenas." + arenaName, storedSigns);
            signs.saveConfig();
            return;
          }
        }
      }
    }
  }
}
