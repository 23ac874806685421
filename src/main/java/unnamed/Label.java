/*
 * A single line of white text in one font, sized to that text when built and drawn from its
 * top-left corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Label extends Pane
{
	private final GameFont font;
	private final String text;

	public Label(final GameFont font, final String text)
	{
		this.font = font;
		this.text = text;
		// Width and height are set here, so they hold from construction on.
		arrange();
	}

	// Sized to its text
	public final void arrange()
	{
		bounds.width = (short) font.font.stringWidth(text);
		bounds.height = (short) font.lineHeight();
	}

	public final void paint(final Graphics graphics)
	{
		graphics.setColor(0xffffff);
		graphics.setFont(font.font);
		graphics.drawString(text, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
	}
}
