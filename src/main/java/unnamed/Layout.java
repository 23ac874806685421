package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Layout
{
	// The screen the design pixels are drawn for is 176 wide
	public static int screenWidth = 176;
	public static int screenHeight = 220;
	// The Graphics being painted, set by Application before each paint
	public static Graphics graphics;
	private static int[] clips = new int[32];
	private static int depth = 0;

	public static final int scale(final int px)
	{
		return px * screenWidth / 176;
	}

	public static final void pushClip(final Rect rect)
	{
		clips[depth++] = graphics.getClipX();
		clips[depth++] = graphics.getClipY();
		clips[depth++] = graphics.getClipWidth();
		clips[depth++] = graphics.getClipHeight();
		graphics.clipRect(rect.x, rect.y, rect.width, rect.height);
	}

	public static final void popClip()
	{
		depth -= 4;
		graphics.setClip(clips[depth], clips[depth + 1], clips[depth + 2], clips[depth + 3]);
	}
}
