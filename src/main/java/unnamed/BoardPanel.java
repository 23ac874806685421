/*
 * A padded text box drawn inside its bounds less a scaled margin; layout must run before paint,
 * because paint uses the inset text bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoardPanel extends Pane
{
	public final TextBuffer text = new TextBuffer();
	/**
	 * Four design pixels scaled to the screen width, so 8 on a 352-wide screen.
	 */
	private final int margin = Layout.scale(4);

	public BoardPanel()
	{
		text.padding = Layout.scale(4);
	}

	public final void layout()
	{
		text.bounds.x = (short) (bounds.x + margin);
		text.bounds.y = (short) (bounds.y + margin);
		text.bounds.width = (short) (bounds.width - 2 * margin);
		text.bounds.height = (short) (bounds.height - 2 * margin);
		text.layout();
	}

	public final void arrange()
	{
		layout();
	}

	public final void paint(final Graphics graphics)
	{
		Renderer.fillBackground(graphics, 1, text.bounds.x, text.bounds.y, text.bounds.width, text.bounds.height);
		text.paint(graphics);
	}
}
