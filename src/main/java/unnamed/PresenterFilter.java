package unnamed;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.FutureCallback;

/**
 * Shows the assignment only when its id is in the result of the current where-clause query.
 */
class PresenterFilter implements FutureCallback<FeatureQueryResult>
{
    final AssignmentLayer owner;
    final Assignment assignment;

    PresenterFilter(AssignmentLayer owner, Assignment assignment)
    {
        this.owner = owner;
        this.assignment = assignment;
    }

    @Override
    public void onSuccess(FeatureQueryResult result)
    {
        handleResult(result);
    }

    /**
     * The object id is read as a Long; a feature without one throws.
     */
    public void handleResult(FeatureQueryResult result)
    {
        /*
         * Use tryFind because it will short-circuit as soon as
         * a suitable item is located rather than compiling the
         * entire result set
         */
        boolean present = Iterables.tryFind(result, (Feature feature) ->
                ((Long)feature.getAttributes().get(owner.getTable().getObjectIdField())).longValue() == assignment.getId())
                .isPresent();
        owner.setAssignmentVisible(assignment, present);
    }

    @Override
    public void onFailure(Throwable throwable)
    {
        // Visibility is left unchanged on failure
    }
}
