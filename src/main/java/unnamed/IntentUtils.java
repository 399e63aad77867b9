/*
 * Builds and checks Android intents: whether any activity can handle a given intent, a free-form
 * speech recognition request, a feedback email wrapped in a chooser, and a view intent for a
 * feature attachment file exposed through a FileProvider content URI. Each method stands alone and
 * shares no state with the others.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.esri.appframework.R;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import java.io.File;

/**
 * Utility class for Intent actions, mostly to give them a clean API.
 */
public class IntentUtils {

    /**
     * Helper to report whether or not a given intent can be resolved
     *
     * @param intent the intent in question
     * @return whether or not the intent can be resolved
     */
    public static boolean canResolveIntent(@NonNull Activity activity, @NonNull Intent intent) {
        PackageManager packageManager = activity.getPackageManager();

        // resolveActivity returns null when no installed activity matches, so false means starting
        // this intent would find no handler.
        return intent.resolveActivity(packageManager) != null;
    }

    @NonNull
    public static Intent createSpeechRecognitionIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model suits dictation rather than short search phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        return intent;
    }

    public static Intent createFeedbackIntent(Context context, String address, String subject, String body) {
        PortalAccount activePortalAccount = AccountManager2.getInstance().getActiveAccount();
        // When no account is active, the name slot in the body gets blank text instead of null.
        String officialPortalFullname = (activePortalAccount == null) ? "" : activePortalAccount.getFullname();
        String extraBody = context.getString(R.string.eaf_app_name_long);
        // The caller's body is replaced by the formatted resource, which receives app name,
        // original body, caller subject and account name in that order; the subject header itself
        // is always the fixed feedback string.
        body = context.getString(R.string.eaf_feedback_email_body, extraBody, body, subject, officialPortalFullname);
        // ACTION_SENDTO with a mailto URI limits the targets to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)).putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.eaf_feedback)).putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(intent, context.getString(R.string.eaf_send_feedback));
    }

    public static Intent createViewAttachmentIntent(Context context, ArcGISFeature feature, Attachment attachment) {
        File file = AttachmentCache.getInstance().getFile(feature, attachment);
        // Stays null when the attachment's cache file does not exist, so callers must check before
        // starting it.
        Intent intent = null;
        if (file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.eaf_file_provider_authority), file);
            // The read grant lets the receiving app open the content URI without file permissions
            // of its own.
            intent = new Intent().setAction(Intent.ACTION_VIEW).setDataAndType(uri, attachment.getContentType()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }
}
