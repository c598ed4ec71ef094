package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.amazon.S3;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.zipdownload.DecompressZip;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.VideoPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity 
{
        // This is kept as a field so the inner task classes can build dialogs with the activity.
        final Context context = this;
        private int count = 0;
        public  boolean isPreview = true;
        public  String previewPageNumbers[] = null;
        private String pdfPages;
        public String path;
        private ReaderView mDocView;
        public String magazineId;
        public String editionId;
        // magfly link
        private MagFlyLinks[] magflyLinks;
        private int currentInteractivePageCount;
        public int screenOrientation;
        public  boolean isEasyMode;
        private S3 s3;
        private DynamoDB ddb;
        private String issthree = "";
        private String bucketname = "";
        private UserDetails userDetails;
        private MagzterDbHelper db;
        private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
        private ProgressDialog mProgressDialog;
        // The archive is saved under ROOT/Magzter/magazineId/magazineId/editionId. It is fetched
        // from S3 when issthree is "1", and over HTTP otherwise.
        private void download_Magfly_File(String url)
        {
                String Magfly_Path = MagzterApp.ROOT_DIRECTORY + "/Magzter/"
                                + magazineId+"/"+magazineId+"/"+editionId;
                File mainFolder = new File(Magfly_Path);
                if (!mainFolder.exists()) {
                        mainFolder.mkdirs();
                }
                File filename =  new File(mainFolder.getPath() + "/" + getFileNameFromUrl(url));
                int count;
                long lenghtOfFile = 0L;
                InputStream input = null;
                OutputStream output = null;
                try {
                        if(issthree.equals("1"))
                        {
                                try {
                                        input = s3.getDataForObject(bucketname, url);
                                        // If the S3 call throws, input stays null and the copy
                                        // loop below fails into the outer catch.
                                        lenghtOfFile = s3.getContentLength();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                        MException.logException(e);
                                }
                        }
                        else
                        {
                                URL murl = new URL(url);

                                 // The multi-argument URI constructor percent-encodes characters
                                 // that are illegal in a URL, such as spaces in the path or query,
                                 // before the connection is opened.
                                 murl = new URI(murl.getProtocol(), murl.getUserInfo(), murl.getHost(),
                                         murl.getPort(), murl.getPath(), murl.getQuery(), murl.getRef()).toURL();
                                HttpURLConnection conexion;
                                 conexion = (HttpURLConnection) murl.openConnection();
                                 // Automatic redirects are off so that a 301 response can be seen
                                 // and followed once by hand. A second redirect is not followed.
                                 conexion.setInstanceFollowRedirects(false);
                                 conexion.connect();

                                // follow a single permanent redirect (301) manually
                                if(conexion.getResponseCode() == 301){
                                 String tempUrl = conexion.getHeaderField("Location");
                                 conexion.disconnect();
                                 murl = new URL(tempUrl);
                                 conexion = (HttpURLConnection) murl.openConnection();
                                 conexion.setInstanceFollowRedirects(false);
                                 conexion.connect();
                                }
                                // The body is read from a fresh stream on the final URL. The
                                // connection above supplies only the response code and the content
                                // length.
                                InputStream bufferedInput = new BufferedInputStream(murl.openStream());
                                lenghtOfFile = conexion.getContentLength();
                                input = bufferedInput;
                        }

                filename.createNewFile();
                output = new FileOutputStream(filename);

                byte data[] = new byte[8192];
                while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                }
                // A file whose size differs from the reported length is removed before unzipping.
                // getContentLength returns -1 when the server sends no length, so a download of
                // unknown length always counts as a mismatch here.
                if (filename.length()!= lenghtOfFile) {
                        filename.delete();
                }

                // Unzipping the file
                unzipFile(filename);
                } catch (Exception e) {
                                e.printStackTrace();
                } finally {
                        // The downloaded archive is deleted whether or not unzipping succeeded, so
                        // only the extracted content stays under the edition folder.
                        filename.delete();
                        try {
                                output.flush();
                                output.close();
                                input.close();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        /*
         * getFileNameFromUrl() method gives the name of the file
         */
        private String getFileNameFromUrl(String url) {
                String filename;

                final int index = url.lastIndexOf('?');
                if (index > 1) {
                        filename = url.substring(url.lastIndexOf('/') + 1, index);
                } else {
                        filename = url.substring(url.lastIndexOf('/') + 1);
                }

                return filename;
        }

        /*
         * Unzipping the downloaded content
         */
        public void unzipFile(File zipFile) {
                DecompressZip decomp = new DecompressZip(zipFile.getPath());
                decomp.unzip();
        }

        public void xmlParsingPortrait() {

                // pdfPages must hold a whole number; otherwise this throws NumberFormatException.
                // The files read are page1.xml through pageN.xml.
                int noPg = Integer.parseInt(pdfPages);
                for (int j = 1; j <= noPg; j++) {

                        String openpg = "page" + j + ".xml";
                        parser(openpg,j);
                }
        }
        SparseArray<MagFlyLinks[]> magfly = new SparseArray<MagFlyLinks[]>();
        List<XmlValuesModel> myData = new ArrayList<XmlValuesModel>();

        // If the page file is missing or malformed, the exception is only logged and myData keeps
        // its earlier list. That list was already emptied by clear() on the previous call, so the
        // page gets an empty link array.
        public void parser(String openpg,int j) {
                int i;
                try {
                        // XML Parsing
                        File xmlFile = new File(path + "/magflyxml/" + openpg);
                        FileInputStream xmlFileInputStream = new FileInputStream(
                                        xmlFile);

                        InputSource inputSource = new InputSource(xmlFileInputStream);

                        XMLParser parser = new XMLParser();
                        SAXParser sp = SAXParserFactory.newInstance()
                                        .newSAXParser();
                        XMLReader xmlReader = sp.getXMLReader();
                        xmlReader.setContentHandler(parser);
                        xmlReader.parse(inputSource);
                        myData = parser.list;

                } catch (Exception e) {
                        e.printStackTrace();
                }

                if (myData != null) {
                        // Slots for null rows stay null in the array.
                        magFlyLinks = new MagFlyLinks[myData.size()];
                        for (i = 0; i < myData.size(); i++) {
                                XmlValuesModel xmlRowData = (XmlValuesModel) myData
                                                .get(i);
                                if (xmlRowData != null) {

                                        float linkx1 = Float.parseFloat(xmlRowData.getLinkx1());
                                        float linky1 = Float.parseFloat(xmlRowData.getLinky1());
                                        float width = Float.parseFloat(xmlRowData.getWidth());
                                        float height = Float.parseFloat(xmlRowData.getHeight());

                                        Float.parseFloat(xmlRowData.getPdfWidth());
                                        Float.parseFloat(xmlRowData.getPdfHeight());
                                        // Origin plus size is turned into corner coordinates. For
                                        // example, x1=10, y1=20, width=100 and height=50 give the
                                        // rectangle (10,20)-(110,70).
                                        magFlyLinks[i] = new MagFlyLinks(linkx1, linky1, linkx1+width, linky1+height, xmlRowData);

                                }
                        }
                        // This clears the parser's own list, which myData refers to. The link
                        // objects already copied into magFlyLinks are kept.
                        myData.clear();
                        setMagFlyLinks(magFlyLinks);
                        // Keys are 1-based page numbers, matching the pageN.xml file names.
                        magfly.put(j, magFlyLinks);
                }
        }

        public MagFlyLinks[] getMagFlyLinks() {
                return magFlyLinks;
        }

        public void setMagFlyLinks(MagFlyLinks[] magFlyLinks) {
                this.magFlyLinks = magFlyLinks;
        }

        private int lastDisplayedPage;
        public MagFlyLinks[] magFlyLinks;
        public void magflyOnSingleTap(MagFlyLinks[] magflyLinks, float xa, float ya) {

                // Every link whose rectangle contains the tap is acted on, not only the first
                // match.
                for (int i = 0; i < magflyLinks.length; i++)
                {
                        if (magflyLinks[i].contains(xa, ya)) {
                                String type = magflyLinks[i].getxmlValues().getType();
                                String videopath = magflyLinks[i].getxmlValues().getUploadedFile();

                                if (type.equalsIgnoreCase("video") || type.equalsIgnoreCase("audio")) {
                                        // With no uploaded file, the address is handed to the
                                        // system viewer. Otherwise the file is downloaded and
                                        // played locally.
                                        if (videopath.isEmpty()) {
                                                videopath = magflyLinks[i].getxmlValues().getAddress();
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videopath)));
                                        } else {
                                                // The local file name is the text after the last '/'
                                                // in the uploaded file path.
                                                String fileName = videopath.substring(videopath.lastIndexOf('/') + 1, videopath.length());
                                                String params[] = {videopath, fileName};
                                                DownloadFileAsyncTask downloadFile = new DownloadFileAsyncTask();
                                                downloadFile.executeOnExecutor(new ThreadPerTaskExecutor(), params);
                                        }
                                } else if (type.equalsIgnoreCase("page")) {
                                        // The address is expected as "label:N" with N a 1-based
                                        // page number. For example, "page: 5" becomes index 4. An
                                        // address without ':' throws here.
                                        String pg1[] = magflyLinks[i].getxmlValues().getAddress().split(":");
                                        pg1[1] = pg1[1].trim();
                                        lastDisplayedPage = Integer.parseInt(pg1[1]) - 1;

                                        // In preview, only the pages listed in previewPageNumbers
                                        // are present, so the index becomes that page's position
                                        // in the list. If the page is not listed, the index is
                                        // left unchanged.
                                        if (isPreview) {
                                                for (int j = 0; j < previewPageNumbers.length; j++) {
                                                        if (lastDisplayedPage == Integer.parseInt(previewPageNumbers[j]) - 1) {
                                                                lastDisplayedPage = j;
                                                                break;
                                                        }
                                                }
                                        }

                                        // Portrait, or landscape in easy mode, shows one page per
                                        // view. Otherwise views hold spreads: page index 0 is
                                        // alone, then pairs follow. Index 4 maps to 4/2=2, and
                                        // index 5 maps to 5/2+1=3. currentInteractivePageCount
                                        // shifts past the views that come before the pages.
                                        if ((screenOrientation == 1) || (screenOrientation == 2 && isEasyMode))
                                                mDocView.setDisplayedViewIndex(lastDisplayedPage + currentInteractivePageCount);
                                        else {
                                                if (lastDisplayedPage % 2 == 0)
                                                        mDocView.setDisplayedViewIndex(lastDisplayedPage / 2 + currentInteractivePageCount);
                                                else
                                                        mDocView.setDisplayedViewIndex(lastDisplayedPage / 2 + 1 + currentInteractivePageCount);
                                        }

                                } else if (type.equalsIgnoreCase("web")) {
                                        String address = magflyLinks[i].getxmlValues().getAddress();
                                        // PDF files, "market" links and YouTube addresses go to an
                                        // external app through ACTION_VIEW. All other addresses
                                        // open in the in-app web page activity.
                                        if (!(address.endsWith(".pdf")||address.startsWith("market")||address.contains("youtube.com")))
                                        {
                                                Intent web = new Intent(this, MagflyWebPageActivity.class);
                                                web.putExtra("url",magflyLinks[i].getxmlValues().getAddress());
                                                startActivity(web);
                                        }
                                        else {
                                                Uri uri = Uri.parse(address);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                        }
                                }
                                else if (type.equalsIgnoreCase("email")) {
                                        String interLinkStrings[] = magflyLinks[i].getxmlValues().getAddress().split(":");
                                        if (isMailId(interLinkStrings[1])) {
                                                initShareItent(interLinkStrings[1]);
                                        }
                                }
                        }
                }
        }

        private boolean isMailId(String mailId) {
                // The id needs at least one character before '@' and at least one dot-separated
                // label after it. The last label must be two or more word characters long.
                String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
                String email = mailId;
                Boolean isMatch = email.matches(EMAIL_REGEX);
                return isMatch;
        }

        @SuppressLint("DefaultLocale")
        public void initShareItent(String mailAddress) {
                Intent share = new Intent(Intent.ACTION_VIEW);
                // Subject and body are left empty; only the recipient is filled in.
                Uri data = Uri.parse("mailto:?subject=" + "" + "&body=" + "" + "&to=" + mailAddress);
                share.setData(data);
                startActivity(share);
        }/**
         * Download the VIDEO & AUDIO content
         */
        private long downloadFileFromUrl(String murl, String fileName) {
                File f;
                int count;
                long lenghtOfFile = 0L;
                InputStream input = null;
                OutputStream output = null;
                try {
                        URL url = new URL(murl);


                        url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),
                                url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();

                        URLConnection conexion = url.openConnection();
                        conexion.connect();

                        input = new BufferedInputStream(url.openStream());
                        lenghtOfFile = conexion.getContentLength();
                        // The file is first written under the name "temp"+fileName with no
                        // separator. For example, path + "/tempclip.mp4" is later renamed to path
                        // + "/clip.mp4".
                        f = new File(path + "/temp" + fileName);
                        f.createNewFile();
                        output = new FileOutputStream(path + "/temp" + fileName);


                        byte data[] = new byte[8192];
                        while ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                        }
                        f.renameTo(new File(path + "/" + fileName));
                        if (f.length() != lenghtOfFile) {
                                f.delete();
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        try {
                                output.flush();
                                output.close();
                                input.close();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
                return lenghtOfFile;
        }
        class DownloadFileAsyncTask extends AsyncTask<String, Void, Void> {

                ProgressDialog mDialog = new ProgressDialog(context);
                String filePath;

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        mDialog.setMessage(getString(R.string.com_facebook_loading));
                        mDialog.show();
                }

                @Override
                protected Void doInBackground(String... params) {

                        // params[0] is the URL and params[1] the file name. An existing non-empty
                        // file is reused without downloading. A zero-length file is deleted and
                        // fetched again.
                        filePath = path + "/" + params[1];
                        if (!new File(filePath).exists()) {
                                try {
                                        downloadFileFromUrl(params[0], params[1]);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        } else {
                                if (new File(filePath).exists() && new File(filePath).length() == 0) {
                                        try {
                                                new File(filePath).delete();
                                                downloadFileFromUrl(params[0], params[1]);
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        }

                        return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (mDialog != null)
                                mDialog.dismiss();

                        Intent videointent = new Intent(MuPDFActivity.this,
                                        VideoPlayer.class);
                        videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The player receives the local path plus fixed duration and source values
                        // of 0.
                        videointent.putExtra("path", filePath);
                        videointent.putExtra("duration", 0);
                        videointent.putExtra("source", 0);
                        startActivity(videointent);
                }

        }

        /**
         * Used method to download the Mag Gold Data from Amazon DB */
        private class MagGoldTask extends AsyncTask<Void, Void, Void> {

                @Override
                protected Void doInBackground(Void... params) {

                        try {
                                // The last stored timestamp is passed along with the user id.
                                // After inserting the results, the current time is stored as the
                                // new timestamp.
                                ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(
                                                userDetails.getUuID(),
                                                userDetails.getMag_gold_lst_ad_dt());
                                MLog.v("MagGoldList", "" + MagGoldList.size());

                                db.insertMagGold(userDetails.getUuID(), MagGoldList);

                                ContentValues initialValues = new ContentValues();
                                initialValues.put("mag_gold_lst_ad_dt",
                                                "" + (System.currentTimeMillis() / 1000));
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
                        try {
                                if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                        } catch (Exception e) {
                                MException.logException(e);
                        }
                }

        }

        /**
         * Method used to download the Mag gold*/
        private class GetMagGoldTask extends AsyncTask<Void, Void, Void> {


                @Override
                protected Void doInBackground(Void... params) {
                        // downloading and storing the MagLite data in local database
                        try {

                                ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(
                                                userDetails.getUuID(),
                                                userDetails.getMag_gold_lst_ad_dt());
                                MLog.v("MagGoldList", "" + MagGoldList.size());

                                db.insertMagGold(userDetails.getUuID(), MagGoldList);

                                ContentValues initialValues = new ContentValues();
                                initialValues.put("mag_gold_lst_ad_dt",
                                                "" + (System.currentTimeMillis() / 1000));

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
                        try {
                                if (mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                // The extra check runs only for a user holding gold type "2", only
                                // when online, and only if at least one gold record exists. The
                                // first record's sd and ed values are sent.
                                if (db.isGoldUser(db.getUserDetails().getUuID(),"2")) {
                                        ApiServices ap;
                                        ap = MagzterService.getNormalServicesTrueBook(MuPDFActivity.this);

                                        if (Utility.isOnline(MuPDFActivity.this)) {
                                                // getMagGold is cleared and then replaced by the
                                                // database result, so no stale entries carry over.
                                                getMagGold.clear();
                                                getMagGold = db.getGoldUser(db.getUserDetails().getUuID(),"2");
                                                if (getMagGold.size() > 0) {
                                                        ap.isMagLite("" + getMagGold.get(0).getSd(), "" + getMagGold.get(0).getEd(), userDetails.getUuID(), "" + magazineId, new Callback<Response>() {
                                                                @Override
                                                                public void success(Response paymentSuccess, Response arg1) {
                                                                        if (paymentSuccess != null) {
                                                                                try {

                                                                                        String respoenseData = IOUtils.toString(paymentSuccess.getBody().in());
                                                                                        JSONObject mainJsonObject = new JSONObject(respoenseData);
                                                                                        String status = mainJsonObject.getString("status");
                                                                                        // Status "1" shows a non-cancellable progress dialog
                                                                                        // and runs MagGoldTask. That task repeats the fetch
                                                                                        // and store, then dismisses the dialog.
                                                                                        if (status.equalsIgnoreCase("1")) {
                                                                                                mProgressDialog.setMessage(getString(R.string.adding_to_truebook_lite));
                                                                                                mProgressDialog.setCanceledOnTouchOutside(false);
                                                                                                mProgressDialog.setIndeterminate(true);
                                                                                                mProgressDialog.show();
                                                                                                new MagGoldTask().execute(new Void[0]);

                                                                                        }

                                                                                } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                        MException.logException(e);
                                                                                }
                                                                        }

                                                                }


                                                                @Override
                                                                public void failure(RetrofitError error) {
                                                                }
                                                        });
                                                }
                                        }
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                        }

                        // These calls run straight after the request is queued, without waiting
                        // for its callback, and also after any exception above.
                        checkForPurchase();

                        paymentType();

                }
        }
}
