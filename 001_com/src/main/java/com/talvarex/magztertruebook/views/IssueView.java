/*
 * Builds one row of an issue list: a cover image on the left and, on the right, a title, a
 * description and one of two button panels, either preview-and-price for unbought issues or read
 * plus download state for bought ones. The constructor only creates and sizes the outer frame, so
 * setIssueView must run once afterwards to create every child view, because isIssuePurchased,
 * displayGoldLiteUi, the download methods and setMyLayoutParams all touch views made there. All
 * sizes come from the row height, 5% of which is taken as a margin on each side, and
 * setMyLayoutParams repeats that arithmetic when the row is resized. Taps go to a single
 * onClickListener, and most callbacks receive the issue id, which setIssueView stores as the id of
 * the tapped views. Download state lives in the downloadPercentage and status fields, which gate
 * the download tap and suppress repeated status updates.
 */
package com.talvarex.magztertruebook.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

/**
 * The row hosts one vertical parentLayout, which holds an optional divider and the horizontal
 * mainLayout that carries all content.
 */
@SuppressLint("NewApi")
public class IssueView extends LinearLayout {
	/**
	 * Kept as a field so setMyLayoutParams can replace the download panel's params with a new
	 * width after a resize.
	 */
	private RelativeLayout.LayoutParams downloadProgressPrams;
	private FrameLayout.LayoutParams goldBackgroundImageViewParams;
	private FrameLayout.LayoutParams goldImageViewParams;
	private boolean isLib;
	private boolean isPublisher;
	private float screenSize;

	/**
	 * Receives every tap; each click handler checks it for null, so taps made before
	 * setOnClickListener are dropped.
	 */
	private onClickListener tapListener;
	private LinearLayout parentLayout = null;
	private LinearLayout mainLayout = null;
	private LinearLayout functionalityLayout = null;
	private LinearLayout purchasedLayout = null;
	private LinearLayout previewLayout = null;
	private RelativeLayout priceViewLayout = null;
	private RelativeLayout downloadProgressLayout = null;
	private RelativeLayout readNowLayout = null;
	private FrameLayout imageLayout = null;
	private FrameLayout.LayoutParams imageLayoutParams = null;
	private LinearLayout textViewlayout = null;

	private ImageView issueImageView = null;
	private TextView issueTitleView = null;
	private TextView issueDescriptionView = null;
	private TextView readNowTextView = null;
	private TextView downloadPercentageView = null;
	private TextView removeTextView = null;
	private TextView previewTextView = null;
	private TextView priceTextView = null;
	private ImageView downloadImageView = null;
	private ImageView downloadCompletedImageView = null;
	private LinearLayout.LayoutParams previewTextViewParams = null;
	private RelativeLayout.LayoutParams priceTextViewParams = null;
	private Context mContext = null;
	private Typeface issueDescriptionTypeFace;
	private Typeface issueTitleTypeFace;
	private Typeface buttonTypeFace;
	/**
	 * Full row height from the constructor or setMyLayoutParams; 5% of it is the margin and
	 * padding unit used throughout.
	 */
	private int height = 0;
	/**
	 * Width and height minus a 5% margin on both sides, each term truncated separately; width 500
	 * and height 200 give 480 and 180.
	 */
	private int layoutWidth = 0;
	private int layoutHeight = 0;
	private int tempHeight = 0;
	private int textViewHeight = 0;
	private int buttonLayoutHeight = 0;
	/**
	 * Last known download percent; at 100 the download tap is ignored and the completed icon is
	 * shown.
	 */
	private int downloadPercentage = 0;
	private int functionalityLayoutWidth = 0;
	/**
	 * Last status applied by setTextOfDownloadView; -1 matches no status, so the first call always
	 * applies.
	 */
	private int status = -1;
	private ProgressBar downloadProgressBar = null;
	/**
	 * Set by displayGoldLiteUi so that setMyLayoutParams keeps the preview button at full width.
	 */
	private boolean isLiteUI = false;
	private ImageView previewMagGoldImageview = null;
	private ImageView previewMagGoldBackgroundImageView = null;
	private LinearLayout.LayoutParams iVRLayoutParams = null;
	private LinearLayout ivrLayout = null;
	private MagzterTextViewFlamaSemicondensedLight addMagzterIVR = null;
	private String screenType = "";
	private boolean isMobile;

