package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvarex.magztertruebook.utils.ServiceHost;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** Starts the stand-in services once for all tests and points the app's setting at them. */
public class TestServices {

	private static StandInServices services;

	public static synchronized StandInServices start() throws Exception {
		if (services == null) {
			services = StandInServices.start(0);
			System.setProperty(ServiceHost.PROPERTY, services.url());
		}
		return services;
	}

	/** Marks an issue or book as bought by the user in the stand-in services (tests only). */
	public static void markBought(String userId, String issueId) throws Exception {
		JsonObject purchase = new JsonObject();
		purchase.addProperty("user_id", userId);
		purchase.addProperty("issue_id", issueId);
		start().data.getAsJsonArray("purchases").add(purchase);
	}

	/** Adds an item, in DynamoDB's JSON, to a stand-in DynamoDB table, e.g. a purchase (tests only). */
	public static void putItem(String table, String item) throws Exception {
		StandInServices services = start();
		synchronized (services.data) {
			services.data.getAsJsonObject("dynamodb").getAsJsonArray(table).add(JsonParser.parseString(item));
		}
	}

	/** The records the app has sent to the Kinesis stream (tests only). */
	public static String records(String stream) throws Exception {
		StandInServices services = start();
		synchronized (services.data) {
			return String.valueOf(services.data.has("kinesis") ? services.data.getAsJsonObject("kinesis").get(stream) : null);
		}
	}

	/** The items of a stand-in DynamoDB table (tests only). */
	public static String table(String name) throws Exception {
		StandInServices services = start();
		synchronized (services.data) {
			return String.valueOf(services.data.getAsJsonObject("dynamodb").get(name));
		}
	}

	/** Puts the services' data back as the data file has it: what earlier tests wrote is gone. */
	static synchronized void forgetWrites() throws Exception {
		if (services == null)
			return;
		JsonObject fresh = StandInServices.dataFile();
		synchronized (services.data) {
			for (String key : new ArrayList<String>(services.data.keySet()))
				services.data.remove(key);
			for (String key : fresh.keySet())
				services.data.add(key, fresh.get(key));
		}
	}

	/** Holds the page files back from the app until the returned latch is counted down (tests only). */
	public static CountDownLatch holdPages() throws Exception {
		StandInServices services = start();
		StandInServices.Endpoint pages = services.prefixes.get("/pages/");
		CountDownLatch held = new CountDownLatch(1);
		services.onPath("/pages/", p -> {
			try {
				held.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return pages.answer(p);
		});
		return held;
	}
}
