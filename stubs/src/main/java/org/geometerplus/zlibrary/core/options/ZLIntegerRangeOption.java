/*
 * Stand-in (see README) for an FBReader integer option kept within its range.
 */
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerRangeOption {

	public final int MinValue;
	public final int MaxValue;
	private int value;

	public ZLIntegerRangeOption(int minValue, int maxValue, int defaultValue) {
		MinValue = minValue;
		MaxValue = maxValue;
		value = defaultValue;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = Math.max(MinValue, Math.min(MaxValue, value));
	}
}
