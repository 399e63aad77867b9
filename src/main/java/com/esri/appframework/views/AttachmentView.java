/*
 * Inflates an attachment row and shows one ArcGIS attachment in it. setAttachment stores the
 * feature and attachment, picks a type icon or a text label, and hands off to setDownloadState,
 * which styles the icon and status text and shows the progress bar and cancel icon only while
 * downloading. Clicks on the row and on the cancel icon are passed to an optional listener
 * together with this view, the attachment and the feature. setDownloadState reads the stored
 * attachment's size, so setAttachment must come first.
 */
package com.esri.appframework.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.appframework.R;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import unnamed.PairUtil;

/**
 * Displays attachment details, download state and cancel button.
 */
public class AttachmentView extends FrameLayout {

  public enum DownloadState {
    NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED, FAILED_TO_DOWNLOAD;
  }

  public interface AttachmentListener {
    void onAttachmentClicked(AttachmentView attachmentView, Attachment attachment, ArcGISFeature feature);

    void onCancelClicked(AttachmentView attachmentView, Attachment attachment, ArcGISFeature feature);
  }

  private AttachmentListener mListener;
  private TextView mTitleTextView;
  private ImageView mTypeImageView;
  private TextView mTypeTextView;
  private TextView mDownloadStatusTextView;
  private ImageView mCancelImageView;
  private ProgressBar mProgressBar;
  private Attachment mAttachment;
  private ArcGISFeature mFeature;

  public AttachmentView(Context context) {
    super(context);
    initViews();
  }

  public AttachmentView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public AttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  @TargetApi(21)
  public AttachmentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initViews();
  }

  /**
   * Every constructor calls this, so the child views exist once construction ends; the click
   * handlers read the fields at click time and so report the attachment set most recently.
   */
  private void initViews() {
    inflate(getContext(), R.layout.eaf_attachment_view, this);
    mTypeImageView = (ImageView) findViewById(R.id.eaf_attachment_icon_imageView);
    mTypeTextView = (TextView) findViewById(R.id.eaf_attachment_icon_text_textView);
    mTitleTextView = (TextView) findViewById(R.id.eaf_attachment_title_textView);
    mDownloadStatusTextView = (TextView) findViewById(R.id.eaf_attachment_download_textView);
    mCancelImageView = (ImageView) findViewById(R.id.eaf_attachment_cancel_imageView);
    mProgressBar = (ProgressBar) findViewById(R.id.eaf_attachment_progressBar);

    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks with no listener set are ignored; before setAttachment the attachment and feature
        // passed along are null.
        if (mListener != null) {
          mListener.onAttachmentClicked(AttachmentView.this, mAttachment, mFeature);
        }
      }
    });
    mCancelImageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          mListener.onCancelClicked(AttachmentView.this, mAttachment, mFeature);
        }
      }
    });
  }

  public void setAttachment(ArcGISFeature feature, Attachment attachment, DownloadState state) {
    mFeature = feature;
    mAttachment = attachment;
    mTitleTextView.setText(mAttachment.getName());
    // The checks run in the order audio, video, image; only the fallback shows the text label, so
    // a file that is none of these gets the generic icon plus the label from getTypeLabel.
    if (PairUtil.isAudio(attachment)) {
      mTypeTextView.setVisibility(GONE);
      mTypeImageView.setImageResource(R.drawable.eaf_volume_mute_black);
    } else if (PairUtil.isVideo(attachment)) {
      mTypeTextView.setVisibility(GONE);
      mTypeImageView.setImageResource(R.drawable.eaf_videocam_black);
    } else if (PairUtil.isImage(attachment)) {
      mTypeTextView.setVisibility(GONE);
      mTypeImageView.setImageResource(R.drawable.eaf_photo_camera_black);
    } else {
      mTypeTextView.setVisibility(View.VISIBLE);
      mTypeTextView.setText(PairUtil.getTypeLabel(attachment));
      mTypeImageView.setImageResource(R.drawable.eaf_attachment_black);
    }
    setDownloadState(state);
  }

  public void setDownloadState(DownloadState state) {
    // -1 marks a value as not set, so the later checks skip applying tint or alpha.
    int tintColorResId = -1;
    float alpha = 1;
    String downloadText = null;
    switch (state) {
      case NOT_DOWNLOADED:
        // Not downloaded: the icon is dimmed to 32% opacity and the status shows the file size as
        // formatted by Formatter.
        alpha = 0.32f;
        tintColorResId = R.color.eaf_black;
        downloadText = Formatter.formatShortFileSize(getContext(), mAttachment.getSize());
        break;
      case DOWNLOADING:
        alpha = 0.54f;
        tintColorResId = R.color.eaf_black;
        downloadText = getContext().getString(R.string.eaf_downloading);
        break;
      // Downloaded keeps alpha at 1 and uses the accent tint, so finished files stand out.
      case DOWNLOADED:
        tintColorResId = R.color.eaf_accent;
        downloadText = getContext().getString(R.string.eaf_downloaded);
        break;
      // A failed download shows the same size text as a fresh one, but at full opacity with a
      // black tint.
      case FAILED_TO_DOWNLOAD:
        tintColorResId = R.color.eaf_black;
        downloadText = Formatter.formatShortFileSize(getContext(), mAttachment.getSize());
        break;
      default:
        tintColorResId = -1;
        alpha = -1;
        break;
    }
    if (state == DownloadState.DOWNLOADING) {
      mProgressBar.setVisibility(VISIBLE);
      mCancelImageView.setVisibility(VISIBLE);
    } else {
      mProgressBar.setVisibility(INVISIBLE);
      mCancelImageView.setVisibility(INVISIBLE);
    }
    // The -1 alpha comes only from the default branch, which leaves the icon's current alpha
    // unchanged.
    if (alpha != -1) {
      mTypeImageView.setAlpha(alpha);
    }
    if (tintColorResId != -1) {
      mTypeImageView.setColorFilter(ContextCompat.getColor(getContext(), tintColorResId));
    }
    mDownloadStatusTextView.setText(downloadText);
    mCancelImageView.setVisibility(state == DownloadState.DOWNLOADING ? VISIBLE : GONE);
  }

  public void setListener(AttachmentListener listener) {
    mListener = listener;
  }
}
