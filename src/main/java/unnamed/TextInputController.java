package unnamed;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.esri.appframework.R;
import com.google.common.base.Function;

/**
 * A {@link ViewController} for an edit text with a toolbar.
 * @see TextInputController.TextInputBuilder
 */
public class TextInputController extends BaseController {

    /**
     * This sentinel means "leave the EditText default"; passing -1 to a builder setter is the same
     * as not calling it.
     */
    private static final int NO_VALUE = -1;

    private String mTitle;
    private String mSubmitText;
    private String mHint;
    private int mMaxLines = NO_VALUE;
    private int mMaxLength = NO_VALUE;
    private int mInputType = NO_VALUE;
    private String mDefaultText;
    private boolean mRequireInput;

    private Function<String, Void> mOnTextSubmitted;

    private EditText mEditText;

    /**
     * The constructor is private, so instances come only from TextInputBuilder.
     */
    private TextInputController() {
        // Use a {@link TextInputBuilder} to create a new instance.
    }

    @Override
    public View createView(ViewGroup container, Bundle savedState) {
        // This requires a host set through setDependencyContainer, and that host must return a
        // non-null LayoutInflater.
        View root = getHost().getLayoutInflater().inflate(
                R.layout.eaf_edit_text_view_controller, container, false);
        mEditText = (EditText) root.findViewById(R.id.eaf_edit_text_view_controller_editText);
        mEditText.setHint(mHint);
        mEditText.setText(mDefaultText);
        if (mMaxLines != NO_VALUE) {
            mEditText.setMaxLines(mMaxLines);
        }
        if (mMaxLength != NO_VALUE) {
            // setFilters replaces every existing filter, so filters declared in the layout are
            // dropped once a max length is set.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(mMaxLength);
            mEditText.setFilters(filters);
        }
        if (mInputType != NO_VALUE) {
            mEditText.setInputType(mInputType);
        }

        // Without a toolbar there is no submit item, and the text can only be read through
        // getText().
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle(mTitle);
            toolbar.inflateMenu(R.menu.eaf_edit_text_view_controller_menu);
            MenuItem submitItem = toolbar.getMenu().findItem(R.id.eaf_edit_text_submit_menuItem);
            // Binding runs after setText, so a non-empty default text makes the item start
            // visible.
            if (mRequireInput) {
                bindSubmitVisibility(mEditText, submitItem);
            }
            submitItem.setTitle(mSubmitText);

            submitItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning true below marks the click as handled.
                    DeviceUtils.hideKeyboard(mEditText);
                    if (mOnTextSubmitted != null) {
                        // The listener is read at click time, so setOnTextSubmittedListener may be
                        // called after createView.
                        mOnTextSubmitted.apply(getText());
                    }
                    return true;
                }
            });
        }

        return root;
    }

    public void setOnTextSubmittedListener(Function<String, Void> onTextSubmitted) {
        mOnTextSubmitted = onTextSubmitted;
    }

    /**
     * @return the text inside the editText, or null if an editText does not exist
     */
    public String getText() {
        // This is null before createView; afterwards an empty field gives "".
        return mEditText == null ? null : mEditText.getText().toString();
    }

    private void bindSubmitVisibility(EditText editText, final MenuItem submitItem) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the item, including whitespace only.
                submitItem.setVisible(s.length() > 0);
            }
        });
        // This is the initial sync, since afterTextChanged only fires on later edits.
        submitItem.setVisible(editText.length() > 0);
    }

    /**
     * Builder class to ensure the {@link TextInputController} can be constructed with the desired
     * arguments.
     */
    public static class TextInputBuilder {

        /**
         * Setters mutate this one instance, and build() returns it. Setters called after build()
         * still change it, and repeated build() calls return the same object.
         */
        private TextInputController mViewController;

        public TextInputBuilder() {
            mViewController = new TextInputController();
        }

        public TextInputBuilder setTitle(String title) {
            mViewController.mTitle = title;
            return this;
        }

        public TextInputBuilder setSubmitText(String submit) {
            mViewController.mSubmitText = submit;
            return this;
        }

        public TextInputBuilder setHint(String hint) {
            mViewController.mHint = hint;
            return this;
        }

        public TextInputBuilder setMaxLength(int maxLength) {
            mViewController.mMaxLength = maxLength;
            return this;
        }

        public TextInputBuilder setDefaultText(String defaultText) {
            mViewController.mDefaultText = defaultText;
            return this;
        }

        /**
         * Use this method to specify if the editText should require input before showing the
         * submit button.
         * @param requireInput if true, the submit button will remain hidden until there is text
         *                     in the editText
         */
        public TextInputBuilder setRequireInput(boolean requireInput) {
            mViewController.mRequireInput = requireInput;
            return this;
        }

        /**
         * Method for providing the {@link DependencyContainer} which contains dependencies for this
         * {@link ViewController}
         * @param dependencyContainer the {@link DependencyContainer} for this {@link
         *                            ViewController}
         */
        public TextInputBuilder setDependencyContainer(DependencyContainer dependencyContainer) {
            mViewController.setHost(dependencyContainer);
            return this;
        }

        /**
         * Method for specifying keyboard input behavior.
         * @param inputType an int representing the input type for this editText, as defined by
         *                  android.text.InputType
         */
        public TextInputBuilder setInputType(int inputType) {
            mViewController.mInputType = inputType;
            return this;
        }

        /**
         * Returns the configured TextInputController.
         */
        public TextInputController build() {
            return mViewController;
        }
    }
}
