// Stand-in for the mapping runtime's internal converters between core values and public types, written from its
// callers in this tree.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.arcgisservices.AntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.ServiceTimeInfo;
import com.esri.arcgisruntime.arcgisservices.TextAntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.arcgisservices.TimeUnit;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreAntiAliasingMode;
import com.esri.arcgisruntime.internal.jni.CoreImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.CoreTextAntiAliasingMode;
import com.esri.arcgisruntime.internal.jni.CoreTimeRelation;
import com.esri.arcgisruntime.internal.jni.CoreTimeUnit;
import com.esri.arcgisruntime.tasks.tilecache.EstimateTileCacheSizeJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob;

/**
 * Maps core jobs, statuses, anti-aliasing modes, time values and image formats to public types by
 * kind, ordinal or constant name. Only tile cache size estimate and export jobs are known here and
 * any other core job throws, while the runtime also wraps its other job types.
 */
public final class Converters {

  private Converters() {
  }

  /** The public job of the core job's kind. */
  public static Job toJob(CoreJob coreJob) {
    if (coreJob == null) {
      return null;
    }
    if ("estimateTileCacheSize".equals(coreJob.getType())) {
      return EstimateTileCacheSizeJob.createFromInternal(coreJob);
    } else if ("exportTileCache".equals(coreJob.getType())) {
      return ExportTileCacheJob.createFromInternal(coreJob);
    }
    throw new IllegalArgumentException("Unknown job type " + coreJob.getType());
  }

  public static Job.Status toJobStatus(CoreJobStatus status) {
    return status == null ? null : Job.Status.values()[status.ordinal()];
  }

  public static AntiAliasingMode toAntiAliasingMode(CoreAntiAliasingMode mode) {
    return mode == null ? null : byName(AntiAliasingMode.class, mode.getName());
  }

  public static TextAntiAliasingMode toTextAntiAliasingMode(CoreTextAntiAliasingMode mode) {
    return mode == null ? null : byName(TextAntiAliasingMode.class, mode.getName());
  }

  public static TimeUnit toTimeUnit(CoreTimeUnit unit) {
    return unit == null ? null : byName(TimeUnit.class, unit.getName());
  }

  public static ServiceTimeInfo.TimeRelation toTimeRelation(CoreTimeRelation relation) {
    return relation == null ? null : ServiceTimeInfo.TimeRelation.valueOf(relation.name());
  }

  public static TileInfo.ImageFormat toImageFormat(CoreImageFormat format) {
    return format == null ? null : TileInfo.ImageFormat.valueOf(format.name());
  }

  public static CoreImageFormat toCoreImageFormat(TileInfo.ImageFormat format) {
    return format == null ? null : CoreImageFormat.valueOf(format.name());
  }

  /** The constant of that name, or null when the public type has none. */
  private static <E extends Enum<E>> E byName(Class<E> type, String name) {
    for (E constant : type.getEnumConstants()) {
      if (constant.name().equalsIgnoreCase(name)) {
        return constant;
      }
    }
    return null;
  }
}
