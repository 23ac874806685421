/*
 * Stand-in for the snooker table game's match state, which this project does not hold:
 * the frames, the best-of and who breaks, that the stand-in table (TableGame) plays on.
 */
package unnamed;

public final class ProgressStore
{
	// Frames won: index 0 the user's, 1 the opponent's
	public static int[] frameScores = new int[2];
	public static boolean matchPending = false;
	public static int ruleSet = 0;
	public static int bestOf = 1;
	public static int startingPlayer = 0;
	// Who breaks in the frame being played: 0 the user, 1 the opponent
	public static int breaker = 0;

	public static final void applyRules(final int rules)
	{
		ruleSet = rules;
	}

	public static final void resetTable()
	{
		frameScores = new int[2];
	}

	public static final void rackBalls()
	{
		breaker = startingPlayer;
	}

	public static final void setBestOf(final int frames)
	{
		bestOf = frames;
	}

	public static final void setStartingPlayer(final int player)
	{
		startingPlayer = player;
	}
}
