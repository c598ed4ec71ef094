/*
 * Builds one issue card in code. The left column holds the cover image with an optional gold badge
 * and a price/IVR button row. The right column holds the title and date, a favourite icon,
 * publisher and country, the descriptions, an optional offer line and a row of preview, read and
 * subscribe controls. The constructor only records the outer size and typefaces, so createView
 * must run next. Later public calls change visibility, download progress or sizes on views that
 * createView built. Most sizes are fractions of the layoutWidth and layoutHeight fields, and taps
 * are passed to the latestIssueView listener.
 */
package com.talvarex.magztertruebook.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

/**
 * Built entirely in code, with no inflated XML. The only direct child is mainLayout, and every
 * size comes from the dimensions passed to the constructor or to setMyLayoutParams.
 */
public class IssueLatestView extends LinearLayout {

    /**
     * Horizontal row added as this view's single child. The image column is added first and the
     * text column second, so the cover sits on the left.
     */
    private LinearLayout mainLayout;

    /**
     * Frame that stacks the cover, the gold shadow and the gold badge on top of each other. It is
     * created in createView and resized in setMyLayoutParams.
     */
    private FrameLayout imageLayout = null;
    /**
     * imageViewLayout is the vertical cover column (cover frame above the price row).
     * textViewParentLayout is the right column; it holds textViewLayout and, below it, the
     * download progress text.
     */
    private LinearLayout imageViewLayout, textViewParentLayout = null, buttonsLayout;

    // TEXT VIEW LAYOUT ELEMENTS
    private LinearLayout textViewLayout, favouriteImageViewLayout, issueDescriptionLayout, offerLayout, subscribeLayout;
    /**
     * Read button container: the read label on the left and the download area aligned right. It is
     * built by generateReadLayout and placed inside readViewMainLayout.
     */
    private RelativeLayout readNowLayout;
    /**
     * priceViewLayout is the preview button container inside preViewMainLayout.
     * downloadProgressLayout stacks the completed icon, the download icon and the progress bar in
     * one area.
     */
    private RelativeLayout priceViewLayout, issueTitleLayout, issuePublishLayout, downloadProgressLayout;
    /**
     * bathPriceTextViewParams is replaced with a full-width version when there is no IVR code, so
     * the field may not hold the params first built for it.
     */
    private RelativeLayout.LayoutParams  readProgressPrams,favouriteImageViewLayoutParamas, issueTitleLayoutParams, bathPriceTextViewParams;
    /**
     * Two 1-pixel dividers: the first sits above the description, the second below it. They share
     * one LayoutParams object.
     */
    private View singleLineView1, singleLineView2;
    private LinearLayout preViewMainLayout, readViewMainLayout, dateAndTilteLayout;
    private LinearLayout.LayoutParams imageViewParams, imageViewLayoutParams, textViewLayoutParams, subscribeLayoutParams,
                                      buttonsLayoutParams , preViewMainLayoutParams
                                      , subscribeNowTextViewParams , addGoldLiteParams , readViewMainLayoutParams ,
                                      issueTitleTextViewParams;
    /**
     * downloadProgressTextView lives in textViewParentLayout under the text column, not inside the
     * read button. Several methods rewrite its text and typeface.
     */
    private TextView issueTitleTextView, issueDate, issueDescriptionValueTextView, downloadProgressTextView;
    /**
     * subscribeNowTextView and removeTextView are given the same LayoutParams object, so a width
     * change made through one applies to the other.
     */
    private TextView subscribeNowTextView, readNowTextView, removeTextView = null, offerValueTextView = null,addToGoldLite = null, bathPriceTextView, ivrPriceTextView;
    /**
     * Progress bar with a maximum of 100, so a percentage maps directly to its progress value.
     */
    private ProgressBar downloadProgressBar;
    private ImageView addToFavouriteImageView, downloadImageView;
    /**
     * mImageView is returned by getImageView. The two gold views get drawables only when isMagGold
     * is "1".
     */
    private ImageView mImageView = null ,previewMagGoldImageview = null, previewMagGoldBackgroundImageView = null;
    private ImageView downloadCompletedImageView = null;

    /**
     * layoutWidth and layoutHeight are the inner size after padding, and layoutHeight is later cut
     * to 87% or 90%. status starts at -1, so the first setTextOfDownloadView call with any other
     * status applies its styling.
     */
    private int layoutWidth, layoutHeight, downloadPercentage, status = -1;
    /**
     * Callback target set through setOnClickListener. It stays null until then, and most click
     * handlers check for null before calling it.
     */
    private latestIssueView onClickListener;
    private Typeface bookFontTypeFace, liteFontTypeFace, basicFontTypeFace;
    /**
     * Flags kept after creation so setMyLayoutParams can re-apply the library, publisher and offer
     * variants after a resize.
     */
    private boolean isLib, isPublisher, isOfferAvailable;
    /**
     * Subscription flag as a string. isSubscribed acts only when it equals "1" (case-insensitive),
     * and it is set in generateSubscribe.
     */
    private String isSubAvailable;
    private Context context;
    /**
     * Screen size passed to createView. noOflinesToDisplay compares it against 9 to choose how
     * many description lines to show.
     */
    private float screenInch;

    /**
     * goldImageViewParams pins the badge to the bottom-right corner of the cover frame.
     * goldBackgroundImageViewParams stretches the shadow over the whole frame.
     */
    private FrameLayout.LayoutParams goldImageViewParams,goldBackgroundImageViewParams;

    /**
     * Price row under the cover, holding the price button and the IVR button. isPreView(false) and
     * displayGoldLiteUi hide it.
     */
    private RelativeLayout priceViewLayoutRelative = null;

    /**
     * Right-aligned params for the IVR button, 15% of layoutWidth wide.
     */
    private RelativeLayout.LayoutParams ivrTextViewParams;

    /**
     * Padding on every side is 2% of the width, and the vertical padding is also taken from the
     * width. Example: layoutW 500 and layoutH 300 give padding 10, layoutWidth 480 and
     * layoutHeight 280.
     */
    public IssueLatestView(Context context, int layoutW, int layoutH, Typeface bookTypeFace, Typeface liteTypeface, Typeface basicTypeface) {
        super(context);
        this.context = context;
        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        // mainLayout must be added before its size is set: addView gives it default LayoutParams,
        // and the two lines below then overwrite their width and height.
        addView(mainLayout);

        this.mainLayout.getLayoutParams().width = layoutW;
        this.mainLayout.getLayoutParams().height = layoutH;
        this.mainLayout.setPadding((int) (layoutW * 0.02), (int) (layoutW * 0.02), (int) (layoutW * 0.02),
                (int) (layoutW * 0.02));

        this.layoutWidth = layoutW - ((int) (layoutW * 0.02) + (int) (layoutW * 0.02));
        this.layoutHeight = layoutH - ((int) (layoutW * 0.02) + (int) (layoutW * 0.02));

        this.bookFontTypeFace = bookTypeFace;
        this.liteFontTypeFace = liteTypeface;
        this.basicFontTypeFace = basicTypeface;

    }

