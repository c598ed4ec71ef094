package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.IssueLatestMobileView;
import com.talvarex.magztertruebook.views.IssueLatestView;
import com.talvarex.magztertruebook.views.IssueView;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({"Recycle", "NewApi", "SimpleDateFormat"})
public class IssueScreen extends Activity implements View.OnClickListener {

    private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();
    private ArrayList<GetSubscribedIssues> subscribedIssueList = new ArrayList<GetSubscribedIssues>();
    private ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
    private ArrayList<Issues> specialIssueArrayList = new ArrayList<Issues>();
    private ArrayList<String> purchasedIssueList = new ArrayList<String>();
    private ArrayList<String> editionIdArray = new ArrayList<String>();
    private ArrayList<String> specialEditionIdArray = new ArrayList<String>();
    private ArrayList<String> subscribedArrayList = new ArrayList<String>();
    private HashMap<String, IssueView> viewSparse = new HashMap<String, IssueView>();
    private MagzterDbHelper db;
    private CustomFillToast internetToast;
    private UserDetails userDetails = null;
    private Utility.SharedPreferenceUtility sharePref;
    private String magazine_id = "";
    private ProgressDialog mProgressDialog;
    private boolean isSubscribed = false;
    private IssueLatestView mLatestIssueView = null;
    private IssueLatestMobileView mLatestMobileView = null;
    private boolean isMobile;
    private ApiServices ap;
    private String mPriceUSD;
    private String subscriprionDuration = "";
    private final int ACTIVITY_PURCHASE = 130;
    private final int ACTIVITY_PURCHASED = 120;
    private final int ACTIVITY_RETURN_TO_THE_APP = 101;
    private final int ACTIVITY_DOWNLOAD = 250;
    private final int PURCHASE_COMPLETED_GOLD = 150;
    private final int PURCHASE_GOLD_MEMBER = 190;
    private final int GOLD_MEMBER_SUBSCRIBED_APP = 175;
    private final int PURCHASED_ISSUE = 140;
    private final int PURCHASED_SUBSCRIPTION = 10001;
    private final int NEW_GOLD_MEMBER_SUBSCRIBED_APP = 111;

    private boolean isPublisher = false;

    private boolean isGold = false;
    private boolean isGoldLite = false;
    private ArrayList<GetMagazineSeiSample> getSei = new ArrayList<GetMagazineSeiSample>();

    Dialog dialogSub;

