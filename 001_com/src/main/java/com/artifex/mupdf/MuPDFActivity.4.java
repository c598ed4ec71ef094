package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import com.talvarex.magztertruebook.utils.MException;
import com.galneren.ebook.true_bookstore.phone.R;
import java.util.ArrayList;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity {
    public int screenOrientation;
    private ReaderView mDocView;
    private boolean mButtonsVisible;
    private Gallery mthumbnailGallery;
    private int count = 0;
    public float deviceInch;
    public boolean isEasyMode;
    public int noOfPages;
    public int addPagesCount=0;
    public ArrayList<Page> pagesList = new ArrayList<Page>();

    /*
     * Works out which pages are on screen and colours the matching thumbnail
     * borders in the gallery.
     */
    protected void highLightGallery(int adCount) {
        // pagenumber starts at 0, so if a title fails to parse or the index is out of range, the
        // even pairing below is used.
        int viewPosition, index, pagenumber = 0, totalPageCount = 0;
        int one, two, three, four, five, six;
        // This local shadows the field of the same name; the field is not read here.
        int count = adCount; // number of ad pages inserted before the first page
        // Highlighting only runs while the buttons, and so the gallery, are visible.
        if (mButtonsVisible) {
            // Web views have no page title to map onto a thumbnail.
            if (!(mDocView.getDisplayedView() instanceof WebPageView)) {
                // In portrait, or in landscape with easy mode, one page fills each view, so the
                // view index is used directly as the list index.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
                        || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                    viewPosition = mDocView.getDisplayedViewIndex();
                    index = mDocView.getDisplayedViewIndex();
                    try {
                        totalPageCount = pagesList.size();
                        // Any exception here is logged and swallowed, and the method goes on with
                        // whatever values were set before it.
                        pagenumber = Integer.parseInt(pagesList.get(index).getTitle()) - 1;
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        MException.logException(nfe);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                    }
                } else {
                    viewPosition = mDocView.getDisplayedViewIndex();
                    // In two-page landscape each view holds a spread, so the view index is doubled
                    // and the leading ad pages are subtracted. For example, view 3 with adCount 1
                    // gives list index 5.
                    index = (mDocView.getDisplayedViewIndex() * 2) - count;
                    try {
                        // This counts spreads, not pages. For example, 20 pages and 2 ad pages
                        // give 20/2 + 2 + 1 = 13. When viewPosition equals it, the last view is
                        // shown.
                        totalPageCount = ((noOfPages / 2) + addPagesCount) + 1;
                        pagenumber = Integer.parseInt(pagesList.get(index).getTitle()) - 1;
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        MException.logException(nfe);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                    }

                }
                // Page titles are 1-based, so an even pagenumber is an odd printed page that pairs
                // with the page before it (index-1, index). An odd pagenumber pairs with the page
                // after it (index, index+1). Three and four lie before the pair, five and six
                // after it.
                if ((pagenumber % 2) == 0) {
                    one = index - 1;
                    two = index;
                    three = index - 2;
                    four = index - 3;
                    five = index + 1;
                    six = index + 2;
                } else {
                    one = index;
                    two = index + 1;
                    three = index - 1;
                    four = index - 2;
                    five = index + 2;
                    six = index + 3;
                }
                // The first page is shown alone, so only it is highlighted, and the two following
                // thumbnails are reset.
                if (index == 0) {
                    // Gallery keeps children only for visible items, so an adapter position is
                    // shifted by the first visible position. A null result means the thumbnail is
                    // off screen, and it is skipped.
                    View mView1 = mthumbnailGallery.getChildAt(two- mthumbnailGallery.getFirstVisiblePosition());
                    if (mView1 != null) {
                        ImageView mImg = (ImageView) mView1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.BLUE);
                    }
                    View mView2 = mthumbnailGallery.getChildAt(five - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView2 != null) {
                        ImageView mImg = (ImageView) mView2.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    View mView3 = mthumbnailGallery.getChildAt(six - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView3 != null) {
                        ImageView mImg = (ImageView) mView3.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }

                } else if (viewPosition == totalPageCount) {
                    View mView3 = mthumbnailGallery.getChildAt(one - 1 - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView3 != null) {
                        ImageView mImg = (ImageView) mView3.findViewById(R.id.thumb_image);
                        // setPadding takes pixels. Screens of 6 inches or less get the wider
                        // 4-pixel border.
                        if (deviceInch <= 6.0) {
                            mImg.setPadding(4, 4, 4, 4);
                        } else {
                            mImg.setPadding(2, 2, 2, 2);
                        }
                        mImg.setBackgroundColor(Color.BLUE);
                    }
                    View mViewthree = mthumbnailGallery.getChildAt(one - 2 - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewthree != null) {
                        ImageView mImg = (ImageView) mViewthree.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    View mViewFour = mthumbnailGallery.getChildAt(one - 3 - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewFour != null) {
                        ImageView mImg = (ImageView) mViewFour.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                } else {

                    // For one
                    View mView = mthumbnailGallery.getChildAt(one - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView != null) {
                        ImageView mImg = (ImageView) mView.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.BLUE);
                    }

                    // For two
                    View mView1 = mthumbnailGallery.getChildAt(two
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView1 != null) {
                        ImageView mImg = (ImageView) mView1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.BLUE);
                    }

                    // For three
                    View mViewthree = mthumbnailGallery.getChildAt(three
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewthree != null) {
                        ImageView mImg = (ImageView) mViewthree.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For four
                    View mViewFour = mthumbnailGallery.getChildAt(four
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewFour != null) {
                        ImageView mImg = (ImageView) mViewFour.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For four-1
                    View mView4_1 = mthumbnailGallery.getChildAt(four - 1
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView4_1 != null) {
                        ImageView mImg = (ImageView) mView4_1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For four-2
                    View mView4_2 = mthumbnailGallery.getChildAt(four - 2
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView4_2 != null) {
                        ImageView mImg = (ImageView) mView4_2.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five
                    View mView5 = mthumbnailGallery.getChildAt(five
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5 != null) {
                        ImageView mImg = (ImageView) mView5.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five+1
                    View mView5_1 = mthumbnailGallery.getChildAt(six
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5_1 != null) {
                        ImageView mImg = (ImageView) mView5_1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five+2
                    View mView5_2 = mthumbnailGallery.getChildAt((six + 1)
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5_2 != null) {
                        ImageView mImg = (ImageView) mView5_2.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five+3
                    View mView5_3 = mthumbnailGallery.getChildAt((six + 2)
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5_3 != null) {
                        ImageView mImg = (ImageView) mView5_3.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }

                }
            }
        }
    }
}
