/*
 * Read-only holder of a supplementary suggestion's title, image resource id and click listener,
 * plus the listener interface that receives the clicked suggestion.
 */
package unnamed;

public class SupplementarySuggestion {
  private static final String TAG = SupplementarySuggestion.class.getSimpleName();

  private SuggestionClickListener mOnClickListener;
  private String mTitle;
  private int mImageResId;

  public String getTitle() {
    return mTitle;
  }

  public int getImageResId() {
    return mImageResId;
  }

  public SuggestionClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public interface SuggestionClickListener  {
    void onClick(SupplementarySuggestion suggestion);
  }
}
