/*
 * Takes the filtered assignments from AssignmentLayer.queryAssignments and makes the layer show
 * exactly those. It hides the features of all known items not in the result, shows the result's
 * features, and then runs the runnable.
 */
package unnamed;

import com.esri.arcgisruntime.data.Feature;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.FutureCallback;

import java.util.List;
import java.util.Set;

class PresenterRefresher implements FutureCallback<Set<Assignment>>
{
    final AssignmentLayer owner;
    final Runnable runnable;

    PresenterRefresher(AssignmentLayer owner, Runnable runnable)
    {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Set<Assignment> result)
    {
        handleResult(result);
    }

    public void handleResult(Set<Assignment> result)
    {
        // With no feature layer there is nothing to show or hide, so only the runnable runs.
        if(owner.getFeatureLayer() == null)
        {
            if(runnable != null)
                runnable.run();
        }
        else
        {
            // Hide the assignments that are no longer in the query result
            Set<Feature> layerFeatures = Sets.newHashSet(Lists.transform(Lists.newArrayList(owner.getItems()), (Assignment item) -> item.getFeature()));
            List<Feature> viewFeatures = Lists.transform(Lists.newArrayList(result), (Assignment item) -> item.getFeature());
            // For example, with known items A, B and C and a result holding only B, A and C are
            // hidden.
            List<Feature> deferredFeatures = Lists.newArrayList(Sets.difference(layerFeatures, Sets.newHashSet(viewFeatures)));
            // Hiding runs before showing, and runnable runs only after both, all in one
            // DeviceUtils.post task.
            DeviceUtils.post(() -> {
                owner.getFeatureLayer().setFeaturesVisible(deferredFeatures, false);
                owner.getFeatureLayer().setFeaturesVisible(viewFeatures, true);
                if(runnable != null)
                    runnable.run();
            });
        }
    }

    /**
     * A failed query leaves visibility unchanged but still runs the runnable, so follow-ups such
     * as setFilter's change event are not skipped.
     */
    @Override
    public void onFailure(Throwable throwable)
    {
        if(runnable != null)
            runnable.run();
    }
}
