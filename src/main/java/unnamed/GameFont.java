/*
 * Wraps a proportional device font of a given style and size, with its line height.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class GameFont
{
	public final Font font;

	public GameFont(final int style, final int size)
	{
		font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
	}

	public final int lineHeight()
	{
		return font.getHeight();
	}
}
