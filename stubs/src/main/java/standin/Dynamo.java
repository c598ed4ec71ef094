/*
 * Stand-in services: DynamoDB's JSON protocol (X-Amz-Target DynamoDB_20120810.*) for the
 * operations the app uses: Query with KeyConditions (any index; paged by Limit, with an
 * ExclusiveStartKey handed back as LastEvaluatedKey), Scan with a ScanFilter, PutItem, UpdateItem
 * (PUT, ADD and DELETE, on string sets too) and DeleteItem. Tables start from the data file
 * ("dynamodb": table -> items in DynamoDB's attribute-value JSON, "dynamoKeys": table -> key
 * attributes) and keep what is written. Also Kinesis: each record posted to /kinesis/<stream>
 * (Base64) is kept, decoded, in "kinesis": stream -> records.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class Dynamo {

	private static final int PAGE = 100;
	private final StandInServices s;

	private Dynamo(StandInServices s) {
		this.s = s;
	}

	static void register(StandInServices s) {
		Dynamo dynamo = new Dynamo(s);
		s.on("dynamodb", dynamo::answer);
		s.onPath("/kinesis/", p -> {
			synchronized (s.data) {
				if (!s.data.has("kinesis"))
					s.data.add("kinesis", new JsonObject());
				JsonObject streams = s.data.getAsJsonObject("kinesis");
				if (!streams.has(p.get("path")))
					streams.add(p.get("path"), new JsonArray());
				streams.getAsJsonArray(p.get("path")).add(new String(
						Base64.getDecoder().decode(p.get("body").trim()), StandardCharsets.UTF_8));
			}
			return new JsonObject();
		});
	}

	private synchronized Object answer(Map<String, String> p) {
		JsonObject request = JsonParser.parseString(p.get("body")).getAsJsonObject();
		String table = request.get("TableName").getAsString();
		JsonObject tables = s.data.getAsJsonObject("dynamodb");
		if (!tables.has(table))
			return error("ResourceNotFoundException", "Requested resource not found: " + table);
		JsonArray items = tables.getAsJsonArray(table);
		switch (p.get("target")) {
		case "Query":
			// Query ignores IndexName and ScanIndexForward and keeps the stored order, whereas
			// DynamoDB returns query results sorted by the sort key.
			return page(items, request, request.getAsJsonObject("KeyConditions"));
		case "Scan":
			return page(items, request, request.getAsJsonObject("ScanFilter"));
		case "PutItem": {
			JsonObject item = request.getAsJsonObject("Item");
			JsonObject key = new JsonObject();
			for (JsonElement k : s.data.getAsJsonObject("dynamoKeys").getAsJsonArray(table))
				key.add(k.getAsString(), item.get(k.getAsString()));
			JsonObject old = find(items, key);
			if (old != null)
				items.remove(old);
			items.add(item);
			return ok(new JsonObject());
		}
		case "DeleteItem": {
			JsonObject old = find(items, request.getAsJsonObject("Key"));
			if (old != null)
				items.remove(old);
			return ok(new JsonObject());
		}
		case "UpdateItem":
			return update(items, request);
		default:
			return error("UnknownOperationException", p.get("target"));
		}
	}

	private Object update(JsonArray items, JsonObject request) {
		JsonObject key = request.getAsJsonObject("Key");
		JsonObject item = find(items, key);
		if (item == null) {
			item = key.deepCopy();
			items.add(item);
		}
		JsonObject updated = new JsonObject();
		for (Map.Entry<String, JsonElement> u : request.getAsJsonObject("AttributeUpdates").entrySet()) {
			JsonObject update = u.getValue().getAsJsonObject();
			String action = update.has("Action") ? update.get("Action").getAsString() : "PUT";
			JsonObject value = update.has("Value") ? update.getAsJsonObject("Value") : null;
			JsonObject old = item.has(u.getKey()) ? item.getAsJsonObject(u.getKey()) : null;
			if (action.equals("PUT")) {
				item.add(u.getKey(), value);
			} else if (value == null) {
				item.remove(u.getKey());
			} else if (value.has("SS")) {
				if (old != null && !old.has("SS"))
					return error("ValidationException", "Type mismatch for attribute to update: " + u.getKey());
				List<String> set = new ArrayList<String>();
				if (old != null)
					for (JsonElement e : old.getAsJsonArray("SS"))
						set.add(e.getAsString());
				for (JsonElement e : value.getAsJsonArray("SS")) {
					set.remove(e.getAsString());
					if (action.equals("ADD"))
						set.add(e.getAsString());
				}
				JsonArray ss = new JsonArray();
				set.forEach(ss::add);
				JsonObject attr = new JsonObject();
				attr.add("SS", ss);
				if (set.isEmpty())
					item.remove(u.getKey());
				else
					item.add(u.getKey(), attr);
			} else if (value.has("N") && action.equals("ADD")) {
				// The sum is a double, whereas DynamoDB keeps up to 38 significant digits.
				double sum = Double.parseDouble(value.get("N").getAsString())
						+ (old == null ? 0 : Double.parseDouble(old.get("N").getAsString()));
				JsonObject attr = new JsonObject();
				attr.addProperty("N", sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum));
				item.add(u.getKey(), attr);
			} else {
				return error("ValidationException", action + " is not supported for " + u.getKey());
			}
			if (item.has(u.getKey()))
				updated.add(u.getKey(), item.get(u.getKey()));
		}
		// Attributes always holds the updated values, while DynamoDB returns none unless
		// ReturnValues asks for them.
		JsonObject result = new JsonObject();
		result.add("Attributes", updated);
		return ok(result);
	}

	private static JsonObject find(JsonArray items, JsonObject key) {
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			boolean same = true;
			for (Map.Entry<String, JsonElement> k : key.entrySet())
				same &= k.getValue().equals(item.get(k.getKey()));
			if (same)
				return item;
		}
		return null;
	}

	/** The matching items from ExclusiveStartKey on, at most Limit (or 100) of them. */
	private Object page(JsonArray items, JsonObject request, JsonObject conditions) {
		List<JsonObject> matches = new ArrayList<JsonObject>();
		for (JsonElement e : items)
			if (conditions == null || matches(e.getAsJsonObject(), conditions))
				matches.add(e.getAsJsonObject());
		// The start key is read as an offset into the matches, so only keys this stub hands out
		// work; DynamoDB uses the primary key of the last item evaluated.
		int from = request.has("ExclusiveStartKey")
				? request.getAsJsonObject("ExclusiveStartKey").getAsJsonObject("offset").get("N").getAsInt()
				: 0;
		// Limit and the 100-item default count matched items, while DynamoDB applies Limit to the
		// items read before a ScanFilter and also ends a page at 1 MB.
		int size = request.has("Limit") ? request.get("Limit").getAsInt() : PAGE;
		int to = Math.min(matches.size(), from + size);
		JsonObject result = new JsonObject();
		JsonArray page = new JsonArray();
		for (JsonObject item : matches.subList(Math.min(from, to), to))
			page.add(item);
		result.add("Items", page);
		result.addProperty("Count", page.size());
		// DynamoDB's ScannedCount counts the items read before a ScanFilter, so it can exceed
		// Count.
		result.addProperty("ScannedCount", page.size());
		if (to < matches.size()) {
			JsonObject offset = new JsonObject();
			offset.addProperty("N", String.valueOf(to));
			JsonObject last = new JsonObject();
			last.add("offset", offset);
			result.add("LastEvaluatedKey", last);
		}
		return ok(result);
	}

	private static boolean matches(JsonObject item, JsonObject conditions) {
		for (Map.Entry<String, JsonElement> c : conditions.entrySet()) {
			JsonObject condition = c.getValue().getAsJsonObject();
			JsonArray values = condition.getAsJsonArray("AttributeValueList");
			JsonObject attr = item.getAsJsonObject(c.getKey());
			if (attr == null)
				return false;
			String op = condition.get("ComparisonOperator").getAsString();
			int cmp = compare(attr, values.get(0).getAsJsonObject());
			boolean ok;
			switch (op) {
			case "EQ": ok = cmp == 0; break;
			case "NE": ok = cmp != 0; break;
			case "GT": ok = cmp > 0; break;
			case "GE": ok = cmp >= 0; break;
			case "LT": ok = cmp < 0; break;
			case "LE": ok = cmp <= 0; break;
			case "BETWEEN": ok = cmp >= 0 && compare(attr, values.get(1).getAsJsonObject()) <= 0; break;
			case "BEGINS_WITH": ok = attr.has("S") && attr.get("S").getAsString()
					.startsWith(values.get(0).getAsJsonObject().get("S").getAsString()); break;
			// IN, CONTAINS, NOT_CONTAINS, NULL and NOT_NULL never match here, unlike DynamoDB.
			default: ok = false;
			}
			if (!ok)
				return false;
		}
		return true;
	}

	private static int compare(JsonObject a, JsonObject b) {
		if (a.has("N") && b.has("N"))
			return Double.compare(a.get("N").getAsDouble(), b.get("N").getAsDouble());
		if (a.has("S") && b.has("S"))
			return a.get("S").getAsString().compareTo(b.get("S").getAsString());
		return a.equals(b) ? 0 : -2;
	}

	private static StandInServices.Reply ok(JsonObject body) {
		return new StandInServices.Reply(200, "application/x-amz-json-1.0",
				body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static StandInServices.Reply error(String type, String message) {
		JsonObject body = new JsonObject();
		body.addProperty("__type", "com.amazonaws.dynamodb.v20120810#" + type);
		body.addProperty("message", message);
		return new StandInServices.Reply(400, "application/x-amz-json-1.0",
				body.toString().getBytes(StandardCharsets.UTF_8));
	}
}
