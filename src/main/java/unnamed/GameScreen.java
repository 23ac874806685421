package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Panes are laid out in rows, and each row is split into cells across the width.
 */
public class GameScreen extends Pane
{
	// Per row: -1 takes the height its panes need, a positive number a share of the rest
	private final int[] rowHeights;
	private final int[] rowGaps;
	private final Pane[][] cells;
	// Per cell: -1 takes the pane's own width, a positive number a share of the rest of the row
	private final int[][] widths;
	private final int[][] paddings;

	public GameScreen(final int rows)
	{
		rowHeights = new int[rows];
		rowGaps = new int[rows];
		// Rows have no columns until configureRow.
		cells = new Pane[rows][0];
		widths = new int[rows][0];
		paddings = new int[rows][0];
	}

	/**
	 * This drops every pane the row held before.
	 */
	public final void configureRow(final int row, final int columns, final int height, final int gap)
	{
		rowHeights[row] = height;
		rowGaps[row] = gap;
		cells[row] = new Pane[columns];
		widths[row] = new int[columns];
		paddings[row] = new int[columns];
	}

	public final void setCell(final int row, final int column, final Pane pane, final int width, final int padding)
	{
		cells[row][column] = pane;
		widths[row][column] = width;
		paddings[row][column] = padding;
	}

	public void arrange()
	{
		final int[] heights = new int[cells.length];
		// Rows that take their own height are measured first. Share rows divide what is left. With
		// a height of 300 and a fixed row of 40, shares 1 and 2 split the remaining 260 into 86
		// and 173.
		int rest = bounds.height;
		int shares = 0;
		for (int row = 0; row < cells.length; ++row)
		{
			if (rowHeights[row] < 0)
			{
				// This is a measuring pass at y 0. The row is laid out again in the loop below.
				heights[row] = arrangeRow(row, 0, -1);
				rest -= heights[row];
			}
			else
			{
				shares += rowHeights[row];
			}
		}
		int y = bounds.y;
		for (int row = 0; row < cells.length; ++row)
		{
			if (rowHeights[row] >= 0)
			{
				heights[row] = rest * rowHeights[row] / shares;
			}
			arrangeRow(row, y, heights[row]);
			y += heights[row];
		}
	}

	// Lays the row's panes out from y down by height (-1: as high as they need) and returns the height they need
	private int arrangeRow(final int row, final int y, final int height)
	{
		final Pane[] panes = cells[row];
		final int[] own = new int[panes.length];
		// free starts as the width left after the gaps between columns.
		int free = bounds.width - rowGaps[row] * (panes.length - 1);
		int shares = 0;
		for (int column = 0; column < panes.length; ++column)
		{
			// A width of 0 or below counts as the pane's own width, not a share.
			if (widths[row][column] > 0)
			{
				shares += widths[row][column];
			}
			else if (panes[column] != null)
			{
				final Pane pane = panes[column];
				// To measure, the pane gets the full row width inside its padding.
				pane.bounds.width = (short) (bounds.width - 2 * paddings[row][column]);
				pane.arrange();
				// A TextBuffer reports its text width plus its own padding. The cell padding is
				// added on both sides.
				own[column] = (pane instanceof TextBuffer ? ((TextBuffer) pane).content.width + 2 * ((TextBuffer) pane).padding : pane.bounds.width) + 2 * paddings[row][column];
				free -= own[column];
			}
		}
		// Cells that all keep their own width stand in the middle of the row
		int x = bounds.x + (shares == 0 ? free / 2 : 0);
		int need = 0;
		for (int column = 0; column < panes.length; ++column)
		{
			// With free 100 and shares 1 and 3, the cells get 25 and 75.
			final int width = widths[row][column] > 0 ? free * widths[row][column] / shares : own[column];
			final Pane pane = panes[column];
			if (pane != null)
			{
				final int padding = paddings[row][column];
				pane.bounds.x = (short) (x + padding);
				pane.bounds.y = (short) (y + padding);
				pane.bounds.width = (short) (width - 2 * padding);
				// A height of -1 leaves the pane's height as arranged.
				if (height >= 0)
				{
					pane.bounds.height = (short) (height - 2 * padding);
				}
				pane.arrange();
				need = Math.max(need, pane.bounds.height + 2 * padding);
			}
			// An empty cell still takes its width and gap.
			x += width + rowGaps[row];
		}
		return need;
	}

	public void paint(final Graphics graphics)
	{
		onPaint(graphics);
	}

	public void onPaint(final Graphics graphics)
	{
		for (int row = 0; row < cells.length; ++row)
		{
			for (int column = 0; column < cells[row].length; ++column)
			{
				final Pane pane = cells[row][column];
				if (pane != null)
				{
					// The offset is undone after painting, so every pane starts from the same
					// origin.
					graphics.translate(pane.offsetX, pane.offsetY);
					pane.paint(graphics);
					graphics.translate(-pane.offsetX, -pane.offsetY);
				}
			}
		}
	}

	// Lays the cells out again after their content changed
	public void onResume()
	{
		arrange();
	}

	public void onEnter()
	{
		notifyCells(0);
	}

	public void onExit()
	{
		notifyCells(1);
	}

	public void onUpdate()
	{
		notifyCells(2);
	}

	// Passes entering (0), leaving (1) or a frame's update (2) on to the screens in the cells
	private void notifyCells(final int event)
	{
		for (int row = 0; row < cells.length; ++row)
		{
			for (int column = 0; column < cells[row].length; ++column)
			{
				// Only panes that are GameScreens receive these events.
				if (cells[row][column] instanceof GameScreen)
				{
					final GameScreen screen = (GameScreen) cells[row][column];
					if (event == 0)
					{
						screen.onEnter();
					}
					else if (event == 1)
					{
						screen.onExit();
					}
					else
					{
						screen.onUpdate();
					}
				}
			}
		}
	}
}
