/*
 * Stand-in (see README) for the FBReader engine, which is not rebuilt: it holds the text of the
 * open book, the colour profile and the view widget that shows the text (a TextView laid out
 * again on reset and repaint with the current font size and colours).
 */
package org.geometerplus.fbreader.fbreader;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public class FBReaderApp {

	private static FBReaderApp instance;

	private final ViewWidget widget = new ViewWidget();
	private String colorProfileName = "defaultLight";
	private String text = "";

	public FBReaderApp() {
		instance = this;
	}

	public static FBReaderApp Instance() {
		return instance;
	}

	/** Opens the text of a book and shows it in the given view. */
	public void openText(String text, TextView view) {
		this.text = text;
		widget.view = view;
		widget.repaint();
	}

	public String getColorProfileName() {
		return colorProfileName;
	}

	public void setColorProfileName(String name) {
		colorProfileName = name;
	}

	public void clearTextCaches() {
	}

	public ViewWidget getViewWidget() {
		return widget;
	}

	public class ViewWidget {
		TextView view;

		public void reset() {
			if (view != null)
				view.setText(text);
		}

		public void repaint() {
			if (view == null)
				return;
			view.setText(text);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption.getValue());
			boolean dark = "defaultDark".equals(colorProfileName);
			boolean sepia = "defaultSepia".equals(colorProfileName);
			view.setBackgroundColor(dark ? Color.BLACK : sepia ? Color.rgb(244, 236, 216) : Color.WHITE);
			view.setTextColor(dark ? Color.LTGRAY : Color.BLACK);
		}
	}
}
