package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.appframework.R;
import com.esri.appframework.common.NoUnderlineURLSpan;
import com.esri.appframework.views.SimpleToolbarHeaderView;
import com.esri.appframework.views.ToolbarContainerView;

/**
 * A controller that displays an "about this app" screen. App name, logo, version number, and build number are
 * provided through the {@link Builder}. Additional information can be optionally added, such as custom licensing URLs,
 * and a feedback email.
 *
 * <p>
 * The developer can trigger developer options by tapping on the app version item 5 times.
 */
public class AboutViewController extends BaseController {

    /**
     * Taps on the version row needed to turn on developer options. The check uses ==, so the
     * preference is written on exactly the fifth tap, and the listener is removed right after.
     */
    private static final int DEVELOPER_TRIGGER = 5; // number of taps to reveal developer options

    private String mLicensingUrl;
    private String mContributorsUrl;
    private String mAcknowledgementsUrl;
    private String mFeedbackEmail;
    private String mVersionNumber;
    private int mBuildNumber;
    private String mApplicationTitle;
    @DrawableRes
    private int mAppIconResource;
    /**
     * This lives on the controller, so taps add up across clicks. Nothing in this class resets it.
     */
    private int mDeveloperOptionsCounter;

    @Override
    public View createView(ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params, and the returned
        // view is attached by the caller.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.eaf_about_view_controller, container, false);

        setupVersionRow(rootView.findViewById(R.id.eaf_version_layout));
        setupLicensingRow(rootView.findViewById(R.id.eaf_licensing_layout));
        setupFeedbackRow(rootView.findViewById(R.id.eaf_feedback_layout));
        setupRuntimeRow(rootView.findViewById(R.id.eaf_runtime_layout));
        // This is the same view setupVersionRow received, so the whole version row is the tap
        // target, not just its text.
        enableDeveloperOptionsOnTap(rootView.findViewById(R.id.eaf_version_layout));
        // The toolbar is set up last and depends on the host; with no toolbar container it does
        // nothing.
        setupToolbar();

        return rootView;
    }

    /**
     * Returns the application build number in the {@code String} format. If the {@code AboutViewController} was created
     * using, for example, the {@link Builder}, this method returns the build number provided with
     * {@link Builder#setBuildNumber(int)}.
     *
     * @return the application build number in the {@code String}.
     */
    protected String getBuildNumberText() {
        // Integer.toString never returns null, so this is never null. A build number that was
        // never set shows as "0".
        return Integer.toString(mBuildNumber);
    }

    /**
     * Returns the application version number. If the {@code AboutViewController} was created using, for example, the
     * {@link Builder}, this method returns the version number passed with {@link Builder#setVersionNumber(String)}.
     *
     * @return the application version number.
     */
    protected String getVersionNumber() {
        return mVersionNumber;
    }

    /**
     * Returns the application licensing URL. If the {@code AboutViewController} was created using, for example, the
     * {@link Builder}, this method returns the licensing URL provided with {@link Builder#setLicensingUrl(String)}.
     *
     * @return the application licensing URL.
     */
    protected String getLicensingUrl() {
        return mLicensingUrl;
    }

    /**
     * Returns the contributors URL. If the {@code AboutViewController} was created using, for example, the {@link
     * Builder}, this method returns the contributors URL provided with {@link Builder#setContributorsUrl(String)}.
     *
     * @return the contributors URL.
     */
    protected String getContributorsUrl() {
        return mContributorsUrl;
    }

    /**
     * Returns the application acknowledgements URL. If the {@code AboutViewController} was created using, for example,
     * the {@link Builder}, this method returns the acknowledgements URL provided with {@link
     * Builder#setAcknowledgementsUrl(String)}.
     *
     * @return the application acknowledgements URL.
     */
    protected String getAcknowledgementsUrl() {
        return mAcknowledgementsUrl;
    }

