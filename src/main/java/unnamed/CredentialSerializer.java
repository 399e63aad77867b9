package unnamed;

import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;

/**
 * Utility methods for managing and storing credentials.
 */
public class CredentialSerializer {

    public static final String TAG = CredentialSerializer.class.getSimpleName();

    private static Cryptographer sCryptographer;

    /**
     * Created on first use and reused for every later call.
     */
    private static Cryptographer getCryptographer() {

        if (sCryptographer == null) {
            sCryptographer = new Cryptographer();
        }
        return sCryptographer;
    }

    /**
     * Checks the portal of the active account.
     *
     * @return {@code true} if there is an active account and its portal passes
     * {@link PortalHelper#isArcGisOnline}, {@code false} otherwise.
     */
    public static boolean hasStoredCredential() {

        PortalAccount account = AccountManager2.getInstance().getActiveAccount();

        // Returns true only for an active account whose portal passes PortalHelper.isArcGisOnline.
        // No stored data is read here.
        return account != null && PortalHelper.isArcGisOnline(account.getPortal());
    }

    /**
     * Creates a new {@link UserCredential} instance.
     *
     * @param username the user's username
     * @param password the user's password
     * @return if the username and password are both non-null and non-empty, then a new {@link
     * UserCredential} instance is returned; otherwise, {@code null} will be returned
     */
    public static UserCredential createUserCredential(String username, String password) {

        // Whitespace-only values are not rejected; only null and empty are.
        return !StringUtils.isEmpty(username) && password != null && !password.isEmpty() ?
                new UserCredential(username, password) : null;
    }

    /**
     * Serializes a {@link Credential} into a String.
     *
     * @param credential the {@link Credential} instance to be serialized
     * @return a String containing the serialized {@link Credential}
     */
    public static String serializeCredential(@NonNull Credential credential) {

        String string = null;

        try {
            SealedObject sealedObject;
            Cipher enryptCipher = getCryptographer().getEncryptCipher();
            // Cipher instances keep state between calls, so use of the returned instance is
            // serialized on the object itself.
            synchronized (enryptCipher) {
                // The credential's JSON string is sealed, not the credential object.
                sealedObject = new SealedObject(credential.toJson(), enryptCipher);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ObjectOutputStream outputStream = new ObjectOutputStream(stream);

            outputStream.writeObject(sealedObject);

            // Base64.DEFAULT output may contain line breaks. deserializeCredential decodes with
            // the same flag.
            string = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

            outputStream.close();

            stream.close();
        } catch (Exception e) {
            // On any failure the warning is logged and null is returned.
            Log.w(TAG, "Exception while encrypting and serializing the UserCredentials.", e);
        }

        return string;
    }

    /**
     * De-serializes a {@link Credential} from a String.
     *
     * @param string the String to be de-serialized
     * @return the serialized {@link Credential}, or {@code null} if the de-serialization fails
     */
    public static Credential deserializeCredential(String string) {

        Credential credential = null;
        try {
            // Null or malformed input ends in the catch block and returns null.
            ByteArrayInputStream byteArray = new ByteArrayInputStream(Base64.decode(string,
                Base64.DEFAULT));
            ObjectInputStream inputStream = new ObjectInputStream(byteArray);

            SealedObject sealedObject = (SealedObject) inputStream.readObject();

            Cipher decryptCipher = getCryptographer().getDecryptCipher();
            // Decryption locks the same way as encryption.
            synchronized (decryptCipher) {
                credential = Credential.fromJson((String) sealedObject.getObject(decryptCipher));
            }

            inputStream.close();

            byteArray.close();
        } catch (Exception e) {
            Log.w(TAG, "Exception while decrypting and de-serializing the UserCredentials.", e);
        }

        return credential;
    }

    public static LocatorTask getLocatorTask() {

        // Stays null when there is no active account or it has no geocoder service.
        LocatorTask locatorTask = null;

        PortalAccount account = AccountManager2.getInstance().getActiveAccount();
        if (account != null) {
            GeocodeLocator service = account.getGeocoderService();
            if (service != null) {
                locatorTask = service.getLocator();
            }
        }

        return locatorTask;
    }
}
