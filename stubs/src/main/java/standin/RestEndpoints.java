/*
 * Stand-in services: the REST endpoints of the app's ApiServices, answered from data.json.
 */
package standin;

class RestEndpoints {

	static void register(StandInServices s) {
		s.on("getStoreId.php", p -> s.array("storeId"));
		s.on("getTbPopupStatus.php", p -> s.data.get("popupStatus"));
	}
}
