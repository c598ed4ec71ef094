/*
 * Stand-in services: a magazine's metadata, issues and advertisement pages, from the data file.
 * The address of an issue's page files is sent encrypted with the edition id, as the app
 * decrypts it (jncrypt.Security).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class Issues {

	private static final int ISSUE_PAGE = 2;

	static void register(StandInServices s) {
		s.on("tBMagmeta.php", p -> RestEndpoints.where(s.array("magazineMeta"), "mid", p.get("mid")));
		s.on("getSubscriptionPrice.php",
				p -> RestEndpoints.where(s.array("subscriptionPrices"), "mid", p.get("mid")).get(0));
		s.on("getNetworkAdstrack.php", p -> RestEndpoints.where(s.array("ads"), "mid", p.get("magazineId")));
		StandInServices.Endpoint issues = p -> version(s, p.get("mag_id"), false, p.get("frst_dt"));
		s.on("getTbIssues_test.php", issues);
		s.on("getTbIssues.php", issues);
		s.on("getTbSplIssues.php", p -> {
			JsonArray versions = new JsonArray();
			versions.add(version(s, p.get("mag_id"), true, ""));
			return versions;
		});
	}

	/**
	 * A page of the magazine's regular or special issues, newest first, published before the
	 * given date when there is one, as one version of its issue list.
	 */
	private static JsonObject version(StandInServices s, String mid, boolean special, String before) {
		JsonObject version = new JsonObject();
		version.addProperty("mag_iss_ver", "1");
		JsonArray editions = new JsonArray();
		for (JsonElement e : RestEndpoints.where(s.array("issues"), "mid", mid)) {
			JsonObject issue = e.getAsJsonObject();
			if (issue.has("special") == special && editions.size() < ISSUE_PAGE && (before == null
					|| before.isEmpty() || issue.get("editionPublished").getAsString().compareTo(before) < 0))
				editions.add(edition(s, issue));
		}
		version.add("edt_details", editions);
		return version;
	}

	private static JsonObject edition(StandInServices s, JsonObject issue) {
		String id = issue.get("editionId").getAsString();
		JsonObject edition = new JsonObject();
		for (String field : new String[] { "editionId", "editionName", "editionImage", "editionPublished",
				"editionPrice", "editionPriceIdentifier", "isPreviewAvailable", "ivr_code", "editionDescription" })
			edition.add(field, issue.get(field));
		if (issue.has("magfly"))
			edition.addProperty("ismagfly", "1");
		JsonObject format = new JsonObject();
		format.addProperty("format_type", "1");
		String bucket = bucket(s, id);
		// an edition kept in an S3 bucket is sent as its key prefix there, with the bucket
		format.addProperty("path", encrypt(bucket == null ? s.url() + "/pages/" + id : id, id));
		format.addProperty("number_pages", issue.get("pages").getAsString());
		format.add("preview", issue.get("preview"));
		format.addProperty("version", "1");
		format.addProperty("issthree", bucket == null ? "0" : "1");
		format.addProperty("is_sei", "0");
		format.addProperty("bucketname", bucket == null ? "" : encrypt(bucket, id));
		JsonArray formats = new JsonArray();
		formats.add(format);
		edition.add("formats", formats);
		return edition;
	}

	/** The S3 bucket of the data file ("s3") that holds the edition, or null. */
	static String bucket(StandInServices s, String editionId) {
		JsonObject buckets = s.data.getAsJsonObject("s3");
		for (String bucket : buckets.keySet())
			if (buckets.getAsJsonArray(bucket).contains(new JsonPrimitive(editionId)))
				return bucket;
		return null;
	}

	/** The value encrypted with the password as the app's Security decrypts it. */
	static String encrypt(String value, String password) {
		try {
			return Base64.getEncoder().encodeToString(new AES256JNCryptor()
					.encryptData(value.getBytes(StandardCharsets.UTF_8), password.toCharArray()));
		} catch (CryptorException e) {
			throw new IllegalStateException(e);
		}
	}
}
