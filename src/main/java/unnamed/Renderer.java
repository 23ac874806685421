package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Renderer
{
	// Style 0: the baize behind a screen, style 1: a board panel
	private static final int[] colours = { 0x0b5a2a, 0x06361a };

	public static final void fillBackground(final Graphics graphics, final int style, final int x, final int y, final int width, final int height)
	{
		graphics.setColor(colours[style]);
		graphics.fillRect(x, y, width, height);
	}
}
