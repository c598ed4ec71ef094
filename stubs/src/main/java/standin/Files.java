/*
 * Stand-in services: the files the app downloads. /images/<name> serves the pictures in
 * standin/images; /pages/<editionId>/<n>.pdf serves page n of an issue or book of the data file
 * ("issues": editionId and pages; "bookDetails": bookId and pages) as a one-page PDF, unless an
 * S3 bucket holds the edition (see S3);
 * /books/<bookId>.epub serves an EPUB book with its "chapters"; /magazine/<file> serves the live
 * feed files ("liveFeeds": categories, a category's articles, an article's details).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Files {

	static void register(StandInServices s) {
		s.onPath("/images/", p -> {
			try (InputStream in = Files.class.getResourceAsStream("images/" + p.get("path"))) {
				return in == null ? null : in.readAllBytes();
			} catch (IOException e) {
				return null;
			}
		});
		s.onPath("/magazine/", p -> s.data.getAsJsonObject("liveFeeds").get(p.get("path")));
		s.onPath("/books/", p -> {
			for (JsonElement book : RestEndpoints.where(s.array("bookDetails"), "bookId", p.get("path").replace(".epub", "")))
				if (book.getAsJsonObject().has("chapters"))
					return epub(book.getAsJsonObject());
			return null;
		});
		s.onPath("/pages/", p -> {
			String[] parts = p.get("path").split("/");
			if (parts.length == 3 && parts[1].equals("XML") && parts[2].equals("magflyxml.zip"))
				return magfly(s, parts[0]);
			return parts.length == 2 && Issues.bucket(s, parts[0]) == null ? page(s, parts[0], parts[1]) : null;
		});
	}

	/** Page file "<n>.pdf" of the edition, or null when the edition has no such page. */
	static byte[] page(StandInServices s, String editionId, String file) {
		if (!file.matches("\\d+\\.pdf"))
			return null;
		int page = Integer.parseInt(file.substring(0, file.length() - 4));
		JsonObject issue = issue(s, editionId);
		if (issue != null && page >= 1 && page <= issue.get("pages").getAsInt())
			return pdf("Edition " + editionId + " page " + page, links(issue, page), media(issue, page));
		return null;
	}

	/** The issue of the edition, or the book of that id with page files, or null. */
	private static JsonObject issue(StandInServices s, String editionId) {
		for (JsonElement e : s.array("issues"))
			if (e.getAsJsonObject().get("editionId").getAsString().equals(editionId))
				return e.getAsJsonObject();
		for (JsonElement e : RestEndpoints.where(s.array("bookDetails"), "bookId", editionId))
			if (e.getAsJsonObject().has("pages"))
				return e.getAsJsonObject();
		return null;
	}

	/** An EPUB of the book: its package document and one XHTML file a chapter, in spine order. */
	static byte[] epub(JsonObject book) {
		JsonArray chapters = book.getAsJsonArray("chapters");
		StringBuilder manifest = new StringBuilder(), spine = new StringBuilder();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("mimetype"));
			out.write("application/epub+zip".getBytes(StandardCharsets.US_ASCII));
			out.putNextEntry(new ZipEntry("META-INF/container.xml"));
			out.write(("<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
					+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
					+ "</rootfiles></container>").getBytes(StandardCharsets.UTF_8));
			for (int i = 1; i <= chapters.size(); i++) {
				manifest.append("<item id=\"c").append(i).append("\" href=\"c").append(i)
						.append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
				spine.append("<itemref idref=\"c").append(i).append("\"/>");
				out.putNextEntry(new ZipEntry("OEBPS/c" + i + ".xhtml"));
				out.write(("<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>" + chapters.get(i - 1).getAsString()
						+ "</body></html>").getBytes(StandardCharsets.UTF_8));
			}
			out.putNextEntry(new ZipEntry("OEBPS/content.opf"));
			out.write(("<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
					+ "<metadata><dc:title xmlns:dc=\"http://purl.org/dc/elements/1.1/\">" + book.get("bookName").getAsString()
					+ "</dc:title></metadata><manifest>" + manifest + "</manifest><spine>" + spine + "</spine></package>")
					.getBytes(StandardCharsets.UTF_8));
		} catch (IOException ex) {
			return null;
		}
		return zip.toByteArray();
	}

	/** The issue's entries of the kind ("links", "magfly") on the page. */
	private static List<JsonObject> onPage(JsonObject issue, String kind, int page) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (issue.has(kind))
			for (JsonElement e : issue.getAsJsonArray(kind))
				if (e.getAsJsonObject().get("page").getAsInt() == page)
					found.add(e.getAsJsonObject());
		return found;
	}

	/**
	 * The MagFly archive of the edition: magflyxml/page<n>.xml for each page, with a <link> for
	 * each of the issue's "magfly" entries of that page; null when the edition has none.
	 */
	static byte[] magfly(StandInServices s, String editionId) {
		JsonObject issue = issue(s, editionId);
		if (issue == null || !issue.has("magfly"))
			return null;
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			for (int page = 1; page <= issue.get("pages").getAsInt(); page++) {
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><links>");
				for (JsonObject link : onPage(issue, "magfly", page)) {
					xml.append("<link>");
					for (Map.Entry<String, JsonElement> field : link.entrySet())
						if (!field.getKey().equals("page"))
							xml.append('<').append(field.getKey()).append('>').append(field.getValue().getAsString())
									.append("</").append(field.getKey()).append('>');
					xml.append("</link>");
				}
				out.putNextEntry(new ZipEntry("magflyxml/page" + page + ".xml"));
				out.write(xml.append("</links>").toString().getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		} catch (IOException ex) {
			return null;
		}
		return zip.toByteArray();
	}

	/** The link annotations of the issue's page: its "links" entries of that page. */
	private static String links(JsonObject issue, int page) {
		StringBuilder annots = new StringBuilder();
		for (JsonObject link : onPage(issue, "links", page))
			annots.append(" << /Type /Annot /Subtype /Link /Rect [").append(link.get("rect").getAsString())
					.append("] /A << /S /URI /URI (").append(link.get("uri").getAsString()).append(") >> >>");
		return annots.length() == 0 ? "" : " /Annots [" + annots + " ]";
	}

	/** The media files of the issue's page, as embedded file objects: its "links" with "media". */
	private static List<String> media(JsonObject issue, int page) {
		List<String> files = new ArrayList<String>();
		for (JsonObject link : onPage(issue, "links", page))
			if (link.has("media")) {
				String media = link.get("media").getAsString();
				files.add("<< /Type /EmbeddedFile /F (" + link.get("uri").getAsString().substring(6)
						+ ") /Length " + media.length() + " >>\nstream\n" + media + "\nendstream");
			}
		return files;
	}

	/** A one-page PDF (A4 portrait) showing the text, with the given annotations and objects. */
	static byte[] pdf(String text, String annots, List<String> more) {
		String content = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj ET";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >>" + annots + " >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		List<String> all = new ArrayList<String>(Arrays.asList(objects));
		all.addAll(more);
		objects = all.toArray(new String[0]);
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets)
			pdf.append(String.format("%010d 00000 n \n", offset));
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
