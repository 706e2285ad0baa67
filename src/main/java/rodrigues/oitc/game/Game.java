/*
 * Runs one arena's match from lobby countdown through kill scoring to the end-of-match reset. The
 * constructor parses the spawn points, builds the scoreboard and starts a repeating countdown that
 * starts the match when time runs out and enough players have joined. During play, killPlayer
 * awards or removes points and then calls checkWin, which ends the game when someone reaches the
 * goal or one player is left. end restores each participant, clears the per-match state and sets
 * inGame back to false, so the still-running countdown starts over for the next round.
 */
package rodrigues.oitc.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import rodrigues.oitc.extras.FireworkExtra;
import rodrigues.oitc.main.OITC;
import rodrigues.oitc.serializer.LocationSerializer;
import rodrigues.oitc.utils.PlayerUtilities;

public class Game
{
  String minigamePrefix = ChatColor.RED + "[OITC]" + ChatColor.RESET + " ";

  public int goal;

  public GameScoreboard gameScoreboard;

  public boolean editing = false;

  /**
   * Maps a player to the one credited for their death when killPlayer gets no direct killer;
   * cleared at the start and end of each match.
   */
  public HashMap<Player, Player> lastPlayer = new HashMap();
  public HashMap<Player, Integer> lastPlayerId = new HashMap();

  public ArrayList<Player> players = new ArrayList();

  public List<Location> spawnPoints = new ArrayList();
  /**
   * Kills per player in the current match; removePoints keeps every value at 0 or above.
   */
  HashMap<Player, Integer> points = new HashMap();

  public String arenaName;
  int timeUntilStart = Getter.timeUntilStart();
  int countdown;
  public int countdownTaskId;

  public int minPlayers;

  public int maxPlayers;

  public boolean inGame = false;
  /**
   * Set by checkWin after it calls end; checkWin and giveItems both stop acting while it is true.
   */
  boolean finished = false;

  /**
   * Only the minimum is checked; the player count is not compared with maxPlayers here.
   */
  public boolean canStart()
  {
    if (this.players.size() >= this.minPlayers) return true;
    return false;
  }

  public Game(String arenaName, int minPlayers, int maxPlayers, int goal, List<String> spawnPoints)
  {
    this.arenaName = arenaName;
    this.minPlayers = minPlayers;
    this.maxPlayers = maxPlayers;
    this.goal = goal;

    for (String spawnPoint : spawnPoints)
    {
      this.spawnPoints.add(LocationSerializer.stringToLocation(spawnPoint));
    }

    this.gameScoreboard = new GameScoreboard(this.goal);

    // Every game gets a running countdown task as soon as it is built, before any player joins.
    startCountdown(OITC.plugin);
  }

