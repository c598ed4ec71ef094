package com.talvarex.magztertruebook.model;

public class SubCategory {

	private String category_id = "";
	private String image = "";
	private String maincategory = "";
	private String name = "";

	public SubCategory() {
	}

	public SubCategory(String category_id, String name, String image, String maincategory) {
		this.category_id = category_id;
		this.name = name;
		this.image = image;
		this.maincategory = maincategory;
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

	public String getMaincategory() {
		return maincategory;
	}

	public void setMaincategory(String maincategory) {
		this.maincategory = maincategory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
