package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Pane
{
	public Rect bounds = new Rect();
	// Offset while the pane slides in (DialogScreen.animateIn)
	public int offsetX = 0;
	public int offsetY = 0;

	public abstract void arrange();

	public abstract void paint(Graphics graphics);
}
