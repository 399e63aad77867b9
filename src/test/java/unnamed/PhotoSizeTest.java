/*
 * Checks that the small photo-size setting resolves to a 640 px limit and that
 * MaxDimensionTransformation scales only bitmaps whose longer side exceeds that limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.esri.appframework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 36: a photo is scaled down so that its longer side fits the photo size setting. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSizeTest {

  @Test
  public void thePhotoSizeSettingBoundsTheLongerSide() {
    Context context = RuntimeEnvironment.getApplication();
    // commit() writes synchronously, so the read right after it sees the new value.
    AppPreferences.getPreferences(context).edit()
        .putString(context.getString(R.string.eaf_setting_photo_attachment_size_key),
            context.getString(R.string.eaf_setting_photo_size_value_small))
        .commit();
    int size = AppPreferences.getPhotoAttachmentSize(context);
    assertEquals(640, size);

    // The height 3000 is the longer side, so the factor is 640 / 3000, about 0.213. The width
    // becomes 1000 * 0.213 = 213.3, cut to 213.
    Bitmap scaled = new MaxDimensionTransformation(size)
        .transform(Bitmap.createBitmap(1000, 3000, Bitmap.Config.ARGB_8888));
    assertEquals(213, scaled.getWidth());
    assertEquals(640, scaled.getHeight());

    Bitmap small = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
    // Both sides of 600 x 400 are within 640, so the same bitmap instance comes back unscaled.
    assertSame(small, new MaxDimensionTransformation(size).transform(small));
  }
}
