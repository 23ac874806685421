package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBuffer extends Pane
{
	// Bit 1 centres across, bit 2 centres down, 0x200 aligns right, 0x100 fits the height to the content
	public int align = 0;
	// When set, every line advances by it
	public int lineHeight = 0;
	public int padding = 0;
	// Scroll position in 16.16 fixed point
	public int scrollY = 0;
	// Size of the laid-out text
	public Rect content = new Rect();
	// Pairs: a GameFont and its String, or an ImageLoader and its frame
	private final Vector items = new Vector();
	private int[] lineWidths = new int[16];
	private int lineCount;
	private int lineX;
	private int lineY;
	private int lineTall;

	public final void clear()
	{
		items.removeAllElements();
		scrollY = 0;
	}

	public final void addText(final GameFont font, final String text)
	{
		items.addElement(font);
		items.addElement(text);
	}

	public final void addImage(final ImageLoader image, final int frame)
	{
		items.addElement(image);
		items.addElement(new Integer(frame));
	}

	public final void layout()
	{
		flow(null);
		if ((align & 0x100) != 0)
		{
			bounds.height = (short) (content.height + 2 * padding);
		}
	}

	public void arrange()
	{
		layout();
	}

	// Moves the text by delta (16.16 pixels), no further than its ends
	public final void scroll(final int delta)
	{
		scrollY = Math.max(Math.min(scrollY + delta, 0), Math.min(bounds.height - 2 * padding - content.height, 0) << 16);
	}

	public void paint(final Graphics graphics)
	{
		Layout.pushClip(bounds);
		graphics.setColor(0xffffff);
		flow(graphics);
		Layout.popClip();
	}

	// Breaks the items into lines as wide as the buffer, and draws them when given a Graphics
	private void flow(final Graphics graphics)
	{
		final int width = bounds.width - 2 * padding;
		final int room = bounds.height - 2 * padding;
		final int top = bounds.y + padding + ((align & 2) != 0 && content.height < room ? (room - content.height) / 2 : scrollY >> 16);
		lineCount = 0;
		lineX = 0;
		lineY = 0;
		lineTall = 0;
		content.width = 0;
		for (int i = 0; i < items.size(); i += 2)
		{
			final Object source = items.elementAt(i);
			if (source instanceof ImageLoader)
			{
				final ImageLoader image = (ImageLoader) source;
				final int side = image.image.getHeight();
				if (lineX > 0 && lineX + side > width)
				{
					endLine();
				}
				if (graphics != null)
				{
					graphics.drawRegion(image.image, ((Integer) items.elementAt(i + 1)).intValue() * side, 0, side, side, 0, lineLeft(width) + lineX, top + lineY, Graphics.TOP | Graphics.LEFT);
				}
				lineX += side;
				lineTall = Math.max(lineTall, side);
				continue;
			}
			final Font font = ((GameFont) source).font;
			final String text = (String) items.elementAt(i + 1);
			int start = 0;
			while (start < text.length())
			{
				lineTall = Math.max(lineTall, font.getHeight());
				if (text.charAt(start) == '\n')
				{
					endLine();
					++start;
					continue;
				}
				// A word and the space after it
				int end = start;
				while (end < text.length() && text.charAt(end) != '\n')
				{
					if (text.charAt(end++) == ' ')
					{
						break;
					}
				}
				final String word = text.substring(start, end);
				final int wordWidth = font.stringWidth(word);
				if (lineX > 0 && lineX + wordWidth > width)
				{
					endLine();
					lineTall = font.getHeight();
				}
				if (graphics != null)
				{
					graphics.setFont(font);
					graphics.drawString(word, lineLeft(width) + lineX, top + lineY, Graphics.TOP | Graphics.LEFT);
				}
				lineX += wordWidth;
				start = end;
			}
		}
		if (lineX > 0)
		{
			endLine();
		}
		content.height = (short) lineY;
	}

	private void endLine()
	{
		if (lineCount == lineWidths.length)
		{
			final int[] widths = new int[lineCount * 2];
			System.arraycopy(lineWidths, 0, widths, 0, lineCount);
			lineWidths = widths;
		}
		lineWidths[lineCount++] = lineX;
		content.width = (short) Math.max(content.width, lineX);
		lineY += lineHeight > 0 ? lineHeight : lineTall;
		lineX = 0;
		lineTall = 0;
	}

	// Where the current line starts, by its width at the last layout
	private int lineLeft(final int width)
	{
		final int free = width - lineWidths[Math.min(lineCount, lineWidths.length - 1)];
		return bounds.x + padding + ((align & 1) != 0 ? free / 2 : (align & 0x200) != 0 ? free : 0);
	}
}
