package com.esri.appframework.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A {@link android.widget.TextView} supporting linkable text, selectable text,
 * and click support. Touches are handled by a non-scrolling movement method,
 * which ensures that clicks don't scroll.
 *
 */
public class ClickAndLinkableTextView extends AppCompatTextView {
    // Need our own URLSpan-like behavior to prevent use of scrolling methods that
    // can cause scrolling and ellipses in the TextView.
    private MovementMethod mNonScrollingLinkMovementMethod =
            new NonScrollingLinkMovementMethod() ;

    public ClickAndLinkableTextView(Context context) {
        super(context);
    }

    public ClickAndLinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickAndLinkableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     * @param event {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For Spannable text the movement method handles link touches first; touches it does not
        // consume fall through to super.onTouchEvent for ordinary click and long-click handling.
        CharSequence text = getText();
        if (text instanceof Spannable) {
            boolean result = mNonScrollingLinkMovementMethod.onTouchEvent(this, (Spannable) text, event);
            // This is false when no link is hit, so the touch goes on to the default handling.
            return result || super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A LinkMovementMethod that prevents calls to scrollTo.
     */
    static class NonScrollingLinkMovementMethod extends LinkMovementMethod {
        private NonScrollingLinkMovementMethod() {}

        /**
         * Only the primary ACTION_DOWN and ACTION_UP are handled; move, cancel and pointer actions
         * return false. super is never called, so none of LinkMovementMethod's own touch handling
         * runs.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (
                    (action == MotionEvent.ACTION_UP) ||
                            (action == MotionEvent.ACTION_DOWN)
                    ) {
                int x = (int)event.getX();
                int y = (int)event.getY();

                // These steps turn view coordinates into layout coordinates. With x 100, a left
                // padding of 16 and scrollX 0, the layout x is 84.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range returns the spans that cover the touched offset. When
                // several overlap, only the first is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    // Down only highlights the link. onClick fires on up, and the link is looked
                    // up again at the up position.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    // A touch that misses every link clears any highlight left by an earlier down.
                    Selection.removeSelection(buffer);
                }
            }

            return false;
        }
    }
}
