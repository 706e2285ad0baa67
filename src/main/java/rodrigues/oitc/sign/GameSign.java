package rodrigues.oitc.sign;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;

import rodrigues.oitc.game.Game;
import rodrigues.oitc.game.GameManager;
import rodrigues.oitc.utils.OtherUtilities;

public class GameSign {

	public String gameName; // Game name grabbed by the sign.
	public Location signLocation; // Sign location

	// Created object
	public GameSign(String name, Location loc) {
		gameName = name;
		signLocation = loc;
	}

	/**
	 * Returns false when the game is not loaded or the block is no longer a sign; the update timer
	 * then deletes the sign and breaks its block.
	 */
	public boolean updateSign() {
		if (GameManager.getManager().getGameByName(gameName) != null) { // Checks to make sure the game exists
			Game game = GameManager.getManager().getGameByName(gameName);
			if ((signLocation.getBlock().getState() instanceof Sign)) {
				Sign sign = (Sign) signLocation.getBlock().getState();
				// Sets the lines of a sign depending on the status of the game.
				if (game.inGame) {
					sign.setLine(0, SignManager.statusInGame); // Sets 1st line to DARK_PURPLE[In-Game]
				} else if (game.editing) {
					sign.setLine(0, SignManager.statusEditing); // Sets 1st line to DARK_RED[Editing]
				} else if (game.players.size() >= game.maxPlayers) {
					sign.setLine(0, SignManager.statusFull); // Sets 1st line to DARK_PURPLE[Full]
				} else {
					sign.setLine(0, SignManager.statusOpen); // Sets 1st line to GREEN[Open]
				}
				// Sets the second line to the name of the game
				sign.setLine(1, OtherUtilities.firstCharToUpperCase(gameName));
				// Sets the third line to amount of players within the game.
				sign.setLine(2, game.players.size() + "/" + game.maxPlayers);
				// Sets the 4th line
				sign.setLine(3, ChatColor.DARK_BLUE + "[OITC]");
				// Updates the signs contents so players can see it.
				sign.update();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
