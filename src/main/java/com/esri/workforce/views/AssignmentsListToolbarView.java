/*
 * Toolbar for the assignment list: two text lines, a search box whose edits reach a FilterListener
 * after a 500 ms pause, and a floating action button tinted by the bound worker's status.
 * setWorker subscribes to the worker's property changes. "status" events recolour the button.
 * "isCommitting" events decide whether a status update is pending: while it is, the button hides
 * after a one-second delay and its click listener is blocked. Worker events are handled on the UI
 * thread.
 */
package com.esri.workforce.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.esri.workforce.R;
import com.google.common.base.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DeviceUtils;
import unnamed.ResourceUtils;
import unnamed.SearchViewStyler;
import unnamed.TimeFormatter;
import unnamed.WorkerItem;

public class AssignmentsListToolbarView extends CoordinatorLayout implements PropertyChangeListener
{
  private static final String TAG = AssignmentsListToolbarView.class.getSimpleName();

  private WorkerItem worker;

  private TextView primaryTextView;
  private TextView secondaryTextView;
  private SearchView filterSearchView;
  private FloatingActionButton workerStatusFab;
  /**
   * True while the worker has a pending "status" change; the button's click wrapper reads it to
   * drop taps.
   */
  private boolean committing;

  private FilterListener listener;

  /**
   * Cancel token of the most recently scheduled filter notification; null when none is waiting.
   */
  private AtomicBoolean filterCancelFlag;
  private ProjectFeatureProgressBar progressBar;
  /**
   * Kept as one instance so removeCallbacks can cancel a delayed hide that is still queued.
   */
  private Runnable hideFabRunnable;

  public AssignmentsListToolbarView(Context context)
  {
    super(context);
    init();
  }

