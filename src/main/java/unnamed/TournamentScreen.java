/*
 * Runs a tournament mode as a numbered state machine. Each update reads confirm and cancel input
 * and moves to a new state, and setState builds the panels for the state it enters. Progress lives
 * in static fields: matchIndex selects the competition row of every table, frameIndex the stage
 * within it, and shotIndex the round within that stage. Stages of type 0 (points league) and 1
 * (elimination) keep a list of player indices with points; each round pairs them, plays the user's
 * pairing in the game, simulates the rest with random rolls, and sorts the standings to decide who
 * advances. Stages of type 2 run timed challenges paid by seconds left. saveState and loadState
 * write and read the same fields in the same order.
 */
package unnamed;

import com.slg.j2me.game.GameApp;
import com.slg.j2me.lib.sys.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public final class TournamentScreen extends GameScreen
{
	/**
	 * Indexed by matchIndex: points a league winner gets, and in the next table the points each
	 * player gets on a level score.
	 */
	private static final int[] winPoints = { 2, 2 };
	private static final int[] drawPoints = { 1, 1 };
	/**
	 * Indexed by stakeIndex (0 to 2). Match payouts and stage bonuses are multiplied by it, so
	 * stake 2 pays three times the base amount.
	 */
	public static final int[] stakeMultipliers = { 1, 2, 3 };
	/**
	 * Number of stages per competition, returned by getFramesInMatch: competition 0 has two stages
	 * and competition 1 has one.
	 */
	public static final int[] framesPerMatch = { 2, 1 };
	/**
	 * Rule set per competition, copied into ProgressStore.ruleSet by startMatch.
	 */
	public static final int[] matchTypes = { 2, 2 };
	public static final boolean[] canReplay = { true, false };
	/**
	 * Per-group pick quotas for resetPots, read as [matchIndex][frameIndex] when a later stage has
	 * more places than qualifiers; each row needs six entries, one per group.
	 */
	public static final int[][][] resetCounts = { { { 6, 0, 0, 0, 0, 0 } } };
	// Pairings per match, per round
	public int[][][][] pairings =
	{
	{
	{ { GameData.indexOf("SELBY"), GameData.indexOf("JUNHUI") }, { GameData.indexOf("O'SULL."), GameData.indexOf("HIGGINS") } },
	{ { GameData.indexOf("HIGGINS"), GameData.indexOf("JUNHUI") }, { GameData.indexOf("O'SULL."), GameData.indexOf("PERRY") } },
	{ { GameData.indexOf("PERRY"), GameData.indexOf("HIGGINS") }, { GameData.indexOf("SELBY"), GameData.indexOf("HENDRY") } },
	{ { GameData.indexOf("O'SULL."), GameData.indexOf("JUNHUI") }, { GameData.indexOf("SELBY"), GameData.indexOf("DAVIS") } },
	{ { GameData.indexOf("HENDRY"), GameData.indexOf("PERRY") }, { GameData.indexOf("O'SULL."), GameData.indexOf("DAVIS") } },
	{ { GameData.indexOf("HENDRY"), GameData.indexOf("HIGGINS") }, { GameData.indexOf("O'SULL."), GameData.indexOf("SELBY") } },
	{ { GameData.indexOf("PERRY"), GameData.indexOf("JUNHUI") }, { GameData.indexOf("DAVIS"), GameData.indexOf("HENDRY") } },
	{ { GameData.indexOf("DAVIS"), GameData.indexOf("JUNHUI") }, { GameData.indexOf("SELBY"), GameData.indexOf("HIGGINS") } },
	{ { GameData.indexOf("DAVIS"), GameData.indexOf("PERRY") }, { GameData.indexOf("O'SULL."), GameData.indexOf("HENDRY") } },
	{ { GameData.indexOf("SELBY"), GameData.indexOf("PERRY") }, { GameData.indexOf("HENDRY"), GameData.indexOf("JUNHUI") }, { GameData.indexOf("DAVIS"), GameData.indexOf("HIGGINS") } } } };
	/**
	 * Indexed [matchIndex][frameIndex][shotIndex] and shown on the pre-match screen when the user
	 * has an opponent.
	 */
	public static final String[][][] venueNames = { { { "Grimsby Auditorium", "The Anvil, Basingstoke", "The Assembly Rooms, Derby", "Malvern Theatre, Worcestershire", "Plymouth Pavilions", "EIS, Sheffield", "The Newport Centre", "The Dolphin Leisure Centre", "The Sands Centre, Carlisle", "The Glades Arena, Kidderminster" }, { "Potters Leisure Resort, Norfolk", "Potters Leisure Resort, Norfolk" } } };
	/**
	 * Stage type per [matchIndex][frameIndex]: 0 is a league, 2 is a challenge, anything else is
	 * elimination. Competition 0 is a league followed by an elimination stage, and competition 1
	 * is a single challenge stage.
	 */
	public static final int[][] matchTypeByFrame =
	{
	{ 0, 1 }, { 2 } };
	/**
	 * How many top standing positions go through after each stage. canContinueFrame and
	 * showFrameEnd read it only for stages that are not the last, so the last stages hold -1.
	 */
	public static final int[][] qualifierCounts =
	{
	{ 4, -1 }, { -1 } };
	/**
	 * Player places at the start of each stage. trimSlots shifts this right by shotIndex, so the
	 * 4-place elimination stage keeps 4, then 2.
	 */
	public static final int[][] playerCounts =
	{
	{ 7, 4 }, { 1 } };
	/**
	 * Rounds per stage. For a league a -1 here would make getRoundCount derive the count from
	 * playerCounts.
	 */
	public static final int[][] roundCounts =
	{
	{ 10, 2 }, { 10 } };
	/**
	 * Best-of frame count per round, used by startMatch for the played match and by simulateFrame
	 * for the rest. The challenge row is empty because only non-challenge paths read it.
	 */
	public static final int[][][] bestOfFrames =
	{
	{
	{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 }, { 5, 7 } }, { new int[0] } };
	/**
	 * Base prize per round. A played match pays this times frames won times the stake multiplier,
	 * and a challenge pays it times seconds left.
	 */
	public static final int[][][] prizeAmounts =
	{
	{
	{ 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 }, { 2500, 5000 } }, { { 60, 70, 80, 90, 100, 110, 120, 130, 140, 150 } } };
	/**
	 * Bonus per stage, multiplied by the stake and paid when the user clears a stage or wins the
	 * competition.
	 */
	public static final int[][] bonusAmounts =
	{
	{ 5000, 10000 }, { 10000 } };
	/**
	 * Maps shotIndex to a challenge index. Round 0 plays challenge 2, whose limit is timeLimits[2]
	 * = 120000 ms.
	 */
	public static final int[] playOrder = { 2, 3, 9, 0, 5, 8, 7, 4, 1, 6 };
	/**
	 * Indexed by challenge index, reached through playOrder rather than by shotIndex directly;
	 * values are milliseconds.
	 */
	public static final int[] timeLimits =
	{
	// 2:30
	2 * 60 * 1000 + 30 * 1000,
	// 4:00
	4 * 60 * 1000,
	// 2:00
	2 * 60 * 1000,
	// 1:45
	1 * 60 * 1000 + 45 * 1000,
	// 1:30
	1 * 60 * 1000 + 30 * 1000,
	// 1:45
	1 * 60 * 1000 + 45 * 1000,
	// 3:00
	3 * 60 * 1000,
	// 4:00
	4 * 60 * 1000,
	// 1:45
	1 * 60 * 1000 + 45 * 1000,
	// 1:30
	1 * 60 * 1000 + 30 * 1000 };
	/**
	 * Set by onEnter after the entry animations start and cleared by onExit; onPaint draws nothing
	 * while it is false.
	 */
	private static boolean screenReady = false;
	public static boolean isNewMatch = true;
	public static boolean tournamentInProgress = false;
	/**
	 * Set by endMatch. Outside league stages, canContinue treats any nonzero value as the user
	 * being out.
	 */
	public static int matchResult = 0;
	public static int matchIndex = 0;
	public static int frameIndex = 0;
	public static int shotIndex = 0;
	/**
	 * Chooses the stake multiplier, the difficulty passed to the game, and the stake label and
	 * skill figure shown before a match.
	 */
	public static int stakeIndex = 0;
	/**
	 * Current state number. updateState reads it to route input, setState changes it and runs the
	 * entry action, and onEnter replays that entry action.
	 */
	public static int state = 0x0;
	/**
	 * One bit per player index that has already been drawn into a later stage by pickUnpottedBall,
	 * so no index is drawn twice.
	 */
	public static long pottedMask = 0;
	/**
	 * Player indices taking part in the current stage. After resolveDraws they are in standings
	 * order, and framePoints and frameDelta hold values for the same positions.
	 */
	public static int[] activeSlots = null;
	public static int[] frameOrder = null;
	/**
	 * Points per standing position, parallel to activeSlots. Elimination stages store the
	 * frames-to-win target for winners and 0 for losers.
	 */
	public static int[] framePoints = null;
	/**
	 * League only: running frames-won minus frames-lost per position, used as the tie-break when
	 * sorting.
	 */
	public static int[] frameDelta = null;
	/**
	 * League only: 64 masks indexed by player index, each with one bit per opponent already met;
	 * simulateFrame fills them.
	 */
	public static long[] opponentMask = null;
	/**
	 * Pairs of player indices for the current round, from the fixed pairings table in leagues and
	 * from computePairs in elimination stages.
	 */
	public static int[][] drawPairs = null;
	/**
	 * Frame scores for each pair, parallel to drawPairs, filled by simulateFrame and read by
	 * showCommentary.
	 */
	public static int[][] pairScores = null;
	private static TextBuffer topPanelText;
	public static BoardPanel boardPanel;
	private static TextBuffer bodyText;
	/**
	 * Four-column standings grid (position, name, goal difference, points) shown by showRankings.
	 */
	public static GameScreen rankingsTable = new GameScreen(1);
	private static TextBuffer indexColumn = new TextBuffer();
	private static TextBuffer nameColumn = new TextBuffer();
	private static TextBuffer deltaColumn = new TextBuffer();
	private static TextBuffer pointsColumn = new TextBuffer();
	/**
	 * Running prize money, increased by result screens and bonuses, checked against the high-score
	 * tables and saved with progress.
	 */
	public static int totalWinnings = 0;
	/**
	 * The user's player index, matched against pairs to find their opponent and their standing
	 * position.
	 */
	public static int currentSlot = 0;
	public static ImageLoader titleImage;
	private static String statusText = "";
	/**
	 * Remaining picks per group while filling extra stage places, set by resetPots and decremented
	 * by pickRandomSlot.
	 */
	private static int[] drawRemaining = new int[6];
	private static String resultText = "";
	/**
	 * Typewriter state for the commentary screen: the full text, how many characters are shown,
	 * elapsed milliseconds, and a cursor flag that flips on every typed character.
	 */
	private String commentaryText = "";
	private int typeCharIndex = 0;
	private int typeDelay = 0;
	private boolean cursorVisible = true;

	/**
	 * Shell sort with gaps n/2, n/4, down to 1; the final gap-1 pass is a plain insertion sort, so
	 * the result is fully ordered. Despite its name, descending false puts larger values first,
	 * breaking ties by larger tieBreak first, and true puts smaller values first. tieBreak and
	 * carry are permuted together with values, and either may be null. For example, values {1,3,2}
	 * with false become {3,2,1}. Arrays shorter than 2 are left unchanged.
	 */
	public static final void sortWithKeys(final int[] values, final int[] tieBreak, final boolean descending, final int[] carry)
	{
		for (int gap = values.length / 2; gap > 0; gap /= 2)
		{
			for (int start = 0; start < gap; ++start)
			{
				compareSwap(values, tieBreak, gap, start, descending, carry);
			}
		}
	}

	/**
	 * Insertion sort over one interleaved chain (start, start+gap, ...). Each element is moved
	 * back until it no longer belongs before its predecessor.
	 */
	private static void compareSwap(final int[] values, final int[] tieBreak, final int gap, final int start, final boolean descending, final int[] carry)
	{
		for (int j = start + gap; j < values.length; j += gap)
		{
			for (int k = j; k >= gap; k -= gap)
			{
				final int prev = k - gap;
				// The element moves back if it ranks higher in the chosen order, or if it is equal
				// and its tie-break ranks higher; equal values with no tie-break stay in place,
				// which keeps the order stable within the chain.
				if ((!descending && values[k] > values[prev]) || (descending && values[k] < values[prev]) || (!descending && tieBreak != null && values[k] == values[prev] && tieBreak[k] > tieBreak[prev]) || (descending && tieBreak != null && values[k] == values[prev] && tieBreak[k] < tieBreak[prev]))
				{
					int tmp = values[k];
					values[k] = values[prev];
					values[prev] = tmp;
					if (carry != null)
					{
						final int tmpCarry = carry[k];
						carry[k] = carry[prev];
						carry[prev] = tmpCarry;
					}
					if (tieBreak != null)
					{
						final int tmpTie = tieBreak[k];
						tieBreak[k] = tieBreak[prev];
						tieBreak[prev] = tmpTie;
					}
				}
				else
				{
					// Once the element is in place, everything before it in the chain is already
					// ordered, so the inner walk stops.
					break;
				}
			}
		}
	}

	/**
	 * Stage title for a stage index; any other index gives an empty string.
	 */
	public static final String getStageName(final int index)
	{
		switch (index)
		{
			case 0:
				return new StringBuffer().append("").append(StringTable.get(0x145)).append("").toString();
			case 1:
				return new StringBuffer().append("").append(StringTable.get(0x146)).append("").toString();
			default:
				return "";
		}
	}

	/**
	 * Rules text indexed by stage type from matchTypeByFrame (0 to 2), not by stage index.
	 */
	public static final String getStageRules(final int index)
	{
		switch (index)
		{
			case 0:
				return new StringBuffer().append("").append(StringTable.get(0x147)).append("").toString();
			case 1:
				return new StringBuffer().append("").append(StringTable.get(0x148)).append("").toString();
			case 2:
				return new StringBuffer().append("").append(StringTable.get(0x149)).append("").toString();
			default:
				return "";
		}
	}

	public static final String getCompetitionName(final int index)
	{
		switch (index)
		{
			case 0:
				return new StringBuffer().append("").append(StringTable.get(0x14a)).append("").toString();
			case 1:
				return new StringBuffer().append("").append(StringTable.get(0x14b)).append("").toString();
			default:
				return "";
		}
	}

	public static final String getCompetitionIntro(final int index)
	{
		switch (index)
		{
			case 0:
				return new StringBuffer().append("").append(StringTable.get(0x14c)).append("").toString();
			case 1:
				return new StringBuffer().append("").append(StringTable.get(0x14d)).append("").toString();
			default:
				return "";
		}
	}

	/**
	 * Challenge titles for challenge indices 0 to 9 as produced by playOrder; any other index
	 * gives an empty string.
	 */
	public static final String getChallengeName(final int index)
	{
		switch (index)
		{
			case 0:
				return new StringBuffer().append("").append(StringTable.get(0xfc)).append("").toString();
			case 1:
				return new StringBuffer().append("").append(StringTable.get(0xfd)).append("").toString();
			case 2:
				return new StringBuffer().append("").append(StringTable.get(0xfe)).append("").toString();
			case 3:
				return new StringBuffer().append("").append(StringTable.get(0xff)).append("").toString();
			case 4:
				return new StringBuffer().append("").append(StringTable.get(0x100)).append("").toString();
			case 5:
				return new StringBuffer().append("").append(StringTable.get(0x101)).append("").toString();
			case 6:
				return new StringBuffer().append("").append(StringTable.get(0x102)).append("").toString();
			case 7:
				return new StringBuffer().append("").append(StringTable.get(0x103)).append("").toString();
			case 8:
				return new StringBuffer().append("").append(StringTable.get(0x104)).append("").toString();
			case 9:
				return new StringBuffer().append("").append(StringTable.get(0x105)).append("").toString();
			default:
				return "";
		}
	}

	/**
	 * Challenge goal text for the same challenge indices as getChallengeName.
	 */
	public static final String getChallengeGoal(final int index)
	{
		switch (index)
		{
			case 0:
				return new StringBuffer().append("").append(StringTable.get(0x106)).append("").toString();
			case 1:
				return new StringBuffer().append("").append(StringTable.get(0x107)).append("").toString();
			case 2:
				return new StringBuffer().append("").append(StringTable.get(0x108)).append("").toString();
			case 3:
				return new StringBuffer().append("").append(StringTable.get(0x109)).append("").toString();
			case 4:
				return new StringBuffer().append("").append(StringTable.get(0x10a)).append("").toString();
			case 5:
				return new StringBuffer().append("").append(StringTable.get(0x10b)).append("").toString();
			case 6:
				return new StringBuffer().append("").append(StringTable.get(0x10c)).append("").toString();
			case 7:
				return new StringBuffer().append("").append(StringTable.get(0x10d)).append("").toString();
			case 8:
				return new StringBuffer().append("").append(StringTable.get(0x10e)).append("").toString();
			case 9:
				return new StringBuffer().append("").append(StringTable.get(0x10f)).append("").toString();
			default:
				return "";
		}
	}

	/**
	 * Builds a two-row layout: row 0 holds the title text and row 1 the board panel, and row 1 can
	 * later be swapped for the standings grid or the draw pane. The standings grid gets four
	 * cells, with the name column weighted four times the others.
	 */
	public TournamentScreen()
	{
		super(2);
		this.configureRow(0, 1, -1, 0);
		this.configureRow(1, 1, 1, 0);
		titleImage = ImageLoader.load("/title_3.png");
		topPanelText = new TextBuffer();
		topPanelText.align = 257;
		boardPanel = new BoardPanel();
		bodyText = boardPanel.text;
		bodyText.align = 3;
		indexColumn.align = 256;
		nameColumn.align = 256;
		pointsColumn.align = 768;
		deltaColumn.align = 768;
		rankingsTable.configureRow(0, 4, 1, 0);
		rankingsTable.setCell(0, 0, indexColumn, 1, 2);
		rankingsTable.setCell(0, 1, nameColumn, 4, 2);
		rankingsTable.setCell(0, 2, deltaColumn, 1, 2);
		rankingsTable.setCell(0, 3, pointsColumn, 1, 2);
		refreshPanels();
	}

	/**
	 * Restarts the tournament at competition 0, stage 0 and round 0 in the intro state. loadState
	 * calls it first, so fields the stream does not hold start from these values.
	 */
	public static final void resetMatch()
	{
		isNewMatch = false;
		matchIndex = 0;
		frameIndex = 0;
		shotIndex = 0;
		currentSlot = 0;
		state = 0x1;
	}

	/**
	 * Looks the challenge up through playOrder; this and the next two methods assume shotIndex is
	 * within playOrder's ten entries.
	 */
	public static final String getCurrentChallengeName()
	{
		final int slot = playOrder[shotIndex];
		return TournamentScreen.getChallengeName(slot);
	}

	public static final String getCurrentChallengeGoal()
	{
		final int slot = playOrder[shotIndex];
		return TournamentScreen.getChallengeGoal(slot);
	}

	public static final int getCurrentTimeLimit()
	{
		final int slot = playOrder[shotIndex];
		return timeLimits[slot];
	}

	/**
	 * Replays the entry action of the current state so the panels match it after returning from
	 * another screen. For example, endMatch sets state 4 and entering here shows the result. The
	 * panels are animated in after that rebuild.
	 */
	public final void onEnter()
	{
		setState(state);
		onResume();
		super.onEnter();
		DialogScreen.animateIn(topPanelText, Graphics.TOP | Graphics.LEFT, 250, 200);
		DialogScreen.animateIn(boardPanel, Graphics.TOP | Graphics.HCENTER, 400, 500);
		screenReady = true;
	}

	/**
	 * Clears every text buffer so the next entry rebuilds from scratch.
	 */
	public final void onExit()
	{
		screenReady = false;
		topPanelText.clear();
		bodyText.clear();
		indexColumn.clear();
		nameColumn.clear();
		deltaColumn.clear();
		pointsColumn.clear();
		super.onExit();
	}

	public final void onResume()
	{
		super.onResume();
	}

	/**
	 * Called with the played match's result. It only records the result and state 4; the result
	 * screen is built when this screen is entered again.
	 */
	public static final void endMatch(final int result)
	{
		state = 0x4;
		matchResult = result;
	}

	public final void onUpdate()
	{
		super.onUpdate();
		updateState();
		// Only the commentary state needs per-frame work beyond input handling: typing and
		// scrolling the text.
		if (state == 0x5)
		{
			typeCommentary();
		}
	}

	public final void onPaint(final Graphics graphics)
	{
		if (!screenReady)
		{
			return;
		}
		Renderer.fillBackground(graphics, 0, bounds.x, bounds.y, bounds.width, bounds.height);
		super.onPaint(graphics);
	}

	/**
	 * For a league whose table value is -1, an even player count gives count-1 rounds and an odd
	 * count gives count rounds, for example 8 gives 7 and 7 gives 7. Otherwise the table value is
	 * used, such as 10 rounds for the first league.
	 */
	public final int getRoundCount()
	{
		if (isLeagueStage())
		{
			if (roundCounts[matchIndex][frameIndex] == -1)
			{
				if (playerCounts[matchIndex][frameIndex] % 2 == 0)
				{
					return playerCounts[matchIndex][frameIndex] - 1;
				}
				return playerCounts[matchIndex][frameIndex];
			}
			return roundCounts[matchIndex][frameIndex];
		}
		return roundCounts[matchIndex][frameIndex];
	}

	public final int getFramesInMatch()
	{
		return framesPerMatch[matchIndex];
	}

	/**
	 * Leaves the tournament: the tournament menu entry is selected, the in-progress flag is
	 * cleared, and control goes back to the menu.
	 */
	private void quitMatch()
	{
		GameApp.selectMenu(GameMenu.tournamentMenuId);
		tournamentInProgress = false;
		GameApp.returnToMenu();
	}

	/**
	 * Called after a stage's last round. If the user's standing qualifies, the last stage leads to
	 * the win screen (8) and earlier stages to the next stage's intro (2); otherwise it leads to
	 * the loss screen (9).
	 */
	private void advanceFrame()
	{
		if (canContinueFrame())
		{
			if (frameIndex == getFramesInMatch() - 1)
			{
				setState(0x8);
				return;
			}
			++frameIndex;
			setState(0x2);
		}
		else
		{
			setState(0x9);
		}
	}

	/**
	 * After a round: an eliminated user goes to 9. A user still in moves to the next round's draw
	 * (3), or after the last round either to the stage-end screen (7) when more stages follow, or
	 * through advanceFrame.
	 */
	private void advanceShot()
	{
		if (canContinue())
		{
			if (shotIndex == getRoundCount() - 1)
			{
				if (frameIndex < getFramesInMatch() - 1)
				{
					setState(0x7);
				}
				else
				{
					advanceFrame();
				}
			}
			else
			{
				++shotIndex;
				setState(0x3);
			}
		}
		else
		{
			setState(0x9);
		}
	}

	/**
	 * Routes confirm and cancel presses by state. The main path is 1 intro, 2 stage intro, 3 draw,
	 * 13 pre-match, the game, 4 result, 5 commentary, 6 standings, then the next round or 7, 8 or
	 * 9. States 0 and 11 ignore input.
	 */
	public final void updateState()
	{
		final boolean confirmPressed = InputState.isPressed(0x8010);
		final boolean cancelPressed = InputState.isPressed(0x10000);
		switch (state)
		{
			case 0:
				return;
			case 1:
				// From the intro, challenges go straight to their first shot, while other
				// competitions first open the player picker through state 11.
				if (confirmPressed)
				{
					if (isChallenge())
					{
						setState(0x3);
					}
					else
					{
						setState(0xb);
					}
				}
				else if (cancelPressed)
				{
					quitMatch();
				}
				break;
			case 2:
				if (confirmPressed)
				{
					setState(0x3);
				}
				break;
			// Challenges start play from the draw screen; other stages first show the pre-match
			// screen (13).
			case 3:
				if (confirmPressed)
				{
					if (isChallenge())
					{
						startMatch();
					}
					else
					{
						setState(0xd);
					}
				}
				break;
			case 4:
				if (confirmPressed)
				{
					// The challenge branch follows the same path as advanceShot, since challenges
					// skip commentary and standings.
					if (isChallenge())
					{
						if (canContinue())
						{
							if (shotIndex == getRoundCount() - 1)
							{
								if (frameIndex < getFramesInMatch() - 1)
								{
									setState(0x7);
								}
								else
								{
									advanceFrame();
								}
							}
							else
							{
								++shotIndex;
								setState(0x3);
							}
						}
						else
						{
							setState(0x9);
						}
					}
					else
					{
						setState(0x5);
					}
				}
				break;
			case 5:
				if (confirmPressed)
				{
					// The first confirm finishes the typing; the next one moves on to standings in
					// a league or straight to the next round otherwise.
					if (!isCommentaryDone())
					{
						skipCommentary();
					}
					else if (this.isLeagueStage())
					{
						setState(0x6);
					}
					else
					{
						advanceShot();
					}
				}
				break;
			case 6:
				if (confirmPressed)
				{
					advanceShot();
				}
				break;
			case 7:
				if (confirmPressed)
				{
					advanceFrame();
				}
				break;
			case 8:
				if (confirmPressed)
				{
					// Only the top standing position, or any challenge finish, counts as winning.
					// Competition 0 then shows the prize dialog and later ones return to the menu;
					// a lower position goes to the loss screen.
					if (isLastFrameSlot())
					{
						if (matchIndex == 0)
						{
							setState(0xa);
						}
						else
						{
							quitMatch();
						}
					}
					else
					{
						setState(0x9);
					}
				}
				break;
			case 9:
				if (confirmPressed)
				{
					quitMatch();
				}
				break;
			case 10:
				if (confirmPressed)
				{
					GameApp.selectMenu(GameMenu.tournamentMenuId);
					tournamentInProgress = false;
					// After the prize dialog, leaving the tournament opens the credits instead of
					// the menu.
					GameApp.switchTo(GameMenu.creditsScreen);
				}
				break;
			case 11:
				return;
			case 12:
				if (confirmPressed)
				{
					setState(0x2);
				}
				break;
			case 13:
				if (confirmPressed)
				{
					startMatch();
				}
				break;
		}
	}

	/**
	 * Sets the state first and then runs its entry action. previousState lets a repeated entry
	 * into state 3, as from onEnter, keep the current pairs instead of trimming and redrawing
	 * them.
	 */
	private void setState(final int newState)
	{
		final int previousState = state;
		state = newState;
		switch (newState)
		{
			case 0:
				return;
			case 1:
				// The intro shows the competition name and introduction and restarts from stage 0.
				showMessage(getCompetitionName(matchIndex), getCompetitionIntro(matchIndex), 0x3);
				frameIndex = 0;
				return;
			case 2:
				if (!isChallenge())
				{
					// prepareSlots must run before the round index is reset here, because it reads
					// the standings left by the previous stage.
					prepareSlots();
				}
				final int matchType = matchTypeByFrame[matchIndex][frameIndex];
				showMessage(getStageName(frameIndex), getStageRules(matchType), 0x2);
				shotIndex = 0;
				return;
			case 3:
				if (!isChallenge())
				{
					if (previousState != 0x3)
					{
						// Elimination stages trim to the surviving places and draw random pairs;
						// leagues take the round's fixed pairs.
						trimSlots();
						if (isLeagueStage())
						{
							loadPairings();
						}
						else
						{
							computePairs();
						}
					}
					showDrawScreen();
				}
				else
				{
					showShotSummary();
				}
				// Progress is saved each time a round's draw is shown, so a reload resumes at this
				// point.
				GameApp.saveProgress();
				return;
			case 4:
				if (isChallenge())
				{
					showTimeResult();
				}
				else
				{
					showMatchResult();
				}
				return;
			case 5:
				// Simulation must come before the sort because it writes points by standing
				// position. The commentary reads pairScores by pair, so the sort does not affect
				// it.
				simulateFrame();
				resolveDraws();
				showCommentary();
				return;
			case 6:
				showRankings();
				return;
			case 7:
				if (!isChallenge())
				{
					// Sorting before showFrameEnd puts the qualifiers in the first qualifierCounts
					// positions it lists.
					resolveDraws();
				}
				showFrameEnd();
				return;
			case 8:
				showWinScreen();
				return;
			case 9:
				showLossScreen();
				return;
			case 10:
				showPrizeDialog();
				break;
			case 0xb:
				// Opens the player picker and sets the state to 12 without running state 12's
				// entry. The entry runs when onEnter replays the state after the picker returns,
				// which shows the chosen player and records them as currentSlot.
				GameMenu.playerPicker.setSelection(0);
				GameData.freePlay = false;
				GameData.pickingPlayer = true;
				GameMenu.instance.showScreen(GameMenu.playerPicker, true);
				state = 0xc;
				return;
			case 0xc:
				showMessage(new StringBuffer().append("").append(StringTable.get(313)).append("").toString(), new StringBuffer().append("").append(StringTable.get(314)).append(":\n").append(GameData.playerNames[GameState.playerIndex]).toString(), 0x2);
				currentSlot = GameState.playerIndex;
				return;
			case 0xd:
				showFinalScreen();
				return;
		}
	}

	/**
	 * League and challenge stages show "label n/total", for example 3/10. Elimination stages use a
	 * dedicated text for the last round and another for the one before it, so a 2-round stage
	 * shows the latter at round 0 and the former at round 1; earlier rounds show only the number.
	 */
	private String buildStatusText()
	{
		final int roundCount = getRoundCount();
		if (isLeagueStage() || isChallenge())
		{
			statusText = new StringBuffer().append("").append(StringTable.get(0x110)).append(" ").append(shotIndex + 1).append("/").append(roundCount).toString();
		}
		else if (shotIndex == roundCount - 1)
		{
			statusText = new StringBuffer().append("").append(StringTable.get(0x67)).append("").toString();
		}
		else if (shotIndex == roundCount - 2)
		{
			statusText = new StringBuffer().append("").append(StringTable.get(0x66)).append("").toString();
		}
		else
		{
			statusText = new StringBuffer().append("").append(StringTable.get(0x110)).append(" ").append(shotIndex + 1).toString();
		}
		return statusText;
	}

	/**
	 * Lays out both panels again and puts them back into rows 0 and 1. Screens that place other
	 * content in row 1 rely on this to restore the board panel.
	 */
	private void refreshPanels()
	{
		topPanelText.layout();
		bodyText.align = 3;
		boardPanel.layout();
		this.setCell(0, 0, topPanelText, -1, 0);
		this.setCell(1, 0, boardPanel, 1, 0);
	}

	private void showMessage(final String title, final String body, final int style)
	{
		topPanelText.clear();
		// The title image is added only when matchIndex is a valid frame of the loaded image, so a
		// missing image or an out-of-range index shows text only.
		if (matchIndex >= 0 && titleImage != null && matchIndex < titleImage.frameCount)
		{
			topPanelText.addImage(titleImage, matchIndex);
			topPanelText.addText(DialogScreen.bodyFont, "\n");
		}
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append(title).append("\n").toString());
		bodyText.clear();
		bodyText.addText(DialogScreen.bodyFont, body);
		refreshPanels();
		onResume();
		// style is the button mode passed to the menu for this message.
		GameMenu.instance.buttonMode = style;
	}

	/**
	 * Standing position of a player index, or -1 when the player is not in the current stage.
	 */
	private int indexOfSlot(final int value)
	{
		for (int i = 0; i < activeSlots.length; ++i)
		{
			if (activeSlots[i] == value)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts the indices in the group's inclusive range, from groupStart to groupEnd, whose bits
	 * are not yet set in pottedMask.
	 */
	private int countRemaining(final int ballIndex)
	{
		int count = 0;
		final int lowest = GameData.groupStart[ballIndex];
		final int highest = GameData.groupEnd[ballIndex];
		for (int bit = lowest; bit <= highest; ++bit)
		{
			if ((pottedMask & 1L << bit) == 0L)
			{
				++count;
			}
		}
		return count;
	}

	/**
	 * Caps each group's quota at the number of indices still undrawn in it, so a group is never
	 * asked for more picks than it has. It reads six entries from limits.
	 */
	private void resetPots(final int[] limits, final boolean resetPotted)
	{
		if (resetPotted)
		{
			pottedMask = 0L;
		}
		for (int i = 0; i < 6; ++i)
		{
			drawRemaining[i] = limits[i];
			final int remaining;
			if ((remaining = countRemaining(i)) < drawRemaining[i])
			{
				drawRemaining[i] = remaining;
			}
		}
	}

	/**
	 * Tries the six groups cyclically from a random start, for example 4, 5, 0, 1, 2, 3. It takes
	 * one pick from the first group with quota left and returns -1 once every quota is spent.
	 */
	private int pickRandomSlot()
	{
		final int start = GameState.random(0, 5);
		for (int i = 0; i < 6; ++i)
		{
			final int slot = (start + i) % 6;
			if (drawRemaining[slot] > 0)
			{
				--drawRemaining[slot];
				return slot;
			}
		}
		return -1;
	}

	/**
	 * Scans the group's range from a random offset with wrap-around, for example range 10..13 with
	 * offset 2 gives 12, 13, 10, 11. It marks and returns the first undrawn index, and returns 1
	 * when none is left.
	 */
	private int pickUnpottedBall(final int index)
	{
		final int minBall = GameData.groupStart[index];
		final int maxBall = GameData.groupEnd[index];
		final int count = maxBall - minBall + 1;
		final int start = GameState.random(0, count - 1);
		for (int step = 0; step < count; ++step)
		{
			final int ball = (step + start) % count + minBall;
			if ((pottedMask & 1L << ball) == 0L)
			{
				pottedMask |= 1L << ball;
				return ball;
			}
		}
		return 1;
	}

	private boolean isLeagueStage()
	{
		if (matchTypeByFrame[matchIndex][frameIndex] == 0)
		{
			return true;
		}
		return false;
	}

	private static boolean isChallenge()
	{
		if (matchTypeByFrame[matchIndex][frameIndex] == 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * Sets up a stage's places. Stage 0 seats player indices in order; this assumes there are no
	 * more player names than playerCounts allows. Later stages carry over the first
	 * qualifierCounts positions, which are sorted at the previous stage end. Any extra places are
	 * filled by group draws. Points and league data start fresh.
	 */
	private void prepareSlots()
	{
		final int size;
		final int[] slots = new int[(size = playerCounts[matchIndex][frameIndex])];
		if (frameIndex == 0)
		{
			frameOrder = new int[size];
			for (int j = 0; j < GameData.playerNames.length; ++j)
			{
				slots[j] = j;
				frameOrder[j] = j;
			}
		}
		else
		{
			frameOrder = null;
			final int prevCount = qualifierCounts[matchIndex][frameIndex - 1];
			// Only when a stage has more places than qualifiers are extra players drawn;
			// previously drawn indices stay marked because pottedMask is not cleared here.
			if (size > prevCount)
			{
				for (int j = 0; j < prevCount; ++j)
				{
					slots[j] = activeSlots[j];
				}
				resetPots(resetCounts[matchIndex][frameIndex], false);
				for (int j = prevCount; j < size; ++j)
				{
					slots[j] = pickUnpottedBall(pickRandomSlot());
				}
			}
			else
			{
				for (int j = 0; j < size; ++j)
				{
					slots[j] = activeSlots[j];
				}
			}
		}
		activeSlots = slots;
		framePoints = new int[size];
		if (isLeagueStage())
		{
			frameDelta = new int[size];
			// 64 masks are enough because a player index must fit in one bit of a long.
			opponentMask = new long[64];
		}
		else
		{
			opponentMask = null;
			frameDelta = null;
		}
	}

	/**
	 * In elimination rounds after the first, keeps the first playerCounts >> shotIndex positions
	 * and resets their points; with 4 places, round 1 keeps 2. The sort after each round puts
	 * winners (points = target) ahead of losers (0), so these are the survivors.
	 */
	private void trimSlots()
	{
		if (isLeagueStage())
		{
			return;
		}
		if (shotIndex == 0)
		{
			return;
		}
		final int size;
		final int[] slots = new int[(size = playerCounts[matchIndex][frameIndex] >> shotIndex)];
		for (int idx = 0; idx < size; ++idx)
		{
			slots[idx] = activeSlots[idx];
		}
		activeSlots = slots;
		framePoints = new int[size];
	}

	/**
	 * League standings are ordered by points, then by frame difference; elimination stages order
	 * by points only, which moves each pairing's winner ahead.
	 */
	private void resolveDraws()
	{
		if (isLeagueStage())
		{
			sortWithKeys(framePoints, frameDelta, false, activeSlots);
		}
		else
		{
			sortWithKeys(framePoints, null, false, activeSlots);
		}
	}

	/**
	 * Starts at a random position and returns the first player index not yet used in this round
	 * and not already met, or -1 if none qualifies.
	 */
	private int findPartner(final long mask, final long oppMask)
	{
		final int start = GameState.random(0, activeSlots.length - 1);
		for (int i = 0; i < activeSlots.length; ++i)
		{
			final int slot = activeSlots[(i + start) % activeSlots.length];
			if ((mask & 1L << slot) == 0L && (oppMask & 1L << slot) == 0L)
			{
				return slot;
			}
		}
		return -1;
	}

	private void loadPairings()
	{
		drawPairs = pairings[matchIndex][shotIndex];
	}

	/**
	 * Pairs greedily in standing order: each unpaired player takes a random partner among the
	 * unused players, giving activeSlots.length / 2 rows.
	 */
	private void computePairs()
	{
		drawPairs = new int[activeSlots.length / 2][2];
		int row = 0;
		long used = 0L;
		for (int j = 0; j < activeSlots.length; ++j)
		{
			final int slot = activeSlots[j];
			if ((used & 1L << slot) == 0L)
			{
				final long oppMask = isLeagueStage() && opponentMask != null ? opponentMask[slot] : 0L;
				final long withSelf = used | 1L << slot;
				final int partner = findPartner(withSelf, oppMask);
				used = (withSelf | 1L << partner);
				drawPairs[row][0] = slot;
				drawPairs[row][1] = partner;
				++row;
			}
		}
	}

	/**
	 * The place is looked up before the score is inserted, so it shows where the score lands
	 * (1-based). Otherwise a text with the total and no place is built.
	 */
	private void buildResultText()
	{
		final int table = this.highScoreTable();
		resultText = "";
		if (GameApp.highScores.qualifies(table, totalWinnings))
		{
			final int place = GameApp.highScores.rankOf(table, totalWinnings) + 1;
			resultText = new StringBuffer().append(resultText).append("").append(StringTable.get(0x11a)).append(" £").append(totalWinnings).append(" ").append(StringTable.get(0x11b)).append(" #").append(place).append("\n\n").toString();
			GameApp.highScores.insert(table, totalWinnings, GameData.playerCodes[currentSlot]);
		}
		else
		{
			resultText = new StringBuffer().append(resultText).append("\n").append(StringTable.get(0x11a)).append(" £").append(totalWinnings).append(" ").append(StringTable.get(0x11c)).append(". \n\n").toString();
		}
	}

	/**
	 * Challenges use table 1; other stages use their competition index.
	 */
	private int highScoreTable()
	{
		if (isChallenge())
		{
			return 1;
		}
		return 0 + matchIndex;
	}

	private void showPrizeDialog()
	{
		topPanelText.clear();
		if (!isChallenge())
		{
			topPanelText.addImage(titleImage, matchIndex);
		}
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(StringTable.get(0x112)).append("").toString());
		bodyText.clear();
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("\n\n").append(StringTable.get(0x116)).append("\n\n").toString());
		// The extra line is shown only when a higher stake exists (stakeIndex below 2 keeps
		// stakeIndex + 1 inside stakeMultipliers) and raiseLimit accepts it.
		if (stakeIndex < 2 && GameMenu.raiseLimit(1, stakeIndex + 1))
		{
			bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("\n\n").append(StringTable.get(0x11f)).append("\n\n").toString());
		}
		this.refreshPanels();
		this.onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	private void showLossScreen()
	{
		topPanelText.clear();
		if (!isChallenge())
		{
			topPanelText.addImage(titleImage, matchIndex);
		}
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(StringTable.get(0x113)).append("").toString());
		bodyText.clear();
		buildResultText();
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("\n\n").append(StringTable.get(0x114)).append("\n\n").toString());
		bodyText.addText(DialogScreen.bodyFont, resultText);
		refreshPanels();
		onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	private void showWinScreen()
	{
		topPanelText.clear();
		if (!isChallenge())
		{
			topPanelText.addImage(titleImage, matchIndex);
		}
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(StringTable.get(0x115)).append("").toString());
		bodyText.clear();
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x11d)).append(":\n").toString());
		bodyText.addText(DialogScreen.titleFont, new StringBuffer().append(getCompetitionName(matchIndex)).append("\n\n").toString());
		// Stage bonus times stake, for example 10000 times 2 = 20000 at stake 1. It is added to
		// the total before the high-score check below.
		final int bonus = bonusAmounts[matchIndex][frameIndex] * stakeMultipliers[stakeIndex];
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x131)).append(": *").append(stakeMultipliers[stakeIndex]).append("\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x130)).append(": £").append(bonus).append("\n").toString());
		totalWinnings += bonus;
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x128)).append(": £").append(totalWinnings).append("\n\n").toString());
		buildResultText();
		bodyText.addText(DialogScreen.bodyFont, resultText);
		refreshPanels();
		onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	/**
	 * Pre-match screen. When the user has an opponent it shows the venue, stake label and a skill
	 * figure of skillLevels times 25. Without an opponent it shows a sit-out text and empties row
	 * 1.
	 */
	private void showFinalScreen()
	{
		topPanelText.clear();
		topPanelText.addImage(titleImage, matchIndex);
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(this.buildStatusText()).toString());
		if (this.findOpponentSlot(drawPairs) != -1)
		{
			topPanelText.addText(DialogScreen.bodyFont, new StringBuffer().append("\n").append(StringTable.get(0x13b)).append(":\n").append(venueNames[matchIndex][frameIndex][shotIndex]).append("\n").toString());
			topPanelText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x13c)).append(": ").append(GameMenu.getMenuLabel(stakeIndex)).append("\n").toString());
			topPanelText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x143)).append(": ").append(GameState.skillLevels[stakeIndex] * 25).append("").append(StringTable.get(0x142)).append("\n\n").toString());
		}
		else
		{
			topPanelText.addText(DialogScreen.bodyFont, new StringBuffer().append("\n\n").append(StringTable.get(0x144)).append("\n").toString());
		}
		topPanelText.layout();
		this.setCell(0, 0, topPanelText, -1, 0);
		this.setCell(1, 0, null, 0, 0);
		this.onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	/**
	 * Several pairs go into a scrolling pane that replaces the board panel; a single pair is
	 * written as three lines of body text.
	 */
	private void showDrawScreen()
	{
		topPanelText.clear();
		topPanelText.addImage(titleImage, matchIndex);
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(this.buildStatusText()).toString());
		topPanelText.layout();
		this.setCell(0, 0, topPanelText, 1, 0);
		if (drawPairs.length > 1)
		{
			final Pane o;
			(o = new Pane()
			{
				public Slider[] topItems;
				public Slider[] bottomItems;
				public Label titleLabel;
				public int totalHeight = 0;
				public int gap = Layout.scale(6);
				public int margin = Layout.scale(16);
				// Scroll position in 16.16 fixed point
				public int scrollOffset = 0;
				public boolean scrollingDown = true;

				// Lays the pairs out as rows: the first name ends just left of the centred
				// separator label and the second starts just right of it. Each row is as tall as
				// its taller name plus the gap. The visible height becomes two thirds of the given
				// height, while totalHeight keeps the full content height.
				public final void arrange()
				{
					int offset = this.margin;
					this.topItems = new Slider[drawPairs.length];
					this.bottomItems = new Slider[drawPairs.length];
					this.titleLabel = new Label(DialogScreen.titleFont, new StringBuffer().append("").append(StringTable.get(0x123)).append("").toString());
					this.titleLabel.bounds.x = (short) ((this.bounds.width - this.titleLabel.bounds.width) / 2);
					for (int i = 0; i < drawPairs.length; ++i)
					{
						final int[] pair = drawPairs[i];
						this.topItems[i] = new Slider(0x3, DialogScreen.smallFont, GameData.playerNames[pair[0]]);
						this.topItems[i].bounds.width = (short) (this.bounds.width / 2 - this.titleLabel.bounds.width / 2);
						this.topItems[i].arrange();
						this.topItems[i].bounds.x = (short) (this.bounds.width / 2 - this.topItems[i].bounds.width - this.titleLabel.bounds.width / 2);
						this.bottomItems[i] = new Slider(0x3, DialogScreen.smallFont, GameData.playerNames[pair[1]]);
						this.bottomItems[i].bounds.width = (short) (this.bounds.width / 2 - this.titleLabel.bounds.width / 2);
						this.bottomItems[i].arrange();
						this.bottomItems[i].bounds.x = (short) (this.bounds.width / 2 + this.titleLabel.bounds.width / 2);
						final int itemHeight = MathUtil.max(this.topItems[i].bounds.height, this.bottomItems[i].bounds.height) + this.gap;
						this.topItems[i].bounds.y = (this.bottomItems[i].bounds.y = (short) offset);
						this.topItems[i].bounds.height = (this.bottomItems[i].bounds.height = (short) itemHeight);
						this.topItems[i].arrange();
						this.bottomItems[i].arrange();
						offset += itemHeight;
					}
					this.bounds.height = (short) (this.bounds.height * 2 / 3);
					this.totalHeight = offset + this.margin;
				}

				public final void paint(final Graphics graphics)
				{
					Layout.pushClip(this.bounds);
					// Content taller than the view plus a margin scrolls back and forth between 0
					// and (totalHeight - height) in 16.16 fixed point. Each frame moves it by
					// frameTime scaled by 16 (1048576 is 16.0 in that format).
					if (this.totalHeight > this.bounds.height + this.margin)
					{
						if (this.scrollingDown)
						{
							this.scrollOffset += MathUtil.mulFixed(Application.frameTime, 1048576);
							// The sign-checked shift converts a possibly negative pixel count to
							// fixed point by shifting its magnitude and negating.
							if (this.scrollOffset > (this.totalHeight - this.bounds.height < 0 ? -(-(this.totalHeight - this.bounds.height) << 16) : (this.totalHeight - this.bounds.height << 16)))
							{
								this.scrollOffset = (this.totalHeight - this.bounds.height < 0 ? -(-(this.totalHeight - this.bounds.height) << 16) : (this.totalHeight - this.bounds.height << 16));
								this.scrollingDown = false;
							}
						}
						else
						{
							this.scrollOffset -= MathUtil.mulFixed(Application.frameTime, 1048576);
							if (this.scrollOffset < 0)
							{
								this.scrollOffset = 0;
								this.scrollingDown = true;
							}
						}
					}
					else
					{
						// Short content is centred with a negative offset of half the spare space:
						// height 100 and content 60 give -20 pixels, pushing rows down by 20.
						this.scrollOffset = -((this.bounds.height - this.totalHeight < 0 ? -(-(this.bounds.height - this.totalHeight) << 16) : (this.bounds.height - this.totalHeight << 16)) / 2);
					}
					// Back to whole pixels, rounding toward zero for negative offsets.
					final int shift = this.bounds.y - (this.scrollOffset < 0 ? -(-this.scrollOffset >> 16) : (this.scrollOffset >> 16));
					for (int idx = 0; idx < drawPairs.length; ++idx)
					{
						// Rows are shifted only while painting and shifted back afterwards, so
						// their stored layout stays relative and does not drift between frames.
						this.topItems[idx].bounds.y += shift;
						this.bottomItems[idx].bounds.y += shift;
						this.topItems[idx].paint(graphics);
						// The shared separator label is moved to each row, vertically centred in
						// it, painted, and moved back.
						final int gapAbove = (MathUtil.max(this.topItems[idx].bounds.height, this.bottomItems[idx].bounds.height) - this.titleLabel.bounds.height) / 2;
						this.titleLabel.bounds.y += this.bottomItems[idx].bounds.y + gapAbove;
						this.titleLabel.paint(graphics);
						this.titleLabel.bounds.y -= this.bottomItems[idx].bounds.y + gapAbove;
						this.bottomItems[idx].paint(graphics);
						this.bottomItems[idx].bounds.y -= shift;
						this.topItems[idx].bounds.y -= shift;
					}
					Layout.popClip();
				}
			}).arrange();
			bodyText.clear();
			this.setCell(1, 0, o, 1, 0);
		}
		else
		{
			final int[] pair = drawPairs[0];
			bodyText.clear();
			bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append(GameData.playerNames[pair[0]]).append("\n\n").toString());
			bodyText.addText(DialogScreen.titleFont, new StringBuffer().append("").append(StringTable.get(0x123)).append("").toString());
			bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("\n\n").append(GameData.playerNames[pair[1]]).toString());
			bodyText.layout();
			bodyText.align = 0x3;
			this.setCell(1, 0, boardPanel, 1, 0);
		}
		this.onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	/**
	 * Builds the whole round report for the typewriter; typeCommentary reveals it one character at
	 * a time. On a level score the first player of the pair is named first and a different verb is
	 * used. The text is upper-cased, and alignment is set after refreshPanels, which sets its own.
	 */
	private void showCommentary()
	{
		topPanelText.clear();
		topPanelText.addImage(titleImage, matchIndex);
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(this.buildStatusText()).toString());
		bodyText.clear();
		commentaryText = new StringBuffer().append("\n\n").append(StringTable.get(0x120)).append("...\n\n").toString();
		this.typeCharIndex = 0;
		this.typeDelay = 0;
		for (int i = 0; i < drawPairs.length; ++i)
		{
			final int[] pair = drawPairs[i];
			final int[] scores;
			final String winnerName = (scores = pairScores[i])[0] >= scores[1] ? GameData.playerNames[pair[0]] : GameData.playerNames[pair[1]];
			final String loserName = scores[0] < scores[1] ? GameData.playerNames[pair[0]] : GameData.playerNames[pair[1]];
			final int high = (scores[0] >= scores[1]) ? scores[0] : scores[1];
			final int low = (scores[0] < scores[1]) ? scores[0] : scores[1];
			final String verb = (scores[0] == scores[1]) ? new StringBuffer().append("").append(StringTable.get(0x122)).append("").toString() : new StringBuffer().append("").append(StringTable.get(0x121)).append("").toString();
			commentaryText = new StringBuffer().append(commentaryText).append(winnerName).append(" ").append(verb).append(" ").append(high).append(":").append(low).append(" \n     ").append(StringTable.get(0x123)).append(" ").append(loserName).append("\n\n").toString();
		}
		commentaryText = new StringBuffer().append(commentaryText).append("\n").append(StringTable.get(0x124)).append(".\n").toString();
		commentaryText = commentaryText.toUpperCase();
		this.refreshPanels();
		bodyText.align = 0;
		this.onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	private boolean isCommentaryDone()
	{
		if (this.typeCharIndex == commentaryText.length())
		{
			return true;
		}
		return false;
	}

	/**
	 * Jumps to the last character with enough delay for one step, so a single call shows
	 * everything except the final character, which is the newline at the end of the text.
	 */
	private void skipCommentary()
	{
		this.typeCharIndex = commentaryText.length() - 1;
		this.typeDelay = 100;
		this.typeCommentary();
	}

	/**
	 * Every step after more than 50 ms reveals one more character; a newline costs 200 ms, so
	 * lines pause longer. The scroll position is kept across the relayout.
	 */
	private void typeCommentary()
	{
		this.typeDelay += Application.frameMillis;
		if (this.typeCharIndex < commentaryText.length() && this.typeDelay > 50)
		{
			final int savedScroll = bodyText.scrollY;
			if (commentaryText.charAt(this.typeCharIndex) == '\n')
			{
				this.typeDelay -= 200;
			}
			else
			{
				this.typeDelay -= 50;
			}
			bodyText.clear();
			bodyText.addText(DialogScreen.smallFont, commentaryText.substring(0, this.typeCharIndex++));
			if (this.cursorVisible)
			{
				bodyText.addText(DialogScreen.smallFont, "_");
			}
			this.cursorVisible = !this.cursorVisible;
			bodyText.layout();
			bodyText.scrollY = savedScroll;
		}
		// Auto-scrolling continues while the text overflows the view, and stops 2000 ms after
		// typing ends because typeDelay keeps growing.
		if ((this.typeDelay >= 2000 && this.typeCharIndex >= commentaryText.length()) || bodyText.content.height <= bodyText.bounds.height - bodyText.padding)
		{
			return;
		}
		bodyText.scroll(-Application.frameTime * 32);
	}

	/**
	 * Payout is prize times the first frame score times the stake multiplier, for example 500
	 * times 3 times 2 = 3000, added to the running total.
	 */
	private void showMatchResult()
	{
		topPanelText.clear();
		topPanelText.addImage(titleImage, matchIndex);
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(this.buildStatusText()).toString());
		final int rate = ProgressStore.frameScores[0];
		bodyText.clear();
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x125)).append(": £").append(totalWinnings).append("\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x126)).append(": ").append(rate).append("\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x127)).append(": £").append(prizeAmounts[matchIndex][frameIndex][shotIndex]).append("\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x131)).append(": *").append(stakeMultipliers[stakeIndex]).append("\n").toString());
		final int payout = prizeAmounts[matchIndex][frameIndex][shotIndex] * rate * stakeMultipliers[stakeIndex];
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x128)).append(": £").append(payout).append("\n\n").toString());
		totalWinnings += payout;
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x129)).append(": £").append(totalWinnings).append("\n").toString());
		refreshPanels();
		onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	/**
	 * Seconds are truncated from milliseconds left, and no stake multiplier is applied: a prize of
	 * 60 with 45 seconds left pays 2700.
	 */
	private void showTimeResult()
	{
		topPanelText.clear();
		topPanelText.addText(DialogScreen.titleFont, this.buildStatusText());
		final int seconds = GameState.timeLeft / 1000;
		bodyText.clear();
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x125)).append(": £").append(totalWinnings).append("\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x12c)).append(": ").append(seconds).append("\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x12b)).append(": £").append(prizeAmounts[matchIndex][frameIndex][shotIndex]).append("\n").toString());
		final int payout = prizeAmounts[matchIndex][frameIndex][shotIndex] * seconds;
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x12d)).append(": £").append(payout).append("\n\n").toString());
		totalWinnings += payout;
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x129)).append(": £").append(totalWinnings).append("\n").toString());
		refreshPanels();
		onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	private void showFrameEnd()
	{
		topPanelText.clear();
		topPanelText.addImage(titleImage, matchIndex);
		bodyText.clear();
		// The bonus is paid only if the user's standing qualifies. The qualifier list below is
		// shown either way, taken from the sorted first positions.
		if (canContinueFrame())
		{
			topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(StringTable.get(0x12e)).append("").toString());
			final int bonus = bonusAmounts[matchIndex][frameIndex] * stakeMultipliers[stakeIndex];
			bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x131)).append(": *").append(stakeMultipliers[stakeIndex]).append("\n").toString());
			bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x130)).append(": £").append(bonus).append("\n").toString());
			totalWinnings += bonus;
			bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x128)).append(": £").append(totalWinnings).append("\n\n").toString());
		}
		else
		{
			topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(StringTable.get(0x12f)).append("").toString());
		}
		final int count = qualifierCounts[matchIndex][frameIndex];
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x132)).append(" ").append(count).append(" ").append(StringTable.get(0x133)).append(": \n\n ").toString());
		for (int idx = 0; idx < count; ++idx)
		{
			bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append(GameData.playerNames[activeSlots[idx]]).append("\n").toString());
		}
		refreshPanels();
		onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	private void showShotSummary()
	{
		topPanelText.clear();
		topPanelText.addText(DialogScreen.titleFont, this.buildStatusText());
		bodyText.clear();
		final int challenge = playOrder[shotIndex];
		bodyText.addText(DialogScreen.titleFont, new StringBuffer().append(TournamentScreen.getChallengeName(challenge)).append("\n\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x12b)).append(": ").append(prizeAmounts[matchIndex][frameIndex][shotIndex]).append("\n\n").toString());
		// These lines only print fixed figures (2 and 10); the payout itself is computed in
		// showTimeResult.
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x13f)).append(": ").append(StringTable.get(0x140)).append(" * ").append(2).append("\n\n").toString());
		bodyText.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(0x141)).append(": -").append(10).append("").append(StringTable.get(0x142)).append("\n").toString());
		refreshPanels();
		onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	/**
	 * Scores each pair of the round and updates standings by position. The frames needed to win
	 * are best-of/2 + 1, so best of 5 needs 3 and best of 2 needs 2, which allows 1:1 draws in
	 * leagues.
	 */
	private void simulateFrame()
	{
		pairScores = new int[drawPairs.length][2];
		final int shots;
		final int half = (shots = bestOfFrames[matchIndex][frameIndex][shotIndex]) / 2 + 1;
		for (int idx = 0; idx < drawPairs.length; ++idx)
		{
			final int[] pair = drawPairs[idx];
			final int[] scores = pairScores[idx];
			if (opponentMask != null)
			{
				opponentMask[pair[0]] |= 1L << pair[1];
				opponentMask[pair[1]] |= 1L << pair[0];
			}
			// The user's own pair takes the played frame scores, oriented so that scores[0]
			// belongs to pair[0].
			if (pair[0] == currentSlot || pair[1] == currentSlot)
			{
				scores[0] = (currentSlot == pair[0] ? ProgressStore.frameScores[0] : ProgressStore.frameScores[1]);
				scores[1] = (currentSlot == pair[0] ? ProgressStore.frameScores[1] : ProgressStore.frameScores[0]);
			}
			else
			{
				final int skill1 = GameData.getStat(pair[0], 4);
				final int skill2 = GameData.getStat(pair[1], 4);
				for (int shot = 0; shot < shots; ++shot)
				{
					int wins1 = 0;
					int wins2 = 0;
					// Each simulated frame is seven random skill contests with ties going to the
					// first player; an odd count means each frame has a winner. A pair stops once
					// one side reaches the target.
					for (int roll = 0; roll < 7; ++roll)
					{
						if (GameState.random(0, skill1) >= GameState.random(0, skill2))
						{
							++wins1;
						}
						else
						{
							++wins2;
						}
					}
					if (wins1 > wins2)
					{
						++scores[0];
					}
					else if (wins2 > wins1)
					{
						++scores[1];
					}
					if (scores[0] >= half || scores[1] >= half)
					{
						break;
					}
				}
			}
			// Points are stored by standing position, so player indices are mapped to positions
			// first.
			final int slotA = this.indexOfSlot(pair[0]);
			final int slotB = this.indexOfSlot(pair[1]);
			if (isLeagueStage())
			{
				frameDelta[slotA] += scores[0] - scores[1];
				frameDelta[slotB] += scores[1] - scores[0];
				if (scores[0] > scores[1])
				{
					framePoints[slotA] += TournamentScreen.winPoints[matchIndex];
				}
				else if (scores[0] < scores[1])
				{
					framePoints[slotB] += TournamentScreen.winPoints[matchIndex];
				}
				else
				{
					framePoints[slotB] += TournamentScreen.drawPoints[matchIndex];
					framePoints[slotA] += TournamentScreen.drawPoints[matchIndex];
				}
			}
			else if (scores[0] > scores[1])
			{
				// In elimination stages the winner stores the target frame count and the loser 0,
				// and an equal score counts for the second player, so the next sort puts winners
				// first.
				framePoints[slotA] = half;
				framePoints[slotB] = 0;
			}
			else
			{
				framePoints[slotA] = 0;
				framePoints[slotB] = half;
			}
		}
	}

	private void showRankings()
	{
		bodyText.clear();
		topPanelText.clear();
		topPanelText.addImage(titleImage, matchIndex);
		topPanelText.addText(DialogScreen.titleFont, new StringBuffer().append("\n").append(StringTable.get(0x117)).append("").toString());
		topPanelText.layout();
		this.setCell(0, 0, topPanelText, -1, 0);
		// Every column uses the same line height, so rows stay aligned across the four separate
		// text buffers.
		final int lineCount = DialogScreen.bodyFont.lineHeight() - 1;
		deltaColumn.lineHeight = lineCount;
		pointsColumn.lineHeight = lineCount;
		nameColumn.lineHeight = lineCount;
		indexColumn.lineHeight = lineCount;
		TournamentScreen.indexColumn.clear();
		TournamentScreen.nameColumn.clear();
		TournamentScreen.pointsColumn.clear();
		TournamentScreen.deltaColumn.clear();
		TournamentScreen.indexColumn.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(309)).append("\n").toString());
		TournamentScreen.nameColumn.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(310)).append("\n").toString());
		TournamentScreen.deltaColumn.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(311)).append("\n").toString());
		TournamentScreen.pointsColumn.addText(DialogScreen.bodyFont, new StringBuffer().append("").append(StringTable.get(312)).append("\n").toString());
		// One row per position; this needs frameDelta, which exists only in leagues, the only
		// stages that reach this screen.
		for (int idx = 0; idx < activeSlots.length; ++idx)
		{
			final int slot = activeSlots[idx];
			TournamentScreen.pointsColumn.addText(DialogScreen.bodyFont, new StringBuffer().append(framePoints[idx]).append("\n").toString());
			TournamentScreen.deltaColumn.addText(DialogScreen.bodyFont, new StringBuffer().append((frameDelta[idx] > 0) ? "+" : "").append(frameDelta[idx]).append("\n").toString());
			TournamentScreen.nameColumn.addText(DialogScreen.smallFont, new StringBuffer().append(GameData.playerNames[slot]).append("\n").toString());
			TournamentScreen.indexColumn.addText(DialogScreen.bodyFont, new StringBuffer().append(idx + 1).append("\n").toString());
		}
		this.setCell(1, 0, TournamentScreen.rankingsTable, 1, 0);
		this.onResume();
		TournamentScreen.rankingsTable.onResume();
		GameMenu.instance.buttonMode = 0x2;
	}

	/**
	 * League users always play on through the rounds; elsewhere a nonzero match result ends the
	 * run.
	 */
	private boolean canContinue()
	{
		if (!isLeagueStage() && matchResult != 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * Before the last stage the user must be within the qualifier positions, for example position
	 * 3 passes with 4 qualifiers and position 4 does not. In the last stage only position 0
	 * passes. An absent user gets -1 and counts as passing.
	 */
	private boolean canContinueFrame()
	{
		if (isChallenge())
		{
			return true;
		}
		final int framesInMatch = this.getFramesInMatch();
		int limit = 1;
		final int slot = this.indexOfSlot(currentSlot);
		if (frameIndex < framesInMatch - 1)
		{
			limit = qualifierCounts[matchIndex][frameIndex];
		}
		if (slot < limit)
		{
			return true;
		}
		return false;
	}

	/**
	 * True for challenges, or when the user tops the standings.
	 */
	private boolean isLastFrameSlot()
	{
		if (isChallenge())
		{
			return true;
		}
		if (this.indexOfSlot(currentSlot) == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Challenges configure the game for a timed shot and switch to it. For other stages, a user
	 * without an opponent this round skips play and goes straight to simulation. Otherwise the
	 * game is set up with the stage's rules, best-of count, opponent and stake difficulty. The
	 * game reports back through endMatch.
	 */
	public final void startMatch()
	{
		if (isChallenge())
		{
			GameState.gameMode = 2;
			ProgressStore.matchPending = true;
			GameApp.game.reset();
			ProgressStore.ruleSet = TournamentScreen.matchTypes[matchIndex];
			GameState.playerIndex = currentSlot;
			GameState.matchKind = 1;
			tournamentInProgress = true;
			ProgressStore.applyRules(ProgressStore.ruleSet);
			ProgressStore.resetTable();
			ProgressStore.rackBalls();
			GameApp.switchTo(2);
			return;
		}
		int slot;
		if ((slot = this.findOpponentSlot(drawPairs)) == -1)
		{
			setState(5);
			return;
		}
		GameMenu.instance.close();
		GameApp.game.prepare();
		tournamentInProgress = true;
		GameState.gameMode = 0;
		ProgressStore.matchPending = true;
		ProgressStore.ruleSet = matchTypes[matchIndex];
		ProgressStore.setBestOf(bestOfFrames[matchIndex][frameIndex][shotIndex]);
		GameState.setOpponent(slot);
		GameApp.game.reset();
		ProgressStore.setStartingPlayer(1);
		GameState.difficulty = stakeIndex;
		GameState.setOpponent(slot);
		GameState.playerIndex = currentSlot;
		GameState.matchKind = 1;
		ProgressStore.applyRules(ProgressStore.ruleSet);
		ProgressStore.resetTable();
		ProgressStore.rackBalls();
		GameApp.switchTo(2);
	}

	/**
	 * Returns the other player in the user's pair, or -1 when the user sits out this round.
	 */
	private int findOpponentSlot(final int[][] pairs)
	{
		for (int i = 0; i < pairs.length; ++i)
		{
			final int[] pair;
			if ((pair = pairs[i])[0] == currentSlot)
			{
				return pair[1];
			}
			if (pair[1] == currentSlot)
			{
				return pair[0];
			}
		}
		return -1;
	}

	/**
	 * Reads in exactly saveState's order. isChallenge is checked only after matchIndex and
	 * frameIndex are read, so both sides agree on whether the stage arrays follow. A trailing true
	 * means a game in progress follows; false resumes at the round draw. On a read error the
	 * fields read so far keep their new values.
	 */
	public static final void loadState(final DataInputStream stream)
	{
		resetMatch();
		try
		{
			tournamentInProgress = stream.readBoolean();
			matchIndex = stream.readInt();
			frameIndex = stream.readInt();
			shotIndex = stream.readInt();
			totalWinnings = stream.readInt();
			currentSlot = stream.readInt();
			stakeIndex = stream.readInt();
			if (!isChallenge())
			{
				final int holdCount;
				activeSlots = new int[(holdCount = stream.readInt())];
				framePoints = new int[holdCount];
				for (int i = 0; i < holdCount; ++i)
				{
					activeSlots[i] = stream.readInt();
					framePoints[i] = stream.readInt();
				}
				final int maskCount;
				if ((maskCount = stream.readInt()) > 0)
				{
					opponentMask = new long[maskCount];
					for (int i = 0; i < maskCount; ++i)
					{
						opponentMask[i] = stream.readLong();
					}
				}
				else
				{
					opponentMask = null;
				}

				final int countsCount;
				if ((countsCount = stream.readInt()) > 0)
				{
					frameDelta = new int[countsCount];
					for (int i = 0; i < countsCount; ++i)
					{
						frameDelta[i] = stream.readInt();
					}
				}
				else
				{
					frameDelta = null;
				}
				final int orderCount;
				if ((orderCount = stream.readInt()) > 0)
				{
					frameOrder = new int[orderCount];
					for (int i = 0; i < orderCount; ++i)
					{
						frameOrder[i] = stream.readInt();
					}
				}
				else
				{
					frameOrder = null;
				}
				final int pairCount;
				drawPairs = new int[(pairCount = stream.readInt())][2];
				for (int i = 0; i < pairCount; ++i)
				{
					drawPairs[i][0] = stream.readInt();
					drawPairs[i][1] = stream.readInt();
				}
			}
			else
			{
				activeSlots = null;
				framePoints = null;
				frameDelta = null;
				opponentMask = null;
				drawPairs = null;
			}
			if (stream.readBoolean())
			{
				GameApp.game.load(stream);
			}
			else
			{
				state = 0x3;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Writes the progress fields, then the stage arrays for non-challenge stages (counts first,
	 * with 0 for null), then a flag and the game's own state only while the game is unfinished.
	 */
	public static final void saveState(final DataOutputStream stream)
	{
		try
		{
			stream.writeBoolean(tournamentInProgress);
			stream.writeInt(matchIndex);
			stream.writeInt(frameIndex);
			stream.writeInt(shotIndex);
			stream.writeInt(totalWinnings);
			stream.writeInt(currentSlot);
			stream.writeInt(stakeIndex);
			if (!isChallenge())
			{
				// activeSlots and framePoints are written interleaved under one count, so they
				// must have the same length.
				stream.writeInt(activeSlots.length);
				for (int i = 0; i < activeSlots.length; ++i)
				{
					stream.writeInt(activeSlots[i]);
					stream.writeInt(framePoints[i]);
				}
				if (opponentMask != null)
				{
					stream.writeInt(opponentMask.length);
					for (int i = 0; i < opponentMask.length; ++i)
					{
						stream.writeLong(opponentMask[i]);
					}
				}
				else
				{
					stream.writeInt(0);
				}
				if (frameDelta != null)
				{
					stream.writeInt(frameDelta.length);
					for (int i = 0; i < frameDelta.length; ++i)
					{
						stream.writeInt(frameDelta[i]);
					}
				}
				else
				{
					stream.writeInt(0);
				}
				if (frameOrder != null)
				{
					stream.writeInt(frameOrder.length);
					for (int i = 0; i < frameOrder.length; ++i)
					{
						stream.writeInt(frameOrder[i]);
					}
				}
				else
				{
					stream.writeInt(0);
				}
				stream.writeInt(drawPairs.length);
				for (int i = 0; i < drawPairs.length; ++i)
				{
					stream.writeInt(drawPairs[i][0]);
					stream.writeInt(drawPairs[i][1]);
				}
			}
			if (!GameState.gameFinished)
			{
				stream.writeBoolean(true);
				GameApp.game.save(stream);
			}
			else
			{
				stream.writeBoolean(false);
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
