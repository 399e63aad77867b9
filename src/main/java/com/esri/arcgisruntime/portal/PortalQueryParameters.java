package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters for search queries on a Portal.
 * <p>
 * String queries are built in the following format:
 * <p>
 * {@code <PropertyName>:"<Value>" <AND or OR> <PropertyName>:"<Value>"}
 * <p>
 * Searches are case insensitive. Special characters in strings must be
 * escaped, for example, "this is a and b" instead of "this is a & b".
 * <p>
 * Get items of a specific type: {@code type:"Web Map"}
 * <p>
 * Set of all items excluding a specific type: {@code -type:"Code Attachment"}
 * <p>
 * Multiple properties can be used in a single query: {@code type:"Services"
 * +type:"Feature Service"}
 */
public final class PortalQueryParameters {

  private static final int DEFAULT_RESULTS_LIMIT = 10;
  private static final String QUERY_TYPE = "type:\"";
  private static final String QUERY_MINUS_TYPE = "\" -type:\"";
  private static final String QUERY_PLUS_TYPE = "+type:\"";
  private static final String QUERY_GROUP = "group:\"";

  private String mQuery;
  private boolean mCanSearchPublic;
  private int mStartIndex;
  private int mLimit;
  private String mSortField;
  private SortOrder mSortOrder;

  /**
   * A sort order.
   */
  public enum SortOrder {

    /**
     * Gson serializes these as "asc" and "desc", the same strings toString() returns.
     */
    @SerializedName("asc")
    ASCENDING("asc"),

    @SerializedName("desc")
    DESCENDING("desc");

    private final String mStringValue;

    SortOrder(String stringValue) {
      mStringValue = stringValue;
    }

    @Override
    public String toString() {
      return mStringValue;
    }
  }

  /**
   * Constructs a PortalQueryParameters object.
   */
  public PortalQueryParameters() {
    mCanSearchPublic = true;
    mStartIndex = 1;
    mLimit = DEFAULT_RESULTS_LIMIT;
    mSortOrder = SortOrder.ASCENDING;
  }

  /**
   * Constructs a PortalQueryParameters object.
   *
   * @param queryStr the query String see {@link #setQuery}
   */
  public PortalQueryParameters(final String queryStr) {
    this();
    setQuery(queryStr);
  }

  /**
   * Constructs a PortalQueryParameters object.
   *
   * @param queryStr the query String see {@link #setQuery}
   * @param limit the maximum number of results returned
   */
  public PortalQueryParameters(final String queryStr, final int limit) {
    // Runs setQuery first and then replaces the default limit of 10.
    this(queryStr);
    mLimit = limit;
  }

  /**
   * Returns a copy of PortalQueryParameters with the start index set to the
   * given offset, in order to loop through search results.
   *
   * @param nextStart The offset of the next search.
   * @return a copy of PortalQueryParameters with the start index updated, or
   *         null if nextStart is negative
   */
  public PortalQueryParameters withNextStart(final int nextStart) {
    PortalQueryParameters queryParams = null;

    // Only negative offsets give null. Zero is accepted even though a new object starts at 1.
    if (nextStart < 0) {
      return queryParams;
    }

    // Copies every field, so the original is left unchanged while paging.
    queryParams = new PortalQueryParameters();
    queryParams.mQuery = mQuery;
    queryParams.mLimit = mLimit;
    queryParams.mSortField = mSortField;
    queryParams.mSortOrder = mSortOrder;
    queryParams.mStartIndex = nextStart;
    queryParams.mCanSearchPublic = mCanSearchPublic;

    return queryParams;
  }

