/*
 * Keeps each table sorted from best down: qualifies compares against the fifth score, insert
 * shifts lower entries down one and drops the last, and save and load stream all ten entries in
 * the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// Two tables of the five best winnings: 0 the league, 1 the challenges
public final class HighScores
{
	private final int[][] scores = new int[2][5];
	private final String[][] names = { { "", "", "", "", "" }, { "", "", "", "", "" } };

	public final boolean qualifies(final int table, final int score)
	{
		return score > scores[table][4];
	}

	// 0-based
	public final int rankOf(final int table, final int score)
	{
		int rank = 0;
		// Using >= places a new score below equal ones: with 90, 80, 80, 0, 0, a score of 80 gets
		// rank 3.
		while (rank < 5 && scores[table][rank] >= score)
		{
			++rank;
		}
		return rank;
	}

	public final void insert(final int table, final int score, final String name)
	{
		final int rank = rankOf(table, score);
		for (int i = 4; i > rank; --i)
		{
			scores[table][i] = scores[table][i - 1];
			names[table][i] = names[table][i - 1];
		}
		// The rank is 5 when the score beats none, so nothing is written.
		if (rank < 5)
		{
			scores[table][rank] = score;
			names[table][rank] = name;
		}
	}

	public final void save(final DataOutputStream stream) throws IOException
	{
		for (int i = 0; i < 10; ++i)
		{
			stream.writeInt(scores[i / 5][i % 5]);
			stream.writeUTF(names[i / 5][i % 5]);
		}
	}

	public final void load(final DataInputStream stream) throws IOException
	{
		for (int i = 0; i < 10; ++i)
		{
			scores[i / 5][i % 5] = stream.readInt();
			names[i / 5][i % 5] = stream.readUTF();
		}
	}
}
