/*
 * Keeps one status-bar notification, id 3, summing up assignments that have appeared in the
 * WorkerMapModel and not been removed or dismissed. Each list change event gives the old and new
 * assignment sets; their differences are merged with the assignments already shown, then sorted by
 * priority to pick the one shown in detail.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;

import com.esri.workforce.R;
import com.esri.workforce.viewcontrollers.assignments.list.AssignmentComparator;
import com.google.common.collect.Sets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AssignmentNotifier implements AssignmentNotification.DismissListener {

    @NonNull
    private List<Assignment> mAssignments = Collections.emptyList();

    public AssignmentNotifier(@NonNull WorkerMapModel itemSource) {
        itemSource.addListListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                Set<Assignment> oldValue = (Set<Assignment>) event.getOldValue();
                Set<Assignment> newValue = (Set<Assignment>) event.getNewValue();
                updateNotifications(oldValue, newValue);
            }
        });
    }

    private void updateNotifications(Set<Assignment> oldValue, Set<Assignment> newValue) {
        final NotificationManagerCompat manager = NotificationManagerCompat.from(AppContext.getApplicationContext());
        // For example, old {A, B}, new {B, C}, shown [A]: delta is [C], removed is [A], merging
        // gives [C, A], and removing gives [C].
        List<Assignment> delta = new ArrayList<>(Sets.difference(newValue, oldValue));

        List<Assignment> removed = new ArrayList<>(Sets.difference(oldValue, newValue));

        delta.addAll(mAssignments);
        delta.removeAll(removed);
        // Nothing new or still shown leaves nothing to announce, so any existing notification is
        // cancelled.
        if (delta.isEmpty()) {
            manager.cancel(3);
        } else {
            Collections.sort(delta, AssignmentComparator.PRIORITY);

            final Assignment nextUp = delta.get(0);
            final String title = ResourceUtils.getQuantityString(R.plurals.assignment_non_critical_notification, delta.size(), delta.size());
            final CharSequence subText = AssignmentUtils.isCritical(nextUp)
                    ? Html.fromHtml(ResourceUtils.getFormattedString(R.string.new_critical_assignment_notification_title, nextUp.getTypeName()))
                    : nextUp.getTypeName();
            final String description = nextUp.getDescription() == null
                    ? ResourceUtils.getString(R.string.no_assignment_title)
                    : nextUp.getDescription();

            final AssignmentNotification.NotificationContent content = new AssignmentNotification.NotificationContent(title, subText, description);
            final AssignmentNotification notification = new AssignmentNotification(content, delta, this);
            NotificationCompat.Builder builder = notification.createBuilder(AppContext.getApplicationContext(), 3);
            // When every assignment was already shown, defaults are set to 0 so the update does
            // not repeat the default alerts.
            if (mAssignments.containsAll(delta)) {
                builder.setDefaults(0);
            }

            mAssignments = delta;
            manager.notify(3, builder.build());
        }
    }

    @Override
    public void onDismiss() {
        mAssignments.clear();
    }
}
