/*
 * Keeps the one shared list of games and moves players into and out of them. getManager creates a
 * single instance on first use; createGame builds a Game with the shared goal and adds it to the
 * list, and the lookups search that list by arena name or by player. On joining, the player's
 * location, level, XP and scoreboard go into static maps, and leaving or the end of a match puts
 * them back through loadInfo, so each saveInfo should be matched by one loadInfo.
 */
package rodrigues.oitc.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

import rodrigues.oitc.config.Configurations;
import rodrigues.oitc.serializer.LocationSerializer;
import rodrigues.oitc.utils.PlayerUtilities;

public class GameManager
{
  ScoreboardManager manager = Bukkit.getScoreboardManager();

  /**
   * Read once when the class loads; every game created afterwards uses this goal.
   */
  public static int goal = Getter.goal();

  private static GameManager gm;

  /**
   * Public and returned as is by getGames, so Configurations clears it in place during a reload.
   */
  public final List<Game> games = new ArrayList();

  public static HashMap<Player, Inventory> playerInventory = new HashMap();
  public static HashMap<Player, Location> playerLocation = new HashMap();
  public static HashMap<Player, Integer> playerLevel = new HashMap();
  public static HashMap<Player, Float> playerExp = new HashMap();
  public static HashMap<Player, Scoreboard> playerScoreboard = new HashMap();

  private GameManager()
  {
  }

  public static GameManager getManager()
  {
    // Created on first use; every later call returns the same instance.
    if (gm == null) {
      gm = new GameManager();
    }
    return gm;
  }

  public Game createGame(String arenaName, int minPlayers, int maxPlayers, List<String> spawnPoints)
  {
    Game game = new Game(arenaName, minPlayers, maxPlayers, goal, spawnPoints);
    this.games.add(game);
    return game;
  }

  public void removeGame(Game game)
  {
    // Games not in the list are ignored; otherwise the game is ended with no winner and its
    // countdown stopped before it is dropped.
    if (!this.games.contains(game)) return;
    game.end(null);
    Bukkit.getScheduler().cancelTask(game.countdownTaskId);
    this.games.remove(game);
  }

  public Game getGameByName(String arenaName)
  {
    for (Game g : this.games)
    {
      // Case-insensitive, so "Arena1" and "arena1" find the same game; the first match in list
      // order is returned.
      if (g.arenaName.equalsIgnoreCase(arenaName))
      {
        return g;
      }
    }
    return null;
  }

  public Game getGameByPlayer(Player player)
  {
    for (Game g : this.games)
    {
      if (g.players.contains(player))
      {
        return g;
      }
    }
    return null;
  }

  public List<Game> getGames()
  {
    return this.games;
  }

  public void addPlayer(Player player, String arenaName)
  {
    // Checks run in order: the arena exists, it is not in a match, it is not being edited, the
    // player is in no game, and their inventory is empty. The first failing check sends its
    // message and nothing changes.
    Game g = getGameByName(arenaName);
    if (g != null) {
      if (!g.inGame) {
        if (!g.editing) {
          if (!isPlayerInGame(player)) {
            if (PlayerUtilities.isInventoryEmpty(player))
            {
              // Saved before the teleport, so the stored location is where the player stood before
              // joining.
              saveInfo(player);
              // Without a saved lobby location the player stays where they are.
              if (Configurations.lobby.contains("lobbyLocation")) {
                player.teleport(LocationSerializer.stringToLocation(Configurations.lobby.getString("lobbyLocation")));
              }
              g.addPlayer(player);
              g.gameScoreboard.addPlayerToGameScoreboard(player);
            } else {
              player.sendMessage(ChatColor.RED + "Your inventory must be empty for this!");
            }
          }
          else
          {
            player.sendMessage(ChatColor.RED + "You are already in game!");
          }
        }
        else
          player.sendMessage(ChatColor.RED + "This arena is being edited!"); 
      }
      else
        player.sendMessage(ChatColor.RED + "This arena is already in game!");  } else {
      player.sendMessage(ChatColor.RED + "'" + arenaName + "' arena does not exists!");
    }
  }

  public void removePlayer(Player player) {
    if (isPlayerInGame(player)) {
      Game g = getGameByPlayer(player);
      if (g != null) {
        g.removePlayer(player);
      }
    } else {
      player.sendMessage(ChatColor.RED + "You are not in game!");
    }
  }

  public void saveInfo(Player player)
  {
    playerLocation.put(player, player.getLocation());
    playerLevel.put(player, player.getLevel());
    playerExp.put(player, player.getExp());
    // A player with no scoreboard gets a fresh one stored, so loadInfo has one to restore either
    // way.
    if (player.getScoreboard() != null)
      playerScoreboard.put(player, player.getScoreboard());
    else
      playerScoreboard.put(player, this.manager.getNewScoreboard());
  }

  public void loadInfo(Player player)
  {
    // All four entries must exist; they are removed after restoring, so a second call for the same
    // player only sends the not-found message.
    if ((playerLocation.containsKey(player)) && (playerLevel.containsKey(player)) && (playerExp.containsKey(player)) && (playerScoreboard.containsKey(player)))
    {
      player.teleport(playerLocation.get(player));
      player.setLevel(playerLevel.get(player));
      player.setExp(playerExp.get(player));
      player.setScoreboard(playerScoreboard.get(player));

      playerLocation.remove(player);
      playerLevel.remove(player);
      playerExp.remove(player);
      playerScoreboard.remove(player);
    }
    else
    {
      player.sendMessage(ChatColor.RED + "Their old information was not found!");
    }
  }

  public boolean isPlayerInGame(Player player) {
    for (Game g : this.games) {
      if (g.players.contains(player)) {
        return true;
      }
    }
    return false;
  }
}
