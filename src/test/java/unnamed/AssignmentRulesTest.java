package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.workforce.WorkforceApplication;
import com.esri.workforce.datasources.ProjectCreator;
import com.esri.workforce.viewcontrollers.assignments.list.AssignmentComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The assignment rules on the sample portal's project (stubs/sample-portal), signed in as worker1.
 * The stand-in service keeps edits for the process, so the status commits run last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(application = WorkforceApplication.class)
public class AssignmentRulesTest {

    private static final String PORTAL_URL = "https://www.arcgis.com";
    /**
     * Layer 0 of the project's feature service. readBack opens a new table on this URL for each
     * lookup.
     */
    private static final String ASSIGNMENTS_URL = PORTAL_URL + "/rest/services/Workforce_Downtown/FeatureServer/0";

    @After
    public void tearDown() {
        // Clears the account that loadProject made active, so every test signs in again from
        // nothing.
        AccountManager2.getInstance().setActiveAccount(null);
    }

    /**
     * A single-method interface, so await can take a lambda that re-reads an array slot.
     */
    private interface Condition {
        boolean holds();
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms each round, which gives at
     * least about 10 s. Callbacks posted to the main thread only run when the looper is idled. The
     * final assert checks the condition once more, so a condition that comes true on the last
     * round still passes.
     */
    private static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.holds(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.holds());
    }

