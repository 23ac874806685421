/*
 * Checks what a restart of the game keeps: the first test saves the tournament's draw, slots,
 * frame points and winnings, wipes them from the static fields, calls restart and expects each
 * value back, and the second expects a tournament that has ended not to be in progress after
 * restart.
 */
package com.slg.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.slg.j2me.lib.sys.Application;

import unnamed.TournamentScreen;

public class ProgressTest extends GameCase
{
	@Test
	public void aLeagueUnderWayResumesAtItsDraw()
	{
		startLeague(2);
		playUntil(LEFT, 6);
		press(FIRE);
		assertEquals(3, TournamentScreen.state);
		final int[] slots = TournamentScreen.activeSlots;
		final int[] points = TournamentScreen.framePoints;
		final int[] delta = TournamentScreen.frameDelta;
		final int[][] pairs = TournamentScreen.drawPairs;
		final int winnings = TournamentScreen.totalWinnings;
		// Nulling and zeroing the fields first means the asserts below can pass only if restart
		// puts the recorded values back, not if it leaves the fields as they were.
		TournamentScreen.activeSlots = null;
		TournamentScreen.framePoints = null;
		TournamentScreen.frameDelta = null;
		TournamentScreen.drawPairs = null;
		TournamentScreen.totalWinnings = 0;
		TournamentScreen.shotIndex = 0;
		TournamentScreen.currentSlot = 0;
		restart();
		assertEquals(3, TournamentScreen.state);
		// shotIndex and currentSlot were set to 0 above, so the 1 and 2 expected here must come
		// from restart.
		assertEquals(1, TournamentScreen.shotIndex);
		assertEquals(2, TournamentScreen.currentSlot);
		assertEquals(winnings, TournamentScreen.totalWinnings);
		// assertArrayEquals compares by content, and for the nested drawPairs element by element,
		// so restored copies of the arrays pass as well as the same arrays.
		assertArrayEquals(slots, TournamentScreen.activeSlots);
		assertArrayEquals(points, TournamentScreen.framePoints);
		assertArrayEquals(delta, TournamentScreen.frameDelta);
		assertArrayEquals(pairs, TournamentScreen.drawPairs);
		// Two presses of fire from the resumed draw must reach the table, so the restored state
		// has to be playable, not only equal.
		keys(new int[] { FIRE, FIRE });
		assertTrue(atTable());
	}

	@Test
	public void anEndedTournamentIsNotResumed()
	{
		choose(1);
		keys(new int[] { FIRE, FIRE, FIRE, FIRE, FIRE });
		assertTrue(TournamentScreen.tournamentInProgress);
		// Steps the application by 120000 ms before the closing presses, and after restart the
		// tournament must no longer count as in progress.
		Application.step(120000);
		keys(new int[] { FIRE, FIRE });
		restart();
		assertFalse(TournamentScreen.tournamentInProgress);
		// Choosing the first competition then starts at match 0 in state 1, the same state
		// StartTest expects at the intro of a newly chosen competition.
		choose(0);
		assertEquals(0, TournamentScreen.matchIndex);
		assertEquals(1, TournamentScreen.state);
	}
}
