/*
 * A fixed player roster where one player index selects the matching entry in the codes, names and
 * stats arrays; indexOf maps a code back to that index.
 */
package unnamed;

public final class GameData
{
	public static final String[] playerCodes = { "SELBY", "JUNHUI", "O'SULL.", "HIGGINS", "PERRY", "HENDRY", "DAVIS" };
	public static final String[] playerNames = { "M. Selby", "D. Junhui", "R. O'Sullivan", "J. Higgins", "J. Perry", "S. Hendry", "S. Davis" };
	// Per player: potting, safety, break building, positional play, skill
	private static final int[][] stats =
	{
	{ 88, 94, 90, 91, 92 }, { 87, 83, 88, 85, 86 }, { 96, 89, 97, 95, 95 }, { 90, 93, 92, 92, 93 }, { 84, 85, 83, 84, 84 }, { 89, 86, 94, 90, 91 }, { 82, 92, 84, 88, 87 } };
	// Six ranges of player indices to draw from
	public static final int[] groupStart = { 0, 0, 2, 4, 5, 6 };
	public static final int[] groupEnd = { 6, 1, 3, 4, 5, 6 };
	public static boolean freePlay = true;
	public static boolean pickingPlayer = false;

	public static final int indexOf(final String code)
	{
		for (int i = 0; i < playerCodes.length; ++i)
		{
			if (playerCodes[i].equals(code))
			{
				return i;
			}
		}
		// Matching is exact and case-sensitive, so an unknown code or null gives -1.
		return -1;
	}

	public static final int getStat(final int player, final int stat)
	{
		// The stat index runs from 0 to 4 in the order listed above; any other value throws.
		return stats[player][stat];
	}
}
