/*
 * Stand-in services: payment. Nothing can be bought here: a payment request (TrueID payment,
 * card payment page) is sent on to the payment outcome page for failure, and the app's web view
 * reads the outcome from that address.
 */
package standin;

import java.nio.charset.StandardCharsets;

class Payments {

	static void register(StandInServices s) {
		StandInServices.Endpoint unpaid = p -> StandInServices.Reply.redirect(
				"/payment/failure?item=" + p.getOrDefault("id", p.getOrDefault("issueId", "")));
		s.on("trueid_track_items.php", unpaid);
		s.on("android_payment.php", unpaid);
		s.onPath("/payment/", p -> new StandInServices.Reply(200, "text/html",
				"<html><body>Payment not completed: nothing was bought.</body></html>"
						.getBytes(StandardCharsets.UTF_8)));
	}
}
