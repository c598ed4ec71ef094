/*
 * Shows categories as expandable groups and their sub-categories as children, with a synthetic
 * "All" entry placed first in each non-empty child list. setData() flattens the Category list into
 * header names and a child map keyed by group index, builds the inner adapter over them and
 * attaches the listeners; nothing is shown until it is called. Tapping a group with no children,
 * or tapping any child, starts MagazinesForCategories for result with request code 104 and toggles
 * HomeScreen's slide drawer. Only one group stays expanded at a time, and the last expanded
 * position is kept in static fields shared by all instances.
 */
package com.talvarex.magztertruebook.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.SubCategory;
import com.galneren.ebook.true_bookstore.phone.HomeScreen;
import com.galneren.ebook.true_bookstore.phone.MagazinesForCategories;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomExpendableList extends ExpandableListView {
	private Context context;
	private Animation mExpListAnimation;
	// Group and Group Child
	private boolean isChildOpen;
	/**
	 * Static, so the remembered expanded group and last-tapped child are shared by every instance
	 * of this list and are not reset by setData().
	 */
	static int mPosition = -1, mPositionChild = -1, mPositionGroup = -1;
	ArrayList<String> listDataHeader = new ArrayList<String>();
	HashMap<String, ArrayList<String>> listDataChild = new HashMap<String, ArrayList<String>>();
	/**
	 * Index-aligned with listDataHeader: header i is catList.get(i)'s name, and its children sit
	 * in listDataChild under the key String.valueOf(i).
	 */
	ArrayList<Category> catList = new ArrayList<Category>();

	private ExpandableListAdapter mExpListAdapter;

	public CustomExpendableList(Context context) {
		super(context);
		this.context = context;
	}


	public CustomExpendableList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CustomExpendableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Changes only the context used by later listener actions and by the adapter built on the next
	 * setData() call; the current adapter keeps the context it was built with.
	 */
	public void setCotext(Context context) {
		this.context = context;
	}

	public interface OnCategoryClickListener {
		void onCategoryClick(String category);

	}

	private OnCategoryClickListener onCategoryClickListener;

	public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
		this.onCategoryClickListener = onCategoryClickListener;
	}

	/**
	 * Example: categories [A with no subs, B with subs X and Y] give headers [A, B] and the map
	 * {"1": [All, X, Y]}; A gets no entry, so the adapter reports 0 children for it.
	 */
	public void setData(ArrayList<Category> c) {
		this.catList = c;

		// adding header data here
		listDataHeader.clear();
		listDataChild.clear();

		for (int i = 0; i < c.size(); i++) {
			listDataHeader.add(c.get(i).getName());
			if (c.get(i).getSubcategory().size() > 0) {
				ArrayList<String> childList = new ArrayList<String>();
				for (int j = 0; j < c.get(i).getSubcategory().size(); j++) {
					// "All" is inserted just before the first real sub-category, so each child
					// list has one more entry than its sub-category list, and a category with no
					// sub-categories gets no list.
					if (j == 0) {
						childList.add("All");
						childList.add(((SubCategory) c.get(i).getSubcategory().get(j)).getName());
					} else {
						childList.add(((SubCategory) c.get(i).getSubcategory().get(j)).getName());
					}
				}
				listDataChild.put(i + "", childList);
			}
		}
		mExpListAdapter = new ExpandableListAdapter(context, listDataHeader, listDataChild);
		setAdapter(mExpListAdapter);
		// Re-registers the listeners on every setData() call; each setter replaces the previous
		// listener, so they never stack.
		Listener();
	}

	public void Listener() {
		setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
						 int groupPosition, long id) {

				// A childless group acts as a leaf and opens its category directly, while a group
				// with children only expands or collapses.
				if (getExpandableListAdapter().getChildrenCount(groupPosition) == 0) {

					Intent intent = new Intent(context, MagazinesForCategories.class);
					intent.putExtra("categoryname", catList.get(groupPosition).getName());
					intent.putExtra("catid", catList.get(groupPosition).getCategory_id());
					intent.putExtra("itemtype", catList.get(groupPosition).getItem_type());
					((Activity)context).startActivityForResult(intent,104);
					HomeScreen.mSlideDrawer.toggleLeftDrawer();
				} else {
					if (isChildOpen) {
						isChildOpen = false;
					} else {
						isChildOpen = true;
					}
				}
				// Returning false leaves the default expand or collapse handling to
				// ExpandableListView.
				return false;
			}
		});

		setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps a single group open: expanding group 5 while group 2 is open collapses
				// group 2 and records 5; expanding the already-recorded group collapses nothing.
				if (mPosition != -1) {
					if (groupPosition != mPosition) {
						collapseGroup(mPosition);
					}
				}
				mPosition = groupPosition;
				isChildOpen = true;

			}
		});

		setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// Child 0 is "All", the group's own category; child n is sub-category n-1.
				mPositionGroup = groupPosition;
				mPositionChild = childPosition;
				Category category = catList.get(groupPosition);
				// Example: with sub-categories [X, Y], child 2 maps to index 1, which is Y, while
				// child 0 yields null and falls back to the group's own category.
				SubCategory sub = childPosition > 0 ? (SubCategory) category.getSubcategory().get(childPosition - 1) : null;

				Intent intent = new Intent(context, MagazinesForCategories.class);
				intent.putExtra("categoryname", sub != null ? sub.getName() : category.getName());
				intent.putExtra("catid", sub != null ? sub.getCategory_id() : category.getCategory_id());
				// The item type always comes from the parent category, even when a sub-category
				// was tapped.
				intent.putExtra("itemtype",catList.get(groupPosition).getItem_type());
				((Activity)context).startActivityForResult(intent, 104);
				HomeScreen.mSlideDrawer.toggleLeftDrawer();

				return false;
			}
		});
	}


	public class ExpandableListAdapter extends BaseExpandableListAdapter {
		private Context _context;
		private ArrayList<String> _listDataHeader = new ArrayList<String>(); // header
		private HashMap<String, ArrayList<String>> _listDataChild = new HashMap<String, ArrayList<String>>();
		private String mColorLight = "#426a92", mColorDark = "#ffffff",
				mTextColor = "#626262";

		public ExpandableListAdapter(Context context,
					 ArrayList<String> listDataHeader,
					 HashMap<String, ArrayList<String>> listChildData) {
			this._context = context;
			this._listDataHeader = listDataHeader;
			this._listDataChild = listChildData;
		}

		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return this._listDataChild.get(groupPosition + "")
					.get(childPosititon);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are just positions, which matches hasStableIds() returning false.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, final int childPosition,
					 boolean isLastChild, View convertView, ViewGroup parent) {

			final String childText = (String) getChild(groupPosition,
					childPosition);

			// Inflates only when no recycled row is passed in; recycled rows are refilled below.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.home_list_item, null);
			}

			MagzterTextViewFlamaSemicondensedLight txtListChild = (MagzterTextViewFlamaSemicondensedLight) convertView
					.findViewById(R.id.lblListItem);
			txtListChild.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A marquee scrolls only while the view is selected, so long names scroll instead of
			// being cut off.
			txtListChild.setSelected(true);
			txtListChild.setText(childText);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (this._listDataChild.containsKey(groupPosition + "")) {
				return this._listDataChild.get(groupPosition + "").size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {

			return this._listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this._listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
					 View convertView, ViewGroup parent) {
			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(
						R.layout.home_list_group, null);
			}
			MagzterTextViewFlamaSemicondensedLight lblListHeader = (MagzterTextViewFlamaSemicondensedLight) convertView
					.findViewById(R.id.lblListHeader);
			lblListHeader.setText(headerTitle);
			lblListHeader.setSelected(true);
			lblListHeader.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			lblListHeader.setSingleLine(true);

			// Groups with children show an arrow drawable that switches to the inverted image when
			// expanded, and their text turns to the highlight color while open.
			if (getChildrenCount(groupPosition) > 0) {
				if (!isExpanded) {
					lblListHeader.setTextColor(Color.parseColor(mTextColor));
					lblListHeader
							.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.expandableimage, 0);
					// The drawable padding is set only in the collapsed branch; a recycled view
					// keeps whatever padding it already had.
					lblListHeader.setCompoundDrawablePadding(30);
				} else {
					lblListHeader.setTextColor(Color.parseColor("#ed0505"));
					lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.expandableimageinvert, 0);
				}
			} else {
				if (!isExpanded) {
					lblListHeader.setTextColor(Color.parseColor(mTextColor));
					lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
					// Leaf groups show no drawable, and their background is set only while
					// collapsed.
					convertView.setBackgroundColor(Color.parseColor(mColorDark));
				} else {
					lblListHeader.setTextColor(Color.parseColor("#ed0505"));
					lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Collapses the last expanded group, if any; mPosition keeps that value afterwards and is not
	 * reset to -1.
	 */
	public void collapseGroup() {
		if (mPosition != -1) {
			collapseGroup(mPosition);
		}
	}
}
