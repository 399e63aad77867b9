/*
 * Builds a view intent for an attachment's URI and content type, granting read permission on that
 * URI.
 */
package unnamed

import android.content.Intent

fun AttachmentItem2.createViewIntent() =
        Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, contentType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
