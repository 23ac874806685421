package com.slg.j2me.lib.sys;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.InputState;
import unnamed.Layout;

// The MIDlet: a full-screen Canvas and the thread that updates and paints the current screen each frame
public abstract class Application extends MIDlet implements Runnable
{
	// Length of the last frame in 16.16 fixed-point seconds
	public static int frameTime = 0;
	public static int frameMillis = 0;
	public static GameScreen screen;
	public static Canvas canvas;
	private Thread thread;

	protected Application()
	{
		canvas = new Canvas()
		{
			protected void paint(final Graphics graphics)
			{
				Layout.graphics = graphics;
				graphics.setColor(0);
				graphics.fillRect(0, 0, getWidth(), getHeight());
				if (screen != null)
				{
					screen.onPaint(graphics);
				}
			}

			protected void keyPressed(final int keyCode)
			{
				InputState.press(keyCode);
			}
		};
		canvas.setFullScreenMode(true);
		Layout.screenWidth = canvas.getWidth();
		Layout.screenHeight = canvas.getHeight();
	}

	// Creates the screens and makes one current
	protected abstract void init();

	protected final void startApp()
	{
		if (screen == null)
		{
			init();
		}
		Display.getDisplay(this).setCurrent(canvas);
		thread = new Thread(this);
		thread.start();
	}

	protected final void pauseApp()
	{
		thread = null;
	}

	protected final void destroyApp(final boolean unconditional)
	{
		thread = null;
	}

	public final void run()
	{
		long last = System.currentTimeMillis();
		while (thread == Thread.currentThread())
		{
			final long now = System.currentTimeMillis();
			step((int) (now - last));
			last = now;
			canvas.repaint();
			canvas.serviceRepaints();
			try
			{
				Thread.sleep(30);
			}
			catch (InterruptedException exception)
			{
				return;
			}
		}
	}

	// One frame of millis: the keys pressed since the last frame, then the current screen's update
	public static final void step(final int millis)
	{
		frameMillis = millis;
		frameTime = (millis << 16) / 1000;
		InputState.update();
		screen.onUpdate();
	}
}
