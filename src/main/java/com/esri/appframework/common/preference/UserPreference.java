/*
 * Preference row showing the active portal account: full name as the primary text, username as the
 * summary, and a circular thumbnail. Name and username are set during binding, while the thumbnail
 * is fetched asynchronously and applied from the callback. If there is no active account, the row
 * shows only what the base binding set.
 */
package com.esri.appframework.common.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.appframework.R;
import com.google.common.util.concurrent.FutureCallback;

import unnamed.AccountManager2;
import unnamed.PortalAccount;

public class UserPreference extends Preference {

    public UserPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        PortalAccount activeAccount = AccountManager2.getInstance()
                .getActiveAccount();
        if (activeAccount != null) {

            TextView primary = (TextView) holder.findViewById(R.id.primary);
            primary.setText(activeAccount.getFullname());

            TextView summary = (TextView) holder.findViewById(R.id.summary);
            summary.setText(activeAccount.getUsername());

            activeAccount.fetchThumbnail(new FutureCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    setAvatarBitmap(bitmap);
                }

                // A failed fetch leaves the avatar view as it was.
                @Override
                public void onFailure(Throwable t) {
                }

                public void setAvatarBitmap(Bitmap bitmap) {

                    // The thumbnail arrives after binding, so the image is skipped if the
                    // preference has been detached in the meantime.
                    if (!wasDetached()) {

                        ImageView avatar = (ImageView) holder.findViewById(R.id.image);
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory
                                .create(getContext().getResources(), bitmap);
                        // Clips the bitmap to a circle inside the image view.
                        roundedBitmapDrawable.setCircular(true);
                        avatar.setImageDrawable(roundedBitmapDrawable);
                    }
                }
            });

        }
    }
}
