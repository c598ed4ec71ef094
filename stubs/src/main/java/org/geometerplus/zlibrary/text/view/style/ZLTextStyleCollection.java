/*
 * Stand-in (see README) for FBReader's text styles: the base style's font size.
 */
package org.geometerplus.zlibrary.text.view.style;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public class ZLTextStyleCollection {

	private static final ZLTextStyleCollection INSTANCE = new ZLTextStyleCollection();
	private final BaseStyle baseStyle = new BaseStyle();

	public static ZLTextStyleCollection Instance() {
		return INSTANCE;
	}

	public BaseStyle getBaseStyle() {
		return baseStyle;
	}

	public static class BaseStyle {
		public final ZLIntegerRangeOption FontSizeOption = new ZLIntegerRangeOption(5, 72, 18);
	}
}
