package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.SslErrorHandler;

import com.esri.appframework.R;

/**
 * Creates and displays a dialog reporting an SSL error to the user. Also expose
 * {@link #createDialogBuilder(Context)} to allow for customization.
 */
public class SslErrorDialog implements OAuthErrorListener {

    private static final String TAG = SslErrorDialog.class.getSimpleName();
    private Context mContext;

    public SslErrorDialog(@NonNull Context context) {
        Preconditions.requireNonNull(context, "Context parameter must not be null");
        mContext = context;
    }

    @Override
    public void onOAuthResult(OAuthResultEvent event) {
        // Ignore
    }

    @Override
    public void onSslError(final SslErrorHandler sslErrorHandler, Throwable throwable) {
        Log.w(TAG, "[onReceivedSslError] SSL Error: " + throwable.getMessage(), throwable);
        showCertificateDialog(sslErrorHandler);
    }

    /**
     * Creates a new builder to build the dialog. Uses android.app.AlertDialog by default. Override
     * to change the builder.
     *
     * @param context the context to use to create the dialog
     * @return an <code>android.app.AlertDialog.Builder</code>
     */
    protected android.app.AlertDialog.Builder createDialogBuilder(Context context) {
        return new android.app.AlertDialog.Builder(context);
    }

    private void showCertificateDialog(final SslErrorHandler sslErrorHandler) {
        final android.app.AlertDialog.Builder alertDialog = createDialogBuilder(mContext);
        alertDialog.setMessage(R.string.eaf_certificate_message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.eaf_ags_accept,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.proceed();
                    }
                });
        alertDialog.setNegativeButton(R.string.eaf_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                alertDialog.show();
            }
        });
    }
}
