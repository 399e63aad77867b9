package unnamed;

/**
 * The field names of a feature item's table: AssignmentFields, WorkerFieldNames and UserFields.
 */
public interface FieldNames {
}
