/*
 * Renders one assignment row: title, address, priority, distance from the worker, and a due or
 * elapsed time, with separator views shown only between visible neighbours. The bound Assignment
 * and its worker are observed through PropertyChangeListener only while the view is attached to a
 * window, and the EventBus delivers unit and due-date preference events over the same period.
 * Every change from either path is posted to the view's own message queue, then redraws just the
 * affected fields followed by updateSeparators. refreshAll redraws everything on binding or
 * reattach. setAssignment must receive a non-null assignment, since every update method
 * dereferences it.
 */
package com.esri.workforce.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.esri.workforce.R;
import com.squareup.otto.Subscribe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.Assignment;
import unnamed.AssignmentUtils;
import unnamed.EventBus;
import unnamed.FlagHolder;
import unnamed.PreferenceUtils;
import unnamed.ResourceUtils;
import unnamed.TimeFormatter;
import unnamed.TypefaceUtils;
import unnamed.UnitsPreferenceChangeEvent;

/**
 * Displays an assignment item in a list
 */
public class AssignmentView extends FrameLayout implements PropertyChangeListener
{
  // binding
  private Assignment assignment;

  // UI components
  private TextView locationTextView;
  private TextView priorityTextView;
  private TextView timeTextView;
  private TextView titleTextView;
  private TextView distanceTextView;
  /**
   * Divider between the priority and distance labels; updateSeparators shows it only when both
   * labels are visible.
   */
  private View priorityDistanceSeparator;
  /**
   * Divider before the time label; shown when the time label and at least one of distance or
   * priority are visible.
   */
  private View distanceTimeSeparator;

  public AssignmentView(Context context)
  {
    super(context);
    initView();
  }

  public AssignmentView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  public AssignmentView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(21)
  public AssignmentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
  {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  @Override protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();

    // Listeners are added here as well as in setAssignment because onDetachedFromWindow removes
    // them; refreshAll then catches up on any change missed while detached.
    if (assignment != null)
    {
      assignment.addPropertyChangeListener(this);
      if (assignment.getWorker() != null)
      {
        // Only the worker's "location" property is observed, so a worker event reaching
        // propertyChange means the distance may have changed.
        assignment.getWorker().addPropertyListener("location", this);
      }
      refreshAll();
    }

    // Registration lets the @Subscribe methods receive preference events. It is paired with the
    // unregister in onDetachedFromWindow so the bus stops reaching a detached view.
    EventBus.getInstance().register(this);
  }

  @Override protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();

    if (assignment != null){
      assignment.removePropertyChangeListener(this);

      if(assignment.getWorker() != null)
      {
        assignment.getWorker().removePropertyListener("location", this);
      }
    }

