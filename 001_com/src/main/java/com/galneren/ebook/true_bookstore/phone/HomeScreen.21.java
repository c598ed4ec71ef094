package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

    private int bookmark_pageno1;
    String itemType = "1";
    private ImageLoader mImageLoader;
    private ArrayList<OnMyDevice> onMyDevList = new ArrayList<OnMyDevice>();
    private ArrayList<String> onMyDevId = new ArrayList<String>();
    private ArrayList<String> downloadingArrayList = new ArrayList<String>();
    private float screenInches;
    private ImageLoader imageLoader;
    private DisplayImageOptions optionsbookmark;
    private ArrayList<Bookmarks> bookmarksList = new ArrayList<Bookmarks>();
    private Context context;
    private MagzterDbHelper db;
    private UserDetails userDetails = null;

    private MagzterProgress mProgressDialog;

    private class ViewHolder {
        private ImageView img;
        private ImageView mDownloadComplete;
        private ImageView mDownloadImg;
        private TextView mDownloadPercentage;
        public FrameLayout mFrameParent;
        private TextView mGrid_Mag_Name;
        public ImageView mImageArticle;
        private MagzterTextViewFlamaSemicondensedLight mIssueName;
        private ProgressBar mProgress;
        private FrameLayout mProgressFrame;
        private RelativeLayout mProgressRelay;
        private Button mRead;
        private Button mRemove;
        public TextView mTxtArticleMagName;
        public TextView mTxtArticleTime;
        public TextView mTxtArticleTitle;
        public View mViewArticle;
        private ImageView mag_Gold;
        private TextView txtSubscLabel;
    }

    private class OnMyDeviceGridAdapter extends BaseAdapter {

        private Context mContext;


        /**
         * Handles a tap on a device grid item. position1 is looked up as a string in onMyDevId,
         * and the index found there must line up with onMyDevList. A position missing from
         * onMyDevId does nothing. Without a non-empty user id, the settings screen opens with the
         * Login flag instead.
         */
        private void onMyDevItemClick(int position1) {
            if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
                if (onMyDevId.contains("" + position1)) {

                    int position = onMyDevId.indexOf("" + position1);
                    String uid = userDetails.getUserID();

                    String ftype = onMyDevList.get(position).getFormatType();
                    String id = onMyDevList.get(position).getMid();
                    String name = onMyDevList.get(position).getMn();

                    // Format "1" opens the reader when itemType is "1" or "2". Format "2" with
                    // itemType "2" loads the book screen in a background task. Any other pair does
                    // nothing.
                    if ((ftype.equals("1") && itemType.equals("1")) || (ftype.equals("1") && itemType.equals("2"))) {

                        // Resume an unfinished download of this edition in the background
                        if (downloadingArrayList.contains(onMyDevList.get(position).getEid())) {
                            String url = db.getDownloadingURL(id, itemType, "" + onMyDevList.get(position).getEid());

                            // The download service is started only when a non-empty URL is stored
                            // for this edition. The reader opens either way.
                            if (!url.equals("")) {
                                Intent intent = new Intent(HomeScreen.this,
                                        DownloadService.class);
                                intent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
                                intent.putExtra("type", 4);
                                intent.putExtra("url", url);
                                intent.putExtra("bulk_download",true);
                                startService(intent);
                            }
                        }

                        Intent i1 = new Intent(mContext, MuPDFActivity.class);
                        i1.putExtra("magazineName", name);
                        i1.putExtra("magazineId", id);
                        i1.putExtra("editionId", "" + onMyDevList.get(position).getEid());
                        i1.setAction(Intent.ACTION_VIEW);
                        // If a reader is already in the task, the activities above it are closed
                        // before it receives this intent.
                        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        if(itemType.equals("2")) {
                            if (uid != null && !uid.equalsIgnoreCase("")) {
                                // A book opens in the reader only when its id is among the user's
                                // purchased books; otherwise its issue screen opens.
                                if(db.getPurchasedBooks(uid).contains(id)) {
                                    startActivityForResult(i1, 260);
                                }else {
                                    Intent i = new Intent(HomeScreen.this, BookIssueScreen.class);
                                    i.putExtra("bookId", id);
                                    startActivityForResult(i, 107);
                                }
                            }else{
                                startActivityForResult(new Intent(HomeScreen.this, LoginActivity.class), 111);
                            }
                        }else {
                            // A download type of "2" is passed on to the reader as readType "2".
                            if (onMyDevList.get(position).getDownloadType().equals("2"))
                                i1.putExtra("readType", "2");

                            startActivityForResult(i1, 107);
                        }

                    } else if (ftype.equals("2") && itemType.equals("2")) {
                        String[] params = { "" + uid, "" + id, "" + ftype, "" + name };
                        new BookScreenTask().execute(params);
                    }
                }
            } else {
                startActivityForResult(new Intent(HomeScreen.this, SettingsScreenNew.class).putExtra("Login", true), 111);
            }
        }

        private class ViewHolder {
            private ImageView mImg;
            private ImageView mDownloadImg;
            private ImageView mDownloadComplete;
            private MagzterTextViewFlamaSemicondensedLight mIssueName;
            private MagzterTextViewFlamaSemicondensedLight mLastRead;
            private MagzterTextViewFlamaSemicondensedLight mMagName;
            private Button mRead;
            private Button mRemove;
            private ProgressBar mProgress;
            private RelativeLayout mProgressRelay;
            private TextView mDownloadPercentage;
        }
    }

    // This is the backing list for BookmarkAdapter. The delete task removes entries from it by
    // position, so each index is valid only until the next removal.
    public ArrayList<Bookmarks> getBookmarkList = new ArrayList<Bookmarks>();

    private class BookmarkAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        private BookmarkAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return getBookmarkList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                MLog.v("ScreenInche", "ScreenInch," + screenInches);

                convertView = mInflater.inflate(R.layout.bookmarkrow, null);

                holder = new ViewHolder();
                holder.bBookmarkedDate = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.bookmark_issuename);
                holder.bMagazineName = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.bookmark_magazinename);
                holder.bMagazineImage = (ImageView) convertView.findViewById(R.id.bookmark_image);
                holder.bMagazineImage1 = (ImageView) convertView.findViewById(R.id.bookmark_image1);
                holder.bPageNo = (MagzterTextViewSemicondensedBook) convertView.findViewById(R.id.pageno);
                holder.bdelete = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.bookmark_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LinearLayout.LayoutParams params;

            // Screens of 6 inches or less get 80x120 dp thumbnails and larger ones get 100x140 dp.
            // Both halves of the spread share the same params.
            if (screenInches <= 6) {
                params = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(80, mContext), (int) Utility.convertDpToPixel(120, mContext));
            } else {
                params = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(100, mContext), (int) Utility.convertDpToPixel(140, mContext));
            }

            holder.bMagazineImage.setLayoutParams(params);
            holder.bMagazineImage1.setLayoutParams(params);

            String pg[] = getBookmarkList.get(position).getPi().split("-");

            if (itemType.equals("1")) {
                pg[0] = pg[0].trim();
                // The number before any "-" in getPi() picks a two-page spread, and it must parse
                // as an integer because a NumberFormatException here is not caught. An even n
                // loads files n-1 and n, and an odd n loads n-2 and n-1. So "6" and "7" both load
                // 5_1 and 6_1, while "8" loads 7_1 and 8_1.
                bookmark_pageno = Integer.parseInt(pg[0]);
                if (bookmark_pageno % 2 == 0) {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 1;
                    bookmark_pageno1 = Integer.parseInt(pg[0]);
                } else {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 2;
                    bookmark_pageno1 = Integer.parseInt(pg[0]) - 1;
                }

                String imagepath, imagepath1;

                imagepath = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id()
                        + "/" + Integer.toString(bookmark_pageno) + "_1";
                imagepath = "file://" + imagepath;

                imagepath1 = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id()
                        + "/" + Integer.toString(bookmark_pageno1) + "_1";
                imagepath1 = "file://" + imagepath1;

                imageLoader.displayImage(imagepath, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno) + "_1", holder.bMagazineImage, optionsbookmark);
                imageLoader.displayImage(imagepath1, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno1) + "_1", holder.bMagazineImage1, optionsbookmark);

                // File indices are one lower than the printed page numbers, so files 5_1 and 6_1
                // are labelled "6-7".
                holder.bPageNo.setText(bookmark_pageno + 1 + "-" + (bookmark_pageno1 + 1));
            } else if (itemType.equals("2") && (getBookmarkList.get(position).getFt().equalsIgnoreCase("1"))) {
                // This uses the same spread pairing as the magazine branch above, but the pages
                // are read from the Books folder instead of Magzter.
                pg[0] = pg[0].trim();
                bookmark_pageno = Integer.parseInt(pg[0]);
                if (bookmark_pageno % 2 == 0) {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 1;
                    bookmark_pageno1 = Integer.parseInt(pg[0]);
                } else {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 2;
                    bookmark_pageno1 = Integer.parseInt(pg[0]) - 1;
                }

                String imagepath, imagepath1;

                imagepath = MagzterApp.ROOT_DIRECTORY + "/Books/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id() + "/"
                        + Integer.toString(bookmark_pageno) + "_1";
                imagepath = "file://" + imagepath;

                imagepath1 = MagzterApp.ROOT_DIRECTORY + "/Books/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id() + "/"
                        + Integer.toString(bookmark_pageno1) + "_1";
                imagepath1 = "file://" + imagepath1;

                imageLoader.displayImage(imagepath, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno) + "_1", holder.bMagazineImage, optionsbookmark);
                imageLoader.displayImage(imagepath1, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno1) + "_1", holder.bMagazineImage1, optionsbookmark);

                holder.bPageNo.setText(bookmark_pageno + 1 + "-" + (bookmark_pageno1 + 1));
            } else {

                // Book bookmarks whose format is not "1" show the stored page text unchanged.
                // Their right-hand image is the cover from MagzterImages, named by the issue id
                // twice.
                holder.bPageNo.setText(getBookmarkList.get(position).getPi());

                String imagepath = "";
                String imagepath1;

                imagepath1 = MagzterApp.ROOT_DIRECTORY + "/MagzterImages/" + getBookmarkList.get(position).getIss_id() + "_" + getBookmarkList.get(position).getIss_id();
                imagepath1 = "file://" + imagepath1;

                mImageLoader.displayImage(imagepath, "", holder.bMagazineImage, optionsbookmark);
                mImageLoader.displayImage(imagepath1, getBookmarkList.get(position).getIss_id() + "_" + getBookmarkList.get(position).getIss_id(), holder.bMagazineImage1, optionsbookmark);

            }
            holder.bdelete.setTag(position);
            holder.bMagazineName.setText(getBookmarkList.get(position).getTit());
            String getdate[] = null;

            try {
                if(getBookmarkList.get(position).getBd() != null) {
                    // split() takes a regex, so the dot is escaped. Only the whole-number part
                    // before the first dot is used.
                    getdate = getBookmarkList.get(position).getBd().split("\\.");
                }

                if(getdate != null) {
                    String dateString;
                    SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                    // Longer values are already in milliseconds, shorter ones in seconds
                    if (getdate[0].length() > 10) {
                        dateString = formatter.format(Long.valueOf(getdate[0]));
                    } else {
                        dateString = formatter.format(Long.valueOf(Long.valueOf(getdate[0]) * 1000L));
                    }
                    holder.bBookmarkedDate.setText(dateString);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MException.logException(e);
                holder.bBookmarkedDate.setText(getBookmarkList.get(position).getBd());
            }

            holder.bdelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(HomeScreen.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
                    dialog.setContentView(R.layout.bookmark_delete);

                    LinearLayout dialogclsbtn = (LinearLayout)dialog.findViewById(R.id.delete_closebtn);
                    dialogclsbtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    TextView dialogyesbtn = (TextView)dialog.findViewById(R.id.delete_yes);
                    dialogyesbtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deletion runs off the UI thread. onPreExecute replaces the
                            // confirmation dialog with the progress dialog and shows it only if it
                            // is not already up.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    dialog.dismiss();
                                    if (!mProgressDialog.isShowing())
                                        mProgressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {

                                    // position is the index captured when this row was bound.
                                    // remove() shifts every later bookmark down by one, and
                                    // notifyDataSetChanged in onPostExecute rebinds the rows so
                                    // their handlers get the new positions.
                                    String rowId = getBookmarkList.get(position).getId();
                                    // bookmarksList is reused as a one-element batch for
                                    // insert_BookmarkSub.
                                    bookmarksList.clear();
                                    Bookmarks bookmark = new Bookmarks();
                                    bookmark = getBookmarkList.get(position);
                                    bookmarksList.add(bookmark);

                                    // The sub-table row for this id is deleted before the copy is
                                    // inserted again with type "2". The main bookmark row is
                                    // removed last.
                                    db.deleterow_BookmarkSubTable(rowId);
                                    db.insert_BookmarkSub(bookmarksList, "2");

                                    db.deleterow_BookmarkTable(rowId);

                                    getBookmarkList.remove(position);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    // When the list becomes empty, the "no bookmarks" message is
                                    // shown before the adapter refreshes.
                                    if (getBookmarkList.size() == 0) {
                                        mNothingFound.setVisibility(View.VISIBLE);
                                        mNothingFound.setText(R.string.no_bookmarks_found);
                                    }
                                    bookmarkAdapter.notifyDataSetChanged();


                                    if (mProgressDialog != null && mProgressDialog.isShowing())
                                        mProgressDialog.dismiss();

                                }
                            }.execute();

                        }
                    });
                    TextView dialognobtn = (TextView)dialog.findViewById(R.id.delete_no);
                    dialognobtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            });
            holder.bMagazineImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            holder.bMagazineImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            return convertView;
        }

        private class ViewHolder {

            private MagzterTextViewFlamaSemicondensedLight bBookmarkedDate;
            private MagzterTextViewFlamaSemicondensedLight bMagazineName;
            private MagzterTextViewFlamaSemicondensedLight bdelete;
            private ImageView bMagazineImage;
            private ImageView bMagazineImage1;
            private MagzterTextViewSemicondensedBook bPageNo;
        }
    }

    private BookmarkAdapter bookmarkAdapter;
    // These fields hold scratch page indices for the row being bound, shared with
    // bookmark_pageno1. getView overwrites both on every call, so they only mean something inside
    // that call.
    private int bookmark_pageno;
    private MagzterTextViewFlamaSemicondensedLight mNothingFound;
}
