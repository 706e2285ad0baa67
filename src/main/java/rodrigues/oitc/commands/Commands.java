/*
 * Handles the /oitc command for players: a help listing, joining and leaving games through
 * GameManager, listing arenas, and an admin flow that builds or edits arenas over several
 * commands. Setup state is kept per player in the maps below, and "setup" or "edit" has to come
 * first because every later setup step checks setupArena. "save" writes minPlayers, maxPlayers and
 * the serialized spawn points under "arena.<name>" in the arenas config, then clears that player's
 * entries and reloads arenas. "cancelsetup" clears the same entries without writing anything.
 * "delete" removes an arena's config section and reloads, and "setlobby" writes a single lobby
 * location.
 */
package rodrigues.oitc.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import rodrigues.oitc.config.Configurations;
import rodrigues.oitc.game.Game;
import rodrigues.oitc.game.GameManager;
import rodrigues.oitc.serializer.LocationSerializer;
import rodrigues.oitc.utils.OtherUtilities;

/**
 * setupArena, declared just below, only marks that a player is in a setup session; its value is
 * always "", and its key is what each setup step tests.
 */
public class Commands implements CommandExecutor {
	// Setup
	HashMap<Player, String> setupArena = new HashMap<Player, String>();
	/**
	 * Holds the name typed with setup, or for edit the existing game's own arenaName, so that save
	 * writes back under the same config key.
	 */
	HashMap<Player, String> setupArenaName = new HashMap<Player, String>();
	/**
	 * Filled by setminplayers or copied from the game by edit; save refuses to run while this or
	 * the max entry is absent.
	 */
	HashMap<Player, Integer> setupArenaMin = new HashMap<Player, Integer>();
	HashMap<Player, Integer> setupArenaMax = new HashMap<Player, Integer>();
	/**
	 * Spawn points kept as LocationSerializer strings in the order they were added;
	 * removespawnpoint always drops the last one.
	 */
	HashMap<Player, List<String>> setupArenaSpawnpoints = new HashMap<Player, List<String>>();
	
