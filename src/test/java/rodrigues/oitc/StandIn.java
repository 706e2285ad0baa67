package rodrigues.oitc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

import standin.Console;

/**
 * The stand-in server on a folder of its own, with OITC loaded from target/classes in a fresh class
 * loader, Admin (op) and Bob online. Lines are typed as at the console; time passes tick by tick.
 */
class StandIn {

	final List<String> out = new ArrayList<>();
	final File dir;
	final Server server;
	final Console console;

	StandIn(File dir, String configYml) throws Exception {
		this.dir = dir;
		if (configYml != null) {
			new File(dir, "plugins/OITC").mkdirs();
			Files.writeString(new File(dir, "plugins/OITC/config.yml").toPath(), configYml);
		}
		server = new Server(dir, out::add);
		console = new Console(server);
		server.load(new File("target/classes"));
		run("login Admin op", "login Bob");
	}

	// What the lines printed.
	List<String> run(String... lines) {
		int from = out.size();
		for (String line : lines) {
			console.run(line);
		}
		return new ArrayList<>(out.subList(from, out.size()));
	}

	List<String> tick(int ticks) {
		int from = out.size();
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
		return new ArrayList<>(out.subList(from, out.size()));
	}

	// Admin sets up and saves an arena with a spawn point at each "x y z".
	void arena(String name, int min, int max, String... spawnPoints) {
		run("Admin /oitc setup " + name, "Admin /oitc setminplayers " + min, "Admin /oitc setmaxplayers " + max);
		for (String point : spawnPoints) {
			run("Admin tp " + point, "Admin /oitc addspawnpoint");
		}
		run("Admin /oitc save", "Admin tp 0 64 0");
	}

	// Bob and Cid play arena a (2 to 4 players, spawn point 10 64 10), started with its kits handed out.
	// The config must set a short timeUntilStart.
	void round() {
		arena("a", 2, 4, "10 64 10");
		run("login Cid", "Bob /oitc join a", "Cid /oitc join a");
		tick(30);
	}

	String file(String name) throws IOException {
		return Files.readString(new File(dir, "plugins/OITC/" + name).toPath());
	}

	static void expect(List<String> said, String... lines) {
		for (String line : lines) {
			assertTrue(said.contains(line), () -> "missing: " + line + "\nin:\n" + String.join("\n", said));
		}
	}

	static void absent(List<String> said, String line) {
		assertFalse(said.contains(line), () -> "unexpected: " + line + "\nin:\n" + String.join("\n", said));
	}
}
