package com.esri.appframework.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.DeviceUtils;

/**
 * ViewPager that supports RTL language layouts. In a right-to-left layout the adapter
 * set through {@link #setAdapter(PagerAdapter)} is wrapped in a {@link RtlPagerAdapter}
 * that reverses all page indexes, and {@link #getCurrentItem()} returns the index that
 * was last set instead of the pager's own position.
 */
@Deprecated
public class RtlViewPager extends BaseViewPager {

    private int mCurrentItem;                              // the integer index of current selected item in a LTR viewpager (RTL screen)
    private PagerAdapter mInnerAdapter;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The caller's adapter is kept for getInnerAdapter even when a wrapper is installed.
        mInnerAdapter = adapter;
        if (adapter == null) {
            super.setAdapter(null);
        } else {
            // The direction is checked only when the adapter is set; a later direction change
            // needs setAdapter again.
            if (DeviceUtils.isRightToLeft(getContext())) {
                super.setAdapter(new RtlPagerAdapter(adapter));
            } else {
                super.setAdapter(adapter);
            }

            if (adapter.getCount() > 0) {
                // Goes to the logical first page, which in RTL is the last pager position.
                // Example: count 5 gives pager position 4.
                setCurrentItem(0);
            }
        }
    }

    /**
     * Our ViewPager handles rtl layouts already, so users of this class
     * will care about knowing the inner adapter instead of the one set by
     * ViewPager.setAdapter(). This method will return the adapter that they
     * need to be referencing.
     *
     * @return The PagerAdapter that has been set in {@link #setAdapter(PagerAdapter)}
     */
    public PagerAdapter getInnerAdapter() {
        return mInnerAdapter;
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The logical index is stored and the mirrored one is handed to ViewPager. Example: RTL
        // with 4 pages, item 1 goes to pager position 2.
        mCurrentItem = item;  // this needs to be the integer index in an LTR viewpager
        super.setCurrentItem(mirrorIndex(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentItem = item;
        super.setCurrentItem(mirrorIndex(item));
    }

    @Override
    public int getCurrentItem() {
        // Only setCurrentItem and setCurrentItemWithoutUpdatingPager change this value.
        return mCurrentItem;  // this needs to return the integer index in an LTR viewpager
    }

    /**
     * Returns the index of the current item in a RTL viewpager.
     */
    public int getActualCurrentItem() {
        // The pager position that corresponds to the stored index.
        return mirrorIndex(mCurrentItem);
    }

    /**
     * Set the current item without actually updating the viewpager. This would be used in a scenario where you want
     * the appearance of the current item changed without actually updating the viewpager.
     *
     * @param item the item index to store, mirrored in RTL layouts
     */
    public void setCurrentItemWithoutUpdatingPager(int item) {
        // Unlike setCurrentItem, this stores the mirrored index and does not move the pager.
        mCurrentItem = mirrorIndex(item);
    }

    /**
     * Mirrors the index using the RTL index of this viewpager instead of the default LTR index.
     *
     * @param index the index to mirror
     * @return the reversed index in RTL layouts, otherwise the given index
     */
    public int mirrorIndex(int index) {
        // The direction is checked on every call, so the result follows the current layout
        // direction.
        return DeviceUtils.isRightToLeft(getContext()) ? reverseIndex(index) : index;
    }

    private int reverseIndex(int index) {
        // Needs an adapter to be set. Example with count 5: 0 and 4 swap, 1 and 3 swap, and 2
        // stays. The wrapper's count equals the inner count.
        return (getAdapter().getCount() - 1) - index;
    }

    /**
     * The outer RTL PagerAdapter wraps the inner adapter (that is set in setAdapter) and
     * passes calls to it while making sure that the knowledge that the viewpager is RTL is used.
     * This includes reversing the index parameter of any method call that uses indexes.
     */
    public class RtlPagerAdapter extends PagerAdapter {
        /**
         * Calls that take a position go through reverseIndex. Count, item identity, observers and
         * saved state pass through unchanged.
         */
        private PagerAdapter mWrappedPagerAdapter;

        public RtlPagerAdapter(PagerAdapter pagerAdapter) {
            mWrappedPagerAdapter = pagerAdapter;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mWrappedPagerAdapter.destroyItem(container, reverseIndex(position), object);
        }

        @Deprecated
        @Override
        public void destroyItem(View container, int position, Object object) {
            mWrappedPagerAdapter.destroyItem(container, reverseIndex(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mWrappedPagerAdapter.finishUpdate(container);
        }

        @Deprecated
        @Override
        public void finishUpdate(View container) {
            mWrappedPagerAdapter.finishUpdate(container);
        }

        @Override
        public int getCount() {
            return mWrappedPagerAdapter.getCount();
        }

        @Override
        public int getItemPosition(Object object) {
            return mWrappedPagerAdapter.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mWrappedPagerAdapter.getPageTitle(reverseIndex(position));
        }

        @Override
        public float getPageWidth(int position) {
            return mWrappedPagerAdapter.getPageWidth(reverseIndex(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return mWrappedPagerAdapter.instantiateItem(container, reverseIndex(position));
        }

        @Deprecated
        @Override
        public Object instantiateItem(View container, int position) {
            return mWrappedPagerAdapter.instantiateItem(container, reverseIndex(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mWrappedPagerAdapter.isViewFromObject(view, object);
        }

        @Override
        public void notifyDataSetChanged() {
            // The inner adapter notifies the observers that were registered through
            // registerDataSetObserver, which include the ViewPager.
            mWrappedPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mWrappedPagerAdapter.restoreState(state, loader);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the inner adapter, so its own notifyDataSetChanged reaches
            // the ViewPager.
            mWrappedPagerAdapter.registerDataSetObserver(observer);
        }

        @Override
        public Parcelable saveState() {
            return mWrappedPagerAdapter.saveState();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mWrappedPagerAdapter.setPrimaryItem(container, reverseIndex(position), object);
        }

        @Deprecated
        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            mWrappedPagerAdapter.setPrimaryItem(container, reverseIndex(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mWrappedPagerAdapter.startUpdate(container);
        }

        @Deprecated
        @Override
        public void startUpdate(View container) {
            mWrappedPagerAdapter.startUpdate(container);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mWrappedPagerAdapter.unregisterDataSetObserver(observer);
        }
    }

}
