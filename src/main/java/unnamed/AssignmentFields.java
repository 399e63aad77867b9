/*
 * Holds the attribute names used to read and write assignment features. AssignmentLayer,
 * Assignment and the where-clause helpers look fields up by these names. The spelling of every
 * name is fixed once, at construction.
 */
package unnamed;

/**
 * Field name constants for the {@link AssignmentLayer}
 */
public class AssignmentFields implements FieldNames
{
    /**
     * Every field is final and assigned in both constructor branches, so no name is ever null.
     */
    public final String workerIdField;
    public final String dispatcherIdField;
    public final String workOrderIdField;
    public final String statusField;
    public final String descriptionField;
    public final String priorityField;
    public final String assignmentTypeField;
    public final String notesField;
    public final String assignmentReadField;
    public final String declinedCommentField;
    public final String locationField;
    public final String dueDateField;
    public final String assignedDateField;
    public final String inProgressDateField;
    public final String completedDateField;
    public final String pausedDateField;
    public final String declinedDateField;

    /**
     * When CredentialSerializer.hasStoredCredential() returns true, the names keep their camel
     * case. Otherwise each one is lower-cased: assignmentRead becomes assignmentread, and workerId
     * becomes workerid. The check runs once per instance, so a later change in its answer only
     * affects AssignmentFields objects built afterwards.
     */
    public AssignmentFields()
    {
        if(CredentialSerializer.hasStoredCredential())
        {
            workerIdField = "workerId";
            dispatcherIdField = "dispatcherId";
            workOrderIdField = "workOrderId";
            statusField = "status";
            descriptionField = "description";
            priorityField = "priority";
            assignmentTypeField = "assignmentType";
            notesField = "notes";
            assignmentReadField = "assignmentRead";
            declinedCommentField = "declinedComment";
            locationField = "location";
            dueDateField = "dueDate";
            assignedDateField = "assignedDate";
            inProgressDateField = "inProgressDate";
            completedDateField = "completedDate";
            pausedDateField = "pausedDate";
            declinedDateField = "declinedDate";
        }
        else
        {
            workerIdField = "workerId".toLowerCase();
            dispatcherIdField = "dispatcherId".toLowerCase();
            workOrderIdField = "workOrderId".toLowerCase();
            statusField = "status".toLowerCase();
            descriptionField = "description".toLowerCase();
            priorityField = "priority".toLowerCase();
            assignmentTypeField = "assignmentType".toLowerCase();
            notesField = "notes".toLowerCase();
            assignmentReadField = "assignmentRead".toLowerCase();
            declinedCommentField = "declinedComment".toLowerCase();
            locationField = "location".toLowerCase();
            dueDateField = "dueDate".toLowerCase();
            assignedDateField = "assignedDate".toLowerCase();
            inProgressDateField = "inProgressDate".toLowerCase();
            completedDateField = "completedDate".toLowerCase();
            pausedDateField = "pausedDate".toLowerCase();
            declinedDateField = "declinedDate".toLowerCase();
        }
    }
}