	public IssueView(Context context, int width, int height, Typeface descriptionTypeFace, Typeface titleTypeFace,
			Typeface buttonTypeFace, boolean isMobile, String screenType) {
		super(context);
		this.isMobile = isMobile;
		mContext = context;
		this.height = height;
		this.screenType = screenType;
		layoutWidth = width - ((int) (height * 0.05) + (int) (height * 0.05));
		layoutHeight = height - ((int) (height * 0.05) + (int) (height * 0.05));
		this.issueDescriptionTypeFace = descriptionTypeFace;
		this.issueTitleTypeFace = titleTypeFace;
		this.buttonTypeFace = buttonTypeFace;

		parentLayout = new LinearLayout(context);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(parentLayout);

		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Replaces the MATCH_PARENT values just set with exact pixel sizes.
		mainLayout.getLayoutParams().width = width;
		mainLayout.getLayoutParams().height = layoutHeight;

		// Non-mobile rows get a border, padding on all sides and one extra margin of height (200
		// gives 210). Mobile rows get a 1-pixel divider above instead and no right padding.
		if (!isMobile) {
			mainLayout.setBackgroundResource(R.drawable.borderxmlplain);
			mainLayout.setPadding((int) (height * 0.05), (int) (height * 0.05), (int) (height * 0.05),
					(int) (height * 0.05));
			mainLayout.getLayoutParams().height = (int) (height * 0.05) + height;
		} else {
			View v = new View(context);
			v.setBackgroundColor(Color.parseColor("#D1D1D1"));
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			parentLayout.addView(v);
			mainLayout.setPadding((int) (height * 0.05), (int) (height * 0.05), 0, (int) (height * 0.05));
		}
		parentLayout.addView(mainLayout);
	}