  public AssignmentsListToolbarView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public AssignmentsListToolbarView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    init();
  }

  protected void init()
  {
    // Disabling clipping lets children, such as the floating button, draw past the padding and
    // bounds of this layout.
    setClipToPadding(false);
    setClipChildren(false);
    
    // Created before inflation so it exists before any worker event can schedule it.
    hideFabRunnable = new Runnable()
    {
      @Override
      public void run()
      {
        workerStatusFab.hide();
      }
    };

    inflate(getContext(), R.layout.assignments_list_toolbar_view, this);
    initViews();
  }

  private void initViews()
  {
    filterSearchView = (SearchView) findViewById(R.id.assignments_filter_searchView);
    primaryTextView = (TextView) findViewById(R.id.assignments_primary_textView);
    secondaryTextView = (TextView) findViewById(R.id.assignments_secondary_textView);
    workerStatusFab = (FloatingActionButton) findViewById(R.id.worker_status_fab);
    progressBar = (ProjectFeatureProgressBar) findViewById(R.id.worker_status_update_progressBar);

    // The progress bar is given the single property name "status"; setWorker later passes it the
    // worker.
    progressBar.setPropertiesForProgressIndication(Collections.singleton("status"));

    configureSearchView(filterSearchView);

    filterSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
    {
      @Override public boolean onQueryTextSubmit(String query)
      {
        // Returning false leaves submit handling to SearchView itself; filtering is driven only by
        // text changes.
        return false;
      }

      @Override public boolean onQueryTextChange(String newText)
      {
        scheduleQueryChange(newText);
        return true;
      }
    });

    filterSearchView.setOnQueryTextFocusChangeListener(new OnFocusChangeListener()
    {
      @Override public void onFocusChange(View v, boolean hasFocus)
      {
        if (!hasFocus)
        {
          // Losing focus hides the soft keyboard so it does not stay open after the user leaves
          // the box.
          DeviceUtils.hideKeyboard(v);
        }
      }
    });
  }

  //<editor-fold desc="----- Getters + Setters -----">
  public FilterListener getListener()
  {
    return listener;
  }

  public void setListener(FilterListener listener)
  {
    this.listener = listener;
  }
  //</editor-fold>

  // Subscribe to worker changes so we can update the status button
  public void setWorker(WorkerItem worker)
  {
    if (this.worker != null)
    {
      // The old worker is unsubscribed first so its events no longer recolour this button; the new
      // worker must be non-null.
      this.worker.removePropertyChangeListener(this);
    }
    this.worker = worker;
    this.worker.addPropertyChangeListener(this);

    progressBar.setProjectFeature(this.worker);
    // Applies the current status right away, since a status event only arrives on a later change.
    setWorkerStatus(this.worker.getStatus());
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event)
  {
    // Handling is moved to the UI thread before touching views, regardless of the thread the
    // worker fires on.
    DeviceUtils.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        switch(event.getPropertyName())
        {
          case "status":
          {
            setWorkerStatus((WorkerItem.WorkerStatus) event.getNewValue());
            break;
          }
          case "isCommitting":
          {
            // The flag is recomputed from the worker's pending set rather than from the event
            // value, so it is true only when "status" itself is pending.
            committing = worker.containsPending(Collections.singleton("status"));
            setCommittingWorkerStatus(committing);
            break;
          }
        }
      }
    });
  }

  private void setWorkerStatus(final WorkerItem.WorkerStatus status)
  {
    int statusColorRes = 0;
    switch (status)
    {
      case WORKING:
      {
        statusColorRes = R.color.worker_status_online;
        break;
      }
      case ON_BREAK:
      {
        statusColorRes = R.color.worker_status_break;
        break;
      }
      case NOT_WORKING:
      {
        statusColorRes = R.color.worker_status_offline;
        break;
      }
    }

    // The tint is a single-colour ColorStateList, so every button state shows the status colour.
    workerStatusFab.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(statusColorRes)));
  }

  //<editor-fold desc="---------- Setters ----------">

  public void setOnWorkerStatusClickListener(final View.OnClickListener clickListener)
  {
    // The caller's listener is wrapped so taps are ignored while a status change is pending;
    // passing null disables clicks but keeps the wrapper installed.
    workerStatusFab.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if(!committing && clickListener != null)
        {
          clickListener.onClick(v);
        }
      }
    });
  }

  public void setPrimaryText(String primaryText)
  {
    primaryTextView.setText(primaryText);
  }

  public void setSecondaryText(String secondaryText)
  {
    secondaryTextView.setText(secondaryText);
  }

  public void setTimeSinceUpdated(long time, TimeUnit unit)
  {
    // The text is formatted on the calling thread, and only the view update is posted to this
    // view's queue.
    final String timeSince = TimeFormatter.formatTimeSinceUpdate(getContext(), time, unit);
    post(new Runnable() {
      @Override
      public void run() {
        setPrimaryText(timeSince);
      }
    });

  }

  public void setAssignmentCount(int count)
  {
    // The count is passed twice: once to choose the plural form and once as the format argument.
    // In English, 1 picks the "one" quantity and 3 the "other".
    setSecondaryText(getResources().getQuantityString(R.plurals.assignments_number, count, count));
  }

  public void setFilterText(CharSequence filterText)
  {
    // setQuery changes the text, which fires onQueryTextChange and so schedules a filter
    // notification. Comparing first avoids that when the text already matches by equals.
    if (!Objects.equal(filterSearchView.getQuery(), filterText))
    {
      filterSearchView.setQuery(filterText, false);
    }
  }

  private void setCommittingWorkerStatus(boolean committing)
  {
    if(committing)
    {
      // The button hides only if the pending state lasts one second; a commit that finishes sooner
      // cancels the hide below, so the button never disappears.
      postDelayed(hideFabRunnable, TimeUnit.SECONDS.toMillis(1));
    }
    else
    {
      // The queued hide is cancelled first so it cannot run after show.
      removeCallbacks(hideFabRunnable);
      DeviceUtils.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          workerStatusFab.show();
        }
      });
    }
  }
  //</editor-fold>

  //<editor-fold desc="---------- Private methods ----------">
  private void scheduleQueryChange(final String query)
  {
    if (filterCancelFlag != null)
    {
      // Debounce: setting the previous token cancels its queued runnable, so only the last edit
      // within 500 ms reaches the listener. Example: "a" at 0 ms and "ab" at 200 ms. The first
      // runnable runs at 500 ms, sees its flag set and does nothing; the second fires "ab" at 700
      // ms.
      filterCancelFlag.set(true);
    }

    // The local copy lets the runnable test its own token even after the field points to a newer
    // one.
    final AtomicBoolean cancelFlag = filterCancelFlag = new AtomicBoolean(false);

    filterSearchView.postDelayed(new Runnable()
    {
      @Override public void run()
      {
        if (!cancelFlag.get())
        {
          notifyQueryChanged(query);
          // Clearing the field after firing means the next edit has no token to cancel.
          filterCancelFlag = null;
        }
      }
    }, 500);
  }

  private void notifyQueryChanged(String query)
  {
    // With no listener set, the query is dropped.
    if (listener != null)
    {
      listener.onFilterChanged(query);
    }
  }
  //</editor-fold>

  //<editor-fold desc="---------- Static utilities ----------">
  protected static void configureSearchView(SearchView searchView)
  {
    SearchViewStyler.setCursorDrawable(searchView, R.drawable.eaf_search_view_widget_cursor);
    SearchViewStyler.hideMagnifyIcon(searchView);
  }
  //</editor-fold>

  //<editor-fold desc="---------- Interfaces ----------">
  public interface FilterListener
  {
    void onFilterChanged(String query);
  }
  //</editor-fold>
}
