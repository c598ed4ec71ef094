/*
 * Stand-in (see README) for FBReader's view: the page-turn animations.
 */
package org.geometerplus.zlibrary.core.view;

public class ZLView {
	public enum Animation {
		none, curl, slide, shift
	}
}
