/*
 * Builds one 150 by 150 bitmap from the thumbnails of up to five portal items, which
 * ThumbnailCache fetches asynchronously. The count pendingFetches tracks fetches still outstanding
 * plus a hold kept by the launching loop. The flag completed lets at most one success or failure
 * reach the caller. Once enough images arrive, or every fetch has answered, createCompositeBitmap
 * lays them out by count and center-crops each one into its slot.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.common.util.concurrent.FutureCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ThumbnailComposer
{
    /**
     * Composite size in pixels; the layouts below split it into 74-pixel columns with 2-pixel gaps
     * between them.
     */
    private static final int COMPOSITE_THUMBNAIL_HEIGHT = 150;
    private static final int COMPOSITE_THUMBNAIL_WIDTH = 150;
    /**
     * Caps both the number of fetches started and the number of slots in the largest layout.
     */
    private static final int MAX_COMPOSITE_IMAGE_COUNT = 5;

    public static void composeThumbnail(Collection<PortalItem> portalItems,
            final FutureCallback<Bitmap> completedCallback)
    {
        // Null or empty input fails at once, on the caller's thread, with a plain Throwable; with
        // a null callback nothing is reported.
        if (portalItems == null || portalItems.size() == 0)
        {
            if (completedCallback != null)
            {
                Throwable t = new Throwable("Can't create a thumbnail for null or empty results");
                completedCallback.onFailure(t);
            }
        }
        else
        {
            final int maxImageCount = Math.min(portalItems.size(), MAX_COMPOSITE_IMAGE_COUNT);
            // Fetches that have started but not yet answered, plus one held by the loop itself.
            final AtomicInteger pendingFetches = new AtomicInteger(1);
            final AtomicBoolean completed = new AtomicBoolean(false);
            final ArrayList<Bitmap> sourceImages = new ArrayList<>(maxImageCount);
            final ThumbnailCache thumbnailCache = ThumbnailCache.getInstance();

            for (PortalItem portalItem : portalItems)
            {
                // A null item ends the scan
                if (portalItem == null)
                {
                    break;
                }

                // Items with no thumbnail file name are skipped without being counted, so later
                // items can still reach the target.
                if (StringUtils.isEmpty(portalItem.getThumbnailFileName()))
                {
                    // There is no thumbnail available for this portal item, try the next one.
                    continue;
                }

                // The fetch is counted before the load starts, so a callback that runs
                // synchronously already finds it included. The loop's hold keeps the count above
                // zero until the loop ends.
                pendingFetches.incrementAndGet();
                thumbnailCache.loadThumbnail(portalItem, true, new FutureCallbackAdapter<Bitmap>()
                {
                    @Override
                    public void onSuccess(Bitmap bmp)
                    {
                        // A null bitmap still answers its fetch but adds no image. Completion
                        // comes when outstanding fetches reach zero or the target is met. Example:
                        // target 3, three fetches, loop hold released, so the count is 3; answers
                        // one and two leave 2 and then 1, and answer three reaches 0.
                        if (bmp != null)
                        {
                            sourceImages.add(bmp);
                        }

                        // In the event fewer than maxImageCount thumbnails are retrieved call
                        // the callback anyway
                        if ((pendingFetches.decrementAndGet() == 0 || sourceImages.size() >= maxImageCount)
                                && completed.compareAndSet(false, true))
                        {
                            if (completedCallback != null)
                            {
                                completedCallback.onSuccess(createCompositeBitmap(sourceImages));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t)
                    {
                        // A single failed fetch fails the whole composite, once.
                        if (completed.compareAndSet(false, true) && completedCallback != null)
                        {
                            // After a failure, later successes find completed already set and are
                            // ignored, so any images gathered are dropped.
                            completedCallback.onFailure(t);
                        }
                    }
                });

                // As soon as we have maxImageCount outstanding fetches we have enough to make a
                // composite thumbnail so quit here.
                if (sourceImages.size() + pendingFetches.intValue() - 1 >= maxImageCount)
                {
                    // The test adds images in hand to fetches in flight and takes away the loop
                    // hold. Example: target 3, three fetches started, no answers yet: 0 + 4 - 1 =
                    // 3, so the scan stops.
                    break;
                }
            }

            // If no fetch is pending, complete with whatever images were collected
            if (pendingFetches.decrementAndGet() == 0 && completed.compareAndSet(false, true))
            {
                // This releases the loop hold. If every fetch has already answered, or none
                // started because no item had a thumbnail, completion happens here. In the
                // no-thumbnail case the callback receives null.
                if (completedCallback != null)
                {
                    completedCallback.onSuccess(createCompositeBitmap(sourceImages));
                }
            }
        }
    }

    /**
     * No images give null, and a single image is returned as it is, without scaling. Two or more
     * are drawn into a new bitmap.
     */
    private static Bitmap createCompositeBitmap(ArrayList<Bitmap> sourceImages)
    {
        Bitmap compositeBitmap = null;

        if (sourceImages == null || sourceImages.size() == 0)
        {
            compositeBitmap = null;
        }
        else if (sourceImages.size() == 1)
        {
            compositeBitmap = sourceImages.get(0);
        }
        else
        {
            ArrayList<Rect> subImageBounds = new ArrayList<>();

            if (sourceImages.size() == 2)
            {
                // 2 tall images side by side take up the whole composite image.
                int subImageWidth = Math.round(COMPOSITE_THUMBNAIL_WIDTH / 2f);
                // subImageWidth is round(75) = 75, so the slots span columns 0 to 74 and 76 to
                // 150, with a 2-pixel white gap between them.
                subImageBounds.add(new Rect(0, 0, subImageWidth -
                        1, COMPOSITE_THUMBNAIL_HEIGHT));
                subImageBounds.add(new Rect(subImageWidth + 1, 0,
                        COMPOSITE_THUMBNAIL_WIDTH, COMPOSITE_THUMBNAIL_HEIGHT));
            }
            else if (sourceImages.size() == 3)
            {
                // 1 tall narrow image on the left side and 2 shorter square images on the right
                int subImageWidth = Math.round(COMPOSITE_THUMBNAIL_WIDTH / 2f);
                // One full-height slot sits on the left; the right column is split into rows 0 to
                // 74 and 76 to 150.
                int subImageHeight = Math.round(COMPOSITE_THUMBNAIL_HEIGHT / 2f);
                subImageBounds.add(new Rect(0, 0, subImageWidth -
                        1, COMPOSITE_THUMBNAIL_HEIGHT));
                subImageBounds.add(new Rect(subImageWidth + 1, 0,
                        COMPOSITE_THUMBNAIL_WIDTH, subImageHeight - 1));
                subImageBounds.add(new Rect(subImageWidth + 1,
                        subImageHeight + 1, COMPOSITE_THUMBNAIL_WIDTH, COMPOSITE_THUMBNAIL_HEIGHT));
            }
            else if (sourceImages.size() == 4)
            {
                // Four square images in the corners of the composite
                int subImageWidth = Math.round(COMPOSITE_THUMBNAIL_WIDTH / 2f);
                int subImageHeight = Math.round(COMPOSITE_THUMBNAIL_HEIGHT / 2f);
                // The four quadrants split at column 75 and row 75, in the order top-left,
                // bottom-left, top-right, bottom-right.
                subImageBounds.add(new Rect(0, 0, subImageWidth -
                        1, subImageHeight - 1));
                subImageBounds.add(new Rect(0, subImageHeight + 1,
                        subImageWidth - 1, COMPOSITE_THUMBNAIL_HEIGHT));
                subImageBounds.add(new Rect(subImageWidth + 1, 0,
                        COMPOSITE_THUMBNAIL_WIDTH, subImageHeight - 1));
                subImageBounds.add(new Rect(subImageWidth + 1,
                        subImageHeight + 1, COMPOSITE_THUMBNAIL_WIDTH, COMPOSITE_THUMBNAIL_HEIGHT));
            }
            else if (sourceImages.size() >= 5)
            {
                // 5 or more images use a 1 large 4 small image pattern.
                int subImageWidth = Math.round(COMPOSITE_THUMBNAIL_WIDTH / 2f);
                // subImageHeight is round(50) = 50 and largeSubImageHeight is 100. The left column
                // has rows 0 to 99 and 101 to 150; the right column has rows 0 to 49, 51 to 99 and
                // 101 to 150.
                int subImageHeight = Math.round(COMPOSITE_THUMBNAIL_HEIGHT / 3f);
                int largeSubImageHeight = COMPOSITE_THUMBNAIL_HEIGHT - subImageHeight;

                subImageBounds.add(new Rect(0, 0, subImageWidth -
                        1, largeSubImageHeight - 1));
                subImageBounds.add(new Rect(0, largeSubImageHeight + 1,
                        subImageWidth - 1, COMPOSITE_THUMBNAIL_HEIGHT));
                subImageBounds.add(new Rect(subImageWidth + 1, 0,
                        COMPOSITE_THUMBNAIL_WIDTH, subImageHeight - 1));
                subImageBounds.add(new Rect(subImageWidth + 1, subImageHeight + 1,
                        COMPOSITE_THUMBNAIL_WIDTH, largeSubImageHeight - 1));
                subImageBounds.add(new Rect(subImageWidth + 1,
                        largeSubImageHeight + 1, COMPOSITE_THUMBNAIL_WIDTH, COMPOSITE_THUMBNAIL_HEIGHT));
            }

            // Setup the target Bitmap for the composite image
            Bitmap targetBitmap;
            targetBitmap = Bitmap.createBitmap(COMPOSITE_THUMBNAIL_WIDTH,
                    COMPOSITE_THUMBNAIL_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetBitmap);

            // Draw a solid white background for the composite image
            canvas.drawARGB(255, 255, 255, 255);

            for (int i = 0; i < sourceImages.size(); i++)
            {
                Rect targetRect = subImageBounds.get(i);
                // Example: a 74 by 150 slot gives a ratio of about 0.49, so the source is
                // center-cropped to that shape and drawBitmap scales it into the slot without
                // distortion.
                float cropRatio = (float) targetRect.width() / (float) targetRect.height();
                Bitmap sourceImage = sourceImages.get(i);
                Rect sourceRect = BitmapUtils2.centerCropRect(sourceImage, cropRatio);
                canvas.drawBitmap(sourceImage, sourceRect, targetRect, null);
            }

            compositeBitmap = targetBitmap;
        }

        return compositeBitmap;
    }

}