  /**
   * Sets the query to be a self query for the items in a specified group.
   *
   * @param groupId the id of the group
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setQueryForItemsInGroup(String groupId) {
    return setQuery(null, groupId, null);
  }

  /**
   * Sets the query to be a self query for the groups with the given owner and
   * title, if provided.
   *
   * @param owner the owner of the groups
   * @param title the title of the groups
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setQueryForGroups(String owner, String title) {
    StringBuilder queryBuilder = new StringBuilder();

    if (StringUtils.isNotEmpty(owner)) {
      queryBuilder.append("owner:\"").append(owner).append("\"");
    }
    if (StringUtils.isNotEmpty(title)) {
      if (queryBuilder.length() > 0) {
        queryBuilder.append(" AND ");
      }
      queryBuilder.append("title:\"").append(title).append("\"");
    }
    if (queryBuilder.length() > 0) {
      // If both owner and title are empty, any earlier query is kept. With owner "a" and title "b"
      // the query is owner:"a" AND title:"b".
      mQuery = queryBuilder.toString();
    }
    return this;
  }

  /**
   * Sets the query to be the specified type.
   *
   * @param type the type of the portal item
   * @param groupId the group the portal items belong to
   * @param query the query for the portal item
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setQuery(PortalItem.Type type, String groupId, String query) {

    StringBuilder queryBuilder = new StringBuilder();
    // create the query
    if (type != null) {
      // Adds an exclusion so that web mapping applications are not returned with web maps.
      if (type.equals(PortalItem.Type.WEBMAP)) {
        queryBuilder.append(QUERY_PLUS_TYPE).append(type.toString()).append(QUERY_MINUS_TYPE)
                .append(PortalItem.Type.WEB_MAPPING_APPLICATION).append("\"");
      } else if (type.equals(PortalItem.Type.FEATURE_COLLECTION)) {
        // Adds an exclusion so that feature collection templates are not returned with feature
        // collections.
        queryBuilder.append(QUERY_PLUS_TYPE).append(type.toString()).append(QUERY_MINUS_TYPE)
                .append(PortalItem.Type.FEATURE_COLLECTION_TEMPLATE).append("\"");
      } else {
        queryBuilder.append(QUERY_TYPE).append(type.toString()).append("\"");
      }
    }
    // If a group is specified, restrict the items to that group
    if (StringUtils.isNotEmpty(groupId)) {
      if (queryBuilder.length() > 0) {
        queryBuilder.append(" AND ");
      }
      queryBuilder.append(QUERY_GROUP).append(groupId).append("\"");
    }
    if (StringUtils.isNotEmpty(query)) {
      boolean usedParentheses = false;
      if (queryBuilder.length() > 0) {
        // Wraps the caller's text in parentheses so that an OR inside it stays grouped and is not
        // split by the AND. For example, group "g1" with query "a OR b" gives group:"g1" AND (a OR
        // b).
        queryBuilder.append(" AND (");
        usedParentheses = true;
      }
      // append the query
      queryBuilder.append(query);
      if (usedParentheses) {
        queryBuilder.append(')');
      }
    }

    // If type, group and query are all empty, the previous query is kept rather than cleared.
    if (queryBuilder.length() > 0) {
      // Turns escaped quotes into plain ones, so title:\"x\" becomes title:"x".
      mQuery = queryBuilder.toString().replace("\\\"", "\"");
    }
    return this;
  }

  /**
   * Sets the query to be a self query for the specified item id.
   *
   * @param id the item id of the PortalItem
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setQueryForItemWithId(String id) {
    StringBuilder queryBuilder = new StringBuilder();
    // A null or empty id leaves the previous query in place.
    if (StringUtils.isNotEmpty(id)) {
      queryBuilder.append("id:\"").append(id).append("\"");
    }
    if (queryBuilder.length() > 0) {
      mQuery = queryBuilder.toString();
    }
    return this;
  }

  /**
   * Gets the query str. See {@link #setQuery} .
   *
   * @return the query str
   */
  public String getQuery() {
    return mQuery;
  }

