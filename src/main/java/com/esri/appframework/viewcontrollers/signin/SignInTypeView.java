/*
 * Shows up to two sign-in choices as cards already present in the layout: one leads to
 * onSignInToArcGisOnline and the other to onSignInToPortal. setPresenter stores the listener and
 * the two permissions. It then makes each permitted card visible, fills in its icon and title, and
 * routes its click to the matching listener method.
 */
package com.esri.appframework.viewcontrollers.signin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.appframework.R;

public class SignInTypeView extends LinearLayout {

    private static final String TAG = SignInTypeView.class.getSimpleName();

    /**
     * These boxed flags default to true, but showSignInOptions runs only from setPresenter, which
     * overwrites both of them first, so the defaults are never read there.
     */
    private Boolean mAllowSignInToAGOL = true;
    private Boolean mAllowSignInToPortal = true;
    private Listener mListener;

    public SignInTypeView(Context context) {
        super(context);
    }

    public SignInTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SignInTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPresenter(Listener listener, boolean allowSignInToAGOL, boolean allowSignInToPortal) {
        mListener = listener;
        mAllowSignInToAGOL = allowSignInToAGOL;
        mAllowSignInToPortal = allowSignInToPortal;
        showSignInOptions();
    }

    private void showSignInOptions() {
        // A card that isn't allowed is left untouched and keeps whatever visibility the layout
        // gives it. For example, allowing only the portal option reveals just the portal card.
        if (mAllowSignInToAGOL) {
            addOptionCard(R.id.eaf_sign_in_view_controller_item_online, R.string.eaf_arcgis_online,
                    R.drawable.eaf_ic_arcgis_online, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onSignInToArcGisOnline();
                        }
                    });
        }
        if (mAllowSignInToPortal) {
            addOptionCard(R.id.eaf_sign_in_view_controller_item_portal, R.string.eaf_arcgis_enterprise,
                    R.drawable.eaf_ic_portal, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onSignInToPortal();
                        }
                    });
        }
    }

    private void addOptionCard(@IdRes int cardId, @StringRes int titleRes,
                               @DrawableRes int imageRes, OnClickListener listener) {
        // The card id must exist among this view's children. The image and the title are then
        // looked up inside that card, so both cards share the same child ids.
        CardView cardView = findViewById(cardId);
        cardView.setVisibility(VISIBLE);
        ImageView imageView = cardView.findViewById(R.id.eaf_sign_in_view_controller_item_image_view);
        imageView.setImageResource(imageRes);
        // The title string doubles as the icon's content description, so screen readers announce
        // the same text the card shows.
        imageView.setContentDescription(getContext().getString(titleRes));
        TextView textView = cardView.findViewById(R.id.eaf_sign_in_view_controller_card_title_text_view);
        textView.setText(titleRes);
        cardView.setOnClickListener(listener);
    }

    public interface Listener {
        void onSignInToArcGisOnline();

        void onSignInToPortal();
    }
}
