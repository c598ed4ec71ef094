/*
 * Stand-in services: S3 GetObject, path-style (/<bucket>/<key>), as the AWS SDK and the download
 * manager ask for it. A bucket of the data file ("s3": bucket -> edition ids) holds the page
 * files of those editions under the keys <editionId>/<n>.pdf.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class S3 {

	static void register(StandInServices s) {
		s.onPath("/", p -> {
			String[] parts = p.get("path").split("/");
			JsonObject buckets = s.data.getAsJsonObject("s3");
			if (parts.length != 3 || !"GET".equals(p.get("method")) || !buckets.has(parts[0])
					|| !parts[2].endsWith(".pdf"))
				return null;
			for (JsonElement edition : buckets.getAsJsonArray(parts[0]))
				if (edition.getAsString().equals(parts[1]))
					return Files.page(s, parts[1], parts[2]);
			return null;
		});
	}
}
