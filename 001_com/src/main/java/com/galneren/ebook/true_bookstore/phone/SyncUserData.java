/*
 * Synchronises a signed-in user's data between the local SQLite helper, a DynamoDB wrapper and the
 * REST services. startTask launches nine independent chains of AsyncTasks. Three chains first push
 * pending local changes (magazine favorites, book favorites, bookmarks) and then pull the server
 * copy; the other six only pull. The final task of each chain calls stopTask once from
 * onPostExecute, which runs on the main thread, so count is incremented without races. When count
 * reaches maxCount, the progress notification and spinners are cleared. getDDB is the entry point
 * that also posts the notification that stopTask cancels.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;

import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.fragment.AccFragment;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.LibUser;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BottomBar;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SyncUserData {

    private MagzterDbHelper db;
    private DynamoDB ddb;
    private NotificationManager mNM;
    /**
     * Notification id taken from a string resource id; showNotification posts under it and
     * stopTask removes it with cancelAll.
     */
    private int NOTIFICATION = R.string.service_running;
    private onCompleteListener completeListener;
    private Context mContext;
    /**
     * Number of chains finished so far. maxCount must equal the number of chains in startTask that
     * end in stopTask: six single tasks plus the last task of each of the three push-then-pull
     * chains.
     */
    private int count = 0;
    private int maxCount = 9;
    /**
     * uuid keys the DynamoDB calls and the local favorite and bookmark lookups. Both ids are set
     * to "" in the constructor when null, so uuid + "" never yields the text "null".
     */
    private String uuid = "", uid = "";
    /**
     * Filled by LibraryUserTask; it starts empty, and a failed request leaves its previous
     * contents in place.
     */
    List<LibUser> mLibUserDetails = new ArrayList<LibUser>();
    private Utility.SharedPreferenceUtility sharePref;


    public SyncUserData(Context context) {
        mContext = context;
        db = new MagzterDbHelper(mContext);
        ddb = new DynamoDB(context);
        // The user-detail reads below need an open database, so the helper's database is reopened
        // if it was closed.
        if (!db.getDB().isOpen())
            db.open();
        // Read once here, so the magazine and bookmark tasks use these values; the book and
        // library tasks read getUserID again from a fresh db.getUserDetails.
        uuid = db.getUserDetails().getUuID();
        uid = db.getUserDetails().getUserID();
        if (uuid == null)
            uuid = "";
        if (uid == null)
            uid = "";

        sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
    }

    /**
     * Marks a sync in progress under the "sync" preference; stopTask resets it to "false" once all
     * nine chains finish. Each task is handed its own ThreadPerTaskExecutor instance instead of
     * going through execute().
     */
    public void startTask() {
        sharePref.putString("sync", "true");
        MLog.i("SYNC", "@@@ ^^&^&^&^&^&^&^&^& STARTING");
        new GetPurchasedMagazines().executeOnExecutor(new ThreadPerTaskExecutor());
        new GetSubscribedMagazines().executeOnExecutor(new ThreadPerTaskExecutor());
        new GetMagGoldTask().executeOnExecutor(new ThreadPerTaskExecutor());
        new UpdateFavorites().executeOnExecutor(new ThreadPerTaskExecutor());
        new AddBookmarks().executeOnExecutor(new ThreadPerTaskExecutor());

        // **For getting BookDetails
        new GetPurchasedBooksTask().executeOnExecutor(new ThreadPerTaskExecutor());
        new UpdateFavBookTask().executeOnExecutor(new ThreadPerTaskExecutor());
        new GetMyInterestTask().executeOnExecutor(new ThreadPerTaskExecutor());
        new LibraryUserTask().executeOnExecutor(new ThreadPerTaskExecutor());
    }

    @SuppressLint("NewApi")
    private void showNotification() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                Notification.Builder builder = new Notification.Builder(mContext);
                if (builder != null) {

                    builder.setContentTitle(mContext.getText(R.string.service_label_truebook));
                    builder.setSmallIcon(R.drawable.ico_logo_notification);
                    builder.setAutoCancel(true);
                    // Being ongoing, the notification can't be swiped away, so it stays until
                    // stopTask calls cancelAll.
                    builder.setOngoing(true);
                    Notification notification = builder.getNotification();

                    mNM.notify(NOTIFICATION, notification);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }

    }

    /**
     * The background step is empty so that onPostExecute, and with it showNotification and then
     * startTask, runs on the main thread. Starting here rather than at startTask sets mNM, which
     * the completion cleanup needs.
     */
    public void getDDB() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {


                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);


                showNotification();
                startTask();
            }

        }.execute();
    }

    /**
     * Called once by the last task of each chain, always on the main thread. Cleanup runs only on
     * the call where count equals maxCount, for example the ninth call taking count from 8 to 9,
     * and only if showNotification set mNM. It cancels all of the app's notifications, stops both
     * rotate animations and resets the "sync" preference.
     */
    public void stopTask() {
        count++;
        if (count == maxCount && mNM != null) {
            mNM.cancelAll();
            if (BottomBar.rotateAnimation != null)
                BottomBar.rotateAnimation.cancel();
            if (AccFragment.rotateAnimation != null)
                AccFragment.rotateAnimation.cancel();
            sharePref.putString("sync", "false");
        }
    }

    /**
     * Registers a single listener. Whichever listener is set when a task's onPostExecute runs gets
     * that callback, with count already incremented for that task.
     */
    public void onCompleteListener(onCompleteListener listenerCon) {
        completeListener = listenerCon;
    }

    /**
     * Pulls purchased magazines for uuid, stores them, then stamps pur_lst_ad_dt with the current
     * epoch seconds as a string; for example, 1700000000123 ms becomes "1700000000". An exception
     * is only logged and onPostExecute still runs, so a failed fetch still counts towards
     * maxCount.
     */
    private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<PurchasedMagazine> purchasedMagazinesList =
                        ddb.getPurchasedMagazines(uuid + "", "0");
                db.insert_Purchase_Magazines(purchasedMagazinesList);
                ContentValues initialValues = new ContentValues();
                initialValues.put("pur_lst_ad_dt", (System.currentTimeMillis()) / 1000 + "");
                db.insert_UserDetails(initialValues);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();
            if (completeListener != null)
                completeListener.onMagPurchaseCompleted(count);
        }
    }

    /**
     * Same flow as GetPurchasedMagazines for subscriptions, stamping sub_lst_ad_dt. Completion is
     * also reported through onMagPurchaseCompleted.
     */
    private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<SubscribedMagazines> subscribedMagazinesList =
                        ddb.getSubscribedMagazines(uuid + "", "0");
                db.insert_Subscribed_Magazines(subscribedMagazinesList);
                ContentValues initialValues = new ContentValues();
                initialValues.put("sub_lst_ad_dt", (System.currentTimeMillis()) / 1000 + "");
                db.insert_UserDetails(initialValues);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();
            if (completeListener != null)
                completeListener.onMagPurchaseCompleted(count);
        }
    }

    /**
     * Replaces the local gold list. The fetch runs before the table is deleted, so if the fetch
     * throws, the old rows survive and no new stamp is written.
     */
    private class GetMagGoldTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                db.getUserDetails();
                ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(uuid, "0");
                db.delete_MagGoldTable();
                db.insertMagGold(uuid, MagGoldList);
                ContentValues initialValues = new ContentValues();
                initialValues.put("mag_gold_lst_ad_dt", (System.currentTimeMillis()) / 1000 + "");
                db.insert_UserDetails(initialValues);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();
            if (completeListener != null)
                completeListener.onMagGoldCompleted(count);
        }
    }

    /**
     * Reads the user's stored interests. If there are fewer than four and a saved "mag_orderid"
     * string is non-empty, that string is uploaded with the current seconds and the list is read
     * again. Completion is reported through onBookBookmarkCompleted.
     */
    private class GetMyInterestTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<PurchasedMagazine> MyinterestList = ddb.getMyinterest(uuid + "");
            if (MyinterestList.size() < 4) {
                String reOrderCategory = sharePref.getString("mag_orderid");
                if (reOrderCategory.length() > 0) {
                    String[] reorderid = reOrderCategory.split(",");
                    long date = System.currentTimeMillis() / 1000;
                    String currentSeconds = "" + String.valueOf(date);

                    ddb.insertMyinterest(uuid + "", reOrderCategory, currentSeconds);

                    MyinterestList = ddb.getMyinterest(uuid + "");
                }
            }

            String mReOrderId = "";
            // The old preference is removed before it is rebuilt, so an empty server list leaves
            // no "mag_orderid" stored at all.
            sharePref.removeString("mag_orderid");
            for (int i = 0; i < MyinterestList.size(); i++) {
                mReOrderId += "," + MyinterestList.get(i).getCids();
            }
            if (mReOrderId.length() > 0) {
                // Cids "A" and "B" build ",A,B"; cutting the leading comma gives "A,B", and the
                // fixed prefix makes "FE,NA,TF,A,B".
                mReOrderId = mReOrderId.substring(1, mReOrderId.length());
                mReOrderId = "FE,NA,TF," + mReOrderId;
                if (mReOrderId.length() > 3) {
                    sharePref.putString("mag_orderid", mReOrderId);
                } else {
                    sharePref.putString("mag_orderid", mReOrderId);
                }

            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();
            if (completeListener != null)
                completeListener.onBookBookmarkCompleted(count);
        }
    }

    /**
     * Pushes pending favorite-book changes keyed by the user id rather than uuid. Rows of type "2"
     * with action "1" are added through the API, and those with action "2" are deleted. This task
     * doesn't call stopTask; its follow-up GetFavBookTask does.
     */
    private class UpdateFavBookTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ApiServices ap = MagzterService.getNormalServicesTrueBook(mContext);
            UserDetails user = db.getUserDetails();
            String userid = user.getUserID();
            ArrayList<String> addFavBook = new ArrayList<String>();
            addFavBook = db.getFavoriteUpdate(userid, "2", "1");
            for (int i = 0; i < addFavBook.size(); i++) {
                ap.addFavBook(userid, addFavBook.get(i));
            }
            ArrayList<String> deleteFavBook = new ArrayList<String>();
            deleteFavBook = db.getFavoriteUpdate(userid, "2", "2");
            for (int j = 0; j < deleteFavBook.size(); j++) {
                ap.deleteFavBook(userid, deleteFavBook.get(j));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The pending-change table is cleared on the main thread after the push loop, and only
            // then is the server list pulled in a new task.
            db.delete_FavoriteUpdateTable();
            new GetFavBookTask().executeOnExecutor(new ThreadPerTaskExecutor());
        }
    }

    /**
     * Requests favorite books with a Retrofit Callback, so doInBackground returns before the reply
     * arrives. The insert (book type "1") happens later in success, possibly after onPostExecute
     * has already counted this task and fired onBookFavoriteCompleted. A failure is only logged
     * and leaves the stored favorites unchanged.
     */
    private class GetFavBookTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ApiServices ap = MagzterService.getNormalServicesTrueBook(mContext);
                final UserDetails user = db.getUserDetails();
                ap.getBookFavorites(user.getUserID(), new Callback<List<GetBooks>>() {

                    @Override
                    public void failure(RetrofitError arg0) {
                        MException.logException(arg0);
                    }

                    @Override
                    public void success(List<GetBooks> favbook, Response arg1) {
                        db.insertUserBooks(user.getUserID(), "1", (ArrayList<GetBooks>) favbook);

                    }
                });

            } catch (SQLiteException e) {
                MException.logException(e);

                e.printStackTrace();
            } catch (Exception e) {
                MException.logException(e);
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();

            if (completeListener != null)
                completeListener.onBookFavoriteCompleted(count);
        }
    }

    /**
     * Fetches purchased books synchronously with the "IN" argument and stores them as book type
     * "0", separate from favorites, which use type "1".
     */
    private class GetPurchasedBooksTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                UserDetails user = db.getUserDetails();
                ApiServices ap = MagzterService.getNormalServicesTrueBook(mContext);
                List<GetBooks> catbook = ap.getBookPurchase(user.getUserID(), "IN");

                db.insertUserBooks(user.getUserID(), "0", (ArrayList<GetBooks>) catbook);

            } catch (SQLiteException e) {
                MException.logException(e);

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();
            if (completeListener != null)
                completeListener.onBookPurchaseCompleted(count);
        }
    }

    /**
     * Pushes pending magazine-favorite changes keyed by uuid. Type "1" rows with action "1" are
     * inserted into DynamoDB and those with action "2" are deleted, each stamped with the current
     * seconds. GetFavorites starts only afterwards, so the pulled list already includes these
     * changes.
     */
    private class UpdateFavorites extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> addFav = db.getFavoriteUpdate(uuid + "", "1", "1");
            for (int i = 0; i < addFav.size(); i++) {
                ddb.insertFavorites(uuid, addFav.get(i), (System.currentTimeMillis()) / 1000 + "");
            }
            ArrayList<String> deleteFav = db.getFavoriteUpdate(uuid + "", "1", "2");
            for (int i = 0; i < deleteFav.size(); i++) {
                ddb.deleteFavorites(uuid, deleteFav.get(i), (System.currentTimeMillis()) / 1000 + "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            new GetFavorites().executeOnExecutor(new ThreadPerTaskExecutor());
        }
    }


    /**
     * Pulls favorite magazines as of now. An empty list stores nothing and leaves fav_lst_ad_dt
     * unchanged; otherwise the stamp is the first item's lud rather than the clock.
     */
    private class GetFavorites extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<PurchasedMagazine> favoriteMagazinesList = ddb.getFavoriteMagazines(uuid
                        + "", (System.currentTimeMillis()) / 1000);
                if (favoriteMagazinesList.size() > 0) {
                    db.insert_Favorite_Magazines(favoriteMagazinesList);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("fav_lst_ad_dt", favoriteMagazinesList.get(0).getLud());
                    db.insert_UserDetails(initialValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();
            if (completeListener != null)
                completeListener.onMagFavoriteCompleted(count);
        }
    }


    /**
     * First link of the bookmark chain: additions are pushed here, then DeleteBookmarks pushes
     * removals, then GetBookmarks replaces the local data. This order puts every local change on
     * the server before the local tables are wiped. The bookmark version is bumped only when at
     * least one bookmark was sent.
     */
    private class AddBookmarks extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String currentUpdateTime = "";
            ArrayList<Bookmarks> addbookmark = new ArrayList<Bookmarks>();
            addbookmark = db.getBookmarkSub(uuid, "1");
            if (addbookmark.size() > 0) {
                for (int i = 0; i < addbookmark.size(); i++) {
                    ddb.insertBookmarks(uuid, addbookmark.get(i));
                }
                currentUpdateTime = "" + System.currentTimeMillis() / 1000;
                ddb.insertBookmarkVersion(uuid, currentUpdateTime);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            new DeleteBookmarks().executeOnExecutor(new ThreadPerTaskExecutor());
        }
    }

    /**
     * Deletes the bookmarks flagged "2" from the server by id. The version is bumped only when at
     * least one deletion was sent.
     */
    private class DeleteBookmarks extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String currentUpdateTime = "";
            ArrayList<Bookmarks> deleteBookmark = new ArrayList<Bookmarks>();
            deleteBookmark = db.getBookmarkSub(uuid, "2");
            if (deleteBookmark.size() > 0) {
                for (int i = 0; i < deleteBookmark.size(); i++) {
                    ddb.deleteBookmarks(uuid, deleteBookmark.get(i).getId());
                }
                currentUpdateTime = "" + System.currentTimeMillis() / 1000;
                ddb.insertBookmarkVersion(uuid, currentUpdateTime);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            new GetBookmarks().executeOnExecutor(new ThreadPerTaskExecutor());
        }
    }

    private class GetBookmarks extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<com.talvarex.magztertruebook.model.Bookmarks> bookmarksList =
                        ddb.getBookmarks(uuid + "");
                // Both the pending-change table and the bookmark table are cleared only after a
                // successful fetch. If getBookmarks throws, the pending rows stay for the next
                // sync.
                db.delete_BookmarkSubTable();
                db.delete_BookmarkTable();
                db.insert_Bookmarks(bookmarksList);
                ContentValues initialValues = new ContentValues();
                // The stamp is the server's bookmark version, not the local clock.
                initialValues.put("bookmark_lst_ad_dt", ddb.getBookmarkVersion(uuid + ""));
                db.insert_UserDetails(initialValues);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            stopTask();
            if (completeListener != null)
                completeListener.onMagBookmarkCompleted(count);
        }
    }

    /**
     * Loads library memberships when the device is online and the stored library user id is above
     * zero, or once when the "old_user" flag is set; the flag is then cleared.
     */
    private class LibraryUserTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            UserDetails userDetails = db.getUserDetails();
            ApiServices ap = MagzterService.getNormalServices(mContext);
            ContentValues mLibValues;
            int libUserID = 0;

            // A stored id of "null" or "" counts as 0, so the online branch is skipped unless
            // "old_user" is set; "12" parses to 12.
            if (!userDetails.getLibUsrId().equalsIgnoreCase("null") &&
                    !userDetails.getLibUsrId().equalsIgnoreCase(""))
                libUserID = Integer.parseInt(userDetails.getLibUsrId());
            if ((Utility.isOnline(mContext) && libUserID > 0) ||
                    sharePref.getBoolean("old_user")) {
                sharePref.setBoolean("old_user", false);
                try {
                    // On Wi-Fi, the network name is sent along with the user id.
                    if (Utility.isWifi(mContext)) {
                        mLibUserDetails = ap.getUserLib(userDetails.getUserID(), Utility.getWifiName(mContext));
                    } else {
                        mLibUserDetails = ap.getUserLib(userDetails.getUserID());
                    }
                } catch (RetrofitError retrofitError) {
                    MException.logException(retrofitError);
                }

                // Each library gets its own row, but lib_usr_id is overwritten for every item, so
                // with several libraries the last one wins.
                for (LibUser libUser : mLibUserDetails) {
                    mLibValues = new ContentValues();
                    mLibValues.put("lib_id", libUser.libId);
                    mLibValues.put("lib_name", libUser.libName);
                    mLibValues.put("lib_type", libUser.libraryType);
                    db.insert_LibUserDetails(mLibValues);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("lib_usr_id", libUser.libId + "");
                    db.insert_UserDetails(initialValues);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            ContentValues initialValues = new ContentValues();
            // Recorded even when the library step was skipped. Unlike the other stamps, this one
            // is in milliseconds.
            initialValues.put("last_sync_time", System.currentTimeMillis() + "");
            db.insert_UserDetails(initialValues);
            stopTask();
            if (completeListener != null)
                completeListener.onLibraryCompleted(count);
        }
    }


    /**
     * Each callback fires on the main thread from a chain's final task, with count equal to the
     * number of chains finished so far, 9 on the last one. Callbacks are shared: both magazine
     * lists report through onMagPurchaseCompleted, and the interest task reports through
     * onBookBookmarkCompleted.
     */
    public interface onCompleteListener {
        void onMagPurchaseCompleted(int count);

        void onMagGoldCompleted(int count);

        void onMagFavoriteCompleted(int count);

        void onMagBookmarkCompleted(int count);

        void onBookPurchaseCompleted(int count);

        void onBookFavoriteCompleted(int count);

        void onBookBookmarkCompleted(int count);

        void onLibraryCompleted(int count);
    }
}
