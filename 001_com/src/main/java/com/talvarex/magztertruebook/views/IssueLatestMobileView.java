/*
 * Builds, in code, a card for one magazine issue: a title row with a favourite icon, the cover
 * with an optional gold badge, price and IVR purchase tags, the issue title and description, a
 * stack of action buttons, a download-progress row and an offer line. The constructor sizes
 * everything from the given width and height, and createViews builds the tree once. What it builds
 * depends on the publisher and library flags, since the download ring and icons exist only when
 * both are false. setText fills the content and records whether an offer exists; isIssuePurchased
 * later reads that record to choose which buttons show and how tall the card is, so setText should
 * run first. The download methods then refresh the ring and caption as a download advances, and
 * taps on the parts are forwarded to the listener passed to setOnClickListener.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

/**
 * Extends LinearLayout, so the bare LayoutParams used below is LinearLayout.LayoutParams. All
 * content sits inside mainLayout rather than directly in this view.
 */
public class IssueLatestMobileView extends LinearLayout {

	/**
	 * Read at tap time by the handlers set up in createViews, setText and clickable. It stays null
	 * until setOnClickListener is called, and the handlers that check for null then do nothing.
	 */
	private latestIssueViewClickListener onClickListener;

	private Context context = null;

	private LinearLayout mainLayout = null;
	private LinearLayout functionalityLayout = null;
	private LinearLayout imageAndPiceLayout = null;
	private LinearLayout buttonsLayout = null;
	private LinearLayout ivrLayout = null;
	private LinearLayout readViewMainLayout = null;
	private LinearLayout readPercentageLayout = null;
	private LinearLayout offerLayout = null;

	private FrameLayout imageViewLayout = null;

	private RelativeLayout magazineTitleLayout = null;
	private RelativeLayout readProgress = null;

	private LayoutParams functionalityLayoutParams = null;
	private LayoutParams imageAndPiceLayoutParams = null;
	private LayoutParams issueImageViewParams = null;
	private LayoutParams buttonsLayoutParams = null;
	private LayoutParams iVRLayoutParams = null;
	private LayoutParams priceTextViewParams = null;
	private LayoutParams previewTextViewParams = null;
	private LayoutParams issueTitleParams = null;
	private LayoutParams issueDescrptionParams = null;
	private LayoutParams dummyViewParams = null;
	private LinearLayout.LayoutParams readNowTextViewParams = null;
	private LinearLayout.LayoutParams subscribeNowTextViewParams = null;
	private LinearLayout.LayoutParams priceViewLayoutParams = null;
	private FrameLayout.LayoutParams goldImageViewParams = null;
	private LinearLayout.LayoutParams readViewMainLayoutParams = null;
	private LinearLayout.LayoutParams downloadImageViewParams = null;
	private RelativeLayout.LayoutParams downloadCompletedImageViewParams = null;
	private LinearLayout.LayoutParams readProgressBarParams = null;
	private RelativeLayout.LayoutParams readProgressPrams = null;
	private LinearLayout.LayoutParams offerLayoutParams = null;

	private RelativeLayout.LayoutParams magazineTiltleLayoutParams = null;
	private RelativeLayout.LayoutParams magazineTitleTextViewParams = null;
	private RelativeLayout.LayoutParams favouriteImageViewParams = null;

	private MagzterTextViewFlamaSemicondensedBasic magazineTitleTextView = null;
	private MagzterTextViewSemicondensedBook issueTitleTextView = null;
	private MagzterTextViewFlamaSemicondensedLight issueDescrption = null;
	private MagzterTextViewFlamaSemicondensedLight previewTextView = null;
	private MagzterTextViewFlamaSemicondensedLight subscribeNowTextView = null;
	private MagzterTextViewFlamaSemicondensedLight addMagzterIVR = null;
	private MagzterTextViewFlamaSemicondensedBasic removeTextView = null;
	private MagzterTextViewFlamaSemicondensedBasic readNowTextView = null;
	private MagzterTextViewSemicondensedBook offerValueTextView = null;

	private Button btn_ivr = null;

	private EditText edit_ivr = null;

	private TextView downloadProgressTextView = null;

	private ImageView favouriteImageView = null;
	private ImageView issueImageView = null;
	private ImageView magGoldImageView = null;
	private ImageView downloadImageView = null;
	private ImageView downloadCompletedImageView = null;

	private ProgressBar downloadProgressBar = null;

	private ImageButton call_ivr;

	private View dummyView1 = null;
	private View dummyView2 = null;

	private MagzterTextViewFlamaSemicondensedLight priceTextView = null;

	private MagzterTextviewFlamaSemicondensedBold ivr_code = null;

	private LinearLayout ivr_layout = null;

	/**
	 * Inner size of mainLayout after its padding is removed. Both use the width-based padding, so
	 * width 1000 and height 1500 give 960 and 1460.
	 */
	private int layoutWidth = 0;
	private int layoutHeight = 0;
	/**
	 * Half of layoutHeight (730 for 1460). It is the base for the heights of the price row, title,
	 * description, spacers and buttons, even though functionalityLayout itself starts at 60% of
	 * layoutHeight.
	 */
	private int functionalityLayoutHeight = 0;
	/**
	 * Last successfully parsed percentage. A parse failure leaves the earlier value in place.
	 */
	private int downloadPercentage = 0;

