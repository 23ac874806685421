/*
 * Plays the timed challenge competition, number 1, through key presses and whole frames, as
 * GameCase does. The tests check the tournament state numbers, what a completed challenge pays and
 * how a series ends. Time running out ends the series with nothing paid, while the tenth challenge
 * leads to the win screen with a bonus and a top high score.
 */
package com.slg.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.slg.j2me.lib.sys.Application;

import unnamed.GameMenu;
import unnamed.GameState;
import unnamed.TournamentScreen;

public class ChallengeTest extends GameCase
{
	@Test
	public void aCompletedChallengePaysItsWholeSecondsLeft()
	{
		choose(1);
		press(FIRE);
		assertEquals(3, TournamentScreen.state);
		press(FIRE);
		assertTrue(atTable());
		// The first challenge has 2:00 and pays £60 a second
		assertEquals(120000, GameState.timeLeft);
		// One frame of 20500 ms leaves 99500 ms; only whole seconds pay, so 99 × 60.
		Application.step(20500);
		press(FIRE);
		assertEquals(4, TournamentScreen.state);
		assertEquals(99 * 60, TournamentScreen.totalWinnings);
		press(FIRE);
		assertEquals(3, TournamentScreen.state);
		assertEquals(1, TournamentScreen.shotIndex);
	}

	@Test
	public void runningOutOfTimeEndsTheSeries()
	{
		choose(1);
		// The intro, then the table.
		keys(new int[] { FIRE, FIRE });
		// One frame as long as the whole 120000 ms runs the clock out.
		Application.step(120000);
		assertEquals(4, TournamentScreen.state);
		assertEquals(0, TournamentScreen.totalWinnings);
		press(FIRE);
		assertEquals(9, TournamentScreen.state);
		press(FIRE);
		assertFalse(TournamentScreen.tournamentInProgress);
		assertSame(GameMenu.instance, Application.screen);
	}

	@Test
	public void theTenthChallengeEndsOnTheWinScreen()
	{
		choose(1);
		for (int i = 0; i < 10; ++i)
		{
			// Each round takes a challenge from its intro to the table and completes it at once,
			// so ten rounds leave the result of challenge 9.
			keys(new int[] { FIRE, FIRE, FIRE });
		}
		assertEquals(9, TournamentScreen.shotIndex);
		final int winnings = TournamentScreen.totalWinnings;
		press(FIRE);
		assertEquals(8, TournamentScreen.state);
		assertEquals(winnings + 10000, TournamentScreen.totalWinnings);
		// First place on high score table 1.
		assertEquals(1, GameApp.highScores.rankOf(1, TournamentScreen.totalWinnings));
		press(FIRE);
		assertFalse(TournamentScreen.tournamentInProgress);
		assertSame(GameMenu.instance, Application.screen);
	}
}
