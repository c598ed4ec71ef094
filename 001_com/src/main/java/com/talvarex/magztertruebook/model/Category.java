/*
 * Holds one category: its id, name, image, is_fav and item type strings, its sub-category list,
 * and a selected flag. The strings and the list start empty rather than null.
 */
package com.talvarex.magztertruebook.model;

import java.util.ArrayList;

public class Category {

	private String category_id = "";
	private String image = "";
	private String is_fav = "";
	private String item_type = "";
	private String name = "";
	/**
	 * getSubcategory returns this same list, so a caller that changes it changes the category.
	 */
	private ArrayList<SubCategory> subcategory = new ArrayList<SubCategory>();
	/**
	 * Neither constructor sets this flag, so it starts false.
	 */
	private boolean selected;

	public Category() {
	}

	/**
	 * This constructor leaves is_fav as an empty string and the sub-category list empty.
	 */
	public Category(String category_id, String name, String image, String item_type) {
		this.category_id = category_id;
		this.name = name;
		this.image = image;
		this.item_type = item_type;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<SubCategory> getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(ArrayList<SubCategory> subcategory) {
		// The given list is stored as it is, so passing null makes getSubcategory return null.
		this.subcategory = subcategory;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