	public void setIssueView(final String issueTitle, final String issueDescription, String issuePrice,
			final int issueId, final String editionPrice, String downloadPercentage, boolean isLolliPop,
			String isGoldAvailable, boolean isLib, float screenSize, boolean isPub, final String bathPrice,
			final String ivrCode) {
		// A non-numeric percent string throws NumberFormatException here, before any child view is
		// built.
		this.downloadPercentage = Integer.parseInt(downloadPercentage);
		this.isLib = isLib;
		this.isPublisher = isPub;
		this.screenSize = screenSize;

		// Image Layout
		imageLayoutParams = new FrameLayout.LayoutParams((int) (layoutWidth * 0.40), LayoutParams.MATCH_PARENT);
		imageLayout = new FrameLayout(mContext);
		// The frame carries the issue id so the tap handler below can pass it back through
		// v.getId().
		imageLayout.setId(issueId);
		imageLayout.setLayoutParams(imageLayoutParams);
		mainLayout.addView(imageLayout);

		LinearLayout.LayoutParams issueImageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int imageSize = (int) Utility.convertDpToPixel(30, mContext);
		issueImageView = new ImageView(mContext);
		issueImageView.setScaleType(ScaleType.FIT_XY);
		issueImageView.setLayoutParams(issueImageViewParams);
		imageLayout.addView(issueImageView);
		// The badge is 35 by 30 dp, pinned 10 dp in from the cover's bottom-right corner.
		goldImageViewParams = new FrameLayout.LayoutParams((int) Utility.convertDpToPixel(35, mContext), imageSize);
		goldImageViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		goldImageViewParams.rightMargin = (int) Utility.convertDpToPixel(10, mContext);
		goldImageViewParams.bottomMargin = (int) Utility.convertDpToPixel(10, mContext);
		previewMagGoldImageview = new ImageView(mContext);
		previewMagGoldImageview.setScaleType(ScaleType.FIT_END);

		goldBackgroundImageViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		goldBackgroundImageViewParams.gravity = Gravity.BOTTOM;
		previewMagGoldBackgroundImageView = new ImageView(mContext);
		previewMagGoldBackgroundImageView.setScaleType(ScaleType.FIT_XY);

		// Only the exact string "1" shows the badge and its shadow; otherwise both image views are
		// still added but stay empty.
		if(isGoldAvailable.equals("1")) {
			previewMagGoldBackgroundImageView.setBackgroundResource(R.drawable.interest_shadow);
			previewMagGoldImageview.setBackgroundResource(R.drawable.mag_gold_2x);
		}

		// Order matters in a FrameLayout: the shadow is drawn over the cover and the badge over
		// the shadow.
		imageLayout.addView(previewMagGoldBackgroundImageView, goldBackgroundImageViewParams);
		imageLayout.addView(previewMagGoldImageview, goldImageViewParams);

		imageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					tapListener.onImageViewTapped(v.getId());
				}
			}
		});

		// Functionality Layout
		tempHeight = (int) (layoutHeight * 0.60);
		textViewHeight = (int) (layoutHeight * 0.58);
		buttonLayoutHeight = (int) (layoutHeight * 0.50);
		// The remaining 60% of the inner width minus the left padding, 288 - 10 = 278 in the
		// example; the preview, price and remove buttons each take 47% of it, 130 px.
		functionalityLayoutWidth = (int) (layoutWidth * 0.60) - (int) (height * 0.05);

		functionalityLayout = new LinearLayout(mContext);
		functionalityLayout.setPadding((int) (height * 0.05), 0, 0, 0);
		functionalityLayout.setOrientation(LinearLayout.VERTICAL);
		functionalityLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// TextView Layout
		textViewlayout = new LinearLayout(mContext);
		textViewlayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams textViewlayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				textViewHeight);
		textViewlayout.setLayoutParams(textViewlayoutParams);

		// Issue Title
		issueTitleView = new TextView(mContext);
		issueTitleView.setTypeface(issueTitleTypeFace);
		issueTitleView.setSingleLine(true);
		issueTitleView.setTextSize(18);
		issueTitleView.setText(issueTitle);
		issueTitleView.setEllipsize(TruncateAt.END);
		textViewlayout.addView(issueTitleView);

		// Issue Description

		issueDescriptionView = new TextView(mContext);

		issueDescriptionView.setGravity(Gravity.CENTER_VERTICAL);
		issueDescriptionView.setTextSize(13);
		// Mobile shows four lines; otherwise screenType "3" shows five and any other value three,
		// with overflow ellipsized.
		if (isMobile) {
			issueDescriptionView.setLines(4);
		} else {
			if (screenType.equals("3")) {
				issueDescriptionView.setLines(5);
			} else {
				issueDescriptionView.setLines(3);
			}
		}

		issueDescriptionView.setEllipsize(TruncateAt.END);
		issueDescriptionView.setTypeface(issueDescriptionTypeFace);
		issueDescriptionView.setText(issueDescription);
		ViewGroup.LayoutParams issueDescriptionViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		issueDescriptionView.setLayoutParams(issueDescriptionViewParams);
		// Passes the full description text rather than an id, so the listener receives what the
		// ellipsis hides.
		issueDescriptionView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					tapListener.onDescriptionTapped(issueDescription);
				}
			}
		});
		textViewlayout.addView(issueDescriptionView);
		functionalityLayout.addView(textViewlayout);

		// Preview Layout
		previewLayout = new LinearLayout(mContext);
		previewLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams previewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				buttonLayoutHeight);
		previewLayout.setLayoutParams(previewLayoutParams);
		previewLayout.setPadding(0, 5, 0, 0);
		// Both panels start hidden; isIssuePurchased decides which one to show.
		previewLayout.setVisibility(View.GONE);

		// Purchased Layout
		purchasedLayout = new LinearLayout(mContext);
		purchasedLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams purchasedLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (layoutHeight * 0.50));
		purchasedLayout.setLayoutParams(purchasedLayoutParams);
		purchasedLayout.setVisibility(View.GONE);
		// previewLayout comes before purchasedLayout in the column, and after isIssuePurchased
		// only one of them is visible.
		functionalityLayout.addView(previewLayout);
		functionalityLayout.addView(purchasedLayout);

		// Price & Preview Layout
		priceViewLayout = new RelativeLayout(mContext);
		priceViewLayout.setGravity(Gravity.CENTER_VERTICAL);
		priceViewLayout.setId(issueId);

		// The row is a quarter of tempHeight on mobile and 35% otherwise, 27 or 37 px when
		// tempHeight is 108.
		if (isMobile) {
			LinearLayout.LayoutParams priceViewLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (tempHeight * 0.25));
			priceViewLayout.setLayoutParams(priceViewLayoutParams);
		} else {
			LinearLayout.LayoutParams priceViewLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (tempHeight * 0.35));
			priceViewLayout.setLayoutParams(priceViewLayoutParams);
		}

		// Preview TextView
		previewTextView = new TextView(mContext);
		previewTextView.setGravity(Gravity.CENTER);
		previewTextView.setTextSize(15);
		previewTextView.setId(issueId);
		previewTextView.setTypeface(issueDescriptionTypeFace);
		previewTextView.setSingleLine(true);
		previewTextView.setText(R.string.preview);
		previewTextView.setBackgroundResource(R.drawable.borderxml);
		previewTextView.setEllipsize(TruncateAt.MARQUEE);
		// A repeat limit of -1 scrolls the marquee forever, and setSelected(true) is what lets a
		// single-line marquee start scrolling.
		previewTextView.setMarqueeRepeatLimit(-1);
		previewTextView.setSelected(true);
		previewTextViewParams = new LinearLayout.LayoutParams((int) (functionalityLayoutWidth * 0.47),
				LayoutParams.MATCH_PARENT);
		previewTextView.setLayoutParams(previewTextViewParams);

		// Price TextView
		priceTextView = new TextView(mContext);
		priceTextView.setGravity(Gravity.CENTER);
		priceTextView.setTextSize(15);
		priceTextView.setTypeface(issueDescriptionTypeFace);
		priceTextView.setText(issuePrice);
		priceTextView.setSingleLine(true);
		priceTextView.setTextColor(Color.WHITE);
		priceTextView.setId(issueId);
		priceTextView.setBackgroundResource(R.drawable.borderxml_red);
		priceTextViewParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.47), LayoutParams.MATCH_PARENT);
		// The price sits on the right edge while the preview button, added first, keeps the
		// default left position; at 47% each they leave a gap between them.
		priceTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceTextView.setLayoutParams(priceTextViewParams);

		priceViewLayout.addView(previewTextView);
		priceViewLayout.addView(priceTextView);

		if (isMobile) {
			iVRLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (tempHeight * 0.25));
		} else {
			iVRLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (tempHeight * 0.35));
		}
		// Leaves 10 px between the price row and the IVR button.
		iVRLayoutParams.setMargins(0, 10, 0, 0);

		ivrLayout = new LinearLayout(mContext);
		ivrLayout.setBackgroundResource(R.drawable.borderxml_round_gray);
		ivrLayout.setGravity(Gravity.CENTER);
		ivrLayout.setLayoutParams(iVRLayoutParams);

		addMagzterIVR = new MagzterTextViewFlamaSemicondensedLight(mContext);
		addMagzterIVR.setGravity(Gravity.CENTER);
		addMagzterIVR.setTextSize(14);
		addMagzterIVR.setPadding(5, 5, 5, 5);
		addMagzterIVR.setText("Purchase this issue with *IVR");
		addMagzterIVR.setId(issueId);
		addMagzterIVR.setTextColor(Color.WHITE);
		addMagzterIVR.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		addMagzterIVR.setSingleLine(true);
		addMagzterIVR.setSelected(true);
		addMagzterIVR.setEllipsize(TruncateAt.MARQUEE);
		addMagzterIVR.setMarqueeRepeatLimit(-1);
		ivrLayout.addView(addMagzterIVR);

		previewLayout.addView(priceViewLayout);
		previewLayout.addView(ivrLayout);
		// An empty IVR code hides the IVR button; the view is still built and its listener still
		// set.
		if (ivrCode.equals("")) {
			ivrLayout.setVisibility(View.GONE);
		}

		addMagzterIVR.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					tapListener.onIvrTapped(ivrCode, v.getId());
				}
			}
		});

		priceTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					// Sends editionPrice, the title and bathPrice from setIssueView's arguments,
					// not the displayed price text.
					tapListener.onPriceViewLayoutTapped(v.getId(), editionPrice, issueTitle, bathPrice);
				}
			}
		});

		previewTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					tapListener.onPreviewLayoutTapped(v.getId());
				}
			}
		});

		// Read Now Layout
		readNowLayout = new RelativeLayout(mContext);
		readNowLayout.setId(issueId);
		// The read row is 45% of the button area, 40 px for a 90 px area.
		LayoutParams readNowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (buttonLayoutHeight * 0.45));
		readNowLayout.setLayoutParams(readNowLayoutParams);

		// TextView
		readNowTextView = new TextView(mContext);
		readNowTextView.setGravity(Gravity.CENTER);
		readNowTextView.setTypeface(buttonTypeFace);
		readNowTextView.setTextSize(16);
		readNowTextView.setText(mContext.getString(R.string.read));
		readNowTextView.setTextColor(Color.WHITE);
		readNowTextView.setSingleLine(true);
		readNowTextView.setId(issueId);
		readNowTextView.setBackgroundResource(R.drawable.borderxml_green);

		// Download Percentage View
		LayoutParams downloadPercentageViewParams;
		// screenType "2" makes the status text slightly wider (62% instead of 60% of the right
		// 60%) and its font 11 instead of 12.
		if(screenType.equals("2")) {
			downloadPercentageViewParams = new LayoutParams((int) ((layoutWidth * 0.6) * 0.62), (int) (buttonLayoutHeight * 0.48));
		} else {
			downloadPercentageViewParams = new LayoutParams((int) ((layoutWidth * 0.6) * 0.6), (int) (buttonLayoutHeight * 0.48));
		}
		// Download TextView
		downloadPercentageView = new TextView(mContext);
		downloadPercentageView.setTypeface(issueDescriptionTypeFace, Typeface.ITALIC);

		if(screenType.equals("2")) {
			downloadPercentageView.setTextSize(11f);
		} else {
			downloadPercentageView.setTextSize(12f);
		}
		downloadPercentageView.setLayoutParams(downloadPercentageViewParams);
		downloadPercentageView.setSingleLine(true);
		downloadPercentageView.setGravity(Gravity.CENTER_HORIZONTAL);
		downloadPercentageView.setTextColor(Color.parseColor("#727272"));
		downloadPercentageView.setEllipsize(TruncateAt.MARQUEE);
		downloadPercentageView.setSelected(true);

		// The read button takes 60% of the right-side width, leaving 40% for the right-aligned
		// download panel.
		LayoutParams readNowTextViewParams = new LayoutParams((int) ((layoutWidth * 0.6) * 0.6), (int) (buttonLayoutHeight * 0.50));
		readNowTextViewParams.gravity = Gravity.CENTER_VERTICAL;
		readNowTextView.setLayoutParams(readNowTextViewParams);

		readNowLayout.addView(readNowTextView);

		// Download Layout
		if (!isLib && !isPub) {
			RelativeLayout.LayoutParams downloadCompletedImageViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			downloadCompletedImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			downloadCompletedImageView = new ImageView(mContext);
			downloadCompletedImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloadcomplete));
			downloadCompletedImageView.setLayoutParams(downloadCompletedImageViewParams);
			downloadCompletedImageView.setScaleType(ScaleType.CENTER_INSIDE);
			// The completed icon shares the panel with the others and is shown only once the
			// download reaches 100.
			downloadCompletedImageView.setVisibility(View.GONE);

			// Layout
			downloadProgressLayout = new RelativeLayout(mContext);
			downloadProgressLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			downloadProgressPrams = new RelativeLayout.LayoutParams((int) (layoutWidth * 0.6 * 0.4),
					LayoutParams.MATCH_PARENT);
			downloadProgressPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			downloadProgressLayout.setLayoutParams(downloadProgressPrams);
			downloadProgressLayout.setId(issueId);

			// ImageView
			downloadImageView = new ImageView(mContext);
			downloadImageView.setPadding(12, 12, 12, 12);
			LayoutParams readImageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			readImageViewParams.gravity = Gravity.CENTER_VERTICAL;
			downloadImageView.setLayoutParams(readImageViewParams);
			downloadImageView.setImageResource(R.drawable.download);
			downloadImageView.setScaleType(ScaleType.CENTER_INSIDE);
			downloadImageView.setId(10);

			// Progress Bar
			downloadProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
			LayoutParams downloadProgressBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			downloadProgressBar.setLayoutParams(downloadProgressBarParams);
			downloadProgressBar.setMax(100);
			downloadProgressBar.setProgress(this.downloadPercentage);
			if (isLolliPop) {
				downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green));
			} else {
				downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green_4));
			}

			// In this order the progress bar is drawn above the download icon, and both are drawn
			// above the completed icon.
			downloadProgressLayout.addView(downloadCompletedImageView);
			downloadProgressLayout.addView(downloadImageView);
			downloadProgressLayout.addView(downloadProgressBar);

			downloadProgressLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the field rather than the value at build time, so this tap stops
					// working once updateDownloadPercentage reaches 100; the id sent is the
					// panel's, the issue id.
					if (tapListener != null && IssueView.this.downloadPercentage != 100) {
						tapListener.onDownloadLayoutTapped(downloadProgressLayout.getId());
					}
				}
			});

			readNowLayout.addView(downloadProgressLayout);
		} else if (isLib) {
				readNowLayout.setGravity(Gravity.CENTER);
				downloadPercentageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
				downloadPercentageView.setGravity(Gravity.CENTER_HORIZONTAL);

		} else if (isPub) {
			downloadPercentageView.setVisibility(View.GONE);
			// Publisher rows shrink the read button to 47% of the panel and put a remove button of
			// the same width on the right, matching the preview and price pair.
			readNowTextView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.47);
			readNowTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			RelativeLayout.LayoutParams removeTextViewParams = new RelativeLayout.LayoutParams(
					(int) (functionalityLayoutWidth * 0.47), LayoutParams.MATCH_PARENT);
			removeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			removeTextView = new TextView(mContext);
			removeTextView.setGravity(Gravity.CENTER);
			removeTextView.setTypeface(buttonTypeFace);
			removeTextView.setTextSize(16);
			removeTextView.setText(mContext.getString(R.string.remove));
			removeTextView.setBackgroundResource(R.drawable.round_rect_red);
			removeTextView.setTextColor(Color.parseColor("#ec2828"));
			removeTextView.setLayoutParams(removeTextViewParams);
			removeTextView.setSingleLine(true);
			removeTextView.setId(issueId);
			removeTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (tapListener != null) {
						tapListener.onRemoveButtonTapped(v.getId());
					}
				}
			});
			readNowLayout.addView(removeTextView);
		}
		// The status text sits under the read row in every case, though it is hidden for
		// publishers.
		purchasedLayout.addView(readNowLayout);
		purchasedLayout.addView(downloadPercentageView);

		// Sets the initial state: 100 swaps in the completed icon (download panel only), 0 shows
		// the not-downloaded text, and anything in between leaves the text empty until a download
		// method sets it.
		if (this.downloadPercentage == 100) {
			if (!isLib && !isPub) {
				downloadProgressBar.setVisibility(View.GONE);
				downloadImageView.setVisibility(View.GONE);
				downloadCompletedImageView.setVisibility(View.VISIBLE);
			}
		} else if (this.downloadPercentage == 0) {
			downloadPercentageView.setText(mContext.getString(R.string.notdownloaded));
		}

		readNowTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					tapListener.onReadNowLayoutTapped(v.getId());
				}
			}
		});

		mainLayout.addView(functionalityLayout);

		// The zero price is compared as text, ignoring case. "0.00" hides the price and IVR
		// buttons and leaves only preview, but a value such as "0" does not match.
		if (editionPrice.equalsIgnoreCase("0.00")) {
			priceTextView.setVisibility(GONE);
			ivrLayout.setVisibility(GONE);
		}
	}

	/**
	 * Shows one panel and hides the other. For purchased non-publisher rows, the text area grows
	 * to 55% of the inner height on non-mobile screens of size 8 or less, and to 60% otherwise.
	 * Free issues get the free-to-read label instead of the read label. Must follow setIssueView.
	 */
	public void isIssuePurchased(boolean isPreview, boolean isFree) {

		if (isPreview) {
			previewLayout.setVisibility(View.VISIBLE);
			purchasedLayout.setVisibility(View.GONE);
		} else {
			purchasedLayout.setVisibility(View.VISIBLE);
			previewLayout.setVisibility(View.GONE);
			if (!isPublisher) {
				if (!isMobile && screenSize <= 8) {
					textViewlayout.getLayoutParams().height = (int) (layoutHeight * 0.55);
				} else {
					textViewlayout.getLayoutParams().height = (int) (layoutHeight * 0.60);
				}
			}
			if (isFree && !isPublisher) {
				readNowTextView.setText(mContext.getString(R.string.freetoread));
			}
		}
	}

	/**
	 * Shows the preview panel with the price hidden and the preview button spanning the row; the
	 * flag makes setMyLayoutParams keep that width. The purchased panel's visibility is left as it
	 * was.
	 */
	public void displayGoldLiteUi() {
		isLiteUI = true;
		previewLayout.setVisibility(View.VISIBLE);
		priceTextView.setVisibility(View.GONE);
		previewTextView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
	}

	/**
	 * Restyles only when status differs from the last one, so a repeat call with the same status
	 * changes nothing, text included. Statuses 0 and 1 both show the stop icon with the bar
	 * visible; 1 uses darker text in the button typeface. Any other value restores the download
	 * icon but leaves the bar and completed icon as they were. Icon changes are skipped when isLib
	 * is set.
	 */
	public void setTextOfDownloadView(String text, int status) {
		if (this.status != status) {
			this.status = status;

			if (status == 0) {
				downloadPercentageView.setTextColor(Color.parseColor("#727272"));
				downloadPercentageView.setTypeface(issueDescriptionTypeFace);
				if (!isLib) {
					downloadCompletedImageView.setVisibility(View.GONE);
					downloadImageView.setVisibility(View.VISIBLE);
					downloadProgressBar.setVisibility(View.VISIBLE);
					downloadImageView.setImageResource(R.drawable.downloadstop);
				}
			} else if (status == 1) {
				downloadPercentageView.setTextColor(Color.parseColor("#353535"));
				downloadPercentageView.setTypeface(buttonTypeFace);
				if (!isLib) {
					downloadCompletedImageView.setVisibility(View.GONE);
					downloadImageView.setVisibility(View.VISIBLE);
					downloadProgressBar.setVisibility(View.VISIBLE);
					downloadImageView.setImageResource(R.drawable.downloadstop);
				}
			} else {
				downloadPercentageView.setTextColor(Color.parseColor("#727272"));
				downloadPercentageView.setTypeface(issueDescriptionTypeFace);
				if (!isLib) {
					downloadImageView.setImageResource(R.drawable.download);
				}
			}
			downloadPercentageView.setText(text);
		}
	}

	/**
	 * Sets the bar and label but not the downloadPercentage field, so the download tap and
	 * completed icon are unaffected; progress is not clamped.
	 */
	public void updateProgress(int progress) {
		downloadProgressBar.setProgress(progress);
		downloadPercentageView.setText(mContext.getString(R.string.downloading) + " " + progress + "%");
	}

	/**
	 * Values of 100 or more become 100, which shows the completed icon and blocks further download
	 * taps. 0 shows the not-downloaded text. Any other value, such as 42, moves the bar and shows
	 * "42% " followed by the downloaded label.
	 */
	public void updateDownloadPercentage(int downloadPercentage) {
		if (downloadPercentage >= 100) {
			downloadPercentage = 100;
		}
		this.downloadPercentage = downloadPercentage;
		if (this.downloadPercentage == 100) {
			if (!isLib) {
				downloadProgressBar.setVisibility(View.GONE);
				downloadImageView.setVisibility(View.GONE);
				downloadCompletedImageView.setVisibility(View.VISIBLE);
			}
			downloadPercentageView.setText("100% " + mContext.getString(R.string.downloaded));
		} else if (this.downloadPercentage == 0) {
			downloadPercentageView.setText(mContext.getString(R.string.notdownloaded));
		} else {
			if (!isLib) {
				downloadProgressBar.setProgress(downloadPercentage);
			}
			downloadPercentageView.setText(downloadPercentage + "% " + mContext.getString(R.string.downloaded));
		}
	}

	/**
	 * Recomputes every size from a new width and height with the same 5% margin and writes them
	 * into the existing layout params, so the views must exist from setIssueView. Here padding
	 * goes on all four sides whatever isMobile is, and the text area becomes 65% and the button
	 * area 40% of the inner height.
	 */
	public void setMyLayoutParams(int width, int height, int orientation) {
		this.height = height;
		layoutWidth = width - ((int) (height * 0.05) + (int) (height * 0.05));
		layoutHeight = height - ((int) (height * 0.05) + (int) (height * 0.05));

		mainLayout.setPadding((int) (height * 0.05), (int) (height * 0.05), (int) (height * 0.05),
				(int) (height * 0.05));
		mainLayout.getLayoutParams().width = width;
		mainLayout.getLayoutParams().height = layoutHeight;
		imageLayout.getLayoutParams().width = (int) (layoutWidth * 0.40);
		imageLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		tempHeight = (int) (layoutHeight * 0.6);
		textViewHeight = (int) (layoutHeight * 0.65);
		buttonLayoutHeight = (int) (layoutHeight * 0.4);
		functionalityLayoutWidth = (int) (layoutWidth * 0.6) - (int) (height * 0.05);

		functionalityLayout.setPadding((int) (height * 0.05), 0, 0, 0);
		functionalityLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		functionalityLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		textViewlayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		textViewlayout.getLayoutParams().height = (int) (layoutHeight * 0.65);

		previewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		previewLayout.getLayoutParams().height = buttonLayoutHeight;

		priceViewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		priceViewLayout.getLayoutParams().height = (int) (tempHeight * 0.35);

		previewTextView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.47);
		previewTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		// The price params are rebuilt rather than edited, so the right-alignment rule is set
		// again with the new width.
		priceTextViewParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.47), LayoutParams.MATCH_PARENT);
		priceTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		priceTextView.setLayoutParams(priceTextViewParams);

		if (isPublisher) {
			readNowTextView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.47);
			readNowTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
			RelativeLayout.LayoutParams removeTextViewParams = new RelativeLayout.LayoutParams(
					(int) (functionalityLayoutWidth * 0.47), LayoutParams.MATCH_PARENT);
			removeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			removeTextView.setLayoutParams(removeTextViewParams);
		} else if (purchasedLayout.getVisibility() == View.VISIBLE) {
			textViewlayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			textViewlayout.getLayoutParams().height = (int) (layoutHeight * 0.6);

			purchasedLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			purchasedLayout.getLayoutParams().height = (int) (layoutHeight * 0.50);
			readNowLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			readNowLayout.getLayoutParams().height = (int) (buttonLayoutHeight * 0.55);
			readNowTextView.getLayoutParams().width = (int) ((layoutWidth * 0.6) * 0.6);
			readNowTextView.getLayoutParams().height = (int) (buttonLayoutHeight * 0.5);

			if (isLib) {
				readNowLayout.setGravity(Gravity.CENTER);
				downloadPercentageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
			} else {
				downloadProgressPrams = new RelativeLayout.LayoutParams((int) (layoutWidth * 0.6 * 0.4),
						LayoutParams.MATCH_PARENT);
				downloadProgressPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				downloadProgressLayout.setLayoutParams(downloadProgressPrams);
			}
		}

		// Reapplies the full-width preview button from displayGoldLiteUi, since the resize above
		// set it back to 47%.
		if (isLiteUI) {
			previewTextView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
	}

	/**
	 * Returns the cover view so callers can load the cover image into it.
	 */
	public ImageView getImageView() {
		return issueImageView;
	}

	/**
	 * Takes this class's own listener type, so it overloads rather than overrides
	 * View.setOnClickListener; only one listener is kept, and a later call replaces it.
	 */
	public void setOnClickListener(onClickListener l) {
		tapListener = l;
	}

	/**
	 * Callbacks for taps in the row; each int id passed is the issue id given to setIssueView.
	 */
	public interface onClickListener {
		public void onImageViewTapped(int id);

		/**
		 * price is the editionPrice argument, not the displayed price text.
		 */
		public void onPriceViewLayoutTapped(int id, String price, String issueTitle, String bathPrice);

		public void onReadNowLayoutTapped(int id);

		public void onDescriptionTapped(String desc);

		public void onDownloadLayoutTapped(int id);

		public void onRemoveButtonTapped(int id);

		public void onPreviewLayoutTapped(int id);

		public void onIvrTapped(String ivrCode, int id);
	}
}
