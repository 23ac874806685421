package unnamed;

import com.slg.j2me.lib.sys.Application;

import javax.microedition.lcdui.Canvas;

public final class InputState
{
	// Bits: up 0x1, down 0x2, left 0x4, right 0x8, fire 0x10, left soft key 0x8000, right soft key 0x10000
	private static int pending = 0;
	private static int pressed = 0;

	// A key press from the canvas, kept for the next frame
	public static final synchronized void press(final int keyCode)
	{
		if (keyCode == -6)
		{
			pending |= 0x8000;
			return;
		}
		if (keyCode == -7)
		{
			pending |= 0x10000;
			return;
		}
		int action = 0;
		try
		{
			action = Application.canvas.getGameAction(keyCode);
		}
		catch (IllegalArgumentException exception)
		{
			return;
		}
		switch (action)
		{
			case Canvas.UP:
				pending |= 0x1;
				break;
			case Canvas.DOWN:
				pending |= 0x2;
				break;
			case Canvas.LEFT:
				pending |= 0x4;
				break;
			case Canvas.RIGHT:
				pending |= 0x8;
				break;
			case Canvas.FIRE:
				pending |= 0x10;
				break;
		}
	}

	// Start of a frame: the keys pressed since the last one
	public static final synchronized void update()
	{
		pressed = pending;
		pending = 0;
	}

	// True once for each press of a key in the mask
	public static final synchronized boolean isPressed(final int mask)
	{
		final boolean result = (pressed & mask) != 0;
		pressed &= ~mask;
		return result;
	}
}