    EventBus.getInstance().unregister(this);
  }

  @Subscribe
  public void onUnitPreferenceChange(UnitsPreferenceChangeEvent e)
  {
    // The redraw is posted to this view's message queue so it runs on the UI thread whatever
    // thread posted the event. Separators follow because the distance label can appear or vanish.
    post(new Runnable()
    {
      @Override public void run()
      {
        updateDistance();
        updateSeparators();
      }
    });
  }

  @Subscribe
  public void onHideDueDatePreferenceChange(FlagHolder e)
  {
    // Any FlagHolder event on the bus triggers this, and only the time label and the dividers
    // around it are redrawn.
    post(new Runnable()
    {
      @Override public void run()
      {
        updateDueDate();
        updateSeparators();
      }
    });
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event)
  {
    // The source is checked inside the posted runnable, so it is compared with whichever
    // assignment is bound when the runnable runs. An event from an assignment that has since been
    // replaced matches neither branch and is dropped.
    post(new Runnable()
    {
      @Override public void run()
      {
        Object source = event.getSource();
        if (source.equals(assignment))
        {
          // Each property name redraws only the fields built from it; names not listed here reach
          // only the separator update.
          switch (event.getPropertyName())
          {
            case "type":
            {
              updateTitle();
              break;
            }
            case "address":
            {
              setupLocationTextView();
              break;
            }
            case "location":
            {
              updateDistance();
              break;
            }
            case "priority":
            {
              // Priority affects both the priority label and the title, whose critical colouring
              // depends on AssignmentUtils.isCritical.
              updatePriority();
              updateTitle();
              break;
            }
            case "read":
            {
              updateTitle();
              break;
            }
            case "dueDate":
            {
              updateDueDate();
              break;
            }
            case "assignedDate":
            {
              // The assigned date is used only when there is no due date, where a critical
              // assignment shows time since assignment instead.
              updateDueDate();
              break;
            }
          }
          // Any field above may have changed visibility, so the dividers are re-evaluated after
          // every assignment event.
          updateSeparators();
        }
        else if (source.equals(assignment.getWorker()))
        {
          updateDistance();
          updateSeparators();
        }
      }
    });
  }

  //<editor-fold desc="-------- Initialization --------">
  protected void initView()
  {
    // Inflates the row layout with this FrameLayout as parent so the lookups below find views
    // inside it; all four constructors funnel here.
    inflate(getContext(), R.layout.assignment_view, this);

    this.priorityTextView = (TextView) findViewById(R.id.assignment_item_priority_text_view);
    this.timeTextView = (TextView) findViewById(R.id.assignment_item_date_text_view);
    this.titleTextView = (TextView) findViewById(R.id.assignment_item_title_text_view);
    // A TextView must be selected for marquee ellipsizing to scroll, if the layout uses it.
    this.titleTextView.setSelected(true);
    this.locationTextView = (TextView) findViewById(R.id.assignment_item_location_text_view);
    this.locationTextView.setSelected(true);
    this.distanceTextView = (TextView) findViewById(R.id.assignment_item_distance_text_view);
    this.priorityDistanceSeparator = findViewById(R.id.assignment_item_priority_distance_separator);
    this.distanceTimeSeparator = findViewById(R.id.assignment_item_distance_time_separator);
  }

  public TextView getLocationTextView()
  {
    return this.locationTextView;
  }

  public TextView getPriorityTextView()
  {
    return this.priorityTextView;
  }

  public TextView getTimeTextView()
  {
    return this.timeTextView;
  }

  public TextView getTitleTextView()
  {
    return this.titleTextView;
  }

  public TextView getDistanceTextView()
  {
    return this.distanceTextView;
  }

  public void setAssignment(Assignment assignment)
  {
    // Listeners on the old assignment and its worker are removed first so a reused row stops
    // reacting to the item it used to show.
    if (this.assignment != null)
    {
      this.assignment.removePropertyChangeListener(this);
      if (this.assignment.getWorker() != null)
      {
        this.assignment.getWorker().removePropertyListener("location", this);
      }
    }
    this.assignment = assignment;
    // Observed only while attached; onAttachedToWindow registers otherwise.
    if (ViewCompat.isAttachedToWindow(this))
    {
      this.assignment.addPropertyChangeListener(this);
      if (this.assignment.getWorker() != null)
      {
        this.assignment.getWorker().addPropertyListener("location", this);
      }
    }
    // The row is redrawn even when detached, so it already shows the new data once attached.
    refreshAll();
  }

  private void refreshAll()
  {
    updateTitle();
    updateDistance();
    updateDueDate();
    updatePriority();
    setupLocationTextView();
    updateSeparators();
  }

  private void updateDistance()
  {
    String distance = TimeFormatter
        .formatDistanceBetween(getContext(), assignment, assignment.getWorker());

    // A null result from TimeFormatter.formatDistanceBetween hides the label, which in turn can
    // hide the dividers next to it.
    if (distance == null)
    {
      this.distanceTextView.setVisibility(View.GONE);
    }
    else
    {
      this.distanceTextView.setVisibility(View.VISIBLE);
      this.distanceTextView.setText(distance);
    }
  }

  private void updateTitle()
  {
    // The colour is reset on every call because the critical colour below is set only
    // conditionally and would otherwise stay on a reused row.
    this.titleTextView.setTextColor(ResourceUtils.getColor(R.color.eaf_black_87));
    // Unread and critical gives medium weight in the critical colour. Unread and not critical
    // gives medium weight in the default colour. Read gives regular weight in the default colour.
    if (!this.assignment.isRead())
    {
      TypefaceUtils.applyMedium(titleTextView);

      // set the title text to be shown in red if the assignment is critical and it has not been read
      if (AssignmentUtils.isCritical(this.assignment))
      {
        this.titleTextView.setTextColor(ResourceUtils.getColor(R.color.priority_critical));
      }
    }
    else
    {
      TypefaceUtils.applyRegular(titleTextView, Typeface.NORMAL);
    }

    this.titleTextView.setText(assignment.getTypeName());
  }

  private void updateDueDate()
  {
    if (PreferenceUtils.isDueDateEnabled(getContext()))
    {
      this.timeTextView.setVisibility(View.GONE);
    }
    else
    {
      // Case order: a critical assignment with an assigned date but no due date shows time since
      // assignment. Otherwise any due date is shown, and with neither the label is hidden.
      if (assignment.getAssignedDate() != null && assignment.getDueDate() == null && AssignmentUtils.isCritical(assignment))
      {
        setDueDateText(TimeFormatter.formatTimeSince(assignment.getAssignedDate()));
      } else if (assignment.getDueDate() != null)
      {
        Date time = assignment.getDueDate();
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        String dayOfWeek = TimeFormatter.formatRelativeDay(getContext(), cal);
        // This time format follows the device's 12 or 24 hour setting.
        java.text.DateFormat localTimeFormat = android.text.format.DateFormat.getTimeFormat(getContext());

        String timeDisplay;

        // Concatenate the relative day string with the short local time format.
        // But, if the seconds field is 59, omit the time from the display.
        if (cal.get(Calendar.SECOND) == 59)
        {
          // For example, a due time of 17:00:59 yields only the relative day through due_year,
          // while 17:00:30 yields the relative day and the formatted time through due_year_time.
          timeDisplay = getResources().getString(R.string.due_year, dayOfWeek);
        }
        else
        {
          timeDisplay = getResources().getString(R.string.due_year_time, dayOfWeek, localTimeFormat
              .format(cal.getTime()));
        }

        setDueDateText(timeDisplay);
      }
      else
      {
        this.timeTextView.setVisibility(View.GONE);
      }
    }
  }

  private void setDueDateText(String dueDateText)
  {
    // Both display cases go through here, so setting text always makes the label visible again
    // after an earlier GONE.
    this.timeTextView.setVisibility(View.VISIBLE);
    this.timeTextView.setText(dueDateText);
  }

  private void updateSeparators()
  {
    // Example: priority visible, distance gone and time visible leaves the priority-distance
    // divider GONE and makes the distance-time divider VISIBLE.
    if (isVisible(this.distanceTextView) && isVisible(this.priorityTextView))
    {
      this.priorityDistanceSeparator.setVisibility(View.VISIBLE);
    }
    else
    {
      this.priorityDistanceSeparator.setVisibility(View.GONE);
    }

    if (isVisible(this.timeTextView) && (isVisible(this.distanceTextView) || isVisible(this.priorityTextView)))
    {
      this.distanceTimeSeparator.setVisibility(View.VISIBLE);
    }
    else
    {
      this.distanceTimeSeparator.setVisibility(View.GONE);
    }
  }

  private boolean isVisible(View v)
  {
    // Only VISIBLE counts; INVISIBLE and GONE are both treated as hidden.
    return v.getVisibility() == View.VISIBLE;
  }

  private void updatePriority()
  {
    Assignment.Priority priority = this.assignment.getPriority();
    // A null priority and NONE both hide the label. This also keeps getAssignmentPriorityTextColor
    // from switching on a null value.
    if(priority != null && priority != Assignment.Priority.NONE) {
      this.priorityTextView.setVisibility(View.VISIBLE);

      String priorityString = TimeFormatter.formatPriority(priority);
      this.priorityTextView.setText(priorityString);

      // Critical priority uses regular weight and all others light, so critical differs in weight
      // as well as colour.
      if(priority == Assignment.Priority.CRITICAL) {
        TypefaceUtils.applyRegular(this.priorityTextView);
      }
      else {
        TypefaceUtils.applyLight(this.priorityTextView);
      }

      this.priorityTextView.setTextColor(getAssignmentPriorityTextColor());
    }
    else {
      this.priorityTextView.setVisibility(View.GONE);
    }
  }

  public void setupLocationTextView()
  {
    locationTextView.setText(assignment.getAddress());
  }

  /**
   * Get the text color for a priority
   * @return text color
   */
  private int getAssignmentPriorityTextColor(){

    // LOW and any value without a case keep the priority_low default. The priority must be
    // non-null, because switching on a null enum throws NullPointerException.
    int colorRes = R.color.priority_low;

    switch(assignment.getPriority()) {
      case CRITICAL : {
        colorRes = R.color.priority_critical;
        break;
      }
      case HIGH : {
        colorRes = R.color.priority_high;
        break;
      }
      case MEDIUM : {
        colorRes = R.color.priority_medium;
        break;
      }
    }

    return ContextCompat.getColor(getContext(), colorRes);
  }
  //</editor-fold>
}
