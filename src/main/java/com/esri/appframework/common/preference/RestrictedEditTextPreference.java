/*
 * Abstract text preference whose dialog will not accept input until the subclass's isValid
 * approves it. Subtitle, hint and input type come from styled XML attributes or setters, and
 * findDialogFragment supplies the nested fragment that shows them. The fragment binds these into
 * the layout from getDialogLayoutResource, then takes over the positive button so each press runs
 * isValid first. Rejected input shows getInvalidMessage under the field and keeps the dialog open;
 * accepted input goes through the base fragment's positive handling, which saves the text, and the
 * dialog is dismissed.
 */
package com.esri.appframework.common.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.EditTextPreferenceDialogFragmentCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.appframework.R;

import unnamed.DialogFragmentProvider;

public abstract class RestrictedEditTextPreference extends android.support.v7.preference.EditTextPreference
        implements DialogFragmentProvider {

    /**
     * Subtitle and hint stay null until XML or the setters supply them.
     */
    private String mSubtitle;
    private String mHint;
    /**
     * 0 means no android:inputType was given, and the layout's own input type is then left alone.
     */
    private int mInputType;

    /**
     * This constructor reads no attributes, so subtitle and hint stay null and the input type
     * stays 0 until the setters are used.
     */
    public RestrictedEditTextPreference(Context context) {
        super(context);
    }

    public RestrictedEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initFromAttributes(attrs);
    }

    public RestrictedEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFromAttributes(attrs);
    }

    public RestrictedEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RestrictedEditTextPreference, 0, 0);
            try {
                mSubtitle = a.getString(R.styleable.RestrictedEditTextPreference_android_subtitle);
                mHint = a.getString(R.styleable.RestrictedEditTextPreference_android_hint);
                mInputType = a.getInt(R.styleable.RestrictedEditTextPreference_android_inputType, 0);
            } finally {
                // Recycled in finally so the TypedArray is released even when a read throws.
                a.recycle();
            }
        }
    }

    @Override
    public DialogFragment findDialogFragment(String dialogTag) {
        // Each call builds a new fragment, storing the tag as the key of the preference it edits.
        return RestrictedEditTextDialogFragment.createInstance(dialogTag);
    }

    /**
     * Returns the integer constants for the input type.
     *
     * @return The input type.
     */
    public int getInputType() {
        return mInputType;
    }

    /**
     * Set the subtitle to be displayed on the dialog describing the input.
     *
     * @param subtitle The subtitle string.
     */
    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    /**
     * Returns the dialog subtitle.
     *
     * @return the dialog subtitle or null.
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Set the hint to be displayed on the dialog describing the input.
     *
     * @param hint The hint string.
     */
    public void setHint(String hint) {
        this.mHint = hint;
    }

    /**
     * Returns the editText hint for the dialog.
     *
     * @return the dialog hint or null.
     */
    public String getHint() {
        return mHint;
    }

    /**
     * Abstract Methods.
     */
    public abstract boolean isValid(String input);

    /**
     * Called only after isValid has rejected the same input; the returned text is shown under the
     * field while the dialog stays open.
     */
    public abstract String getInvalidMessage(Context context, String input);

    @Override
    @LayoutRes
    public int getDialogLayoutResource() {
        return R.layout.eaf_restricted_edit_text_preference;
    }

    @IdRes
    protected int getSubtitleViewId() {
        return R.id.eaf_limited_input_subtitle;
    }

    @IdRes
    protected int getInvalidInputViewId() {
        return R.id.invalid_limited_input_textView;
    }

    @IdRes
    private int getEditTextId() {
        // The base dialog fragment binds the stored text into the view with this id, so the
        // layout's field must use it.
        return android.R.id.edit;
    }

    public static class RestrictedEditTextDialogFragment extends EditTextPreferenceDialogFragmentCompat {

        private EditText mInputEditText;
        private TextView mInvalidInputTextView;

        @Override
        public android.support.v7.preference.DialogPreference getPreference() {
            // getEditPreference goes through super.getPreference, because calling getPreference
            // there would recurse into this override.
            return getEditPreference();
        }

        public static EditTextPreferenceDialogFragmentCompat createInstance(String key) {
            final EditTextPreferenceDialogFragmentCompat fragment = new RestrictedEditTextDialogFragment();
            final Bundle bundle = new Bundle(1); // We only have one key.
            // The base fragment uses ARG_KEY to find the preference to edit.
            bundle.putString(ARG_KEY, key);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onStart() {
            // super.onStart shows the dialog, and AlertDialog buttons exist only once it is shown,
            // so the button is fetched afterwards.
            super.onStart();
            final AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null) {
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Replacing the button's click listener stops AlertDialog from dismissing on its
                // own, so an invalid entry keeps the dialog open with its message.
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RestrictedEditTextPreference preference = getEditPreference();
                        String input = getInputText();

                        if (!preference.isValid(input)) {
                            String message = preference.getInvalidMessage(getContext(), input);
                            mInvalidInputTextView.setText(message);
                            mInvalidInputTextView.setVisibility(View.VISIBLE);

                        } else {
                            // Records the positive button as the one pressed, so the base fragment
                            // saves the text when the dialog is then dismissed.
                            RestrictedEditTextDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dismiss();
                        }
                    }
                });
            }
        }

        @Override
        protected void onBindDialogView(View view) {
            super.onBindDialogView(view);

            RestrictedEditTextPreference preference = getEditPreference();

            // Must be assigned before getInputText below, which reads this field;
            // super.onBindDialogView has already put the stored text in it, so the cursor lands
            // after that text.
            mInputEditText = (EditText) view.findViewById(preference.getEditTextId());
            mInputEditText.setHint(preference.getHint());
            mInputEditText.setSelection(getInputText().length());
            if (preference.getInputType() != 0) {
                mInputEditText.setInputType(preference.getInputType());
            }
            mInvalidInputTextView = (TextView) view.findViewById(preference.getInvalidInputViewId());

            TextView subtitleTextView = (TextView) view.findViewById(preference.getSubtitleViewId());
            subtitleTextView.setText(preference.getSubtitle());
        }

        public RestrictedEditTextPreference getEditPreference() {
            return (RestrictedEditTextPreference) super.getPreference();
        }

        private String getInputText() {
            return mInputEditText.getText().toString();
        }
    }
}
