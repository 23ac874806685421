/*
 * Plays the league competition, number 0, through the menus with the GameCase helpers. As the
 * asserted results show, LEFT at the table wins a frame and RIGHT loses one, and each match has
 * two frames paying 500 apiece. The tests follow a week from the draw to the table and check
 * league points (2 for a win, 1 for a draw, none for a loss) and frame difference. They also cover
 * a bye, the final table order, the play-offs and the final. The stake the title unlocks and the
 * high score must survive a restart. The last test calls sortWithKeys directly.
 */
package com.slg.j2me.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.slg.j2me.lib.sys.Application;

import unnamed.GameMenu;
import unnamed.TournamentScreen;

public class LeagueTest extends GameCase
{
	// O'Sullivan plays Higgins in week 1 and Perry in week 2; Perry has a bye in week 1
	private static final int SULLIVAN = 2;
	private static final int HIGGINS = 3;
	private static final int PERRY = 4;

	/**
	 * The player's place in activeSlots, the table order, or -1 when absent.
	 */
	private static int row(final int player)
	{
		for (int i = 0; i < TournamentScreen.activeSlots.length; ++i)
		{
			if (TournamentScreen.activeSlots[i] == player)
			{
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aWeekFromTheDrawToTheTable()
	{
		startLeague(SULLIVAN);
		assertEquals(3, TournamentScreen.state);
		assertEquals(SULLIVAN, TournamentScreen.currentSlot);
		// Week 1's draw is the first of the pairings.
		assertSame(GameApp.tournament.pairings[0][0], TournamentScreen.drawPairs);
		keys(new int[] { FIRE, FIRE });
		assertTrue(atTable());
		keys(new int[] { LEFT, LEFT });
		assertEquals(4, TournamentScreen.state);
		// Both frames won, at 500 each.
		assertEquals(2 * 500, TournamentScreen.totalWinnings);
		// Clicks through the screens, winning every frame, until state 6 holds the week's points.
		playUntil(LEFT, 6);
		assertEquals(2, TournamentScreen.framePoints[row(SULLIVAN)]);
		// A 2–0 win gives +2 frame difference, and Higgins gets −2.
		assertEquals(2, TournamentScreen.frameDelta[row(SULLIVAN)]);
		assertEquals(0, TournamentScreen.framePoints[row(HIGGINS)]);
		assertEquals(-2, TournamentScreen.frameDelta[row(HIGGINS)]);
		press(FIRE);
		assertEquals(3, TournamentScreen.state);
		// The next confirmation moves on to week 2 and its pairings.
		assertEquals(1, TournamentScreen.shotIndex);
		assertSame(GameApp.tournament.pairings[0][1], TournamentScreen.drawPairs);
	}

	@Test
	public void aDrawScoresOneAndALossNone()
	{
		startLeague(SULLIVAN);
		// One frame won and one lost: 500 and a draw.
		keys(new int[] { FIRE, FIRE, LEFT, RIGHT });
		assertEquals(500, TournamentScreen.totalWinnings);
		playUntil(LEFT, 6);
		assertEquals(1, TournamentScreen.framePoints[row(SULLIVAN)]);
		assertEquals(1, TournamentScreen.framePoints[row(HIGGINS)]);
		press(FIRE);
		// Perry's points before week 2 are read, not assumed.
		final int perryPoints = TournamentScreen.framePoints[row(PERRY)];
		playUntil(RIGHT, 6);
		assertEquals(1, TournamentScreen.framePoints[row(SULLIVAN)]);
		// Losing both week 2 frames leaves 1 point and a difference of 0 − 2.
		assertEquals(-2, TournamentScreen.frameDelta[row(SULLIVAN)]);
		assertEquals(perryPoints + 2, TournamentScreen.framePoints[row(PERRY)]);
	}

	@Test
	public void aByeGoesStraightToTheOtherResults()
	{
		startLeague(PERRY);
		keys(new int[] { FIRE, FIRE });
		// With a bye there is no table: the intro goes straight to state 5, and nothing is paid.
		assertEquals(5, TournamentScreen.state);
		assertFalse(atTable());
		assertEquals(0, TournamentScreen.totalWinnings);
	}

	@Test
	public void winningEveryMatchQualifiesForThePlayOffs()
	{
		startLeague(SULLIVAN);
		playUntil(LEFT, 7);
		assertEquals(0, row(SULLIVAN));
		// Six matches of two frames at 500, plus 5000, come to 11000.
		assertEquals(6 * 2 * 500 + 5000, TournamentScreen.totalWinnings);
		press(FIRE);
		assertEquals(2, TournamentScreen.state);
		assertEquals(1, TournamentScreen.frameIndex);
		// The play-offs start with four players.
		assertEquals(4, TournamentScreen.activeSlots.length);
	}

	@Test
	public void losingEveryMatchEndsTheLeague()
	{
		startLeague(SULLIVAN);
		playUntil(RIGHT, 7);
		// Bottom of the seven rows.
		assertEquals(6, row(SULLIVAN));
		press(FIRE);
		assertEquals(9, TournamentScreen.state);
		press(FIRE);
		assertFalse(TournamentScreen.tournamentInProgress);
		assertSame(GameMenu.instance, Application.screen);
		// Back on the competitions page, DOWN and two FIREs start competition 1.
		choose(1);
		assertEquals(1, TournamentScreen.matchIndex);
	}

	@Test
	public void losingTheSemiFinalEndsThePlayOffs()
	{
		startLeague(SULLIVAN);
		playUntil(LEFT, 7);
		playUntil(RIGHT, 9);
		// Losing after qualifying ends in the first play-off round.
		assertEquals(1, TournamentScreen.frameIndex);
		assertEquals(0, TournamentScreen.shotIndex);
	}

	@Test
	public void winningTheFinalTakesTheTitleAndUnlocksAStake()
	{
		startLeague(SULLIVAN);
		playUntil(LEFT, 8);
		assertEquals(1, TournamentScreen.shotIndex);
		// 11000 + 7500 + 20000 + 10000 = 48500.
		final int winnings = 6 * 2 * 500 + 5000 + 3 * 2500 + 4 * 5000 + 10000;
		assertEquals(winnings, TournamentScreen.totalWinnings);
		assertEquals(1, GameApp.highScores.rankOf(0, winnings));
		press(FIRE);
		assertEquals(10, TournamentScreen.state);
		// State 10 unlocks the second stake.
		assertEquals(1, GameMenu.pages[1].limit);
		press(FIRE);
		assertFalse(TournamentScreen.tournamentInProgress);
		// The tournament has ended but the table stays, and one more FIRE returns to the menu.
		assertTrue(atTable());
		press(FIRE);
		assertSame(GameMenu.instance, Application.screen);
		// The unlocked stake and the high score outlive the run
		restart();
		// restart runs init again, which reloads the saved record.
		assertEquals(1, GameMenu.pages[1].limit);
		assertEquals(1, GameApp.highScores.rankOf(0, winnings));
	}

	@Test
	public void sortWithKeysOrdersHighestFirstAndBreaksTiesByTheSecondKey()
	{
		// Descending by points, with ties broken by the higher difference, and the players move
		// along. The two 3s put 12 (difference 4) before 11 (difference −1), which gives 12, 11,
		// 13, 10, 14.
		final int[] points = { 1, 3, 3, 2, 0 };
		final int[] difference = { 0, -1, 4, 0, 9 };
		final int[] players = { 10, 11, 12, 13, 14 };
		TournamentScreen.sortWithKeys(points, difference, false, players);
		assertArrayEquals(new int[] { 3, 3, 2, 1, 0 }, points);
		assertArrayEquals(new int[] { 4, -1, 0, 0, 9 }, difference);
		assertArrayEquals(new int[] { 12, 11, 13, 10, 14 }, players);
		// true sorts ascending, and a null second key leaves ties unbroken, so 14 with 0 points
		// comes first.
		TournamentScreen.sortWithKeys(points, null, true, players);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 3 }, points);
		assertEquals(14, players[0]);
	}
}
