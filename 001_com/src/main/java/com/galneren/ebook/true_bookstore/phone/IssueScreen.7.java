package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.AdPages;
import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({"Recycle", "NewApi", "SimpleDateFormat"})
public class IssueScreen extends Activity implements
        View.OnClickListener {

    private ApiServices ap;

    private IssueScreen mContext = null;

    /* Progress Dialog */
    private ProgressDialog mProgressDialog;

    private ImageLoader mImageLoader = null;


    private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();
    // Edition ids stored as strings and compared against issueId + "".
    private ArrayList<String> specialEditionIdArray = new ArrayList<String>();

    /** user Details */
    private UserDetails userDetails = null;
    private DisplayImageOptions options;
    /** Magazine Id */
    private String magazine_id = "";
    /** Pass the library parameter for MuPDFActivity */
    private boolean isLib = false;

    private boolean isMobile;

    private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
    // Ids for the lite popup. Only arrays of up to five are shown, and an empty string entry means
    // none.
    private String[] mGoldLiteMagID;
    Dialog dialogGoldLite;
    // True when the lite popup may be opened. It stays false only while the popup is showing.
    private boolean showGoldLiteDialog = true;
    int width, height;
    private Point mScreenSize;
    /** Library Id */
    private String libraryId = "";

    private String screenType = "";

    private ArrayList<AdPages> adPages = new ArrayList<>();

    /**
     * Database variables
     */
    private MagzterDbHelper db;

    private void showGoldLitePopup(final int issueId, final String hasToReader) {

        // While false the popup counts as open. The close button, the no button and the dismiss
        // listener all set it back to true, so every way out restores it.
        showGoldLiteDialog = false;
        dialogGoldLite = new Dialog(IssueScreen.this);
        dialogGoldLite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGoldLite.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (screenType.equalsIgnoreCase("1")) {
            dialogGoldLite.setContentView(R.layout.magzter_gold_lite_alert_mobile);
        }else{
            dialogGoldLite.setContentView(R.layout.mag_gold_lite_alert);
        }

        dialogGoldLite.show();

        mScreenSize = Utility.getScreenSize(mContext);
        int screenOrientation = getResources().getConfiguration().orientation;
        // Width as a share of the screen, multiplied before dividing to keep precision. A 1080 px
        // portrait screen gives 918 when isMobile is false and 864 when it is true. A 1920 px
        // landscape screen gives 960 either way.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isMobile == false) {
                width = (mScreenSize.x * 85) / 100;
            } else {
                width = (mScreenSize.x * 80) / 100;
            }
        } else {
            width = (mScreenSize.x * 50) / 100;
        }

        MagzterTextViewFlamaSemicondensedLight delete_yes = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.magzter_gold_lite_yes);
        MagzterTextViewFlamaSemicondensedLight delete_no = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.magzter_gold_lite_no);

        MagzterTextViewFlamaSemicondensedLight magazineCount = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.magazineCount);
        MagzterTextViewFlamaSemicondensedLight txtGoldLiteDesc = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.txtGoldLiteDesc);

        ImageView mImgGold = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold);
        MagzterTextViewFlamaSemicondensedLight mMagGold1Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold1Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold2Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold2Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold3Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold3Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold4Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold4Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold5Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold5Name);

        LinearLayout magzterGold_lite_popup = (LinearLayout) dialogGoldLite
                .findViewById(R.id.magzterGold_lite_popup);
        // The popup's parent must accept FrameLayout.LayoutParams.
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                width, FrameLayout.LayoutParams.WRAP_CONTENT);
        // setLayoutParams requests a new layout, so the width takes effect even though the dialog
        // is already showing. The size edits to the thumbnails and names below are picked up in
        // that same pass.
        magzterGold_lite_popup.setLayoutParams(lp);

        ImageView mImgGold1 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold1);
        ImageView mImgGold2 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold2);
        ImageView mImgGold3 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold3);
        ImageView mImgGold4 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold4);
        ImageView mImgGold5 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold5);
        // Screen type "1" selects the mobile layout with 80x110 dp covers and 75 dp names. Any
        // other value selects the larger layout with 115x150 dp covers and 110 dp names.
        if (screenType.equalsIgnoreCase("1")) {
            mImgGold1.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold1.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold2.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold2.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold3.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold3.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold4.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold4.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold5.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold5.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold1Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold2Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold3Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold4Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold5Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
        }else{
            mImgGold1.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold1.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold2.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold2.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold3.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold3.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold4.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold4.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold5.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold5.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mMagGold1Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold2Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold3Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold4Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold5Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
        }
        // Needs at least one entry in magazineMetaDataArray. The name is wrapped in strong tags
        // and rendered through Html.fromHtml.
        final String mLiteText = "<strong>" + magazineMetaDataArray.get(0).getMag_Name() + "</strong>" + " " + getResources().getString(R.string.truebook_gold_lite);

        txtGoldLiteDesc.setText(Html.fromHtml(mLiteText),
                TextView.BufferType.SPANNABLE);

        // The field is replaced by the query result, and get(0) below needs at least one row for
        // magazine_id.
        getMagzinesForGoldLite.clear();
        /** Get Magazine Values as an array from Database */
        getMagzinesForGoldLite = db
                .getMagazinesForGoldLite(magazine_id);

        // The second argument joins magazine_id twice and An_lii, for example id 12 and lii
        // "a.jpg" give "12_12_a.jpg". The slot calls below build it without the last underscore,
        // giving "12_12a.jpg".
        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
                magazine_id + "_" + magazine_id + "_" + getMagzinesForGoldLite.get(0).getAn_lii(),
                mImgGold, options);

        LinearLayout litePopupclose = (LinearLayout) dialogGoldLite.findViewById(R.id.litePopupclose);
        litePopupclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoldLite.dismiss();
                showGoldLiteDialog = true;
            }
        });

        // Only arrays of at most five ids fill the slots; a longer array leaves the count text and
        // every slot untouched. An empty id at any index writes "0" to the count and stops, so
        // slots filled before it stay filled while the count reads zero.
        if (mGoldLiteMagID.length <= 5) {
            for (int i = 0; i < mGoldLiteMagID.length; i++) {
                if (mGoldLiteMagID[i].equalsIgnoreCase("")) {
                    magazineCount.setText("0 " + getResources().getString(R.string.magazine_count));
                    break;
                } else {

                    // The count shown is the length of the whole id array, not the number of rows
                    // found.
                    magazineCount.setText(mGoldLiteMagID.length + " " + getResources().getString(R.string.magazine_count));
                    getMagzinesForGoldLite.clear();
                    /** Get Magazine Values as an array from Database */
                    getMagzinesForGoldLite = db
                            .getMagazinesForGoldLite(mGoldLiteMagID[i]);

                    // Index i maps to slot i + 1, so ids 0 to 4 fill mImgGold1 to mImgGold5.
                    if (i == 0) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold1, options);
                        mMagGold1Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 1) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold2, options);
                        mMagGold2Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 2) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold3, options);
                        mMagGold3Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 3) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold4, options);
                        mMagGold4Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 4) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold5, options);
                        mMagGold5Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                }
            }
        }

		/* Clicking yes option calls the gold lite web service and, on success, adds the magazine */
        delete_yes.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings({"unused", "deprecation"})
            @Override
            public void onClick(View v) {

                // This local shadows the field of the same name.
                ApiServices ap = MagzterService.getNormalServicesTrueBook(mContext);
                // When offline or when no gold user row of type "2" exists, the click does nothing
                // and the popup stays open.
                if (Utility.isOnline(mContext)) {
                    getMagGold.clear();
                    getMagGold = db.getGoldUser(db
                            .getUserDetails().getUuID(), "2");
                    if (getMagGold.size() > 0) {

                        // Start and end dates go to the service as strings, joined with "" to
                        // force the conversion.
                        ap.isMagLite(getMagGold.get(0).getSd() + "",
                                getMagGold.get(0).getEd() + "",
                                userDetails.getUuID(),
                                magazine_id + "", new Callback<Response>() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void success(Response paymentSuccess,
                                                        Response paramResponse) {
                                        // Only status "1" continues. Any other status leaves the
                                        // popup open, and parse or read errors are only logged.
                                        if (paymentSuccess != null) {
                                            try {
                                                String respoenseData = IOUtils
                                                        .toString(paymentSuccess
                                                                .getBody().in());
                                                MLog.d("respoenseData MagGOLD",
                                                        respoenseData);

                                                JSONObject jParser = new JSONObject(
                                                        respoenseData);
                                                String respStatus = jParser
                                                        .getString("status");
                                                if (respStatus
                                                        .equalsIgnoreCase("1")) {
                                                    // Dismissing here also runs the dismiss listener,
                                                    // which sets the popup flag back to true.
                                                    dialogGoldLite.dismiss();

                                                    // Retrofit delivers this callback on the main
                                                    // thread, so showing dialogs here is allowed.
                                                    // mProgressDialog must already be created.
                                                    mProgressDialog
                                                            .setMessage(getString(R.string.adding_to_truebook_lite));
                                                    mProgressDialog
                                                            .setCanceledOnTouchOutside(false);
                                                    mProgressDialog
                                                            .setIndeterminate(true);
                                                    mProgressDialog.show();
                                                    ContentValues initialValues = new ContentValues();

                                                    // The "lud" value is stored before the task starts,
                                                    // and a missing key throws into the catch below.
                                                    initialValues
                                                            .put("mag_gold_lst_ad_dt",
                                                                    new JSONObject(
                                                                            respoenseData)
                                                                            .getString("lud"));

                                                    db.insert_UserDetails(initialValues);
                                                    // The task receives the issue id as a decimal string
                                                    // at index 0 and hasToReader at index 1.
                                                    new GetMagGoldLiteTask()
                                                            .executeOnExecutor(
                                                                    new ThreadPerTaskExecutor(),
                                                                    new String[]{
                                                                            Integer.toString(issueId),
                                                                            hasToReader});

                                                }
                                            } catch (final Exception e) {
                                                e.printStackTrace();
                                                MException.logException(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError errors) {
                                        MException.logException(errors);

                                    }
                                });
                    }

                }

            }
        });

		/* Clicking no option from the popup */
        delete_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogGoldLite.dismiss();
                showGoldLiteDialog = true;

            }
        });

        // Fires for every dismissal, including the back key and the dismiss on a successful lite
        // call, so the flag cannot stay false after the dialog is gone.
        dialogGoldLite.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p) {
                showGoldLiteDialog = true;
            }
        });

    }

    // Opens the reader for one issue and expects a result under request code 250. It needs at
    // least one entry in magazineMetaDataArray.
    private void gotoReaderScreen(int issueId, boolean subOrPurchase) {
        deleteDownloadService(issueId);
        Intent readerintent = new Intent(mContext, MuPDFActivity.class);
        readerintent.putExtra("magazineName", magazineMetaDataArray
                .get(0).getMag_Name());
        readerintent.putExtra("magazineId", magazine_id);
        // Passed as a string, not an int.
        readerintent.putExtra("editionId", issueId + "");
        // ArrayList goes through the Serializable overload of putExtra, so every AdPages element
        // must be Serializable when the intent is marshalled.
        readerintent.putExtra("ads", adPages);

        // isSub is only added when subOrPurchase is true, and a magazine whose IsSubAvailable is
        // "0" always gets false. When subOrPurchase is false the extra is absent and the reader
        // uses its own default.
        if (subOrPurchase) {
            if (magazineMetaDataArray.get(0).getIsSubAvailable().equalsIgnoreCase("0")) {
                readerintent.putExtra("isSub", false);
            } else {
                readerintent.putExtra("isSub", subOrPurchase);
            }
        }

        if (isLib) {
            // Special editions never get the library extras, even in library mode. The match is
            // against issueId as a decimal string, so ids in the list must use the same format.
            if (!specialEditionIdArray.contains(issueId + "")) {
                // Read from the launching intent on every call, so it is null if that intent had
                // no libraryId.
                libraryId = getIntent().getStringExtra("libraryId");
                readerintent.putExtra("isLib", isLib);
                readerintent.putExtra("libraryId", libraryId);
            }
        }
        readerintent.setAction(android.content.Intent.ACTION_VIEW);

        /*
         * The FLAG_ACTIVITY_CLEAR_TOP flag, when set in an Intent object,
		 * causes all activities that are above the target activity to be
		 * destroyed. For example, suppose a task consists of the activities: A,
		 * B, C, D. If D calls startActivity() with an Intent that resolves to
		 * the component of activity B, then C and D will be finished and B
		 * receive the given Intent, resulting in the stack now being: A, B.
		 */
        readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(readerintent, 250);
        overridePendingTransition(R.anim.push_left_in, R.anim.abc_slide_out_bottom);
    }

    // Reused by the popup for each database lookup and replaced on every call.
    private ArrayList<Magazines> getMagzinesForGoldLite = new ArrayList<Magazines>();

}
