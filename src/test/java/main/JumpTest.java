/*
 * Plays out double jumps in the cooldown, food and power modes and checks the velocity, sounds,
 * effects, food, XP bar and fall damage that follow. It also checks where flight is armed and the
 * anticheat exemptions. Here "fly" is the jump itself: a player in the air asks for flight, and
 * the plugin turns that into a boost. FallDamage cancels a fall only while the jump task for that
 * player runs.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

public class JumpTest extends ServerTest {

	@Test
	public void cooldownJumpBoostsOnceAndLandsWithoutFallDamage() throws IOException {
		run("enable", "join Steve");
		// Steve is raised one block to y 65, so he is in the air when he jumps.
		String out = run("move Steve 0 1 0", "fly Steve", "state Steve");
		assertTrue(out.contains("sound PISTON_EXTEND at 0.0,65.0,0.0"));
		// The boost is 1.0 up and 1.2 along z for a player facing yaw 0, and flight is taken away
		// until he lands.
		assertTrue(out.contains("allowFlight=false flying=false") && out.contains("velocity=-0.0,1.0,1.2"));
		// A second jump in mid-air does nothing, because flight is not re-armed.
		assertEquals("", run("move Steve 0 3 0", "fly Steve"));
		// Steve is back at y 64. The jump task is still running, so the fall is cancelled; it then
		// ends with a smoke effect and re-arms flight.
		out = run("move Steve 0 -4 0", "fall Steve 6", "tick 4", "state Steve");
		assertTrue(out.contains("fall damage 6 cancelled") && out.contains("effect SMOKE at 0.0,64.0,0.0") && out.contains("allowFlight=true"));
		// Jumping again after landing shows the seconds left on the cooldown.
		assertTrue(run("fly Steve").contains("Steve: §6" + PREFIX + " §7You have to wait §62."));
		// With no jump task running, fall damage applies again.
		assertTrue(run("fall Steve 2").contains("fall damage 2 taken"));
	}

	@Test
	public void foodModeCostsFoodAndNeedsEnough() throws IOException {
		run("enable", "cmd console dj modify set mode food", "join Steve");
		// One jump in food mode leaves the player at 17 food.
		assertTrue(run("move Steve 0 0 0", "fly Steve", "state Steve").contains("food=17"));
		// With food set to 2 the jump is refused: no sound plays, no food is taken and flight
		// stays off.
		String out = run("tick 2", "food Steve 2", "move Steve 0 0 0", "fly Steve", "state Steve");
		assertFalse(out.contains("sound"));
		assertTrue(out.contains("allowFlight=false") && out.contains("food=2"));
	}

	@Test
	public void powerModeScalesTheBoostByTheCharge() throws IOException {
		run("enable", "cmd console dj modify set mode power", "join Steve");
		// The first jump in power mode has no charge built up and gives the full 1.0 upwards.
		assertTrue(run("move Steve 0 0 0", "fly Steve", "state Steve").contains("velocity=-0.0,1.0,1.2"));
		// Half of three seconds charged already shows on the XP bar and scales the next boost.
		assertFalse(run("tick 10", "state Steve").contains("exp=0.0 "));
		String out = run("move Steve 0 0 0", "fly Steve", "state Steve");
		// Takes the second number of the velocity; for example "velocity=-0.0,0.4,0.48" gives 0.4.
		double upwards = Double.parseDouble(out.split("velocity=-0.0,")[1].split(",")[0]);
		// The charged boost must be at least 0.5 / 3 (about 0.167) and below the full 1.0.
		assertTrue(out, upwards >= 0.5 / 3 && upwards < 1);
	}

	@Test
	public void flightIsArmedOnlyWhereDoubleJumpApplies() throws IOException {
		// Water is placed at Steve's feet at 0,64,0. Flight is armed there only once
		// allowinliquids is on.
		run("enable", "join Steve", "block 0 64 0 water");
		assertTrue(run("move Steve 0 0 0", "state Steve").contains("allowFlight=false"));
		run("cmd console dj modify set allowinliquids true");
		assertTrue(run("move Steve 0 0 0", "state Steve").contains("allowFlight=true"));
		assertTrue(run("move Steve 0 -0.5 0", "state Steve").contains("allowFlight=false"));
		// A creative player who flies just flies, with no jump sound.
		String out = run("join Alex", "gamemode Alex creative", "fly Alex", "state Alex");
		assertTrue(!out.contains("sound") && out.contains("flying=true"));
		// Removing world from the worlds list stops flight being armed in that world.
		run("cmd console dj modify remove worlds world");
		assertTrue(run("move Steve 0 0 0", "state Steve").contains("allowFlight=false"));
	}

	@Test
	public void anticheatExemptionsLastUntilLandingOrTheirTime() throws IOException {
		// Both anticheat plugins are present, but only the NoCheatPlus flag is on by default, and
		// Steve holds doublejump.bypassncp.
		run("plugin NoCheatPlus", "plugin AntiCheat", "enable", "join Steve", "perm Steve doublejump.bypassncp");
		String out = run("move Steve 0 0 0", "fly Steve");
		assertTrue(out.contains("NoCheatPlus: exempted Steve from MOVING") && !out.contains("AntiCheat"));
		// Steve jumped from the ground, so he lands within two ticks, and landing lifts the
		// exemption.
		assertTrue(run("tick 2").contains("NoCheatPlus: unexempted Steve from MOVING"));
		// After turning on the AntiCheat flag and reloading, Alex jumps from a block up with a
		// one-second exemption limit.
		run("cmd console dj modify set bypassanticheat true", "cmd console dj modify set maxcheckexemptiontime 1", "cmd console dj reload", "join Alex", "move Alex 0 1 0");
		assertTrue(run("fly Alex").contains("AntiCheat: exempted Alex from FLY"));
		assertFalse(run("tick 19").contains("unexempted"));
		// Nineteen ticks keep the exemption; the twentieth, one second, lifts it without Alex
		// landing.
		assertTrue(run("tick").contains("AntiCheat: unexempted Alex from FLY"));
	}

	@Test
	public void flyCommandEndsTheJumpAndTurnsDoubleJumpOff() throws IOException {
		run("enable", "join Steve", "move Steve 0 1 0", "fly Steve");
		// The fly command, given during a jump, turns double jump off.
		assertTrue(run("cmd Steve fly").contains("Toggled Doublejump to: §6false"));
		// The landing after /fly shows no effect and does not re-arm flight, and players.yml keeps
		// false.
		String out = run("move Steve 0 -1 0", "tick 4", "state Steve");
		assertFalse(out.contains("effect"));
		assertTrue(out.contains("allowFlight=false"));
		assertTrue(file("players.yml").contains("Steve: false"));
	}
}
