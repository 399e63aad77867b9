package unnamed

import android.app.Activity
import com.esri.appframework.R
import com.google.common.base.Function

/**
 * Shows a dialog on the specified parent activity that allows the user to rename
 * the specified attachment item.
 */
fun showRenameDialog(parent: Activity, attachmentItem: AttachmentItem2) {
    // The current name pre-fills the field. FileNameValidator rejects blank names and names
    // containing a quote, asterisk, pipe, slash, backslash or angle bracket.
    DialogUtils.createEditTextDialog(
            parent,
            R.string.eaf_attachment_rename_dialog_title,
            0,
            R.string.eaf_attachment_rename_dialog_button,
            R.string.eaf_cancel,
            attachmentItem.name,
            R.string.eaf_attachment_rename_dialog_hint,
            Callback2<String> { fileName -> attachmentItem.name = fileName },
            Function<String, Boolean> { name -> FileNameValidator.isValidFileName(name) },
            true)
}
