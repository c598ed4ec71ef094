/*
 * Groups a category name and id with a list of Magazines and a list of GetBooks for that category.
 * The lists start empty, while the two strings start null.
 */
package com.talvarex.magztertruebook.model;

import java.util.ArrayList;

public class MyInterestModel {
 
	/**
	 * These fields are public, so code can bypass the accessors below; both ways reach the same
	 * values.
	 */
	public String mCategoryName;
	public String mCategoryId;
	
	public ArrayList<Magazines> mMagazineList = new ArrayList<Magazines>();
	public ArrayList<GetBooks> mGetBooksList = new ArrayList<GetBooks>();
	
	public String getCategoryName() {
		return mCategoryName;
	}
	public void setCategoryName(String mCategoryName) {
		this.mCategoryName = mCategoryName;
	}
	public String getCategoryId() {
		return mCategoryId;
	}
	public void setCategoryId(String mCategoryId) {
		this.mCategoryId = mCategoryId;
	}
	/**
	 * Returns the live list, so callers that add to it change this model.
	 */
	public ArrayList<Magazines> getMagazineList() {
		return mMagazineList;
	}
	public void setMagazineList(ArrayList<Magazines> mMagazineList) {
		this.mMagazineList = mMagazineList;
	}
	public ArrayList<GetBooks> getGetBooksList() {
		return mGetBooksList;
	}
	public void setGetBooksList(ArrayList<GetBooks> mGetBooksList) {
		this.mGetBooksList = mGetBooksList;
	}
	

}
