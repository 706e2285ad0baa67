/*
 * Enforces the match rules for players in a game, and each handler first asks the GameManager
 * whether the player is in one, leaving everyone else untouched. Arrow hits between players are
 * cancelled and passed to Game.killPlayer with the shooter. Melee hits only record the last
 * attacker for ten seconds. Damage other than direct attacks, hunger, dropping kit items, pickups,
 * block changes, container use and most commands are blocked. Deaths and falls below Y 0 also go
 * to killPlayer, and players who died stay in killedPlayers until their respawn, where they are
 * sent to a random location of their game.
 */
package rodrigues.oitc.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

import rodrigues.oitc.game.Game;
import rodrigues.oitc.game.GameManager;
import rodrigues.oitc.main.OITC;
import rodrigues.oitc.utils.PlayerUtilities;

public class OITCListener implements Listener {

    /**
     * Players who died through PlayerDeathEvent while in a game; onRespawn checks membership to
     * choose a game spawn point and removes the entry again.
     */
    List<Player> killedPlayers = new ArrayList<>();

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        if(GameManager.getManager().isPlayerInGame(player)) {
            // getGameByPlayer is only called after isPlayerInGame confirms the player belongs to a
            // game, so players outside any game are skipped.
            GameManager.getManager().getGameByPlayer(player).removePlayer(player);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if(GameManager.getManager().isPlayerInGame(event.getPlayer())) {
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                Material bType = event.getClickedBlock().getType();
                // Right-clicks on crafting, storage, redstone and similar interactive blocks are
                // cancelled so players cannot open them during a match; other blocks and
                // left-clicks pass through.
                List<Material> disabledMaterials = Arrays.asList(Material.WORKBENCH, Material.FURNACE, Material.HOPPER,
                        Material.CHEST, Material.JUKEBOX, Material.ENDER_CHEST, Material.PAINTING, Material.DISPENSER,
                        Material.DROPPER, Material.NOTE_BLOCK, Material.ANVIL, Material.ENCHANTMENT_TABLE,
                        Material.BREWING_STAND);
                if (disabledMaterials.contains(bType)) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onDamageByEntity(EntityDamageByEntityEvent event) {
        if(event.getEntity() instanceof Player) {
            final Player player = (Player) event.getEntity();
            if (GameManager.getManager().isPlayerInGame(player)) {
                final Game g = GameManager.getManager().getGameByPlayer(player);
                // Outside the running phase, when inGame is false, every damage by an entity to a
                // participant is cancelled in the else branch below.
                if(g.inGame) {
                    if (event.getDamager() instanceof Arrow) {
                        Arrow arrow = (Arrow) event.getDamager();
                        if (arrow.getShooter() instanceof Player) {
                            // The arrow's own damage is always cancelled; the hit becomes a kill
                            // through killPlayer only when the shooter is not the victim and is in
                            // a game, so self-shots do nothing.
                            event.setCancelled(true);
                            Player shooter = (Player) arrow.getShooter();
                            if (shooter != player) {
                                if (GameManager.getManager().isPlayerInGame(shooter)) {
                                    g.killPlayer(player, shooter, true);
                                }
                            }
                        }
                    } else if (event.getDamager() instanceof Player){
                        final Player damager = (Player) event.getDamager();
                        // Melee hits do not kill; they remember the attacker in lastPlayer and
                        // bump a per-victim hit counter in lastPlayerId, which starts at 1.
                        g.lastPlayer.put(player, damager);
                        int id = 1;
                        if(g.lastPlayerId.containsKey(player)) {
                            g.lastPlayerId.put(player, g.lastPlayerId.get(player) + 1);
                            id = g.lastPlayerId.get(player);
                        } else {
                            g.lastPlayerId.put(player, id);
                        }
                        // lastId captures this hit's counter value so the delayed task can tell
                        // whether a newer hit came in meanwhile.
                        final int lastId = id;
                        Bukkit.getScheduler().scheduleSyncDelayedTask(OITC.plugin, new Runnable() {
                            @Override
                            public void run() {
                                // After 200 ticks (ten seconds at the normal 20 ticks per second)
                                // both entries are cleared only if the counter still equals
                                // lastId. Example: a hit at tick 0 stores 1 and another at tick
                                // 100 stores 2; the first task at tick 200 sees 2 and keeps the
                                // record, the second at tick 300 clears it.
                                if(g.lastPlayerId.containsKey(player) && g.lastPlayerId.get(player) == lastId) {
                                    g.lastPlayerId.remove(player);
                                    if(g.lastPlayer.containsKey(player)) {
                                        g.lastPlayer.remove(player);
                                    }
                                }
                            }
                        }, 200);
                    }
                } else {
                    event.setCancelled(true);
                }
            }
        }

    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if(GameManager.getManager().isPlayerInGame(event.getEntity())) {
            // The vanilla death message, experience and item drops are suppressed, and the death
            // is reported to killPlayer with no killer and false, whereas the arrow and void paths
            // pass true.
            event.setDeathMessage(null);
            Game g = GameManager.getManager().getGameByPlayer(event.getEntity());
            // Recorded so that onRespawn sends this player to a random arena location instead of
            // the default respawn point.
            killedPlayers.add(event.getEntity());
            g.killPlayer(event.getEntity(), null, false);
            event.setDroppedExp(0);
            event.getDrops().clear();
            for (Player player : g.players) {
                if (player != event.getEntity()) {
                    // Hiding and then showing the dead player to every other participant of the
                    // same game makes the server resend that player to their clients.
                    player.hidePlayer(event.getEntity());
                    player.showPlayer(event.getEntity());
                }
            }
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if(killedPlayers.contains(player)) {
            Game g = GameManager.getManager().getGameByPlayer(player);
            event.setRespawnLocation(g.getRandomLocation());
            killedPlayers.remove(player);
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if(event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            if(GameManager.getManager().isPlayerInGame(player)) {
                // Only direct entity attacks keep their damage, so fall, fire, drowning and
                // similar environmental damage never hurts a participant.
                if(event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        if(event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            if(GameManager.getManager().isPlayerInGame(player)) {
                // Hunger changes are cancelled and the bar is topped up to 20, the maximum food
                // level, so participants never starve.
                event.setCancelled(true);
                if(player.getFoodLevel() < 20) {
                    player.setFoodLevel(20);
                }
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if(GameManager.getManager().isPlayerInGame(event.getPlayer())) {
        	ArrayList<Material> blockedDrops = new ArrayList<Material>();
        	blockedDrops.add(Material.BOW);
        	blockedDrops.add(Material.ARROW);
        	blockedDrops.add(Material.DIAMOND_SWORD);
        	blockedDrops.add(Material.GOLD_SWORD);
        	blockedDrops.add(Material.IRON_SWORD);
        	blockedDrops.add(Material.STONE_SWORD);
        	blockedDrops.add(Material.WOOD_SWORD);
            // Only kit items, the bow, arrows and every sword tier, are held back; any other item
            // can still be dropped.
            if(blockedDrops.contains(event.getItemDrop().getItemStack().getType())) {
                event.setCancelled(true);
                PlayerUtilities.updateInventory(event.getPlayer());
            }
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if(GameManager.getManager().isPlayerInGame(player)) {
            // Falling below Y 0 counts as dying in the void and is handed to killPlayer with no
            // killer; the check runs on every movement event while the player stays below 0.
            if(player.getLocation().getY() < 0) {
                GameManager.getManager().getGameByPlayer(player).killPlayer(player, null, true);
            }
        }
    }

    @EventHandler
    public void onPickup(PlayerPickupItemEvent event) {
        if(GameManager.getManager().isPlayerInGame(event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        if(event.getEntity() instanceof Arrow) {
            Arrow arrow = (Arrow) event.getEntity();
            if(arrow.getShooter() instanceof Player) {
                Player shooter = (Player) arrow.getShooter();
                if(GameManager.getManager().isPlayerInGame(shooter)) {
                    // Arrows from participants are removed as soon as they hit something, so none
                    // stay stuck in the arena.
                    arrow.remove();
                }
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        if(GameManager.getManager().isPlayerInGame(event.getPlayer())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        if(GameManager.getManager().isPlayerInGame(event.getPlayer())) {
            event.setCancelled(true);
        }
    }


    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        if(GameManager.getManager().isPlayerInGame(event.getPlayer())) {
            // Only the exact text /oitc leave, in any letter case, passes for normal players; the
            // same command with extra words, or any other command, is cancelled with a hint and a
            // note sound. Holders of oitc.admin may run every command.
            if(!event.getMessage().equalsIgnoreCase("/oitc leave")) {
                if(!event.getPlayer().hasPermission("oitc.admin")) {
                    event.setCancelled(true);
                    event.getPlayer().sendMessage(ChatColor.RED + "Type " + ChatColor.GOLD + "/oitc leave" + ChatColor.RED + " to leave!");
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.NOTE_PIANO, 10, 1);
                }
            }

        }
    }
}
