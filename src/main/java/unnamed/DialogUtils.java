package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.esri.appframework.R;
import com.google.common.base.Function;

/**
 * Utility methods for creating and showing various types of dialogs
 * and configuring them.
 */
public class DialogUtils {

    private static final String TAG = DialogUtils.class.getSimpleName();

    /**
     * Private constructor that prevents instantiation.
     */
    private DialogUtils() {
    }

    /**
     * Displays an alert dialog.
     *
     * @param context           The current Context or Activity that this
     *                          method is called from.
     * @param titleId           The resource id for the alert dialog title.
     * @param messageId         The resource id for the alert dialog message.
     */
    public static void showAlertDialog(Context context, @StringRes int titleId,
                @StringRes int messageId) {

        // The OK button has no listener and simply dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.eaf_ok, null)
                .show();
    }

    /**
     * Sets the specified button's performClick as the KeyListener callback
     * for key presses. This allows the physical "Enter" key on a keyboard
     * to trigger the button click programmatically.
     *
     * @param dialog            The AlertDialog that has the buttons to
     *                          perform the click.
     * @param editText          The EditText in which the button click is to
     *                          be attached to.
     */
    public static void bindEnterKeyToButton(AlertDialog dialog,
                                            EditText editText) {
        // getButton returns null until the dialog has been shown, so call this only after show().
        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        editText.setOnKeyListener(new EnterKeyListener(new Runnable() {
            @Override
            public void run() {
                button.performClick();
            }
        }));
    }

    /**
     * Creates a new dialog that contains a title, message and EditText.
     * The positive button click callback will have the text from the EditText.
     *
     * @param context                   The current Context or Activity that this
     *                                  method is called from.
     * @param titleId                   The resource id of the dialog title.
     * @param messageId                 The resource id of the dialog message.
     * @param positiveButtonId          The resource id of the positive button text.
     * @param negativeButtonId          The resource id of the negative button text.
     * @param initialText               The initial text in the EditText.
     * @param hintId                    The resource id of the EditText hint.
     * @param positiveButtonConsumer    Callback method for the positive button click.
     * @param validator                 A predicate to enable the positive button according to the entered text.
     * @param selectAll                 Whether the text in the EditText is selected initially.
     * @return                      The new AlertDialog created by this function.
     */
    public static AlertDialog createEditTextDialog(Context context,
                @StringRes int titleId, @StringRes int messageId,
                @StringRes int positiveButtonId, @StringRes int negativeButtonId,
                String initialText, @StringRes int hintId,
                final Callback2<String> positiveButtonConsumer, @NonNull Function<String, Boolean> validator,
                boolean selectAll) {

        View view = LayoutInflater.from(context).inflate(
            R.layout.eaf_alert_dialog_edit_text_layout, null);
        final EditText editText = (EditText)
            view.findViewById(R.id.eaf_alert_dialog_editText);
        editText.setHint(hintId);

        if (initialText != null) {
            // append() leaves the cursor after the initial text.
            editText.append(initialText);
        }

        AlertDialog.Builder promptBuilder = new AlertDialog.Builder(context)
                .setTitle(titleId).setView(view)
                .setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The text is trimmed before delivery: "  Layer 1 " arrives as "Layer 1".
                        positiveButtonConsumer.onResult(editText.getText().toString().trim());
                    }
                }).setNegativeButton(negativeButtonId, null).setCancelable(true);

        // 0 is never a valid resource id, so it means no message.
        if (messageId != 0) {
            promptBuilder.setMessage(messageId);
        }

        // show() must come first because the buttons exist only after the dialog is shown.
        AlertDialog alertDialog = promptBuilder.show();
        final Button positiveButton = alertDialog
            .getButton(DialogInterface.BUTTON_POSITIVE);

        // Outside touches no longer dismiss the dialog; the back key still cancels it.
        alertDialog.setCanceledOnTouchOutside(false);

        if (validator != null) {
            // The initial check sees the untrimmed initialText, which may be null, so the
            // validator must accept null.
            boolean enabled = validator.apply(initialText);
            positiveButton.setEnabled(enabled);
        }

        editText.setOnKeyListener(new EnterKeyListener(new Runnable() {
            public void run() {
                positiveButton.performClick();
            }
        }));

        DialogUtils.bindEnterKeyToButton(alertDialog, editText);

        SoftInputFocusListener softInputOnFocusListener = new SoftInputFocusListener(
            alertDialog.getWindow());
        editText.setOnFocusChangeListener(softInputOnFocusListener);

        // Keeps the positive button's enabled state in step with the typed text.
        editText.addTextChangedListener(new ValidatingTextWatcher(positiveButton, validator));

        if (selectAll) {
            // Runs after the initial text is appended, so the selection covers all of it.
            editText.setSelection(0, editText.length());
        }

        return alertDialog;
    }

}
