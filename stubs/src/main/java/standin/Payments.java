/*
 * Stand-in services: payment. Nothing can be bought here: a payment request (TrueID payment,
 * card payment page) is sent on to the payment outcome page for failure, and the app's web view
 * reads the outcome from that address; an IVR code is answered as not paid. Entitlement checks answer from what the data file lists
 * as bought ("purchases"), which is nothing unless a test adds to it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class Payments {

	static void register(StandInServices s) {
		StandInServices.Endpoint unpaid = p -> StandInServices.Reply.redirect(
				"/payment/failure?item=" + p.getOrDefault("id", p.getOrDefault("issueId", "")));
		s.on("trueid_track_items.php", unpaid);
		s.on("android_payment.php", unpaid);
		// entitlement of a user to an issue or book: only what the data file lists as bought
		s.on("isTbPurchased.php", p -> {
			boolean paid = bought(s, p.get("user_id"), p.get("issue_id"));
			JsonObject answer = new JsonObject();
			answer.addProperty("result", paid ? "1" : "0");
			answer.addProperty("fp", "");
			answer.addProperty("pw", "");
			answer.addProperty("msg", paid ? "" : "Not purchased");
			JsonArray list = new JsonArray();
			list.add(answer);
			return list;
		});
		s.on("isTbBookPurchased.php", p -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("result", "0");
			answer.addProperty("path", "");
			for (JsonElement book : RestEndpoints.where(s.array("bookDetails"), "bookId", p.get("bk_id")))
				if (bought(s, p.get("user_id"), p.get("bk_id"))) {
					answer.addProperty("result", "1");
					answer.addProperty("path", RestEndpoints.bookFile(s, book.getAsJsonObject()));
				}
			JsonArray list = new JsonArray();
			list.add(answer);
			return list;
		});
		// IVR: a code keyed in after calling the number is never a payment made here
		s.on("ivrPurchase.php", p -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("status", "0");
			answer.addProperty("msg", "IVR code " + p.get("ivr_code") + " is not paid");
			return answer;
		});
		s.onPath("/payment/", p -> new StandInServices.Reply(200, "text/html",
				"<html><body>Payment not completed: nothing was bought.</body></html>"
						.getBytes(StandardCharsets.UTF_8)));
	}

	/** Whether the data file lists the issue or book as bought by the user. */
	private static boolean bought(StandInServices s, String userId, String id) {
		for (JsonElement e : s.array("purchases")) {
			JsonObject bought = e.getAsJsonObject();
			if (bought.get("user_id").getAsString().equals(userId) && bought.get("issue_id").getAsString().equals(id))
				return true;
		}
		return false;
	}
}
