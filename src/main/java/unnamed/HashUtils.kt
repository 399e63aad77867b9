/*
 * Hashes the string's bytes in the given charset with MD5 and returns the digest as lowercase hex
 * text.
 */
package unnamed

import com.google.common.hash.Hashing
import java.nio.charset.Charset

fun String.md5Hex(charset: Charset): String {
    return Hashing.md5()
            .newHasher()
            .putString(this, charset)
            .hash()
            .toString()
}
