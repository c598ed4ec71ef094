/*
 * Stand-in services: the REST endpoints of the app's ApiServices, answered from data.json and
 * the request's parameters.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class RestEndpoints {

	private static final int BOOK_PAGE = 10;

	static void register(StandInServices s) {
		s.on("getStoreId.php", p -> s.array("storeId"));
		s.on("getStores.php", p -> s.array("stores"));
		s.on("getTbLang.php", p -> s.array("languages"));
		s.on("getTbCurrencyRate.php", p -> s.array("forex"));
		s.on("getTbPopupStatus.php", p -> s.data.get("popupStatus"));
		s.on("getTBPackPrice.php", p -> s.array("packPrice"));
		s.on("getTbCategories.php", p -> where(s.array("categories"), "item_type", p.get("item_id")));
		s.on("getTbBanners.php", p -> where(s.array("banners"), "item_type", p.get("item_id")));
		s.on("getTbMagazineCategories.php", p -> where(s.array("magazineCategories"), "cid", p.get("cid")));
		s.on("getTbBookCategories.php", p -> {
			JsonArray books = where(s.array("books"), "c_id", p.get("cid"));
			int page = p.get("page") == null || p.get("page").isEmpty() ? 1 : Integer.parseInt(p.get("page"));
			JsonArray answer = new JsonArray();
			for (int i = (page - 1) * BOOK_PAGE; i < Math.min(books.size(), page * BOOK_PAGE); i++) {
				JsonObject book = books.get(i).getAsJsonObject().deepCopy();
				book.addProperty("pageNo", String.valueOf(page));
				answer.add(book);
			}
			return answer;
		});
		s.on("getTbBookDetails.php", p -> {
			JsonArray answer = new JsonArray();
			for (JsonElement e : where(s.array("bookDetails"), "bookId", p.get("bk_id"))) {
				JsonObject book = e.getAsJsonObject().deepCopy();
				book.remove("chapters");
				for (JsonElement format : book.getAsJsonArray("formats"))
					format.getAsJsonObject().addProperty("path", bookFile(s, book));
				answer.add(book);
			}
			return answer;
		});
		s.on("searchTbBook.php", p -> {
			String keyword = p.get("keyword").toLowerCase(Locale.ROOT);
			JsonArray answer = new JsonArray();
			for (JsonElement e : s.array("books")) {
				JsonObject book = e.getAsJsonObject();
				JsonObject found = new JsonObject();
				found.add("bookId", book.get("bookId"));
				found.add("bookName", book.get("bookName"));
				// a book listed under several categories is found once
				if (book.get("bookName").getAsString().toLowerCase(Locale.ROOT).contains(keyword) && !answer.contains(found))
					answer.add(found);
			}
			return answer;
		});
		s.on("getUserLib.php", p -> {
			JsonArray answer = new JsonArray();
			for (JsonElement e : s.array("libraries")) {
				JsonObject library = e.getAsJsonObject();
				for (JsonElement member : library.getAsJsonArray("members"))
					if (member.getAsString().equals(p.get("user_id"))) {
						JsonObject user = new JsonObject();
						user.add("libId", library.get("libId"));
						user.add("libName", library.get("libName"));
						user.add("libraryType", library.get("libraryType"));
						answer.add(user);
					}
			}
			return answer;
		});
		s.on("getPubMag.php", p -> publisher(s, p.get("user_id"), "magazines"));
		s.on("getPubBook.php", p -> publisher(s, p.get("user_id"), "books"));
		s.on("getLibMag.php", p -> {
			for (JsonElement e : s.array("libraries"))
				if (e.getAsJsonObject().get("libId").getAsString().equals(p.get("lib_id"))) {
					JsonObject answer = new JsonObject();
					answer.add("mid", e.getAsJsonObject().get("mid"));
					return answer;
				}
			return null;
		});
	}

	/** The magazines or books a publisher user publishes. */
	static JsonArray publisher(StandInServices s, String userId, String kind) {
		for (JsonElement e : s.array("publishers"))
			if (e.getAsJsonObject().get("user_id").getAsString().equals(userId))
				return e.getAsJsonObject().getAsJsonArray(kind);
		return new JsonArray();
	}

	/**
	 * The encrypted address of the book's file: an EPUB book's /books/<id>.epub, a PDF book's
	 * page files under /pages/<id>.
	 */
	static String bookFile(StandInServices s, JsonObject book) {
		String id = book.get("bookId").getAsString();
		boolean epub = book.getAsJsonArray("formats").get(0).getAsJsonObject().get("format_type").getAsString().equals("2");
		return Issues.encrypt(s.url() + (epub ? "/books/" + id + ".epub" : "/pages/" + id), id);
	}

	/** The entries whose field has the value. */
	static JsonArray where(JsonArray all, String field, String value) {
		JsonArray answer = new JsonArray();
		for (JsonElement e : all)
			if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equals(value))
				answer.add(e);
		return answer;
	}
}
