/*
 * Builds one password-based key and two ciphers from it when constructed, and decrypts text by
 * passing the input string's bytes through ByteCodec.decode and then the decrypt cipher. Both
 * ciphers share the same key and parameter spec, so output from getEncryptCipher is what decrypt
 * expects. Any failure during setup or decryption is rethrown as a SecurityException carrying the
 * cause.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Class that provides simple encryption/decryption.
 */
public class Cryptographer {

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public Cryptographer() {
        char[] pp = "CRYPTOGRAPHER_PASSWORD_PLACEHOLDER".toCharArray();
        byte[] salt = {
                (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00
        };
        int iterationCount = 1023;
        // Setup runs in the constructor, so a failed setup makes construction throw rather than
        // leaving null ciphers.
        initCiphers(pp, salt, iterationCount);
    }

    public Cipher getEncryptCipher() {
        return encryptCipher;
    }

    public Cipher getDecryptCipher() {
        return decryptCipher;
    }

    // Helper method to initialize the ciphers with the correct parameters
    private void initCiphers(char[] pp, byte[] salt, int iterationCount) {
        try {
            AlgorithmParameterSpec pParamSpec = new PBEParameterSpec(salt, iterationCount);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            KeySpec keySpec = new PBEKeySpec(pp);
            SecretKey pbeKey = keyFactory.generateSecret(keySpec);

            encryptCipher = Cipher.getInstance("PBEWithMD5AndDES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, pbeKey, pParamSpec);

            // A Cipher holds one mode at a time, so encryption and decryption each need their own
            // instance.
            decryptCipher = Cipher.getInstance("PBEWithMD5AndDES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, pbeKey, pParamSpec);
        } catch (Exception e) {
            throw new SecurityException("Could not initialize Cryptographer.", e);
        }
    }

    /**
     * The shared decryptCipher keeps state during doFinal, so calls are serialized to keep threads
     * from interleaving on it.
     */
    public synchronized String decrypt(String sp) {
        try {
            // getBytes uses the platform default charset, while the decrypted bytes are read as
            // UTF-8.
            byte[] dec = ByteCodec.decode(sp.getBytes());
            byte[] utf8 = this.decryptCipher.doFinal(dec);
            return new String(utf8, "UTF8");
        } catch (Exception e) {
            throw new SecurityException("Could not decrypt.", e);
        }
    }

}
