/*
 * Collects SAX events into XmlValuesModel objects. startElement opens a new model for each link
 * element and clears the text buffer, characters gathers the element text, and endElement copies
 * the trimmed text into the matching field of the open model. The public list grows in document
 * order while parsing runs.
 */
package com.artifex.mupdf;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a MagFly page XML: each <link> element, with the child elements linkx1, linky1, width,
 * height, pdfWidth, pdfHeight, type, uploadedFile and address, becomes one XmlValuesModel.
 */
public class XMLParser extends DefaultHandler {

	public List<XmlValuesModel> list = new ArrayList<XmlValuesModel>();
	private XmlValuesModel current;
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// After this reset the buffer holds only the text since the latest start tag.
		text.setLength(0);
		if ("link".equals(name(localName, qName))) {
			current = new XmlValuesModel();
			// The model is added at once, so a link with no child elements still gives a model
			// with every field empty.
			list.add(current);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so each chunk is appended to the
		// buffer.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Elements outside a link are ignored, including any that come after its closing tag.
		if (current == null)
			return;
		String value = text.toString().trim();
		switch (name(localName, qName)) {
		case "linkx1": current.linkx1 = value; break;
		case "linky1": current.linky1 = value; break;
		case "width": current.width = value; break;
		case "height": current.height = value; break;
		case "pdfWidth": current.pdfWidth = value; break;
		case "pdfHeight": current.pdfHeight = value; break;
		case "type": current.type = value; break;
		case "uploadedFile": current.uploadedFile = value; break;
		case "address": current.address = value; break;
		case "link": current = null; break;
		}
	}

	private static String name(String localName, String qName) {
		// A parser that is not namespace-aware leaves localName empty, so the qualified name is
		// used then.
		return localName == null || localName.isEmpty() ? qName : localName;
	}
}
