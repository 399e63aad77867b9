/*
 * Circular image view showing a portal user's avatar. setUsername loads the user's thumbnail
 * asynchronously through the active account's portal and the thumbnail cache. The result is posted
 * back to the UI thread, where it is applied only if the username has not changed in the meantime.
 * Every image setter funnels into setImageBitmap, which converts the bitmap with
 * BitmapDrawableConverter and ignores null. The background is a white oval whose stroke width
 * comes from the bottom padding.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalUser;
import com.esri.workforce.R;
import com.google.common.base.Objects;
import com.google.common.util.concurrent.FutureCallback;

import unnamed.AccountManager2;
import unnamed.BitmapDrawableConverter;
import unnamed.BitmapUtils2;
import unnamed.FutureCallbackAdapter;
import unnamed.LoadableFuture;
import unnamed.PortalAccount;
import unnamed.ThumbnailCache;

public class AccountImageView extends AppCompatImageView {
    private static final String TAG = AccountImageView.class.getSimpleName();

    private GradientDrawable backgroundDrawable;
    /**
     * The username last requested; used both to skip reloading the same user and to drop stale
     * results.
     */
    private String username;

    public AccountImageView(Context context) {
        super(context);
    }

    public AccountImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Set after inflation so the stroke drawable picks up the view's padding.
        setStrokeColor(R.color.eaf_white);
    }

    /**
     * Converts the drawable to a bitmap and routes it through setImageBitmap, so it gets the same
     * conversion and null handling.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        setImageBitmap(BitmapUtils2.drawableToBitmap(drawable));
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

        // A resource that fails to decode leaves the current image in place.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // super.setImageDrawable is required here: calling the overridden version would loop
            // back into setImageBitmap. A null bitmap is ignored instead of clearing the image.
            super.setImageDrawable(BitmapDrawableConverter.toDrawable(bitmap));
        }
    }

    public void setStrokeColor(@ColorRes int colorRes) {
        setBackground(createStrokeDrawable(colorRes));
    }

    public void setUsername(final String username) {
        // Objects.equal is null-safe. Setting the same name twice, or null twice, triggers only
        // one load.
        if (!Objects.equal(username, this.username)) {
            this.username = username;

            loadAvatar(username, new FutureCallback<Bitmap>() {
                @Override
                public void onSuccess(final Bitmap bitmap) {
                    applyBitmap(bitmap);
                }

                public void applyBitmap(final Bitmap bitmap) {
                    if (bitmap != null) {
                        // Thumbnail delivery may happen off the UI thread, so the image is applied
                        // via post.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a load for user A that finishes after setUsername(B) is
                                // discarded, because the field now holds B.
                                if (Objects.equal(username, AccountImageView.this.username)) {
                                    setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }

                // Failures are ignored, so the previous image stays.
                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    /**
     * Builds a white-filled oval whose stroke width equals the bottom padding and whose size is a
     * square of the measured height at call time.
     */
    protected GradientDrawable createStrokeDrawable(@ColorRes int strokeColor) {
        final int height = getMeasuredHeight();

        GradientDrawable gradientDrawable;
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(getPaddingBottom(), ContextCompat.getColor(getContext(), strokeColor));
        gradientDrawable.setSize(height, height);

        return gradientDrawable;
    }

    /**
     * Creates a transparent oval once and returns the same instance on later calls.
     */
    protected GradientDrawable getBackgroundDrawable() {
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(Color.TRANSPARENT);
            backgroundDrawable.setShape(GradientDrawable.OVAL);
        }

        return backgroundDrawable;
    }

    private void loadAvatar(final String username, final FutureCallback<Bitmap> callback) {
        // Needs an active account: getPortal is called on it directly.
        final PortalAccount activeAccount = AccountManager2.getInstance().getActiveAccount();
        final Portal portal = activeAccount.getPortal();
        final PortalUser portalUser = new PortalUser(portal, username);

        // Two steps: load the PortalUser, then ask the thumbnail cache for its image. A load
        // failure goes straight to the caller's callback.
        new LoadableFuture<>(portalUser, new FutureCallback<PortalUser>() {
            @Override
            public void onSuccess(PortalUser result) {
                onUserLoaded(result);
            }

            public void onUserLoaded(PortalUser result) {
                final ThumbnailCache thumbnailCache = ThumbnailCache.getInstance();

                thumbnailCache.requestThumbnail(result, FutureCallbackAdapter.wrap(callback));
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        }).load();
    }
}
