package unnamed;

// A box of text that grows to hold it
public final class Slider extends TextBuffer
{
	public Slider(final int align, final GameFont font, final String text)
	{
		this.align = align;
		addText(font, text);
	}

	public final void arrange()
	{
		layout();
		bounds.height = (short) Math.max(bounds.height, content.height + 2 * padding);
	}
}
