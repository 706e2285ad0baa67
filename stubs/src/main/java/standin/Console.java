// Stand-in for a Bukkit server's console: starts the stand-in server with a plug-in jar, then runs one
// action a line from standard input, 20 ticks a second, until `stop` or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;

public class Console implements CommandSender {

	private final Server server;
	private boolean running = true;

	public Console(Server server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out::println);
		Console console = new Console(server);
		server.load(new File(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (console.running) {
			long start = System.currentTimeMillis();
			for (String line; console.running && (line = lines.poll()) != null;) {
				console.run(line);
			}
			server.getScheduler().tick();
			Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
		}
	}

	@Override
	public void sendMessage(String message) {
		server.log("[Console] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Every permission is granted here; on a Bukkit server the console is an operator, so a
		// permission whose default is false is still refused.
		return true;
	}

	// A line the console cannot read is answered, and the server goes on.
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (line.isBlank()) {
				return;
			} else if (line.startsWith("/")) {
				server.dispatchCommand(this, line.substring(1));
			} else if (words[0].equals("login")) {
				server.login(words[1], words.length > 2 && words[2].equals("op"));
			} else if (words[0].equals("block")) {
				Block block = block(words, 1);
				server.log("block " + words[1] + " " + words[2] + " " + words[3] + ": " + block.getType()
						+ (block.getState() instanceof Sign sign ? " " + Arrays.toString(sign.getLines()) : ""));
			} else if (words[0].equals("reload")) {
				server.reload();
			} else if (words[0].equals("stop")) {
				server.disable();
				running = false;
			} else {
				act(words, line);
			}
		} catch (Exception e) {
			server.log("Cannot do '" + line.trim() + "': " + e);
		}
	}

	private void act(String[] words, String line) {
		Player player = player(words[0]);
		String verb = words[1];
		if (verb.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.substring(line.indexOf('/')).trim());
			if (call(event)) {
				server.dispatchCommand(player, event.getMessage().substring(1));
			}
			return;
		}
		switch (verb) {
		case "quit" -> server.quit(player);
		case "tp" -> {
			// As on a server, the player still stands where they were while the move event runs.
			Location from = player.getLocation();
			Location to = new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
			call(new PlayerMoveEvent(player));
			if (player.getLocation() == from) {
				player.teleport(to);
			}
		}
		case "shoot" -> shoot(player, player(words[2]));
		case "hit" -> damage(new EntityDamageByEntityEvent(player, player(words[2]), DamageCause.ENTITY_ATTACK, Double.parseDouble(words[3])));
		case "hurt" -> damage(new EntityDamageEvent(player, DamageCause.valueOf(words[2]), Double.parseDouble(words[3])));
		case "respawn" -> player.spigot().respawn();
		case "hunger" -> {
			FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, player.getFoodLevel() - 1);
			if (call(event)) {
				player.setFoodLevel(event.getFoodLevel());
				player.sendMessage("* food " + event.getFoodLevel());
			}
		}
		case "pickup" -> {
			ItemStack item = new ItemStack(Material.valueOf(words[2]), 1);
			if (call(new PlayerPickupItemEvent(player))) {
				player.getInventory().addItem(item);
				player.sendMessage("* picked up " + item.getType());
			}
		}
		case "drop" -> {
			ItemStack item = new ItemStack(Material.valueOf(words[2]), 1);
			if (!player.getInventory().contains(item.getType())) {
				throw new IllegalArgumentException(player.getName() + " holds no " + item.getType());
			}
			if (call(new PlayerDropItemEvent(player, new Item(player.getLocation(), item)))) {
				player.getInventory().removeItem(item);
				player.sendMessage("* dropped " + item.getType());
			}
		}
		case "place" -> {
			Block block = block(words, 2);
			// The event runs before the block changes, so listeners see the old type; on a server
			// the block is placed first and put back if the event is cancelled.
			if (call(new BlockPlaceEvent(block, player))) {
				block.setType(Material.valueOf(words[5]));
				player.sendMessage("* placed " + block.getType());
			}
		}
		case "break" -> {
			Block block = block(words, 2);
			if (call(new BlockBreakEvent(block, player))) {
				block.breakNaturally();
			}
		}
		case "click" -> {
			Block block = block(words, 2);
			if (call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block)) && block.getType() != Material.AIR) {
				player.sendMessage("* used " + block.getType());
			}
		}
		case "sign" -> {
			Block block = block(words, 2);
			String[] given = line.trim().split("\\s+", 6)[5].split("\\|", -1);
			String[] lines = new String[4];
			for (int i = 0; i < 4; i++) {
				lines[i] = i < given.length ? given[i] : "";
			}
			if (call(new BlockPlaceEvent(block, player))) {
				block.setType(Material.SIGN_POST);
				// Cancelling this event does not keep the text off the sign here, unlike a server,
				// where a cancelled SignChangeEvent leaves the lines unset.
				call(new SignChangeEvent(block, player, lines));
				if (block.getState() instanceof Sign sign) {
					for (int i = 0; i < 4; i++) {
						sign.setLine(i, lines[i]);
					}
					sign.update();
				}
			}
		}
		case "info" -> server.log("[" + player.getName() + " info] at " + player.getLocation() + ", health " + player.getHealth()
				+ ", food " + player.getFoodLevel() + ", level " + player.getLevel() + ", inventory " + player.getInventory()
				+ ", sidebar " + player.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		default -> throw new IllegalArgumentException("unknown action " + verb);
		}
	}

	// Takes one arrow from the shooter; it hits the target, then lands.
	private void shoot(Player shooter, Player target) {
		if (!shooter.getInventory().contains(Material.BOW) || !shooter.getInventory().contains(Material.ARROW)) {
			throw new IllegalArgumentException(shooter.getName() + " has no bow and arrow");
		}
		shooter.getInventory().removeItem(new ItemStack(Material.ARROW, 1));
		Arrow arrow = new Arrow(shooter);
		// Arrow damage is fixed at 6 here; on a server it depends on the arrow's speed.
		damage(new EntityDamageByEntityEvent(arrow, target, DamageCause.PROJECTILE, 6));
		call(new ProjectileHitEvent(arrow));
	}

	// Health at 0 is a death: the inventory becomes the drops, and the dead wait for a respawn.
	private void damage(EntityDamageEvent event) {
		Player player = (Player) event.getEntity();
		if (player.isDead() || !call(event)) {
			return;
		}
		player.setHealth(Math.max(0, player.getHealth() - event.getDamage()));
		player.sendMessage("* health " + player.getHealth());
		if (player.isDead()) {
			List<ItemStack> drops = new ArrayList<>(Arrays.asList(player.getInventory().getContents()));
			player.getInventory().clear();
			// The death message is always "<name> died" here, where a server words it by the
			// cause, such as a shot or a fall.
			PlayerDeathEvent death = new PlayerDeathEvent(player, drops, player.getName() + " died");
			call(death);
			if (death.getDeathMessage() != null) {
				for (Player online : server.getOnlinePlayers()) {
					online.sendMessage(death.getDeathMessage());
				}
			}
		}
	}

	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return !event.isCancelled();
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return player;
	}

	private Block block(String[] words, int from) {
		return Bukkit.getWorld("world").getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}
}
