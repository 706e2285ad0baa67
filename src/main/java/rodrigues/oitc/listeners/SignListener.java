/*
 * Turns signs into arena join buttons. A sign written with oitc on its first line and an existing
 * arena name on its second is registered with SignManager and appended to the arenas.<name> list
 * in the signs config; signs that fail a check are broken. Right-clicking a registered sign adds
 * the player to the arena named on its second line, and breaking one with permission deletes it
 * through SignManager.
 */
package rodrigues.oitc.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

import rodrigues.oitc.config.Configurations;
import rodrigues.oitc.game.GameManager;
import rodrigues.oitc.sign.SignManager;
import rodrigues.oitc.sign.SignSerializer;

public class SignListener implements Listener {

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        // The oitc tag matches in any letter case; each failure branch breaks the sign block
        // naturally, so no half-made join sign stays in the world.
        if(event.getLine(0).equalsIgnoreCase("oitc")) {
            if(event.getPlayer().hasPermission("oitc.sign.create")) {
                if(!event.getLine(1).isEmpty()) {
                    // Arena names are lowercased before the lookup and before storing, so the
                    // config key and the serialized entry are always lower case.
                    if(GameManager.getManager().getGameByName(event.getLine(1).toLowerCase()) != null) {
                        SignManager.getManager().createSign(event.getLine(1).toLowerCase(), event.getBlock().getLocation());
                        List<String> signs = new ArrayList<>();
                        // The existing list under arenas.<name> is reused when present, so each
                        // new sign is appended instead of replacing signs already saved for that
                        // arena; with no list, a new empty one is started.
                        if(Configurations.signs.getList("arenas." + event.getLine(1).toLowerCase()) != null) {
                            signs = (List<String>) Configurations.signs.getList("arenas." + event.getLine(1).toLowerCase());
                        }
                        signs.add(SignSerializer.signToString(event.getLine(1).toLowerCase(), event.getBlock().getLocation()));
                        Configurations.signs.set("arenas." + event.getLine(1).toLowerCase(), signs);
                        Configurations.signs.saveConfig();
                        Configurations.reloadSigns();
                        event.getPlayer().sendMessage(ChatColor.GREEN + "Successfully added OITC sign!");
                    } else {
                        event.getPlayer().sendMessage(ChatColor.RED + "The arena does not exists!");
                        event.getBlock().breakNaturally();
                    }
                } else {
                    event.getPlayer().sendMessage(ChatColor.RED + "Please specify a arena!");
                    event.getBlock().breakNaturally();
                }
            } else {
                event.getPlayer().sendMessage(ChatColor.RED + "You do not have permission!");
                event.getBlock().breakNaturally();
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if(event.getClickedBlock().getState() instanceof Sign) {
                Sign sign = (Sign) event.getClickedBlock().getState();
                // Only signs known to SignManager react, so ordinary signs and other blocks are
                // left alone, and the join uses the second line's text as the arena name.
                if(SignManager.getManager().hasSign(sign.getBlock())) {
                    if(event.getPlayer().hasPermission("oitc.sign.use")) {
                        GameManager.getManager().addPlayer(event.getPlayer(), sign.getLine(1));
                    } else {
                        event.getPlayer().sendMessage(ChatColor.RED + "You do not have permission!");
                    }
                }
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        if(event.getBlock().getState() instanceof Sign) {
            Sign sign = (Sign) event.getBlock().getState();
            if(SignManager.getManager().hasSign(sign.getBlock())) {
                if(event.getPlayer().hasPermission("oitc.sign.remove")) {
                    SignManager.getManager().deleteSign(SignManager.getManager().getSignByBlock(sign.getBlock()));
                    Configurations.reloadSigns();
                    event.getPlayer().sendMessage(ChatColor.GREEN + "You removed the OITC sign!");
                } else {
                    // Without oitc.sign.remove the break is cancelled, so the registered sign
                    // stays in place.
                    event.setCancelled(true);
                    event.getPlayer().sendMessage(ChatColor.RED + "You do not have permission!");
                }
            }
        }
    }

}