  /**
   * Sets the query str. A query string takes the form:
   * <p>
   * {@code<PropertyName>:"<Value>" <AND or OR> <PropertyName>:"<Value>"}
   * <p>
   * Searches are case insensitive.
   * <p>
   * Special characters in queries must be escaped. Example: "this is a and b"
   * instead of "this is a & b".
   *
   * @param queryStr the query str for the portal item
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setQuery(String queryStr) {
    return setQuery(null, null, queryStr);
  }

  /**
   * Gets a sort field.
   *
   * @return sort field
   */
  public String getSortField() {
    return mSortField;
  }

  /**
   * Sets the sort field.
   *
   * @param sortField the sort field
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setSortField(String sortField) {
    mSortField = sortField;
    return this;
  }

  /**
   * Gets the current sorting order, defaults to ASCENDING if not set.
   *
   * @return the order of the sorting
   */
  public SortOrder getSortOrder() {
    return mSortOrder;
  }

  /**
   * Sets the sorting order.
   *
   * @param sortOrder the order in which to sort the results
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setSortOrder(SortOrder sortOrder) {
    mSortOrder = sortOrder;
    return this;
  }

  /**
   * Gets the result start index.
   *
   * @return a number representing the location in the search results from
   *         which the query should start. Defaults to 1.
   */
  public int getStartIndex() {
    return mStartIndex;
  }

  /**
   * Sets the result start index.
   *
   * @param startIndex a number representing the location in the search results
   *          from which the query should start. Defaults to 1.
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setStartIndex(int startIndex) {
    mStartIndex = startIndex;
    return this;
  }

  /**
   * Gets the maximum number of results returned. Defaults to 10.
   *
   * @return the maximum number of results returned. Defaults to 10.
   */
  public int getLimit() {
    return mLimit;
  }

  /**
   * Sets the maximum number of results returned. Defaults to 10.
   *
   * @param resultsLimit the maximum number of results returned. Defaults to 10.
   * @return An instance of PortalQueryParameters
   */
  public PortalQueryParameters setLimit(int resultsLimit) {
    mLimit = resultsLimit;
    return this;
  }

  /**
   * Gets if can search public is set to true or false. If true, the search
   * will include community members as well as the current user.
   *
   * @return a boolean of whether the search should include community members as
   *         well as the current user
   */
  public boolean isCanSearchPublic() {
    return mCanSearchPublic;
  }

  /**
   * Sets whether the search should include community members as well as the
   * current user.
   *
   * @param canSearchPublic boolean of whether the search should include
   *          community members as well as the current user.
   */
  public void setCanSearchPublic(boolean canSearchPublic) {
    mCanSearchPublic = canSearchPublic;
  }

  /* package */ Map<String, String> buildRequestParams(boolean firstPage, String orgId) {

    // LinkedHashMap keeps the insertion order, so the parameters are always listed as q,
    // sortOrder, num, start and then sortField.
    Map<String, String> params = new LinkedHashMap<>();
    // build the query
    String query;
    if (StringUtils.isNotEmpty(mQuery)) {
      query = mQuery;
    } else {

      // special query everything
      if (firstPage) {
        query = "uploaded: [0000000000000000000 TO 000000" + System.currentTimeMillis() + "]";
      } else {
        query = "created: [0000000000000000000 TO 000000" + System.currentTimeMillis() + "]";
      }
    }
    if (StringUtils.isNotEmpty(orgId)) {
      // The org id is appended without quotes. For example, "x" with org "o1" gives x AND
      // orgid:o1.
      query = new StringBuilder(query).append(" AND orgid:").append(orgId).toString();
    }
    params.put("q", query);
    // The sort order must not be null here, or toString() throws NullPointerException.
    params.put("sortOrder", mSortOrder.toString());
    params.put("num", String.valueOf(mLimit));
    params.put("start", String.valueOf(mStartIndex));
    // A sort field is sent only when one has been set.
    if (mSortField != null) {
      params.put("sortField", mSortField);
    }
    return params;
  }
}