    private void refreshUiForPurcahse() {
        getPurchases();
        checkForSubscription();
        
        if(magazineMetaDataArray.get(0).getMag_gold().equalsIgnoreCase("1")){
        	if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
        		isGold = db.isGoldUser(userDetails.getUuID(), "1");
        		if(!isGold){
        			checkForGoldLite();
        		}else if(isGold){
                	for(int i = 0;i<editionIdArray.size();i++){
                		if(!purchasedIssueList.contains(editionIdArray.get(i))){
                			purchasedIssueList.add(editionIdArray.get(i));
                		}
                	}
                }
        	}
        }
       
        
        if (db.checkIfFavoriteExist(magazine_id)) {
            if (isMobile) {
                mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite_red);
            } else {
                mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
            }
        } else {
            if (isMobile) {
                mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite);
            } else {
                mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
            }
        }
        if(isGold || isGoldLite){
        	if (isMobile) {
        		if(isGold){
	        		mLatestMobileView.isIssuePurchased(true, true, magazineMetaDataArray.get(0).getIsSubAvailable());
	        		mLatestMobileView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
	        		
	        		Set<String> keys = viewSparse.keySet();
	                Iterator<String> iterator = keys.iterator();
	                while (iterator.hasNext()) {
	                    String key = iterator.next();
	                    if (purchasedIssueList.contains(key)) {
	                        viewSparse.get(key).isIssuePurchased(false, false);
	                    }
	                }
	                
	                if (dialogSub.isShowing()) {
	                    dialogSub.dismiss();
	                }
	        		
	        		return;
        		}else if(isGoldLite){
        			if(isGoldLite()){
        				mLatestMobileView.isIssuePurchased(true, true, magazineMetaDataArray.get(0).getIsSubAvailable());
            			
                		Set<String> keys = viewSparse.keySet();
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (purchasedIssueList.contains(key)) {
                                viewSparse.get(key).isIssuePurchased(false, false);
                            }
                        }
                        
                        if (dialogSub.isShowing()) {
                            dialogSub.dismiss();
                        }
                		return;
        			}
        		}
            } else {
                if(isGold){
                    mLatestIssueView.isPreView(false, false);
                    mLatestIssueView.isSubscribed(true);
                    mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                    
                    Set<String> keys = viewSparse.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (purchasedIssueList.contains(key)) {
                            viewSparse.get(key).isIssuePurchased(false, false);
                        }
                    }
                    
                    if (dialogSub.isShowing()) {
                        dialogSub.dismiss();
                    }
                    return;
                }else if(isGoldLite()){
                	mLatestIssueView.isPreView(false, false);
                    mLatestIssueView.isSubscribed(true);
                    mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                    
                    Set<String> keys = viewSparse.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (purchasedIssueList.contains(key)) {
                            viewSparse.get(key).isIssuePurchased(false, false);
                        }
                    }
                    
                    if (dialogSub.isShowing()) {
                        dialogSub.dismiss();
                    }
                    return;
                }
            }
        }
        if (purchasedIssueList.contains(issueArrayList.get(0).getEditionId())
                || subscribedArrayList.contains(issueArrayList.get(0).getEditionId())) {

            if (isMobile) {
                if (mLatestMobileView != null) {
                    mLatestMobileView.isIssuePurchased(true, isSubscribed, magazineMetaDataArray.get(0).getIsSubAvailable());
                    mLatestMobileView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                }
            } else {
                if(mLatestIssueView == null){
                    return;
                }
                mLatestIssueView.isPreView(false, false);
                if (isSubscribed) {
                    mLatestIssueView.isSubscribed(true);
                } else {
                    mLatestIssueView.isSubscribed(false);
                }
                mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
            }
        }

        Set<String> keys = viewSparse.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (purchasedIssueList.contains(key)
                    || subscribedArrayList.contains(key)) {
                viewSparse.get(key).isIssuePurchased(false, false);
            }
        }
        if (dialogSub.isShowing()) {
            dialogSub.dismiss();
        }
        
    }

    private void getPurchases() {
        subscribedIssueList.clear();
        purchasedIssueList.clear();
        subscribedIssueList = db.getSubscribedIssueDates(magazine_id);
        purchasedIssueList = db.getPurchasedIssue(magazine_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            if (resultCode != 0) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == ACTIVITY_DOWNLOAD && resultCode == PURCHASE_COMPLETED_GOLD) {
                    if (data != null && issueArrayList.size() > 0) {
                        String id = data.getExtras().getString("editionId");
                        String downloadPer = data.getExtras().getString("download");
                        boolean hasToUpdate = data.getExtras().getBoolean("hasToUpdate");
                        boolean isPreview = data.getExtras().getBoolean("isPreview");
                        if (hasToUpdate) {
                            userDetails = db.getUserDetails();
                            refreshUiForPurcahse();
                            magzterGoldLiteUi();
                        }
                        if (isPreview || isPublisher) {
                        } else {
                            if (editionIdArray.contains(id)) {
                                issueArrayList.get(editionIdArray.indexOf(id)).setDownnloadPercentage(downloadPer);
                            } else if (specialEditionIdArray.contains(id)) {
                                if (specialIssueArrayList.size() > 0) {
                                    specialIssueArrayList.get(specialEditionIdArray.indexOf(id)).setDownnloadPercentage(downloadPer);
                                }
                            }
                            if (id.equalsIgnoreCase(issueArrayList.get(0).getEditionId())) {
                                if (isMobile) {
                                    if (downloadPer.equals("100")) {
                                        mLatestMobileView.setTextOfDownloadView("", 2);
                                        mLatestMobileView.updateDownloadPercentage("100");
                                    } else {
                                        mLatestMobileView.updateDownloadPercentage(downloadPer);
                                        startDownloadService(Integer.parseInt(id), false);
                                    }
                                } else {
                                    if (downloadPer.equals("100")) {
                                        mLatestIssueView.setTextOfDownloadView("", 2);
                                        mLatestIssueView.updateDownloadPercentage("100");
                                    } else {
                                        mLatestIssueView.updateDownloadPercentage(downloadPer);
                                        startDownloadService(Integer.parseInt(id), false);
                                    }
                                }
                            } else {
                                if (viewSparse.containsKey(id)) {
                                    int percentage = 0;
                                    try {
                                        percentage = Integer.parseInt(downloadPer);
                                        if (percentage == 0) {
                                            percentage = 1;
                                        }
                                    } catch (Exception e) {
                                        MException.logException(e);
                                    }
                                    if (downloadPer.equals("100")) {
                                        viewSparse.get(id).setTextOfDownloadView("", 2);
                                        viewSparse.get(id).updateDownloadPercentage(percentage);
                                    } else {
                                        viewSparse.get(id).updateDownloadPercentage(percentage);
                                        if (editionIdArray.contains(id)) {
                                            if (!downloadPer.equals("100")) {
                                                startDownloadService(Integer.parseInt(id), false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (requestCode == ACTIVITY_PURCHASED
                            && resultCode == ACTIVITY_RETURN_TO_THE_APP) {
                        if (data != null) {
                            String subscription = data.getExtras().getString("subscription");
                            if (subscription.equals("2")) {
                                try {
                                    if (Utility.isOnline(this)) {
                                        mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.setIndeterminate(false);
                                        mProgressDialog.show();

                                        AdWordsConversionReporter.reportWithConversionId(IssueScreen.this,
                                                "YOUR_CONVERSION_ID",
                                                "YOUR_CONVERSION_LABEL", "0.00", true);

                                        new GetPurchasedMagazines().execute();
                                    } else {
                                        internetToast
                                                .show(getResources().getString(R.string.please_check_your_internet));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            } else if (subscription.equals("1")) {
                                try {
                                    if (Utility.isOnline(this)) {
                                        mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.setIndeterminate(false);
                                        mProgressDialog.show();

                                        AdWordsConversionReporter.reportWithConversionId(IssueScreen.this,
                                                "YOUR_CONVERSION_ID",
                                                "YOUR_CONVERSION_LABEL", "0.00", true);

                                        new GetSubscribedMagazines().execute();
                                    } else {
                                        internetToast
                                                .show(getResources().getString(R.string.please_check_your_internet));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }else {
                                try {
                                    if (Utility.isOnline(this)) {
                                        mProgressDialog
                                                .setMessage(getString(R.string.verfying_your_purchase));
                                        mProgressDialog
                                                .setCanceledOnTouchOutside(false);
                                        mProgressDialog
                                                .setIndeterminate(false);
                                        mProgressDialog.show();

                                        String issId = data.getExtras().getString("issueId");
                                        String[] params = new String[2];
                                        params[0] = ""+issId;
                                        params[1] = "1";

                                        MLog.e("on ACTIVITY RESULT" , "@@@!!! EDITION id = "+issId);
                                        AdWordsConversionReporter
                                                .reportWithConversionId(
                                                        IssueScreen.this,
                                                        "YOUR_CONVERSION_ID",
                                                        "YOUR_CONVERSION_LABEL",
                                                        "0.00", true);

                                        new GetMagGoldTask().execute(params);
                                    } else {
                                        internetToast
                                                .show(getResources().getString(R.string.please_check_your_internet));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }

                        }
                    } else if (requestCode == PURCHASED_ISSUE
                            && resultCode == PURCHASED_ISSUE) {
                        String id = data.getExtras().getString("editionId");
                        if (Utility.isOnline(this)) {
                            try {
                                mProgressDialog
                                        .setMessage(getString(R.string.verfying_your_purchase));
                                mProgressDialog
                                        .setCanceledOnTouchOutside(false);
                                mProgressDialog.setIndeterminate(false);
                                mProgressDialog.show();
                                ApiServices ap = MagzterService
                                        .getNormalServicesTrueBook(this);
                                ap.insertPurchase(
                                        id,
                                        userDetails.getUserID(),
                                        "Play Store",
                                        "live",
                                        new retrofit.Callback<Response>() {
                                            @Override
                                            public void success(
                                                    Response paymentSuccess,
                                                    Response arg1) {
                                                if (paymentSuccess != null) {
                                                    String respoenseData;
                                                    try {
                                                        respoenseData = IOUtils.toString(paymentSuccess.getBody().in());
                                                        if (new JSONObject(
                                                                respoenseData)
                                                                .getString(
                                                                        "flag")
                                                                .equalsIgnoreCase(
                                                                        "1")) {
                                                            AdWordsConversionReporter.reportWithConversionId(IssueScreen.this, "YOUR_CONVERSION_ID",
                                                                    "YOUR_CONVERSION_LABEL", "0.00", true);
                                                            new GetPurchasedMagazines().execute();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        MException.logException(e);
                                                    }

                                                }
                                            }

                                            @Override
                                            public void failure(
                                                    RetrofitError e) {
                                                MException.logException(e);
                                            }

                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                            }
                        } else {
                            internetToast
                                    .show(getResources().getString(R.string.please_check_your_internet));
                        }

                    } else if (requestCode == ACTIVITY_PURCHASE
                            && resultCode == ACTIVITY_PURCHASE) {
                        if (Utility.isOnline(this)) {
                            try {
                                mProgressDialog
                                        .setMessage(getString(R.string.verfying_your_purchase));
                                mProgressDialog
                                        .setCanceledOnTouchOutside(false);
                                mProgressDialog.setIndeterminate(false);
                                mProgressDialog.show();

                                ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
                                ap.insertSubscription(
                                        magazine_id,
                                        subscriprionDuration,
                                        mPriceUSD,
                                        sharePref.getString("PAYMENT_MODE"),
                                        sharePref
                                                .getString("PAYPAL_PURCHASE_RESPONSE"),
                                        userDetails.getUserID(),
                                        "Play Store",
                                        "live",
                                        new retrofit.Callback<Response>() {
                                            @Override
                                            public void failure(
                                                    RetrofitError e) {
                                                MException.logException(e);
                                            }

                                            @Override
                                            public void success(
                                                    Response paymentSuccess,
                                                    Response arg1) {
                                                if (paymentSuccess != null) {
                                                    String respoenseData;
                                                    try {
                                                        respoenseData = IOUtils
                                                                .toString(paymentSuccess
                                                                        .getBody()
                                                                        .in());
                                                        if (new JSONObject(
                                                                respoenseData)
                                                                .getString(
                                                                        "flag")
                                                                .equalsIgnoreCase(
                                                                        "1")) {
                                                            AdWordsConversionReporter.reportWithConversionId(IssueScreen.this, "YOUR_CONVERSION_ID",
                                                                    "YOUR_CONVERSION_LABEL", "0.00", true);
                                                            new GetSubscribedMagazines().execute();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        MException.logException(e);
                                                    }
                                                }
                                            }

                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                            }
                        } else {
                            internetToast
                                    .show(getResources().getString(R.string.please_check_your_internet));
                        }

                    } else if (requestCode == PURCHASED_SUBSCRIPTION
                            && resultCode == RESULT_OK) {
                        String purchaseData = data
                                .getStringExtra("INAPP_PURCHASE_DATA");
                        if (Utility.isOnline(this)) {
                            try {
                                mProgressDialog
                                        .setMessage(getString(R.string.verfying_your_purchase));
                                mProgressDialog
                                        .setCanceledOnTouchOutside(false);
                                mProgressDialog.setIndeterminate(false);
                                mProgressDialog.show();

                                ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
                                ap.insertSubscription(
                                        magazine_id,
                                        subscriprionDuration,
                                        mPriceUSD,
                                        sharePref.getString("PAYMENT_MODE"),
                                        purchaseData,
                                        userDetails.getUserID(),
                                        "Play Store",
                                        "live",
                                        new retrofit.Callback<Response>() {
                                            @Override
                                            public void failure(
                                                    RetrofitError e) {
                                                MException.logException(e);
                                            }

                                            @Override
                                            public void success(
                                                    Response paymentSuccess,
                                                    Response arg1) {
                                                if (paymentSuccess != null) {
                                                    String respoenseData;
                                                    try {
                                                        respoenseData = IOUtils
                                                                .toString(paymentSuccess
                                                                        .getBody()
                                                                        .in());
                                                        if (new JSONObject(
                                                                respoenseData)
                                                                .getString(
                                                                        "flag")
                                                                .equalsIgnoreCase(
                                                                        "1")) {
                                                            AdWordsConversionReporter.reportWithConversionId(IssueScreen.this, "YOUR_CONVERSION_ID",
                                                                    "YOUR_CONVERSION_LABEL", "0.00", true);
                                                            new GetSubscribedMagazines().execute();
                                                        } else {
                                                            if (new JSONObject(
                                                                    respoenseData)
                                                                    .getString(
                                                                            "flag")
                                                                    .equalsIgnoreCase(
                                                                            "0")) {
                                                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                                                    mProgressDialog.dismiss();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        MException.logException(e);
                                                    }
                                                }
                                            }

                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                            }
                        } else {
                            internetToast
                                    .show(getResources().getString(R.string.please_check_your_internet));
                        }

                    } else if (requestCode == ACTIVITY_DOWNLOAD
                            && resultCode == PURCHASE_GOLD_MEMBER) {
                        refreshUiForPurcahse();
                    } else if (requestCode == GOLD_MEMBER_SUBSCRIBED_APP
                            && resultCode == NEW_GOLD_MEMBER_SUBSCRIBED_APP) {
                        userDetails = db.getUserDetails();
                        if ((userDetails.getUserID() != null)
                                && (!userDetails.getUserID().equals(""))) {
                            refreshUiForPurcahse();
                        }
                    }else if (requestCode == GOLD_MEMBER_SUBSCRIBED_APP
                            && resultCode == NEW_GOLD_MEMBER_SUBSCRIBED_APP) {
                        userDetails = db.getUserDetails();
                        if ((userDetails.getUserID() != null)
                                && (!userDetails.getUserID().equals(""))) {
                            refreshUiForPurcahse();
                        }
                        magzterGoldLiteUi();
                    }
                }
            }
        }
    }
    
    protected void startDownload(String pdfPath, String editionId,
            String isS3, String noOfPages, String bucketName, String editionName,
            String itemId, String formatType, boolean isLib, String isSei) {
        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent
                .setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
        downloadIntent.putExtra("type", 6);
        String bucketname = "";
        
        String decryptedURL = Security.getD(pdfPath, editionId);
        
        if(isSei.equalsIgnoreCase("1")){
        	if(!db.checkIfseiExist(editionId)){
        		return;
        	}
        	 getSei = db.getMagazineSei(editionId);
			 String seiFilePath = getSei.get(0).getFp();
			 decryptedURL = decryptedURL + "/" + seiFilePath;
        }

        if (!isS3.equalsIgnoreCase("1")) {
            try {
                URL url = new URL(decryptedURL);

                URI uri = new URI(url.getProtocol(), url.getUserInfo(),
                        url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef());
                decryptedURL = uri.toURL().toString();
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        } else {
            bucketname = Security.getD(bucketName, editionId);
        }
        try {
            downloadIntent.putExtra("url", decryptedURL);
            downloadIntent.putExtra("zero_pdf_position", editionId + "," + magazine_id + "," + itemId + "," + formatType);
            downloadIntent.putExtra("is_special_issue", false);
            downloadIntent.putExtra("bulk_download", true);
            downloadIntent.putExtra("edition_title", magazineMetaDataArray.get(0).getMag_Name() + "_" + editionName);
            if (isLib) {
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Magzter/Library/" + magazine_id + "/" + magazine_id + "/" + editionId);
            } else {
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazine_id + "/" + magazine_id + "/" + editionId);
            }
            downloadIntent.putExtra("pageCount", noOfPages);
            downloadIntent.putExtra("bucket_name", bucketname);

            startService(downloadIntent);

        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }
}
