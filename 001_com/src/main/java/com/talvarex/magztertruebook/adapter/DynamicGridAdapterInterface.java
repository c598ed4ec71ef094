/*
 * Grid adapter contract: report the column count and move an item between positions.
 */
package com.talvarex.magztertruebook.adapter;

public interface DynamicGridAdapterInterface {
	int getColumnCount();

	void reorderItems(int originalPosition, int newPosition);
}
