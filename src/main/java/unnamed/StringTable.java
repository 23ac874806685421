/*
 * The string resource is loaded on the first get into a table of 512 slots, each filled by the
 * line whose hexadecimal prefix names it; slots that no line names stay null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StringTable
{
	private static String[] strings;

	public static final String get(final int index)
	{
		if (strings == null)
		{
			load();
		}
		return strings[index];
	}

	// strings.txt: one string a line, after its hexadecimal index and a space
	private static void load()
	{
		// Indices run up to 0x1FF; a larger one throws, which ends loading.
		strings = new String[0x200];
		try
		{
			final InputStream stream = StringTable.class.getResourceAsStream("/strings.txt");
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = stream.read(); b != -1; b = stream.read())
			{
				bytes.write(b);
			}
			stream.close();
			final String text = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			while (start < text.length())
			{
				int end = text.indexOf('\n', start);
				if (end == -1)
				{
					end = text.length();
				}
				final int space = text.indexOf(' ', start);
				// Lines without a space are skipped; "15 Hello" puts Hello in slot 0x15.
				if (space != -1 && space < end)
				{
					strings[Integer.parseInt(text.substring(start, space), 16)] = text.substring(space + 1, end);
				}
				start = end + 1;
			}
		}
		catch (Exception exception)
		{
			// The strings read so far are kept, and since the table is already set, loading is not
			// tried again.
			exception.printStackTrace();
		}
	}
}
