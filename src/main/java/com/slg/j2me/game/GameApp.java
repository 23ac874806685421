/*
 * Builds the game's screens at start-up, restores saved progress, and writes it back to a record
 * store. init creates the table game, the high scores and the three top-level dialogs, then the
 * menu pages, and only then loads progress, because loading writes into a menu page. switchTo is
 * the one way to change the top-level screen, and it pairs each onExit with the next onEnter.
 * saveProgress and loadProgress share a single record whose fields must be written and read in the
 * same order.
 */
package com.slg.j2me.game;

import com.slg.j2me.lib.sys.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import unnamed.CreditsScreen;
import unnamed.DialogScreen;
import unnamed.GameData;
import unnamed.GameMenu;
import unnamed.HighScores;
import unnamed.Layout;
import unnamed.TableGame;
import unnamed.TournamentScreen;

public final class GameApp extends Application
{
	public static TableGame game;
	public static HighScores highScores;
	public static TournamentScreen tournament;
	// Top-level screens: 0 the menu dialog, 1 the credits, 2 the table game
	private static DialogScreen[] screens;

	protected final void init()
	{
		screen = null;
		game = new TableGame();
		highScores = new HighScores();
		GameMenu.instance = new DialogScreen();
		screens = new DialogScreen[] { GameMenu.instance, new DialogScreen(), new DialogScreen() };
		for (int i = 0; i < screens.length; ++i)
		{
			screens[i].bounds.width = (short) Layout.screenWidth;
			// Leaves a row under the dialog for the soft key labels: with a height of 220 and a
			// line height of 16, the dialog is 202 high.
			screens[i].bounds.height = (short) (Layout.screenHeight - DialogScreen.bodyFont.lineHeight() - 2);
		}
		// The competitions page lists entries 0 to 1, while the stakes page starts with only entry
		// 0 unlocked.
		GameMenu.pages = new GameMenu[] { new GameMenu(0, 1), new GameMenu(1, 0) };
		GameMenu.playerPicker = new GameMenu(2, GameData.playerNames.length - 1);
		tournament = new TournamentScreen();
		screens[1].showScreen(new CreditsScreen(), false);
		screens[1].buttonMode = 2;
		screens[2].showScreen(game, false);
		// Must follow the page set-up, and must come before the next check, because it restores
		// tournamentInProgress.
		loadProgress();
		if (TournamentScreen.tournamentInProgress)
		{
			GameMenu.instance.showScreen(tournament, false);
		}
		else
		{
			selectMenu(GameMenu.tournamentMenuId);
		}
		// screen was nulled above, so switchTo does no onExit, and its onEnter reaches the content
		// shown while the dialog was not current.
		switchTo(0);
	}

	public static final void switchTo(final int id)
	{
		if (screen != null)
		{
			screen.onExit();
		}
		screen = screens[id];
		screen.onEnter();
	}

	// The menu page the menu dialog shows next
	public static final void selectMenu(final int id)
	{
		GameMenu.instance.showScreen(GameMenu.pages[id], false);
	}

	public static final void returnToMenu()
	{
		// Saves only between tournaments, so the record then holds false and no tournament state.
		if (!TournamentScreen.tournamentInProgress)
		{
			saveProgress();
		}
		switchTo(0);
	}

	// One record: the unlocked stakes, the high scores, and the tournament under way
	public static final void saveProgress()
	{
		try
		{
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final DataOutputStream stream = new DataOutputStream(bytes);
			// The field order here must match loadProgress.
			stream.writeInt(GameMenu.pages[1].limit);
			highScores.save(stream);
			stream.writeBoolean(TournamentScreen.tournamentInProgress);
			if (TournamentScreen.tournamentInProgress)
			{
				TournamentScreen.saveState(stream);
			}
			final byte[] data = bytes.toByteArray();
			final RecordStore store = RecordStore.openRecordStore("progress", true);
			// The store keeps a single record: the first save adds it as record 1, and later saves
			// overwrite it.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception exception)
		{
			// On failure, the error is printed and the previous record stays as it was.
			exception.printStackTrace();
		}
	}

	private static void loadProgress()
	{
		try
		{
			// Creating the store on first run gives no records, so the defaults set in init stay.
			final RecordStore store = RecordStore.openRecordStore("progress", true);
			if (store.getNumRecords() > 0)
			{
				final DataInputStream stream = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				GameMenu.pages[1].limit = stream.readInt();
				highScores.load(stream);
				if (stream.readBoolean())
				{
					TournamentScreen.loadState(stream);
				}
			}
			store.closeRecordStore();
		}
		catch (Exception exception)
		{
			// A failure partway through keeps the fields already read.
			exception.printStackTrace();
		}
	}
}
