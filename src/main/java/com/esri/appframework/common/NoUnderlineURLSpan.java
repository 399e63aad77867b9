package com.esri.appframework.common;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Utility class for making URLSpans show up without an underline.
 */
public class NoUnderlineURLSpan extends URLSpan {

    /**
     * Replaces the spans in the given TextView's text with {@link NoUnderlineURLSpan}.
     *
     * @param textView TextView to operate on
     */
    public static void replaceUrlSpans(@NonNull TextView textView) {
        // The text must be Spannable (for example set with BufferType.SPANNABLE), otherwise this
        // cast throws ClassCastException.
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] currentSpans = sp.getSpans(0, sp.length(), URLSpan.class);

        for (URLSpan span : currentSpans) {
            int start = sp.getSpanStart(span);
            int end = sp.getSpanEnd(span);
            sp.removeSpan(span);
            // The URL and range are kept. The flags become 0, so the original span flags are not
            // carried over.
            span = new NoUnderlineURLSpan(span.getURL());
            sp.setSpan(span, start, end , 0);
        }
        // The text is set again so the view redraws with the replaced spans.
        textView.setText(sp);
    }

    public NoUnderlineURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
