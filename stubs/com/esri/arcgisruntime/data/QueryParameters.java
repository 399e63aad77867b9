// Stand-in for the mapping runtime's QueryParameters, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

/**
 * What a feature query asks for: a where clause, object ids, an order, and how geometry returns.
 */
public class QueryParameters {

  /**
   * The order of one field's values.
   */
  public enum SortOrder {
    ASCENDING
  }

  /**
   * One field to order by.
   */
  public static class OrderBy {

    final String mFieldName;
    final SortOrder mSortOrder;

    public OrderBy(String fieldName, SortOrder sortOrder) {
      mFieldName = fieldName;
      mSortOrder = sortOrder;
    }
  }

  private final List<Long> mObjectIds = new ArrayList<>();
  private final List<OrderBy> mOrderByFields = new ArrayList<>();
  private String mWhereClause;
  SpatialReference mOutSpatialReference;
  boolean mReturnGeometry = true;

  public QueryParameters() {
  }

  public List<Long> getObjectIds() {
    return mObjectIds;
  }

  public List<OrderBy> getOrderByFields() {
    return mOrderByFields;
  }

  public String getWhereClause() {
    return mWhereClause;
  }

  public void setWhereClause(String whereClause) {
    mWhereClause = whereClause;
  }

  public void setOutSpatialReference(SpatialReference outSpatialReference) {
    mOutSpatialReference = outSpatialReference;
  }

  public void setReturnGeometry(boolean returnGeometry) {
    mReturnGeometry = returnGeometry;
  }
}
