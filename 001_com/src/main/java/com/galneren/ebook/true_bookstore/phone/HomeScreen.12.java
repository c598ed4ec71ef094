package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * This file holds one section of the HomeScreen activity. It covers the
 * Magzter Gold subscription dialog, the currency conversion to baht, the
 * publisher listing and the payment request flow.
 * Members used here but declared in other parts of the class:
 *   private void createUI()
 *   private void onClickListeners()
 *   public class PublisherGridAdapter extends BaseAdapter
 */
@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,GestureDetector.OnGestureListener,SingleLayeredTabView.OnTabClickListener{

    String itemType="1";
    private BannerViewNew bannerView;
    private LinearLayout publisherGridLayout;
    private GridView publisherGridView;
    TextView publisherNoMagTextView;
    private PublisherGridAdapter publisherAdapter;
    private ArrayList<PublishersMagazines> pubMagazines=new ArrayList<>();
    private ArrayList<Forex> forex=new ArrayList<>();
    private SingleLayeredTabView singleLayeredTabView;
    private LinearLayout searchImage,category_Title;
    private String currencyCodes,forexPrice,forexDcr;
    private ImageView mMenuButton;
    private Utility.SharedPreferenceUtility sharePref;
    private ApiServices ap;
    private MagzterDbHelper db;
    private UserDetails userDetails=null;
    boolean isMagGoldPopupShowing=true;
    boolean isbannerclick=false;
    private Dialog dialogGoldLite;
    private MagzterTextViewFlamaSemicondensedLight if_sign;
    private ImageView mGoldPicture,mPicture_Gold_Lite;
    private String roundedGoldPrice;
    private String roundedPriceGoldLite;
    private Point mScreenSize;
    private float screenInches;
    int width;
    int height;
    private String mGoldLite="";
    private String mGoldPrice="";
    private String mPriceinUSD="";
    private boolean isPaymentDialogClicked=true;
    private MagzterProgress mProgressDialog;
    String bathPrice="";


    // Builds and shows the subscription dialog. Portrait above 6 inches takes 75% by 70% of the
    // screen, smaller portrait 90% by 80%, and landscape 60% by 70%. A 1200x1920 portrait tablet
    // gives 900x1344. The layout is chosen by screenInches: above 9, above 6, otherwise the
    // full-screen mobile layout.
    private void showMagzterGoldSubscribe() {
        mScreenSize = Utility.getScreenSize(this);
        int screenOrientation = getResources().getConfiguration().orientation;

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // screenInches is not set in this method. At its default of 0, the phone sizes and
            // layout apply.
            if (screenInches>6) {
                width = (mScreenSize.x * 75) / 100;
                height = (mScreenSize.y * 70) / 100;
            } else {
                width = (mScreenSize.x * 90) / 100;
                height = (mScreenSize.y * 80) / 100;
            }
        } else {
            width = (mScreenSize.x * 60) / 100;
            height = (mScreenSize.y * 70) / 100;

        }

        dialogGoldLite = new Dialog(this);

        dialogGoldLite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGoldLite.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The getter ignores its source argument and always returns mag_gold, so the src written
        // into the HTML below is never read. Bounds are set to the intrinsic size because a
        // drawable with empty bounds draws nothing.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            public Drawable getDrawable(String source) {
                Drawable drawable = getResources().getDrawable(R.drawable.mag_gold);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                return drawable;
            }};
        if(screenInches>9){
            dialogGoldLite.setContentView(R.layout.magztergold_subscription);
            mGoldPicture=(ImageView)dialogGoldLite.findViewById(R.id.picture);
            mPicture_Gold_Lite=(ImageView)dialogGoldLite.findViewById(R.id.picture_Gold_Lite);

            if_sign = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.if_sign);
            if(isbannerclick){
                // Both images share this one LayoutParams instance, so a change to it applies to
                // both. Dialogs opened from a banner get the wider 240x140 dp pictures.
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(240, this), (int) Utility.convertDpToPixel(140, this));
                layParam.leftMargin = (int) Utility.convertDpToPixel(40, this);
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);

            }else{
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(140, this), (int) Utility.convertDpToPixel(140, this));
                layParam.leftMargin = (int) Utility.convertDpToPixel(20, this);
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);
            }


            ScrollView layoutContainer = (ScrollView) dialogGoldLite.findViewById(R.id.layout_subscription_maggold);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.gravity = Gravity.CENTER;
            layoutContainer.setLayoutParams(lp);
        }
        //7'' Tablets
        else if(screenInches>6){
            dialogGoldLite.setContentView(R.layout.magztergold_subscription);
            mPicture_Gold_Lite=(ImageView)dialogGoldLite.findViewById(R.id.picture_Gold_Lite);
            mGoldPicture=(ImageView)dialogGoldLite.findViewById(R.id.picture);
            ScrollView layoutContainer = (ScrollView) dialogGoldLite.findViewById(R.id.layout_subscription_maggold);
            if_sign = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.if_sign);
            // Unlike the largest layout, 7-inch tablets fix the container height to the computed
            // height instead of wrapping content.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

            lp.gravity = Gravity.CENTER;
            layoutContainer.setLayoutParams(lp);
            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(180, this), (int) Utility.convertDpToPixel(180, this));
            layParam.leftMargin = (int) Utility.convertDpToPixel(15, this);
            mGoldPicture.setLayoutParams(layParam);
            mPicture_Gold_Lite.setLayoutParams(layParam);
        }

        else {
            // Phones replace the dialog built above with a full-screen themed one. The no-title
            // feature and background set on the first instance do not carry over, so the
            // background is set again here.
            dialogGoldLite = new Dialog(this,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialogGoldLite.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            dialogGoldLite.setContentView(R.layout.magztergold_mobile);


            dialogGoldLite.setCanceledOnTouchOutside(true);
            mPicture_Gold_Lite=(ImageView)dialogGoldLite.findViewById(R.id.picture_Gold_Lite);
            mGoldPicture=(ImageView)dialogGoldLite.findViewById(R.id.picture);
            if_sign = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.if_sign);
            if(isbannerclick){
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(150, this), (int) Utility.convertDpToPixel(150, this));
                layParam.gravity = Gravity.CENTER;
                layParam.leftMargin = (int) Utility.convertDpToPixel(5, this);
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);
            }else{
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(100, this), (int) Utility.convertDpToPixel(100, this));
                layParam.gravity = Gravity.CENTER;
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);
            }
        }
        CharSequence styledText_If_sign = Html.fromHtml("<font>" + getResources().getString(R.string.if_you_see) + " <img src='" + getResources().getDrawable(R.drawable.mag_gold) + "'/> " + getResources().getString(R.string.you_can_enjoy) , imgGetter, null);
        if_sign.setText(styledText_If_sign);
        LinearLayout see_all_truebook = (LinearLayout)dialogGoldLite.findViewById(R.id.see_all_truebook);
        LinearLayout dialogclsButton = (LinearLayout)dialogGoldLite.findViewById(R.id.subscription_closebtn);

        MagzterTextViewFlamaSemicondensedLight mTxt_Gold = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.txt_gold);
        MagzterTextViewFlamaSemicondensedLight mTxt_Gold_Lite = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.txt_gold_lite);

        MagzterTextViewSemicondensedBook mGoldPurchaseBtn = (MagzterTextViewSemicondensedBook)dialogGoldLite.findViewById(R.id.goldPurchaseBtn);
        MagzterTextViewSemicondensedBook mGoldPurchaseBtn_Lite = (MagzterTextViewSemicondensedBook)dialogGoldLite.findViewById(R.id.goldPurchaseBtn_Lite);
        MagzterTextViewSemicondensedBook mView_All_Magzter_Gold = (MagzterTextViewSemicondensedBook)dialogGoldLite.findViewById(R.id.view_all_magzter_gold);
        String styledTextViewAll = "<font color='#grey'>6</font><font color='#grey '>.</font> "+getResources().getString(R.string.view_all_truebook_goldmagazines);
        mView_All_Magzter_Gold.setText(Html.fromHtml(styledTextViewAll), TextView.BufferType.SPANNABLE);

        LinearLayout mLayout_Gold = (LinearLayout)dialogGoldLite.findViewById(R.id.layout_Gold);
        LinearLayout mLayout_Gold_Lite = (LinearLayout)dialogGoldLite.findViewById(R.id.layout_Gold_Lite);

        // Membership is checked with "1" before "2", so a user matching both gets the "1" branch.
        // That branch only hides the view-all link and leaves both plan layouts as the layout file
        // sets them. A null or empty UuID, or no match, shows both plans with the try-free label.
        // userDetails must be non-null here.
        if(userDetails.getUuID()!=null){
            if(!userDetails.getUuID().equals("")){
                if(db.isGoldUser(userDetails.getUuID(),"1")){
                    mView_All_Magzter_Gold.setVisibility(View.INVISIBLE);
                }
                else if(db.isGoldUser(userDetails.getUuID(),"2")){
                    mLayout_Gold_Lite.setVisibility(View.GONE);
                    mLayout_Gold.setVisibility(View.VISIBLE);
                    mGoldPurchaseBtn.setText(getResources().getString(R.string.upgrade));
                    mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
                }
                else{
                    mLayout_Gold_Lite.setVisibility(View.VISIBLE);
                    mLayout_Gold.setVisibility(View.VISIBLE);
                    mGoldPurchaseBtn.setText(getResources().getString(R.string.try_free));
                    mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
                }
            }

            else{
                    mLayout_Gold_Lite.setVisibility(View.VISIBLE);
                    mLayout_Gold.setVisibility(View.VISIBLE);

                mGoldPurchaseBtn.setText(getResources().getString(R.string.try_free));
                mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
            }
        }


        else{
                mLayout_Gold_Lite.setVisibility(View.VISIBLE);
                mLayout_Gold.setVisibility(View.VISIBLE);

            mGoldPurchaseBtn.setText(getResources().getString(R.string.try_free));
            mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
        }


        dialogclsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogGoldLite.dismiss();
                isMagGoldPopupShowing = true;

            }
        });

        mView_All_Magzter_Gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoldLite.dismiss();
                isMagGoldPopupShowing = true;
                Intent intent = new Intent(HomeScreen.this, MagzterGoldMagazines.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        see_all_truebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoldLite.dismiss();
                isMagGoldPopupShowing = true;
                Intent intent = new Intent(HomeScreen.this, MagzterGoldMagazines.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        // These price labels are set after the membership branch above. When a Gold price is
        // known, it replaces the "upgrade" or "try free" text set there. If these lines were moved
        // above that branch, the price label would be lost.
        if(roundedGoldPrice != null){
            mGoldPurchaseBtn.setText("THB "+roundedGoldPrice+" "+getResources().getString(R.string.get_gold_permonth));
        }

        if(roundedPriceGoldLite != null){
            mGoldPurchaseBtn_Lite.setText("THB "+roundedPriceGoldLite +" "+getResources().getString(R.string.get_gold_permonth));
            String styledTextGold_Lite = getResources().getString(R.string.get_gold_dec_lite)+" <font color='red'>฿"+roundedPriceGoldLite+"</font> "+getResources().getString(R.string.per_month_lite);
            mTxt_Gold_Lite.setText(Html.fromHtml(styledTextGold_Lite), TextView.BufferType.SPANNABLE);

        }else{
            String styledTextGold_Lite = getResources().getString(R.string.get_gold_dec_lite)+" <font color='red'>"+getResources().getString(R.string.per_month_lite);
            mTxt_Gold_Lite.setText(Html.fromHtml(styledTextGold_Lite), TextView.BufferType.SPANNABLE);
        }
        String styledTextMSG_Gold = "<font color='red'>"+getResources().getString(R.string.get_gold_dec)+"</font> "+getResources().getString(R.string.per_month);
        mTxt_Gold.setText(Html.fromHtml(styledTextMSG_Gold), TextView.BufferType.SPANNABLE);



        // Payment needs a non-empty email. Otherwise the dialog closes and settings open with
        // request code 111. mGoldLite and mGoldPrice record the chosen plan before the request is
        // sent. When isPaymentDialogClicked is false, a tap does nothing and the dialog stays
        // open.
        mGoldPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDetails.getUsrEmail() != null && !userDetails.getUsrEmail().equals("")) {
                    mGoldLite = "Gold";
                    mGoldPrice = roundedGoldPrice;

                      if(isPaymentDialogClicked){
                        dialogGoldLite.dismiss();
                          // Plan ID "1" goes with the Gold button and "2" with the Gold Lite
                          // button below.
                          TruePayment(userDetails.getUserID(), "0", "1", "", roundedGoldPrice);
                    }


                } else {
                    dialogGoldLite.dismiss();
                    startActivityForResult(new Intent(HomeScreen.this, SettingsScreenNew.class).putExtra("Login", false),111);
                }

            }
        });

        mGoldPurchaseBtn_Lite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDetails.getUsrEmail() != null && !userDetails.getUsrEmail().equals("")) {
                    mGoldLite = "GoldLite";
                    mGoldPrice=roundedPriceGoldLite;
                    if(isPaymentDialogClicked){
                        dialogGoldLite.dismiss();
                        TruePayment(userDetails.getUserID(), "0", "2", "", roundedPriceGoldLite);
                    }

                } else {
                    dialogGoldLite.dismiss();
                    startActivityForResult(new Intent(HomeScreen.this, SettingsScreenNew.class).putExtra("Login", false),111);
                }

            }
        });

        // Runs on every dismissal, including back press and, on phones, outside touches, so
        // isMagGoldPopupShowing is reset however the dialog closes.
        dialogGoldLite.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isMagGoldPopupShowing = true;
            }
        });

        dialogGoldLite.show();

    }

    // Asks the server for a payment URL and opens it in TrueBookWebViewActivity with request code
    // 120. When offline, nothing happens and nothing is shown to the user. A failed request is
    // only logged.
    private void TruePayment(final String uid, final String type, final String ID, String subDuration,final String issueprice) {
        if (Utility.isOnline(HomeScreen.this)) {
            try {
                ap = MagzterService.geTrueBookPayment(HomeScreen.this);
                ap.trueBookPayment(uid, type, ID, subDuration, issueprice, "android", new retrofit.Callback<Response>() {
                    @Override
                    public void failure(RetrofitError error) {
                        Log.v("payment Error", "" + error);
                    }

                    @Override
                    public void success(Response arg0, Response arg1) {
                        // issueprice is stored only once the server has answered successfully.
                        mPriceinUSD=issueprice;
                        Log.v("Payment success", "" + arg1.getUrl());
                        sharePref.putString("PAYMENT_MODE", "True Payment");
                        Intent intent = new Intent(HomeScreen.this, TrueBookWebViewActivity.class);
                        // The web view loads the URL of the response itself, not anything read
                        // from its body.
                        intent.putExtra("url", arg1.getUrl());
                        intent.putExtra("subscription", type);
                        intent.putExtra("issueId", "" + ID);
                        intent.putExtra("itemId", "1");
                        startActivityForResult(intent,120);
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    // Converts a price to baht using the first "TH" rate from the forex table and stores the text
    // in bathPrice. With no TH row it sets currencyCodes to "USD" and forexPrice and forexDcr to
    // "1", and leaves bathPrice as it was.
    private void BathPrice(String price){

        String bathforexPrice="";
        forex=db.getForex("TH");
        if(forex.size()==0){
            currencyCodes= "USD";
            forexPrice="1";
            forexDcr="1";
        }
        else
        {

            try {
                if(forex.size()>0){
                    bathforexPrice = forex.get(0).getRate();
                }
            } catch (Exception e) {
                MException.logException(e);
                bathforexPrice = "1";
            }

            // Float.parseFloat throws on a price that is not a number, and also on a null rate;
            // only the lookup above is inside the try. Example: price "2.99" at rate "35" gives
            // 104.65. Rounding the value times 100 and dividing by 100.0 keeps two decimals.
            // String.valueOf does not pad to two places, so 3 at 35 becomes "105.0".
            float forexRate = Float.parseFloat(price) * Float.parseFloat(bathforexPrice);
            bathPrice =String.valueOf((Math.round(forexRate* 100.0)/100.0));

        }

    }



    // Reuses the home UI for the publisher view. It builds the UI, hides the banner, tabs,
    // category title, search and menu, and shows only the publisher grid. Rows already in the
    // database are shown first, then refreshed from the server.
    private void PublisherFunctionality() {

        createUI();
        onClickListeners();
        bannerView.setVisibility(View.GONE);
        singleLayeredTabView.setVisibility(View.GONE);
        category_Title.setVisibility(View.GONE);
        searchImage.setVisibility(View.GONE);
        mMenuButton.setVisibility(View.GONE);
        publisherGridLayout.setVisibility(View.VISIBLE);

        try {
            ProgressDialog mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.please_wait_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();

            pubMagazines.clear();
            pubMagazines = db.getPublishersMagazines();
            if (pubMagazines.size() > 0) {
                publisherNoMagTextView.setVisibility(View.GONE);
                publisherGridView.setVisibility(View.VISIBLE);
                publisherAdapter.notifyDataSetChanged();
            }else{
                publisherGridView.setVisibility(View.GONE);
                publisherNoMagTextView.setVisibility(View.VISIBLE);
                publisherNoMagTextView.setText(R.string.no_magazines_found);
            }
            // The dialog is dismissed in the same call that showed it, before the network refresh
            // starts, so it covers only the local database read.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            // The background task only checks connectivity and enqueues the request; results
            // arrive through the callback.
            new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                    if (Utility.isOnline(HomeScreen.this)) {

                        ap = MagzterService.getNormalServices(HomeScreen.this);
                        ap.getPubMag("android", userDetails.getUserID(),new retrofit.Callback<List<PublishersMagazines>>() {
                            @Override
                            public void failure(RetrofitError arg0) {
                                MException.logException(arg0);
                            }

                            @Override
                            public void success(List<PublishersMagazines> publishers, Response arg1) {
                                // Rows are stored only when the list is non-empty and its first
                                // entry has a magazine ID. Otherwise the rows already shown stay.
                                // The grid is reloaded only while itemType is "1", but the rows
                                // are written to the database either way.
                                if(publishers.size()>0){
                                    if(!publishers.get(0).getMagazineId().equals("")){
                                        publisherNoMagTextView.setVisibility(View.GONE);
                                        db.insertPublisherMagazines(publishers);
                                        if(itemType.equals("1")){
                                            publisherGridView.setVisibility(View.VISIBLE);
                                            pubMagazines.clear();
                                            pubMagazines = db.getPublishersMagazines();
                                            publisherAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }

                            }
                        });
                    }

                return null;
            }
        }.execute();
        } catch (Exception e) {
            MException.logException(e);
        }
    }


}
