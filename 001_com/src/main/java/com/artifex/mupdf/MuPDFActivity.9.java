package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;

import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.galneren.ebook.true_bookstore.phone.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity {
    public String editionId;
    private boolean isFree = false;
    private int totalDownloadedPages = 0;
    private MagzterDbHelper db;
    public String path;
    public String magazineName;
    private LoadPDFAsyncTask mPDFTask = null;
    private Utility.SharedPreferenceUtility sharePref;
    List<GetBooks> catbook;
    private UserDetails userDetails;
    private CustomFillToast internetToast;

    private String issei = "";
    private String seiFilePath = "";
    private String seiPassword = "";
    public boolean isCoreNull;
    String pdfURLEncrypted = "";
    private String librayrId = "";

    // Asks the server whether the issue is purchased; on denial the local copy is removed and the
    // reader closes, on success the encrypted file path and password are stored and decryption starts.
    public void soapParseDownloadStarted(final String item_id, final String user_id, final String issue_id, final String is_publisher,
                                         final String udid, final String device_name, final String dev, final String downloadType,
                                         final String magazineId, final String library_id) {


        final String empId = userDetails.getTrue_emp_id();

        if (is_publisher.equals("1")) {

            ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
            ap.getIsUserBookPurchased(item_id, user_id, issue_id, is_publisher, udid, device_name, dev, new Callback<List<IsIssuePurchased>>() {
                @Override
                public void success(final List<IsIssuePurchased> isPurchased, Response response) {
                    if (isPurchased.get(0).getResult().equals("0") || isPurchased.get(0).getResult().equals("-1")) {
                        isCoreNull = true;
                        if (mPDFTask != null) {
                            mPDFTask.running = false;
                            mPDFTask.cancel(true);
                            mPDFTask = null;
                        }
                        confirmdelete(new File(path));
                        internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
                        finish();
                    } else if (isPurchased.get(0).getResult().equals("1")) {
                        if (issei.equals("1")) {
                            if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {
                                seiFilePath = Security.getE(isPurchased.get(0).getFp(), editionId, "SEI_FILE_PATH_KEY");
                                seiPassword = Security.getE(isPurchased.get(0).getPw(), editionId, "SEI_PASSWORD_KEY");
                                db.insertMagazineSei(editionId, seiFilePath, seiPassword);
                                createUI(null);
                                setIssueDetail(isFree);
                                getDecryptedURL(pdfURLEncrypted, editionId);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        } else if (userDetails.getTrue_emp_id() != null && !userDetails.getTrue_emp_id().equals("")) {

            ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
            ap.getIsUserPurchased(item_id, user_id, magazineId, issue_id, librayrId, is_publisher, udid, device_name, dev, downloadType,
                    sharePref.getString("RegId", ""), empId, new Callback<List<IsIssuePurchased>>() {
                        @Override
                        public void success(final List<IsIssuePurchased> isPurchased, Response response) {

                            if (isPurchased.get(0).getResult().equals("0") || isPurchased.get(0).getResult().equals("-1")) {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected void onPreExecute() {
                                        isCoreNull = true;
                                        if (mPDFTask != null) {
                                            mPDFTask.running = false;
                                            mPDFTask.cancel(true);
                                            mPDFTask = null;
                                        }
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        confirmdelete(new File(path));
                                        totalDownloadedPages = 0;
                                        db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
                                        new CountDownTimer(2500, 2500) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {

                                                finish();
                                            }
                                        }.start();

                                    }
                                }.executeOnExecutor(new ThreadPerTaskExecutor());

                            } else if (isPurchased.get(0).getResult().equals("-2")) {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected void onPreExecute() {
                                        isCoreNull = true;
                                        if (mPDFTask != null) {
                                            mPDFTask.running = false;
                                            mPDFTask.cancel(true);
                                            mPDFTask = null;
                                        }
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        confirmdelete(new File(path));
                                        totalDownloadedPages = 0;
                                        db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        internetToast.show(isPurchased.get(0).getMsg());
                                        new CountDownTimer(2500, 2500) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {

                                                finish();
                                            }
                                        }.start();

                                    }
                                }.executeOnExecutor(new ThreadPerTaskExecutor());
                            } else if (isPurchased.get(0).getResult().equals("1") || isPurchased.get(0).getResult().equals("3")) {


                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        if (item_id.equals("2")) {
                                            userDetails = db.getUserDetails();
                                            ApiServices ap = MagzterService.getNormalServicesTrueBook(MuPDFActivity.this);
                                            catbook = ap.getBookPurchase(userDetails.getUserID(), userDetails.getCountry_Code());
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {

                                        if (issei.equals("1") && item_id.equals("1")) {
                                            if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {
                                                seiFilePath = Security.getE(isPurchased.get(0).getFp(), editionId, "SEI_FILE_PATH_KEY");
                                                seiPassword = Security.getE(isPurchased.get(0).getPw(), editionId, "SEI_PASSWORD_KEY");
                                                if (!isCoreNull) {
                                                    db.insertMagazineSei(editionId, seiFilePath, seiPassword);
                                                    createUI(null);
                                                    setIssueDetail(isFree);
                                                    getDecryptedURL(pdfURLEncrypted, editionId);
                                                }
                                            }
                                        } else {
                                            getDecryptedURL(pdfURLEncrypted, magazineId);
                                        }
                                        if (isPurchased.get(0).getResult().equals("3")) {
                                            if (item_id.equals("2")) {

                                                if (!db.getPurchasedIssue(magazineId).contains(editionId)) {

                                                    ArrayList<GetBooks> catbook1 = new ArrayList<>();
                                                    if (catbook.size() != 0) {
                                                        int catposition = catbook.size() - 1;
                                                        GetBooks getBooks = new GetBooks("", magazineId, magazineName, catbook.get(
                                                                catposition).getBookImage(), "", "", "");
                                                        catbook1.add(getBooks);

                                                    } else {
                                                        GetBooks getBooks = new GetBooks("", magazineId, magazineName,
                                                                "", "", "", "");
                                                        catbook1.add(getBooks);
                                                    }
                                                    db.insertUserBooks(userDetails.getUserID(), "0", catbook1);
                                                }
                                            } else {
                                                if (!db.getPurchasedIssue(magazineId).contains(editionId)) {
                                                    PurchasedMagazine purchasedMagazine = new PurchasedMagazine(udid, "" + System.currentTimeMillis() / 1000, magazineId, editionId, "");
                                                    ArrayList<PurchasedMagazine> purchasedMagazinesList = new ArrayList<>();
                                                    purchasedMagazinesList.add(purchasedMagazine);
                                                    db.insert_Purchase_Magazines(purchasedMagazinesList);
                                                }
                                            }
                                        }

                                    }


                                }.executeOnExecutor(new ThreadPerTaskExecutor());

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        } else {

            ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
            ap.getIsUserPurchased(item_id, user_id, magazineId, issue_id, library_id, is_publisher, udid, device_name, dev, downloadType,
                    sharePref.getString("RegId", ""), empId, new Callback<List<IsIssuePurchased>>() {
                        @Override
                        public void success(final List<IsIssuePurchased> isPurchased, Response response) {

                            if (isPurchased != null) {

                                if (isPurchased.get(0).getResult().equals("0") || isPurchased.get(0).getResult().equals("-1")) {
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected void onPreExecute() {
                                            isCoreNull = true;
                                            if (mPDFTask != null) {
                                                mPDFTask.running = false;
                                                mPDFTask.cancel(true);
                                                mPDFTask = null;
                                            }
                                        }

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            confirmdelete(new File(path));
                                            totalDownloadedPages = 0;
                                            db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void result) {
                                            internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
                                            new CountDownTimer(2500, 2500) {
                                                public void onTick(long millisUntilFinished) {
                                                }

                                                public void onFinish() {

                                                    finish();
                                                }
                                            }.start();

                                        }
                                    }.executeOnExecutor(new ThreadPerTaskExecutor());

                                } else if (isPurchased.get(0).getResult().equals("1") || isPurchased.get(0).getResult().equals("3")) {

                                    if (issei.equals("1")) {
                                        if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {
                                            seiFilePath = Security.getE(isPurchased.get(0).getFp(), editionId, "SEI_FILE_PATH_KEY");
                                            seiPassword = Security.getE(isPurchased.get(0).getPw(), editionId, "SEI_PASSWORD_KEY");
                                            if (!isCoreNull) {
                                                db.insertMagazineSei(editionId, seiFilePath, seiPassword);
                                                createUI(null);
                                                setIssueDetail(isFree);
                                                getDecryptedURL(pdfURLEncrypted, editionId);
                                            }
                                        }
                                    }
                                    if (isPurchased.get(0).getResult().equals("3")) {
                                        if (!db.getPurchasedIssue(magazineId).contains(editionId)) {

                                            PurchasedMagazine purchasedMagazine = new PurchasedMagazine(udid, "" + System.currentTimeMillis() / 1000, magazineId, editionId, "");
                                            ArrayList<PurchasedMagazine> purchasedMagazinesList = new ArrayList<>();
                                            purchasedMagazinesList.add(purchasedMagazine);
                                            db.insert_Purchase_Magazines(purchasedMagazinesList);

                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }

    }

    private static String getRandamKey() {
        String alphaNumeric = "abcdefghijklmnopqrswxyz1234567890";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            sb.append(alphaNumeric.charAt(random.nextInt(alphaNumeric.length())));
        }

        long time = System.currentTimeMillis();
        String str = String.valueOf(time);
        if (str.length() > 9) {
            str = str.substring(0, 9);
        }

        sb.append(str);
        return sb.toString();
    }
}
