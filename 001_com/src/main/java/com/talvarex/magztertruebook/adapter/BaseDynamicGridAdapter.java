/*
 * A base adapter that keeps its own list of items, filled from the constructor argument, so later
 * changes to the caller's list are not seen. Each method that changes the list then calls
 * notifyDataSetChanged so the grid redraws.
 */
package com.talvarex.magztertruebook.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a DynamicGridView: keeps its own copy of the items, which can be added, removed
 * and reordered.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements
		DynamicGridAdapterInterface {

	private final Context mContext;
	private final List<Object> mItems = new ArrayList<Object>();
	private int mColumnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.mContext = context;
		this.mColumnCount = columnCount;
		mItems.addAll(items);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the item moves or an earlier item is
		// removed.
		return position;
	}

	public void add(Object item) {
		mItems.add(item);
		notifyDataSetChanged();
	}

	/** Adds the item first, or last. */
	public void add(Object item, boolean first) {
		mItems.add(first ? 0 : mItems.size(), item);
		notifyDataSetChanged();
	}

	public void remove(Object item) {
		// Removes only the first equal item. An item not in the list leaves it unchanged, but
		// listeners are still notified.
		mItems.remove(item);
		notifyDataSetChanged();
	}

	public void clear() {
		mItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getColumnCount() {
		return mColumnCount;
	}

	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		// A target at or past the end is ignored. For example, with items [a,b,c,d,e], moving 1 to
		// 4 gives [a,c,d,e,b].
		if (newPosition < getCount()) {
			mItems.add(newPosition, mItems.remove(originalPosition));
			notifyDataSetChanged();
		}
	}
}
