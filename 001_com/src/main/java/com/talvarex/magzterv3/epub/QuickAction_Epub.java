/*
 * Builds a popup reader-settings panel on top of an FBReader book view, with font-size buttons, a
 * typeface list, day/night/sepia colour profiles and page-turning radio buttons, plus a list of
 * action items that can be added at run time. The constructor inflates the settings layout through
 * setRootViewId, which also wires every click listener. Those listeners act on the FBReaderApp
 * held in myFBReaderApp and on the static fields BookReader.TYPEFACE and pageTurningAnimation.
 * show(anchor) measures the content, places the window next to the anchor on the side with more
 * room, points an arrow at it and picks an entry animation. The dismiss listener and mDidAction
 * together tell a dismissal caused by a non-sticky item click apart from one caused any other way.
 */
package com.talvarex.magzterv3.epub;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

/**
 * Popup built on PopupWindows, whose mWindow, mWindowManager, preShow and setContentView members
 * it uses, and which receives its own window's dismiss events through onDismiss.
 */
public class QuickAction_Epub extends PopupWindows implements PopupWindow.OnDismissListener {
    private View mRootView;
    private ImageView mArrowUp;
    private ImageView mArrowDown;
    private LayoutInflater mInflater;
    private ViewGroup mTrack;
    private ScrollView mScroller;
    /**
     * Screen size in pixels, filled in by show(); before the first show both are 0, and
     * addActionItem sizes its views from them.
     */
    int screenWidth;
    int screenHeight;
    private OnActionItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;

    /**
     * Items in the order they were added; an item's index here equals the pos captured for its
     * view in addActionItem.
     */
    private List<ActionItem> actionItems = new ArrayList<ActionItem>();

    /**
     * Set to true just before a non-sticky item dismisses the window, and reset to false by
     * show(), so onDismiss can skip the listener for dismissals caused by an item click.
     */
    private boolean mDidAction;

    /**
     * mChildPos counts action items only, while mInsertPos counts every child added to mTrack,
     * including horizontal separators. The two differ once separators exist.
     */
    private int mChildPos;
    private int mInsertPos;
    /**
     * Measured width of the root view, cached on the first show() and reused by every later show.
     */
    private int rootWidth = 0;
    private EditText mSearchEditText;
    private LinearLayout mProgressLinear;

    private TextView mSmall_Font, mLarg_Font;
    private LinearLayout mFont_Style_Linear;
    private LinearLayout mMain_Font_Style;
    private LinearLayout mMain_Linear_Theme;
    private LinearLayout mMain_Linear_Theme_Color;
    private LinearLayout mMain_PageTurning;
    private FBReaderApp myFBReaderApp;
    private TextView dayTheme, nightTheme, sepiaTheme;
    private LinearLayout mChild_PageTurning;
    private TextView mText_Americantypewriter, mText_Athelas, mText_Helvetica, mText_Georgia, mText_Palatino, mText_TimesNewRoman;
    private RelativeLayout mcontent;
    private RadioButton rdBtn1, rdBtn2, rdBtn3, rdBtn4;
    private Context mContext;
    /**
     * Static, so the page-turning choice is shared by all instances; each constructor call resets
     * it to slide.
     */
    public static ZLView.Animation pageTurningAnimation;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation;

    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_REFLECT = 4;
    public static final int ANIM_AUTO = 5;

    private int mAnimStyle;
    /**
     * View of the most recently added action item; it is overwritten by each addActionItem call.
     */
    View container;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public QuickAction_Epub(final Context context, FBReaderApp fbReaderApp, int orientation) {
        super(context);
        this.myFBReaderApp = fbReaderApp;
        mContext = context;
        mOrientation = orientation;
        // The inflater must be set before setRootViewId, which inflates the layout with it.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setRootViewId(R.layout.epub_font);
        // ANIM_AUTO lets setAnimationStyle choose left, centre or right growth from where the
        // anchor sits on screen.
        mAnimStyle = ANIM_AUTO;
        mChildPos = 0;
        pageTurningAnimation = ZLView.Animation.slide;
    }

    /**
     * Constructor for default vertical layout
     *
     * @param context Context
     */
    public QuickAction_Epub(final Context context, FBReaderApp fbReaderApp) {
        // Delegates with VERTICAL orientation, so addActionItem never inserts separators for
        // popups built this way.
        this(context, fbReaderApp, VERTICAL);
        this.myFBReaderApp = fbReaderApp;
        mContext = context;
        pageTurningAnimation = ZLView.Animation.slide;
    }

    public EditText getTeditText() {
        return mSearchEditText;
    }

