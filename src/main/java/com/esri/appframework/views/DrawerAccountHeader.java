package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.R;
import com.google.common.util.concurrent.FutureCallback;

import unnamed.DeviceUtils;
import unnamed.PortalAccount;

/**
 * Header that shows a portal account's full name, username and round thumbnail. Guest accounts get
 * fixed strings instead.
 */
public class DrawerAccountHeader extends LinearLayout {
    private static final String TAG = DrawerAccountHeader.class.getSimpleName();
    private TextView mFullnameTextView;
    private TextView mUsernameTextView;
    private ImageView mThumbnailImageView;
    private ThumbnailCallback mThumbnailCallback;

    /**
     * {@inheritDoc}
     * @param context {@inheritDoc}
     */
    public DrawerAccountHeader(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     */
    public DrawerAccountHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     * @param defStyleAttr {@inheritDoc}
     */
    public DrawerAccountHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     * @param context {@inheritDoc}
     * @param attrs {@inheritDoc}
     * @param defStyleAttr {@inheritDoc}
     * @param defStyleRes {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawerAccountHeader(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Child views are bound only here. The header must therefore be inflated from XML with these
     * ids before setAccount is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFullnameTextView = (TextView) findViewById(
                R.id.eaf_account_drawer_item_header_text_view);
        mUsernameTextView = (TextView) findViewById(R.id.eaf_account_drawer_item_subtitle_text_view);
        mThumbnailImageView = (ImageView) findViewById(R.id.eaf_account_drawer_itemimage_view);
    }

    /**
     * A null account clears both lines and shows the default icon. Guest accounts show the guest
     * strings rather than the account's fields.
     */
    public void setAccount(PortalAccount portalAccount) {
        String fullname = null;
        String username = null;
        if (portalAccount != null) {
            if (portalAccount.isGuest()) {
                fullname = getResources().getString(R.string.eaf_guest);
            } else {
                fullname = portalAccount.getFullname();
            }

            if (portalAccount.isGuest()) {
                username = getResources().getString(R.string.eaf_guest_description);
            } else {
                username = portalAccount.getUsername();
            }
        }
        mFullnameTextView.setText(fullname);
        mUsernameTextView.setText(username);
        mThumbnailCallback = null;

        // thumbnail
        if (portalAccount == null) {
            mThumbnailImageView.setImageDrawable(getDefaultThumbnailDrawable());
        } else {
            // The default icon goes in first so a previous account's thumbnail is not shown while
            // fetching. It also stays if the fetch fails or yields null.
            mThumbnailImageView.setImageDrawable(getDefaultThumbnailDrawable());
            ThumbnailCallback thumbnailCallback = new ThumbnailCallback(mThumbnailImageView);
            mThumbnailCallback = thumbnailCallback;
            portalAccount.fetchThumbnail(thumbnailCallback);
        }
    }

    /**
     * Gets the default thumbnail.
     * @return default thumbnail.
     */
    private Drawable getDefaultThumbnailDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.ic_account_circle);
    }

    /**
     * A {@link FutureCallback} for handling thumbnail downloads and setting
     * them onto the given {@link ImageView}.
     */
    class ThumbnailCallback implements FutureCallback<Bitmap> {
        /**
         * This is a non-static inner class, so getResources() below uses the header's resources.
         */
        private final ImageView mImageView;

        /**
         * Creates a {@link ThumbnailCallback} with the given {@link ImageView} as a target.
         * @param imageView to set the thumbnail onto upon download.
         */
        public ThumbnailCallback(@NonNull ImageView imageView) {
            mImageView = imageView;
        }

        /**
         * A null bitmap is ignored, keeping the current drawable.
         */
        public void setThumbnail(Bitmap thumbnailBitmap) {
            // Check to make sure the thumbnail bitmap is valid (not null).
            if (thumbnailBitmap != null && this == mThumbnailCallback) {
                // create a rounded drawable for the bitmap and update the ImageView
                Resources resources = getResources();
                RoundedBitmapDrawable roundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(resources, thumbnailBitmap);
                // The dimension is truncated to whole pixels before conversion, e.g. 40.5 becomes
                // 40.0.
                roundedBitmapDrawable.setCornerRadius(DeviceUtils.dipToPixels(
                        (double) (int) resources.getDimension(R.dimen.eaf_account_recycler_item_thumbnail_size)));
                mImageView.setImageDrawable(roundedBitmapDrawable);
            }
        }

        @Override
        public void onSuccess(Bitmap thumbnail) {
            setThumbnail(thumbnail);
        }

        /**
         * Failures are only logged at debug level, and the default icon stays.
         */
        @Override
        public void onFailure(Throwable error) {
            // Log any thumbnail download issues, but don't do anything fancy with the UI itself.
            Log.d(TAG, "Error loading thumbnail: ", error);
        }
    }
}
