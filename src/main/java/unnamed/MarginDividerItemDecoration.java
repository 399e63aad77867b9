/*
 * Draws a tinted divider after each visible RecyclerView child, with configurable margins, and
 * reserves room for it. The drawable comes from the theme's android:listDivider attribute and is
 * tinted once in the constructor. Orientation picks both the offset side and the draw routine:
 * below each child when vertical, to its right otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDividerDrawable;
    private int mOrientation;

    private int mLeftMargin;
    private int mTopMargin;
    private int mRightMargin;
    private int mBottomMargin;

    public MarginDividerItemDecoration(Context context, int orientation, @ColorInt int dividerColor) {
        this(context, orientation, dividerColor, 0, 0, 0, 0);
    }

    public MarginDividerItemDecoration(Context context, int orientation, @ColorInt int dividerColor, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        mOrientation = orientation;
        // Casting truncates the fraction, e.g. 12.7 becomes 12 pixels.
        mLeftMargin = (int) leftMargin;
        mTopMargin = (int) topMargin;
        mRightMargin = (int) rightMargin;
        mBottomMargin = (int) bottomMargin;

        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // The theme must define android:listDivider, since the drawable is used below without a
        // null check.
        mDividerDrawable = styledAttributes.getDrawable(0);
        // A TypedArray must be recycled after use; the drawable read from it stays usable.
        styledAttributes.recycle();

        mDividerDrawable.setAlpha(255);
        // SRC_ATOP keeps the drawable's shape and alpha and replaces its colour with dividerColor.
        mDividerDrawable.setColorFilter(dividerColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // Any orientation other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every child gets the extra space, so the last row also has room below it.
            outRect.set(0, 0, 0, mDividerDrawable.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDividerDrawable.getIntrinsicWidth(), 0);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {

        // Only the left and right margins apply here. Example: width 1080, no padding and 16 px
        // margins give a divider from x 16 to 1064.
        final int left = parent.getPaddingLeft() + mLeftMargin;
        final int right = parent.getWidth() - parent.getPaddingRight() - mRightMargin;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the child's bottom layout margin starts the divider just outside the child's
            // margin box, in the space getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerDrawable.getIntrinsicHeight();

            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {

        final int top = parent.getPaddingTop() + mTopMargin;
        final int bottom = parent.getHeight() - parent.getPaddingBottom() - mBottomMargin;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirror of the vertical case along the x axis, using the top and bottom margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerDrawable.getIntrinsicWidth();

            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(c);
        }
    }
}