    /**
     * Returns the application feedback email. If the {@code AboutViewController} was created using, for example, the
     * {@link Builder}, this method returns the feedback email provided with {@link Builder#setFeedbackEmail(String)}.
     *
     * @return the application feedback email.
     */
    protected String getFeedbackEmail() {
        return mFeedbackEmail;
    }

    /**
     * Returns the application title. If the {@code AboutViewController} was created using, for example, the {@link
     * Builder}, this method returns the application title set with {@link Builder#setApplicationTitle(String)}.
     *
     * @return the application title.
     */
    protected String getApplicationTitle() {
        return mApplicationTitle;
    }

    /**
     * Returns the application icon resource. If the {@code AboutViewController} was created using, for example, the
     * {@link Builder}, this method returns the application icon resource id provided with {@link
     * Builder#setAppIconResource(int)}.
     *
     * @return the application icon resource.
     */
    @DrawableRes
    protected int getAppIconResource() {
        return mAppIconResource;
    }

    /**
     * If developer options are already on, no listener is attached and tapping the version row
     * does nothing.
     */
    private void enableDeveloperOptionsOnTap(final View developerOptionsTrigger) {
        if (AppPreferences.isDeveloperSettingEnabled(getContext())) {
            return;
        }
        developerOptionsTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeveloperOptionsCounter++;
                if (mDeveloperOptionsCounter == DEVELOPER_TRIGGER) {
                    Toast.makeText(getContext(), R.string.eaf_developer_options_enabled, Toast.LENGTH_LONG).show();
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the click handler does not block.
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                            .putBoolean(getString(R.string.eaf_developer_setting_enabled_key), true).apply();
                    // Removing the listener stops later taps from showing the toast again and
                    // rewriting the preference.
                    developerOptionsTrigger.setOnClickListener(null);
                }
            }
        });
    }

    private void setupToolbar() {
        // The toolbar container is optional. Without one, the title and header are both skipped.
        ToolbarContainerView toolbarContainer = getHost().getDependency(ToolbarContainerView.class);
        if (toolbarContainer != null) {
            toolbarContainer.getToolbar().setTitle(R.string.eaf_about);
            setupToolbarHeader(toolbarContainer);
        }
    }

    private void setupToolbarHeader(ToolbarContainerView toolbarContainer) {
        // The header appears only with a nonzero icon resource. Zero means the title and the
        // byline are not shown either.
        if (getAppIconResource() != 0) {
            SimpleToolbarHeaderView headerView = (SimpleToolbarHeaderView) LayoutInflater.from(toolbarContainer.getContext())
                    .inflate(R.layout.eaf_toolbar_header_view, toolbarContainer.getToolbar(), false);
            headerView.setTitleText(getApplicationTitle());
            // The byline resource is formatted with the link string, then parsed as HTML so the
            // link becomes a clickable span.
            headerView.setSubtitleText(Html.fromHtml(getFormattedString(R.string.eaf_by, getString(R.string.eaf_esri_link))));
            // Without LinkMovementMethod, the link spans are drawn but do not respond to taps.
            headerView.getSubtitleTextView().setMovementMethod(LinkMovementMethod.getInstance());
            headerView.getSubtitleTextView().setLinkTextColor(getContext().getResources().getColor(R.color.eaf_link_toolbar));
            // This runs after the subtitle text is set, so it acts on the span produced by
            // Html.fromHtml.
            NoUnderlineURLSpan.replaceUrlSpans(headerView.getSubtitleTextView());

            ImageView imageView = headerView.getImageView();
            if (getAppIconResource() != 0) {
                imageView.setImageResource(getAppIconResource());
                imageView.setVisibility(View.VISIBLE);
            } else {
                headerView.setImageResource(getAppIconResource());
            }
            // The header is placed as the toolbar container's footer view, not inside the toolbar
            // itself.
            toolbarContainer.setFooterView(headerView);
        }
    }

    /**
     * The version and build halves are hidden separately. The whole row is hidden only when both
     * are null.
     */
    private void setupVersionRow(View versionRow) {
        String appVersionNumber = getVersionNumber();
        String buildNumberText = getBuildNumberText();

        if (appVersionNumber == null && buildNumberText == null) {
            versionRow.setVisibility(View.GONE);
        } else {
            if (appVersionNumber == null) {
                hideAppVersionRow(versionRow);
            } else {
                TextView appVersionTextView = versionRow.findViewById(R.id.eaf_app_version_subtitle_text_view);
                appVersionTextView.setText(appVersionNumber);
            }

            if (buildNumberText == null) {
                hideBuildNumberRow(versionRow);
            } else {
                TextView buildNumberTextView = versionRow.findViewById(R.id.eaf_build_number_subtitle_text_view);
                buildNumberTextView.setText(buildNumberText);
            }
        }
    }

    /**
     * The row is hidden only when all three URLs are null. Otherwise bindLink hides each missing
     * link on its own.
     */
    private void setupLicensingRow(View licensingRowLayout) {
        String licensingUrl = getLicensingUrl();
        String contributorsUrl = getContributorsUrl();
        String acknowledgementsUrl = getAcknowledgementsUrl();

        if (licensingUrl == null && contributorsUrl == null && acknowledgementsUrl == null) {
            licensingRowLayout.setVisibility(View.GONE);
        } else {
            TextView licensingTextView = licensingRowLayout.findViewById(R.id.eaf_licensing_text_view);
            bindLink(licensingTextView, licensingUrl);

            TextView contributorsTextView = licensingRowLayout.findViewById(R.id.eaf_contributors_text_view);
            bindLink(contributorsTextView, contributorsUrl);

            TextView acknowledgementsTextView = licensingRowLayout.findViewById(R.id.eaf_acknowledgements_text_view);
            bindLink(acknowledgementsTextView, acknowledgementsUrl);
        }
    }

    private void setupFeedbackRow(View feedbackRow) {
        TextView feedbackTextView = feedbackRow.findViewById(R.id.eaf_feedback_text_view);

        // A null email hides only the feedback text view, not the whole feedback row.
        if (getFeedbackEmail() == null) {
            feedbackTextView.setVisibility(View.GONE);
        } else {
            feedbackTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Values are read through the getters at click time, so subclass overrides of
                    // these getters apply.
                    final Intent emailIntent = IntentUtils.createFeedbackIntent(getContext(), getFeedbackEmail(),
                            getBuildNumberText(), getVersionNumber());
                    getActivity().startActivity(emailIntent);
                }
            });
        }
    }

    private void setupRuntimeRow(View runtimeRow) {
        TextView runtimeTextView = runtimeRow.findViewById(R.id.eaf_runtime_text_view);
        // The runtime row is always shown. The SDK link string is substituted into the "powered
        // by" text and parsed as HTML.
        String htmlText = getFormattedString(R.string.eaf_powered_by, getString(R.string.eaf_sdk_link));
        runtimeTextView.setText(Html.fromHtml(htmlText));
        runtimeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        NoUnderlineURLSpan.replaceUrlSpans(runtimeTextView);
    }

    /**
     * Only null hides the link. An empty string stays visible and is passed to Uri.parse when
     * clicked.
     */
    private void bindLink(TextView urlTextView, String url) {
        if (url == null) {
            urlTextView.setVisibility(View.GONE);
        } else {
            urlTextView.setOnClickListener(createLinkClickListener(url));
        }
    }

    private View.OnClickListener createLinkClickListener(final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no installed app handles this URI, startActivity throws
                // ActivityNotFoundException.
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getHost().getActivity().startActivity(linkIntent);
            }
        };
    }

    private void hideBuildNumberRow(View versionRow) {
        versionRow.findViewById(R.id.eaf_build_number_title_text_view).setVisibility(View.GONE);
        versionRow.findViewById(R.id.eaf_build_number_subtitle_text_view).setVisibility(View.GONE);
    }

    private void hideAppVersionRow(View versionRow) {
        versionRow.findViewById(R.id.eaf_app_version_title_text_view).setVisibility(View.GONE);
        versionRow.findViewById(R.id.eaf_app_version_subtitle_text_view).setVisibility(View.GONE);
    }

    /**
     * Every setter writes straight into one controller instance created in the constructor.
     */
    public static class Builder {

        private AboutViewController mAboutViewController;

        public Builder() {
            mAboutViewController = new AboutViewController();
        }

        /**
         * Sets the application version number to be listed on this screen. If a {@code null} version number is
         * passed, or if this method is not called, then the version number will not be displayed on this screen.
         *
         * @param versionNumber The version number as a string. Pass {@code null} to avoid displaying this field.
         * @return this builder
         */
        public Builder setVersionNumber(String versionNumber) {
            mAboutViewController.mVersionNumber = versionNumber;
            return this;
        }

        /**
         * Sets the build number to be listed on this screen.
         *
         * @param buildNumber The build number.
         * @return this builder
         */
        public Builder setBuildNumber(int buildNumber) {
            // This is a primitive, so it cannot be cleared with null; an unset value stays 0.
            mAboutViewController.mBuildNumber = buildNumber;
            return this;
        }

        /**
         * Sets the feedback email used by the feedback item. If a {@code null} {@code feedbackEmail} is passed, or if
         * this method is not called, then the feedback will not be displayed on this screen.
         *
         * @param feedbackEmail the feedback email address. Pass {@code null} to avoid displaying this field.
         * @return this builder
         */
        public Builder setFeedbackEmail(String feedbackEmail) {
            mAboutViewController.mFeedbackEmail = feedbackEmail;
            return this;
        }

        /**
         * Sets the acknowledgements URL. If a {@code null} {@code acknowledgementsUrl} is passed, or if this method is
         * not called, then the acknowledgements will not be displayed on this screen.
         *
         * @param acknowledgementsUrl url to legal acknowledgements. Pass {@code null} to avoid displaying this field.
         * @return this builder
         */
        public Builder setAcknowledgementsUrl(String acknowledgementsUrl) {
            mAboutViewController.mAcknowledgementsUrl = acknowledgementsUrl;
            return this;
        }

        /**
         * Sets the contributor URL. If a {@code null} {@code contributorUrl} is passed, or if this method is not
         * called, then the contributor will not be displayed on this screen.
         *
         * @param contributorUrl url to legal contributor. Pass {@code null} to avoid displaying this field.
         * @return this builder
         */
        public Builder setContributorsUrl(String contributorUrl) {
            mAboutViewController.mContributorsUrl = contributorUrl;
            return this;
        }

        /**
         * Sets the licensing URL. If a {@code null} {@code licensingUrl} is passed, or if this method is not called,
         * then the licensing will not be displayed on this screen.
         *
         * @param licensingUrl url to legal licensing. Pass {@code null} to avoid displaying this field.
         * @return this builder
         */
        public Builder setLicensingUrl(String licensingUrl) {
            mAboutViewController.mLicensingUrl = licensingUrl;
            return this;
        }

        /**
         * Sets the application title string.
         *
         * @param applicationTitle The application title string.
         * @return this builder
         */
        public Builder setApplicationTitle(String applicationTitle) {
            mAboutViewController.mApplicationTitle = applicationTitle;
            return this;
        }

        /**
         * Sets the resource ID for the application icon. If a {@code zero} {@code appIconResource} is passed, or if
         * this method is not called, then the application icon will not be displayed on this screen.
         *
         * @param appIconResource The application icon resource. Pass {@code zero} to avoid displaying this field.
         * @return this builder
         */
        public Builder setAppIconResource(@DrawableRes int appIconResource) {
            mAboutViewController.mAppIconResource = appIconResource;
            return this;
        }

        /**
         * Builds the AboutViewController object that has been constructed with this builder.
         *
         * @return the built AboutViewController object.
         */
        public AboutViewController build() {
            // This returns the same instance every time. Setter calls made after build() still
            // change that built controller.
            return mAboutViewController;
        }
    }
}
