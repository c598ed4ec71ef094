/*
 * Holds one grid entry: a name, an int drawable value, an optional category and a selection flag.
 * It is Serializable, so an instance can be written out whole, selection state included.
 */
package com.talvarex.magztertruebook.model;

import java.io.Serializable;

public class GridViewItem implements Serializable {

    public String itemName;
    public int itemDrawable;
	public String catergory;
	private boolean isSelected;
    /**
     * The category is set only here; the two-argument constructor below leaves it null.
     */
    public GridViewItem(String itemName, int itemDrawable,String catergory) {
        this.itemName = itemName;
        this.itemDrawable = itemDrawable;
		this.catergory=catergory;
    }

    public GridViewItem(String itemName, int itemDrawable) {
        this.itemName = itemName;
        this.itemDrawable = itemDrawable;
    }

	/**
	 * The selection flag starts false and changes only through setSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
    
}
