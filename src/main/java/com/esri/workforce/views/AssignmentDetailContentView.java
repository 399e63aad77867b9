/*
 * Detail panel for one assignment: location, description, work order id, dispatcher, notes and
 * separators. setAssignment and onAttachedToWindow refresh every section. While attached, the view
 * listens for the assignment's property changes and posts each one to the UI thread, where only
 * the matching section is refreshed. A description change also starts a background timer. Every
 * five seconds it formats the time since that change and posts an "updated" text. Views are looked
 * up in onFinishInflate, so setAssignment must only be called on an inflated view. Detaching
 * unregisters the listener and stops the timer.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.workforce.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.Assignment;
import unnamed.EventBus;
import unnamed.StringUtils;
import unnamed.TimeFormatter;
import unnamed.UserItem;
import unnamed.WorkerListener;

/**
 * AssignmentDetailContentView is the content of the Assignment Detail View.
 */
public class AssignmentDetailContentView extends LinearLayout implements PropertyChangeListener {
    private static final String TAG = AssignmentDetailContentView.class.getSimpleName();

    /**
     * Must be non-null once set: every update method dereferences it.
     */
    private Assignment assignment;
    /**
     * Optional; clicks are dropped when it is null.
     */
    private WorkerListener listener;

    private AssignmentDescriptionView descriptionView;
    private TextView dispatcherText;
    private TextView workOrderIdText;
    private TextView locationText;
    private ViewGroup noteContainer;
    private View dispatcherSeparator;
    private View attachmentsSeparator;
    private View descriptionSeparator;
    private TextView updateText;

    /**
     * At most one executor runs at a time: startTimer shuts down the previous one and detach
     * clears it.
     */
    private ScheduledExecutorService timer;
    /**
     * Set by updateDescription and read from the timer thread to compute elapsed time.
     */
    private long startTime;

    public AssignmentDetailContentView(Context context) {
        super(context);
    }

