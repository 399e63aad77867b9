package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2
{
    private static final String TAG = BitmapUtils2.class.getSimpleName();

    /**
     * Returns null for null input; otherwise whatever BitmapFactory returns, which is null when
     * the bytes cannot be decoded.
     */
    public static Bitmap decodeBitmap(byte[] imageData)
    {
        Bitmap bitmap = null;

        if (imageData != null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Lets the decoder use pixel memory the system may reclaim under pressure; newer
            // platform versions ignore this flag.
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        }

        return bitmap;
    }

    /**
     * Returns true only when compress, flush and close all finish without an exception. Errors,
     * including a null bitmap, are logged and reported as false, never thrown.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filepath)
    {
        boolean isSaved = false;
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(filepath);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            isSaved = true;
        }
        catch (Exception e)
        {
            Log.e(TAG, "saveBitmap: error during file saving: ", e);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    // Runs on both paths. After a successful save the stream is already closed,
                    // and closing it again does nothing.
                    out.close();
                }
                catch (IOException e)
                {
                    // Do nothing.
                }
            }
        }
        return isSaved;
    }

    /**
     * Returns the rectangle defining the cropped subset of the specified bitmap that best fits the specified aspect
     * ratio.
     *
     * @param originalBitmap the source bitmap
     * @param aspectRatio    the desired aspect ratio expressed as width / height as a float
     */
    public static Rect centerCropRect(Bitmap originalBitmap, float aspectRatio)
    {
        int width;
        int height;
        // Crops whichever dimension is too large for the ratio. Example: a 200x100 bitmap with
        // ratio 1.0 has ratio 2.0 > 1.0, so height stays 100, width becomes 100, xOffset is 50,
        // and the result is (50, 0, 150, 100).
        if ((float) originalBitmap.getWidth() / originalBitmap.getHeight() > aspectRatio)
        {
            // original width is too wide, crop horizontally
            height = originalBitmap.getHeight();
            width = Math.round(height * aspectRatio);
        }
        else
        {
            // original height is too tall, crop vertically
            width = originalBitmap.getWidth();
            height = Math.round(width / aspectRatio);
        }

        // Centres the crop. An odd leftover such as 5 gives 2.5, which rounds to 3.
        int xOffset = Math.round((originalBitmap.getWidth() - width) / 2f);
        int yOffset = Math.round((originalBitmap.getHeight() - height) / 2f);

        Rect rect = new Rect(xOffset, yOffset, xOffset + width, yOffset + height);

        return rect;
    }

    /**
     * Returns null for null. A BitmapDrawable hands back the bitmap it holds without drawing; any
     * other drawable is drawn into a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        Bitmap bitmap = null;

        if (drawable == null)
        {
            return null;
        }
        else if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        else
        {
            // Need to convert the drawable to a bitmap
            // Create a new bitmap (via its factory method) and matching canvas using the
            // size measurements from the drawable.
            bitmap = Bitmap
                    .createBitmap(
                            Math.max(drawable.getIntrinsicWidth(), 1),
                            Math.max(drawable.getIntrinsicHeight(), 1),
                            Bitmap.Config.ARGB_8888);

            // setBounds below changes the drawable's own bounds, and that change is also seen by
            // anything else sharing the drawable.
            Canvas canvas = new Canvas(bitmap);
            // draw the image
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

}
