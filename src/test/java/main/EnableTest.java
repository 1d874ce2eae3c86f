/*
 * Checks what enabling does: it fills in config.yml and players.yml, falls back from a bad sound,
 * skips a missing effect, builds the feather item, sets anticheat bypass flags and runs the update
 * check. For the update check a local HTTP server serves a chosen file list, and the updater.host
 * property points Updater at it, so the test decides which versions Updater compares.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Sound;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class EnableTest extends ServerTest {

	@Test
	public void enableWritesFilesLoadsSettingsAndBypassFlags() throws IOException {
		new File("plugins/DoubleJump").mkdirs();
		// The config is seeded before enable with an unknown sound, the effect none and both
		// bypass flags on. Keys the seed lacks, such as mode, are filled from the defaults.
		Files.write(new File("plugins/DoubleJump/config.yml").toPath(), "boost:\n  sound: NOPE\n  effect: none\nbypassnocheatplus: true\nbypassanticheat: true\n".getBytes(StandardCharsets.UTF_8));
		// Only NoCheatPlus is installed. Steve is online before enable, yet he is still written to
		// players.yml.
		String out = run("plugin NoCheatPlus", "join Steve", "enable");
		assertTrue(out.contains("Couldn't find your named sound! Restored default value!"));
		assertTrue(out.contains("Didn't load an effect!"));
		DoubleJump plugin = DoubleJump.getMainClass();
		// The unknown sound NOPE is replaced by PISTON_EXTEND, also in the saved file. The effect
		// none loads as null and stays none on disk.
		assertEquals(Sound.PISTON_EXTEND, plugin.sound);
		assertNull(plugin.effect);
		assertTrue(file("config.yml").contains("  sound: PISTON_EXTEND\n  effect: none\n"));
		assertTrue(file("config.yml").contains("mode: cooldown"));
		assertEquals("Steve: true\n", file("players.yml"));
		assertEquals("FEATHER(§6DoubleJump)x1", plugin.item.toString());
		// Only the installed plugin's flag is set.
		assertTrue(plugin.bypassnocheatplus);
		assertFalse(plugin.bypassanticheat);
		assertTrue(run("cmd console dj").contains("CONSOLE: §6/dj help - §7Shows commands!"));
	}

	// Serves the file list on this machine and points the updater at it.
	private String enableWithFileList(String list) throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the property.
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/servermods/files", exchange -> {
			byte[] body = list.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try(OutputStream stream = exchange.getResponseBody()) {
				stream.write(body);
			}
		});
		files.start();
		System.setProperty("updater.host", "http://127.0.0.1:" + files.getAddress().getPort());
		try {
			// Alex is an operator and Bob is not, and both are online before enable runs the
			// check.
			return run("join Alex", "op Alex", "join Bob", "enable");
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void newerFileNotifiesConsoleOnlineOpsAndOpsWhoJoinLater() throws IOException {
		// Updater takes the last entry. Its version v1.0.1 gives the parts 1,0,1 against the
		// running 1,0, and the third part 1 beats the missing 0, so an update is available.
		String out = enableWithFileList("[{\"name\":\"DoubleJump v0.9\",\"downloadUrl\":\"old\",\"gameVersion\":\"1.8\"},"
				+ "{\"name\":\"DoubleJump v1.0.1\",\"downloadUrl\":\"http://127.0.0.1/new.jar\",\"gameVersion\":\"1.8.8\"}]");
		assertTrue(out.contains("INFO: [DoubleJump] Name: DoubleJump v1.0.1"));
		assertTrue(out.contains("Alex: §6Download Link: http://127.0.0.1/new.jar"));
		assertFalse(out.contains("Bob:"));
		// Carl gets nothing on joining or being opped; the notice arrives only on the next tick.
		assertFalse(run("join Carl", "op Carl").contains("Carl:"));
		assertTrue(run("tick").contains("Carl: §6Recommened CraftBukkit version: 1.8.8"));
	}

	@Test
	public void sameVersionOrEmptyListGivesNoNotice() throws IOException {
		// v1.0 against 1.0: every part is equal, so no update is available.
		String out = enableWithFileList("[{\"name\":\"DoubleJump v1.0\",\"downloadUrl\":\"x\",\"gameVersion\":\"1.8.8\"}]");
		assertFalse(out.contains("New version"));
		assertFalse(run("join Carl", "op Carl", "tick").contains("Carl:"));
		// A fresh server with a cleared plugins folder, so the second enable starts over.
		startServer();
		// An empty list makes files.get(-1) throw. Updater catches this, warns and reports FAIL.
		out = enableWithFileList("[]");
		assertTrue(out.contains("WARNING: [DoubleJump] Couldn't check for updates"));
		assertFalse(out.contains("New version"));
	}
}
