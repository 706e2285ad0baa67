/*
 * Wraps a per-game Bukkit scoreboard: a sidebar objective shows kills and the goal, and one team
 * holds every player who joins. The constructor order matters, since initializeObjective must
 * create the objective before setupObjective and customizeObjective use it.
 */
package rodrigues.oitc.game;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class GameScoreboard
{
  ScoreboardManager manager = Bukkit.getScoreboardManager();
  Scoreboard board = this.manager.getNewScoreboard();

  /**
   * One team with a green name prefix and friendly fire allowed, so its members can still damage
   * each other.
   */
  Team team = this.board.registerNewTeam("players");
  Objective objective;

  public GameScoreboard(int goal)
  {
    initializeObjective();
    setupObjective();
    customizeObjective(goal);
    customizeTeam();
  }

  public void addPlayerToGameScoreboard(Player player)
  {
    player.setScoreboard(this.board);
    this.team.addPlayer(player);
  }

  public void setupObjective()
  {
    this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
    this.objective.setDisplayName("OITC");
  }

  public void initializeObjective()
  {
    this.objective = this.board.registerNewObjective("kills", "dummy");
  }

  public void customizeObjective(int goal)
  {
    // The goal is shown as a fake entry named "Goal:" whose score is the goal value, e.g. a goal
    // of 20 shows "Goal: 20".
    Score score = this.objective.getScore(Bukkit.getOfflinePlayer(ChatColor.AQUA + "Goal:"));
    score.setScore(goal);
  }

  public void customizeTeam()
  {
    this.team.setPrefix(ChatColor.GREEN.toString());
    this.team.setAllowFriendlyFire(true);
  }

  public void setPlayerScore(Player player, int points)
  {
    Score score = this.objective.getScore(player);
    score.setScore(points);
  }

  public void resetPlayerScore(Player player)
  {
    // Only entries already on the board are reset.
    if (this.board.getPlayers().contains(player))
      this.board.resetScores(player);
  }

  public void resetAllScores()
  {
    // Clears every entry, the Goal line included, so callers must call customizeObjective again
    // afterwards.
    for (OfflinePlayer offPlayer : this.board.getPlayers())
      this.board.resetScores(offPlayer);
  }
}
