package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceTimeInfo;
import com.esri.arcgisruntime.internal.util.Converters;

/**
 * Contains time information for a particular service.
 **/
public class ServiceTimeInfo {

  /**
   * Never null: only createFromInternal calls the private constructor, and it returns null instead
   * of wrapping null.
   */
  private final CoreServiceTimeInfo mCoreServiceTimeInfo;
  /**
   * These two values are cached after first use. Interval, window, live data and relation are read
   * from the core on every call instead.
   */
  private TimeUnit mTimeUnit;
  private TimeReference mTimeReference;

  /**
   * Represents relationship between the time start and end times.
   */
  public enum TimeRelation {
    /**
     * Start and end times are the same time.
     */
    OVERLAPS,
    /**
     * Indicates that the time start is after and potentially overlapping with the end time.
     */
    AFTER_START_OVERLAPS_END,
    /**
     * Indicates that the time extent start and end is overlapping with the end time.
     */
    OVERLAPS_START_WITHIN_END,
    /**
     * The Time Relation is Unknown.
     */
    UNKNOWN;
  }

  /**
   * Creates a new ServiceTimeInfo object. Null will be returned if the given internal object is
   * null.
   *
   * @return new instance
   */
  public static ServiceTimeInfo createFromInternal(CoreServiceTimeInfo coreServiceTimeInfo) {
    // Null maps to null, so no wrapper exists without a core object behind it.
    return (coreServiceTimeInfo != null) ? new ServiceTimeInfo(coreServiceTimeInfo) : null;
  }

  /**
   * Returns the default time interval.
   *
   * @return default time interval
   */
  public int getDefaultTimeInterval() {
    return mCoreServiceTimeInfo.getDefaultTimeInterval();
  }

  // Used Internally
  public CoreServiceTimeInfo getInternal() {
    // Hands out the wrapped object itself. Values not cached here reflect any change made through
    // it.
    return mCoreServiceTimeInfo;
  }

  /**
   * Returns the default time interval unit.
   *
   * @return default {@link TimeUnit}
   */
  public TimeUnit getDefaultTimeIntervalUnit() {
    // Converted on the first call only. A null result is not stored, so the conversion is retried
    // next time.
    if (mTimeUnit == null) {
      mTimeUnit = Converters.toTimeUnit(mCoreServiceTimeInfo.getDefaultTimeIntervalUnit());
    }
    return mTimeUnit;
  }

  /**
   * Returns the default time window.
   *
   * @return default time window
   */
  public int getDefaultTimeWindow() {
    return mCoreServiceTimeInfo.getDefaultTimeWindow();
  }

  /**
   * Returns whether the service has live data.
   *
   * @return boolean if layer has live data
   */
  public boolean hasLiveData() {
    return mCoreServiceTimeInfo.hasLiveData();
  }

  /**
   * Returns the separate start and end time references for the layer.
   *
   * @return TimeReference for the layer
   */
  public TimeReference getTimeReference() {
    // Uses the same first-call caching as the unit. A null from createFromInternal leaves the
    // field unset.
    if (mTimeReference == null) {
      mTimeReference = TimeReference.createFromInternal(mCoreServiceTimeInfo.getTimeReference());
    }
    return mTimeReference;
  }

  /**
   * Returns the time relation.
   *
   * @return TimeRelation
   */
  public TimeRelation getTimeRelation() {
    return Converters.toTimeRelation(mCoreServiceTimeInfo.getTimeRelation());
  }

  private ServiceTimeInfo(CoreServiceTimeInfo coreServiceTimeInfo) {
    mCoreServiceTimeInfo = coreServiceTimeInfo;
  }
}
