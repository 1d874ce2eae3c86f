/*
 * Drives the doublejump command, also run as dj, through console lines and checks the chat it
 * prints and the files it writes under plugins/DoubleJump. Every test starts with an enable line.
 * Settings are then changed with dj modify, so each later line sees the saved config. Each run
 * call clears the captured output first, so an assertion sees only what that call's lines printed.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandTest extends ServerTest {

	@Test
	public void informationLines() throws IOException {
		String out = run("enable", "cmd console doublejump");
		// With no subcommand, the console gets the author list (empty, so printed as []), the
		// version 1.0 and a pointer to help. Each message is echoed with the receiver's name in
		// front.
		assertTrue(out.contains("CONSOLE: §6Author: §7[]\nCONSOLE: §6Version: §71.0\nCONSOLE: §6/dj help - §7Shows commands!\n"));
	}

	@Test
	public void helpListsRunnableCommandsInRegistrationOrder() throws IOException {
		String out = run("enable", "join Steve", "cmd Steve dj help");
		// Steve lacks the reload permission, so his help lists only the commands he may run and
		// omits reload.
		assertTrue(out.contains("Steve: §6/doublejump help §8- §7Shows commands.\nSteve: §6/doublejump toggle §8- "));
		assertFalse(out.contains("reload"));
		out = run("cmd console dj help");
		// The console may run every command, so all four appear; their positions must follow
		// registration order: toggle, reload, item, modify.
		int toggle = out.indexOf("/doublejump toggle"), reload = out.indexOf("/doublejump reload"), item = out.indexOf("/doublejump item"), modify = out.indexOf("/dj modify");
		assertTrue(toggle < reload && reload < item && item < modify);
		// An extra argument after help prints just that command's usage line.
		assertEquals("CONSOLE: §6/doublejump help\n", run("cmd console dj help x"));
	}

	@Test
	public void unknownAndUnpermittedSubCommandsAreRefused() throws IOException {
		run("enable", "join Steve");
		// Subcommands are matched with case intact, so Toggle is refused as unknown.
		assertTrue(run("cmd console dj Toggle").contains("§4The Command /§6doublejump Toggle §4does not exist! Try §6/doublejump §6help"));
		assertEquals("Steve: " + PREFIX + "§4You don't have permission to execute this command!\n", run("cmd Steve dj reload"));
	}

	@Test
	public void toggleSelfWithCooldown() throws IOException {
		// togglecooldown is set to 1 before Steve joins.
		run("enable", "cmd console dj modify set togglecooldown 1", "join Steve");
		assertTrue(run("cmd Steve dj toggle").contains("Toggled Doublejump to: §6false"));
		assertTrue(file("players.yml").contains("Steve: false"));
		// Ten ticks after the first toggle, half of the one-second cooldown is left, so the wait
		// shown starts with 0.
		assertTrue(run("tick 10", "cmd Steve dj toggle").contains(" §7You have to wait §60."));
		// Twenty ticks in all have passed, which is a whole second at the usual 20 ticks a second,
		// so the toggle goes through and flips the state back.
		assertTrue(run("tick 10", "cmd Steve dj toggle").contains("Toggled Doublejump to: §6true"));
		assertTrue(file("players.yml").contains("Steve: true"));
	}

	@Test
	public void toggleRefusalsAndOthers() throws IOException {
		run("enable", "join Steve", "join Alex");
		assertTrue(run("cmd console dj toggle").contains("§4You can't use this command in console!"));
		assertTrue(run("cmd Alex dj toggle Steve").contains("§4You don't have permission"));
		// Three kinds of refusal: the console has no double jump of its own, Alex may not toggle
		// another player, and an offline name is reported.
		assertTrue(run("cmd console dj toggle Nobody").contains("§6Nobody §7isn't online!"));
		// Two arguments are too many, so only the usage is printed.
		assertTrue(run("cmd console dj toggle a b").contains(PREFIX + "§6/doublejump toggle"));
		// The lowercase name still finds Steve. Steve's own notice is printed before the console's
		// confirmation.
		assertEquals("Steve: §6§7[§6DoubleJump§7]§7Toggled Doublejump to: §6false\nCONSOLE: " + PREFIX + "§7Toggled DoubleJump to: §6false §7for player §6Steve§7!\n", run("cmd console dj toggle steve"));
		run("gamemode Alex creative", "fly Alex");
		// A creative player who is flying can't be toggled.
		assertTrue(run("cmd console dj toggle Alex").contains("You can't toggle doublejump while flying!"));
		run("cmd console dj modify set enabled false");
		assertTrue(run("cmd Steve dj toggle").contains("The plugin is currently not enabled!"));
	}

	@Test
	public void reloadRereadsConfigAndBypassFlags() throws IOException {
		run("enable");
		File config = new File("plugins/DoubleJump/config.yml");
		// The file on disk is edited after enable, so only a reload can bring in the new mode and
		// flag.
		Files.write(config.toPath(), file("config.yml").replace("bypassanticheat: false", "bypassanticheat: true").replace("mode: cooldown", "mode: food").getBytes(StandardCharsets.UTF_8));
		assertTrue(run("cmd console dj reload").contains("Config reloaded!"));
		assertTrue(DoubleJump.getMainClass().bypassanticheat);
		assertEquals("food", DoubleJump.getMainClass().getConfig().getString("mode"));
	}

	@Test
	public void itemIsGivenOnceAndRefusedWhereItShould() throws IOException {
		// item.onjoin is off, so joining gives no feather. Steve is an operator, while Alex holds
		// only doublejump.item.
		run("enable", "cmd console dj modify set item.onjoin false", "join Steve", "op Steve", "join Alex", "perm Alex doublejump.item");
		assertTrue(run("cmd Steve dj item").contains("Steve: " + PREFIX + "§7There you go!"));
		// The command puts the feather in slot 0, not in slot 8 where joining puts it.
		assertTrue(run("state Steve").contains("slot0=FEATHER(§6DoubleJump)x1"));
		assertTrue(run("cmd Steve dj item").contains("You already have the doublejump item!"));
		assertTrue(run("cmd console dj item").contains("You can't use this command in console!"));
		assertTrue(run("cmd console dj item Nobody").contains("§6Nobody §7isn't online!"));
		// doublejump.item alone does not let Alex give the item to someone else.
		assertTrue(run("cmd Alex dj item Steve").contains("§4You don't have permission"));
		// Slots 0 to 35 are the 36 main inventory slots. Filling them all with stone leaves the
		// feather nowhere to go, so it is dropped at Alex's feet.
		for(int slot = 0; slot < 36; slot++) {
			Bukkit.getPlayer("Alex").getInventory().setItem(slot, new ItemStack(Material.STONE));
		}
		String out = run("cmd console dj item Alex");
		assertTrue(out.contains("dropped FEATHER(§6DoubleJump)x1 at 0.0,64.0,0.0"));
		assertTrue(out.contains("CONSOLE: " + PREFIX + "§7You gave §6Alex §7the DoubleJump item."));
		assertTrue(run("cmd console dj item Steve").contains("§6Steve§7 already has the doublejump item!"));
		run("cmd console dj modify set enabled false");
		assertTrue(run("cmd Steve dj item").contains("The plugin is currently not enabled!"));
	}

	@Test
	public void modifyParsesByStoredTypeAndEditsLists() throws IOException {
		run("enable");
		String set = PREFIX + "§7Value for §6";
		// Booleans parse in any case. The reply echoes FALSE as typed, but false is stored.
		assertTrue(run("cmd console dj modify set usexpbar FALSE").contains(set + "usexpbar §7set to §6FALSE"));
		assertTrue(run("cmd console dj modify set usexpbar maybe").contains("You have to insert a boolean value"));
		// The type already stored at the path decides how the text is read, so 2 is saved as 2.0
		// in the double field.
		assertTrue(run("cmd console dj modify set boost.upwards 2").contains(set + "boost.upwards"));
		assertTrue(run("cmd console dj modify set cooldown x").contains("You have to insert a number!"));
		assertTrue(run("cmd console dj modify set mode power").contains(set + "mode §7set to §6power"));
		// item holds a section (onjoin, slotid, locked), which matches none of the types modify
		// can set.
		assertTrue(run("cmd console dj modify set item x").contains("Your config isn't correct!"));
		assertTrue(run("cmd console dj modify set nothing 1").contains("This path doesn't exist!"));
		// Adding a value already in a list is refused, and so is removing one that is absent.
		assertTrue(run("cmd console dj modify add worlds nether").contains("Added §6nether §7to §6worlds"));
		assertTrue(run("cmd console dj modify add worlds nether").contains("List §6worlds §7already contains §6nether"));
		assertTrue(run("cmd console dj modify remove worlds world").contains("Removed §6world §7from §6worlds"));
		assertTrue(run("cmd console dj modify remove worlds world").contains("doesn't contain §6world"));
		// add and remove accept only list paths. An unknown action or a missing value prints the
		// usage instead.
		assertTrue(run("cmd console dj modify add mode x").contains("You can only add values to lists!"));
		assertTrue(run("cmd console dj modify remove mode x").contains("You can only remove values from lists!"));
		assertTrue(run("cmd console dj modify swap mode x").contains("§7/dj modify set/add/remove <path> <value>"));
		assertTrue(run("cmd console dj modify set mode").contains(PREFIX + "§6/dj modify set/add/remove <path> <value>"));
		String config = file("config.yml");
		// The saved file must hold every accepted change, with worlds reduced to nether alone.
		assertTrue(config.contains("usexpbar: false\n") && config.contains("upwards: 2.0\n") && config.contains("mode: power\n") && config.contains("worlds:\n- nether\n"));
	}
}
