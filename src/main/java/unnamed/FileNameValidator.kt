/*
 * Rejects null or blank names and names containing a double quote, asterisk, pipe, slash,
 * backslash or angle bracket.
 */
package unnamed

internal object FileNameValidator {
    fun isValidFileName(name: String?): Boolean {
        if (!name.isNullOrBlank()) {
            val regex = "[^\"*|/\\\\<>]+".toRegex()
            return regex.matches(name)
        }
        return false
    }
}