    public LinearLayout getProgressBar() {
        return mProgressLinear;
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    /**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        // Inflates a fresh view tree each time it is called, so every view field below and every
        // listener attached later in this method refer to the new tree. Any items added before the
        // call are not carried over.
        mRootView = (ViewGroup) mInflater.inflate(id, null);
        mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
        mScroller = (ScrollView) mRootView.findViewById(R.id.scroller);
        mSearchEditText = (EditText) mRootView.findViewById(R.id.search);
        mProgressLinear = (LinearLayout) mRootView.findViewById(R.id.progress_linear);

        mSmall_Font = (TextView) mRootView.findViewById(R.id.small_font);
        mLarg_Font = (TextView) mRootView.findViewById(R.id.large_font);
        mFont_Style_Linear = (LinearLayout) mRootView.findViewById(R.id.font_style_linear);
        mMain_Font_Style = (LinearLayout) mRootView.findViewById(R.id.main_font_style);
        mMain_Linear_Theme = (LinearLayout) mRootView.findViewById(R.id.main_linear_theme);
        mMain_Linear_Theme_Color = (LinearLayout) mRootView.findViewById(R.id.main_linear_theme_color);
        mMain_PageTurning = (LinearLayout) mRootView.findViewById(R.id.main_pageturning);
        mChild_PageTurning = (LinearLayout) mRootView.findViewById(R.id.pageTurningOptions);
        dayTheme = (TextView) mRootView.findViewById(R.id.day);
        nightTheme = (TextView) mRootView.findViewById(R.id.night);
        sepiaTheme = (TextView) mRootView.findViewById(R.id.sapia);
        mText_Americantypewriter = (TextView) mRootView.findViewById(R.id.text_americantypewriter);
        mText_Athelas = (TextView) mRootView.findViewById(R.id.text_athelas);
        mText_Helvetica = (TextView) mRootView.findViewById(R.id.text_helvetica);
        mText_Georgia = (TextView) mRootView.findViewById(R.id.text_georgia);
        mText_Palatino = (TextView) mRootView.findViewById(R.id.text_palatino);
        mText_TimesNewRoman = (TextView) mRootView.findViewById(R.id.text_timesnewroman);
        // The first typeface row starts with the check mark as the default selection; each
        // typeface listener below moves the mark by clearing the other five rows.
        mText_Americantypewriter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
        mcontent = (RelativeLayout) mRootView.findViewById(R.id.main_font_relative);
        // Page Turning...
        rdBtn1 = (RadioButton) mRootView.findViewById(R.id.no_animation);
        rdBtn2 = (RadioButton) mRootView.findViewById(R.id.curl_animation);
        rdBtn3 = (RadioButton) mRootView.findViewById(R.id.slide_animation);
        rdBtn4 = (RadioButton) mRootView.findViewById(R.id.shift_animation);
        // Replaced by WRAP_CONTENT in both directions when show() runs.
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(mRootView);
        // Overwrites the app passed to the constructor with the FBReaderApp singleton; the
        // listeners read the field when clicked, so they act on whatever it holds at that time.
        myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();

        mSmall_Font.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap lowers the base style's font size option by 2. The text caches are then
                // cleared so lines are laid out again at the new size before the repaint.
                final ZLIntegerRangeOption fontSizeOption = ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption;
                fontSizeOption.setValue(fontSizeOption.getValue() - 2);
                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        mLarg_Font.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final ZLIntegerRangeOption fontSizeOption = ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption;
                fontSizeOption.setValue(fontSizeOption.getValue() + 2);
                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        // The font, theme and page-turning headers act as an accordion. Clicking one header hides
        // that header and the other two sections' panels, then shows its own panel and the other
        // two headers, so only one panel is open at a time.
        mMain_Font_Style.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMain_Font_Style.setVisibility(View.GONE);
                mMain_Linear_Theme_Color.setVisibility(View.GONE);
                mChild_PageTurning.setVisibility(View.GONE);

                mMain_PageTurning.setVisibility(View.VISIBLE);
                mFont_Style_Linear.setVisibility(View.VISIBLE);
                mMain_Linear_Theme.setVisibility(View.VISIBLE);

            }
        });

        // Same accordion step for the theme section: the colour-profile panel opens, and the font
        // and page-turning headers come back.
        mMain_Linear_Theme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMain_Linear_Theme.setVisibility(View.GONE);
                mFont_Style_Linear.setVisibility(View.GONE);
                mChild_PageTurning.setVisibility(View.GONE);

                mMain_PageTurning.setVisibility(View.VISIBLE);
                mMain_Font_Style.setVisibility(View.VISIBLE);
                mMain_Linear_Theme_Color.setVisibility(View.VISIBLE);
            }
        });

        // Same accordion step for page turning: its options open, and the font and theme headers
        // come back.
        mMain_PageTurning.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMain_Linear_Theme_Color.setVisibility(View.GONE);
                mFont_Style_Linear.setVisibility(View.GONE);
                mMain_PageTurning.setVisibility(View.GONE);

                mMain_Font_Style.setVisibility(View.VISIBLE);
                mMain_Linear_Theme.setVisibility(View.VISIBLE);
                mChild_PageTurning.setVisibility(View.VISIBLE);
            }
        });

        // Each typeface row follows the same steps. It moves the check mark to itself and stores a
        // typeface loaded from the app's assets in the static BookReader.TYPEFACE. It then clears
        // text caches, resets the view widget and repaints, so the page is re-laid out with the
        // new face.
        mText_Americantypewriter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mText_Americantypewriter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
                mText_Athelas.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Helvetica.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Georgia.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Palatino.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_TimesNewRoman.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                BookReader.TYPEFACE = Typeface.createFromAsset(mContext.getAssets(),
                        "font/AmericanTypewriter.ttc");
                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();

            }
        });

        mText_Athelas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mText_Athelas.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
                mText_Americantypewriter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Helvetica.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Georgia.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Palatino.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_TimesNewRoman.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                BookReader.TYPEFACE = Typeface.createFromAsset(mContext.getAssets(),
                        "font/Athelas.ttf");

                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();

            }
        });

        mText_Helvetica.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mText_Helvetica.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
                mText_Athelas.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Americantypewriter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Georgia.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Palatino.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_TimesNewRoman.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                BookReader.TYPEFACE = Typeface.createFromAsset(mContext.getAssets(),
                        "font/HelveticaNeueDeskUI.ttc");
                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();

            }
        });

        mText_Georgia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mText_Helvetica.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Athelas.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Americantypewriter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Georgia.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
                mText_Palatino.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_TimesNewRoman.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                BookReader.TYPEFACE = Typeface.createFromAsset(mContext.getAssets(),
                        "font/Georgia.ttf");
                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        mText_Palatino.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mText_Helvetica.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Athelas.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Americantypewriter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Georgia.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Palatino.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);
                mText_TimesNewRoman.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                BookReader.TYPEFACE = Typeface.createFromAsset(mContext.getAssets(),
                        "euphemia.ttf");
                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        mText_TimesNewRoman.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mText_Helvetica.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Athelas.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Americantypewriter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Georgia.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_Palatino.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mText_TimesNewRoman.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_mark, 0);

                BookReader.TYPEFACE = Typeface.createFromAsset(mContext.getAssets(),
                        "font/AmericanTypewriter.ttc");
                myFBReaderApp.clearTextCaches();
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        // Switches the colour profile by name, then resets and repaints the view widget. Unlike
        // the font changes, this does not clear the text caches.
        dayTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myFBReaderApp.setColorProfileName("defaultLight");
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        nightTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myFBReaderApp.setColorProfileName("defaultDark");
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        sepiaTheme.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                myFBReaderApp.setColorProfileName("defaultSepia");
                myFBReaderApp.getViewWidget().reset();
                myFBReaderApp.getViewWidget().repaint();
            }
        });

        // page Turning..

        rdBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The page-turning radio buttons only store their choice in the static
                // pageTurningAnimation; nothing in this class redraws or applies it.
                pageTurningAnimation = ZLView.Animation.none;
            }
        });

        rdBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageTurningAnimation = ZLView.Animation.curl;

            }
        });

        rdBtn3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pageTurningAnimation = ZLView.Animation.slide;

            }
        });

        rdBtn4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pageTurningAnimation = ZLView.Animation.shift;
            }
        });

    }

    /**
     * Set animation style
     *
     * @param mAnimStyle animation style, default is set to ANIM_AUTO
     */
    public void setAnimStyle(int mAnimStyle) {
        this.mAnimStyle = mAnimStyle;
    }

    /**
     * Receives the popup, the item's position among added items and the ActionItem's action id.
     */
    public interface OnActionItemClickListener {
        public abstract void onItemClick(QuickAction_Epub source, int pos, int actionId);
    }


    /**
     * Set listener for action item clicked.
     *
     * @param listener Listener
     */
    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Add action item
     *
     * @param action {@link ActionItem}
     */

    public void addActionItem(ActionItem action, final int totalmenu) {
        actionItems.add(action);
        // Each item is budgeted 60 pixels. Once totalmenu * 60 reaches half the screen height, the
        // scroller gets a fixed height of half the screen so it scrolls. For example, with
        // screenHeight 1920 the limit is 960, so 16 items (960) give a fixed height, while 15
        // items (900) wrap their content.
        if (totalmenu * 60 >= screenHeight / 2) {
            mScroller.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2));
        } else {
            mScroller.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        String title = action.getTitle();
        Drawable icon = action.getIcon();
        container = (View) mInflater.inflate(R.layout.magzter_action_item_vertical, null);
        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);
        // Items are half the screen wide, matching the scroller width set above and in show().
        text.setWidth(screenWidth / 2);

        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }
        // Captured per item, so the click handler reports the item's position at the time it was
        // added and uses it to look the item up in actionItems.
        final int pos = mChildPos;
        final int actionId = action.getActionId();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction_Epub.this, pos, actionId);
                }

                // Sticky items leave the window open. For other items, mDidAction is set before
                // dismiss() so onDismiss does not also notify the dismiss listener.
                if (!getActionItem(pos).isSticky()) {
                    mDidAction = true;
                    dismiss();
                }
            }
        });

        container.setFocusable(true);
        container.setClickable(true);

        // Horizontal popups put a separator before every item except the first. For example, three
        // items produce item, separator, item, separator, item: mChildPos ends at 3 and mInsertPos
        // at 5.
        if (mOrientation == HORIZONTAL && mChildPos != 0) {
            View separator = mInflater.inflate(R.layout.quickaction_horiz_separator, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            separator.setLayoutParams(params);
            separator.setPadding(5, 0, 5, 0);

            // The separator takes the slot at mInsertPos, and the item then goes in the next slot,
            // which keeps the view order matching the order of the calls.
            mTrack.addView(separator, mInsertPos);

            mInsertPos++;
        }

        mTrack.addView(container, mInsertPos);

        mChildPos++;
        mInsertPos++;
    }

    /**
     * Resets both counters along with the views and the list, so the next added item is again at
     * pos 0 and insert slot 0. That keeps pos valid as an index into actionItems.
     */
    public void removeItems() {
        mTrack.removeAllViews();
        actionItems.clear();
        mInsertPos = 0;
        mChildPos = 0;
    }

    /**
     * Show menu-view
     *
     * @param anchor {@link View} where quickAction should be anchored
     */
    public void show(View anchor) {
        preShow();

        // Cleared on every show so the dismiss listener fires unless an item click in this showing
        // closes the window.
        mDidAction = false;

        int xPos, yPos, arrowPos;

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        // Anchor bounds in screen coordinates; all the x, y and arrow math below uses this
        // rectangle.
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // The settings content is at least half the screen width minus 20 pixels, and the scroller
        // is reset to half width with wrapped height. Any height fixed by an earlier show or
        // addActionItem is discarded here.
        mcontent.setMinimumWidth(screenWidth / 2 - 20);
        mScroller.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Measured only to read rootHeight and, the first time, rootWidth for the placement math
        // below.
        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootHeight = mRootView.getMeasuredHeight();

        if (rootWidth == 0) {
            rootWidth = mRootView.getMeasuredWidth();
        }

        // dxTop is the gap from the anchor's right edge to 7 pixels short of the screen's right
        // edge.
        int dxTop = ((screenWidth - 7) - anchorRect.right);
        // If the popup would run past the right edge, it is shifted left and clamped at 0. For
        // example, with screenWidth 1080, an anchor from 900 to 1000 (width 100) and rootWidth
        // 400: dxTop = 1073 - 1000 = 73, leftPosiotn = 540 - 173 = 367, xPos = 900 - 367 = 533,
        // and arrowPos = 950 - 533 = 417.
        if (anchorRect.left + rootWidth > screenWidth) {
            int leftPosiotn = (screenWidth / 2) - (dxTop + anchor.getWidth());
            xPos = anchorRect.left - leftPosiotn;
            if (xPos < 0)
                xPos = 0;
            arrowPos = anchorRect.centerX() - xPos;
        } else {
            // When the popup fits, it is centred on an anchor wider than itself and otherwise
            // left-aligned with the anchor. For example, an anchor from 100 to 200 with rootWidth
            // 400 gives xPos 100 and arrowPos 50.
            if (anchor.getWidth() > rootWidth) {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            } else {
                xPos = anchorRect.left;
            }
            arrowPos = anchorRect.centerX() - xPos;
        }

        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;

        // The popup goes on whichever side of the anchor has more room; when the space above and
        // below is equal it goes below.
        boolean onTop = (dyTop > dyBottom) ? true : false;

        if (onTop) {
            // If the content is taller than the space above, the window is pinned at y 15 and the
            // scroller's existing layout params are shortened to dyTop minus the anchor height.
            // Otherwise the bottom of the window sits on the anchor's top. For example, top 1700
            // with rootHeight 800 gives yPos 900.
            if (rootHeight > dyTop) {
                yPos = 15;
                ViewGroup.LayoutParams l = mScroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Below the anchor, the window starts at the anchor's bottom edge, and the scroller is
            // cut to the remaining height if the content would overflow it.
            yPos = anchorRect.bottom;

            if (rootHeight > dyBottom) {
                ViewGroup.LayoutParams l = mScroller.getLayoutParams();
                l.height = dyBottom;
            }
        }

        // A popup above the anchor shows the down arrow, which points toward the anchor, and one
        // below shows the up arrow; arrowPos is relative to the popup's left edge.
        showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), arrowPos);

        // The anchor's centre x, not arrowPos, is passed on, so the animation choice depends on
        // where the anchor sits on the whole screen.
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

        // With NO_GRAVITY, xPos and yPos are taken as offsets from the screen's top-left corner.
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Set animation style
     *
     * @param screenWidth  screen width
     * @param requestedX   distance from left edge
     * @param onTop        flag to indicate where the popup should be displayed. Set TRUE if
     *                     displayed on top of anchor view and vice versa
     */
    private void setAnimationStyle(int screenWidth, int requestedX,
                                   boolean onTop) {
        int popUpLeftStyle = R.style.Animations_PopUpMenu_Left;
        int popUpCenterStyle = R.style.Animations_PopUpMenu_Center;
        int popDownRightStyle = R.style.Animations_PopDownMenu_Right;
        // Subtracts half the arrow's measured width from the requested x before comparing against
        // quarters of the screen.
        int arrowPos = requestedX - mArrowUp.getMeasuredWidth() / 2;

        // Fixed styles ignore position and pick only the up or down variant by onTop.
        switch (mAnimStyle) {
            case ANIM_GROW_FROM_LEFT:
                mWindow.setAnimationStyle((onTop) ? popUpLeftStyle: R.style.Animations_PopDownMenu_Left);
                break;

            case ANIM_GROW_FROM_RIGHT:
                mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right: R.style.Animations_PopDownMenu_Right);
                break;

            case ANIM_GROW_FROM_CENTER:
                mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center: R.style.Animations_PopDownMenu_Center);
                break;

            case ANIM_REFLECT:
                mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect: R.style.Animations_PopDownMenu_Reflect);
                break;

            case ANIM_AUTO:
                // Uses integer quarters of the screen. For example, with screenWidth 1080 the
                // limits are 270 and 810 (1080 / 4 * 3), so an anchor centre of 950 with a
                // 40-pixel arrow gives 930 and the right-hand style. Values of 270 or below use
                // the left style, and values strictly between the limits use the centre style.
                if (arrowPos <= screenWidth / 4) {
                    mWindow.setAnimationStyle((onTop) ? popUpLeftStyle : R.style.Animations_PopDownMenu_Left);
                } else if (arrowPos > screenWidth / 4 && arrowPos < screenWidth / 4 * 3) {
                    mWindow.setAnimationStyle((onTop) ? popUpCenterStyle : R.style.Animations_PopDownMenu_Center);
                } else {
                    mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : popDownRightStyle);
                }

            break;
        }
    }

    /**
     * Show arrow
     *
     * @param whichArrow arrow type resource id
     * @param requestedX distance from left screen
     */
    private void showArrow(int whichArrow, int requestedX) {
        final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp: mArrowDown;
        final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

        // Width is read from the up arrow for both arrows, so the two images are treated as the
        // same size.
        final int arrowWidth = mArrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

        // Centres the visible arrow on requestedX by editing its existing margin params in place.
        // The other arrow is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        param.leftMargin = requestedX - arrowWidth / 2;

        hideArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Set listener for window dismissed. This listener will only be fired if
     * the quicakction dialog is dismissed by clicking outside the dialog or
     * clicking on sticky item.
     */
    public void setOnDismissListener(QuickAction_Epub.OnDismissListener listener) {
        // Passing this picks the overload that takes PopupWindow.OnDismissListener, since this
        // class implements that interface, so window dismissals reach onDismiss below. Registering
        // a listener also clears all current items.
        setOnDismissListener(this);
        removeItems();
        mDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // Runs only when the window closed without a non-sticky item click; items are cleared only
        // in that case, so after an item click they remain.
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
            removeItems();
        }
    }

    /**
     * Listener for window dismiss
     */
    public interface OnDismissListener {
        public abstract void onDismiss();
    }
}