    /**
     * Builds the whole card tree, then calls the preview, read and subscribe builders in that
     * order. It must be called once, before any other public method except setOnClickListener.
     * offers, ivrCode, isMagGold, screenType and bathPriceDisplay are compared with equals, so
     * they must be non-null, and percentage must parse as an int.
     */
    @SuppressLint("NewApi")
    public void createView(String title, String publishedDate, String publishedBy, String country, String description,
                           String offers, String price, int orientation, String isSubscription, String isMagGold, String percentage,
                           String issueDescription, float screenSize, boolean isLibrary, String screenType, final String bathPrice, final String ivrCode,
                           final String latestIssueId , String bathPriceDisplay) {

        // One params object shared by both dividers: full width and 1 pixel high.
        LinearLayout.LayoutParams singlelineViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // parseInt throws NumberFormatException on a non-numeric percentage. It is not caught
        // here, unlike in the two update methods.
        this.downloadPercentage = Integer.parseInt(percentage);
        this.screenInch = screenSize;
        this.isLib = isLibrary;


        // 30dp converted to pixels. It sizes the square favourite icon and is also used as the
        // gold badge height.
        int imageViewWidth = (int) Utility.convertDpToPixel(30, context);
        LinearLayout.LayoutParams addToFavouriteImageViewParams = new LinearLayout.LayoutParams(
                imageViewWidth, imageViewWidth);

        // ADD THE SINGLE LINE VIEWS
        this.singleLineView1 = new View(context);
        this.singleLineView1.setBackgroundColor(Color.parseColor("#D1D1D1"));
        this.singleLineView1.setLayoutParams(singlelineViewParams);
        this.singleLineView2 = new View(context);
        this.singleLineView2.setBackgroundColor(Color.parseColor("#D1D1D1"));
        this.singleLineView2.setLayoutParams(singlelineViewParams);

        // All heights built below derive from this reduced value. Example: 280 becomes
        // (int)(243.6) = 243. setMyLayoutParams uses 90% instead of 87%.
        this.layoutHeight =  (int) (layoutHeight * 0.87);

        // CHECHK IF THE OFFER PROVIDED OR NOT
        if (offers.equals("")) {
            isOfferAvailable = false;
        } else {
            isOfferAvailable = true;
        }

        // CHECK THE ORIENTATION OF THE SCREEN OT SET THE PERCENTAGE OF THE LAYOUT ON THE SCREEN
        if (orientation == 1) {
            imageViewLayoutParams = new LinearLayout.LayoutParams(((int) (layoutWidth * 0.35)), LayoutParams.MATCH_PARENT);
        } else {
            imageViewLayoutParams = new LinearLayout.LayoutParams((int) (layoutWidth * 0.30), LayoutParams.MATCH_PARENT);
        }

        // ADD IMAGE VIEW LAYOUT
        this.imageViewLayout = new LinearLayout(context);
        this.imageViewLayout.setLayoutParams(imageViewLayoutParams);
        this.imageViewLayout.setOrientation(LinearLayout.VERTICAL);


        // The cover is exactly layoutHeight tall, so the rest of the column's height is left for
        // the price row beneath it.
        this.imageViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, this.layoutHeight);

        this.imageLayout = new FrameLayout(context);
        this.imageLayout.setLayoutParams(imageViewParams);

        this.mImageView = new ImageView(context);
        this.mImageView.setLayoutParams(imageViewParams);
        this.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mImageView.setBackgroundResource(R.drawable.thumb_image);

        // Gold badge size is 35dp wide by 30dp high, placed in the bottom-right corner with a 10dp
        // margin on both sides.
        this.goldImageViewParams = new FrameLayout.LayoutParams((int) Utility.convertDpToPixel(35, context),imageViewWidth);
        this.goldImageViewParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.goldImageViewParams.rightMargin = (int) Utility.convertDpToPixel(10, context);
        this.goldImageViewParams.bottomMargin = (int) Utility.convertDpToPixel(10, context);
        this.previewMagGoldImageview = new ImageView(context);
        this.previewMagGoldImageview.setScaleType(ImageView.ScaleType.FIT_END);

        // The shadow fills the whole frame so it can darken the cover behind the badge.
        this.goldBackgroundImageViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        this.goldBackgroundImageViewParams.gravity = Gravity.BOTTOM;
        this.previewMagGoldBackgroundImageView = new ImageView(context);
        this.previewMagGoldBackgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Only the exact string "1" turns on the gold look. Otherwise both gold views stay in the
        // frame without drawables.
        if(isMagGold.equals("1")){
            this.previewMagGoldBackgroundImageView.setBackgroundResource(R.drawable.interest_shadow);
            previewMagGoldImageview.setBackgroundResource(R.drawable.mag_gold_2x);
        }

        // Price row below the cover. Its params give it a 5-pixel top margin and let it fill the
        // rest of the column.
        priceViewLayoutRelative = new RelativeLayout(context);
        priceViewLayoutRelative.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams priceViewLayoutParamsss = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        priceViewLayoutParamsss.setMargins(0, 5, 0, 0);
        priceViewLayoutRelative.setLayoutParams(priceViewLayoutParamsss);

        // Price button on the left of the price row. It shows the price string, which replaces the
        // preview label set a few lines below.
        bathPriceTextView = new TextView(context);
        bathPriceTextView.setGravity(Gravity.CENTER);
        bathPriceTextView.setTextSize(15);
        bathPriceTextView.setSingleLine();
        bathPriceTextView.setText(R.string.preview);
        bathPriceTextView.setBackgroundResource(R.drawable.borderxml_addbtn);
        bathPriceTextView.setEllipsize(TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee loop without end. The marquee only scrolls while
        // the view is selected, which is why setSelected(true) follows.
        bathPriceTextView.setMarqueeRepeatLimit(-1);
        bathPriceTextView.setSelected(true);
        bathPriceTextView.setText(price);
        // Width is 15% of layoutWidth, aligned to the left edge of the price row.
        bathPriceTextViewParams = new RelativeLayout.LayoutParams((int) (layoutWidth * 0.15),LayoutParams.MATCH_PARENT);
        bathPriceTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bathPriceTextViewParams.setMargins(2, 5, 2, 2);

        bathPriceTextView.setLayoutParams(bathPriceTextViewParams);

        // IVR purchase button with a fixed English label. It is styled like the price button but
        // has white text on a gray background.
        ivrPriceTextView = new TextView(context);
        ivrPriceTextView.setGravity(Gravity.CENTER);
        ivrPriceTextView.setTextSize(15);
        ivrPriceTextView.setSingleLine();
        ivrPriceTextView.setText("Purchase with *IVR");
        ivrPriceTextView.setSelected(true);
        ivrPriceTextView.setEllipsize(TruncateAt.MARQUEE);
        ivrPriceTextView.setTextColor(Color.WHITE);
        ivrPriceTextView.setMarqueeRepeatLimit(-1);
        ivrPriceTextView.setBackgroundResource(R.drawable.borderxml_round_gray);

        ivrTextViewParams = new RelativeLayout.LayoutParams((int) (layoutWidth * 0.15),LayoutParams.MATCH_PARENT);
        ivrTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivrTextViewParams.setMargins(2, 5, 2, 2);
        ivrPriceTextView.setLayoutParams(ivrTextViewParams);

        // The price button is added first and the IVR button second. Each pins itself to its own
        // side through its align rule.
        priceViewLayoutRelative.addView(bathPriceTextView);
        priceViewLayoutRelative.addView(ivrPriceTextView);

        // With no IVR code, the IVR button is hidden and the price button gets new params: full
        // width and 15% of layoutHeight high. The new params carry no left-align rule.
        if(ivrCode.equals("")){
            ivrPriceTextView.setVisibility(View.GONE);
            bathPriceTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (layoutHeight * 0.15));
            bathPriceTextView.setLayoutParams(bathPriceTextViewParams);
        }