	/**
	 * Set by setText from whether the offer string is empty. isIssuePurchased reads it to pick the
	 * outer height.
	 */
	private boolean isOfferAvailable = false;
	/**
	 * When either flag is true, the download icon, progress bar, completed icon and their
	 * container are never created and stay null.
	 */
	private boolean isPublisher = false;
	private boolean isLib = false;

	private ImageView previewMagGoldImageview = null;

	/**
	 * Price handed to onPriceLayoutTapped. It is set by setText and is empty until then.
	 */
	private String singleIssuePrice = "";

	/**
	 * Last status applied by setTextOfDownloadView. The starting value -1 differs from the codes 0
	 * and 1, so a first call with either of those codes always applies.
	 */
	private int status = -1;

	private RelativeLayout priceViewLayout = null;
	private TextView bathPriceTextView = null;
	private RelativeLayout.LayoutParams bathPriceTextViewParams = null;
	private TextView ivrPriceTextView = null;
	private RelativeLayout.LayoutParams ivrPriceTextViewParams = null;


	private MagzterTextViewFlamaSemicondensedLight addMagzterGoldLite;

	private Typeface basic;
	private Typeface lite;

	/**
	 * isLollipop only chooses which drawable the download ring uses. The two flags decide which
	 * widgets createViews builds.
	 */
	public IssueLatestMobileView(Context context, int width, int height,
			boolean isLollipop, Typeface basic, Typeface lite,
			boolean isPublisher, boolean isLib) {
		super(context);
		this.context = context;

		// Initiation of the Main Layout.
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// Padding is 2% of the width on every side, including top and bottom; a width of 1000
		// gives 20 pixels each.
		mainLayout.setPadding((int) (width * 0.02), (int) (width * 0.02),
				(int) (width * 0.02), (int) (width * 0.02));
		// The layout is added before its params are touched. addView supplies default params, so
		// getLayoutParams is non-null only after this call.
		addView(mainLayout);

		mainLayout.getLayoutParams().width = width;
		mainLayout.getLayoutParams().height = height;

		layoutWidth = width
				- ((int) (width * 0.02) + (int) (width * 0.02));
		// Vertical padding also comes from the width, so the inner height subtracts width-based
		// amounts: 1500 - (20 + 20) = 1460.
		layoutHeight = height
				- ((int) (width * 0.02) + (int) (width * 0.02));

		this.basic = basic;
		this.lite = lite;
		this.isPublisher = isPublisher;
		this.isLib = isLib;

		// Runs after the flags are stored because createViews reads isPublisher and isLib to
		// decide what to build.
		createViews(isLollipop);
	}

