/*
 * Stand-in services: S3 GetObject, path-style (/<bucket>/<key>), as the AWS SDK and the download
 * manager ask for it. A bucket of the data file ("s3": bucket -> edition ids) holds the page
 * files of those editions under the keys <editionId>/<n>.pdf, and their MagFly archives under
 * <editionId>/XML/magflyxml.zip (see Files).
 */
package standin;

class S3 {

	static void register(StandInServices s) {
		s.onPath("/", p -> {
			String[] parts = p.get("path").split("/");
			if (parts.length < 3 || !"GET".equals(p.get("method")) || !parts[0].equals(Issues.bucket(s, parts[1])))
				return null;
			if (parts.length == 4 && parts[2].equals("XML") && parts[3].equals("magflyxml.zip"))
				return Files.magfly(s, parts[1]);
			return parts.length == 3 ? Files.page(s, parts[1], parts[2]) : null;
		});
	}
}