        // Sends the bathPrice argument captured from createView, not the displayed price text.
        bathPriceTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onPriceLayoutTapped(bathPrice);
                }
            }
        });


        // Sends the IVR code and the issue id, both captured from createView's final parameters.
        ivrPriceTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickListener.onIvrTapped(ivrCode, latestIssueId);
            }
        });


        // ADD IMAGE VIEW TO THE IMAGE VIEW LAYOUT
        imageLayout.addView(mImageView);
        // Order of addition is the drawing order: cover at the bottom, shadow above it, badge on
        // top.
        imageLayout.addView(previewMagGoldBackgroundImageView,goldBackgroundImageViewParams);
        imageLayout.addView(previewMagGoldImageview,goldImageViewParams);
        imageViewLayout.addView(imageLayout);
        // The price row is added after the cover frame, so it sits beneath it in the vertical
        // column.
        imageViewLayout.addView(priceViewLayoutRelative);
        // ADD IMAGE VIEW LAYOUT TO THE MAIN LAYOUT
        this.mainLayout.addView(imageViewLayout);

        // TEXT VIEW LAYOUT
        // ADD THE LAYOUT FOR THE ALL FIELDS TO DISPLAY AT RIGHT SIDE TO THE IMAGE
        this.textViewParentLayout = new LinearLayout(context);
        // LayoutParams here resolves to LinearLayout.LayoutParams because this class extends
        // LinearLayout. Filling the parent lets the column take the width left after the cover.
        this.textViewParentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.textViewParentLayout.setOrientation(LinearLayout.VERTICAL);
        // A 2% left padding separates the text column from the cover.
        this.textViewParentLayout.setPadding((int) (layoutWidth * 0.02), 0, 0, 0);

        // SET THE LAYOUT TO THE TEXTVIEW HOLDINF LAYOUT
        this.textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
        this.textViewLayout = new LinearLayout(context);
        this.textViewLayout.setOrientation(LinearLayout.VERTICAL);
        this.textViewLayout.setLayoutParams(textViewLayoutParams);

        // SET THE ISSUE TITLE LAYOUT
        this.issueTitleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) ((layoutHeight) * 0.20));
        this.issueTitleLayout = new RelativeLayout(context);
        this.issueTitleLayout.setLayoutParams(issueTitleLayoutParams);

        // Title and date stack in a column 45% of layoutWidth wide. The favourite container is
        // aligned to the right of the same RelativeLayout.
        LinearLayout.LayoutParams dateAndTilteLayoutParams = new LinearLayout.LayoutParams((int) (layoutWidth * 0.45), LayoutParams.MATCH_PARENT);
        dateAndTilteLayout = new LinearLayout(context);
        dateAndTilteLayout.setOrientation(LinearLayout.VERTICAL);
        dateAndTilteLayout.setLayoutParams(dateAndTilteLayoutParams);

        // The title takes 60% of the row height, computed from the unrounded row height. Example:
        // 48.6 * 0.6 gives 29 pixels, and the date below fills the rest.
        this.issueTitleTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) (((layoutHeight) * 0.20) * 0.6));
        issueTitleTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        this.issueTitleTextView = new TextView(context);
        this.issueTitleTextView.setLayoutParams(issueTitleTextViewParams);
        this.issueTitleTextView.setText(title);
        this.issueTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.issueTitleTextView.setMaxLines(1);
        this.issueTitleTextView.setTextSize(20);
        this.issueTitleTextView.setSingleLine(true);
        this.issueTitleTextView.setTypeface(basicFontTypeFace);

        // The date uses MATCH_PARENT height, so it gets whatever the title leaves in the column.
        LinearLayout.LayoutParams newIssueDateParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        newIssueDateParams.gravity = Gravity.CENTER_VERTICAL;
        TextView newIssueDate = new TextView(context);
        newIssueDate.setLayoutParams(newIssueDateParams);
        newIssueDate.setTypeface(liteFontTypeFace);
        newIssueDate.setTextSize(15);
        newIssueDate.setSingleLine(true);
        newIssueDate.setGravity(Gravity.CENTER_VERTICAL);
        newIssueDate.setText(publishedDate);

        // Container 15% of layoutWidth wide, aligned right, with its icon right-aligned inside.
        // Its click handler is attached later in generateSubscribe.
        this.favouriteImageViewLayoutParamas = new RelativeLayout.LayoutParams((int) (layoutWidth * 0.15),LayoutParams.WRAP_CONTENT);
        this.favouriteImageViewLayoutParamas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.favouriteImageViewLayout = new LinearLayout(context);
        this.favouriteImageViewLayout.setLayoutParams(favouriteImageViewLayoutParamas);
        favouriteImageViewLayout.setGravity(Gravity.RIGHT);
        this.addToFavouriteImageView = new ImageView(context);
        this.addToFavouriteImageView.setLayoutParams(addToFavouriteImageViewParams);
        this.addToFavouriteImageView.setBackgroundResource(R.drawable.favourite);
        this.addToFavouriteImageView.setScaleType(ScaleType.CENTER);
        // ADD FAVOURITE IMVIEW
        favouriteImageViewLayout.addView(addToFavouriteImageView);

        dateAndTilteLayout.addView(issueTitleTextView);
        dateAndTilteLayout.addView(newIssueDate);
        issueTitleLayout.addView(dateAndTilteLayout);
        issueTitleLayout.addView(favouriteImageViewLayout);

        this.textViewLayout.addView(issueTitleLayout);

        // SET THE ISSUE PUBLISHED & CATEGORY BY LAYOUT
        RelativeLayout.LayoutParams issuePublishLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (layoutHeight * 0.10));
        this.issuePublishLayout = new RelativeLayout(context);
        this.issuePublishLayout.setLayoutParams(issuePublishLayoutParams);
        this.issuePublishLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Publisher text is 40% of layoutWidth wide and on a single line. Html.fromHtml renders
        // the publisher name in bold after the localized label.
        LinearLayout.LayoutParams issuePublishTextViewParams = new LinearLayout.LayoutParams(
                (int) (layoutWidth * 0.40), LayoutParams.WRAP_CONTENT);
        issuePublishTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        TextView issuePublishTextView = new TextView(context);
        issuePublishTextView.setLayoutParams(issuePublishTextViewParams);
        issuePublishTextView.setGravity(Gravity.CENTER_VERTICAL);
        issuePublishTextView.setSingleLine(true);
        issuePublishTextView.setEllipsize(TruncateAt.MARQUEE);
        issuePublishTextView.setTextSize(14);
        issuePublishTextView.setTypeface(liteFontTypeFace);
        issuePublishTextView
                .setText(Html.fromHtml(context.getString(R.string.publishedby) + " : " + "<b>" + publishedBy + "</b>"));

        // Country is 23% of layoutWidth wide, aligned right, and cut with an ellipsis when too
        // long.
        RelativeLayout.LayoutParams issueCountryTextViewParams = new RelativeLayout.LayoutParams(
                (int) (layoutWidth * 0.23), LayoutParams.WRAP_CONTENT);
        issueCountryTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        TextView issueCountryTextView = new TextView(context);
        issueCountryTextView.setLayoutParams(issueCountryTextViewParams);
        issueCountryTextView.setText(country);
        issueCountryTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        issueCountryTextView.setTextSize(14);
        issueCountryTextView.setSingleLine(true);
        issueCountryTextView.setEllipsize(TruncateAt.END);
        issueCountryTextView.setTypeface(liteFontTypeFace);

        this.issuePublishLayout.addView(issuePublishTextView);
        this.issuePublishLayout.addView(issueCountryTextView);
        this.textViewLayout.addView(issuePublishLayout);

        // The first divider sits between the publisher row and the description.
        this.textViewLayout.addView(singleLineView1);

        // ADD THE LAYOUT FOR THE MAGAZINE AND ISSUE DESCRIPTION
        LinearLayout.LayoutParams issueDescriptionValueTextViewLayoutParams;
        // The description height depends on whether an offer row will follow. Example:
        // layoutHeight 243 gives 85 pixels with an offer and 114 without.
        if (isOfferAvailable) {
            issueDescriptionValueTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (layoutHeight * 0.35));
        } else {
            issueDescriptionValueTextViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (layoutHeight * 0.47));
        }

        this.issueDescriptionLayout = new LinearLayout(context);
        this.issueDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
        this.issueDescriptionLayout.setLayoutParams(issueDescriptionValueTextViewLayoutParams);

        LinearLayout.LayoutParams issueDescriptionScrollViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Shows the magazine and issue descriptions under bold localized headings, separated by a
        // blank line. The line limit is set later by noOflinesToDisplay, and overflow is cut with
        // an ellipsis at the end.
        this.issueDescriptionValueTextView = new TextView(context);
        this.issueDescriptionValueTextView.setLayoutParams(issueDescriptionScrollViewParams);
        this.issueDescriptionValueTextView.setGravity(Gravity.CENTER_VERTICAL);
        this.issueDescriptionValueTextView.setEllipsize(TruncateAt.END);
        this.issueDescriptionValueTextView.setTextSize(15);
        this.issueDescriptionValueTextView.setTypeface(liteFontTypeFace);
        this.issueDescriptionValueTextView.setText(Html.fromHtml("<b>" + context.getString(R.string.magdescription)
                + "</b>" + "<br/>" + description + "<br /><br /><b>" + context.getString(R.string.issuedescription)
                + "</b>" + "<br/>" + issueDescription));

        // A tap passes only the magazine description, not the issue description.
        this.issueDescriptionValueTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onIssueDescriptionTapped(description);
                }
            }
        });

        this.issueDescriptionLayout.addView(issueDescriptionValueTextView);
        this.textViewLayout.addView(this.issueDescriptionLayout);

        // ADD SINGLE LINE 2
        this.textViewLayout.addView(singleLineView2);

        // ADD OFFER LAYOUT
        if (isOfferAvailable) {
            // The offer row is 18% of layoutHeight high with a 2-pixel top padding. Its text is
            // capped at two lines and ellipsized.
            LinearLayout.LayoutParams offerLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.18));
            this.offerLayout = new LinearLayout(context);
            this.offerLayout.setPadding(0, 2, 0, 0);
            this.offerLayout.setLayoutParams(offerLayoutParams);
            this.offerLayout.setGravity(Gravity.CENTER_VERTICAL);
            this.offerValueTextView = new TextView(context);
            this.offerValueTextView.setText(offers);
            this.offerValueTextView.setGravity(Gravity.CENTER_VERTICAL);
            this.offerValueTextView.setEllipsize(TruncateAt.END);
            this.offerValueTextView.setMaxLines(2);
            this.offerValueTextView.setTextSize(14);
            this.offerValueTextView.setTextColor(Color.parseColor("#e27501"));
            this.offerValueTextView.setTypeface(bookFontTypeFace);

            this.offerLayout.addView(offerValueTextView);
            this.textViewLayout.addView(offerLayout);
            // Must run after issueDescriptionValueTextView exists, because it only sets that
            // view's maximum number of lines.
            noOflinesToDisplay(true, orientation);

        } else {
            noOflinesToDisplay(false, orientation);
        }


        // ADD BUTTON LAYOUT TO HOLD THREE BUTTONS
        buttonsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        buttonsLayout = new LinearLayout(context);
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        // Top padding is 2% of layoutHeight, which keeps the buttons off the divider or offer row
        // above them.
        buttonsLayout.setPadding(0, (int) (layoutHeight * 0.02), 0, 0);
        buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

        // PREVIEW LAYOUT
        preViewMainLayoutParams = new LinearLayout.LayoutParams((int) ((layoutWidth * 0.6) * 0.43), LayoutParams.MATCH_PARENT);
        preViewMainLayout = new LinearLayout(context);
        preViewMainLayout.setLayoutParams(preViewMainLayoutParams);
        preViewMainLayout.setGravity(Gravity.BOTTOM);
        preViewMainLayout.setOrientation(LinearLayout.VERTICAL);
        // Hidden until isPreView(true), so a card that never gets that call shows no preview
        // button.
        preViewMainLayout.setVisibility(View.GONE);

        // READ LAYOUT
        readViewMainLayoutParams = new LinearLayout.LayoutParams((int) ((layoutWidth * 0.65) * 0.50), LayoutParams.MATCH_PARENT);
        readViewMainLayout = new LinearLayout(context);
        readViewMainLayout.setGravity(Gravity.BOTTOM);
        readViewMainLayout.setLayoutParams(readViewMainLayoutParams);
        readViewMainLayout.setOrientation(LinearLayout.VERTICAL);
        readViewMainLayout.setVisibility(View.GONE);

        // SUBSCRIBE LAYOUT
        subscribeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        subscribeLayout = new LinearLayout(context);
        subscribeLayout.setPadding((int) (layoutWidth * 0.02), 0, 0, 0);
        subscribeLayout.setGravity(Gravity.BOTTOM);
        subscribeLayout.setLayoutParams(subscribeLayoutParams);
        subscribeLayout.setOrientation(LinearLayout.VERTICAL);

        // ADD ALL BUTTONS TO THE BUTTONLAYOUT
        buttonsLayout.addView(preViewMainLayout);
        buttonsLayout.addView(readViewMainLayout);
        buttonsLayout.addView(subscribeLayout);

        this.textViewLayout.addView(buttonsLayout);

        // ADD THE TEXTVIEW LAYOUT TO THE DISPLAY CONTENT(TEXTVIEW) LAYOUT
        textViewParentLayout.addView(textViewLayout);

        // ADD THE TEXTVIEW CONTENT LAYOUT TO THE MAIN LAYOUT
        mainLayout.addView(textViewParentLayout);

        // These calls must come after the containers above exist, because each builder adds into
        // them. generateReadLayout also appends the progress text to textViewParentLayout after
        // textViewLayout.
        generatePreviewLayout(price, screenType);
        generateReadLayout();
        generateSubscribe(isSubscription, isMagGold, isLibrary, screenType);

        // Cover taps call onImageClick. The listener sits on mImageView, so taps on the gold
        // overlay views may not reach it.
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onImageClick();
                }
            }
        });

        // A display price of "0.00" (any case) hides both price-row buttons. This runs last, so it
        // overrides the IVR branch above.
        if (bathPriceDisplay.equalsIgnoreCase("0.00")) {
            bathPriceTextView.setVisibility(View.GONE);
            ivrPriceTextView.setVisibility(View.GONE);

        }

    }

    /**
     * Picks the description line limit. With an offer: screens of 9 inches or more get 5 lines for
     * orientation 1 and 7 otherwise, and smaller screens get 3 or 5. Without an offer each case
     * gets two more lines. Example: 10 inches, orientation 2, no offer gives 9 lines.
     */
    private void noOflinesToDisplay(boolean isAvail, int orientation) {
        if (isAvail) {
            if (screenInch >= 9) {
                if (orientation == 1) {
                    issueDescriptionValueTextView.setMaxLines(5);
                } else {
                    issueDescriptionValueTextView.setMaxLines(7);
                }

            } else {
                if (orientation == 1) {
                    issueDescriptionValueTextView.setMaxLines(3);
                } else {
                    issueDescriptionValueTextView.setMaxLines(5);
                }
            }

        } else {
            if (screenInch >= 9) {
                if (orientation == 1) {
                    issueDescriptionValueTextView.setMaxLines(7);
                } else {
                    issueDescriptionValueTextView.setMaxLines(9);
                }

            } else {
                if (orientation == 1) {
                    issueDescriptionValueTextView.setMaxLines(5);
                } else {
                    issueDescriptionValueTextView.setMaxLines(7);
                }
            }
        }

    }

    // :::::::::::::::::::::::::::::::::::::::::: generate ui
    private void generatePreviewLayout(String price, String screenType) {
        // Preview button container, filling the preview column's width and 15% of layoutHeight
        // (0.30 * 0.5) in height.
        priceViewLayout = new RelativeLayout(context);
        priceViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams priceViewLayoutParamsss = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) ((layoutHeight * 0.30) * 0.5));
        this.priceViewLayout.setLayoutParams(priceViewLayoutParamsss);

        // The label fills the whole container, so taps land on the container listener below.
        LinearLayout.LayoutParams priceTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        TextView priceTextView = new TextView(context);
        priceTextView.setLayoutParams(priceTextViewParams);
        priceTextView.setGravity(Gravity.CENTER);
        // Screen type "3" gets 17sp text, and every other value gets 15sp.
        if (screenType.equals("3")) {
            priceTextView.setTextSize(17);
        } else {
            priceTextView.setTextSize(15);
        }
        priceTextView.setTypeface(basicFontTypeFace);

        priceTextView.setBackgroundResource(R.drawable.borderxml);
        priceTextView.setText(R.string.preview);

        this.priceViewLayout.addView(priceTextView);
        // The click listener is set on the container rather than the label, and calls
        // onPreLayoutTapped.
        this.priceViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onPreLayoutTapped();
                }

            }
        });
        this.preViewMainLayout.addView(priceViewLayout);
    }

    /**
     * Builds the read button, the download control and the progress text. The starting state comes
     * from downloadPercentage parsed in createView, and the control is hidden for library issues.
     */
    private void generateReadLayout() {
        readNowLayout = new RelativeLayout(context);
        readNowLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Height is 0.30 * 0.49 = 14.7% of layoutHeight.
        RelativeLayout.LayoutParams readNowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((layoutHeight * 0.30) * 0.49));
        this.readNowLayout.setLayoutParams(readNowLayoutParams);

        readNowTextView = new TextView(context);
        readNowTextView.setGravity(Gravity.CENTER);
        readNowTextView.setTypeface(basicFontTypeFace);
        readNowTextView.setTextSize(16);
        readNowTextView.setText(context.getString(R.string.read));

        readNowTextView.setTextColor(Color.WHITE);
        readNowTextView.setBackgroundResource(R.drawable.borderxml_green);

        // Read label width is 0.65 * 0.60 * 0.55 = 21.45% of layoutWidth.
        LinearLayout.LayoutParams readNowTextViewParams = new LinearLayout.LayoutParams((int) (((layoutWidth * 0.65) * 0.60) * 0.55), LayoutParams.MATCH_PARENT);
        readNowTextViewParams.gravity = Gravity.CENTER_VERTICAL;
        this.readNowTextView.setLayoutParams(readNowTextViewParams);

        // The progress text uses the same width as the read label and 9% of layoutHeight in
        // height.
        LinearLayout.LayoutParams downloadPercentageViewParams = new LinearLayout.LayoutParams(
                (int) (((layoutWidth * 0.65) * 0.60) * 0.55), (int) ((layoutHeight * 0.30) * 0.3));
        downloadProgressTextView = new TextView(context);
        downloadProgressTextView.setLayoutParams(downloadPercentageViewParams);
        // Style 2 is Typeface.ITALIC. The 100% branch below and the status-0 and other branches of
        // setTextOfDownloadView reset it to the plain typeface.
        downloadProgressTextView.setTypeface(liteFontTypeFace, 2);

        downloadProgressTextView.setGravity(Gravity.CENTER);
        downloadProgressTextView.setTextSize(12);
        downloadProgressTextView.setTextColor(Color.parseColor("#727272"));

        // Example: percentage "40" shows "40% " followed by the localized "downloaded" word. The
        // two branches below replace this text for 100 and 0.
        downloadProgressTextView.setText(this.downloadPercentage + "% " + context.getString(R.string.downloaded));

        this.downloadProgressLayout = new RelativeLayout(context);
        this.downloadProgressLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Download area is 0.65 * 0.60 * 0.29 = 11.31% of layoutWidth, aligned to the right of
        // readNowLayout.
        this.readProgressPrams = new RelativeLayout.LayoutParams((int) (((layoutWidth * 0.65) * 0.60) * 0.29), LayoutParams.MATCH_PARENT);
        this.readProgressPrams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.downloadProgressLayout.setLayoutParams(readProgressPrams);

        LinearLayout.LayoutParams readImageViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        readImageViewParams.gravity = Gravity.CENTER_VERTICAL;
        this.downloadImageView = new ImageView(context);
        this.downloadImageView.setPadding(12, 12, 12, 12);
        this.downloadImageView.setLayoutParams(readImageViewParams);
        this.downloadImageView.setImageResource(R.drawable.download);
        this.downloadImageView.setScaleType(ScaleType.CENTER_INSIDE);
        this.downloadImageView.setId(10);

        // CREATE PROGRESSBAR TO SHOW THE DOWNLOING PERCENTAGE
        this.downloadProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.downloadProgressBar.setMax(100);
        this.downloadProgressBar.setProgress(this.downloadPercentage);
        this.downloadProgressBar.setProgressDrawable(getResources()
                .getDrawable(R.drawable.circular_progressbar_green));
        LinearLayout.LayoutParams readProgressBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        downloadProgressBar.setLayoutParams(readProgressBarParams);

        RelativeLayout.LayoutParams downloadCompletedImageViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        downloadCompletedImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadCompletedImageView = new ImageView(context);
        downloadCompletedImageView.setLayoutParams(downloadCompletedImageViewParams);
        downloadCompletedImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloadcomplete));
        downloadCompletedImageView.setScaleType(ScaleType.CENTER);
        downloadCompletedImageView.setVisibility(View.GONE);

        // All three fill the same area. Later children draw on top, so the progress bar covers the
        // download icon, and the completed icon is shown only when the other two are hidden.
        downloadProgressLayout.addView(downloadCompletedImageView);
        downloadProgressLayout.addView(downloadImageView);
        downloadProgressLayout.addView(downloadProgressBar);

        this.readNowLayout.addView(readNowTextView);
        this.readNowLayout.addView(downloadProgressLayout);

        // A complete download hides the bar and the icon and shows the completed image with plain
        // text. A zero download shows the "not downloaded" text, and other values keep the text
        // set above.
        if (this.downloadPercentage == 100) {
            downloadProgressBar.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.GONE);
            downloadProgressTextView.setTypeface(liteFontTypeFace);
            downloadProgressTextView.setText("100% " + context.getString(R.string.downloaded));
            downloadCompletedImageView.setVisibility(View.VISIBLE);
        } else if (downloadPercentage == 0) {
            downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
        }

        // Library issues never show the download control from here. setMyLayoutParams hides it
        // again after a resize.
        if (isLib) {
            downloadProgressLayout.setVisibility(View.GONE);
        }

        readNowTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onReadLayoutTapped();
                }
            }
        });

        // The whole download area is the tap target for onDownloadLayoutTapped, and it is separate
        // from the read label's listener.
        downloadProgressLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onDownloadLayoutTapped();
                }

            }
        });

        this.readViewMainLayout.addView(readNowLayout);
        // The progress text goes under the text column in textViewParentLayout, so isPreView and
        // isPublisher toggle it separately from the read column.
        textViewParentLayout.addView(downloadProgressTextView);
    }

    /**
     * Builds three stacked buttons in subscribeLayout: subscribe, remove and gold-lite. All start
     * hidden, and isSubscribed, isPublisher and displayGoldLiteUi decide which one appears.
     */
    private void generateSubscribe(String isSubscription, String isGold, boolean isLibrary, String screentype) {
        // Both params work out to 0.65 * 0.43 = 27.95% of layoutWidth wide and 15% of layoutHeight
        // high. They are separate objects, though subscribe and remove share the first one.
        this.subscribeNowTextViewParams = new LinearLayout.LayoutParams((int) (((layoutWidth * 0.65) * 0.43)),
                ((int) ((layoutHeight * 0.30) * 0.5)));

        this.addGoldLiteParams = new LinearLayout.LayoutParams((int) (((layoutWidth * 0.65) * 0.43)),
                ((int) ((layoutHeight * 0.30) * 0.5)));

        subscribeNowTextView = new TextView(context);
        subscribeNowTextView.setLayoutParams(subscribeNowTextViewParams);
        subscribeNowTextView.setGravity(Gravity.CENTER);
        // Screen type "3" makes the text larger here: 17sp for subscribe and gold-lite, 18sp for
        // remove.
        if (screentype.equals("3")) {
            subscribeNowTextView.setTextSize(17);
        } else {
            subscribeNowTextView.setTextSize(15);
        }

        subscribeNowTextView.setTypeface(liteFontTypeFace);
        subscribeNowTextView.setText(context.getString(R.string.subscribenow));
        subscribeNowTextView.setBackgroundColor(Color.parseColor("#c0392b"));
        subscribeNowTextView.setBackgroundResource(R.drawable.borderxml_red);
        subscribeNowTextView.setTextColor(Color.WHITE);

        removeTextView = new TextView(context);
        removeTextView.setGravity(Gravity.CENTER);
        removeTextView.setTypeface(basicFontTypeFace);
        if (screentype.equals("3")) {
            removeTextView.setTextSize(18);
        } else {
            removeTextView.setTextSize(16);
        }

        removeTextView.setText(context.getString(R.string.remove));
        removeTextView.setBackgroundResource(R.drawable.round_rect_red);

        removeTextView.setTextColor(Color.parseColor("#ec2828"));
        // Reuses the subscribe button's params object, so both buttons always have the same size.
        removeTextView.setLayoutParams(subscribeNowTextViewParams);
        removeTextView.setVisibility(View.GONE);

        addToGoldLite = new TextView(context);
        addToGoldLite.setLayoutParams(addGoldLiteParams);
        addToGoldLite.setGravity(Gravity.CENTER);
        if (screentype.equals("3")) {
            addToGoldLite.setTextSize(17);
        } else {
            addToGoldLite.setTextSize(15);
        }
        addToGoldLite.setTypeface(liteFontTypeFace);
        // The localized gold-lite label is prefixed with "+ ".
        addToGoldLite.setText("+ " + context.getString(R.string.truebook_gold_lite_alert));
        addToGoldLite.setBackgroundResource(R.drawable.borderxml_goldblue);

        addToGoldLite.setTextColor(Color.WHITE);
        addToGoldLite.setVisibility(View.GONE);

        // Passes the tapped view itself to onSubscriptionClick.
        subscribeNowTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onSubscriptionClick(v);
                }
            }
        });

        addToGoldLite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onGoldLiteTapped();
                }
            }
        });
        // Subscribe stays hidden until isSubscribed(false) is called, and only when
        // isSubAvailable, stored next, equals "1".
        this.subscribeNowTextView.setVisibility(View.GONE);
        this.isSubAvailable = isSubscription;

        // The favourite tap handler is attached here rather than where the icon was built. It
        // needs favouriteImageViewLayout from createView, and taps anywhere in the container
        // count.
        favouriteImageViewLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onFavoriteClicked();
                }
            }
        });

        this.removeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onRemoveTapped();
                }
            }
        });

        // Stacked vertically in this order, bottom-aligned by subscribeLayout's gravity. Normally
        // only one of them is visible at a time.
        subscribeLayout.addView(subscribeNowTextView);
        subscribeLayout.addView(removeTextView);
        subscribeLayout.addView(addToGoldLite);

    }

    /**
     * true shows only the preview column and hides the read column and progress text. false shows
     * read and progress text and hides preview, gold-lite and the cover price row; a free issue
     * also gets the free-to-read label. The parameter status shadows the field of the same name.
     */
    public void isPreView(boolean status, boolean isFreeIssue) {
        if (status) {
            readViewMainLayout.setVisibility(View.GONE);
            downloadProgressTextView.setVisibility(View.GONE);
            preViewMainLayout.setVisibility(View.VISIBLE);
        } else {
            addToGoldLite.setVisibility(View.GONE);
            preViewMainLayout.setVisibility(View.GONE);
            readViewMainLayout.setVisibility(View.VISIBLE);
            downloadProgressTextView.setVisibility(View.VISIBLE);
            priceViewLayoutRelative.setVisibility(View.GONE);
            if(isFreeIssue){
                readNowTextView.setText(context.getString(R.string.freetoread));
            }
        }

    }

    /**
     * Applies color, typeface and icon only when the status differs from the last one applied.
     * Later calls with the same status change nothing, text included. Statuses 0 and 1 show the
     * stop icon (1 in darker text with the basic typeface), and any other value shows the download
     * icon.
     */
    public void setTextOfDownloadView(String text, int status) {

        // Because status starts at -1, a first call with -1 is skipped entirely.
        if (this.status != status) {
            if (downloadProgressTextView != null) {
                this.status = status;
                if (status == 0) {
                    downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
                    downloadProgressTextView.setTypeface(liteFontTypeFace);
                    downloadImageView.setImageResource(R.drawable.downloadstop);
                } else if (status == 1) {
                    downloadProgressTextView.setTextColor(Color.parseColor("#353535"));
                    downloadProgressTextView.setTypeface(basicFontTypeFace);

                    downloadImageView.setImageResource(R.drawable.downloadstop);
                } else {
                    downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
                    downloadProgressTextView.setTypeface(liteFontTypeFace);
                    downloadImageView.setImageResource(R.drawable.download);
                }
                downloadProgressTextView.setText(text);
            }
        }

    }

    /**
     * Shows live download progress. If parsing fails, the error is logged and the previous
     * percentage stays on the bar, but the text still shows the raw string. Example: "42" sets
     * progress 42 and the text reads the localized downloading word, then " 42%".
     */
    public void updateDownloadingPercentage(String percentage) {
        try {
            downloadPercentage = Integer.parseInt(percentage);
        } catch (Exception e) {
            MException.logException(e);
        }
        downloadProgressBar.setProgress(downloadPercentage);
        downloadProgressTextView.setText(context.getString(R.string.downloading) + " " + percentage + "%");

    }

    // update download percentage
    public void updateDownloadPercentage(String downloadPercentage) {

        try {
            this.downloadPercentage = Integer.parseInt(downloadPercentage);
            // Example: "120" becomes 100 and takes the completed branch. Negative values are not
            // clamped.
            if (this.downloadPercentage > 100) {
                this.downloadPercentage = 100;
            }

        } catch (Exception e) {
            MException.logException(e);
        }

        // Nothing changes while the card is in preview mode, because the read column is hidden
        // then.
        if (readViewMainLayout.getVisibility() == View.VISIBLE) {
            if (downloadProgressLayout.getVisibility() == View.VISIBLE) {
                // At 100 the bar and icon are hidden and the completed image is shown. At 0 the
                // text switches to "not downloaded". Other values move the bar and show "N%
                // downloaded".
                if (this.downloadPercentage == 100) {
                    downloadProgressBar.setVisibility(View.GONE);
                    downloadImageView.setVisibility(View.GONE);
                    downloadProgressTextView.setTypeface(liteFontTypeFace);
                    downloadProgressTextView.setText("100% " + context.getString(R.string.downloaded));
                    downloadCompletedImageView.setVisibility(View.VISIBLE);
                } else if (this.downloadPercentage == 0) {
                    downloadProgressBar.setProgress(this.downloadPercentage);
                    downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
                } else {
                    downloadProgressBar.setProgress(this.downloadPercentage);
                    downloadProgressTextView.setText(downloadPercentage + "% " + context.getString(R.string.downloaded));

                }
            } else {
                // The download area is hidden (library or publisher). 100 and 0 are handled as
                // above; a value in between shows the area again unless the issue is from the
                // library.
                if (this.downloadPercentage == 100) {
                    downloadProgressBar.setVisibility(View.GONE);
                    downloadImageView.setVisibility(View.GONE);
                    downloadProgressTextView.setTypeface(liteFontTypeFace);
                    downloadProgressTextView.setText("100% " + context.getString(R.string.downloaded));
                    downloadCompletedImageView.setVisibility(View.VISIBLE);
                } else if (this.downloadPercentage == 0) {
                    downloadProgressBar.setProgress(this.downloadPercentage);
                    downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
                } else {
                    if (!isLib) {
                        downloadProgressLayout.setVisibility(View.VISIBLE);
                        downloadProgressBar.setProgress(this.downloadPercentage);
                    }

                    downloadProgressTextView.setText(downloadPercentage + "% " + context.getString(R.string.downloaded));
                }
            }

        }

    }

    /**
     * Has an effect only for issues whose subscription flag is "1". true hides the subscribe
     * button and false shows it. It relies on isSubAvailable set by createView.
     */
    public void isSubscribed(boolean status) {

        if (isSubAvailable.equalsIgnoreCase("1")) {
            if (status) {
                this.subscribeNowTextView.setVisibility(View.GONE);
            } else {
                this.subscribeNowTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces subscribe and the cover price row with the gold-lite button. It does not change the
     * read or preview columns.
     */
    public void displayGoldLiteUi() {
        this.subscribeNowTextView.setVisibility(View.GONE);
        priceViewLayoutRelative.setVisibility(View.GONE);
        addToGoldLite.setVisibility(View.VISIBLE);
    }

    /**
     * true hides subscribe and the download area and text. It narrows the read column to 0.6 * 0.4
     * = 24% of layoutWidth, lets the read label fill it, and resets the label, which replaces a
     * free-to-read label. The remove button also appears when the issue is not a library one.
     * false only stores the flag.
     */
    public void isPublisher(boolean status, boolean islibraryType) {
        this.isPublisher = status;
        if (this.isPublisher) {
            this.subscribeNowTextView.setVisibility(View.GONE);
            this.downloadProgressLayout.setVisibility(View.GONE);
            this.downloadProgressTextView.setVisibility(View.GONE);
            // Stored together with isPublisher so setMyLayoutParams can apply this width again
            // after it resets the read column.
            this.readViewMainLayout.getLayoutParams().width = (int) ((layoutWidth * 0.6) * 0.4);
            this.readNowTextView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            this.readNowTextView.setText(context.getString(R.string.read));
            if (!islibraryType) {
                if (this.isPublisher) {
                    this.removeTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the cover view built in createView, or null if createView has not run yet.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Returns the favourite icon. Its tap handler sits on the icon's parent container, not on the
     * icon.
     */
    public ImageView getFavoriteImageView() {
        return addToFavouriteImageView;
    }

    /**
     * Overload with a different parameter type from View.setOnClickListener, so it stores the
     * callback without replacing this view's own click listener.
     */
    public void setOnClickListener(latestIssueView onCL) {
        onClickListener = onCL;
    }

    /**
     * Resizes an existing card, so it must run after createView. It recomputes the inner size like
     * the constructor but keeps 90% of the height. Example: 500 by 300 gives layoutWidth 480 and
     * layoutHeight 252, and every child is then resized from these values.
     */
    public void setMyLayoutParams(int layoutW, int layoutH, int orientation) {
        this.mainLayout.getLayoutParams().width = layoutW;
        this.mainLayout.getLayoutParams().height = layoutH;
        this.mainLayout.setPadding((int) (layoutW * 0.02), (int) (layoutW * 0.02), (int) (layoutW * 0.02),
                (int) (layoutW * 0.02));

        this.layoutWidth = layoutW - ((int) (layoutW * 0.02) + (int) (layoutW * 0.02));
        this.layoutHeight = layoutH - ((int) (layoutW * 0.02) + (int) (layoutW * 0.02));

        // 90% here against 87% in createView, so heights after a resize come from a different base
        // than the first build.
        this.layoutHeight =  (int) (layoutHeight * 0.90);

        // RESET IMAGEVIEW LAYOUT PARAMETERS ;
        if (orientation == 1) {
            this.imageViewLayout.getLayoutParams().width = ((int) (layoutWidth * 0.35));
            this.imageViewLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        } else {
            this.imageViewLayout.getLayoutParams().width = ((int) (layoutWidth * 0.3));
            this.imageViewLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }

        this.imageLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.imageLayout.getLayoutParams().height = layoutHeight;

        // RESET THE IMAGEVIEW
        this.mImageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.mImageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        // ResetgoldImage View
        this.previewMagGoldBackgroundImageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.previewMagGoldBackgroundImageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        // Badge size reset to 35dp by 30dp, matching the values used in createView.
        this.previewMagGoldImageview.getLayoutParams().width = (int) Utility.convertDpToPixel(35, context);
        this.previewMagGoldImageview.getLayoutParams().height = (int) Utility.convertDpToPixel(30, context);

        // RESET THE TEXTVIEW LAYOUT
        this.textViewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.textViewLayout.getLayoutParams().height = layoutHeight;

        // RESTE ISSUE TITLE LAYOUT PARAMETERS
        this.issueTitleLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.issueTitleLayout.getLayoutParams().height = ((int) (layoutHeight * 0.20));

        this.issueTitleTextView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        this.issueTitleTextView.getLayoutParams().height = ((int) (((layoutHeight) * 0.20) * 0.6));

        // RESET LAYOUT FOR PUBLISHED ON AND COUNTRY DETAILS
        this.issuePublishLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.issuePublishLayout.getLayoutParams().height = (int) (layoutHeight * 0.10);

        // RESET THE LAYOUT FOR BUTTONS
        this.buttonsLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.buttonsLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        // RESET LAYOUT FOR THE PREVIEW
        this.preViewMainLayout.getLayoutParams().width = (int) ((layoutWidth * 0.65) * 0.4);
        this.preViewMainLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        // RESET UP THE LAYOUT PARAMETERS FOR PREVIEW PRICE LAYOUT AND THE TEXTVIEW
        this.priceViewLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.priceViewLayout.getLayoutParams().height = (int) ((layoutHeight * 0.30) * 0.5);
        // Horizontal padding of 1% of layoutWidth on each side, added only on resize.
        this.priceViewLayout.setPadding((int) (layoutWidth * 0.01), 0, (int) (layoutWidth * 0.01), 0);

        // RESET LAYOUT FOR READ
        this.readViewMainLayout.getLayoutParams().width = (int) ((layoutWidth * 0.65) * 0.50);
        this.readViewMainLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        this.readNowLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // Read row height is 0.30 * 0.48 = 14.4% of layoutHeight, and the label width is 0.65 *
        // 0.60 * 0.54 of layoutWidth.
        this.readNowLayout.getLayoutParams().height = (int) ((layoutHeight * 0.30) * 0.48);
        this.readNowTextView.getLayoutParams().width = (int) (((layoutWidth * 0.65) * 0.60) * 0.54);
        this.readNowTextView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        this.downloadProgressLayout.getLayoutParams().width = (int) (((layoutWidth * 0.65) * 0.60) * 0.29);
        this.downloadProgressLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        // RESET LAY OUT FOR SUBSCRIBE
        this.subscribeLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        this.subscribeLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        // Subscribe and remove share one params object, so this width and the one set on
        // removeTextView below land on the same object.
        this.subscribeNowTextView.getLayoutParams().width = (int) (((layoutWidth * 0.65) * 0.40));
        this.subscribeNowTextView.getLayoutParams().height = ((int) ((layoutHeight * 0.30) * 0.5));

        this.addToGoldLite.getLayoutParams().width = (int) (((layoutWidth * 0.65) * 0.43));
        this.addToGoldLite.getLayoutParams().height = ((int) ((layoutHeight * 0.30) * 0.5));

        this.removeTextView.getLayoutParams().width = (int) (((layoutWidth * 0.65) * 0.40));
        this.removeTextView.getLayoutParams().height = ((int) ((layoutHeight * 0.30) * 0.5));

        // Progress text keeps the width of 21.45% of layoutWidth and 9% of layoutHeight in height.
        this.downloadProgressTextView.getLayoutParams().width = (int) (((layoutWidth * 0.65) * 0.60) * 0.55);
        this.downloadProgressTextView.getLayoutParams().height = (int) ((layoutHeight * 0.30) * 0.3);

        // RESET LAYOUT FOR ISSUE DESCRIPTION AND OFFERS
        this.issueDescriptionLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // offerLayout exists only when an offer was given, so the same flag that built it guards
        // its resize.
        if (isOfferAvailable) {
            this.issueDescriptionLayout.getLayoutParams().height = (int) (layoutHeight * 0.35);
            this.offerLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            this.offerLayout.getLayoutParams().height = (int) (layoutHeight * 0.18);
            this.offerLayout.setPadding(0, 2, 0, 0);
        } else {
            this.issueDescriptionLayout.getLayoutParams().height = (int) (layoutHeight * 0.47);
        }

        // Must come after the read column reset above; otherwise a publisher card would return to
        // the normal read width.
        if (this.isPublisher) {
            this.readViewMainLayout.getLayoutParams().width = (int) (layoutWidth * 0.6 * 0.4);
            this.readNowTextView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }

        // Hidden again after a resize so library cards do not show the download area.
        if (isLib) {
            downloadProgressLayout.setVisibility(View.GONE);
        }
        // Line limits are recomputed because the orientation may have changed.
        noOflinesToDisplay(isOfferAvailable, orientation);
    }

    /**
     * Callbacks from the card's tap targets. Each is called from one click handler in this class,
     * and most handlers skip the call while no listener is set.
     */
    public interface latestIssueView {
        /**
         * Fired by taps on the cover image.
         */
        public void onImageClick();

        /**
         * Receives the subscribe button view that was tapped.
         */
        public void onSubscriptionClick(View v);

        /**
         * Fired by the gold-lite button shown through displayGoldLiteUi.
         */
        public void onGoldLiteTapped();

        /**
         * Fired by taps on the preview button container.
         */
        public void onPreLayoutTapped();

        /**
         * Fired by the read label only; the download area beside it has its own callback.
         */
        public void onReadLayoutTapped();

        /**
         * Fired by the download area inside the read button.
         */
        public void onDownloadLayoutTapped();

        /**
         * Receives the magazine description given to createView.
         */
        public void onIssueDescriptionTapped(String desc);

        /**
         * Receives the bathPrice argument of createView, not the displayed price.
         */
        public void onPriceLayoutTapped(String bathPrice);

        /**
         * Fired by the remove button, which isPublisher shows for publisher cards that are not
         * library issues.
         */
        public void onRemoveTapped();

        /**
         * Receives the IVR code and issue id that createView captured.
         */
        public void onIvrTapped(String ivrCode, String latestIssueId);

        /**
         * Fired by taps anywhere in the favourite icon's container.
         */
        public void onFavoriteClicked();
    }
}
