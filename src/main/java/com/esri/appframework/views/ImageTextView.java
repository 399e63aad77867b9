package com.esri.appframework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.esri.appframework.R;

import unnamed.VerticallyAlignedImageSpan;

/**
 * Text made of optional before text, an inline image and optional after text. It is rebuilt
 * whenever one of them is set.
 */
public class ImageTextView extends TextView {

    private String mBeforeText;
    private Drawable mImage;
    private String mAfterText;
    private boolean mResize;
    private boolean mMatchTextColor = true;

    /**
     * Creates an ImageTextView, using no set attributes.
     * @param context
     */
    public ImageTextView(Context context) {
        // Without attributes nothing is shown until a setter runs.
        super(context);
    }

    /**
     * Creates an ImageTextView, using attributes from attrs
     * @param context
     * @param attrs
     */
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Creates an ImageTextView, using attributes from attrs
     * @param context
     */
    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads the beforeText, image, afterText, matchTextHeight and matchTextColor
     * attributes, then calls {@link ImageTextView#updateText()}, which sets the text.
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Load the attributes and load the properties so they are accessible
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageTextView, 0, 0);
        try {
            mBeforeText = a.getString(R.styleable.ImageTextView_beforeText);
            mImage = a.getDrawable(R.styleable.ImageTextView_image);
            mAfterText = a.getString(R.styleable.ImageTextView_afterText);
            mResize = a.getBoolean(R.styleable.ImageTextView_matchTextHeight, false);
            mMatchTextColor = a.getBoolean(R.styleable.ImageTextView_matchTextColor, true);
            updateText();
        } finally {
            a.recycle();
        }
    }

    /**
     * Takes the drawable image and scales it to fit the current text height
     * @param image
     * @return
     */
    private Drawable scaleImage(Drawable image) {
        if (image != null) {
            // Fetch text paint bounds
            Paint textPaint = getPaint();
            Rect nBounds = new Rect();
            textPaint.getTextBounds("X", 0, "X".length(), nBounds);
            // Calculate the new height and width
            int newHeight = nBounds.height();
            if (newHeight == 0)
                newHeight = 21;
            // Width keeps the aspect ratio: a 48x24 image at height 30 becomes 60 wide. Resizing
            // requires a BitmapDrawable; any other drawable fails the cast.
            int newWidth = image.getIntrinsicWidth() * newHeight / image.getIntrinsicHeight();
            Bitmap imageBitmap = ((BitmapDrawable) image).getBitmap();
            image = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(imageBitmap, newWidth , newHeight, false));
        }
        return image;
    }

    /**
     * Sets the text as the before text, image, then after text.
     * If there is no image, mBeforeText and mAfterText are joined directly.
     */
    private void updateText() {
        // mImage itself is never replaced, so each rebuild scales from the original image.
        Drawable image = mImage;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(mBeforeText == null ? "" : mBeforeText);
        // Append the image right after the before text
        if (image != null) {
            sb.append(" ");
            // The "#" is a placeholder character that the image span covers.
            sb.append("#");
            // Fit the image to the text, if the user has specified to do so
            if (mResize)
                image = scaleImage(image);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            // The tint uses the text color at build time, so a later color change shows only after
            // the next setter call. Without resizing, the filter is set on the drawable that was
            // passed in.
            if (mMatchTextColor)
                image.setColorFilter(getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP);
            // Determine the vertical alignment of the image span from the text gravity
            int align = 0;
            // 0x70 keeps only the vertical gravity bits. Top maps to 2, center to 3, bottom to 0,
            // and anything else to 1.
            int gravity = getGravity() & 0x70;
            if (gravity == Gravity.CENTER_VERTICAL)
                align = 3;
            else if (gravity == Gravity.TOP)
                align = 2;
            else if (gravity != Gravity.BOTTOM)
                align = 1;
            // Set the image span to the span which was appended earlier
            sb.setSpan(new VerticallyAlignedImageSpan(image, align), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span is set before this space is appended, so it covers only the placeholder.
            sb.append(" ");
        }
        sb.append(mAfterText == null ? "" : mAfterText);
        // Set the text on the view.
        setText(sb);
        requestLayout();
    }

    /**
     * Sets the Before text
     * @param beforeText
     */
    public void setBeforeText(String beforeText) {
        this.mBeforeText = beforeText;
        updateText();
    }

    /**
     * Sets the displayed image
     * @param image
     */
    public void setImage(Drawable image) {
        this.mImage = image;
        updateText();
    }

    /**
     * Sets the After text
     * @param afterText
     */
    public void setAfterText(String afterText) {
        this.mAfterText = afterText;
        updateText();
    }
}
