package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.QueryParameters;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Generator for WHERE clause SQL predicate strings.
 */
public class WhereClauseBuilder {

  /**
   * Query for the worker's assignments with the default status filter and no text search.
   */
  public static QueryParameters createQueryParameters(WorkerItem workerItem) {
    QueryParameters queryParam = new QueryParameters();
    queryParam.setWhereClause(buildFilteredWhereClause(workerItem, null));
    return queryParam;
  }

  /**
   * Builds the WHERE clause SQL predicate to query for all assignments belonging to the worker.
   *
   * @param workerItem The workerItem profile item for which the WHERE clause will be built
   * @return the assignment query WHERE clause
   */
  public static String buildWhereClause(WorkerItem workerItem) {
    return buildFilteredWhereClause(workerItem, null);
  }

  /**
   * Builds the WHERE clause SQL predicate to query for all assignments
   * belonging to the worker and filtered using the specified search criteria.
   *
   * @param workerItem The workerItem profile item for which the WHERE clause will be built
   * @param assignmentNotes Parameter containing the search criteria
   * @return the assignment query WHERE clause
   */
  public static String buildFilteredWhereClause(WorkerItem workerItem, AssignmentNote assignmentNotes) {
    StringBuilder where = new StringBuilder();
    AssignmentFields fields = workerItem.getProvider().getModel().getFieldNames();

    // Filter by worker ID
    where.append(String.format("%s='%s' ",
        fields.workerIdField, String.valueOf(workerItem.getId())));

    if(assignmentNotes == null || assignmentNotes.getType() == null) {
      // Default filter for all assignments assigned to the worker
      where.append("AND (STATUS=1 OR STATUS=2 OR STATUS=5 OR STATUS=3)");
    } else {
      switch (assignmentNotes.getType()) {
        case TODO:
          where.append("AND (STATUS=1 OR STATUS=2 OR STATUS=5)");
          break;
        case COMPLETED:
          where.append("AND STATUS=3");
          break;
      }
  
      String query = assignmentNotes.getText();
      // Blank text adds no search clause. Matching uses the trimmed text.
      if (StringUtils.isNotBlank(query)) {
        query = query.trim();
        if (!query.isEmpty()) {
          WorkerMapModel itemSource = workerItem.getProvider();
          // List of clauses for searching in multiple fields, short circuit
          // if query is present in any of the fields specified here
          List<String> orClauses = new ArrayList<>(4);
  
          // Address matching runs against the features already held by itemSource and ignores
          // case. Matches become an object ID list.
          String objectIdClause = buildObjectIdClause(itemSource, query);
          if (objectIdClause != null) {
            orClauses.add(objectIdClause);
          }

          // Escape single quotes so the text stays inside the SQL string literal
          String escapedQuery = query.replace("'", "''");
  
          // Search within location fields
          orClauses.add(String.format("(%s LIKE '%%%s%%')", fields.locationField, escapedQuery));
  
          // Search the work order ID field
          orClauses.add(String.format("(%s LIKE '%%%s%%')", fields.workOrderIdField, escapedQuery));
  
          // The text is used only to match type names. Only the numeric codes go into the clause.
          String domainClause = buildDomainClause(itemSource, query);
          if (domainClause != null) {
            orClauses.add(domainClause);
          }
  
          // The location and work order clauses are always added, so this holds whenever text is
          // present.
          if (!orClauses.isEmpty()) {
            where.append(" AND (").append(Joiner.on(" OR ").join(orClauses)).append(")");
          }
        }
      }
    }

    return where.toString();
  }

  /**
   * Produces something like "(OBJECTID IN (3,8))" for features whose address contains the text,
   * ignoring case. Returns null when none match.
   */
  private static String buildObjectIdClause(final WorkerMapModel itemSource, @NonNull final String text) {
    // Collect the IDs of all assignments whose address contains the text
    final String idList = FluentIterable.from(itemSource.getFeatures())
        .filter(new Predicate<Assignment>() {
      @Override
      public boolean apply(Assignment assignment) {
        return matchesText(assignment);
      }

      public boolean matchesText(Assignment assignment) {
        final String address = assignment.getAddress();
        return address != null && StringUtils.containsIgnoreCase(address, text);
      }
    }).transform(new Function<Assignment, String>() {
      @Override
      public String apply(Assignment assignment) {
        return idString(assignment);
      }

      public String idString(Assignment assignment) {
        return String.valueOf(assignment.getId());
      }
    }).join(Joiner.on(","));

    return Strings.isNullOrEmpty(idList) ?
        null :
        String.format("(%s IN (%s))", itemSource.getModel().getTable().getObjectIdField(), idList);
  }

  /**
   * Matches type names by lower-case substring, so "insp" matches "Inspection" and gives
   * "(typefield=2)". Returns null with no coded values or no match.
   */
  private static String buildDomainClause(final WorkerMapModel itemSource, @NonNull final String text) {
    final List<CodedValue> codedValues = itemSource.getCodedValues();

    if (codedValues == null || codedValues.isEmpty()) {
      return null;
    }

    final String searchText = text.toLowerCase();

    List<CodedValue> matching = new ArrayList<>();
    for (CodedValue codedValue : codedValues) {
      // Get all of the type field matches
      final String typeText = codedValue.getName().toLowerCase();

      if (typeText.contains(searchText)) {
        matching.add(codedValue);
      }
    }

    if (matching.isEmpty()) {
      return null;
    }

    // Build predicate for all assignment types and join them with OR and surround them with parenthesis
    // (assignment_type=1 OR assignment_type=2)
    StringBuilder predicate = new StringBuilder();
    predicate.append("(");

    boolean first = true;
    for (CodedValue type : matching) {
      if (!first) {
        predicate.append(" OR ");
      }

      // Codes are inserted unquoted, as plain numbers.
      predicate.append(String.format("%s=%s", itemSource.getModel().getFieldNames().assignmentTypeField,
          String.valueOf(type.getCode())));

      first = false;
    }
    predicate.append(")");

    return predicate.toString();
  }
}
