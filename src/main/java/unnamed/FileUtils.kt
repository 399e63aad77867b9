/*
 * Builds file names, files and content URIs. Both unique-name functions run on a directory and
 * split the wanted name into a base and an extension. They then let findAvailableName add " (n)"
 * to the base until no matching file uses it. appendSuffix and replaceExtension only derive a new
 * bare File name, and fileUri wraps a file in a FileProvider URI.
 */
package unnamed

import android.net.Uri
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap

import com.esri.appframework.R
import com.google.common.io.Files

import java.io.File

fun File.uniqueFileNameForMimeType(desiredFilename: String, contentType: String): String {
    val baseFilename = Files.getNameWithoutExtension(desiredFilename)
    // The extension comes from the MIME type. A type the map does not know gives null, and the
    // returned name then has no extension.
    val suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
    return findAvailableName(baseFilename, suffix)
}

fun File.uniqueFileNameWithExtension(desiredFilenameWithExtension: String): String {
    val baseFilename = Files.getNameWithoutExtension(desiredFilenameWithExtension)
    val suffix = Files.getFileExtension(desiredFilenameWithExtension)
    return findAvailableName(baseFilename, suffix)
}

val File.fileUri: Uri
    get() = AppContext.getApplicationContext().let {
        FileProvider.getUriForFile(it, it.getString(R.string.eaf_file_provider_authority), this)
    }

fun File.appendSuffix(suffix: String): File {
    val baseFilename = "${nameWithoutExtension}${suffix}"
    // The result keeps only the name and drops the parent: "a/photo.jpg" with "_small" gives a
    // relative File "photo_small.jpg".
    val resolvedFilename = "${baseFilename}${if (extension.isEmpty()) {""} else ".$extension"}"
    return File(resolvedFilename)
}

fun File.replaceExtension(newExtension: String): File {
    val baseFilename = nameWithoutExtension
    val resolvedFilename = "${baseFilename}${if (newExtension.isEmpty()) {""} else ".$newExtension"}"
    return File(resolvedFilename)
}

private fun File.findAvailableName(baseFilename: String, suffix: String?): String {
    if (!isDirectory) {
        throw IllegalArgumentException("File must be a directory")
    }

    val files = listFiles()

    // A file counts as a clash only if it has the same extension and a name that starts with the
    // base, ignoring case.
    val filenames = files?.filter { file ->
        file.isFile && file.extension == suffix.orEmpty() && file.name.startsWith(baseFilename, true)
    }?.map {
        it.nameWithoutExtension
    } ?: emptyList()

    // The filename, without extension
    var fileName = baseFilename
    var i = 0

    // For base "photo" with "photo" and "photo (1)" already present, the loop tries "photo (1)"
    // and then settles on "photo (2)".
    while (filenames.contains(fileName)) {
        i += 1
        fileName = "$baseFilename ($i)"
    }

    return if (suffix.isNullOrEmpty()) {
        fileName
    } else {
        "$fileName.$suffix"
    }
}
