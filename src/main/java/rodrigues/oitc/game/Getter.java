/*
 * Reads the countdown length and the kill goal as integers from the plugin's loaded config.
 */
package rodrigues.oitc.game;

import rodrigues.oitc.main.OITC;

public class Getter {

    public static int timeUntilStart() {
        return OITC.config.getInt("timeUntilStart");
    }

    public static int goal() {
        return OITC.config.getInt("goal");
    }

}
