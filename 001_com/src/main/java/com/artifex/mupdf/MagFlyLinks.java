package com.artifex.mupdf;

import android.graphics.RectF;

/**
 * A MagFly link of a page: its rectangle in page coordinates and the values read from the page's
 * MagFly XML.
 */
public class MagFlyLinks extends RectF {

	private final XmlValuesModel xmlValues;

	public MagFlyLinks(float left, float top, float right, float bottom, XmlValuesModel xmlValues) {
		super(left, top, right, bottom);
		this.xmlValues = xmlValues;
	}

	public XmlValuesModel getxmlValues() {
		return xmlValues;
	}
}
