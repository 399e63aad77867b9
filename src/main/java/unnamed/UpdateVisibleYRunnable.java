/*
 * Posted by BottomBanner.attach onto the banner view, it stores the banner's visible Y as the
 * hidden Y minus the view's measured height.
 */
package unnamed;

import android.view.View;

/**
 * Computes the banner's visible position once its view has been measured.
 */
final class UpdateVisibleYRunnable implements Runnable {

    public static Runnable create(BottomBanner banner, float hiddenY, View view) {
        return new UpdateVisibleYRunnable(banner, hiddenY, view);
    }

    private final BottomBanner banner;
    private final float hiddenY;
    private final View view;

    private UpdateVisibleYRunnable(BottomBanner banner, float hiddenY, View view) {

        this.banner = banner;
        this.hiddenY = hiddenY;
        this.view = view;
    }

    @Override
    public void run() {
        // Example: hidden Y 1000 and height 200 give a visible Y of 800.
        banner.mVisibleY = hiddenY - view.getHeight();
    }
}
