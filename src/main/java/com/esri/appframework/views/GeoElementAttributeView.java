package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.appframework.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * View for a GeoElement attribute. Stores a label and value.
 */
public class GeoElementAttributeView extends LinearLayout {
    private static final String TAG = GeoElementAttributeView.class.getSimpleName();
    private TextView mLabelTextView;
    private TextView mValueTextView;

    // we keep track of the final result of a long click so we
    // know to swallow the following 'click' operation.
    private AtomicBoolean mLongClick = new AtomicBoolean(false);

    /**
     * Default constructor.
     * @param context {@inheritDoc}
     * @see {@link LinearLayout#LinearLayout(android.content.Context)}
     */
    public GeoElementAttributeView(Context context) {
        super(context);
    }

    /**
     * Constructor with AttributeSet.
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     * @see {@link LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet)}
     */
    public GeoElementAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor with AttributeSet and defStyleAttr.
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     * @param defStyleAttr {@inheritDoc}
     * @see {@link LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet, int)}
     */
    public GeoElementAttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor.
     * @param context {@inheritDoc}
     * @see {@link LinearLayout#LinearLayout(android.content.Context, android.util.AttributeSet, int, int)}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GeoElementAttributeView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * {@inheritDoc}
     * @see {@link LinearLayout#onFinishInflate()}
     */
    @Override
    protected void onFinishInflate() {
        // Views are bound and listeners installed here, so this view must be inflated from XML
        // with these ids. Every getter and setter below depends on them.
        super.onFinishInflate();
        mLabelTextView = (TextView) findViewById(R.id.eaf_element_detail_content_attribute_label_textView);
        mValueTextView = (TextView) findViewById(R.id.eaf_element_detail_content_attribute_value_textView);
        // A long press copies the value text to the clipboard as plain text, and the toast names
        // the label.
        mValueTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // copy to the clipboard
                Context context = mValueTextView.getContext();
                ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", mValueTextView.getText());
                clipboard.setPrimaryClip(clip);

                // notify user of clipboard
                String copiedTxt = context.getString(R.string.eaf_copied_to_clipboard, mLabelTextView.getText().toString());
                Toast.makeText(context, copiedTxt, Toast.LENGTH_LONG).show();

                // mark long click as active
                mLongClick.set(true);

                // Returning true consumes the long press. The flag set above makes the touch
                // listener swallow the next up event, so the click listener does not also fire.
                return true;
            }
        });
        // intercept touch down / up events so the value text view does not
        // pick up a click event if we had a long click.
        mValueTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                boolean handled;
                if (action == MotionEvent.ACTION_UP) {
                    // compareAndSet both tests and clears the flag, so exactly one up is swallowed
                    // per long press.
                    handled = mLongClick.compareAndSet(true, false);
                    if (handled) {
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Each new gesture starts with the flag cleared, so a long press whose up was
                    // never seen cannot swallow a later tap.
                    mLongClick.set(false);
                }
                // Events go to the view's own onTouchEvent so normal press, click and long-press
                // detection still run.
                handled = view.onTouchEvent(motionEvent);
                return handled;
            }
        });
    }

    /**
     * Gets the {@link android.widget.TextView} used to display the attribute label.
     * @return TextView
     */
    public TextView getLabelTextView() {
        return mLabelTextView;
    }

    /**
     * Gets the {@link android.widget.TextView} used to display the attribute value.
     * @return TextView
     */
    public TextView getValueTextView() {
        return mValueTextView;
    }

    /**
     * Gets the attribute label text.
     * @return Label text or empty string.
     */
    public String getLabel() {
        return mLabelTextView.getText().toString();
    }

    /**
     * Sets the attribute label text.
     * @param label Attribute label text.
     */
    public void setLabel(CharSequence label) {
        mLabelTextView.setText(label);
    }

    /**
     * Gets the attribute value text.
     * @return Value text or empty string.
     */
    public String getValue() {
        return mValueTextView.getText().toString();
    }

    /**
     * Sets the attribute value text without linkification.
     * @param value Attribute value text.
     */
    public void setValue(CharSequence value) {
        // Passing 0 also clears any link mask left by an earlier linked value.
        setValue(value, 0);
    }

    /**
     * Sets the attribute value text along with linkification behavior.
     * @param value Attribute value text.
     * @param autoLink Attribute value links, if it should be linkifed at all.
     */
    public void setValue(CharSequence value, int autoLink) {
        // The mask must be set before setText because links are applied when the text is set. A
        // value of 0 turns linking off.
        mValueTextView.setAutoLinkMask(autoLink);
        mValueTextView.setText(value);
    }

    /**
     * Sets the on click listener for the value TextView.
     * @param listener Click listener
     */
    public void setValueTextOnClickListener(View.OnClickListener listener) {
        // The listener fires only on taps; an up that follows a long press is swallowed.
        mValueTextView.setOnClickListener(listener);
    }
}
