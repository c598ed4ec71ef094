/*
 * Makes a ViewPager look endless by mapping requested positions to a high offset inside an
 * InfinitePagerAdapter, then mapping the current position back to a real page. setCurrentItem
 * wraps the index and adds the offset before passing it on. getCurrentItem reduces the raw
 * position modulo the real count. A Context that implements IBannerListner is told of every
 * position set.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InfiniteViewPager extends ViewPager {

    private IBannerListner mListner;
    private final int FLIP_MSG = 1;
    private int mFlipInterval = 5*1000;
    private int lastChangedPage;

    public InfiniteViewPager(Context context) {
        super(context);
        if (context instanceof IBannerListner) {
            mListner = (IBannerListner) context;
        }
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof IBannerListner) {
            mListner = (IBannerListner) context;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Goes through the overriding setCurrentItem, so a new adapter starts on its offset
        // position with no smooth scroll.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }

        // Adjusting page item to cover the offset
        item = item % getAdapter().getCount();
        item = getOffsetAmount() + (item);
        super.setCurrentItem(item, smoothScroll);
            if (mListner != null) {
                // The listener gets the offset position, such as 402, not the real page index.
                mListner.onPageChanged(item);
            }
    }

    @Override
    public int getCurrentItem() {
        int position = super.getCurrentItem();
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            position = position % infAdapter.getRealCount();
        } else {
            position = super.getCurrentItem();
        }
        return position;
    }

    public int getCurrentItemRadical(){
        // Raw position plus one, with no offset removed.
        int position = super.getCurrentItem();
        return position+1;
    }

    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            // Calculate the amount of offset required to generate a value large enough to support infinite
            // scrolling
            return infAdapter.getRealCount() * 100;
        } else {
            return 0;
        }
    }

    public interface IBannerListner {
        public void onPageChanged(int item);
    }
}
