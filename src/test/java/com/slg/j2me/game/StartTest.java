/*
 * Checks the way from the main menu into a competition's intro and back to the competitions, and
 * the width, height and horizontal position that GameScreen.arrange gives a text cell set to its
 * own width.
 */
package com.slg.j2me.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.slg.j2me.lib.sys.Application;

import unnamed.DialogScreen;
import unnamed.GameMenu;
import unnamed.GameScreen;
import unnamed.TextBuffer;
import unnamed.TournamentScreen;

public class StartTest extends GameCase
{
	@Test
	public void menuLeadsToTheIntroOfTheChosenCompetition()
	{
		assertSame(GameMenu.instance, Application.screen);
		// Stakes, back to the competitions, then the second competition at the only stake unlocked
		keys(new int[] { FIRE, RIGHT_SOFT, DOWN, FIRE, DOWN, FIRE });
		assertEquals(1, TournamentScreen.state);
		assertEquals(1, TournamentScreen.matchIndex);
		assertEquals(0, TournamentScreen.stakeIndex);
		assertEquals(3, GameMenu.instance.buttonMode);
	}

	@Test
	public void backAtTheIntroReturnsToTheCompetitions()
	{
		choose(0);
		// The right soft key at the intro leaves without starting a tournament, and choosing the
		// second competition afterwards must still give matchIndex 1 and state 1.
		press(RIGHT_SOFT);
		assertFalse(TournamentScreen.tournamentInProgress);
		choose(1);
		assertEquals(1, TournamentScreen.matchIndex);
		assertEquals(1, TournamentScreen.state);
	}

	@Test
	public void aCellOfItsOwnWidthHoldsItsPaneInsideThePadding()
	{
		final GameScreen screen = new GameScreen(1);
		final TextBuffer text = new TextBuffer();
		text.addText(DialogScreen.bodyFont, "Round 1/10");
		screen.configureRow(0, 1, -1, 0);
		screen.setCell(0, 0, text, -1, 4);
		// The bounds width is set before arrange, which reads it to place the cell.
		screen.bounds.width = 200;
		screen.arrange();
		final int width = DialogScreen.bodyFont.font.stringWidth("Round 1/10");
		assertEquals(width, text.bounds.width);
		assertEquals(DialogScreen.bodyFont.lineHeight(), text.content.height);
		// The text must keep its string width and one line of height and be centred in the 200
		// pixels: a string 80 pixels wide would sit at x = (200 - 80) / 2 = 60.
		assertEquals((200 - width) / 2, text.bounds.x);
	}
}
