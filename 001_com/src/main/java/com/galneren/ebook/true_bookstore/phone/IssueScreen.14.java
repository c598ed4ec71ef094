package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.views.IssueLatestMobileView;
import com.talvarex.magztertruebook.views.IssueLatestView;
import com.talvarex.magztertruebook.views.IssueView;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"Recycle", "NewApi", "SimpleDateFormat"})
public class IssueScreen extends Activity implements View.OnClickListener {

    private MagzterDbHelper db;
    private boolean isMobile;
    // Position 0 is treated as the latest issue, and editionIdArray is read by the same positions.
    private ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
    private ArrayList<Issues> specialIssueArrayList = new ArrayList<Issues>();
    private ArrayList<String> editionIdArray = new ArrayList<String>();
    private ArrayList<String> specialEditionIdArray = new ArrayList<String>();
    private ArrayList<String> downloadArrayList = new ArrayList<String>();

    // Keyed by edition id. Only editions present here receive grid progress updates.
    private HashMap<String, IssueView> viewSparse = new HashMap<String, IssueView>();
    private String magazine_id = "", item_Id = "1", tabSelected = "maintab";

    private IssueLatestView mLatestIssueView=null;

    private IssueLatestMobileView mLatestMobileView=null;


    // Receives download state broadcasts and updates the issue views and the download list.
    public class MyReceiver extends DownloadReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The base receiver handles the broadcast first, and then this screen's views are
            // updated.
            super.onReceive(context, intent);
            handleIntent(intent);
        }

        private void handleIntent(Intent intent) {
            if(intent != null){
                // Only broadcasts with this action are handled. Any other action is ignored.
                if(intent.getAction().equals("com.galneren.ebook.true_bookstore.phone")){
                    int type = intent.getIntExtra("type", -1);
                    String editionId="";
                    String magid="";
                    int downloadedPercentage=0;

                    try{
                        // The extra carries "editionId,magid". If it is missing or has no comma,
                        // the exception is logged and editionId or magid stays empty, so the check
                        // below drops the broadcast.
                        String tempStr = intent.getStringExtra("zero_pdf_position");
                        if(!tempStr.equalsIgnoreCase("")){
                            editionId = tempStr.split(",")[0];
                            magid = tempStr.split(",")[1];

                        }
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                        MException.logException(e);
                    }catch(ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                        MException.logException(e);
                    }catch(Exception e){
                        e.printStackTrace();
                        MException.logException(e);
                    }

                    // A non-empty issueArrayList is required because every branch below reads
                    // issueArrayList.get(0).
                    if(!editionId.equals("") && !magid.equals("") && issueArrayList.size() !=0){
                        switch (type) {
                            // The state code is the "type" extra. A missing extra gives -1, which
                            // falls through to default and is ignored.
                            case 0: // download in progress
                                if(magazine_id.equalsIgnoreCase(magid)){
                                    if(issueArrayList.size() > 0){

                                    // Index 0 is the latest issue. Its progress goes to the
                                    // latest-issue view, which is only updated while "maintab" is
                                    // selected. Every other edition is reached through viewSparse.
                                    if(editionId.equals(issueArrayList.get(0).getEditionId())){
                                        if(!isMobile){

                                            if(tabSelected.equals("maintab")){
                                                // The second argument to setTextOfDownloadView
                                                // matches the state: 1 while downloading, 2 after
                                                // completion or for type 4, and 0 while waiting.
                                                mLatestIssueView.setTextOfDownloadView(getResources().getString(R.string.downloading), 1);
                                                mLatestIssueView.updateDownloadingPercentage(intent.getStringExtra("process_progress"));
                                            }
                                        }else{
                                            if(tabSelected.equals("maintab")){
                                                mLatestMobileView.setTextOfDownloadView(getResources().getString(R.string.downloading), 1);
                                                mLatestMobileView.updateDownloadingPercentage(intent.getStringExtra("process_progress"));
                                            }
                                        }
                                       }else{
                                           if(viewSparse.size() > 0){
                                               if(viewSparse.containsKey(editionId)){
                                                   viewSparse.get(editionId).setTextOfDownloadView(getResources().getString(R.string.downloading), 1);

                                                   try{
                                                       // Grid views take the progress as an int, while the
                                                       // latest views take the raw string. If parsing
                                                       // fails, the "downloading" text is already set and
                                                       // only the progress update is skipped.
                                                       downloadedPercentage = Integer.parseInt(intent.getStringExtra("process_progress"));
                                                       viewSparse.get(editionId).updateProgress(downloadedPercentage);
                                                   }catch(Exception e){
                                                       MException.logException(e);
                                                   }

                                               }
                                           }
                                       }
                                    }
                                }


                                break;
                            case 1: // download complete
                                // This compares the magazine id case-sensitively, unlike types 0
                                // and 4. The download list is refreshed only when the id matches.
                                if(magazine_id.equals(magid)){
                                    if(editionId.equals(issueArrayList.get(0).getEditionId())){
                                        if(!isMobile){
                                            if(tabSelected.equals("maintab")){
                                                mLatestIssueView.setTextOfDownloadView("", 2);
                                                mLatestIssueView.updateDownloadPercentage("100");
                                            }
                                        }else{
                                            if(tabSelected.equals("maintab")){
                                                mLatestMobileView.setTextOfDownloadView("", 2);
                                                mLatestMobileView.updateDownloadPercentage("100");
                                            }
                                        }
                                }else{

                                    if(viewSparse.size() > 0){
                                        if(viewSparse.containsKey(editionId)){
                                            viewSparse.get(editionId).setTextOfDownloadView("", 2);
                                            try{
                                                viewSparse.get(editionId).updateDownloadPercentage(100);
                                            }catch(Exception e){
                                                MException.logException(e);
                                            }
                                        }
                                    }
                                }
                                downloadArrayList.clear();
                                    downloadArrayList = db.getDownloadForMagazine(magazine_id,item_Id);
                                }
                                break;
                            case 6: // waiting to download
                                // Waiting broadcasts are not filtered by magazine id, so any
                                // edition id that matches the latest issue or a key in viewSparse
                                // is updated.
                                if(editionId.equals(issueArrayList.get(0).getEditionId())){
                                    if(isMobile){
                                        if(tabSelected.equals("maintab")){
                                            mLatestMobileView.setTextOfDownloadView(getResources().getString(R.string.waitingtodownloadmobile), 0);
                                        }
                                    }else{
                                        if(tabSelected.equals("maintab")){
                                            mLatestIssueView.setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
                                        }
                                    }
                                }else{

                                    if(viewSparse.size() > 0){
                                        if(viewSparse.containsKey(editionId)){
                                            viewSparse.get(editionId).setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
                                        }
                                    }
                                }
                                // The download list is replaced with the current database rows for
                                // magazine_id and item_Id. This happens even when no view matched.
                                downloadArrayList.clear();
                                downloadArrayList = db.getDownloadForMagazine(magazine_id,item_Id);
                                break;

                            // Type 4 updates the latest view whatever tab is selected. A progress
                            // of "0" means the stored percentage from the issue model is shown
                            // instead.
                            case 4:
                                if(magazine_id.equalsIgnoreCase(magid)){
                                    if(editionId.equalsIgnoreCase(issueArrayList.get(0).getEditionId())){
                                        if(!isMobile){
                                            mLatestIssueView.setTextOfDownloadView("", 2);
                                            if(!intent.getStringExtra("process_progress").equals("0")){
                                                mLatestIssueView.updateDownloadPercentage(intent.getStringExtra("process_progress"));
                                            }else{

                                                mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                                            }

                                        }else{
                                            mLatestMobileView.setTextOfDownloadView("", 2);
                                            if(!intent.getStringExtra("process_progress").equals("0")){
                                                mLatestMobileView.updateDownloadPercentage(intent.getStringExtra("process_progress"));
                                            }else{
                                                mLatestMobileView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                                            }
                                        }
                                    }else{

                                        if(viewSparse.size() > 0){
                                            if(viewSparse.containsKey(editionId)){

                                                viewSparse.get(editionId).setTextOfDownloadView("", 2);
                                                try{
                                                    if(!intent.getStringExtra("process_progress").equals("0")){
                                                        downloadedPercentage = Integer.parseInt(intent.getStringExtra("process_progress"));
                                                        viewSparse.get(editionId).updateDownloadPercentage(downloadedPercentage);
                                                    }else{
                                                        // editionIdArray and specialEditionIdArray must stay
                                                        // index-aligned with issueArrayList and
                                                        // specialIssueArrayList, because the position found
                                                        // here indexes those lists. An edition found in
                                                        // neither keeps downloadedPercentage at 0.
                                                        if(editionIdArray.contains(editionId)){
                                                            int tempPosition=editionIdArray.indexOf(editionId);
                                                            downloadedPercentage = Integer.parseInt(issueArrayList.get(tempPosition).getDownloadPercentage());
                                                        }else if(specialEditionIdArray.contains(editionId)) {
                                                            int tempPosition=specialEditionIdArray.indexOf(editionId);
                                                            downloadedPercentage = Integer.parseInt(specialIssueArrayList.get(tempPosition).getDownloadPercentage());
                                                        }
                                                        viewSparse.get(editionId).updateDownloadPercentage(downloadedPercentage);

                                                    }
                                                }catch(Exception e){
                                                    MException.logException(e);
                                                }
                                            }
                                        }
                                    }
                                }
                                // This refresh runs whether or not the magazine id matched.
                                downloadArrayList.clear();
                                downloadArrayList = db.getDownloadForMagazine(magazine_id,item_Id);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }

}
