package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.model.Library;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MImageView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SimpleSideDrawer;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home screen for magazines and books. It routes banner taps, follows tab clicks in the horizontal
 * tab strip, and builds tab backgrounds from banner image colours.
 */
@SuppressLint({"InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity
        implements BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
        SingleLayeredTabView.OnTabClickListener {
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
    // These static fields are shared by every instance of the activity in the process.
    public static SimpleSideDrawer mSlideDrawer;
    private HorizontalScrollView mHorizontalSingleLayerScrollView;
    private int mTabSelectedChild;
    // "1" selects magazines and any other value selects books. It drives banner routing and the
    // download folder.
    String itemType = "1";
    private String selectedMainTab = "", selectedCatID = "";
    private BannerViewNew bannerView;
    private CustomFillToast internetToast;
    private UserDetails userDetails = null;
    private boolean isOnMyGridVisible = false, singleIssueGridVisible = false;
    private Dialog dialogGoldLite;
    boolean isMagGoldPopupShowing = true;
    boolean isbannerclick = false;
    private MagzterProgress mProgressDialog;
    private ApiServices ap;
    private String libraryMagazineID;
    private ArrayList<Library> mLibraryMagagzines = new ArrayList<Library>();
    private DisplayMetrics metrics;
    private Dialog paymentDialog;
    private boolean isPaymentDialogClicked = true;
    private String mPriceinUSD = "";
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    public static int mScreenWidth;
    private Utility.SharedPreferenceUtility sharePref;
    private int screenOrientation;
    int version = 0;
    private int startColor;
    private int centerColor;
    private int endColor;
    private MagzterDbHelper db;
    private boolean doubleBackToExitPressedOnce;
    private LinearLayout dummyLayout;
    private LinearLayout layoutSearch;
    private LinearLayout lineardummy;
    private LinearLayout mainPanel;
    private ImageView mMagzter_gold;
    private MagzterTextViewFlamaSemicondensedLight mMagzter_gold_lite_title;
    private SingleLayeredTabView singleLayeredTabView;

    private void paymentDialog(final String USDPrice, final String subscription, final int issueID,
                               final String issueTitle, final String issuePrice, final String tierPrice,
                               final String subDuration, final String subPriceRident, final String goldType) {
        paymentDialog = new Dialog(this);
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.paymentdialog);
        paymentDialog.setCanceledOnTouchOutside(false);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The dialog is half the screen wide in landscape and three quarters wide in portrait.
            // On a 1080 px screen that is 540 px or 810 px.
            paymentDialog.getWindow().setLayout(metrics.widthPixels / 2, LayoutParams.WRAP_CONTENT);
        } else {
            paymentDialog.getWindow().setLayout(metrics.widthPixels - (metrics.widthPixels / 4), LayoutParams.WRAP_CONTENT);
        }

        final RadioGroup radioGroup = (RadioGroup) paymentDialog.findViewById(R.id.radioPay);
        ImageView ok = (ImageView) paymentDialog.findViewById(R.id.payconfirm);
        Button cancel = (Button) paymentDialog.findViewById(R.id.paycancel);

        final RadioButton google = (RadioButton) paymentDialog.findViewById(R.id.radioGoogle);
        final RadioButton paypal = (RadioButton) paymentDialog.findViewById(R.id.radioPaypal);
        final RadioButton brainTree = (RadioButton) paymentDialog.findViewById(R.id.radioBrainTree);
        TextView paypaltxt = (TextView) paymentDialog.findViewById(R.id.paypaltxt);
        TextView googletxt = (TextView) paymentDialog.findViewById(R.id.googletxt);

        // Subscriptions can only be paid through Brain Tree
        if ("2".equals(subscription)) {
            paypal.setVisibility(View.GONE);
            paypaltxt.setVisibility(View.GONE);
            google.setVisibility(View.GONE);
            googletxt.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // Only Brain Tree combined with subscription "2" starts the web payment. Any other
                // selection does nothing here and the dialog stays open. With no button checked,
                // the id is -1 and matches nothing.
                if (selectedId == brainTree.getId()) {
                    sharePref.putString("PAYMENT_MODE", "Brain Tree");
                    if ("2".equals(subscription)) {
                        mPriceinUSD = USDPrice;
                        Intent intent = new Intent(HomeScreen.this, WebViewActivity.class);
                        intent.putExtra("userId", userDetails.getUserID());
                        intent.putExtra("magId", "");
                        intent.putExtra("issueId", "");
                        intent.putExtra("subscDuration", "");
                        intent.putExtra("editionPrice", "");
                        intent.putExtra("subscription", "2");
                        intent.putExtra("itemId", "3");
                        intent.putExtra("isNewstand", "0");
                        intent.putExtra("priceIdentifier", subPriceRident);
                        intent.putExtra("countryCode", userDetails.getCountry_Code());
                        // Request code 120 is what identifies this payment's result in
                        // onActivityResult.
                        startActivityForResult(intent, 120);
                        if (paymentDialog != null && paymentDialog.isShowing())
                            paymentDialog.dismiss();
                    }
                }
            }


        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaymentDialogClicked = true;
                if (paymentDialog != null && paymentDialog.isShowing())
                    paymentDialog.dismiss();
            }
        });

        // Any dismissal, not just the cancel button, sets isPaymentDialogClicked back to true.
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPaymentDialogClicked = true;
            }
        });

        paymentDialog.show();
        // dialogGoldLite is dismissed only after the payment dialog is shown, so it must already
        // exist when this method runs.
        dialogGoldLite.dismiss();
    }


    protected void startDownload(String pdfPath, String editionId, String isS3, String noOfPages,
                                 String bucketName, String editionName, String itemId, String formatType, String magazine_id,
                                 String magazineName, String isSei) {
        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
        downloadIntent.putExtra("type", 6);
        String bucketname = "";
        boolean isBulk = true;

        // Format "2" goes out as a single unit with pageCount "1". Every other format is a bulk
        // download using noOfPages.
        if (formatType.equals("2")) {
            isBulk = false;
        }

        String decryptedURL = Security.getD(pdfPath, editionId);
        // For sei editions, the file path of the first stored sei row is appended to the base URL.
        // If the sei is not stored, no download is started.
        if (isSei.equalsIgnoreCase("1")) {
            if (!db.checkIfseiExist(editionId)) {
                return;
            }
            ArrayList<GetMagazineSeiSample> getSei = db.getMagazineSei(editionId);
            if (getSei != null && getSei.size() > 0) {
                String seiFilePath = getSei.get(0).getFp();
                decryptedURL = decryptedURL + "/" + seiFilePath;
            } else {
                return;
            }
        }

        // Non-S3 sources get a re-escaped URL and an empty bucket name. S3 sources keep the
        // decrypted URL as it is and send the decrypted bucket name instead. If re-escaping
        // throws, the decrypted URL is sent unchanged.
        if (!isS3.equalsIgnoreCase("1")) {
            try {
                // Re-encode the URL so that its path and query are properly escaped
                URL url = new URL(decryptedURL);
                // The multi-argument URI constructor quotes illegal characters in each component,
                // so a space in the path becomes %20.
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef());
                url = uri.toURL();
                decryptedURL = url.toString();
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        } else {
            bucketname = Security.getD(bucketName, editionId);
        }
        try {
            // This pauses the calling thread for 100 ms. If that sleep is interrupted, the service
            // is not started.
            Thread.sleep(100);
            downloadIntent.putExtra("url", decryptedURL);
            // Four values are packed, comma separated, in a fixed order: edition, magazine, item,
            // format. For example: "101,55,1,2".
            downloadIntent.putExtra("zero_pdf_position", editionId + "," + magazine_id + "," + itemId + "," + formatType);
            downloadIntent.putExtra("is_special_issue", false);
            if (isBulk) {
                downloadIntent.putExtra("bulk_download", true);

                downloadIntent.putExtra("pageCount", noOfPages);
            } else {
                downloadIntent.putExtra("bulk_download", false);
                downloadIntent.putExtra("pageCount", "1");
            }

            downloadIntent.putExtra("edition_title", magazineName + "_" + editionName);
            // itemType "1" stores files under Magzter and anything else under Books. The magazine
            // id appears twice in the path, for example ROOT/Magzter/55/55/101.
            if (itemType.equalsIgnoreCase("1"))
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazine_id + "/"
                        + magazine_id + "/" + editionId);
            else
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Books/" + magazine_id + "/"
                        + magazine_id + "/" + editionId);
            downloadIntent.putExtra("bucket_name", bucketname);

            startService(downloadIntent);

        } catch (InterruptedException e) {
            e.printStackTrace();
            MException.logException(e);
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }


    @Override
    public void onSingleTapListener(int pos) {
        // Tap positions past the end of the banner list are ignored.
        if (pos < bannersArrayList.size()) {
            Banners banner = bannersArrayList.get(pos);
            String type = banner.getType();
            String mag_Id = banner.getUnit_id();
            String name = banner.getName();

            // Routing depends on the banner type and itemType together. Combinations not listed
            // here do nothing. Type "1" opens the same category screen for both item types.
            if (type.equals("2") && itemType.equals("1")) {
                Intent intent = new Intent(this, IssueScreen.class);
                intent.putExtra("magazineid", mag_Id);
                startActivity(intent);
            } else if (type.equals("2") && itemType.equals("2")) {
                Intent intent = new Intent(this, BookIssueScreen.class);
                intent.putExtra("bookId", mag_Id);
                startActivity(intent);
            } else if (type.equals("1") && itemType.equals("2")) {
                Intent intent = new Intent(this, MagazinesForCategories.class);
                intent.putExtra("categoryname", name);
                intent.putExtra("catid", mag_Id);
                startActivity(intent);
            } else if (type.equals("1") && itemType.equals("1")) {
                Intent intent = new Intent(this, MagazinesForCategories.class);
                intent.putExtra("categoryname", name);
                intent.putExtra("catid", mag_Id);
                startActivity(intent);
            } else if (type.equals("4") && itemType.equals("1")) {
                get0BathMagazines(name, mag_Id);
            } else if ((type.equals("3") || type.equals("5")) && itemType.equals("1")) {
                // This flag is a one-shot gate. It is cleared before the task starts so that
                // further taps start no second task, and nothing in this method sets it back.
                if (isMagGoldPopupShowing) {
                    isMagGoldPopupShowing = false;
                    isbannerclick = true;
                    TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
                    trueBookPackageAsyncTask.execute();
                }
            }
        }


    }

    private void get0BathMagazines(final String tag, final String libraryId) {
        if (Utility.isOnline(this)) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            // This local ap hides the field of the same name, so the field is not set here.
            ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
            ap.getMagazineForCategories(libraryId, new Callback<List<CategoryMagazines>>() {
                public void failure(RetrofitError error) {
                    MException.logException(error);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

                public void success(List<CategoryMagazines> categoryMagazines, Response response) {
                    // Only the first element of the response is used, and an empty list opens
                    // nothing.
                    if (categoryMagazines.size() > 0) {
                        // When version is 26 or lower, the library table is cleared before the
                        // insert, so only the newest library row remains.
                        if (version <= 26)
                            db.deleteLibrary_Table();

                        String msg = categoryMagazines.get(0).getMsg();

                        db.insertLibraryMagazines(categoryMagazines.get(0).getMid(), libraryId, tag, msg);

                        libraryMagazineID = categoryMagazines.get(0).getMid();
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Intent intent = new Intent(HomeScreen.this, MagazinesForLibrary.class);

                        intent.putExtra("magazineids", "" + libraryMagazineID);
                        intent.putExtra("titleName", "" + tag);
                        intent.putExtra("libraryId", "" + libraryId);
                        intent.putExtra("msg", msg);
                        startActivity(intent);

                    }

                }
            });
        } else {
            // Offline: fall back to the library stored locally
            mLibraryMagagzines = db.getLibraryMagazines(tag, libraryId);
            // The offline path uses the first stored row, and takes the title from that row rather
            // than from tag.
            if (mLibraryMagagzines.size() > 0) {
                Intent intent = new Intent(HomeScreen.this, MagazinesForLibrary.class);

                intent.putExtra("magazineids", "" + mLibraryMagagzines.get(0).getMid());
                intent.putExtra("titleName", "" + mLibraryMagagzines.get(0).getTitle());
                intent.putExtra("libraryId", "" + libraryId);
                intent.putExtra("msg", "" + mLibraryMagagzines.get(0).getMsg());
                startActivity(intent);
            } else {
                internetToast.show(getResources().getString(R.string.please_check_your_internet));
            }
        }
    }


    public GradientDrawable getGradientColor(final String imageUrl) {
        {
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")){

                singleLayeredTabView.measure(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

                // The image is decoded at a tenth of the screen width and tab height, since only
                // three pixels are sampled. For example, a 1080 px screen with a 120 px tab gives
                // a 108 x 12 target.
                final ImageSize targetSize = new ImageSize(mScreenWidth / 10,
                        singleLayeredTabView.getMeasuredHeight() / 10);

                // The colours are updated once the image has loaded; the gradient returned below uses the current ones
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return imageLoader.loadImageSync(imageUrl, new File(imageUrl).getName(), targetSize, options);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmapResized) {
                        if (bitmapResized != null) {
                            // Colours are sampled along the middle row: the left edge, the centre,
                            // and two pixels in from the right edge. This needs a bitmap at least
                            // 2 px wide.
                            startColor = bitmapResized.getPixel(0, bitmapResized.getHeight() / 2);
                            centerColor = bitmapResized.getPixel((bitmapResized.getWidth() / 2), bitmapResized.getHeight() / 2);
                            endColor = bitmapResized.getPixel(bitmapResized.getWidth() - 2, bitmapResized.getHeight() / 2);
                        } else {
                            startColor = -8688038;
                            centerColor = -1847112;
                            endColor = -5662841;
                        }
                    }
                }.executeOnExecutor(new ThreadPerTaskExecutor());
               }
            else{
                 startColor = -8688038;
                 centerColor = -1847112;
                 endColor = -5662841;

            }
            // This returns a gradient built from the colour fields as they are at the moment of
            // the call. The background task only writes them later, on the UI thread. So the first
            // call with a new URL still shows the previous colours, or 0 if none were ever set.
            return  drawGradient(startColor,centerColor,endColor);
        }
    }

    public Drawable getBitmapDrawable(int currentRealpageNumber){
        String imageURL = null;
        // Banner image views are looked up by id currentRealpageNumber + 9000, and the view's tag
        // holds the image URL. For example, page 3 is found at id 9003. If no view has that id,
        // imageURL stays null and the default colours are used.
        if(bannerView.findViewById(currentRealpageNumber+ 9000) != null){
            MImageView imageView =(MImageView) bannerView.findViewById(currentRealpageNumber+ 9000);
            imageURL = imageView.getTag().toString();
       }
       return getGradientColor(imageURL);
    }

    // This variant runs synchronously. It scales the drawable's bitmap to full screen width by tab
    // height before sampling. Its local colour variables hide the fields, so it never changes the
    // colours kept by the URL variant. A Drawable that is not a BitmapDrawable throws
    // ClassCastException on the cast.
    public GradientDrawable getGradientColor(Drawable image) {
        {
            int startColor;
            int centerColor;
            int endColor;
            if (image != null) {

                singleLayeredTabView.measure(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

                Bitmap b = ((BitmapDrawable) image).getBitmap();
                final Bitmap bitmapResized = Bitmap.createScaledBitmap(b, mScreenWidth,singleLayeredTabView.getMeasuredHeight(), false);

                startColor = bitmapResized.getPixel(0, bitmapResized.getHeight() / 2);
                centerColor = bitmapResized.getPixel((bitmapResized.getWidth() / 2), bitmapResized.getHeight() / 2);
                endColor = bitmapResized.getPixel(bitmapResized.getWidth() - 2, bitmapResized.getHeight() / 2);
            } else {
                startColor = -8688038;
                centerColor = -1847112;
                endColor = -5662841;
            }
            return  drawGradient(startColor,centerColor,endColor);
        }
    }


    public GradientDrawable drawGradient(int startColor,int centerColor,int endColor){
        // Three colour stops run left to right, with the level and corner radius both fixed at 0.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, centerColor, endColor});
        gd.setLevel(0);
        gd.setCornerRadius(0f);
        return gd;
    }

    @Override
    public void onTabClicked(int mainTab, int ChildTab, String selectedTab, String selectedCategoryId) {
        isOnMyGridVisible = false;
        singleIssueGridVisible = false;
        mTabSelectedChild = mainTab;
        selectedCatID = selectedCategoryId;
        selectedMainTab = selectedTab;
        MLog.v("selectedMainTabonclick", mTabSelectedChild + "," + selectedMainTab + "," + selectedCatID + "," + mainTab);
        tabViewChange(selectedTab, selectedCategoryId);

        // Tab 0 scrolls to the start, and tabs 4 and 5 scroll by the full width of the scroll
        // view. Any other tab scrolls by the width of its own view in the tab row. This depends on
        // the layout inside SingleLayeredTabView: child 0 is a FrameLayout, and its child 2 is the
        // row of tabs.
        if (mainTab > 0) {
            if (mainTab != 4 && mainTab != 5) {
                SingleLayeredTabView svg = ((SingleLayeredTabView) mHorizontalSingleLayerScrollView.getChildAt(0));
                FrameLayout ll = (FrameLayout) svg.getChildAt(0);
                LinearLayout lv = (LinearLayout) ll.getChildAt(2);

                int scrollXOffset = lv.getChildAt(mainTab).getWidth();
                mHorizontalSingleLayerScrollView.smoothScrollTo(scrollXOffset, 0);

            } else {
                mHorizontalSingleLayerScrollView.smoothScrollTo(mHorizontalSingleLayerScrollView.getWidth(), 0);
            }
        } else {
            mHorizontalSingleLayerScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the drawer, then hide search, then return to the
        // first tab when on magazines outside My Interest, and only after that the double-press
        // exit.
        if (!mSlideDrawer.isClosed()) {
            mSlideDrawer.toggleLeftDrawer();
        } else if (layoutSearch.getVisibility() == View.VISIBLE) {
            dummyLayout.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            lineardummy.setVisibility(View.GONE);
            mainPanel.setEnabled(true);
        } else if (itemType.equals("1") && !selectedMainTab.equalsIgnoreCase(getResources().getString(R.string.my_interest)) && singleLayeredTabView != null && ((FrameLayout) singleLayeredTabView.getChildAt(0)).getChildAt(0) != null) {
            ((LinearLayout) ((FrameLayout) singleLayeredTabView.getChildAt(0)).getChildAt(2)).getChildAt(0).performClick();
        } else if (doubleBackToExitPressedOnce) {
            finish();
        } else {
            // A first press sets the flag and a handler clears it after 2000 ms, so only a second
            // press within two seconds finishes the activity.
            doubleBackToExitPressedOnce = true;

            CharSequence clickback = getString(R.string.click_back);
            Toast.makeText(this, clickback, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    private void magzterGoldLiteUi() {
        userDetails = db.getUserDetails();
        // A null UUID and an empty UUID both hide the gold views. Gold type "1" shows only the
        // gold icon, while type "2" shows both the icon and the lite title.
        if (userDetails.getUuID() == null) {
            mMagzter_gold.setVisibility(View.GONE);
            mMagzter_gold_lite_title.setVisibility(View.GONE);
            return;
        } else {
            if (userDetails.getUuID().equals("")) {
                mMagzter_gold.setVisibility(View.GONE);
                mMagzter_gold_lite_title.setVisibility(View.GONE);
            } else {
                if (db.isGoldUser(userDetails.getUuID(), "1")) {
                    mMagzter_gold.setVisibility(View.VISIBLE);
                    mMagzter_gold_lite_title.setVisibility(View.GONE);
                } else if (db.isGoldUser(userDetails.getUuID(), "2")) {
                    mMagzter_gold.setVisibility(View.VISIBLE);
                    mMagzter_gold_lite_title.setVisibility(View.VISIBLE);
                } else {
                    mMagzter_gold.setVisibility(View.GONE);
                    mMagzter_gold_lite_title.setVisibility(View.GONE);
                }
            }
        }
    }


}
