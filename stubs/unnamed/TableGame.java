/*
 * Stand-in for the snooker table game (physics, cue, opponent AI), which this project does not hold.
 * A match: the user gives each frame with the keys (left: the user's, right: the opponent's) until one
 * side has more than half of the best-of or all are played. A challenge: select completes it before
 * its clock runs out.
 */
package unnamed;

import com.slg.j2me.game.GameApp;
import com.slg.j2me.lib.sys.Application;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TableGame extends GameScreen
{
	private final BoardPanel panel = new BoardPanel();

	public TableGame()
	{
		super(1);
		configureRow(0, 1, 1, 0);
		setCell(0, 0, panel, 1, 0);
		panel.text.align = 3;
	}

	// A league match has no clock
	public final void prepare()
	{
		GameState.timeLeft = 0;
	}

	public final void reset()
	{
		GameState.gameFinished = false;
		if (GameState.gameMode == 2)
		{
			GameState.timeLeft = TournamentScreen.getCurrentTimeLimit();
		}
	}

	public final void save(final DataOutputStream stream) throws IOException
	{
		stream.writeInt(ProgressStore.frameScores[0]);
		stream.writeInt(ProgressStore.frameScores[1]);
		stream.writeInt(ProgressStore.bestOf);
		stream.writeInt(GameState.timeLeft);
	}

	public final void load(final DataInputStream stream) throws IOException
	{
		ProgressStore.frameScores[0] = stream.readInt();
		ProgressStore.frameScores[1] = stream.readInt();
		ProgressStore.bestOf = stream.readInt();
		GameState.timeLeft = stream.readInt();
	}

	public final void onEnter()
	{
		show();
		super.onEnter();
	}

	public final void onUpdate()
	{
		final int[] frames = ProgressStore.frameScores;
		if (GameState.gameMode == 2)
		{
			GameState.timeLeft -= Application.frameMillis;
			if (InputState.isPressed(0x8010))
			{
				finish(0);
			}
			else if (GameState.timeLeft <= 0)
			{
				GameState.timeLeft = 0;
				finish(1);
			}
			else
			{
				show();
			}
			return;
		}
		final int winner = InputState.isPressed(0x4) ? 0 : InputState.isPressed(0x8) ? 1 : -1;
		if (winner == -1)
		{
			return;
		}
		++frames[winner];
		ProgressStore.breaker ^= 1;
		if (frames[winner] * 2 > ProgressStore.bestOf || frames[0] + frames[1] == ProgressStore.bestOf)
		{
			finish(frames[0] > frames[1] ? 0 : 1);
			return;
		}
		show();
	}

	// result: 0 if the user won
	private void finish(final int result)
	{
		GameState.gameFinished = true;
		ProgressStore.matchPending = false;
		TournamentScreen.endMatch(result);
		GameApp.returnToMenu();
	}

	private void show()
	{
		final TextBuffer text = panel.text;
		text.clear();
		if (GameState.gameMode == 2)
		{
			final int seconds = (GameState.timeLeft + 999) / 1000;
			text.addText(DialogScreen.titleFont, new StringBuffer().append(TournamentScreen.getCurrentChallengeName()).append("\n").toString());
			text.addText(DialogScreen.bodyFont, new StringBuffer().append(TournamentScreen.getCurrentChallengeGoal()).append("\n\n").toString());
			text.addText(DialogScreen.titleFont, new StringBuffer().append(seconds / 60).append(seconds % 60 < 10 ? ":0" : ":").append(seconds % 60).append("\n\n").toString());
			text.addText(DialogScreen.smallFont, "SELECT: CHALLENGE DONE");
		}
		else
		{
			text.addText(DialogScreen.titleFont, new StringBuffer().append(GameData.playerNames[GameState.playerIndex]).append(" ").append(ProgressStore.frameScores[0]).append("\n").append(StringTable.get(0x123)).append("\n").append(GameData.playerNames[GameState.opponentIndex]).append(" ").append(ProgressStore.frameScores[1]).append("\n\n").toString());
			text.addText(DialogScreen.bodyFont, new StringBuffer().append("BEST OF ").append(ProgressStore.bestOf).append("\n").append(ProgressStore.breaker == 0 ? "YOU BREAK" : "OPPONENT BREAKS").append("\n\n").toString());
			text.addText(DialogScreen.smallFont, "LEFT: FRAME TO YOU\nRIGHT: FRAME TO OPPONENT");
		}
		onResume();
	}
}