    public AssignmentDetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssignmentDetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public AssignmentDetailContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The first tick runs at once with elapsed time near zero, then every 5 seconds. Example: a
     * change at time t updates the text at t, t+5s, t+10s and so on.
     */
    private void startTimer() {
        if (timer != null) {
            timer.shutdown();
        }

        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                updateElapsedText(System.currentTimeMillis() - startTime, TimeUnit.MILLISECONDS);
            }
        }, 0, 5, TimeUnit.SECONDS);

        updateText.setVisibility(VISIBLE);
    }

    /**
     * Runs on the timer thread; the text is formatted there and only setText is posted to the UI
     * thread.
     */
    private void updateElapsedText(long elapsedTime, TimeUnit fromUnit) {
        final String elapsedText = TimeFormatter.formatTimeSinceUpdate(getContext(), elapsedTime, fromUnit);
        final String text = getContext().getResources().getString(R.string.updated_description, elapsedText);

        post(new Runnable() {
            @Override
            public void run() {
                updateText.setText(text);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    /**
     * Each id must exist in the inflated layout; a missing one would make later calls fail on
     * null.
     */
    protected void bindViews() {
        locationText = (TextView) findViewById(R.id.assignment_detail_location_text_view);
        descriptionView = (AssignmentDescriptionView) findViewById(R.id.dispatcher_and_description_view);
        updateText = (TextView) findViewById(R.id.description_update_textView);
        workOrderIdText = (TextView) findViewById(R.id.assignment_detail_work_order_id);
        dispatcherText = (TextView) findViewById(R.id.dispatcher_name_textView);
        noteContainer = (ViewGroup) findViewById(R.id.assignment_detail_note_linerLayout);
        // The listener is read at click time, so one set after binding still receives clicks.
        noteContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWorkerSelected(assignment);
                }
            }
        });
        attachmentsSeparator = findViewById(R.id.work_order_attachments_separator);
        descriptionSeparator = findViewById(R.id.description_dispatcher_separator);
        dispatcherSeparator = findViewById(R.id.dispatcher_work_order_separator);
    }

    /**
     * Events can arrive on any thread, so the handling is posted to the UI thread. Property names
     * not listed are ignored.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        post(new Runnable() {
            @Override
            public void run() {
                switch (event.getPropertyName()) {
                    case "description":
                        updateDescription();
                        startTimer();
                        break;

                    case "workOrderId":
                        updateWorkOrderId();
                        break;

                    case "notes":
                        updateNotes();
                        break;

                    case "dispatcher":
                        updateDispatcher();
                        break;

                    // Both properties feed the notes visibility rule, so they only refresh the
                    // notes.
                    case "read":
                    case "isCommitting":
                        updateNotes();
                        break;

                    case "address":
                    case "location":
                        updateLocation();
                        break;
                }
            }
        });
    }

    public void setAssignmentDetailListener(WorkerListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the listener from the old assignment to the new one; when detached, registration waits
     * for onAttachedToWindow.
     */
    public void setAssignment(Assignment assignment) {
        if (this.assignment != null) {
            this.assignment.removePropertyChangeListener(this);
        }

        this.assignment = assignment;
        // onAttachedToWindow registers a detached view.
        if (getWindowToken() != null) {
            this.assignment.addPropertyChangeListener(this);
        }

        refreshAll();
    }

    /**
     * Separators come last because they copy the visibility each section has just set. The update
     * text stays hidden until a description change restarts the timer.
     */
    private void refreshAll() {
        updateText.setVisibility(GONE);
        updateLocation();
        updateDescription();
        updateWorkOrderId();
        updateNotes();
        updateDispatcher();
        updateSeparators();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (assignment != null) {
            assignment.addPropertyChangeListener(this);

            refreshAll();
        }
    }

    /**
     * Stopping the timer here keeps it from posting text to a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getInstance().unregister(this);

        if (assignment != null) {
            assignment.removePropertyChangeListener(this);
        }

        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }

    /**
     * The location text's visibility is decided only after a layout in which its first line has a
     * real width, and the title is matched to it then.
     */
    private void updateLocation() {
        if (assignment.getAddress() == null) {
            locationText.setVisibility(GONE);
        } else {
            locationText.setText(assignment.getAddress());
            locationText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = locationText.getLayout();

                    if (layout != null) {
                        Rect lineBounds = new Rect();
                        locationText.getLineBounds(0, lineBounds);

                        // Equal left and right bounds mean the line has not been measured yet; the
                        // listener stays until a pass where they differ.
                        if (lineBounds.left != lineBounds.right) {
                            locationText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // An address with no lines is hidden; the title then copies
                            // that visibility.
                            if (layout.getLineCount() < 1) {
                                locationText.setVisibility(GONE);
                            } else {
                                locationText.setVisibility(VISIBLE);
                            }

                            copyVisibility(locationText, findViewById(R.id.assignment_detail_location_title_text_view));
                        }
                    }
                }
            });
        }
    }

    private void updateDescription() {
        // Resets the elapsed-time origin so the "updated" text counts from this refresh.
        startTime = System.currentTimeMillis();
        descriptionView.bind(assignment);
        copyVisibility(descriptionView, findViewById(R.id.description_title));
        copyVisibility(descriptionView, descriptionSeparator);
    }

    /**
     * The dispatcher line shows only when a dispatcher with a non-empty display name exists.
     */
    private void updateDispatcher() {
        final UserItem dispatcher = assignment.getDispatcher();

        if (dispatcher != null && !StringUtils.isEmpty(dispatcher.getDisplayName())) {
            dispatcherText.setVisibility(VISIBLE);

            String dispatchedBy = getResources().getString(R.string.dispatched_by, dispatcher.getDisplayName());
            // The resource string is parsed as HTML before spans are added.
            SpannableString messageText = new SpannableString(Html.fromHtml(dispatchedBy));

            if (StringUtils.isEmpty(dispatcher.getContactNumber())) {
                dispatcherText.setText(messageText);
            } else {
                // The link only exists when a contact number is present. Clicking it passes the
                // assignment and dispatcher to the listener.
                ClickableSpan dispatcherSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);

                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onWorkerStatusChanged(assignment, dispatcher);
                        }
                    }
                };

                // The span is set only when the display name appears verbatim in the rendered
                // text.
                int startIndex = messageText.toString().indexOf(dispatcher.getDisplayName());
                if (startIndex >= 0) {
                    messageText.setSpan(dispatcherSpan, startIndex, startIndex + dispatcher.getDisplayName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Without LinkMovementMethod the clickable span would not receive taps.
                dispatcherText.setMovementMethod(LinkMovementMethod.getInstance());
                dispatcherText.setText(messageText, TextView.BufferType.SPANNABLE);
            }
        } else {
            // The separator looked up here is the same view held in dispatcherSeparator.
            dispatcherText.setVisibility(GONE);

            copyVisibility(dispatcherText, findViewById(R.id.dispatcher_work_order_separator));
        }
    }

    /**
     * Notes are hidden only for a CRITICAL assignment that is unread or has a pending "read"
     * change. Example: a read CRITICAL assignment with nothing pending shows them, and any other
     * priority always shows them.
     */
    private void updateNotes() {
        if (assignment.getPriority() == Assignment.Priority.CRITICAL &&
                (!assignment.isRead() || assignment.containsPending(Collections.singleton("read")))) {
            noteContainer.setVisibility(View.GONE);
        } else {
            noteContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The id is inserted into an HTML-formatted resource string and rendered as styled text.
     */
    private void updateWorkOrderId() {
        if (StringUtils.isEmpty(assignment.getWorkOrderId())) {
            workOrderIdText.setVisibility(GONE);
        } else {
            workOrderIdText.setVisibility(VISIBLE);
            workOrderIdText.setText(Html.fromHtml(getResources().getString(R.string.work_order_id, assignment.getWorkOrderId())));
        }
    }

    /**
     * Each separator mirrors the section above it, so hiding a section also hides its divider.
     */
    private void updateSeparators() {
        copyVisibility(descriptionView, descriptionSeparator);
        copyVisibility(workOrderIdText, attachmentsSeparator);
        copyVisibility(dispatcherText, dispatcherSeparator);
    }

    /**
     * viewB takes VISIBLE, INVISIBLE or GONE exactly as viewA has it. Both views must be non-null.
     */
    private void copyVisibility(View viewA, View viewB) {
        viewB.setVisibility(viewA.getVisibility());
    }
}
