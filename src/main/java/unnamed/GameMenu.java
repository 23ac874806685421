/*
 * One class serves three pages of the menu dialog, chosen by id: 0 lists the competitions, 1 the
 * stakes and 2 the player names. Each page lists entries 0 to limit, moves a marked selection with
 * up and down (wrapping at both ends), and acts on fire or the left soft key. The id also decides
 * the dialog's soft key labels and what choosing an entry does. Every page is shown through the
 * shared static dialog, instance, which keeps the screen to return to.
 */
package unnamed;

import com.slg.j2me.game.GameApp;

// A page of the menu dialog: a list to choose from with up, down and select
public final class GameMenu extends GameScreen
{
	// Page 0: the competitions, page 1: the stakes
	public static final int tournamentMenuId = 0;
	// Top-level screen of the credits
	public static final int creditsScreen = 1;
	public static DialogScreen instance;
	public static GameMenu[] pages;
	public static GameMenu playerPicker;
	// The last entry unlocked
	public int limit;
	private final int id;
	// The entry chosen
	private int selection = 0;
	private final TextBuffer title = new TextBuffer();
	private final BoardPanel list = new BoardPanel();

	public GameMenu(final int id, final int limit)
	{
		super(2);
		this.id = id;
		this.limit = limit;
		// 257 is 0x100 | 1: the height fits the text and the text is centred across.
		title.align = 257;
		list.text.align = 3;
		// The title row takes only the height it needs, and the list row gets all the rest.
		configureRow(0, 1, -1, 0);
		configureRow(1, 1, 1, 0);
		setCell(0, 0, title, 1, Layout.scale(4));
		setCell(1, 0, list, 1, 0);
	}

	// Unlocks the entries of page menu up to level; says whether that was new
	public static final boolean raiseLimit(final int menu, final int level)
	{
		// Never lowers the limit; an equal level counts as not new, e.g. limit 1 and level 1
		// returns false.
		if (level <= pages[menu].limit)
		{
			return false;
		}
		pages[menu].limit = level;
		return true;
	}

	public static final String getMenuLabel(final int stake)
	{
		return StringTable.get(0x155 + stake);
	}

	public final void setSelection(final int selection)
	{
		this.selection = selection;
	}

	public final void onEnter()
	{
		// The stakes page shows both soft key labels, the other pages only continue.
		instance.buttonMode = id == 1 ? 3 : 2;
		refresh();
		super.onEnter();
	}

	public final void onUpdate()
	{
		if (InputState.isPressed(0x1))
		{
			// Adding limit modulo limit + 1 steps back one with wrap: limit 2, selection 0 gives
			// 2, selection 2 gives 1.
			selection = (selection + limit) % (limit + 1);
			refresh();
		}
		else if (InputState.isPressed(0x2))
		{
			selection = (selection + 1) % (limit + 1);
			refresh();
		}
		else if (InputState.isPressed(0x8010))
		{
			choose();
		}
		else if (id == 1 && InputState.isPressed(0x10000))
		{
			// Back goes to the competitions page that choose kept when it showed this page.
			instance.showScreen(instance.previous, false);
		}
	}

	private void choose()
	{
		if (id == 0)
		{
			// keep is true so that the stakes page can go back here.
			instance.showScreen(pages[1], true);
		}
		else if (id == 1)
		{
			// Starts a fresh tournament: the competition from page 0's selection, the stake from
			// this one, and no winnings yet.
			TournamentScreen.resetMatch();
			TournamentScreen.matchIndex = pages[0].selection;
			TournamentScreen.stakeIndex = selection;
			TournamentScreen.totalWinnings = 0;
			instance.showScreen(GameApp.tournament, false);
		}
		else
		{
			GameState.playerIndex = selection;
			GameData.pickingPlayer = false;
			instance.showScreen(instance.previous, false);
		}
	}

	private void refresh()
	{
		// Holds the selection in 0 to limit.
		selection = Math.min(selection, limit);
		title.clear();
		title.addText(DialogScreen.titleFont, StringTable.get(0x150 + id));
		list.text.clear();
		for (int i = 0; i <= limit; ++i)
		{
			final String label = id == 0 ? TournamentScreen.getCompetitionName(i) : id == 1 ? getMenuLabel(i) : GameData.playerNames[i];
			// The chosen entry is drawn in the title font between "> " and " <", and each entry
			// ends with a newline so that it takes a line of its own.
			list.text.addText(i == selection ? DialogScreen.titleFont : DialogScreen.bodyFont, new StringBuffer().append(i == selection ? "> " : "").append(label).append(i == selection ? " <\n" : "\n").toString());
		}
		// The list text changed, so the cells are laid out again.
		onResume();
	}
}
