package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {
 
 
 private ImageLoader mImageLoader;
 
 private List<Purchases> mCurrentArrayList = new ArrayList<Purchases>();
 
 // Issue ids whose download is in progress. They select the stop icon and make a tap stop the
 // download.
 private ArrayList<String> downloadingArrayList = new ArrayList<String>();
 private ArrayList<GetBooks> bookPurchase = new ArrayList<GetBooks>();
 
 // "1" shows magazine issues from mCurrentArrayList and "2" shows books from bookPurchase. It is
 // compared as a string.
 String itemType = "1";
 
 private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();
 
 
 private String selectedMyCollectionTab = "";
 private MagzterDbHelper db;
 
 private UserDetails userDetails = null;
 
 private Utility.SharedPreferenceUtility sharePref;
 
 
 
 private CustomFillToast internetToast;
 private MagzterProgress mProgress;
 private boolean haveToRefreshGrid = false;
 
 
 //Single Issue
 private boolean singleIssueGridVisible = false;
 
 // Holds the views of both row layouts. Fields that the inflated layout does not bind stay null.
 private class ViewHolder {
  public FrameLayout mFrameParent;
  public TextView mTxtArticleTitle,mTxtArticleTime,mTxtArticleMagName;
  public ImageView mImageArticle;
  public View mViewArticle;
  
  private ImageView img;
  private TextView txtSubscLabel;
  private ImageView mag_Gold;
  private MagzterTextViewFlamaSemicondensedLight mIssueName;
  private TextView mGrid_Mag_Name;
  private ProgressBar mProgress;
  private ImageView mDownloadImg;
  private ImageView mDownloadComplete;
  private TextView mDownloadPercentage;
  private Button mRead, mRemove;
  private FrameLayout mProgressFrame;
  private RelativeLayout mProgressRelay;
 }

 public enum FILTER
 {
  SUBSCRIBE, SINGLE, MAGZTERGOLDLITE 
 };
 
 private FILTER mCurrentFilter = FILTER.SUBSCRIBE;
 private DisplayImageOptions options;
 
 
 
 private ArrayList<Issues> getMagIssueList = new ArrayList<Issues>();
 
 private ImageView mag_Gold;
 private String readDateTime = "";
 private String androidID = "";
 
 
 private int screenOrientation;
 
 private DisplayMetrics metrics;
 private MagzterProgress mProgressDialog;
 
 private float screenInches;
 
 
 // Ignores convertView, so every call inflates and binds a new row. Click listeners capture
 // position and read mCurrentArrayList or bookPurchase at click time, so those lists must not
 // change order while the grid is shown.
 private class PurchaseGridAdapter extends BaseAdapter {
  private Context mContext;

  private LayoutInflater mInflater;

  private ViewHolder holder;

  public PurchaseGridAdapter(Activity context) {
   super();
   mInflater = LayoutInflater.from(context);
   this.mContext = context;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
   
   holder = null;
   View view = null;
   
   int paddingValue = 0;
   
   // The single-issue row layout is used only for magazines (itemType "1") under the SINGLE
   // filter. Every other case uses the purchasescreen layout.
   if (mCurrentFilter == FILTER.SINGLE && itemType.equals("1")) {
    // Reflects only the most recently built row.
    singleIssueGridVisible = true;
    view = mInflater.inflate(R.layout.home_onmydev_row, null);
    holder = new ViewHolder();
    
    holder.mProgressRelay = ( RelativeLayout)view.findViewById(R.id.lay1);
    holder.mProgressFrame = ( FrameLayout)view.findViewById(R.id.mFrameDwldPercentage);
    
    holder.mDownloadImg = (ImageView) view.findViewById(R.id.mDownloadImg);
    holder.mDownloadComplete = (ImageView) view
      .findViewById(R.id.mDownComplete);
    holder.mProgress = (ProgressBar) view
      .findViewById(R.id.mDownloadProgress);
    holder.img = (ImageView) view.findViewById(R.id.mImg);
    holder.mGrid_Mag_Name = (MagzterTextViewFlamaSemicondensedLight) view.findViewById(R.id.mTxtMagName);
    holder.mIssueName = (MagzterTextViewFlamaSemicondensedLight) view.findViewById(R.id.mTxtIssueName);
    holder.mRead = (Button) view.findViewById(R.id.mBtnRead);
    holder.mRemove = (Button) view.findViewById(R.id.mBtnRemove); 
    holder.mDownloadPercentage = (TextView) view.findViewById(R.id.mPercentage);
    holder.mGrid_Mag_Name.setSingleLine(true);

    // Kept INVISIBLE rather than GONE, so the button still takes up its space in the row.
    holder.mRemove.setVisibility(View.INVISIBLE);

    // Screens over 6 inches get larger fixed dp sizes for the cover, progress bar and icons.
    if(screenInches > 6){
     android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams((int)Utility.convertDpToPixel(115, mContext),(int)Utility.convertDpToPixel(150, mContext));
     holder.img.setLayoutParams(layoutParams);
     
     FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(70, mContext),(int)Utility.convertDpToPixel(100, mContext));
     layoutParam.gravity = Gravity.CENTER;
     holder.mProgress.setLayoutParams(layoutParam);
     
     FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(35, mContext),(int)Utility.convertDpToPixel(35, mContext));
     layParam.gravity = Gravity.CENTER_HORIZONTAL ;
     holder.mDownloadComplete.setLayoutParams(layParam);
     
     LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams((int)Utility.convertDpToPixel(55, mContext),(int)Utility.convertDpToPixel(150, mContext));
     holder.mProgressRelay.setLayoutParams(layParamRel);
     
     FrameLayout.LayoutParams downloadImageParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(10, mContext),(int)Utility.convertDpToPixel(10, mContext));
     downloadImageParam.gravity = Gravity.CENTER;
     holder.mDownloadImg.setLayoutParams(downloadImageParam);
    }
    else{
     android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams((int)Utility.convertDpToPixel(80, mContext),(int)Utility.convertDpToPixel(120, mContext));
     holder.img.setLayoutParams(layoutParams);
     
     FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(55, mContext),(int)Utility.convertDpToPixel(70, mContext));
     holder.mProgress.setLayoutParams(layoutParam);
     
     FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(25, mContext),(int)Utility.convertDpToPixel(25, mContext));
     layParam.gravity = Gravity.CENTER_HORIZONTAL ;
     holder.mDownloadComplete.setLayoutParams(layParam);
     
     LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams((int)Utility.convertDpToPixel(55, mContext),(int)Utility.convertDpToPixel(120, mContext));
     holder.mProgressRelay.setLayoutParams(layParamRel);
     
     // Smaller screens also shrink the button text to 12.
     holder.mRead.setTextSize( 12);
     holder.mRemove.setTextSize( 12);
    }
    
    // getTag returns the holder just set, so holder is unchanged.
    view.setTag(holder);
    holder = (ViewHolder) view.getTag();
    holder.img.setTag(position);
    holder.mRead.setTag(position);
   

    // Download progress is kept as a string. "100" means complete; any other value must parse as
    // an integer or parseInt throws.
    if (mCurrentArrayList.get(position).getDownloadPercentage().equalsIgnoreCase("100")) {
     holder.mDownloadImg.setVisibility(View.GONE);
     holder.mProgress.setVisibility(View.GONE);
     holder.mDownloadPercentage.setVisibility(View.GONE);
     holder.mDownloadComplete.setVisibility(View.VISIBLE);

    } else {
     if (downloadingArrayList.contains(mCurrentArrayList.get(position).getIssueId())) {
      holder.mDownloadImg.setBackgroundResource(R.drawable.downloadstop);
     } else {
      holder.mDownloadImg.setBackgroundResource(R.drawable.download);
     }
     holder.mProgress.setProgress(Integer.parseInt(mCurrentArrayList.get(position).getDownloadPercentage()));
     holder.mDownloadPercentage.setText(mCurrentArrayList.get(position).getDownloadPercentage() + "%");
    }
   } else {
    singleIssueGridVisible = false;
    view = mInflater.inflate(R.layout.purchasescreen, null);
    holder = new ViewHolder();

    holder.img = (ImageView) view.findViewById(R.id.img);
    holder.img.setAdjustViewBounds(true);
    holder.img.setScaleType(ScaleType.FIT_XY);
    
    holder.mag_Gold = (ImageView)view.findViewById(R.id.mag_Gold);
    
    holder.mag_Gold.setAdjustViewBounds(true);
    holder.mag_Gold.setScaleType(ScaleType.FIT_CENTER);
    
    holder.txtSubscLabel = (MagzterTextViewFlamaSemicondensedLight)view.findViewById(R.id.subscribe);
    holder.mGrid_Mag_Name = (MagzterTextViewFlamaSemicondensedLight)view.findViewById(R.id.home_grid_mag_name);
    holder.mGrid_Mag_Name.setSelected(true);

    view.setTag(holder);
    holder = (ViewHolder) view.getTag();

    if (screenOrientation == 1) {
     if(screenInches > 6){
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams( (int)(metrics.widthPixels/4.5),(int)(metrics.heightPixels/5.2) );
      holder.img.setLayoutParams(params);
      holder.mag_Gold.setLayoutParams(params);
      // Fits 4 covers per row and splits the leftover width into 8 side paddings. With widthPixels
      // 1080: 1080/4.5 = 240 per cover, 4 * 240 = 960, (1080 - 960)/8 = 15 px.
      paddingValue = (int)((metrics.widthPixels - (metrics.widthPixels/4.5) * 4.0) / 8);
     }
     else
     {
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams( (int)(metrics.widthPixels/3.5),(int)(metrics.heightPixels/4.2) );
      holder.img.setLayoutParams(params);
      holder.mag_Gold.setLayoutParams(params);
      // Fits 3 covers per row. With widthPixels 1080: 1080/3.5 ≈ 308.6, times 3 ≈ 925.7, (1080 -
      // 925.7)/6 ≈ 25 px.
      paddingValue = (int)( (metrics.widthPixels - (metrics.widthPixels/3.5)*3) / 6);
     }
    } else {
     // Uses >= where the portrait branch uses >, so a screen of exactly 6 inches gets the small
     // portrait sizes but the large landscape ones. Landscape below 6 inches keeps the layout's
     // own sizes and a padding of 0.
     if(screenInches >= 6){
      
      // Fits 6 covers per row. With widthPixels 1920: 1920/6.5 ≈ 295.4, times 6 ≈ 1772.3, (1920 -
      // 1772.3)/12 ≈ 12 px.
      paddingValue = (int)((metrics.widthPixels - (metrics.widthPixels/6.5) * (6.0)) / 12);
      
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams( (int)((metrics.widthPixels/6.5)),metrics.heightPixels/3);
      holder.img.setLayoutParams(params);
      holder.mag_Gold.setLayoutParams(params);
      
      
     }
    }

    view.setPadding(paddingValue, 0, paddingValue, 0);
    holder.img.setTag(position);
   }
   
   // Under the favorites tab the subscription label is hidden.
   if(selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase(getResources().getString( R.string.favorites))){
    holder.txtSubscLabel.setVisibility(View.GONE);
   }

   if (itemType.equals("1")) {
    holder.mGrid_Mag_Name.setText(mCurrentArrayList.get(position).getMagName());
    if (mCurrentFilter == FILTER.SINGLE) {
     getMagIssueList.clear();
     getMagIssueList = db.getMagazineIssue(mCurrentArrayList.get(position).getMagId(), "1", "0", mCurrentArrayList.get(position).getIssueId());
     
     // Only the first matching issue row supplies the edition name and cover. With no row, both
     // stay unset.
     if (getMagIssueList.size() > 0) {
      holder.mIssueName.setText(getMagIssueList.get(0).getEditionName());
      // The cache key is magId_issueId, so two issues of one magazine never share a cover.
      mImageLoader.displayImage(getMagIssueList.get(0).getEditionImage(), mCurrentArrayList.get(position).getMagId() + "_" + mCurrentArrayList.get(position).getIssueId(), holder.img, options);

     }
    } else {
     mImageLoader.displayImage(mCurrentArrayList.get(position).getImagePath(), mCurrentArrayList.get(position).getMagId() + "_" + mCurrentArrayList.get(position).getIssueId(), holder.img, options);
    }
   } else if (itemType.equals("2")) {
    holder.mGrid_Mag_Name.setVisibility(View.VISIBLE);
    holder.mGrid_Mag_Name.setText(bookPurchase.get(position).getBookName());

    // The cache key includes the version number, so a new book version gets its own cover entry.
    mImageLoader.displayImage(bookPurchase.get(position).getBookImage(), bookPurchase.get(position).getBookId() + "_" + bookPurchase.get(position).getVersionNumber(), holder.img, options);

    MLog.d("buggy", position + " , " + bookPurchase.get(position).getBookName() + " , " + bookPurchase.get(position).getBookImage());
    
   }
   
   if (mCurrentFilter == FILTER.SINGLE && itemType.equals("1")) {
    
    holder.mRead.setOnClickListener(new OnClickListener() {
     
     @Override
     public void onClick(View v) {
      if(itemType.equals("1")) {
   
       getMagIssueList_DB.clear();
       getMagIssueList_DB = db.getMagazineIssue(mCurrentArrayList.get(position).getMagId(), "1", "0", mCurrentArrayList.get(position).getIssueId());
       // With no local issue row the issue screen opens. Otherwise the reader opens with request
       // code 260.
       if(getMagIssueList_DB.size() == 0)
       {
        Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
        intent.putExtra("magazineid", mCurrentArrayList.get(position).getMagId() + "");
         startActivity(intent);
         

       }
       else 
       {
        Intent readerintent = new Intent(HomeScreen.this, MuPDFActivity.class);
        readerintent.putExtra("magazineName", mCurrentArrayList.get(position).getMagName());
        readerintent.putExtra("magazineId", mCurrentArrayList.get(position).getMagId());
        readerintent.putExtra("editionId", mCurrentArrayList.get(position).getIssueId() + "");
        readerintent.setAction(Intent.ACTION_VIEW);
        readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(readerintent,260);
       } 
    
      }
      
     
     }
    });
    
    
    holder.mProgressFrame.setOnClickListener(new OnClickListener() {
     
     @Override
     public void onClick(View v) {
      
      // A tap on the progress area starts the download when the issue is not in
      // downloadingArrayList. Otherwise it stops the download through DownloadService.
      if (!downloadingArrayList.contains(mCurrentArrayList.get(position).getIssueId())) {
       getMagIssueList_DB.clear();
       getMagIssueList_DB = db.getMagazineIssue(mCurrentArrayList.get(position).getMagId(), "1", "0", mCurrentArrayList.get(position).getIssueId());
       
       // With no local issue row there is nothing to download, so the magazine's issue screen
       // opens instead.
       if(getMagIssueList_DB.size() > 0){
       
       // A completed download ignores the tap.
       if (!mCurrentArrayList.get(position).getDownloadPercentage().equalsIgnoreCase("100")) {
        
        final Issues mIssue = getMagIssueList_DB.get(0);
        
        
        new AsyncTask<Void, Void, String>() {
         @Override
         protected void onPreExecute() {
          if (!mProgressDialog.isShowing()) {
           mProgressDialog.show();
          }
         }
         
         @Override
         protected String doInBackground(Void... params) {
          String result = "";
          // Only an issue whose stored progress is exactly "0" is checked with the server before
          // downloading; any partial progress skips the check and resumes with result "1".
          if (mIssue.getDownloadPercentage().equals("0")) {
           List<IsIssuePurchased> isPurchased;
           try {
            ApiServices validateDownload = MagzterService.getNormalServicesTrueBook(mContext);
            isPurchased = validateDownload.getIsUserPurchasedForDownload(itemType, userDetails.getUserID(), mCurrentArrayList.get(position).getMagId(), mIssue.getEditionId() + "", "", "0", androidID, "android", "android", "4",
              sharePref.getString("RegId", ""));
            // A null reply, a RetrofitError or any other exception all return "-2", which
            // onPostExecute shows as the internet toast. Any other result except "1" does nothing.
            if (isPurchased == null) {
             return "-2";
            }
           } catch (RetrofitError e) {
            e.printStackTrace();
            MException.logException(e);
            return "-2";
           } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            return "-2";
           }
              // store the encrypted file path and password of the issue
              if (!isPurchased.get(0).getFp().equalsIgnoreCase("")) {
               String seiFilePath = Security.getE(isPurchased.get(0).getFp(), mIssue.getEditionId() + "", "<sei-path-key>");
               String seiPassword = Security.getE(isPurchased.get(0).getPw(), mIssue.getEditionId() + "", "<sei-password-key>");
               
               db.insertMagazineSei(mIssue.getEditionId() + "", seiFilePath, seiPassword);
              }
              result = isPurchased.get(0).getResult();
          } 
          else {
           result = "1";
          }
          return result;
         }
         
         
         @Override
         protected void onPostExecute(String result) {
          MLog.v("Magzter", position + "");
          
             if (mProgressDialog.isShowing()) {
              mProgressDialog.dismiss();
             }
          
             if (result.equalsIgnoreCase("1")) {
              // The issue is recorded in the on-device table before the download is started. Only
              // the first format's path, page count and bucket are used.
              db.insertOnMyDev(mCurrentArrayList.get(position).getMagId(), mCurrentArrayList.get(position).getIssueId(), "1", readDateTime,mIssue.getEditionName(),mCurrentArrayList.get(position).getMagName(), "1", System.currentTimeMillis() + "", "", "4");
              startDownload(mIssue.getFormats().get(0).getPath(), mIssue.getEditionId(), mIssue.getFormats().get(0).getIssthree(),mIssue.getFormats().get(0).getNumber_pages(),mIssue.getFormats().get(0).getBucketname(), mIssue.getEditionName(), "1", "1", mCurrentArrayList.get(position).getMagId(),mCurrentArrayList.get(position).getMagName(),mIssue.getFormats().get(0).getIs_sei());
              
             } else if (result.equals("-2")) {
              internetToast.show(getResources().getString(R.string.please_check_your_internet));
             }
         }
         
        }.executeOnExecutor(new ThreadPerTaskExecutor());
        
        
       
       }
      }
      else{
       
       Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
       intent.putExtra("magazineid",  mCurrentArrayList.get(position).getMagId() + "");
       startActivity(intent);
       
      }
     }
      else{
       // An empty URL means nothing is recorded as downloading, so nothing is stopped.
       String url = db.getDownloadingURL(mCurrentArrayList.get(position).getMagId(), itemType, mCurrentArrayList.get(position).getIssueId());
       if(!url.equals("")){
        Intent downloadIntent = new Intent(HomeScreen.this,DownloadService.class);
        downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
        downloadIntent.putExtra("type", 4);
        downloadIntent.putExtra("url", url);
        // Set so the grid is refreshed later, after the service has stopped the download.
        haveToRefreshGrid = true;
        startService(downloadIntent);
        
      
      
        downloadingArrayList.remove(mCurrentArrayList.get(position).getIssueId() );
        // v is the tapped progress frame, so the lookup finds the download icon inside the same
        // row.
        v.findViewById(R.id.mDownloadImg).setBackgroundResource(R.drawable.download);
       }
       
      }
      
     }
    });
    }
   
   
   holder.img.setOnClickListener(new OnClickListener() {
    
    @Override
    public void onClick(View v) {
     if (itemType.equals("1")) {
      Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
      intent.putExtra("magazineid", mCurrentArrayList.get(position).getMagId() + "");
      if (mCurrentFilter == FILTER.SINGLE) {
       // Under the SINGLE filter the issue screen is started for a result with request code 104.
       // Other filters start it without a result.
       startActivityForResult(intent, 104);
      } else {
       startActivity(intent);
      }

     } else if (itemType.equals("2")) {
      Intent intent = new Intent(HomeScreen.this, BookIssueScreen.class);
      intent.putExtra("bookId", bookPurchase.get(position).getBookId());
      startActivity(intent);
     }
     
    }
   });

   return view;
  }
 }
 
}