	/**
	 * Builds the tree top-down: the title row, then a horizontal row with the cover-and-price
	 * column on the left and the text-and-buttons column on the right, then the offer row. Most
	 * sizes are fractions of layoutWidth, layoutHeight or functionalityLayoutHeight, so they scale
	 * with the card.
	 */
	private void createViews(boolean isLollipop) {

		magazineTiltleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.10));

		magazineTitleLayout = new RelativeLayout(context);
		magazineTitleLayout.setLayoutParams(magazineTiltleLayoutParams);

		magazineTitleTextViewParams = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * 0.85), LayoutParams.WRAP_CONTENT);
		magazineTitleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

		magazineTitleTextView = new MagzterTextViewFlamaSemicondensedBasic(
				context);
		magazineTitleTextView.setTextSize(20);
		magazineTitleTextView.setSingleLine(true);

		// The favourite icon is a fixed 30 dp square whatever the card size. It is pinned right
		// and centred vertically beside the title, which takes 85% of the width.
		int facv_height = (int) Utility.convertDpToPixel(30, context);

		favouriteImageViewParams = new RelativeLayout.LayoutParams(facv_height,
				facv_height);
		favouriteImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		favouriteImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		favouriteImageView = new ImageView(context);

		magazineTitleLayout.addView(magazineTitleTextView,
				magazineTitleTextViewParams);
		magazineTitleLayout.addView(favouriteImageView,
				favouriteImageViewParams);

		mainLayout.addView(magazineTitleLayout);

		functionalityLayoutHeight = (int) (layoutHeight * 0.50);
		// The row starts at 60% of layoutHeight. isIssuePurchased later switches it between 51%
		// and 60%.
		functionalityLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (layoutHeight * 0.60));

		functionalityLayout = new LinearLayout(context);
		functionalityLayout.setOrientation(HORIZONTAL);
		functionalityLayout.setLayoutParams(functionalityLayoutParams);

		mainLayout.addView(functionalityLayout);

		imageAndPiceLayoutParams = new LayoutParams((int) (layoutWidth * 0.45),
				LayoutParams.MATCH_PARENT);

		imageAndPiceLayout = new LinearLayout(context);
		imageAndPiceLayout.setOrientation(LinearLayout.VERTICAL);
		imageAndPiceLayout.setLayoutParams(imageAndPiceLayoutParams);

		functionalityLayout.addView(imageAndPiceLayout);

		issueImageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (layoutHeight * 0.50));

		// The frame stacks the cover, a full-size gold overlay, and a bottom-right badge in that
		// order. Later children draw above the cover.
		imageViewLayout = new FrameLayout(context);

		imageViewLayout.setLayoutParams(issueImageViewParams);

		issueImageView = new ImageView(context);
		issueImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		issueImageView.setBackgroundResource(R.drawable.thumb_image);
		issueImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		magGoldImageView = new ImageView(context);
		magGoldImageView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		magGoldImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Hidden until setText receives the gold flag "1".
		magGoldImageView.setVisibility(View.GONE);

		// The badge is 35 by 30 dp, inset 10 dp from the bottom-right corner of the cover.
		goldImageViewParams = new FrameLayout.LayoutParams(
				(int) Utility.convertDpToPixel(35, context),
				(int) Utility.convertDpToPixel(30, context));
		goldImageViewParams.gravity = Gravity.BOTTOM| Gravity.RIGHT;
		goldImageViewParams.rightMargin = (int) Utility.convertDpToPixel(10, context);
		goldImageViewParams.bottomMargin = (int) Utility.convertDpToPixel(10, context);

		previewMagGoldImageview = new ImageView(context);
		previewMagGoldImageview.setScaleType(ImageView.ScaleType.FIT_END);

		imageViewLayout.addView(issueImageView);
		imageViewLayout.addView(magGoldImageView);
		imageViewLayout.addView(previewMagGoldImageview,goldImageViewParams);

		imageAndPiceLayout.addView(imageViewLayout);

		priceViewLayout = new RelativeLayout(context);
		priceViewLayout.setGravity(Gravity.CENTER_VERTICAL);

		priceViewLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (functionalityLayoutHeight * 0.15));
		priceViewLayout.setLayoutParams(priceViewLayoutParams);

		// The price tag starts with the preview string. setText replaces it with the price prefix
		// text and can widen it to the full row.
		bathPriceTextView = new TextView(context);

		bathPriceTextView.setGravity(Gravity.CENTER);
		bathPriceTextView.setTextSize(15);
		bathPriceTextView.setSingleLine(true);
		bathPriceTextView.setText(R.string.preview);
		bathPriceTextView.setBackgroundResource(R.drawable.borderxml_addbtn);
		bathPriceTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		bathPriceTextView.setMarqueeRepeatLimit(-1);
		// A marquee TextView only scrolls while it is selected, and a repeat limit of -1 makes it
		// repeat without end.
		bathPriceTextView.setSelected(true);

		// Each tag is 20% of layoutWidth, one pinned left and one pinned right inside the price
		// row.
		bathPriceTextViewParams = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * 0.20), LayoutParams.MATCH_PARENT);
		bathPriceTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bathPriceTextViewParams.setMargins(2, 5, 2, 2);

		bathPriceTextView.setLayoutParams(bathPriceTextViewParams);

		ivrPriceTextView = new TextView(context);
		ivrPriceTextView.setGravity(Gravity.CENTER);
		ivrPriceTextView.setTextSize(15);
		ivrPriceTextView.setSingleLine(true);
		ivrPriceTextView.setText("Purchase with *IVR");
		ivrPriceTextView.setSelected(true);
		ivrPriceTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		ivrPriceTextView.setTextColor(Color.WHITE);
		ivrPriceTextView.setMarqueeRepeatLimit(-1);
		ivrPriceTextView.setBackgroundResource(R.drawable.borderxml_round_gray);

		ivrPriceTextViewParams = new RelativeLayout.LayoutParams(
				(int) (layoutWidth * 0.20), LayoutParams.MATCH_PARENT);
		ivrPriceTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivrPriceTextViewParams.setMargins(2, 5, 2, 2);

		ivrPriceTextView.setLayoutParams(ivrPriceTextViewParams);

		priceViewLayout.addView(bathPriceTextView);
		priceViewLayout.addView(ivrPriceTextView);

		imageAndPiceLayout.addView(priceViewLayout);

		buttonsLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (layoutHeight * 0.50));

		buttonsLayout = new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		// Left padding of 2% of layoutWidth separates the text column from the cover. MATCH_PARENT
		// lets it fill the width the 45% cover column leaves.
		buttonsLayout.setPadding((int) (layoutWidth * 0.02), 0, 0, 0);
		buttonsLayout.setLayoutParams(buttonsLayoutParams);

		functionalityLayout.addView(buttonsLayout);

		issueTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (functionalityLayoutHeight * 0.15));

		issueTitleTextView = new MagzterTextViewSemicondensedBook(context);
		issueTitleTextView.setLayoutParams(issueTitleParams);
		issueTitleTextView.setTextSize(18);
		issueTitleTextView.setSingleLine(true);
		issueTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
		issueTitleTextView.setGravity(Gravity.CENTER_VERTICAL);

		issueDescrptionParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (functionalityLayoutHeight * 0.30));

		issueDescrption = new MagzterTextViewFlamaSemicondensedLight(context);
		issueDescrption.setLayoutParams(issueDescrptionParams);
		issueDescrption.setGravity(Gravity.CENTER_VERTICAL);
		issueDescrption.setTextSize(13);
		issueDescrption.setLines(3);

		buttonsLayout.addView(issueTitleTextView);
		buttonsLayout.addView(issueDescrption);

		// One params object is shared by both spacers. A height change made through either
		// spacer's getLayoutParams applies to both.
		dummyViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (functionalityLayoutHeight * 0.07));

		dummyView1 = new View(context);
		dummyView1.setLayoutParams(dummyViewParams);

		dummyView2 = new View(context);
		dummyView2.setLayoutParams(dummyViewParams);

		previewTextView = new MagzterTextViewFlamaSemicondensedLight(context);
		previewTextView.setBackgroundResource(R.drawable.borderxml);
		previewTextView.setGravity(Gravity.CENTER);
		previewTextView.setTextSize(15);
		previewTextView.setText(context.getString(R.string.preview));
		previewTextView.setSingleLine(true);

		previewTextViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (functionalityLayoutHeight * 0.20));
		previewTextView.setLayoutParams(previewTextViewParams);
		// The preview button starts hidden. isIssuePurchased shows it only for an unpurchased
		// issue when neither flag is set.
		previewTextView.setVisibility(View.GONE);

		readViewMainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (functionalityLayoutHeight * 0.30));

		readViewMainLayout = new LinearLayout(context);

		readViewMainLayout.setLayoutParams(readViewMainLayoutParams);

		readViewMainLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams readPercentageLayoutParams = new LinearLayout.LayoutParams(
				(int) (layoutWidth * 0.30), LayoutParams.MATCH_PARENT);

		readPercentageLayout = new LinearLayout(context);

		readPercentageLayout.setLayoutParams(readPercentageLayoutParams);

		readPercentageLayout.setOrientation(LinearLayout.VERTICAL);

		readNowTextView = new MagzterTextViewFlamaSemicondensedBasic(
				context);
		readNowTextView.setGravity(Gravity.CENTER);
		readNowTextView.setTextSize(16);
		readNowTextView.setText(context.getString(R.string.read));
		readNowTextView.setTextColor(Color.WHITE);
		readNowTextView.setSingleLine(true);
		readNowTextView.setBackgroundResource(R.drawable.borderxml_green);
		readNowTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (functionalityLayoutHeight * 0.20));

		readNowTextView.setLayoutParams(readNowTextViewParams);

		LinearLayout.LayoutParams downloadProgressTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (functionalityLayoutHeight * 0.10));

		downloadProgressTextView = new TextView(context);

		downloadProgressTextView
				.setLayoutParams(downloadProgressTextViewParams);
		downloadProgressTextView.setTextSize(12);
		downloadProgressTextView.setGravity(Gravity.CENTER);
		downloadProgressTextView.setTypeface(lite, Typeface.ITALIC);
		downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
		downloadProgressTextView.setSingleLine(true);
		downloadProgressTextView
				.setText(context.getString(R.string.waitingtodownload));

		readPercentageLayout.addView(readNowTextView);
		readPercentageLayout.addView(downloadProgressTextView);

		// These views are built only when neither flag is set. This is why later code that touches
		// downloadImageView checks the same condition.
		if (!isPublisher && !isLib) {
			readProgress = new RelativeLayout(context);
			readProgress.setGravity(Gravity.CENTER_VERTICAL);

			readProgressPrams = new RelativeLayout.LayoutParams(
					(int) (layoutWidth * 0.25), (int) (functionalityLayoutHeight * 0.20));

			readProgress.setLayoutParams(readProgressPrams);

			downloadImageViewParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			downloadImageViewParams.gravity = Gravity.CENTER_VERTICAL;

			downloadImageView = new ImageView(context);
			downloadImageView.setPadding(12, 12, 12, 12);
			downloadImageView.setLayoutParams(downloadImageViewParams);
			downloadImageView.setImageResource(R.drawable.download);
			downloadImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			downloadImageView.setId(10);

			downloadCompletedImageViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			downloadCompletedImageViewParams
					.addRule(RelativeLayout.CENTER_IN_PARENT);

			downloadCompletedImageView = new ImageView(context);
			downloadCompletedImageView
					.setLayoutParams(downloadCompletedImageViewParams);
			downloadCompletedImageView.setImageDrawable(getResources()
					.getDrawable(R.drawable.downloadcomplete));
			downloadCompletedImageView
					.setScaleType(ImageView.ScaleType.CENTER);
			downloadCompletedImageView.setVisibility(View.GONE);

			// Horizontal style drawn with a circular drawable. A maximum of 100 lets the progress
			// equal the percentage directly.
			downloadProgressBar = new ProgressBar(this.context, null,
					android.R.attr.progressBarStyleHorizontal);
			downloadProgressBar.setMax(100);
			downloadProgressBar.setProgress(0);

			if (isLollipop) {
				downloadProgressBar.setProgressDrawable(getResources()
						.getDrawable(R.drawable.circular_progressbar_green));
			} else {
				downloadProgressBar.setProgressDrawable(getResources()
						.getDrawable(R.drawable.circular_progressbar_green_4));
			}

			readProgressBarParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			downloadProgressBar.setLayoutParams(readProgressBarParams);

			// The completed icon is added last, so it draws above the ring and the download icon.
			// setText and updateDownloadPercentage toggle visibility so only one state shows.
			readProgress.addView(downloadImageView);
			readProgress.addView(downloadProgressBar);
			readProgress.addView(downloadCompletedImageView);

			// A tap anywhere on the ring area raises onDownloadLayoutTapped.
			readProgress.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onDownloadLayoutTapped();
					}
				}
			});

		}
		readViewMainLayout.addView(readPercentageLayout);

		// Outside the default mode there is no ring beside the read button, so its column widens
		// to the full row. Publisher mode also hides the progress caption.
		if (!isPublisher && !isLib) {
			readViewMainLayout.addView(readProgress);
		} else {
			if (isPublisher) {
				downloadProgressTextView.setVisibility(View.GONE);
			}

			readPercentageLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		}
		// The read row starts hidden. isIssuePurchased shows it, and updateDownloadPercentage
		// writes to it only while it is visible.
		readViewMainLayout.setVisibility(View.GONE);

		// This params object is shared by the subscribe, remove and gold-lite views. Each is 20%
		// of functionalityLayoutHeight tall (146 for 730).
		subscribeNowTextViewParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (functionalityLayoutHeight * 0.20));

		subscribeNowTextView = new MagzterTextViewFlamaSemicondensedLight(
				context);
		subscribeNowTextView.setLayoutParams(subscribeNowTextViewParams);
		subscribeNowTextView.setGravity(Gravity.CENTER);
		subscribeNowTextView.setTextSize(15);
		subscribeNowTextView.setText(context.getString(R.string.subscribenow));
		subscribeNowTextView.setBackgroundColor(Color.parseColor("#c0392b"));
		subscribeNowTextView.setBackgroundResource(R.drawable.borderxml_red);
		subscribeNowTextView.setTextColor(Color.WHITE);

		removeTextView = new MagzterTextViewFlamaSemicondensedBasic(
				context);
		removeTextView.setLayoutParams(subscribeNowTextViewParams);
		removeTextView.setGravity(Gravity.CENTER);
		removeTextView.setTextSize(16);
		removeTextView.setText(context.getString(R.string.remove));
		removeTextView.setBackgroundResource(R.drawable.round_rect_red);
		removeTextView.setTextColor(Color.parseColor("#ec2828"));
		removeTextView.setVisibility(View.GONE);


		addMagzterGoldLite = new MagzterTextViewFlamaSemicondensedLight(context);
		addMagzterGoldLite.setLayoutParams(subscribeNowTextViewParams);
		addMagzterGoldLite.setGravity(Gravity.CENTER);
		addMagzterGoldLite.setTextSize(15);
		addMagzterGoldLite.setText("+" + context.getString(R.string.truebook_gold_lite_alert));
		addMagzterGoldLite.setBackgroundResource(R.drawable.borderxml_goldblue);
		addMagzterGoldLite.setTextColor(Color.WHITE);
		addMagzterGoldLite.setVisibility(View.GONE);


		// The child order fixes the vertical stack: spacer, preview, read row, spacer, subscribe,
		// remove, gold-lite. Later methods only toggle visibility and heights and never reorder
		// it.
		buttonsLayout.addView(dummyView1);
		buttonsLayout.addView(previewTextView);
		buttonsLayout.addView(readViewMainLayout);
		buttonsLayout.addView(dummyView2);
		buttonsLayout.addView(subscribeNowTextView);
		buttonsLayout.addView(removeTextView);
		buttonsLayout.addView(addMagzterGoldLite);


		// The offer row is 15% of layoutHeight. setText hides it when the offer string is empty.
		offerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.15));

		offerLayout = new LinearLayout(context);

		offerLayout.setLayoutParams(offerLayoutParams);

		offerValueTextView = new MagzterTextViewSemicondensedBook(context);
		offerValueTextView.setGravity(Gravity.CENTER_VERTICAL);
		offerValueTextView.setEllipsize(TextUtils.TruncateAt.END);
		offerValueTextView.setTextColor(Color.parseColor("#C0392B"));
		offerValueTextView.setLines(2);
		offerValueTextView.setTextSize(13);

		offerLayout.addView(offerValueTextView);

		mainLayout.addView(offerLayout);

		// Runs after every target view exists, because each handler is attached to a view built
		// above.
		clickable();

	}

	/**
	 * Fills the content and picks the download state from the strings given. ivrCode, offer,
	 * downloadPercentageStr and editionPrice are always dereferenced with equals or
	 * equalsIgnoreCase, so a null would throw. isGoldAvailable is dereferenced the same way when
	 * neither flag is set.
	 */
	public void setText(String magazineTitle, String singleIssuePricePref,

						String issueTitle, String offer, String isGoldAvailable, String downloadPercentageStr,

						String issueDescription, final String bathPrice, final String ivrCode,
						final String issueID, String editionPrice) {

		magazineTitleTextView.setText(magazineTitle);
		bathPriceTextView.setText(singleIssuePricePref);

		issueTitleTextView.setText(issueTitle);
		issueDescrption.setText(issueDescription);

		this.singleIssuePrice = bathPrice;

		// With no IVR code the IVR tag is hidden. The price tag then gets fresh params with full
		// width and a height of 15% of layoutHeight, which drops its left alignment and margins.
		if (ivrCode.equals("") ) {
			ivrPriceTextView.setVisibility(View.GONE);

			bathPriceTextViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.15));
			bathPriceTextView.setLayoutParams(bathPriceTextViewParams);
		}

		// Attached on every call, replacing the previous handler. It captures this call's code and
		// issue ID.
		ivrPriceTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onIvrTapped(ivrCode, issueID);
			}
		});

		if (offer.equalsIgnoreCase("")) {

			offerLayout.setVisibility(GONE);
			isOfferAvailable = false;

		} else {

			offerValueTextView.setText(offer);
			isOfferAvailable = true;

			// With an offer the outer height shrinks; for layoutHeight 1460 it becomes 1460 - 219
			// = 1241. isIssuePurchased later overwrites this height.
			mainLayout.getLayoutParams().height = layoutHeight
					- (int) (layoutHeight * 0.15);

		}

		if (!isPublisher && !isLib) {

			// Only "1", in any case, changes anything here. Other values leave the overlay and
			// badge as they were.
			if (isGoldAvailable.equalsIgnoreCase("1")) {

				magGoldImageView.setVisibility(View.VISIBLE);



				magGoldImageView.setBackgroundResource(R.drawable.interest_shadow);
				previewMagGoldImageview.setBackgroundResource(R.drawable.mag_gold_2x);


			}

			// A non-numeric string is logged and the bar keeps its old value. The branches below
			// still run on the raw string.
			try {
				downloadPercentage = Integer.parseInt(downloadPercentageStr);

				downloadProgressBar.setProgress(downloadPercentage);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}

			// The state is chosen by exact string, not by the parsed number. "0" shows the
			// not-downloaded caption with the ring, and "100" swaps in the completed icon.
			// Anything else, such as "45", shows "45% " followed by the downloaded string.
			if (downloadPercentageStr.equalsIgnoreCase("0")) {

				downloadCompletedImageView.setVisibility(View.GONE);
				downloadProgressBar.setVisibility(View.VISIBLE);
				downloadImageView.setVisibility(View.VISIBLE);

				downloadProgressTextView.setText(context
						.getString(R.string.notdownloaded));
			} else if (downloadPercentageStr.equalsIgnoreCase("100")) {

				downloadProgressBar.setVisibility(View.GONE);
				downloadImageView.setVisibility(View.GONE);

				downloadProgressTextView.setText("100% "
						+ context.getString(R.string.downloaded));

				downloadCompletedImageView.setVisibility(View.VISIBLE);
			} else {

				downloadCompletedImageView.setVisibility(View.GONE);
				downloadProgressBar.setVisibility(View.VISIBLE);
				downloadImageView.setVisibility(View.VISIBLE);

				downloadProgressTextView
						.setText(downloadPercentageStr
								+ "% "
								+ context.getString(R.string.downloaded));
			}

		} else if (isLib) {

			// In library mode only the caption changes here, with the same three string cases.
			// Publisher mode skips download state entirely.
			try {
				downloadPercentage = Integer.parseInt(downloadPercentageStr);

				downloadProgressBar.setProgress(downloadPercentage);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}

			if (downloadPercentageStr.equalsIgnoreCase("0")) {

				downloadProgressTextView.setText(context
						.getString(R.string.notdownloaded));
			} else if (downloadPercentageStr.equalsIgnoreCase("100")) {

				downloadProgressTextView.setText("100% "
						+ context.getString(R.string.downloaded));
			} else {

				downloadProgressTextView
						.setText(downloadPercentageStr
								+ "% "
								+ context.getString(R.string.downloaded));
			}

		}

		// A zero edition price hides both price tags. The match is against the exact text "0.00",
		// so "0" or "0.0" would not hide them.
		if (editionPrice.equalsIgnoreCase("0.00")) {
			bathPriceTextView.setVisibility(View.GONE);
			ivrPriceTextView.setVisibility(View.GONE);

		}

	}

	/**
	 * Status 0 and 1 both show the stop icon, and 1 uses the basic typeface with darker text. Any
	 * other code restores the download icon and the light typeface. Because the whole block is
	 * skipped for a repeated status, a new text sent with the same status is not shown.
	 */
	public void setTextOfDownloadView(String text, int status) {
		// Only refresh the view when the status changes.
		if (this.status != status) {
			this.status = status;

			if (status == 0) {
				downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
				downloadProgressTextView.setTypeface(lite);
				// downloadImageView is never created in library or publisher mode.
				if (!isPublisher && !isLib) {
					downloadImageView.setImageResource(R.drawable.downloadstop);
				}
			} else if (status == 1) {
				downloadProgressTextView.setTextColor(Color.parseColor("#353535"));
				downloadProgressTextView.setTypeface(basic);
				if (!isPublisher && !isLib) {
					downloadImageView.setImageResource(R.drawable.downloadstop);
				}
			} else {
				downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
				downloadProgressTextView.setTypeface(lite);
				if (!isPublisher && !isLib) {
					downloadImageView.setImageResource(R.drawable.download);
				}

			}

			downloadProgressTextView.setText(text);

		}
	}

	/**
	 * Values above 100 are clamped to 100 after parsing, so "150" takes the completed branch.
	 * Nothing changes while the read row is hidden. At 100, library mode updates only the caption,
	 * while other modes swap the ring for the completed icon. Other values show the raw string in
	 * the caption, such as "45% " followed by the downloaded string.
	 */
	public void updateDownloadPercentage(String downloadPercentage) {
		try {
			this.downloadPercentage = Integer.parseInt(downloadPercentage);
			if (this.downloadPercentage > 100) {
				this.downloadPercentage = 100;
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}


		if (readViewMainLayout.getVisibility() == View.VISIBLE) {
			if (this.downloadPercentage == 100) {

				if (isLib) {
					downloadProgressTextView.setTypeface(lite);
					downloadProgressTextView.setText("100% "
							+ context.getString(
									R.string.downloaded));
				} else {

					downloadProgressBar.setVisibility(View.GONE);
					downloadImageView.setVisibility(View.GONE);
					downloadProgressTextView.setTypeface(lite);
					downloadProgressTextView.setText("100% "
							+ context.getString(
									R.string.downloaded));
					downloadCompletedImageView.setVisibility(VISIBLE);
				}

			} else if (this.downloadPercentage == 0) {

				// Library mode has no progress bar, so only the caption is set.
				if (!isLib) {
					downloadProgressBar.setProgress(this.downloadPercentage);
				}
				downloadProgressTextView.setText(context
						.getString(R.string.notdownloaded));

			} else {

				if (!isLib) {
					downloadProgressBar.setProgress(this.downloadPercentage);
				}
				downloadProgressTextView.setText(downloadPercentage
						+ "% "
						+ context.getString(R.string.downloaded));

			}

		}

	}

	/**
	 * Shows an in-progress caption: the downloading string, a space, then the raw value and "%",
	 * such as "45%". Unlike updateDownloadPercentage, it neither clamps nor checks the read row's
	 * visibility. The caption uses the raw string even when parsing fails.
	 */
	public void updateDownloadingPercentage(String downloadPercentage) {
		try {
			this.downloadPercentage = Integer.parseInt(downloadPercentage);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}

		if (!isLib) {
			downloadProgressBar.setProgress(this.downloadPercentage);
		}

		downloadProgressTextView.setText(context
				.getString(R.string.downloading)
				+ " "
				+ downloadPercentage + "%");
	}

	/**
	 * Only switches the read button to the free-to-read string. Passing false leaves the current
	 * text.
	 */
	public void setFreeText(boolean isInAppPurchase) {
		if (isInAppPurchase) {
			readNowTextView.setText(R.string.freetoread);
		}
	}

	/**
	 * Swaps the subscribe button for the gold-lite button. Spacer and description sizes are reset
	 * only when isSubscribed is "0" and the read row is hidden, so the result depends on whether
	 * isIssuePurchased already showed that row. isSubscribed must be non-null.
	 */
	public void displayGoldLiteUI(String isSubscribed) {

		if (isSubscribed.equals("0") && readViewMainLayout.getVisibility() != View.VISIBLE) {
			dummyView1.setVisibility(View.VISIBLE);
			dummyView2.setVisibility(View.VISIBLE);

			// For functionalityLayoutHeight 730 this is 36 pixels. Because the spacers share one
			// params object, the second spacer gets the same height.
			dummyView1.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.05);
			issueDescrption.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.30);
			issueDescrption.setLines(3);
		}

		subscribeNowTextView.setVisibility(View.GONE);
		addMagzterGoldLite.setVisibility(View.VISIBLE);

	}

	/**
	 * Sets the button stack and card height for the purchase and subscription state. It hides the
	 * gold-lite button first, so displayGoldLiteUI must run after it to show that button. When
	 * neither flag is set, isSub must be non-null.
	 */
	public void isIssuePurchased(boolean isPurchased, boolean isSubscription, String isSub) {

		addMagzterGoldLite.setVisibility(View.GONE);

		if (!isPublisher && !isLib) {
			dummyView1.setVisibility(View.VISIBLE);
			dummyView2.setVisibility(View.VISIBLE);

			if (isPurchased) {
				priceViewLayout.setVisibility(View.GONE);
				previewTextView.setVisibility(View.GONE);

				functionalityLayout.getLayoutParams().height = (int) (layoutHeight * 0.51);

				readViewMainLayout.setVisibility(View.VISIBLE);

				// For layoutHeight 1460, a purchased issue gives 1460 - 408 = 1052 with an offer
				// and 1460 - 511 = 949 without one.
				if (isOfferAvailable) {
					mainLayout.getLayoutParams().height = layoutHeight
							- (int) (layoutHeight * 0.28);
				} else {
					mainLayout.getLayoutParams().height = layoutHeight
							- (int) (layoutHeight * 0.35);
				}

			} else {
				readViewMainLayout.setVisibility(View.GONE);
				previewTextView.setVisibility(View.VISIBLE);

				functionalityLayout.getLayoutParams().height = (int) (layoutHeight * 0.60);

				// For layoutHeight 1460, an unpurchased issue gives 1460 - 262 = 1198 with an
				// offer and 1460 - 365 = 1095 without one.
				if (isOfferAvailable) {
					mainLayout.getLayoutParams().height = layoutHeight
							- (int) (layoutHeight * 0.18);
				} else {
					mainLayout.getLayoutParams().height = layoutHeight
							- (int) (layoutHeight * 0.25);
				}

			}

			// A subscription, or isSub "0", hides the subscribe button and the second spacer, then
			// grows the description or the first spacer into the freed space. For
			// functionalityLayoutHeight 730 with no purchase and isSub not "0", the spacer becomes
			// 197 pixels.
			if (isSubscription || isSub.equals("0")) {
				subscribeNowTextView.setVisibility(View.GONE);
				dummyView2.setVisibility(View.GONE);

				if (isPurchased) {
					if (isSubscription) {
						issueDescrption.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.50);
						issueDescrption.setLines(6);
					}
					dummyView1.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.05);
				} else {
					if (isSub.equals("0")) {
						issueDescrption.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.55);
						issueDescrption.setLines(6);

						dummyView1.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.06);

					} else {
						dummyView1.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.27);
					}

				}

			} else {
				// Otherwise the subscribe button shows. For a purchased issue the first spacer is
				// dropped, so the read row follows the description directly.
				subscribeNowTextView.setVisibility(View.VISIBLE);

				if (isPurchased) {
					dummyView1.setVisibility(View.GONE);
				}

			}
		} else if (isLib) {

			// Library mode hides the price row and preview, then shows the read row. It uses a
			// 6-line description at half of functionalityLayoutHeight and resets the read button
			// to the plain read string.
			priceViewLayout.setVisibility(View.GONE);

			readViewMainLayout.setVisibility(View.GONE);
			previewTextView.setVisibility(View.GONE);
			previewTextView.setVisibility(View.GONE);

			functionalityLayout.getLayoutParams().height = (int) (layoutHeight * 0.51);

			readViewMainLayout.setVisibility(View.VISIBLE);

			mainLayout.getLayoutParams().height = layoutHeight
					- (int) (layoutHeight * 0.35);

			issueDescrption.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.50);
			issueDescrption.setLines(6);

			readNowTextView.setText(R.string.read);

			subscribeNowTextView.setVisibility(View.GONE);

		} else {

			// Publisher mode keeps the 60% row height, sets the read row to 28% of
			// functionalityLayoutHeight, and shows the remove button in place of subscribe.
			priceViewLayout.setVisibility(View.GONE);
			previewTextView.setVisibility(View.GONE);

			dummyView1.setVisibility(View.GONE);
			dummyView2.setVisibility(View.GONE);

			functionalityLayout.getLayoutParams().height = (int) (layoutHeight * 0.60);
			readViewMainLayout.getLayoutParams().height = (int) (functionalityLayoutHeight * 0.28);

			readViewMainLayout.setVisibility(View.VISIBLE);

			readNowTextView.setText(R.string.read);

			if (isOfferAvailable) {
				mainLayout.getLayoutParams().height = layoutHeight
						- (int) (layoutHeight * 0.18);
			} else {
				mainLayout.getLayoutParams().height = layoutHeight
						- (int) (layoutHeight * 0.25);
			}

			subscribeNowTextView.setVisibility(View.GONE);
			removeTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns the live cover view so the caller can load an image into it. Its tap is already
	 * wired to onImageClick.
	 */
	public ImageView getIssueImageView() {
		return issueImageView;
	}


	public ImageView getFavouriteImageView() {
		return favouriteImageView;
	}

	/**
	 * Takes the nested listener type, so this is an overload and does not replace
	 * View.setOnClickListener. It can be called after construction because handlers read the field
	 * at tap time.
	 */
	public void setOnClickListener(latestIssueViewClickListener l) {
		onClickListener = l;
	}

	/**
	 * Each handler here forwards a tap to the stored listener and does nothing while it is null.
	 * The price tap passes singleIssuePrice as set by the latest setText.
	 */
	private void clickable() {
		issueImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onImageClick();
				}
			}
		});

		issueDescrption.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onIssueDescriptionTapped();
				}
			}
		});

		previewTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onPreLayoutTapped();
				}
			}
		});

		favouriteImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onFavoriteClicked();
				}
			}
		});

		subscribeNowTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onSubscriptionClick(v);
				}
			}
		});

		bathPriceTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onPriceLayoutTapped(singleIssuePrice);
				}
			}
		});

		readNowTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onReadLayoutTapped();
				}
			}
		});

		addMagzterGoldLite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onGoldLiteTapped();

				}
			}
		});

		if (removeTextView != null) {
			removeTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onClickListener != null) {
						onClickListener.onRemoveTapped();
					}
				}
			});
		}

	}

	/**
	 * Callbacks the card raises when its parts are tapped. The owner implements it and registers
	 * it through setOnClickListener.
	 */
	public interface latestIssueViewClickListener {

		public void onImageClick();

		public void onRemoveTapped();

		public void onMagDescriptionTapped();

		public void onIssueDescriptionTapped();

		public void onFavoriteClicked();

		public void onSubscriptionClick(View v);

		public void onPriceLayoutTapped(String edition);

		public void onIvrTapped(String ivrCode,String issueId);

		public void onGoldLiteTapped();

		public void onReadLayoutTapped();

		public void onDownloadLayoutTapped();

		public void onPreLayoutTapped();
	}

}
