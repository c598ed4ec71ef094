/*
 * Turns a categories JSON text into GetCategoriesFeed objects, each with its sub-categories, and
 * appends them to the caller's list. A JSON error is logged and stops the parse, and the
 * categories read before it stay in the list.
 */
package com.drarotor.live.parser;

import com.talvarex.magztertruebook.model.GetCategoriesFeed;
import com.talvarex.magztertruebook.model.GetSubCategories;
import com.talvarex.magztertruebook.utils.MException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a feed's categories file: {"categories": [{"id", "name", "sub": [{"id", "name"}]}]}.
 */
public class CategoriesParser {

	public void parser(String json, ArrayList<GetCategoriesFeed> categories) {
		try {
			JSONArray all = new JSONObject(json).getJSONArray("categories");
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = all.getJSONObject(i);
				ArrayList<GetSubCategories> subs = new ArrayList<GetSubCategories>();
				// When a category has no sub array, optJSONArray gives null, the loop condition
				// stops at once, and the category gets an empty list.
				JSONArray sub = c.optJSONArray("sub");
				for (int j = 0; sub != null && j < sub.length(); j++)
					subs.add(new GetSubCategories(sub.getJSONObject(j).getString("id"),
							sub.getJSONObject(j).getString("name")));
				// If a category lacks an id or a name, getString throws, and the whole loop ends
				// rather than only this entry.
				categories.add(new GetCategoriesFeed(c.getString("id"), c.getString("name"), subs));
			}
		} catch (JSONException e) {
			MException.logException(e);
		}
	}
}
