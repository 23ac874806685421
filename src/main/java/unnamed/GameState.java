package unnamed;

import java.util.Random;

public final class GameState
{
	private static final Random generator = new Random();
	// Milliseconds left in a challenge
	public static int timeLeft = 0;
	// 0: a league match, 2: a timed challenge
	public static int gameMode = 0;
	public static int playerIndex = 0;
	public static int opponentIndex = 0;
	public static int matchKind = 0;
	public static int difficulty = 0;
	// Opponents' skill per stake, in quarters
	public static final int[] skillLevels = { 2, 3, 4 };
	// No match under way
	public static boolean gameFinished = true;

	// Both ends included
	public static final int random(final int min, final int max)
	{
		return min + generator.nextInt(max - min + 1);
	}

	public static final void setOpponent(final int slot)
	{
		opponentIndex = slot;
	}
}
