package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Issue screen for one magazine. It starts and deletes issue downloads through DownloadService,
 * and checks entitlement with the server before an issue's first download.
 */
@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements View.OnClickListener {

   private IssueScreen mContext = null;

   // startDownloadService reads index 0 for the magazine name when it records an issue on the
   // device, so this list must not be empty by then.
   private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();
   private ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
   private ArrayList<Issues> specialIssueArrayList = new ArrayList<Issues>();
   private ArrayList<String> purchasedIssueList = new ArrayList<String>();
   private ArrayList<String> freeIssueList = new ArrayList<String>();
   // Must stay parallel to issueArrayList: the index of an edition id here is used directly as the
   // index into issueArrayList.
   private ArrayList<String> editionIdArray = new ArrayList<String>();
   // Must stay parallel to specialIssueArrayList in the same way that editionIdArray pairs with
   // issueArrayList.
   private ArrayList<String> specialEditionIdArray = new ArrayList<String>();
   private ArrayList<String> downloadArrayList = new ArrayList<String>();
   private ArrayList<String> subscribedArrayList = new ArrayList<String>();

   private MagzterDbHelper db = null;
   private UserDetails userDetails = null;
   private MagzterProgress mIssueProgress = null;
   private CustomFillToast internetToast = null;
   private Utility.SharedPreferenceUtility sharePref = null;
   private String magazine_id = "";
   private String item_Id = "1";
   private boolean isGoldPresentLite = false;
   private boolean isLib = false;
   private boolean isPublisher = false;
   private boolean isGold = false;
   private SimpleDateFormat readSDF = null;
   private String androidID = "";
   // Sends a delete request only for editions listed in downloadArrayList. Ids are compared as
   // strings, so 1234 matches "1234".
   private void deleteDownloadService(int editionID) {

      if (downloadArrayList.contains(editionID + "")) {
         String urlForDelete = db.getDownloadingURL(magazine_id, item_Id,
               editionID + "");

         // An empty URL means nothing is recorded to delete, so no intent is sent.
         if (!urlForDelete.equals("")) {
            Intent downloadIntent = new Intent(IssueScreen.this,
                  DownloadService.class);
            downloadIntent
                  .setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
            downloadIntent.putExtra("type", 4); // DELETE
            downloadIntent.putExtra("url", urlForDelete);
            downloadIntent.putExtra("bulk_download", true);
            startService(downloadIntent);

         }

      }
   }

   // Publisher and library sessions never start a download here. An edition that is in neither id
   // list, or is already at "100", is also ignored. Only a download at "0" is checked with the
   // server first; a partial one resumes at once.
   private void startDownloadService(final int editionID, boolean isDownloadNow) {
      if (!isPublisher && !isLib) {

         if (editionIdArray.contains(editionID + "")) {
            final int pos;
            pos = editionIdArray.indexOf(editionID + "");

            // Position-based lookup: pos comes from editionIdArray, so the two lists must line up.
            if (!issueArrayList.get(pos).getDownloadPercentage()
                  .equalsIgnoreCase("100")) {
               AsyncTask<Void, Void, String> checkWithServer = new AsyncTask<Void, Void, String>() {

                  @Override
                  protected void onPreExecute() {
                     super.onPreExecute();
                     // Shows the dialog only if it is not already showing, so repeated calls share
                     // one dialog.
                     if (!mIssueProgress.isShowing())
                        mIssueProgress.show();
                  }

                  @Override
                  protected String doInBackground(Void... params) {

                     // Precedence matters, and the first match wins. Gold gives 1, gold lite 2,
                     // free 5, subscribed 3 and purchased 4, otherwise -1. An edition that is both
                     // free and purchased is therefore sent as 5.
                     String paytype = "-1";
                     if (isGold) {
                        paytype = "1";
                     } else if (isGoldPresentLite) {
                        paytype = "2";
                     } else if (freeIssueList.contains(editionID+""))
                     {
                        paytype = "5";
                     } else if (subscribedArrayList.contains(editionID + ""))
                     {
                        paytype = "3";
                     } else if (purchasedIssueList.contains(editionID + ""))
                     {
                        paytype = "4";
                     }

                     ApiServices apiServices = MagzterService
                           .getNormalServicesTrueBook(mContext);

                     List<IsIssuePurchased> isIssuePurchased = null;
                     try {
                        isIssuePurchased = apiServices
                              .getIsUserPurchasedForDownload(item_Id,
                                    userDetails.getUserID(), magazine_id,
                                    editionID + "", "", "0", androidID,"android","android",paytype, sharePref
                                          .getString("RegId", ""));
                     } catch (RetrofitError e) {

                        e.printStackTrace();
                        MException.logException(e);
                        // "-2" is a local marker for a failed call or an empty reply. It is never
                        // a server result, and onPostExecute turns it into the internet toast.
                        return "-2";

                     } catch (Exception e) {

                        e.printStackTrace();
                        MException.logException(e);
                        return "-2";
                     }

                     if (isIssuePurchased == null
                           || isIssuePurchased.size() == 0) {
                        return "-2";
                     } else {

                        // The issue is recorded on the device here, off the main thread, only when
                        // the server grants it and an immediate download was asked for.
                        if (isIssuePurchased.get(0).getResult()
                              .equals("1") && isDownloadNow) {
                           String readDate = readSDF
                                 .format(new Date());
                           long readDateMilli = System
                                 .currentTimeMillis();
                           db.insertOnMyDev(
                                 magazine_id,
                                 issueArrayList.get(pos)
                                       .getEditionId(), item_Id,
                                 readDate,
                                 issueArrayList.get(pos)
                                       .getEditionName(),
                                 magazineMetaDataArray.get(0)
                                       .getMag_Name(), "1",
                                 readDateMilli + "", "", paytype);
                        }
                        // For SEI
                        if (!isIssuePurchased.get(0).getFp()
                              .equalsIgnoreCase("")) {
                           // The server values are passed through Security.getE with the edition
                           // id and a separate key name for the path and the password before they
                           // are stored.
                           String fp = Security.getE(
                                 isIssuePurchased.get(0).getFp(),
                                 editionID + "",
                                 "YOUR_SEI_PATH_KEY");
                           String pw = Security.getE(
                                 isIssuePurchased.get(0).getPw(),
                                 editionID + "",
                                 "YOUR_SEI_PASSWORD_KEY");
                           db.insertMagazineSei(editionID + "",
                                 fp, pw);
                        }
                        // Only the first element of the server reply is used.
                        return isIssuePurchased.get(0).getResult();
                     }
                  }

                  @Override
                  protected void onPostExecute(String result) {

                     super.onPostExecute(result);
                     MLog.v("Magzter", result);
                     // The dialog is dismissed on every branch. It is dismissed before the toast,
                     // and after startDownload on success.
                     if (result.equalsIgnoreCase("-2")) {
                        if (mIssueProgress.isShowing()) {
                           mIssueProgress.dismiss();
                        }
                        internetToast
                              .show(getResources()
                                    .getString(
                                          R.string.please_check_your_internet));

                     } else if (result.equalsIgnoreCase("1")) {
                        // Marks the issue as started in the database before the download service
                        // is called.
                        db.updateIsuuePercentage(magazine_id,
                              issueArrayList.get(pos).getEditionId(),
                              "1", "1", "0");
                        // Always uses the first format of the issue, so getFormats() must not be
                        // empty.
                        startDownload(((Formats) issueArrayList.get(pos)
                              .getFormats().get(0)).getPath(),
                              editionID + "", ((Formats) issueArrayList
                                    .get(pos).getFormats()
                                    .get(0)).getIssthree(),
                              ((Formats) issueArrayList.get(pos).getFormats()
                                    .get(0)).getNumber_pages(),
                              ((Formats) issueArrayList.get(pos).getFormats()
                                    .get(0)).getBucketname(),
                              issueArrayList.get(pos)
                                    .getEditionName(),
                              item_Id, ((Formats) issueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getFormat_type(), isLib,
                              ((Formats) issueArrayList.get(pos).getFormats()
                                    .get(0)).getIs_sei());

                        if (mIssueProgress.isShowing()) {
                           mIssueProgress.dismiss();
                        }
                     } else {
                        // Any other server result, for example a refusal, closes the dialog
                        // without a message.
                        if (mIssueProgress.isShowing()) {
                           mIssueProgress.dismiss();
                        }
                     }
                  }
               };

               // Only an issue at "0", never downloaded, goes through the server check. The return
               // stops the direct download below from also running.
               if (issueArrayList.get(pos).getDownloadPercentage()
                     .equalsIgnoreCase("0")) {
                  checkWithServer.executeOnExecutor(
                        new ThreadPerTaskExecutor(), new Void[0]);
                  return;
               } else {
                  // Same precedence as in doInBackground. It is repeated here because this path
                  // skips the server check.
                  String paytype = "-1";

                  if (isGold) {
                     paytype = "1";
                  } else if (isGoldPresentLite) {
                     paytype = "2";
                  } else if (freeIssueList.contains(editionID+""))
                  {
                     paytype = "5";
                  } else if (subscribedArrayList.contains(editionID + ""))
                  {
                     paytype = "3";
                  } else if (purchasedIssueList.contains(editionID + ""))
                  {
                     paytype = "4";
                  }
                  // A resumed download is recorded on the device only when an immediate download
                  // was asked for. No server call or SEI data is involved.
                  if (isDownloadNow) {
                     String readDate = readSDF.format(new Date());
                     long readDateMilli = System.currentTimeMillis();
                     db.insertOnMyDev(magazine_id,
                           issueArrayList.get(pos).getEditionId(),
                           item_Id, readDate,
                           issueArrayList.get(pos).getEditionName(),
                           magazineMetaDataArray.get(0)
                                 .getMag_Name(), "1", readDateMilli
                                 + "", "", paytype);
                  }

               }

               // Reached only for a partial download, because the "0" case returned above.
               startDownload(((Formats) issueArrayList.get(pos).getFormats().get(0))
                     .getPath(), editionID + "", ((Formats) issueArrayList.get(pos)
                     .getFormats().get(0)).getIssthree(), ((Formats) issueArrayList
                     .get(pos).getFormats().get(0)).getNumber_pages(),
                     ((Formats) issueArrayList.get(pos).getFormats().get(0))
                           .getBucketname(), issueArrayList.get(pos)
                           .getEditionName(), item_Id, ((Formats) issueArrayList
                           .get(pos).getFormats().get(0))
                           .getFormat_type(), isLib,
                     ((Formats) issueArrayList.get(pos).getFormats().get(0))
                           .getIs_sei());

            }
         } else if (specialEditionIdArray.contains(editionID + "")) {
            // Index into specialIssueArrayList, taken from specialEditionIdArray.
            final int pos;
            pos = specialEditionIdArray.indexOf(editionID + "");

            if (!specialIssueArrayList.get(pos).getDownloadPercentage()
                  .equalsIgnoreCase("100")) {

               AsyncTask<Void, Void, String> checkWithServer = new AsyncTask<Void, Void, String>() {

                  @Override
                  protected void onPreExecute() {
                     if (!mIssueProgress.isShowing())
                        mIssueProgress.show();
                  }

                  @Override
                  protected String doInBackground(Void... params) {
                     // Special issues use only free (5) or purchased (4). Gold and subscription
                     // are not considered, and the rest stay -1.
                     String paytype = "-1";
                     if (freeIssueList.contains(editionID+""))
                     {
                        paytype = "5";
                     } else if (purchasedIssueList.contains(editionID + ""))
                     {
                        paytype = "4";
                     }
                     ApiServices apiServices = MagzterService
                           .getNormalServicesTrueBook(mContext);

                     List<IsIssuePurchased> isIssuePurchased = null;

                     try {
                        isIssuePurchased = apiServices
                              .getIsUserPurchasedForDownload(item_Id,
                                    userDetails.getUserID(), magazine_id,
                                    editionID + "", "", "0", androidID,"android","android", paytype, sharePref
                                          .getString("RegId", ""));
                     } catch (RetrofitError e) {
                        e.printStackTrace();
                        MException.logException(e);
                        return "-2";
                     } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                        return "-2";
                     }
                     if (isIssuePurchased == null
                           || isIssuePurchased.size() == 0) {

                        return "-2";
                     } else {
                        if (isIssuePurchased.get(0).getResult().equals("1")
                              && isDownloadNow) {
                           String readDate = readSDF
                                 .format(new Date());
                           long readDateMilli = System
                                 .currentTimeMillis();
                           db.insertOnMyDev(
                                 magazine_id,
                                 specialIssueArrayList.get(pos)
                                       .getEditionId(), item_Id,
                                 readDate,
                                 specialIssueArrayList.get(pos)
                                       .getEditionName(),
                                 magazineMetaDataArray.get(0)
                                       .getMag_Name(), "1",
                                 readDateMilli + "", "", paytype);
                        }
                        // For SEI
                        if (!isIssuePurchased.get(0).getFp()
                              .equalsIgnoreCase("")) {
                           String fp = Security.getE(
                                 isIssuePurchased.get(0).getFp(),
                                 editionID + "",
                                 "YOUR_SEI_PATH_KEY");
                           String pw = Security.getE(
                                 isIssuePurchased.get(0).getPw(),
                                 editionID + "",
                                 "YOUR_SEI_PASSWORD_KEY");
                           db.insertMagazineSei(editionID + "",
                                 fp, pw);
                           // Here the started mark is written in the background, and only when the
                           // reply carries SEI data. The regular-issue path writes it on the main
                           // thread for every granted reply.
                           db.updateIsuuePercentage(magazine_id,
                                 specialIssueArrayList.get(pos)
                                       .getEditionId(), "1",
                                 "1", "0");
                        }
                        return isIssuePurchased.get(0).getResult();
                     }
                  }

                  @Override
                  protected void onPostExecute(String result) {
                     // Unlike the regular path, the dialog is closed before branching, so it is
                     // already gone when startDownload runs.
                     if (mIssueProgress.isShowing()) {
                        mIssueProgress.dismiss();
                     }
                     if (result.equalsIgnoreCase("-2")) {
                        internetToast
                              .show(getResources()
                                    .getString(
                                          R.string.please_check_your_internet));
                     } else if (result.equalsIgnoreCase("1")) {

                        // Downloading for the first time
                        startDownload(((Formats) specialIssueArrayList.get(pos)
                              .getFormats().get(0)).getPath(),
                              editionID + "", ((Formats) specialIssueArrayList
                                    .get(pos).getFormats().get(0))
                                    .getIssthree(),
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getNumber_pages(),
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getBucketname(),
                              specialIssueArrayList.get(pos)
                                    .getEditionName(), item_Id,
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getFormat_type(), false,
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getIs_sei());
                     }

                  }
               };

               // Same "0"-only server check as for regular issues. The return keeps the direct
               // download from running twice.
               if (specialIssueArrayList.get(pos).getDownloadPercentage()
                     .equals("0")) {

                  checkWithServer.executeOnExecutor(
                        new ThreadPerTaskExecutor(), new Void[0]);
                  return;
               } else {
                  String paytype = "-1";
                  if (freeIssueList.contains(editionID+""))
                  {
                     paytype = "5";
                  } else if (purchasedIssueList.contains(editionID + ""))
                  {
                     paytype = "4";
                  }
                  if (isDownloadNow) {
                     String readDate = readSDF.format(new Date());
                     long readDateMilli = System.currentTimeMillis();
                     db.insertOnMyDev(magazine_id,
                           specialIssueArrayList.get(pos).getEditionId(),
                           item_Id, readDate,
                           specialIssueArrayList.get(pos).getEditionName(),
                           magazineMetaDataArray.get(0)
                                 .getMag_Name(), "1", readDateMilli
                                 + "", "", paytype);
                  }

               }

               // Reached only for a partially downloaded special issue, using its first format.
               startDownload(((Formats) specialIssueArrayList.get(pos).getFormats()
                     .get(0)).getPath(), editionID + "", ((Formats) specialIssueArrayList
                     .get(pos).getFormats().get(0)).getIssthree(),
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getNumber_pages(),
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getBucketname(), specialIssueArrayList.get(pos)
                           .getEditionName(), item_Id,
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getFormat_type(), false,
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getIs_sei());
            }
         }
      }
   }

}
