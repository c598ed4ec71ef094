/*
 * Feeds a list of library users into a menu list, showing each library's name as white marquee
 * text on a light grey background. Row views are reused when offered, and each row is tagged with
 * its library id so callers can read it from the view.
 */
package com.talvarex.magztertruebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvarex.magztertruebook.model.LibUser;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.List;

public class LibMenuAdapter extends BaseAdapter
{
	private Context mContext;
	private List<LibUser> mLibUserArray;
	
	@Override
	public int getCount()
	{   
		return mLibUserArray.size();
	}
	
	@Override  
	public long getItemId(int position)  
	{      
		return position;  
	} 


	/**
	 * Returns the position itself, boxed, not the LibUser; the library id is on the row view's tag
	 * instead.
	 */
	@Override
	public Object getItem(int pos) {
		return pos;
	}

	public LibMenuAdapter(Context context, List<LibUser> libUserArray)
	{
		mContext = context;
		mLibUserArray = libUserArray;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View MenuView = convertView;

		// Inflates only when no recycled view is offered, so every property below is set on each
		// call to overwrite values left by a previous row.
		if (convertView == null)
		{
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			MenuView = mInflater.inflate(R.layout.home_list_item, null);
		}

		MagzterTextViewFlamaSemicondensedLight txtListChild = (MagzterTextViewFlamaSemicondensedLight) MenuView
				.findViewById(R.id.lblListItem);
		txtListChild.setTextColor(Color.parseColor("#ffffff"));

		txtListChild.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Selected state lets the MARQUEE ellipsize scroll without focus.
		txtListChild.setSelected(true);
		txtListChild.setTextSize(16);
		txtListChild.setBackgroundColor(Color.parseColor("#F6F6F6"));
		txtListChild.setText(mLibUserArray.get(position).libName);
		// The tag holds the library id, so a row click can identify the library without going back
		// to the list.
		MenuView.setTag(mLibUserArray.get(position).libId);

		return MenuView;
	}
}
