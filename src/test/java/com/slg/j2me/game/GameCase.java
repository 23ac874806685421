package com.slg.j2me.game;

import com.slg.j2me.lib.sys.Application;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;

import unnamed.GameMenu;
import unnamed.InputState;
import unnamed.TournamentScreen;

// Starts GameApp on MicroEmulator's headless device with no saved progress; keys go through the app's frames
public abstract class GameCase
{
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int FIRE = -5;
	static final int DOWN = -2;
	static final int LEFT = -3;
	static final int RIGHT = -4;
	/**
	 * This is static so that the emulator starts once per JVM, across all test classes.
	 */
	private static boolean device = false;

	@BeforeClass
	public static void startDevice()
	{
		if (!device)
		{
			org.microemu.app.Headless.main(new String[0]);
			device = true;
		}
	}

	@Before
	public void startApp() throws Exception
	{
		// listRecordStores gives null when no store exists. Deleting progress starts each test
		// with nothing saved.
		if (RecordStore.listRecordStores() != null)
		{
			RecordStore.deleteRecordStore("progress");
		}
		// The flag is static and would otherwise carry over from the previous test.
		TournamentScreen.tournamentInProgress = false;
		restart();
	}

	static void restart()
	{
		new GameApp().init();
	}

	static void press(final int keyCode)
	{
		InputState.press(keyCode);
		// One 30 ms step lets a frame see the key.
		Application.step(30);
	}

	static void keys(final int[] keyCodes)
	{
		for (int i = 0; i < keyCodes.length; ++i)
		{
			press(keyCodes[i]);
		}
	}

	static boolean atTable()
	{
		// This is true for any top-level screen other than the menu dialog, including the credits.
		return Application.screen != GameMenu.instance;
	}

	// From the competitions page: a competition, the first stake, the intro
	static void choose(final int competition)
	{
		// Competition 1 is one DOWN below 0. Any other value picks 0.
		if (competition == 1)
		{
			press(DOWN);
		}
		keys(new int[] { FIRE, FIRE });
	}

	// From the league intro: picks the player and goes on to the first draw
	static void startLeague(final int player)
	{
		choose(0);
		press(FIRE);
		for (int i = 0; i < player; ++i)
		{
			press(DOWN);
		}
		keys(new int[] { FIRE, FIRE, FIRE });
	}

	// Confirms every screen, giving each frame on the table with frameKey, until the tournament reaches state
	static void playUntil(final int frameKey, final int state)
	{
		// The 1000-press bound ends the loop when the state is never reached, so the test fails
		// rather than hangs.
		for (int i = 0; i < 1000 && TournamentScreen.state != state; ++i)
		{
			press(atTable() ? frameKey : FIRE);
		}
	}
}
