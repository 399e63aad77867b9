package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceDocumentInfo;
import com.esri.arcgisruntime.internal.util.Converters;
import com.esri.arcgisruntime.internal.util.ListConverter;

import java.util.List;

/**
 * Document metadata for a MapService.
 * <p>
 * The document metadata contains author, subject, category, keywords and comments.
 */
public final class ServiceDocumentInfo {

  /**
   * Every getter reads through this object. It is never null, because only createFromInternal
   * reaches the private constructor, and it filters null.
   */
  private final CoreServiceDocumentInfo mCoreServiceDocumentInfo;
  /**
   * Stays null until the first getKeywords call fills it.
   */
  private List<String> mKeywords;

  /**
   * Creates a new ServiceDocumentInfo. Null will be returned if the given internal object is null.
   *
   * @return new instance
   */
  public static ServiceDocumentInfo createFromInternal(
      CoreServiceDocumentInfo coreServiceDocumentInfo) {
    // Null in gives null out, so callers must check the result rather than expect an empty
    // wrapper.
    return (coreServiceDocumentInfo != null) ?
        new ServiceDocumentInfo(coreServiceDocumentInfo) :
        null;
  }

  /**
   * Returns the Anti-aliasing mode. {@link AntiAliasingMode}
   *
   * @return AntiAliasingMode
   */
  public AntiAliasingMode getAntiAliasingMode() {
    return Converters.toAntiAliasingMode(mCoreServiceDocumentInfo.getAntiAliasingMode());
  }

  /**
   * Returns the document's author.
   *
   * @return author
   */
  public String getAuthor() {
    return mCoreServiceDocumentInfo.getAuthor();
  }

  /**
   * Returns the document's category.
   *
   * @return category
   */
  public String getCategory() {
    return mCoreServiceDocumentInfo.getCategory();
  }

  /**
   * Returns the document's comments.
   *
   * @return comments
   */
  public String getComments() {
    return mCoreServiceDocumentInfo.getComments();
  }

  /**
   * Returns a list of the document's keywords.
   *
   * @return list of keywords
   */
  public List<String> getKeywords() {
    // Converted once and then reused, so every call returns the same list instance. If the
    // conversion yields null, the core is asked again on the next call.
    if (mKeywords == null) {
      mKeywords = ListConverter.toList(mCoreServiceDocumentInfo.getKeywords());
    }
    return mKeywords;
  }

  /**
   * Returns the document's subject.
   *
   * @return subject
   */
  public String getSubject() {
    return mCoreServiceDocumentInfo.getSubject();
  }

  /**
   * Returns the text antialiasing mode.
   *
   * @return TextAntiAliasingMode
   */
  public TextAntiAliasingMode getTextAntiAliasingMode() {
    return Converters.toTextAntiAliasingMode(mCoreServiceDocumentInfo.getTextAntiAliasingMode());
  }

  /**
   * Returns the document's title.
   *
   * @return title
   */
  public String getTitle() {
    return mCoreServiceDocumentInfo.getTitle();
  }

  private ServiceDocumentInfo(CoreServiceDocumentInfo coreServiceDocumentInfo) {
    mCoreServiceDocumentInfo = coreServiceDocumentInfo;
  }
}
