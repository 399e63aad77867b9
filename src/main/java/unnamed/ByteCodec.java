package unnamed;

import android.util.Base64;

/**
 * Plain byte codec for the text form of Cryptographer's cipher output.
 */
final class ByteCodec {

    private ByteCodec() {
    }

    /**
     * Decodes Base64 text bytes into the bytes they encode.
     */
    static byte[] decode(byte[] encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
