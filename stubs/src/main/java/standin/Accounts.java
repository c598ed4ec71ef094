/*
 * Stand-in services: accounts. tbUserAuth signs in the user of the e-mail address the sign-in
 * (TrueID or Facebook) gives, registering an address it does not know; an account the data file
 * marks "closed" is refused (userId -1). changePwd changes a user's password when the current one
 * is given; no coupon is valid (TbCoupons). A user's bought books (getTbPurBook: the books of
 * "purchases") and favourite books (getTbFavBook, addTbFavBook, delTbFavBook: "bookFavourites",
 * kept) come from the data file.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Accounts {

	static void register(StandInServices s) {
		s.on("tbUserAuth.php", p -> {
			JsonObject user = user(s, "email", p.get("email"));
			if (user == null) {
				user = new JsonObject();
				user.addProperty("email", p.get("email"));
				user.addProperty("user_id", String.valueOf(100 + s.array("users").size()));
				user.add("uuid", user.get("user_id"));
				s.array("users").add(user);
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("userId", user.has("closed") ? "-1" : user.get("user_id").getAsString());
			answer.addProperty("uuid", user.has("closed") ? "" : user.get("uuid").getAsString());
			return answer;
		});
		s.on("changePwd.php", p -> {
			JsonObject user = user(s, "user_id", p.get("user_id"));
			boolean right = user != null && user.has("password")
					&& user.get("password").getAsString().equals(p.get("curpass"));
			if (right)
				user.addProperty("password", p.get("newpass"));
			JsonObject answer = new JsonObject();
			answer.addProperty("response", right ? "1" : "-1");
			return answer;
		});
		// no coupon is on offer here: every code is refused
		s.on("TbCoupons.php", p -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("status", "0");
			answer.addProperty("title", "");
			answer.addProperty("msg", "Coupon " + p.get("coupons") + " is not valid");
			return answer;
		});
		s.on("getTbPurBook.php", p -> books(s, "purchases", "issue_id", p.get("user_id")));
		s.on("getTbFavBook.php", p -> books(s, "bookFavourites", "book_id", p.get("user_id")));
		s.on("addTbFavBook.php", p -> {
			JsonObject favourite = new JsonObject();
			favourite.addProperty("user_id", p.get("user_id"));
			favourite.addProperty("book_id", p.get("book_id"));
			s.array("bookFavourites").add(favourite);
			return new JsonObject();
		});
		s.on("delTbFavBook.php", p -> {
			for (JsonElement e : RestEndpoints.where(s.array("bookFavourites"), "user_id", p.get("user_id")))
				if (e.getAsJsonObject().get("book_id").getAsString().equals(p.get("book_id")))
					s.array("bookFavourites").remove(e);
			return new JsonObject();
		});
	}

	private static synchronized JsonObject user(StandInServices s, String field, String value) {
		JsonArray users = RestEndpoints.where(s.array("users"), field, value);
		return users.size() == 0 ? null : users.get(0).getAsJsonObject();
	}

	/** The books of the user's entries in the list, whose field holds the book id. */
	private static JsonArray books(StandInServices s, String list, String field, String userId) {
		JsonArray answer = new JsonArray();
		for (JsonElement e : RestEndpoints.where(s.array(list), "user_id", userId))
			answer.addAll(RestEndpoints.where(s.array("books"), "bookId", e.getAsJsonObject().get(field).getAsString()));
		return answer;
	}
}
