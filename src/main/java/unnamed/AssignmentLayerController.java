/*
 * Supplies the map popup pieces for assignment features: the summary view, the header and content
 * detail views, a status-icon accessory and a critical-acknowledge banner. Each hook first maps
 * the GeoElement to its Assignment through the WorkerMapModel. The summary and banner paths do
 * nothing when that lookup yields null. The content view gets its own view model, which is active
 * only while the view is attached. The view model's callback forwards to detailListener when it is
 * invoked. The banner listener, and the content view's own detail listener, are handed over when
 * those objects are created, so set them first.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import com.esri.workforce.R;
import com.esri.workforce.views.AssignmentDetailContentView;
import com.esri.workforce.views.AssignmentSummaryView;
import com.esri.workforce.views.AssignmentView;
import com.squareup.otto.Subscribe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;

public class AssignmentLayerController extends FeatureLocatorTool implements BannerFactory {

  private static final String LOG_TAG = AssignmentLayerController.class.getSimpleName();

  private final DependencyContainer dataSource;
  private final SnackbarHelper config;
  private final WorkerMapModel assignmentLookup;

  /**
   * Package-private so that AssignmentDetailCallback can read it each time it is invoked.
   */
  WorkerListener detailListener;
  private BottomBanner.BannerClickListener bannerListener;

  public AssignmentLayerController(@NonNull FeatureLayer featureLayer, @NonNull DependencyContainer dataSource,
    @NonNull SnackbarHelper config, LocatorTask locator, WorkerMapModel assignmentLookup) {
    super(featureLayer, locator);
    this.dataSource = dataSource;
    this.config = config;
    this.assignmentLookup = assignmentLookup;
    // mAccessory is inherited, and this one SummaryAccessory is reused for every feature.
    this.mAccessory = new SummaryAccessory();
  }

  /**
   * Ignores its argument, so the SummaryAccessory set in the constructor stays in place.
   */
  @Override
  public void setAccessory(ElementAccessory accessory) {
  }

  public void setAttachmentOnClickListener(final ElementAccessory.OnAccessoryClickListener listener) {
    // Sets the listener on the shared accessory, so it applies to whichever feature it is bound to
    // next.
    mAccessory.setOnClickListener(listener);
  }

  /**
   * Rebinds the shared accessory to this feature's assignment before returning it. setAssignment
   * detaches the previous assignment's listener, so only the last requested feature drives the
   * icon.
   */
  @Override
  public ElementAccessory getAccessory(@NonNull GeoElement feature) {
    ((SummaryAccessory) mAccessory).setAssignment(assignmentLookup.findFeature(feature));
    return mAccessory;
  }

  @Override
  public View createSummaryView(LayoutInflater inflater, ViewGroup parent, GeoElement feature) {
    return inflater.inflate(R.layout.assignment_summary_view, parent, false);
  }

  @Override
  public void onViewAttached(View view, GeoElement feature) {
    Assignment assignment = assignmentLookup.findFeature(feature);

    // When no assignment is found, the error is logged and the inflated summary view stays
    // unbound.
    if (assignment == null) {
      Log.e(LOG_TAG, "bindSummaryView: could not find Assignment for GeoElement!");
    } else {
      AssignmentSummaryView summaryView = view.findViewById(R.id.assignment_summary_view);
      summaryView.setAssignment(assignment);
    }
  }

  @Override
  public View createHeaderView(LayoutInflater inflater, ViewGroup parent, GeoElement feature) {
    AssignmentView headerView = (AssignmentView) inflater.inflate(R.layout.assignment_detail_header_view, parent,
        false);
    // When no assignment is found, the header is returned without one.
    if (assignmentLookup.findFeature(feature) != null) {
      headerView.setAssignment(assignmentLookup.findFeature(feature));
    }

    return headerView;
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup parent, GeoElement feature) {
    Assignment assignment = assignmentLookup.findFeature(feature);
    // A new view model is built per content view, and the cast requires the feature to be an
    // ArcGISFeature.
    final AssignmentDetailContentViewModel viewModel = new AssignmentDetailContentViewModel(dataSource, assignmentLookup,
      (ArcGISFeature) feature, config, AssignmentDetailCallback.create(this, assignment));
    AssignmentDetailContentView contentView = (AssignmentDetailContentView) ViewInflater.inflate(inflater.getContext(), parent, viewModel);
    // The view model listens (attachment edits, capture results) while its view shows.
    contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        viewModel.activate();
      }

      @Override
      public void onViewDetachedFromWindow(View v) {
        viewModel.deactivate();
      }
    });
    // Passes the listener held now, so a later setDetailListener reaches this view only through
    // the view model's callback.
    contentView.setAssignmentDetailListener(detailListener);
    contentView.setAssignment(assignmentLookup.findFeature(feature));
    return contentView;
  }

  @Override
  public BottomBanner createBanner(@NonNull GeoElement feature) {
    Assignment assignment = assignmentLookup.findFeature(feature);

    BottomBanner newBanner = null;
    // A banner is made only for a critical assignment with no pending "read" change; otherwise
    // null means no banner. For example, a critical assignment whose read change is still pending
    // gets none.
    if (assignment != null && assignment.isCritical() &&
        !assignment.containsPending(Collections.singleton("read"))) {
      CriticalBanner banner = new CriticalBanner(R.layout.critical_acknowledge_banner);
      banner.setAssignment(assignment);
      banner.setOnClickListener(bannerListener);
      newBanner = banner;
    }
    return newBanner;
  }

  public void setDetailListener(WorkerListener detailListener) {
    this.detailListener = detailListener;
  }

  public void setBannerListener(BottomBanner.BannerClickListener listener) {
    this.bannerListener = listener;
  }

  /**
   * Accessory that shows the assignment's status drawable and redraws it when the assignment
   * reports an isCommitting, status or read change.
   */
  static class SummaryAccessory extends ElementAccessory implements PropertyChangeListener {

    private Assignment assignment;

    private SummaryAccessory() {
    }

    /**
     * Moves this listener from the old assignment to the new one, so it never listens to two at
     * once; null clears the drawable.
     */
    private void setAssignment(Assignment assignment) {
      if (this.assignment != null) {
        this.assignment.removePropertyChangeListener(this);
      }

      this.assignment = assignment;
      if (assignment != null) {
        this.assignment.addPropertyChangeListener(this);
      }
      this.setDrawable(assignment != null ? computeIcon() : null);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Any other property name leaves the icon unchanged.
      switch (evt.getPropertyName()) {
        case "isCommitting":
        case "status":
        case "read":
          setDrawable(computeIcon());
          break;
      }
    }

    /**
     * Returns the status drawable only when nothing is pending and the assignment is read or not
     * critical. For example, an unread critical assignment yields null, and so does any assignment
     * with pending changes.
     */
    private Drawable computeIcon() {
      if (!assignment.hasPendingChanges() && (assignment.isRead() ||
        (assignment.getPriority() != Assignment.Priority.CRITICAL))) {
        return assignment.getStatusDrawable();
      }

      return null;
    }
  }

  /**
   * Bottom banner for acknowledging a critical assignment; it follows the assignment's property
   * changes to show or hide itself.
   */
  static class CriticalBanner extends BottomBanner implements PropertyChangeListener {

    private Assignment assignment;

    public CriticalBanner(@LayoutRes int layoutId) {
      super(layoutId);
    }

    /**
     * Unlike SummaryAccessory this accepts no null, since createBanner passes only an assignment
     * it has checked.
     */
    private void setAssignment(Assignment assignment) {
      if (this.assignment != null) {
        this.assignment.removePropertyChangeListener(this);
      }

      this.assignment = assignment;
      this.assignment.addPropertyChangeListener(this);
    }

    @Subscribe
    @Override
    public void onConfigurationChangeEvent(ConfigurationChangeEvent configurationChangeEvent) {
      super.onConfigurationChangeEvent(configurationChangeEvent);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // An unassigned worker hides the banner. For a read or commit change, a pending read hides
      // it; with none pending, a still-unread assignment shows it.
      switch (evt.getPropertyName()) {
        case "worker":
          if (assignment.getWorker() == null) {
            hide();
          }
          break;
        case "read":
        case "isCommitting":
          if (isRead()) {
            hide();
          } else if (!assignment.isRead()) {
            show();
          }
          break;
      }
    }

    @Override
    public void showThen(Runnable onShow) {
      // Shows only for a critical, unread assignment that has no pending read and has a worker. In
      // every other case onShow runs at once, so callers waiting on it still continue.
      if (assignment.getPriority() == Assignment.Priority.CRITICAL &&
        !assignment.isRead() && !isRead() && assignment.getWorker() != null) {
        super.showThen(onShow);
      } else if (onShow != null) {
        onShow.run();
      }
    }

    /**
     * True when "read" is among the assignment's pending changes, which differs from
     * assignment.isRead().
     */
    private boolean isRead() {
      return assignment.containsPending(Collections.singleton("read"));
    }
  }
}
