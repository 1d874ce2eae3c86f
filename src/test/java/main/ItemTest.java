/*
 * Covers the named feather item. Using it toggles double jump under the toggle cooldown, a locked
 * item can't be moved, dropped or lost on death, and joining places it in the configured slot.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ItemTest extends ServerTest {

	@Test
	public void rightClickWithTheItemToggles() throws IOException {
		run("enable", "cmd console dj modify set togglecooldown 1", "join Steve");
		// A plain feather without the item's name is put in slot 0.
		Bukkit.getPlayer("Steve").getInventory().setItem(0, new ItemStack(Material.FEATHER));
		// A left click with the item, a use of the plain feather and a use of the empty slot 1 all
		// do nothing.
		assertEquals("", run("use Steve 8 left", "use Steve 0", "use Steve 1"));
		assertTrue(run("use Steve 8").contains("Toggled Doublejump to: §6false"));
		assertTrue(run("use Steve 8").contains("You have to wait"));
		// With togglecooldown 1, a use right after the first one is refused, and 20 ticks later
		// the item toggles back.
		assertTrue(run("tick 20", "use Steve 8").contains("Toggled Doublejump to: §6true"));
	}

	@Test
	public void lockedItemStaysWithThePlayer() throws IOException {
		run("enable", "join Steve");
		// The item's slot 8 can't be clicked or dropped, while slot 0 can be clicked. On death the
		// item is not among the drops, and it is back in slot 8 after respawn.
		String out = run("click Steve 8", "click Steve 0", "drop Steve 8", "die Steve", "respawn Steve", "state Steve");
		assertTrue(out.contains("click cancelled\nclick done\ndrop cancelled\ndrops []\n"));
		assertTrue(out.contains("slot8=FEATHER(§6DoubleJump)x1"));
		assertTrue(run("cmd console dj modify set item.locked false", "drop Steve 8").contains("dropped FEATHER"));
	}

	@Test
	public void joinAddsThePlayerAndGivesTheItemBySlot() throws IOException {
		run("enable", "join Steve");
		assertTrue(file("players.yml").contains("Steve: true"));
		assertTrue(run("state Steve").contains("slot8=FEATHER(§6DoubleJump)x1"));
		run("cmd console dj modify set item.slotid 0", "join Alex");
		// Steve's join is fired again while he already holds the item, and it must not add a
		// second one in the new slot 0.
		server.callEvent(new PlayerJoinEvent(Bukkit.getPlayer("Steve")));
		assertFalse(run("state Steve").contains("slot0="));
		assertTrue(run("state Alex").contains("slot0=FEATHER(§6DoubleJump)x1"));
		// Slot 37 yields no feather for Bob, yet his join is still recorded.
		run("cmd console dj modify set item.slotid 37", "join Bob");
		assertFalse(run("state Bob").contains("FEATHER"));
		assertTrue(file("players.yml").contains("Bob: true"));
	}
}