	/**
	 * Every handled path returns true, including error messages, so Bukkit does not print the
	 * usage text; false is returned only when the command name is not "oitc".
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
		if (cmd.getName().equalsIgnoreCase("oitc")) {
			// Each branch below casts sender to Player, so all of them sit inside this check.
			if (sender instanceof Player) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.GREEN + "---- One In The Chamber ----");
					
					sender.sendMessage(ChatColor.GRAY + "/oitc join <arena>");
					sender.sendMessage(ChatColor.GRAY + "/oitc leave");
					sender.sendMessage(ChatColor.GRAY + "/oitc list");
					sender.sendMessage(ChatColor.GRAY + "/oitc admin");
					
					sender.sendMessage(ChatColor.GREEN + "-----------------------------");
				} else if (args.length != 0) {
					if (args[0].equalsIgnoreCase("join")) {
						if (sender.hasPermission("oitc.join")) {
							if (args.length >= 2) {
								// The arena name is passed on exactly as typed; this branch does
								// not check that the arena exists.
								GameManager.getManager().addPlayer((Player) sender, args[1]);
							} else {
								sender.sendMessage(ChatColor.RED + "Please specify a Arena!");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "You do not have permission!");
						}
					} else if (args[0].equalsIgnoreCase("leave")) {
						// Leaving needs no permission, unlike join and list.
						GameManager.getManager().removePlayer((Player) sender);
					} else if (args[0].equalsIgnoreCase("list")) {
						if (sender.hasPermission("oitc.list")) {
							sender.sendMessage(ChatColor.GREEN + "---- OITC Arenas ----");
							
							int numberOfArenas = 0;
							String finalArenas = "";
							String arenas = "";
							
							for (Game g : GameManager.getManager().getGames())  {
								// Names are joined with a trailing " " and split back below; a name
								// typed as a command argument holds no space. For games "a" and "b"
								// this gives "A B ", which splits to ["A", "B"] with a count of 2,
								// because String.split drops the trailing empty entry.
								arenas = arenas + OtherUtilities.firstCharToUpperCase(g.arenaName + "" + " ");
							}
							
							// An empty string means there are no games at all, so "Nothing here."
							// is sent instead of a count.
							if (!arenas.equalsIgnoreCase("")) {
								String[] arenasParts = arenas.split(" ");
								for (String s : arenasParts) {
									numberOfArenas++;
									// The counter reaches the array length only on the last name,
									// so each earlier name gets a gray ", " and the last is left
									// bare; for ["A", "B"] the line reads "Arenas (2): A, B.".
									if (numberOfArenas != arenasParts.length) {
										finalArenas = finalArenas + "" + ChatColor.AQUA + s + "" + ChatColor.GRAY + ", " + ChatColor.RESET ;
									} else {
										finalArenas = finalArenas + "" + ChatColor.AQUA + s;
									}
								}
								sender.sendMessage(ChatColor.GRAY + "Arenas (" + numberOfArenas + "): " + ChatColor.RESET + finalArenas + ChatColor.GRAY + ".");
							} else {
								sender.sendMessage(ChatColor.RED + "Nothing here.");
							}
							sender.sendMessage(ChatColor.GREEN + "-------------------");
						} else {
							sender.sendMessage(ChatColor.RED + "You do not have permission!");
							return true;
						}
					} else if (args[0].equalsIgnoreCase("admin")) {
						if (sender.hasPermission("oitc.admin")) {
							sender.sendMessage(ChatColor.RED + "---- OITC Admin ----");
							
							sender.sendMessage(ChatColor.GRAY + "/oitc setup <arena>");
							sender.sendMessage(ChatColor.GRAY + "/oitc cancelsetup");
							sender.sendMessage(ChatColor.GRAY + "/oitc edit <arena>");
							sender.sendMessage(ChatColor.GRAY + "/oitc delete <arena>");
							sender.sendMessage(ChatColor.GRAY + "/oitc setminplayers <min>");
							sender.sendMessage(ChatColor.GRAY + "/oitc setmaxplayers <max>");
							sender.sendMessage(ChatColor.GRAY + "/oitc addspawnpoint");
							sender.sendMessage(ChatColor.GRAY + "/oitc removespawnpoint");
							sender.sendMessage(ChatColor.GRAY + "/oitc setlobby");
							sender.sendMessage(ChatColor.GRAY + "/oitc save");
							
							sender.sendMessage(ChatColor.RED + "---------------------");
						} else {
							sender.sendMessage(ChatColor.RED + "You do not have permission!");
						}
					} else if (Arrays.asList("setup", "cancelsetup", "edit", "delete", "setminplayers", "setmaxplayers", "addspawnpoint", "removespawnpoint", "setlobby", "save").contains(args[0].toLowerCase())) {
						if (sender.hasPermission("oitc.admin")) {
							
							if (args[0].equalsIgnoreCase("setup")) {
								if (args.length >= 2) {
									// A player may run only one setup or edit session at a time,
									// whether it was opened with setup or with edit.
									if (!setupArena.containsKey(((Player) sender))) {
										// Setup is only for new names; an existing arena has to be
										// opened with edit instead.
										Game g = GameManager.getManager().getGameByName(args[1]);
										if (g == null) {
											// A new arena starts with only a name, so save will
											// list minPlayers, maxPlayers and spawnpoints as
											// missing until they are set.
											setupArena.put(((Player) sender), "");
											setupArenaName.put(((Player) sender), args[1]);
											sender.sendMessage(ChatColor.GREEN + "You are now creating the arena! (" + args[1] + ")");
										} else {
											sender.sendMessage(ChatColor.RED + "The arena already exists! Type /oitc edit <arena> to edit.");
										}
									} else {
										sender.sendMessage(ChatColor.RED + "You are already creating an arena! (" + setupArenaName.get((Player) sender) + ")");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "Insufficient args! Type /oitc");
								}
							} else if (args[0].equalsIgnoreCase("cancelsetup")) {
								if (setupArena.containsKey(((Player) sender))) {
									// The name is read before the entries are removed, because it
									// is needed afterwards to find the game.
									String arenaName = setupArenaName.get(((Player) sender));
									setupArena.remove(((Player) sender));
									setupArenaName.remove(((Player) sender));
									if (setupArenaMin.containsKey(((Player) sender))) {
										setupArenaMin.remove(((Player) sender));
									}
									if (setupArenaMax.containsKey(((Player) sender))) {
										setupArenaMax.remove(((Player) sender));
									}
									if (setupArenaSpawnpoints.containsKey(((Player) sender))) {
										setupArenaSpawnpoints.remove(((Player) sender));
									}
									sender.sendMessage(ChatColor.GREEN + "Successfully canceled your Arena creation!");
									// For a session opened with edit this finds the existing game
									// and clears the editing flag that edit set; for a brand-new
									// arena no game exists yet and the lookup returns null.
									Game g = GameManager.getManager().getGameByName(arenaName);
									if (g != null) {
										g.editing = false;
									}
								} else {
									sender.sendMessage(ChatColor.RED + "You are not creating an arena!");
								}
							} else if (args[0].equalsIgnoreCase("edit")) {
								if (args.length >= 2) {
									if (!setupArena.containsKey(((Player) sender))) {
										Game g = GameManager.getManager().getGameByName(args[1]);
										if (g != null) {
											setupArena.put(((Player) sender), "");
											setupArenaName.put(((Player) sender), g.arenaName);
											setupArenaMin.put(((Player) sender), g.minPlayers);
											setupArenaMax.put(((Player) sender), g.maxPlayers);
											// The game's Location objects are turned back into
											// strings, the same form that save writes to config.
											List<String> spawnpoints = new ArrayList<String>();
											for (Location loc : g.spawnPoints) {
												String s = LocationSerializer.locationToString(loc);
												spawnpoints.add(s);
											}
											setupArenaSpawnpoints.put(((Player) sender), spawnpoints);
											sender.sendMessage(ChatColor.GREEN + "You are now creating the arena! (" + args[1] + ")");
											// The game is flagged as editing and then ended before
											// any changes are made to it.
											g.editing = true;
											g.end(null);
										} else {
											sender.sendMessage(ChatColor.RED + "The arena '" + args[1] + "' does not exists!");
											return true;
										}
									} else {
										sender.sendMessage(ChatColor.RED + "You are already creating an arena! (" + setupArenaName.get((Player) sender) + ")");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "Insufficient args! Type /oitc");
								}
							} else if (args[0].equalsIgnoreCase("delete")) {
								if (args.length >= 2) {
									Game g = GameManager.getManager().getGameByName(args[1]);
									if (g != null) {
										// The config section is removed under the name the arena
										// was stored with, and the reload drops the game from the
										// manager.
										Configurations.arenas.set("arena." + g.arenaName, null);
										Configurations.arenas.saveConfig();
										Configurations.reloadArenas();
										sender.sendMessage(ChatColor.GREEN + "Arena '" + args[1] + "' successfully deleted!");
									} else {
										sender.sendMessage(ChatColor.RED + "Arena '" + args[1] + "' does not exists!");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "Insufficient args! Type /oitc");
								}
							} else if (args[0].equalsIgnoreCase("setminplayers")) {
								if (args.length >= 2) {
									if (setupArena.containsKey(((Player) sender))) {
										// Only numeric input is stored; the value is kept exactly
										// as given, and save does not compare the minimum with the
										// maximum.
										if (OtherUtilities.isNumber(args[1])) {
											int minPlayers = Integer.valueOf(args[1]);
											setupArenaMin.put(((Player) sender), minPlayers);
											sender.sendMessage(ChatColor.GREEN + "The minimum amount of players for the '" + setupArenaName.get((Player) sender) + "' arena is now " + args[1]);
										} else {
											sender.sendMessage(ChatColor.RED + args[1] + " is not a number!");
										}
									} else {
										sender.sendMessage(ChatColor.RED + "You are not creating an arena!");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "Insufficient args! Type /oitc");
								}
							} else if (args[0].equalsIgnoreCase("setmaxplayers")) {
								if (args.length >= 2) {
									if (setupArena.containsKey(((Player) sender))) {
										if (OtherUtilities.isNumber(args[1])) {
											int maxPlayers = Integer.valueOf(args[1]);
											setupArenaMax.put(((Player) sender), maxPlayers);
											sender.sendMessage(ChatColor.GREEN + "The maximum amount of players for the '" + setupArenaName.get((Player) sender) + "' arena is now " + args[1]);
										} else {
											sender.sendMessage(ChatColor.RED + args[1] + " is not a number!");
										}
									} else {
										sender.sendMessage(ChatColor.RED + "You are not creating an arena!");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "Insufficient args! Type /oitc");
								}
							} else if (args[0].equalsIgnoreCase("addspawnpoint")) {
								if (setupArena.containsKey(((Player) sender))) {
									// A fresh list is used only when the player has none yet;
									// otherwise the stored list is appended to in place and put
									// back under the same key.
									List<String> spawnpoints = new ArrayList<String>();
									if (setupArenaSpawnpoints.containsKey(((Player) sender))) {
										spawnpoints = setupArenaSpawnpoints.get(((Player) sender));
									}
									
									Location loc = ((Player) sender).getLocation();
									
									spawnpoints.add(LocationSerializer.locationToString(loc));
									setupArenaSpawnpoints.put(((Player) sender), spawnpoints);
									// The count shown is the new list size, so the first spawn
									// point added reports "spawn point 1".
									sender.sendMessage(ChatColor.GREEN + "Successfully added spawn point " + setupArenaSpawnpoints.get(((Player) sender)).size() + "!");
								} else {
									sender.sendMessage(ChatColor.RED + "You are not creating an arena!");
								}
							} else if (args[0].equalsIgnoreCase("removespawnpoint")) {
								if (setupArena.containsKey(((Player) sender))) {
									List<String> spawnpoints = new ArrayList<String>();
									if (setupArenaSpawnpoints.containsKey(((Player) sender))) {
										spawnpoints = setupArenaSpawnpoints.get(((Player) sender));
										
										// edit can store an empty list when the game has no spawn
										// points; then size() - 1 is -1, remove throws, and the
										// exception is swallowed so that the empty branch below
										// still runs.
										try {
											spawnpoints.remove(spawnpoints.size() - 1);
										} catch (Exception e) {
										}
										
										if (!spawnpoints.isEmpty()) {
											setupArenaSpawnpoints.put(((Player) sender), spawnpoints);
											sender.sendMessage(ChatColor.GREEN + "Successfully removed last spawn point! (" + spawnpoints.size() + " now)");
										} else {
											// The key is dropped rather than left as an empty
											// list, so that save reports spawnpoints as missing.
											setupArenaSpawnpoints.remove(((Player) sender));
											sender.sendMessage(ChatColor.GOLD + "The arena does not contains spawn points now.");
										}
										
										
									} else {
										sender.sendMessage(ChatColor.RED + "The arena does not contains spawn points.");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "You are not creating an arena!");
								}
							} else if (args[0].equalsIgnoreCase("setlobby")) {
								// Setting the lobby does not need a setup session, and each call
								// overwrites the single lobbyLocation value.
								Configurations.lobby.set("lobbyLocation", LocationSerializer.locationToString(((Player) sender).getLocation()));
								Configurations.lobby.saveConfig();
								sender.sendMessage(ChatColor.GREEN + "Successfully added lobby location!");
							} else if (args[0].equalsIgnoreCase("save")) {
								if (setupArena.containsKey(((Player) sender))) {
									// Each missing part is added with a trailing "-"; for example
									// "minPlayers-spawnpoints-" splits to ["minPlayers",
									// "spawnpoints"] because the trailing empty entry is dropped,
									// and the message reads "minPlayers, spawnpoints".
									String missing = "";
									// setup and edit always store a name whenever they set
									// setupArena, so in practice this part is never reported.
									if (!setupArenaName.containsKey(((Player) sender))) {
										missing = missing + "arenaName-";
									}
									if (!setupArenaMin.containsKey(((Player) sender))) {
										missing = missing + "minPlayers-";
									}
									if (!setupArenaMax.containsKey(((Player) sender))) {
										missing = missing + "maxPlayers-";
									}
									if (!setupArenaSpawnpoints.containsKey(((Player) sender))) {
										missing = missing + "spawnpoints-";
									}
									
									if (!missing.equalsIgnoreCase("")) {
										String[] parts = missing.split("-");
										String finalMissingParts = "";
										int numberOfMissingParts = 0;
										for (String s : parts) {
											numberOfMissingParts++;
											if (numberOfMissingParts != parts.length) {
												finalMissingParts = finalMissingParts + "" + s + ", ";
											} else {
												finalMissingParts = finalMissingParts + "" + s;
											}
										}
										sender.sendMessage(ChatColor.RED + "There are missing parts! (" + finalMissingParts + ")");
										return true;
									}
									
									// Unboxing the Integer values cannot fail here, because the
									// checks above returned early if any entry was absent.
									String arenaName = setupArenaName.get(((Player) sender));
									int minPlayers = setupArenaMin.get(((Player) sender));
									int maxPlayers = setupArenaMax.get(((Player) sender));
									List<String> spawnpoints = setupArenaSpawnpoints.get(((Player) sender));
									
									
									// Only these three keys are written; for an edited arena they
									// overwrite the existing values under the same name.
									Configurations.arenas.set("arena." + arenaName + ".minPlayers", minPlayers);
									Configurations.arenas.set("arena." + arenaName + ".maxPlayers", maxPlayers);
									Configurations.arenas.set("arena." + arenaName + ".spawnpoints", spawnpoints);
									Configurations.arenas.saveConfig();
									
									sender.sendMessage(ChatColor.GREEN + "Successfully saved '" + arenaName + "' arena!");
									
									// The session is cleared before the reload, so the player can
									// open another setup straight after saving.
									setupArena.remove(((Player) sender));
									setupArenaName.remove(((Player) sender));
									if (setupArenaMin.containsKey(((Player) sender))) {
										setupArenaMin.remove(((Player) sender));
									}
									if (setupArenaMax.containsKey(((Player) sender))) {
										setupArenaMax.remove(((Player) sender));
									}
									if (setupArenaSpawnpoints.containsKey(((Player) sender))) {
										setupArenaSpawnpoints.remove(((Player) sender));
									}
									Configurations.reloadArenas();
								} else {
									sender.sendMessage(ChatColor.RED + "You are not creating an arena!");
								}
							}
							
						} else {
							sender.sendMessage(ChatColor.RED + "You do not have permission!");
							return true;
						}
					} else {
						sender.sendMessage(ChatColor.RED + "Unknown command! Type /oitc for help.");
					}
				}
			} else {
				sender.sendMessage("Only players can do this!");
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Checks if a player can create an arena
	 * @param creator Player that you want to check if he can create an arena
	 * @return boolean (true or false)
	 */
	public boolean canCreateArena(Player creator) {
		if (setupArena.containsKey(creator) && setupArenaMin.containsKey(creator) && setupArenaMax.containsKey(creator) && setupArenaSpawnpoints.containsKey(creator)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns "" both when the player has no session and when nothing is missing; otherwise each
	 * missing part ends with ", ", so it leaves a trailing separator, e.g. "minPlayers,
	 * spawnpoints, ". Unlike the save command, it never reports arenaName.
	 */
	public String getMissingParts(Player creator) {
		String missing = "";
		if (setupArena.containsKey(creator)) {
			if (!setupArenaMin.containsKey(creator)) {
				missing = missing + "minPlayers, ";	
			}
			if (!setupArenaMax.containsKey(creator)) {
				missing = missing + "maxPlayers, ";	
			}
			if (!setupArenaSpawnpoints.containsKey(creator)) {
				missing = missing + "spawnpoints, ";	
			}
		}
		
		return missing;
	}
}