  /**
   * The repeating task is cancelled only when the game is dropped. While inGame it does nothing,
   * and after end() resets countdown and inGame it counts down again.
   */
  public void startCountdown(Plugin plugin)
  {
    this.countdown = this.timeUntilStart;

    Runnable run = new Runnable()
    {
      public void run()
      {
        if (!Game.this.inGame)
        {
          // Announcements fire only at these exact values; every other second just updates the
          // level bar below.
          if (Arrays.asList(60, 50, 40, 30, 20, 10).contains(Game.this.countdown))
          {
            Game.this.broadcast(ChatColor.DARK_AQUA + "The game starts in " + ChatColor.WHITE + Game.this.countdown + " seconds" + ChatColor.DARK_AQUA + "!");
          }
          else if (Arrays.asList(5, 4, 3, 2, 1).contains(Game.this.countdown))
          {
            if (Game.this.countdown != 1)
            {
              Game.this.broadcast(ChatColor.DARK_AQUA + "The game starts in " + ChatColor.WHITE + Game.this.countdown + " seconds" + ChatColor.DARK_AQUA + "!");
            }
            else
            {
              Game.this.broadcast(ChatColor.DARK_AQUA + "The game starts in " + ChatColor.WHITE + Game.this.countdown + " second" + ChatColor.DARK_AQUA + "!");
            }

            for (Player player : Game.this.players)
            {
              player.playSound(player.getLocation(), Sound.CLICK, 10.0F, 1.0F);
            }
          }
          else if (Game.this.countdown <= 0)
          {
            if (Game.this.canStart())
            {
              Game.this.startGame();

              for (Player player : Game.this.players)
              {
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 10.0F, 1.0F);
              }
            }
            else
            {
              Game.this.broadcast(ChatColor.DARK_AQUA + "There are not enough players!");
              Game.this.countdown = Game.this.timeUntilStart;
            }
          }

          // The XP level serves as the visible timer: with countdown at 10 each player sees level
          // 10, and countdown becomes 9 for the next run.
          for (Player player : Game.this.players)
          {
            player.setExp(0.0F);
            player.setLevel(Game.this.countdown);
          }
          Game.this.countdown -= 1;
        }
      }
    };
    // 20 ticks make one second, so countdown drops by one each second.
    this.countdownTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, run, 0L, 20L);
  }

  public void addPlayer(Player player)
  {
    this.players.add(player);

    // Broadcast after adding, so the joining player also sees it and the count includes them, e.g.
    // the third of 8 players shows "(3/8)".
    broadcast(player.getDisplayName() + ChatColor.DARK_AQUA + " has joined the game! (" + this.players.size() + "/" + this.maxPlayers + ")");
    PlayerUtilities.readyPlayer(player, true);
  }

  public void removePlayer(Player player)
  {
    // Sent before removal so the leaving player also receives it; size minus 1 gives the count
    // after leaving, e.g. 4 players shows "(3/max)".
    broadcast(player.getDisplayName() + ChatColor.DARK_AQUA + " has left the game! (" + (this.players.size() - 1) + "/" + this.maxPlayers + ")");

    this.players.remove(player);

    this.gameScoreboard.resetPlayerScore(player);

    PlayerUtilities.readyPlayer(player, true);
    GameManager.getManager().loadInfo(player);

    // A departure can leave a single player, whom checkWin then declares the winner.
    checkWin();
  }

  public void giveItems(Player player)
  {
    // Runs 5 ticks later; the check inside skips the grant if the match ended in the meantime.
    Bukkit.getScheduler().scheduleSyncDelayedTask(OITC.plugin, new Runnable()
    {
      public void run()
      {
        if ((Game.this.finished) || (!Game.this.inGame)) return;
        List<ItemStack> items = new ArrayList<>();

        // Only missing items are added, so a player who still holds an arrow is not given a second
        // one.
        if (!player.getInventory().contains(Material.WOOD_SWORD))
          items.add(new ItemStack(Material.WOOD_SWORD, 1));
        if (!player.getInventory().contains(Material.BOW))
          items.add(new ItemStack(Material.BOW, 1));
        if (!player.getInventory().contains(Material.ARROW)) {
          items.add(new ItemStack(Material.ARROW, 1));
        }

        for (ItemStack i : items)
          if (i != null) player.getInventory().addItem(i);
        PlayerUtilities.updateInventory(player);
      }
    }
    , 5L);
  }

  /**
   * Credits the kill to killer if one is given, otherwise to the lastPlayer entry for the killed
   * player, and otherwise counts a suicide and takes away a point. The killed player is respawned
   * and re-equipped in every case; with fakeDeath they are also moved to a random spawn while the
   * match is not finished.
   */
  public void killPlayer(Player killed, Player killer, boolean fakeDeath)
  {
    PlayerUtilities.autoRespawn(killed);
    PlayerUtilities.readyPlayer(killed, true);
    killed.getWorld().playEffect(killed.getLocation(), Effect.MOBSPAWNER_FLAMES, 1);

    giveItems(killed);

    if ((fakeDeath) && (!this.finished)) {
      teleportToRandomLocation(killed);
    }
    killed.playSound(killed.getLocation(), Sound.CREEPER_HISS, 10.0F, 1.0F);

    if (killer != null)
    {
      addPoints(killer, 1);
      broadcast(killer.getDisplayName() + ChatColor.DARK_AQUA + " has killed " + ChatColor.RESET + killed.getDisplayName() + ChatColor.DARK_AQUA + "!");
      // An offline killer still gets the point, but the arrow refill and sound are skipped.
      if (killer.isOnline()) {
        if (!killer.getInventory().contains(Material.ARROW)) {
          killer.getInventory().addItem(new ItemStack(Material.ARROW, 1));
        }
        PlayerUtilities.readyPlayer(killer, false);
        killer.playSound(killer.getLocation(), Sound.ORB_PICKUP, 10.0F, 1.0F);
      }
    }
    else if (this.lastPlayer.containsKey(killed))
    {
      killer = this.lastPlayer.get(killed);
      addPoints(killer, 1);
      broadcast(killer.getDisplayName() + ChatColor.DARK_AQUA + " has killed " + ChatColor.RESET + killed.getDisplayName() + ChatColor.DARK_AQUA + "!");
      if (killer.isOnline()) {
        if (!killer.getInventory().contains(Material.ARROW)) {
          killer.getInventory().addItem(new ItemStack(Material.ARROW, 1));
        }
        PlayerUtilities.readyPlayer(killer, false);
        killer.playSound(killer.getLocation(), Sound.ORB_PICKUP, 10.0F, 1.0F);
      }
    }
    else
    {
      broadcast(killed.getDisplayName() + ChatColor.DARK_AQUA + " died!");
      // Points never drop below 0, so a suicide at 0 points leaves the score at 0.
      removePoints(killed, 1);
      if (killed.isOnline()) {
        killed.sendMessage(ChatColor.RED + "You lost " + ChatColor.WHITE + "1 point" + ChatColor.RED + " for suicide!");
      }
    }

    // Runs after every kill, so the point just added can end the match.
    checkWin();
  }

  public void broadcast(String message)
  {
    for (Player player : this.players)
    {
      player.sendMessage(this.minigamePrefix + message);
    }
  }

  public void startGame()
  {
    this.lastPlayerId.clear();
    this.lastPlayer.clear();

    this.inGame = true;
    this.finished = false;

    for (Player player : this.players)
    {
      PlayerUtilities.readyPlayer(player, true);
      teleportToRandomLocation(player);
      giveItems(player);

      player.setExp(0.0F);
      player.setLevel(0);
    }

    broadcast(" ");
    broadcast(ChatColor.GRAY + "=========================");
    broadcast(" ");
    broadcast(ChatColor.DARK_AQUA + "Goal: " + ChatColor.WHITE + this.goal + " kills.");
    broadcast(" ");
    broadcast(ChatColor.GRAY + "=========================");
    broadcast(" ");
  }

  public void teleportToRandomLocation(Player player)
  {
    player.teleport(getRandomLocation());
  }

  public Location getRandomLocation()
  {
    Random random = new Random();
    // Needs at least one spawn point, because Random.nextInt(0) throws IllegalArgumentException.
    return this.spawnPoints.get(random.nextInt(this.spawnPoints.size()));
  }

  public void addPoints(Player player, int amount)
  {
    // Adds amount to the stored total, or starts the total at amount, e.g. 2 points plus 1 becomes
    // 3; the result then goes to the scoreboard.
    if (this.points.containsKey(player))
    {
      int playerPoints = this.points.get(player);
      this.points.put(player, playerPoints + amount);
    } else {
      this.points.put(player, amount);
    }
    updatePlayerScore(player, this.points.get(player));
  }

  public void removePoints(Player player, int amount)
  {
    if (this.points.containsKey(player))
    {
      int playerPoints = this.points.get(player);
      // Clamped at 0: 1 point minus 1 stores 0, and 0 minus 1 also stores 0.
      if (playerPoints - amount > 0) {
        this.points.put(player, playerPoints - amount);
      } else {
        this.points.put(player, 0);
      }
    }
    else
    {
      this.points.put(player, 0);
    }
    updatePlayerScore(player, this.points.get(player));
  }

  public void updatePlayerScore(Player player, int score)
  {
    // A score of 0 removes the player's line from the sidebar instead of showing 0.
    if (score == 0) this.gameScoreboard.resetPlayerScore(player); else
      this.gameScoreboard.setPlayerScore(player, this.points.get(player));
  }

  /**
   * Returns the first player in the list, or null if it is empty; checkWin calls it only when
   * exactly one player remains.
   */
  public Player getWinner()
  {
    for (Player player : this.players)
    {
      return player;
    }
    return null;
  }

  public void checkWin()
  {
    // Does nothing for a match that is not running or has already been decided.
    if ((!this.inGame) || (this.finished)) return;

    if (this.players.size() == 1)
    {
      end(getWinner());
      this.finished = true;
      return;
    }

    // If several players are at or over the goal, the first one met in the HashMap's iteration
    // order wins.
    for (Map.Entry<Player, Integer> e : this.points.entrySet())
      if (e.getValue() >= this.goal)
      {
        end(e.getKey());
        this.finished = true;
        break;
      }
  }

  /**
   * A null winner means a forced end, as done by GameManager.removeGame and
   * Configurations.reloadArenas.
   */
  public void end(Player winner)
  {
    if (winner != null)
    {
      broadcast(" ");
      broadcast(ChatColor.GRAY + "=========================");
      broadcast(" ");
      broadcast(winner.getDisplayName() + ChatColor.DARK_AQUA + " won!");
      broadcast(ChatColor.DARK_AQUA + "Goal: " + ChatColor.WHITE + this.goal + " kills.");
      broadcast(" ");
      broadcast(ChatColor.GRAY + "=========================");
    }
    else
    {
      broadcast(" ");
      broadcast(ChatColor.GRAY + "=========================");
      broadcast(" ");
      broadcast(ChatColor.DARK_AQUA + "Nobody won! End forced.");
      broadcast(" ");
      broadcast(ChatColor.GRAY + "=========================");
      broadcast(" ");
    }

    // Walks the online players and skips anyone not in this match, so offline participants are not
    // restored here.
    for (Player player : Bukkit.getOnlinePlayers())
    {
      if (!this.players.contains(player)) {
        continue;
      }
      PlayerUtilities.readyPlayer(player, true);
      GameManager.getManager().loadInfo(player);

      if (winner != null)
      {
        // One firework show, scheduled on the winner's own turn.
        if (player == winner) {
          new FireworkExtra(winner).scheduleFirework();
        }

        // Makes each participant and the winner visible to each other; the loop repeats the same
        // pair of calls 11 times.
        for (int i = 0; i <= 10; i++)
        {
          player.showPlayer(winner);
          winner.showPlayer(player);
        }
      }
    }

    // Resetting countdown here, together with inGame set to false below, restarts the lobby
    // countdown on the task's next run.
    this.countdown = this.timeUntilStart;
    this.lastPlayer.clear();
    this.lastPlayerId.clear();
    this.players.clear();
    this.points.clear();

    // resetAllScores also clears the Goal line, so customizeObjective writes it back.
    this.gameScoreboard.resetAllScores();
    this.gameScoreboard.customizeObjective(this.goal);

    // Both flags return to lobby state; when checkWin called end, it sets finished to true again
    // after end returns, and startGame clears it.
    this.inGame = false;
    this.finished = false;
  }
}
