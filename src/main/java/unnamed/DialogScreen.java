package unnamed;

import com.slg.j2me.lib.sys.Application;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The menu dialog: shows one page or screen inside it, with the soft key labels under it
public final class DialogScreen extends GameScreen
{
	public static final GameFont titleFont = new GameFont(Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final GameFont bodyFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final GameFont smallFont = new GameFont(Font.STYLE_PLAIN, Font.SIZE_SMALL);
	// Panes sliding in: where from, after how long, for how long, and the time gone
	private static final Pane[] sliding = new Pane[4];
	private static final int[] slideAnchor = new int[4];
	private static final int[] slideDelay = new int[4];
	private static final int[] slideLength = new int[4];
	private static final int[] slideTime = new int[4];
	// Bit 1: a back label on the right soft key, bit 2: a continue label on the left
	public int buttonMode = 0;
	// The screen shown before, kept by showScreen to return to
	public GameScreen previous;
	private GameScreen content;

	public DialogScreen()
	{
		super(1);
		configureRow(0, 1, 1, 0);
	}

	// Slides the pane in from the side of the anchor (Graphics.TOP, LEFT) after delay ms, for duration ms
	public static final void animateIn(final Pane pane, final int anchor, final int delay, final int duration)
	{
		int slot = 0;
		while (slot < sliding.length - 1 && sliding[slot] != null && sliding[slot] != pane)
		{
			++slot;
		}
		sliding[slot] = pane;
		slideAnchor[slot] = anchor;
		slideDelay[slot] = delay;
		slideLength[slot] = duration;
		slideTime[slot] = 0;
		slide(slot);
	}

	private static void slide(final int slot)
	{
		final Pane pane = sliding[slot];
		final int left = Math.min(slideDelay[slot] + slideLength[slot] - slideTime[slot], slideLength[slot]);
		if (left <= 0)
		{
			pane.offsetX = 0;
			pane.offsetY = 0;
			sliding[slot] = null;
			return;
		}
		pane.offsetX = (slideAnchor[slot] & Graphics.LEFT) != 0 ? -(pane.bounds.x + pane.bounds.width) * left / slideLength[slot] : 0;
		pane.offsetY = (slideAnchor[slot] & Graphics.TOP) != 0 ? -(pane.bounds.y + pane.bounds.height) * left / slideLength[slot] : 0;
	}

	// keep: remember the shown screen, so that the new one can return to it
	public final void showScreen(final GameScreen screen, final boolean keep)
	{
		final boolean shown = Application.screen == this;
		previous = keep ? content : null;
		if (shown && content != null)
		{
			content.onExit();
		}
		content = screen;
		setCell(0, 0, screen, 1, 0);
		onResume();
		if (shown)
		{
			screen.onEnter();
		}
	}

	// Ends the shown screen
	public final void close()
	{
		content.onExit();
	}

	public final void onUpdate()
	{
		super.onUpdate();
		for (int slot = 0; slot < sliding.length; ++slot)
		{
			if (sliding[slot] != null)
			{
				slideTime[slot] += Application.frameMillis;
				slide(slot);
			}
		}
	}

	public final void onPaint(final Graphics graphics)
	{
		Renderer.fillBackground(graphics, 0, 0, 0, Layout.screenWidth, Layout.screenHeight);
		super.onPaint(graphics);
		graphics.setColor(0xffffff);
		graphics.setFont(bodyFont.font);
		if ((buttonMode & 2) != 0)
		{
			graphics.drawString(StringTable.get(0x154), 2, Layout.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
		}
		if ((buttonMode & 1) != 0)
		{
			graphics.drawString(StringTable.get(0x153), Layout.screenWidth - 2, Layout.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
}
