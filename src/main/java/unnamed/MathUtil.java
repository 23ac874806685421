/*
 * Small integer helpers, including 16.16 fixed-point multiplication.
 */
package unnamed;

public final class MathUtil
{
	public static final int max(final int a, final int b)
	{
		return a > b ? a : b;
	}

	// Product of two 16.16 fixed-point numbers
	public static final int mulFixed(final int a, final int b)
	{
		// The long product keeps the high bits: 2.0 times 1.5 is 0x20000 times 0x18000, shifted
		// back to 0x30000, or 3.0.
		return (int) ((long) a * b >> 16);
	}
}