    /** Signs worker1 in and loads the project the way the workspace does, through ProjectCreator. */
    private static WorkerMapModel loadProject() throws Exception {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals yet must hand back the account.
        final PortalAccount[] account = new PortalAccount[1];
        AccountManager2.getInstance().signIn(RuntimeEnvironment.getApplication(), PORTAL_URL, "worker1", "worker1pass",
                new SignInCallback() {
                    @Override
                    public void onSignedIn(PortalAccount signedIn) {
                        account[0] = signedIn;
                    }

                    @Override
                    public void onSignInError(PortalAccount failed, Throwable error) {
                        // A failed sign-in throws from inside the callback and leaves account[0]
                        // null.
                        throw new AssertionError(error);
                    }
                });
        await(() -> account[0] != null);
        // The signed-in account becomes the active one before the project item is created on its
        // portal. tearDown resets it.
        AccountManager2.getInstance().setActiveAccount(account[0]);

        // Holds either the loaded model or the LoadException, so await ends on either result, and
        // the assert below prints the exception through String.valueOf.
        final Object[] outcome = new Object[1];
        new ProjectCreator(new PortalItem(account[0].getPortal(), "downtownproject")).load(new ProjectCreator.Listener() {
            @Override
            public void onLoadSuccess(WorkerMapModel model) {
                outcome[0] = model;
            }

            @Override
            public void onLoadError(ProjectCreator.LoadException ex) {
                outcome[0] = ex;
            }
        });
        await(() -> outcome[0] != null);
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof WorkerMapModel);
        return (WorkerMapModel) outcome[0];
    }

    private static Assignment find(WorkerMapModel model, long id) {
        // Looks the assignment up by object id. A missing one fails with a message such as
        // "assignment 9" rather than a later NullPointerException.
        Assignment assignment = model.findFeature(id);
        assertNotNull("assignment " + id, assignment);
        return assignment;
    }

    private static List<Long> ids(List<Assignment> assignments) {
        List<Long> ids = new ArrayList<>();
        for (Assignment assignment : assignments) {
            ids.add(assignment.getId());
        }
        return ids;
    }

    /** Reads a feature's attributes back from a fresh table on the stand-in service. */
    private static Map<String, Object> readBack(long id) throws Exception {
        // A new table instead of the model's own, so the attributes come from the service and not
        // from features the model already holds in memory.
        ServiceFeatureTable table = new ServiceFeatureTable(ASSIGNMENTS_URL);
        table.loadAsync();
        QueryParameters query = new QueryParameters();
        // Filters on the object id; for id 9 the clause is "OBJECTID=9". get() blocks until the
        // query ends, and next() throws if no row matches.
        query.setWhereClause("OBJECTID=" + id);
        FeatureQueryResult result = table.queryFeaturesAsync(query).get();
        Feature feature = result.iterator().next();
        return feature.getAttributes();
    }

    private static void commit(final Assignment assignment, AssignmentStatusCommit commit) throws Exception {
        // Filled with either the edited item or the error. assertEquals then compares it with the
        // assignment, so a failure shows the throwable.
        final Object[] outcome = new Object[1];
        commit.run(new FeatureItemTable.EditListener() {
            @Override
            public void onSuccess(FeatureItem2 item) {
                outcome[0] = item;
            }

            @Override
            public void onError(Throwable t, RecoveryChoice choice) {
                outcome[0] = t;
                // Records the error, then calls choice.skip() so the edit does not stay pending.
                choice.skip();
            }
        });
        await(() -> outcome[0] != null);
        assertEquals(assignment, outcome[0]);
    }

    /**
     * Lets each test pass a commit as a lambda that only needs the listener.
     */
    private interface AssignmentStatusCommit {
        void run(FeatureItemTable.EditListener listener);
    }

    /** Jobs 18-19: the list holds worker1's assignments but the declined one; the to-do filter keeps assigned, started and paused. */
    @Test
    public void projectLoadsTheWorkersAssignmentsAndFiltersThem() throws Exception {
        WorkerMapModel model = loadProject();
        List<Long> all = ids(new ArrayList<>(model.getFeatures()));
        Collections.sort(all);
        // Sorted first because getFeatures has no fixed order. Assignments 1 to 5 and 9 belong to
        // worker1.
        assertEquals(java.util.Arrays.asList(1L, 2L, 3L, 4L, 5L, 9L), all);
        assertEquals(WorkerItem.WorkerStatus.WORKING, model.getWorkerStatuses().getStatus());

        List<Long> todo = ids(new ArrayList<>(AssignmentUtils.filterAssignments(model.getFeatures(), AssignmentNote.NoteType.TODO)));
        Collections.sort(todo);
        assertEquals(java.util.Arrays.asList(1L, 2L, 3L, 4L, 9L), todo);
        List<Long> completed = ids(new ArrayList<>(AssignmentUtils.filterAssignments(model.getFeatures(), AssignmentNote.NoteType.COMPLETED)));
        assertEquals(Collections.singletonList(5L), completed);

        // The layer queries the signed-in worker's assignments in the list's statuses: a declined one leaves it.
        String where = WhereClauseBuilder.createQueryParameters(model.getWorkerStatuses()).getWhereClause();
        // trim() allows for padding around the clause the builder returns. The clause limits the
        // query to worker id 1 and the four listed status codes.
        assertEquals("workerId='1' AND (STATUS=1 OR STATUS=2 OR STATUS=5 OR STATUS=3)", where.trim());
    }

    /** Job 20: the list's orders — priority (critical first), due date (undated last), unread first. */
    @Test
    public void comparatorsOrderTheList() throws Exception {
        WorkerMapModel model = loadProject();
        List<Assignment> list = new ArrayList<>(model.getFeatures());

        // PRIORITY puts the critical assignment 4 first, then 2.
        Collections.sort(list, AssignmentComparator.PRIORITY);
        assertEquals(4L, list.get(0).getId());
        assertEquals(2L, list.get(1).getId());
        assertEquals(Assignment.Priority.CRITICAL, list.get(0).getPriority());

        Collections.sort(list, AssignmentComparator.DUE_DATE);
        // Checks each neighbouring pair instead of fixed ids, so ties in due date may appear in
        // any order.
        for (int i = 1; i < list.size(); i++) {
            assertTrue(!list.get(i - 1).getDueDate().after(list.get(i).getDueDate()));
        }
        assertEquals(5L, list.get(0).getId());

        // UNREAD_READ is checked only at the two ends: the first item is unread and the last is
        // read.
        Collections.sort(list, AssignmentComparator.UNREAD_READ);
        assertEquals(false, list.get(0).isRead());
        assertEquals(true, list.get(list.size() - 1).isRead());
    }

    /** Jobs 23-26: each status commit writes its code and its own date field, read back from the service. */
    @Test
    public void statusCommitsWriteTheirFields() throws Exception {
        WorkerMapModel model = loadProject();

        final Assignment assigned = find(model, 1);
        // Moving 1 to STARTED writes the status code and inProgressDate, leaves completedDate
        // null, and also updates the local object's status.
        commit(assigned, listener -> assigned.commitStatus(Assignment.AssignmentStatus.STARTED, listener));
        Map<String, Object> started = readBack(1);
        assertEquals(Assignment.AssignmentStatus.STARTED.getCode(), ((Number) started.get("status")).intValue());
        assertNotNull(started.get("inProgressDate"));
        assertNull(started.get("completedDate"));
        assertEquals(Assignment.AssignmentStatus.STARTED, assigned.getStatus());

        // The same assignment then goes to COMPLETED, which fills completedDate on the service.
        commit(assigned, listener -> assigned.commitStatus(Assignment.AssignmentStatus.COMPLETED, listener));
        Map<String, Object> completed = readBack(1);
        assertEquals(Assignment.AssignmentStatus.COMPLETED.getCode(), ((Number) completed.get("status")).intValue());
        assertNotNull(completed.get("completedDate"));

        final Assignment other = find(model, 9);
        // Assignment 9 is marked read, stored as 1 in assignmentRead, and then declined with the
        // comment "No access" and a declinedDate.
        commit(other, listener -> other.commitRead(true, listener));
        assertEquals(1, ((Number) readBack(9).get("assignmentRead")).intValue());

        commit(other, listener -> other.commitDecline("No access", listener));
        Map<String, Object> declined = readBack(9);
        assertEquals(Assignment.AssignmentStatus.DECLINED.getCode(), ((Number) declined.get("status")).intValue());
        assertEquals("No access", declined.get("declinedComment"));
        assertNotNull(declined.get("declinedDate"));

        try {
            // DECLINED through commitStatus must throw IllegalArgumentException; the null listener
            // is never reached in the expected case.
            other.commitStatus(Assignment.AssignmentStatus.DECLINED, null);
            throw new AssertionError("a decline without its comment was committed");
        } catch (IllegalArgumentException expected) {
            // commitDecline is the one way to decline
        }
    }
}
