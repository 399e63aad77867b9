package unnamed;

import android.support.v4.util.Pair;
import android.webkit.MimeTypeMap;

import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.google.common.base.Objects;
import com.google.common.io.Files;

import java.util.Locale;

/**
 * Helpers for feature and attachment pairs and for an attachment's kind of content.
 */
public class PairUtil {

  /**
   * Two pairs are equal when they hold the same feature and attachments with the same id.
   */
  public static boolean areEqual(Pair<ArcGISFeature, Attachment> pair1, Pair<ArcGISFeature, Attachment> pair2) {
    if (!Objects.equal(pair1.first, pair2.first)) {
      return false;
    }
    if (pair1.second == null || pair2.second == null) {
      return pair1.second == pair2.second;
    }
    return pair1.second.getId() == pair2.second.getId();
  }

  public static boolean isImage(Attachment attachment) {
    return hasType(attachment, "image/");
  }

  public static boolean isVideo(Attachment attachment) {
    return hasType(attachment, "video/");
  }

  public static boolean isAudio(Attachment attachment) {
    return hasType(attachment, "audio/");
  }

  /**
   * A short label of the content's kind: the file extension in capitals, e.g. "PDF"; from the content type when the
   * name has none.
   */
  public static String getTypeLabel(Attachment attachment) {
    String extension = attachment.getName() != null ? Files.getFileExtension(attachment.getName()) : "";
    if (extension.isEmpty() && attachment.getContentType() != null) {
      extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(attachment.getContentType());
    }
    return extension != null ? extension.toUpperCase(Locale.getDefault()) : "";
  }

  private static boolean hasType(Attachment attachment, String prefix) {
    String contentType = attachment.getContentType();
    return contentType != null && contentType.startsWith(prefix);
  }
}
