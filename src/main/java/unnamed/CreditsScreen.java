/*
 * A one-cell screen holding a board panel whose text is centred across and down and rebuilt on
 * each entry; its update leaves for the menu on a key press.
 */
package unnamed;

import com.slg.j2me.game.GameApp;

// Shown after the league is won; continue goes back to the menu
public final class CreditsScreen extends GameScreen
{
	private final BoardPanel panel = new BoardPanel();

	public CreditsScreen()
	{
		super(1);
		configureRow(0, 1, 1, 0);
		setCell(0, 0, panel, 1, 0);
		panel.text.align = 3;
	}

	public final void onEnter()
	{
		panel.text.clear();
		panel.text.addText(DialogScreen.titleFont, new StringBuffer().append(StringTable.get(0x158)).append("\n\n").toString());
		panel.text.addText(DialogScreen.bodyFont, StringTable.get(0x159));
		onResume();
		super.onEnter();
	}

	public final void onUpdate()
	{
		// 0x8010 covers fire and the left soft key, so either one continues.
		if (InputState.isPressed(0x8010))
		{
			GameApp.returnToMenu();
		}
	}
}
