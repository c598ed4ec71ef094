package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.SettingsScreenNew;
import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity {

	public int addPagesCount = 0;

	Bitmap mEntireBm;
	public float deviceInch;
	public boolean isEasyMode;
	public boolean isThumbClicked;

	private boolean isSubOrPur;

	public String devOrientation,magazineId, editionId;
	private ShareAsyncTack mShareAsyncTask;

	private String forexPrice;

	private boolean showSubscriptionDialog = true;
	private boolean isLogin = false;
	private CustomFillToast internetToast;
	private String user;
	private String currencySymbol;
	private String priceinUSD;
	private Dialog paymentDialog;
	private UserDetails userDetails;
	Button mbookmarkButton;
	public Button mInteractiveButton;
	ProgressBar progress;
	MuPDFPageView pageView;

	public int screenOrientation, pageno;

	private ToggleButton bModeSwitcher;

	private RelativeLayout mBottomLayout;
	private Button mBtnSubscribe;
	private View mButtonsView;
	private boolean mButtonsVisible;
	private Button mChatButton;
	private ReaderView mDocView;
	private MagzterTextViewFlamaSemicondensedLight mDownloadedPercentage;
	private MagzterTextViewFlamaSemicondensedLight mFilenameView;
	private ImageAdapter mImageAdapter;
	private MagzterTextViewFlamaSemicondensedLight mPageNumberView;
	private ViewSwitcher mTopBarSwitcher;
	private Gallery mthumbnailGallery;
	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<>();
	public ArrayList<Page> pagesList = new ArrayList<>();

	void makeButtonsView() {
		// Devices of 6 inches or less use the mobile layout. There, the title scrolls as a
		// marquee, which needs setSelected(true).
		if (deviceInch <= 6) {
			mButtonsView = getLayoutInflater().inflate(R.layout.mupdfactivity_buttons_mobile, null);
			mFilenameView = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.docNameText);
			mFilenameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mFilenameView.setSelected(true);
			if(screenOrientation==1){
				// In portrait the title gets a fixed width of 180 so the marquee has a bound to
				// scroll within.
				mFilenameView.getLayoutParams().width = 180;
			}
		} else {
			mButtonsView = getLayoutInflater().inflate(R.layout.mupdfactivity_buttons, null);
			mFilenameView = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.docNameText);
		}

		mPageNumberView = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.pageNumber1);
		mTopBarSwitcher = (ViewSwitcher) mButtonsView.findViewById(R.id.switcher);
		mTopBarSwitcher.setVisibility(View.INVISIBLE);
		mDownloadedPercentage = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.downloadShow);
		LinearLayout mCloseButton = (LinearLayout) mButtonsView.findViewById(R.id.closeButton_layout);
		progress = (ProgressBar) mButtonsView.findViewById(R.id.progress);
		mshareButton = (LinearLayout) mButtonsView.findViewById(R.id.shareButton);
		shareLayout = (LinearLayout) mButtonsView.findViewById(R.id.shareLayout);
		mFacebookShareLayout = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_facebook_layout);
		mEmailShareLayout = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_email_layout);
		bookmarklay = (LinearLayout) mButtonsView.findViewById(R.id.bookmarklay);
		mbookmarkButton = (Button) mButtonsView.findViewById(R.id.bookmarkButton);
		mthumbnailGallery = (Gallery)mButtonsView.findViewById(R.id.gallery_thumbnails);
		mBtnSubscribe = (Button) mButtonsView.findViewById(R.id.btn_subscribe);
		mImageAdapter = new ImageAdapter(MuPDFActivity.this);
		mthumbnailGallery.setAdapter(mImageAdapter);
		mBottomLayout = (RelativeLayout) mButtonsView.findViewById(R.id.lowerButtons);
		mChatButton = (Button) mButtonsView.findViewById(R.id.chatButton);
		mChatButton.setVisibility(View.GONE);
		mInteractiveButton = (Button) mButtonsView.findViewById(R.id.interactive_button);
		mInteractiveButton.setVisibility(View.GONE);
		bModeSwitcher = (ToggleButton) mButtonsView.findViewById(R.id.toggleButton1);
		bModeSwitcher.setChecked(false);
		// The easy-mode switch is shown only in landscape (orientation 2).
		if(screenOrientation==2){
			bModeSwitcher.setVisibility(View.VISIBLE);
		}else{
			bModeSwitcher.setVisibility(View.GONE);
		}

		if (isSubOrPur) {
			mBtnSubscribe.setText(R.string.subscribe_to_read_full_page);
		} else {
			mBtnSubscribe.setText(R.string.buy_to_read_full_page);
		}


		mthumbnailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isThumbClicked=true;
				// MIN_SCALE is static and changes with easy mode, so a thumbnail jump starts at
				// the current mode's minimum zoom.
				ReaderView.mScale = ReaderView.MIN_SCALE;
				// Offset for blank filler pages before the tapped thumbnail when pages are shown in pairs
				int mAdder=0;
				int counter=0;
				if(addPagesCount==0){
					mAdder=0;
				}else{
					for(int k=0;k<position;k++){
						if(pagesList.get(k).getDevicePath().equals("")){
							counter = counter+1;
							if(counter % 2 != 0 ){
								mAdder=mAdder+1;
							}
						}
					}
				}
				// In portrait, or in landscape easy mode, every page is its own view, so the
				// thumbnail position is the view index. Otherwise pages are shown in pairs.
				if(screenOrientation==1||(screenOrientation==2&&isEasyMode==true)){
					if(position!=mDocView.getDisplayedViewIndex()){
						mDocView.resetupChildren();
						mDocView.setDisplayedViewIndex(position);
					}
				}else{
					mDocView.resetupChildren();
					if(position % 2 != 0 ){
						// An odd position opens the next pair. For example, position 5 gives 5 / 2
						// + 1 = 3, plus mAdder when more than one blank came before it.
						mDocView.setDisplayedViewIndex(position / 2 + 1 + (counter>1?mAdder:0));
					}
					else{
						// An even position maps to half its index. For example, position 4 with
						// mAdder 1 gives view 3.
						mDocView.setDisplayedViewIndex(position / 2 + (mAdder));
					}
				}
			}
		});

		mshareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareLayout.setVisibility(View.VISIBLE);
			}
		});

		mFacebookShareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareCurrentPage("1");
			}
		});

		mEmailShareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareCurrentPage("2");
			}
		});

		bookmarklay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only PageView pages can be bookmarked or shared. Any other displayed view gets a
				// toast.
				if (mDocView.getDisplayedView() instanceof PageView){
					if (isLogin) {
						eventArrayList("Bookmark", "" + pageno, true);
						addBookmark();
					}else {
						gotoLoginScreen();
					}
				}else {
					Toast.makeText(MuPDFActivity.this, R.string.this_page_cannot_be_bookmarked, Toast.LENGTH_SHORT).show();
				}

			}
		});


		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedpreferences = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedpreferences.edit();
				edit.putBoolean("isConfigChanged", false);

				// The key joins magazineId and editionId, so each edition remembers its own
				// orientation. commit() writes synchronously before finish().
				edit.putInt("currentOrientation" + magazineId + editionId, screenOrientation);
				edit.commit();

				// user must not be null here. Bookmark callers get result 104 with an empty
				// intent. Others get 150 with the intent from checkPercentage.
				if (user.equalsIgnoreCase("bookmark")) {
					checkPercentage();
					setResult(104, new Intent());
					finish(); 

				} else {
					Intent i = checkPercentage();
					setResult(150, i);
					finish();

				}

			}

		});

		mBtnSubscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty user ID counts as not logged in.
				if (userDetails.getUserID() == null
						|| userDetails.getUserID().equals("")) {
					gotoLoginScreen();
				} else {
					if (isSubOrPur == true) {

						if (Utility.isOnline(MuPDFActivity.this)) {
							// The flag is cleared before the dialog opens, so repeated taps open
							// only one dialog. This file never sets it back to true.
							if (showSubscriptionDialog) {
								showSubscriptionDialog = false;
								showSubscribe();
							}
						} else {
							internetToast.show(getResources().getString(
									R.string.please_check_your_internet));
						}
					} else {
						StringBuffer price = new StringBuffer(40);
						String finalPrice;
						// The first regional price is used only when its country code matches the
						// user's. Otherwise the edition price is converted with forexPrice. get(0)
						// requires a non-empty issue list.
						if (getMagIssueList_DB.get(0).getDiffPrice().size()>0&&getMagIssueList_DB.get(0).getDiffPrice().get(0).getCountrycode().equals(""+userDetails.getCountry_Code())) {
							// Rounds to two decimals. For example, 3.456 * 100 = 345.6, which
							// rounds to 346 and gives 3.46.
							finalPrice = String.valueOf(Math.round(Double.parseDouble(getMagIssueList_DB.get(0).getDiffPrice().get(0).getPrice())*100.0)/100.0);
						} else {
							float currencyInfloat1 = (Float.parseFloat(getMagIssueList_DB.get(0).getEditionPrice()) * Float.parseFloat(forexPrice));
							finalPrice = String.valueOf(Math.round(currencyInfloat1*100.0)/100.0);
						}
						// The USD string carries the unconverted edition price. The local amount
						// goes separately with currencySymbol.
						priceinUSD = price.append("USD").append(" ").append(getMagIssueList_DB.get(0).getEditionPrice()).toString();
						paymentDialog(priceinUSD, "0", Integer.parseInt(getMagIssueList_DB.get(0).getEditionId()),
								getMagIssueList_DB.get(0).getEditionName(),
								currencySymbol + " " + finalPrice, "", "", "","");
					}

				}
			}
		});

		mInteractiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mButtonsVisible) {
					mInteractiveButton.setBackgroundResource(R.drawable.show);
					showButtons();
				}
				else {
					mInteractiveButton.setBackgroundResource(R.drawable.hide);
					hideButtons();
				}
			}
		});

		bModeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isEasyMode = true;
					// Easy mode in landscape reports orientation "3". Portrait leaves
					// devOrientation unchanged.
					if(screenOrientation==2&&isEasyMode){
						devOrientation = "3";
					}
					// MIN_SCALE is static on ReaderView, so this zoom floor applies to every
					// ReaderView, not just this one.
					ReaderView.MIN_SCALE  = 2.1f;
				}else{
					isEasyMode = false;
					if(screenOrientation==2){
						devOrientation = "2";
					}
					ReaderView.MIN_SCALE  = 1.0f;
				}
				refreshViewForEasyMode();
			}
		});
	}

	private LinearLayout bookmarklay;
	private LinearLayout mFacebookShareLayout;
	private LinearLayout mEmailShareLayout;
	private LinearLayout mshareButton;
	private LinearLayout shareLayout;

	private void shareCurrentPage(String shareoption) {
		if (mDocView.getDisplayedView() instanceof PageView) {
			pageView = (MuPDFPageView) mDocView.getDisplayedView();
			mEntireBm = ((MuPDFPageView) pageView).mEntireBm.getBm();
			// A null bitmap means the page image is not available yet, so sharing is refused.
			if(mEntireBm!=null){
				eventArrayList("PageShared", "" + pageno, true);
				// Any earlier share task is cancelled first, so a new tap replaces it rather than
				// running alongside it.
				if (mShareAsyncTask != null) {
					mShareAsyncTask.cancel(true);
					mShareAsyncTask = null;
				}

				mShareAsyncTask = new ShareAsyncTack();
				mShareAsyncTask.executeOnExecutor(new ThreadPerTaskExecutor(), shareoption);
			}else{
				Toast.makeText(MuPDFActivity.this, R.string.page_not_yet_downloaded, Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(MuPDFActivity.this, R.string.this_page_cannot_be_shared, Toast.LENGTH_SHORT).show();
		}

	}

	private void gotoLoginScreen() {
		Intent i_main_menu = new Intent(MuPDFActivity.this, SettingsScreenNew.class);
		i_main_menu.putExtra("fromIssueActivity", "IssueScreen");
		startActivityForResult(i_main_menu, 175);
	}
}
