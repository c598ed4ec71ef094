/*
 * A dialog fragment that shows a title and a list of strings; picking a row closes the dialog and
 * passes the row's position and text to a listener. The items and title come in through the
 * constructor, onCreateView inflates the layout, and onActivityCreated then fills the list, so the
 * list view always exists before the adapter is set. Each row spans the screen width and is 60 dp
 * high. The listener is optional and should be set with setOnSortFilterListner before the user can
 * pick a row.
 */
package com.talvarex.magztertruebook.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

public class SortFilterDilalog extends DialogFragment implements AdapterView.OnItemClickListener {

    private Context mContext;
    private String[] mItems;
    private ListView mylist;
    private MagzterTextViewSemicondensedBook title;
    private ISortFilterListner mListner;
    private String mTitle;

    /**
     * Used by the system to re-create a showing list, e.g. after a rotation. It then has no items
     * or listener, and closes.
     */
    public SortFilterDilalog() {
    }

    public SortFilterDilalog(Context context, String[] items, String title) {

        mContext = context;
        mItems = items;
        mTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.custom_sort_list, null, false);
        mylist = (ListView) view.findViewById(R.id.listView1);
        title = (MagzterTextViewSemicondensedBook) view.findViewById(R.id.dialogtitle);
        // Drops the window's title bar, since the dialog shows its own title view; window features
        // must be requested before content is attached, and this runs before the fragment's view
        // is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        title.setText(mTitle);
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mItems == null) {
            dismiss();
            return;
        }
        // Adapter and click handler share mItems, so a clicked position indexes the same array the
        // row was drawn from.
        mylist.setAdapter(new CustomGridAdapter(mContext, mItems));
        mylist.setOnItemClickListener(this);
    }

    public void setOnSortFilterListner(ISortFilterListner listner) {
        this.mListner = listner;
    }

    public class CustomGridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private String[] mItems;
        private int screenWidth;

        private AbsListView.LayoutParams mParams;

        public CustomGridAdapter(Context context, String[] items) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mItems = items;
            Point screenSize = Utility.getScreenSize(mContext);
            screenWidth = screenSize.x;
            // Every row gets the screen width from Utility and a height of 60 dp converted to
            // pixels, fixed once for all rows.
            mParams = new AbsListView.LayoutParams(screenWidth, (int)Utility.convertDpToPixel(60.0F, mContext));
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position itself, not the string; the row text is read from mItems
            // instead.
            return pos;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with no parent, so the layout's own root size is not applied, which is
                // why mParams is set on the row just below.
                convertView = mInflater.inflate(R.layout.custom_sort_list_item,
                        null);

                holder = new ViewHolder();
                holder.sortfilterItemTxtView = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.sortfilterItemTxtView);
                convertView.setLayoutParams(mParams);
                convertView.setTag(holder);

            } else {
                // Recycled rows reuse the holder stored in their tag, so only the text changes.
                holder = (ViewHolder) convertView.getTag();

            }
            holder.sortfilterItemTxtView.setText(mItems[position]);

            return convertView;
        }

        class ViewHolder {

            private MagzterTextViewFlamaSemicondensedLight sortfilterItemTxtView;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Closes the dialog first and then reports the choice; with no listener set, a click only
        // closes it.
        dismiss();
        if (mListner != null) {
            mListner.onSortFilterClick(position, mItems[position]);
        }
    }

    public interface ISortFilterListner {

        public void onSortFilterClick(int position, String sortFilterValue);

    }
}
