/*
 * Builds a book detail screen entirely in code and routes its taps to one callback object. The
 * constructor pads a vertical container and places a scroll view in it. Inside the scroll view it
 * stacks three things: a fixed-size row with the cover and a details column, an inflated IVR
 * panel, and a description section. createViews builds the row and the description section and
 * attaches click handlers, which forward to the BookViewListener only when one is set. Callers
 * then fill content with setTexts and switch the purchased state with isBookPurchased. Download
 * progress arrives through the update methods, and setMyLayoutParams resizes the main blocks for a
 * new screen size or orientation.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

/**
 * Adds exactly one direct child, parentLayout. Every other view hangs below it, and each one is
 * kept in a field so the setters can reach it later without lookups.
 */
public class BookView extends LinearLayout {

    private LinearLayout parentLayout = null;
    private LinearLayout mainLayout = null;
    private LinearLayout functionalityLayout = null;
    private LinearLayout detailsLayout = null;
    private RelativeLayout favouriteImageLayout = null;
    private LinearLayout titleAuthorLayout = null;
    private LinearLayout textViewLayout = null;
    private LinearLayout descriptionLayout = null;
    private RelativeLayout buttonsLayout = null;
    private RelativeLayout titleAuthorMainLayout = null;
    private RelativeLayout publisherLayout = null;
    private RelativeLayout buyLayout = null;
    private RelativeLayout downloadProgressLayout = null;
    private LinearLayout.LayoutParams mainLayoutParams = null;
    private LinearLayout.LayoutParams functionalityLayoutParams = null;
    private LinearLayout.LayoutParams descriptionLayoutParams = null;
    private LinearLayout.LayoutParams bookImageViewParams = null;
    private LinearLayout.LayoutParams detailsLayoutParams = null;
    private LinearLayout.LayoutParams titleAuthorLayoutParams = null;
    private LinearLayout.LayoutParams textViewLayoutParams = null;
    private RelativeLayout.LayoutParams buyBookTextViewParams = null;
    private RelativeLayout.LayoutParams buttonsLayoutParams = null;
    private RelativeLayout.LayoutParams favouriteImageLayoutParams = null;
    private RelativeLayout.LayoutParams titleAuthorMainLayoutParams = null;
    private RelativeLayout.LayoutParams publisherLayoutParams = null;
    private RelativeLayout.LayoutParams buyLayoutParams = null;
    private ImageView bookImageView = null;
    private ImageView downloadImageView = null;
    private ImageView downloadCompletedImageView = null;
    private ImageView favouriteImageView = null;
    private TextView bookTitle = null;
    private TextView bookAuthor = null;
    private TextView countryLanguageTextview = null;
    private TextView categoryTextView = null;
    private TextView publisherTextView = null;
    private TextView publishDateTextView = null;
    private TextView buyBookTextView = null;
    private TextView readBookTextView = null;
    private TextView descriptionTextView = null;
    private TextView descriptionValueTextView = null;
    private TextView offerTextView = null;
    private TextView downloadPercentageView = null;
    private TextView removeTextView = null;
    private LinearLayout.LayoutParams bookTitleParams = null;
    private LinearLayout.LayoutParams bookAuthorParams = null;
    private LinearLayout.LayoutParams readBookTextViewParams = null;
    private LinearLayout.LayoutParams descriptionTextViewParams = null;
    private ProgressBar downloadProgressBar = null;
    private View singleLineView = null;
    /**
     * These colour strings are parsed with Color.parseColor each time they are applied, so they
     * must stay in a form that method accepts.
     */
    private final String grayColour = "#939393";
    private final String drakgrayColour = "#3E3E3E";
    private final String downloadTextColour = "#727272";
    private final String offerTextColour = "#E27501";
    private LinearLayout.LayoutParams descriptionScrollviewParams = null;
    private ScrollView descriptionScrollview = null;
    private ScrollView mainScrollView = null;
    /**
     * Pixel size of the top row, set in the constructor and again in setMyLayoutParams. Most child
     * sizes are fractions of these two values, so they must be assigned before any child params
     * are built.
     */
    private int functionalityLayoutWidth;
    private int functionalityLayoutheight;
    private Typeface bookFontTypeFace;
    private Typeface liteFontTypeFace;
    private Typeface basicFontTypeFace;
    /**
     * The only receiver of taps. While it is null, every handler in this view does nothing.
     */
    private BookViewListener onClickListener;
    /**
     * Starts at -1 so the first setTextOfDownloadView call with status 0, 1 or any other value
     * differs from it and is applied.
     */
    private int status = -1;
    /**
     * Kept so setTexts and the update methods can resolve string resources after construction.
     */
    private Context context;
private Button btn_ivr;
    private MagzterTextviewFlamaSemicondensedBold ivr_code;
private EditText edit_ivr;
private LinearLayout ivr_layout;
private CardView card_view;
    /**
     * Sizes are in pixels. orientation is compared with Configuration.ORIENTATION_PORTRAIT, and
     * any other value gets the landscape fractions. isLollipop only selects which progress
     * drawable the download bar uses.
     */
    public BookView(Context context, int width, int screenHeight, Typeface bookFontTypeFace,
                    Typeface liteFontTypeFace, Typeface basicFontTypeFace, boolean isLollipop, int orientation) {
        super(context);
        this.context = context;
        mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setLayoutParams(mainLayoutParams);
        // Padding is 3% of the width on every side, including top and bottom. For example, a width
        // of 1080 gives (int) 32.4 = 32 px on each edge.
        parentLayout.setPadding((int) (width * 0.03), (int) (width * 0.03), (int) (width * 0.03), (int) (width * 0.03));
        mainScrollView = new ScrollView(context);
        mainScrollView.setVerticalScrollBarEnabled(false);
        mainScrollView.setHorizontalScrollBarEnabled(false);
        this.bookFontTypeFace = bookFontTypeFace;
        this.liteFontTypeFace = liteFontTypeFace;
        this.basicFontTypeFace = basicFontTypeFace;
        // The container goes into this view before the scroll view goes into it. A ScrollView
        // accepts only one child, so mainLayout is the single wrapper for everything that scrolls.
        addView(parentLayout);
        parentLayout.addView(mainScrollView);
        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainScrollView.addView(mainLayout);
        // Subtracts both side paddings so the row fits inside parentLayout. For example, with
        // width 1080 and screenHeight 1920, the row is 1080 - 64 = 1016 by 1920 - 64 = 1856. The
        // height also subtracts width-based padding.
        functionalityLayoutWidth = width - ((int) (width * 0.03) + (int) (width * 0.03));
        functionalityLayoutheight = screenHeight - ((int) (width * 0.03) + (int) (width * 0.03));
        functionalityLayoutParams = new LinearLayout.LayoutParams(functionalityLayoutWidth, functionalityLayoutheight);
        functionalityLayout = new LinearLayout(context);
        functionalityLayout.setLayoutParams(functionalityLayoutParams);
        functionalityLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(functionalityLayout);
        // Created here but added only after the IVR panel, so the description appears below that
        // panel.
        descriptionLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        descriptionLayout = new LinearLayout(context);
        descriptionLayout.setLayoutParams(descriptionLayoutParams);
        descriptionLayout.setPadding(0, (int) (width * 0.03), 0, 0);
        descriptionLayout.setOrientation(LinearLayout.VERTICAL);
        // With a null root, the layout_* attributes on the XML root are not applied. The panel
        // takes default params from mainLayout.addView instead.
        View ivrLayout = LayoutInflater.from(context)
                .inflate(R.layout.ivr_layout, null, false);
        mainLayout.addView(ivrLayout);
        // findViewById on this searches the whole subtree, so these lookups succeed only because
        // the panel was added to mainLayout on the line before.
        ivr_code = (MagzterTextviewFlamaSemicondensedBold) findViewById(R.id.ivr_code);
        edit_ivr  = (EditText) findViewById(R.id.edit_ivr);
        btn_ivr = (Button) findViewById(R.id.btn_ivr);
        ivr_layout = (LinearLayout) findViewById(R.id.ivr_layout);
        card_view = (CardView)ivrLayout.findViewById(R.id.card_view);
        Button ivr_cancel = (Button)findViewById(R.id.ivr_cancel);
        // INVISIBLE hides the cancel button but keeps its space in the panel's layout.
        ivr_cancel.setVisibility(INVISIBLE);
        mainLayout.addView(descriptionLayout);


        // Must run after the IVR lookups above, because createViews attaches a listener to
        // btn_ivr.
        this.createViews(context, isLollipop, orientation);
    }
    private void createViews(Context context, boolean isLollipop,int orientation) {
        // The cover takes 38% of the row width in portrait and 30% otherwise. With a 1016 px row,
        // that is 386 px or 304 px. The details column then takes the width that remains.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bookImageViewParams = new LinearLayout.LayoutParams((int) (functionalityLayoutWidth * 0.38), LayoutParams.MATCH_PARENT);
        } else {
            bookImageViewParams = new LinearLayout.LayoutParams((int) (functionalityLayoutWidth * 0.30), LayoutParams.MATCH_PARENT);
        }
        bookImageView = new ImageView(context);
        bookImageView.setLayoutParams(bookImageViewParams);
        bookImageView.setScaleType(ScaleType.FIT_XY);
        functionalityLayout.addView(bookImageView);
        detailsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        detailsLayout = new LinearLayout(context);
        detailsLayout.setLayoutParams(detailsLayoutParams);
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        detailsLayout.setPadding((int) (functionalityLayoutWidth * 0.03), 0, 0, 0);
        functionalityLayout.addView(detailsLayout);
        // The title block is 20% of the row height, so a 1856 px row gives a 371 px block.
        titleAuthorMainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (functionalityLayoutheight * 0.2));
        titleAuthorMainLayout = new RelativeLayout(context);
        titleAuthorMainLayout.setLayoutParams(titleAuthorMainLayoutParams);
        titleAuthorMainLayout.setGravity(Gravity.CENTER_VERTICAL);
        // A column 10% of the row width is pinned to the right of the title block. It holds a 30
        // dp favourite icon, converted to pixels by Utility.convertDpToPixel.
        favouriteImageLayoutParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.1), LayoutParams.MATCH_PARENT);
        favouriteImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        favouriteImageLayout = new RelativeLayout(context);
        favouriteImageLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
        favouriteImageLayout.setLayoutParams(favouriteImageLayoutParams);
        int favouriteWidthAndHeight = (int) Utility.convertDpToPixel(30, context);
        LinearLayout.LayoutParams favouriteParams = new LinearLayout.LayoutParams(favouriteWidthAndHeight, favouriteWidthAndHeight);
        favouriteParams.gravity = Gravity.RIGHT;
        favouriteImageView = new ImageView(context);
        favouriteImageView.setLayoutParams(favouriteParams);
        favouriteImageView.setBackgroundResource(R.drawable.favourite);
        favouriteImageView.setScaleType(ScaleType.FIT_CENTER);
        favouriteImageLayout.addView(favouriteImageView);
        // The title and author stack is 45% of the row width and is laid out from the left of the
        // same RelativeLayout as the favourite column.
        titleAuthorLayoutParams = new LinearLayout.LayoutParams((int) (functionalityLayoutWidth * 0.45), LayoutParams.MATCH_PARENT);
        titleAuthorLayout = new LinearLayout(context);
        titleAuthorLayout.setLayoutParams(titleAuthorLayoutParams);
        titleAuthorLayout.setOrientation(LinearLayout.VERTICAL);
        // The title gets 60% of the title block's height. For a 1856 px row that is (int)(371.2 *
        // 0.6) = 222 px, and the author line fills the rest.
        bookTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.2) * 0.60));
        bookTitle = new TextView(context);
        bookTitle.setLayoutParams(bookTitleParams);
        bookTitle.setGravity(Gravity.CENTER_VERTICAL);
        bookTitle.setTypeface(bookFontTypeFace);
        bookTitle.setTextColor(Color.parseColor(drakgrayColour));
        // The marquee scrolls only while the view is single-line and selected, which is why both
        // are set right after the ellipsize.
        bookTitle.setEllipsize(TruncateAt.MARQUEE);
        bookTitle.setSingleLine(true);
        bookTitle.setSelected(true);
        bookTitle.setTextSize(22);
        bookAuthorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bookAuthor = new TextView(context);
        bookAuthor.setLayoutParams(bookAuthorParams);
        bookAuthor.setGravity(Gravity.CENTER_VERTICAL);
        bookAuthor.setTypeface(bookFontTypeFace);
        bookAuthor.setTextColor(Color.parseColor(grayColour));
        bookAuthor.setSingleLine(true);
        bookAuthor.setTextSize(16);
        titleAuthorLayout.addView(bookTitle);
        titleAuthorLayout.addView(bookAuthor);
        titleAuthorMainLayout.addView(titleAuthorLayout);
        titleAuthorMainLayout.addView(favouriteImageLayout);
        detailsLayout.addView(titleAuthorMainLayout);
        // The middle block is 40% of the row height. Its publisher, country/language and category
        // rows are each 20% of that. For example, 1856 * 0.4 * 0.2 = 148 px.
        textViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.4)));
        textViewLayout = new LinearLayout(context);
        textViewLayout.setLayoutParams(textViewLayoutParams);
        textViewLayout.setGravity(Gravity.CENTER);
        textViewLayout.setOrientation(LinearLayout.VERTICAL);
        publisherLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.4 * 0.20)));
        publisherLayout = new RelativeLayout(context);
        publisherLayout.setGravity(Gravity.CENTER_VERTICAL);
        publisherLayout.setLayoutParams(publisherLayoutParams);
        RelativeLayout.LayoutParams publisherTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        publisherTextView = new TextView(context);
        publisherTextView.setGravity(Gravity.CENTER_VERTICAL);
        publisherTextView.setLayoutParams(publisherTextViewParams);
        publisherTextView.setTypeface(liteFontTypeFace);
        publisherTextView.setTextColor(Color.parseColor(drakgrayColour));
        publisherTextView.setSingleLine(true);
        publisherTextView.setTextSize(16);
        RelativeLayout.LayoutParams publishDateTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        publishDateTextView = new TextView(context);
        publishDateTextView.setLayoutParams(publishDateTextViewParams);
        publishDateTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        publishDateTextView.setTypeface(liteFontTypeFace);
        publishDateTextView.setTextColor(Color.parseColor(grayColour));
        publishDateTextView.setTextSize(16);
        publishDateTextView.setSingleLine(true);
        // The publish date sits in the same RelativeLayout as the publisher text and is
        // right-aligned. It starts hidden, and nothing in this view makes it visible again.
        publishDateTextView.setVisibility(View.GONE);
        publisherLayout.addView(publisherTextView);
        publisherLayout.addView(publishDateTextView);
        LinearLayout.LayoutParams countryLanguageTextviewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.4 * 0.20)));
        countryLanguageTextview = new TextView(context);
        countryLanguageTextview.setLayoutParams(countryLanguageTextviewParams);
        countryLanguageTextview.setGravity(Gravity.CENTER_VERTICAL);
        countryLanguageTextview.setTypeface(bookFontTypeFace);
        countryLanguageTextview.setTextColor(Color.parseColor(drakgrayColour));
        countryLanguageTextview.setSingleLine(true);
        countryLanguageTextview.setTextSize(15);
        LinearLayout.LayoutParams categoryTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.4 * 0.20)));
        categoryTextView = new TextView(context);
        categoryTextView.setLayoutParams(categoryTextViewParams);
        categoryTextView.setGravity(Gravity.CENTER_VERTICAL);
        categoryTextView.setTypeface(liteFontTypeFace);
        categoryTextView.setTextColor(Color.parseColor(drakgrayColour));
        categoryTextView.setTextSize(16);
        textViewLayout.addView(publisherLayout);
        textViewLayout.addView(countryLanguageTextview);
        textViewLayout.addView(categoryTextView);
        detailsLayout.addView(textViewLayout);
        // Fills whatever height is left in the details column below the title and middle blocks.
        buttonsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        buttonsLayout = new RelativeLayout(context);
        buttonsLayout.setLayoutParams(buttonsLayoutParams);
        // One-pixel divider between the middle block and the buttons.
        LinearLayout.LayoutParams singlelineViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        singleLineView = new View(context);
        singleLineView.setBackgroundColor(Color.parseColor("#D1D1D1"));
        singleLineView.setLayoutParams(singlelineViewParams);
        buttonsLayout.addView(singleLineView);
        // The offer note is 15% of the row height and shows at most two lines, with any longer
        // text ellipsized at the end.
        RelativeLayout.LayoutParams offerTextViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.15)));
        offerTextView = new TextView(context);
        offerTextView.setLayoutParams(offerTextViewParams);
        offerTextView.setGravity(Gravity.CENTER_VERTICAL);
        offerTextView.setEllipsize(TruncateAt.END);
        offerTextView.setMaxLines(2);
        offerTextView.setTypeface(bookFontTypeFace);
        offerTextView.setTextSize(14);
        offerTextView.setTextColor(Color.parseColor(offerTextColour));
        buttonsLayout.addView(offerTextView);
        // A strip 22% of the row height, pinned to the bottom of buttonsLayout, holds the buy,
        // read, progress and remove controls.
        buyLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.22)));
        buyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyLayout = new RelativeLayout(context);
        buyLayout.setLayoutParams(buyLayoutParams);
        buyBookTextViewParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.25), (int) ((functionalityLayoutheight * 0.13)));
        buyBookTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buyBookTextView = new TextView(context);
        buyBookTextView.setLayoutParams(buyBookTextViewParams);
        buyBookTextView.setGravity(Gravity.CENTER);
        buyBookTextView.setBackgroundResource(R.drawable.borderxml_red);
        buyBookTextView.setTypeface(liteFontTypeFace);
        buyBookTextView.setSingleLine(true);
        buyBookTextView.setTextSize(15);
        buyBookTextView.setTextColor(Color.WHITE);
        // Hidden until isBookPurchased(false) shows it.
        buyBookTextView.setVisibility(View.GONE);
        readBookTextViewParams = new LinearLayout.LayoutParams((int) (functionalityLayoutWidth * 0.25), (int) ((functionalityLayoutheight * 0.15)));
        readBookTextView = new TextView(context);
        readBookTextView.setLayoutParams(readBookTextViewParams);
        readBookTextView.setGravity(Gravity.CENTER);
        readBookTextView.setBackgroundResource(R.drawable.borderxml_green);
        readBookTextView.setTextColor(Color.WHITE);
        // The id must be set before getId() is read on the following lines. It is the anchor for
        // the percentage label's BELOW rule and the progress layout's RIGHT_OF rule.
        readBookTextView.setId(300);
        readBookTextView.setText(context.getString(R.string.read));
        readBookTextView.setTypeface(liteFontTypeFace);
        readBookTextView.setTextSize(15);
        readBookTextView.setVisibility(View.GONE);
        // The percentage label is as wide as the read button and 7% of the row height, placed
        // under that button.
        RelativeLayout.LayoutParams downloadPercentageViewParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.25), (int) (functionalityLayoutheight * 0.07));
        downloadPercentageViewParams.addRule(RelativeLayout.BELOW, readBookTextView.getId());
        downloadPercentageView = new TextView(context);
        downloadPercentageView.setLayoutParams(downloadPercentageViewParams);
        downloadPercentageView.setGravity(Gravity.CENTER);
        downloadPercentageView.setVisibility(View.GONE);
        downloadPercentageView.setTextSize(12);
        downloadPercentageView.setTypeface(liteFontTypeFace);
        downloadPercentageView.setTextColor(Color.parseColor(downloadTextColour));
        downloadProgressLayout = new RelativeLayout(context);
        downloadProgressLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams downloadProgressPrams;
        // The progress column is 15% of the row width in portrait and 10% otherwise. Its height is
        // 15% of the row height.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            downloadProgressPrams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.15), (int) ((functionalityLayoutheight * 0.15)));
        } else {
            downloadProgressPrams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.1), (int) ((functionalityLayoutheight * 0.15)));
        }

        downloadProgressPrams.addRule(RelativeLayout.RIGHT_OF, readBookTextView.getId());
        downloadProgressLayout.setLayoutParams(downloadProgressPrams);
        downloadImageView = new ImageView(context);
        // This padding is in raw pixels and is not scaled for density.
        downloadImageView.setPadding(12, 12, 12, 12);
        LinearLayout.LayoutParams readImageViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        readImageViewParams.gravity = Gravity.CENTER_VERTICAL;
        downloadImageView.setLayoutParams(readImageViewParams);
        downloadImageView.setImageResource(R.drawable.download);
        downloadImageView.setScaleType(ScaleType.CENTER_INSIDE);
        downloadImageView.setId(10);
        downloadImageView.setVisibility(View.GONE);
        // A horizontal-style bar drawn with a circular drawable. A max of 100 lets a percentage
        // string be passed to setProgress unchanged.
        downloadProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams downloadProgressBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        downloadProgressBar.setLayoutParams(downloadProgressBarParams);
        if (isLollipop) {
            downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green));
        } else {
            downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green_4));
        }
        downloadProgressBar.setMax(100);
        downloadProgressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams downloadCompletedImageViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        downloadCompletedImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadCompletedImageView = new ImageView(context);
        downloadCompletedImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloadcomplete));
        downloadCompletedImageView.setLayoutParams(downloadCompletedImageViewParams);
        downloadCompletedImageView.setScaleType(ScaleType.CENTER_INSIDE);
        // The download icon, the progress bar and the completed icon are stacked in one layout.
        // setTexts and the update methods choose which of them are visible, and the layout as a
        // whole stays hidden until isBookPurchased(true).
        downloadProgressLayout.addView(downloadImageView);
        downloadProgressLayout.addView(downloadProgressBar);
        downloadProgressLayout.addView(downloadCompletedImageView);
        downloadProgressLayout.setVisibility(View.GONE);
        // The remove button is 20% of the row width and pinned to the right of the buy strip.
        // setTexts shows it only when isPublisher is true.
        RelativeLayout.LayoutParams removeTextViewParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.20), (int) (functionalityLayoutheight * 0.15));
        removeTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        removeTextView = new TextView(context);
        removeTextView.setGravity(Gravity.CENTER);
        removeTextView.setTypeface(basicFontTypeFace);
        removeTextView.setTextSize(16);
        removeTextView.setText(context.getString(R.string.remove));
        removeTextView.setBackgroundResource(R.drawable.round_rect_red);
        removeTextView.setTextColor(Color.parseColor("#ec2828"));
        removeTextView.setLayoutParams(removeTextViewParams);
        removeTextView.setVisibility(View.GONE);
        // In a RelativeLayout, children added later are drawn over earlier ones where they
        // overlap.
        buyLayout.addView(buyBookTextView);
        buyLayout.addView(readBookTextView);
        buyLayout.addView(downloadPercentageView);
        buyLayout.addView(downloadProgressLayout);
        buyLayout.addView(removeTextView);
        buttonsLayout.addView(buyLayout);
        detailsLayout.addView(buttonsLayout);
        // The heading is 10% of the row height, and its text is the fixed literal below, not a
        // string resource.
        descriptionTextViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) ((functionalityLayoutheight * 0.10)));
        descriptionTextView = new TextView(context);
        descriptionTextView.setLayoutParams(descriptionTextViewParams);
        descriptionTextView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionTextView.setTypeface(basicFontTypeFace);
        descriptionTextView.setTextSize(20);
        descriptionTextView.setTextColor(Color.parseColor(drakgrayColour));
        descriptionTextView.setText("Description");
        descriptionLayout.addView(descriptionTextView);
        LinearLayout.LayoutParams singlelineView1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        View singleLineView1 = new View(context);
        singleLineView1.setBackgroundColor(Color.parseColor("#D1D1D1"));
        singleLineView1.setLayoutParams(singlelineView1Params);
        descriptionLayout.addView(singleLineView1);
        descriptionScrollviewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        descriptionScrollview = new ScrollView(context);
        // The top padding is 2% of the row height, which separates the description text from the
        // divider above it.
        descriptionScrollview.setPadding(0, (int) (functionalityLayoutheight * 0.02), 0, 0);
        descriptionScrollview.setLayoutParams(descriptionScrollviewParams);
        descriptionScrollview.setVerticalScrollBarEnabled(false);
        descriptionScrollview.setHorizontalScrollBarEnabled(false);
        descriptionValueTextView = new TextView(context);
        descriptionValueTextView.setTypeface(liteFontTypeFace);
        descriptionValueTextView.setTextSize(16);
        descriptionScrollview.addView(descriptionValueTextView);
        descriptionLayout.addView(descriptionScrollview);

        // Sends the EditText content as typed, with no trimming or check for empty input.
        btn_ivr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    String IvrCode = edit_ivr.getText().toString();

                    onClickListener.onIvrSubmit(IvrCode);

                }
            }
        });

        // Each handler reads onClickListener at tap time, so the listener can be set before or
        // after the views are built.
        bookImageView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onImageClick();
                        }

                    }
                });

        favouriteImageLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onFavoriteClicked();
                        }

                    }
                });

        readBookTextView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onReadLayoutTapped();
                        }

                    }
                });

        // The whole progress column is the tap target, whichever of its three children is showing.
        downloadProgressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onDownloadLayoutTapped();
                }
            }
        });
    }



    /**
     * ivrCode and downloadPercentage have equals called on them, so they must be non-null.
     * Category may be null. Each call replaces the buy and remove click handlers, and the buy
     * handler keeps the bookPrice passed to this call.
     */
    public void setTexts(String bookName, String publisherName, String AuthorName, String publishDate, String Category, String description,
                         String countryLanguage, String downloadPercentage, String bookPrice, String offerNotes,
                         boolean isPublisher,String ivrCode) {

        bookTitle.setText(bookName);
        bookAuthor.setText("By " + AuthorName);
        publisherTextView.setText(context.getString(R.string.publishedby) + " : " + publisherName);
        publishDateTextView.setText(publishDate);
        descriptionValueTextView.setText(description);
        countryLanguageTextview.setText(countryLanguage);
        buyBookTextView.setText(bookPrice);
        offerTextView.setText(offerNotes);
        // The IVR label is set even when the code is empty, although it is then hidden.
        ivr_code.setText(context.getString (R.string.ivr_press)+" "+ivrCode);
        // An empty code hides both the panel and its card. Any other code shows them, even if
        // isBookPurchased(true) hid them earlier. That is why isBookPurchased must run after this
        // method.
        if (ivrCode.equals("")){
            ivr_layout.setVisibility(View.GONE);
            card_view.setVisibility(View.GONE);
        }else {
            ivr_layout.setVisibility(View.VISIBLE);
            card_view.setVisibility(View.VISIBLE);
        }
        // A null or empty category hides the row entirely rather than showing an empty label.
        if (Category == null || Category.equalsIgnoreCase("")) {
            categoryTextView.setVisibility(View.GONE);
        } else {
            categoryTextView.setText(context.getString(R.string.category) + " : " + Category);
            categoryTextView.setVisibility(View.VISIBLE);
        }

        // Only the exact string "100" counts as complete. Any other value is parsed as an integer,
        // one that does not parse is logged and leaves the bar where it was, and "0" shows the
        // not-downloaded label instead of a percentage.
        if (downloadPercentage.equals("100")) {
            downloadProgressBar.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.GONE);
            downloadCompletedImageView.setVisibility(View.VISIBLE);
            downloadPercentageView.setText("100% " + context.getString(R.string.downloaded));
        } else {
            // Every value other than "100" shows the bar and the download icon together and hides
            // the completed icon.
            downloadCompletedImageView.setVisibility(View.GONE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadImageView.setVisibility(View.VISIBLE);
            try {
                downloadProgressBar.setProgress(Integer.parseInt(downloadPercentage));
            } catch (Exception e) {
                MException.logException(e);
            }
            if (downloadPercentage.equals("0")) {
                downloadPercentageView.setText(context.getString(R.string.notdownloaded));
            } else {
                downloadPercentageView.setText(downloadPercentage + "% " + context.getString(R.string.downloaded));
            }
        }
        // The remove button depends only on isPublisher, whatever the purchase or download state.
        if (isPublisher) {
            removeTextView.setVisibility(View.VISIBLE);
        } else {
            removeTextView.setVisibility(View.GONE);
        }

        // For example, if setTexts was called with "$4.99", a tap on the buy button reports
        // "$4.99". A later setTexts call swaps in its own price.
        buyBookTextView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onPriceLayoutTapped(bookPrice);
                        }
                    }
                });

        removeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onRemoveTapped();
                }
            }
        });
    }

    /**
     * Meant for live progress. Apart from "100", it changes no visibility, so the bar must already
     * be showing. For example, "45" sets the bar to 45 and the label to "45% " plus the
     * downloading string. A value that does not parse is logged and changes neither the bar nor
     * the label.
     */
    public void updateDownloadingPercentage(String percentage) {
        if (percentage.equalsIgnoreCase("100")) {
            downloadProgressBar.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.GONE);
            downloadCompletedImageView.setVisibility(View.VISIBLE);
            downloadPercentageView.setText("100% " + context.getString(R.string.downloaded));
        } else {
            try {
                downloadProgressBar.setProgress(Integer.parseInt(percentage));
                downloadPercentageView.setText(percentage + "% " + context.getString(R.string.downloading));
            } catch (Exception e) {
                MException.logException(e);
            }
        }
    }

    /**
     * The value is parsed before anything changes, so a non-numeric string is logged and leaves
     * the view untouched. "100" switches to the completed icon and resets the label typeface. "0"
     * shows the bar and icon again with the not-downloaded label. Other values only move the bar
     * and write "N% " plus the downloaded string.
     */
    public void updateDownloadPercentage(String downloadPercentage) {
        int tempDownloadPerCentage;
        try {
            tempDownloadPerCentage = Integer.parseInt(downloadPercentage);
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            return;
        }
        if (downloadPercentage.equalsIgnoreCase("100")) {
            downloadProgressBar.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.GONE);
            downloadPercentageView.setTypeface(liteFontTypeFace);
            downloadPercentageView.setText("100% " + context.getString(R.string.downloaded));
            downloadCompletedImageView.setVisibility(View.VISIBLE);
        } else if (downloadPercentage.equals("0")) {
            downloadCompletedImageView.setVisibility(View.GONE);
            downloadImageView.setVisibility(View.VISIBLE);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.setProgress(tempDownloadPerCentage);
            downloadPercentageView.setText(context.getString(R.string.notdownloaded));
        } else {
            downloadProgressBar.setProgress(tempDownloadPerCentage);
            downloadPercentageView.setText(downloadPercentage + "% " + context.getString(R.string.downloaded));
        }
    }

    /**
     * Acts only when the status differs from the last one applied, so repeated calls with the same
     * status also skip the text update. Statuses 0 and 1 both show the stop icon but differ in
     * label colour and typeface. Every other status shows the download icon.
     */
    public void setTextOfDownloadView(String text, int status) {
        if (this.status != status) {
            this.status = status;
            if (status == 0) {
                downloadPercentageView.setTextColor(Color.parseColor(downloadTextColour));
                downloadPercentageView.setTypeface(liteFontTypeFace);
                downloadImageView.setImageResource(R.drawable.downloadstop);
            } else if (status == 1) {
                downloadPercentageView.setTextColor(Color.parseColor("#353535"));
                downloadPercentageView.setTypeface(basicFontTypeFace);
                downloadImageView.setImageResource(R.drawable.downloadstop);
            } else {
                downloadPercentageView.setTextColor(Color.parseColor(downloadTextColour));
                downloadPercentageView.setTypeface(liteFontTypeFace);
                downloadImageView.setImageResource(R.drawable.download);
            }
            downloadPercentageView.setText(text);
        }
    }

    /**
     * Purchased books swap the buy button for the read button, the progress column and the
     * percentage label, and they hide the IVR panel. Unpurchased books show only the buy button
     * among these and leave the IVR panel as setTexts set it. The free-to-read text is written to
     * the buy button even though it is hidden in that branch.
     */
    public void isBookPurchased(boolean isPurchased, boolean isFree) {
        if (isPurchased) {
            buyBookTextView.setVisibility(View.GONE);
            downloadProgressLayout.setVisibility(View.VISIBLE);
            readBookTextView.setVisibility(View.VISIBLE);
            downloadPercentageView.setVisibility(View.VISIBLE);
            ivr_layout.setVisibility(GONE);
            card_view.setVisibility(GONE);
            if (isFree) {
                buyBookTextView.setText(R.string.freetoread);
            }
        } else {
            readBookTextView.setVisibility(View.GONE);
            downloadProgressLayout.setVisibility(View.GONE);
            downloadPercentageView.setVisibility(View.GONE);
            buyBookTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Most parent sizes are changed in place, but the favourite column gets fresh params. The
     * title, middle-block, offer and description-heading heights keep the sizes computed at
     * construction. For example, with 1080 by 1920 the row becomes 1016 wide and 1920 - 57 = 1863
     * high, because the height subtracts 3% of the height only once.
     */
    public void setMyLayoutParams(int screenWidth, int screenHeight, int orientation) {
        functionalityLayoutWidth = screenWidth - ((int) (screenWidth * 0.03) + (int) (screenWidth * 0.03));
        functionalityLayoutheight = screenHeight - ((int) (screenHeight * 0.03));
        parentLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        parentLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        parentLayout.setPadding((int) (screenWidth * 0.03), (int) (screenWidth * 0.03), (int) (screenWidth * 0.03), (int) (screenWidth * 0.03));
        mainScrollView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        mainScrollView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        mainLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        mainLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        functionalityLayout.getLayoutParams().width = functionalityLayoutWidth;
        functionalityLayout.getLayoutParams().height = functionalityLayoutheight;
        detailsLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        detailsLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        titleAuthorMainLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        titleAuthorMainLayout.getLayoutParams().height = (int) (functionalityLayoutheight * 0.2);
        favouriteImageLayoutParams = new RelativeLayout.LayoutParams((int) (functionalityLayoutWidth * 0.1), LayoutParams.MATCH_PARENT);
        favouriteImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        favouriteImageLayout.setLayoutParams(favouriteImageLayoutParams);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bookImageView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.38);
            bookImageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;

        } else {
            bookImageView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.30);
            bookImageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }
        buyLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // In this method the buy strip is 20% of the row height, and the buy and read buttons are
        // 13%.
        buyLayout.getLayoutParams().height = (int) ((functionalityLayoutheight * 0.20));
        buyBookTextView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.25);
        buyBookTextView.getLayoutParams().height = (int) ((functionalityLayoutheight * 0.13));
        readBookTextView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.25);
        readBookTextView.getLayoutParams().height = (int) ((functionalityLayoutheight * 0.13));
        downloadPercentageView.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.25);
        downloadPercentageView.getLayoutParams().height = (int) (functionalityLayoutheight * 0.07);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            downloadProgressLayout.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.15);
            downloadProgressLayout.getLayoutParams().height = (int) ((functionalityLayoutheight * 0.15));
        } else {
            downloadProgressLayout.getLayoutParams().width = (int) (functionalityLayoutWidth * 0.1);
            downloadProgressLayout.getLayoutParams().height = (int) ((functionalityLayoutheight * 0.15));
        }
    }

    /**
     * Returned so callers can load the cover image or otherwise change the view directly.
     */
    public ImageView getImageView() {
        return bookImageView;
    }

    public ImageView getFavoriteImageView() {
        return favouriteImageView;
    }

    /**
     * This overload takes a BookViewListener. View's own setOnClickListener(OnClickListener) on
     * this view stays separate and untouched.
     */
    public void setOnClickListener(BookViewListener l) {
        onClickListener = l;
    }

    /**
     * Each method matches one tappable control created in createViews or setTexts.
     */
    public interface BookViewListener {
        void onPriceLayoutTapped(String price);
        void onDownloadLayoutTapped();
        void onReadLayoutTapped();
        void onFavoriteClicked();
        void onRemoveTapped();
        void onImageClick();
        void onIvrSubmit(String Ivr_Code);
    }

    /**
     * Replaces the read label set in createViews, and any later call replaces it again.
     */
    public void setButtonText(String toDisplay) {
        readBookTextView.setText(toDisplay);
    }
}
