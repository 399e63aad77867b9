// Stand-in for the mapping runtime's native export-tile-cache task: reads the map service's tiling scheme, makes
// default parameters, and creates the estimate and export jobs (the export writes a tile package that describes the
// chosen tiles; no tile images are fetched).
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.geometry.GeometryFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CoreExportTileCacheTask {

  static final String ESTIMATE = "estimateTileCacheSize";
  static final String EXPORT = "exportTileCache";

  private final String mUrl;
  private volatile CoreMapServiceInfo mMapServiceInfo;

  public CoreExportTileCacheTask(String url) {
    mUrl = url;
  }

  public String getUrl() {
    return mUrl;
  }

  /** Null until the task has loaded. */
  public CoreMapServiceInfo getMapServiceInfo() {
    return mMapServiceInfo;
  }

  /** Asks for the service document through the callback and keeps it. */
  public CoreTask load(CoreRequestRequiredCallback callback) {
    final CoreTask task = new CoreTask();
    final CoreRequest request = serviceRequest(mUrl);
    request.getResponse().addDoneListener(new Runnable() {
      @Override
      public void run() {
        try {
          mMapServiceInfo = new CoreMapServiceInfo(new JSONObject((String) request.getResponse().get()));
          task.complete(Boolean.TRUE, null);
        } catch (Exception e) {
          task.complete(null, unwrap(e));
        }
      }
    });
    callback.onRequestRequired(request);
    return task;
  }

  public CoreTask createDefaultExportTileCacheParameters(CoreGeometry areaOfInterest, double minScale,
      double maxScale) {
    CoreMapServiceInfo info = mMapServiceInfo;
    if (info == null) {
      return failed(new IllegalStateException("The task is not loaded"));
    }
    try {
      CoreExportTileCacheParameters parameters = new CoreExportTileCacheParameters();
      parameters.setAreaOfInterest(areaOfInterest);
      JSONArray lods = info.getLevelsOfDetail();
      for (int i = 0; i < lods.length(); i++) {
        JSONObject lod = lods.getJSONObject(i);
        double scale = lod.getDouble("scale");
        // a scale of 0 sets no limit; the minimum scale is the largest denominator shown
        if ((minScale <= 0 || scale <= minScale) && (maxScale <= 0 || scale >= maxScale)) {
          parameters.getLevelIDs().add(Integer.valueOf(lod.getInt("level")));
        }
      }
      return CoreTask.completed(new CoreElement(parameters));
    } catch (JSONException e) {
      return failed(e);
    }
  }

  public CoreJob estimateTileCacheSize(CoreExportTileCacheParameters parameters) {
    JSONObject json = toJson(parameters, null);
    return new CoreJob(ESTIMATE, json, createWork(ESTIMATE, json));
  }

  public CoreJob exportTileCache(CoreExportTileCacheParameters parameters, String fileNameWithPath) {
    JSONObject json = toJson(parameters, fileNameWithPath);
    return new CoreJob(EXPORT, json, createWork(EXPORT, json));
  }

  private JSONObject toJson(CoreExportTileCacheParameters parameters, String path) {
    try {
      JSONObject json = new JSONObject();
      json.put("url", mUrl);
      CoreGeometry area = parameters.getAreaOfInterest();
      if (area != null) {
        Envelope extent = GeometryFactory.createFromInternal(area).getExtent();
        json.put("extent", new JSONArray(new double[] {
            extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax()}));
      }
      JSONArray levels = new JSONArray();
      for (Object level : parameters.getLevelIDs().toList()) {
        levels.put(level);
      }
      json.put("levels", levels);
      float quality = parameters.getCompressionQuality();
      if (!Float.isNaN(quality)) {
        json.put("compressionQuality", (double) quality);
      }
      if (path != null) {
        json.put("path", path);
      }
      return json;
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** The work of a job kind, made from the job's parameters (also when a job is made again from JSON). */
  static CoreJob.Work createWork(final String type, final JSONObject parameters) {
    if (!ESTIMATE.equals(type) && !EXPORT.equals(type)) {
      throw new IllegalArgumentException("Unknown job type " + type);
    }
    return new CoreJob.Work() {
      @Override
      public Object run(CoreJob job) throws Exception {
        return runJob(job, type, parameters);
      }
    };
  }

  static Object resultToJson(Object result) throws JSONException {
    if (result instanceof CoreEstimateTileCacheSizeResult) {
      CoreEstimateTileCacheSizeResult estimate = (CoreEstimateTileCacheSizeResult) result;
      return new JSONObject().put("tileCount", estimate.getTileCount()).put("fileSize", estimate.getFileSize());
    }
    return String.valueOf(result);
  }

  static Object resultFromJson(String type, Object json) throws JSONException {
    if (ESTIMATE.equals(type)) {
      JSONObject estimate = (JSONObject) json;
      return new CoreEstimateTileCacheSizeResult(estimate.getLong("tileCount"), estimate.getLong("fileSize"));
    }
    return json;
  }

  /**
   * The runtime's task runs the estimate and the export as jobs on the map service itself; this
   * stub instead fetches the service document and works out tile ranges, counts and sizes locally
   * from the tiling scheme and extent.
   */
  private static Object runJob(CoreJob job, String type, JSONObject parameters) throws Exception {
    String url = parameters.getString("url");
    job.addMessage("Reading the service " + url);
    CoreMapServiceInfo info =
        new CoreMapServiceInfo(new JSONObject((String) job.request(serviceRequest(url))));
    JSONObject tileInfo = info.getTileInfo();
    JSONArray lods = tileInfo.getJSONArray("lods");
    JSONArray levels = parameters.getJSONArray("levels");
    if (levels.length() == 0) {
      for (int i = 0; i < lods.length(); i++) {
        levels.put(lods.getJSONObject(i).getInt("level"));
      }
    }
    JSONArray extent = parameters.optJSONArray("extent");
    if (extent == null) {
      JSONObject full = info.getJson().getJSONObject("fullExtent");
      extent = new JSONArray(new double[] {
          full.getDouble("xmin"), full.getDouble("ymin"), full.getDouble("xmax"), full.getDouble("ymax")});
    }
    int cols = tileInfo.getInt("cols");
    int rows = tileInfo.getInt("rows");
    JSONObject origin = tileInfo.getJSONObject("origin");
    JSONArray exportedLods = new JSONArray();
    long tileCount = 0;
    for (int i = 0; i < levels.length(); i++) {
      job.checkpoint();
      JSONObject lod = findLod(lods, levels.getInt(i));
      double resolution = lod.getDouble("resolution");
      double spanX = cols * resolution;
      double spanY = rows * resolution;
      // Example: origin x -100, extent x from 0 to 1000, 256 columns at resolution 2 give spanX
      // 512, colMin floor(100/512) = 0 and colMax floor(1100/512) = 2, so three columns.
      long colMin = (long) Math.floor((extent.getDouble(0) - origin.getDouble("x")) / spanX);
      long colMax = (long) Math.floor((extent.getDouble(2) - origin.getDouble("x")) / spanX);
      long rowMin = (long) Math.floor((origin.getDouble("y") - extent.getDouble(3)) / spanY);
      long rowMax = (long) Math.floor((origin.getDouble("y") - extent.getDouble(1)) / spanY);
      long count = (colMax - colMin + 1) * (rowMax - rowMin + 1);
      tileCount += count;
      exportedLods.put(new JSONObject(lod.toString()).put("tileCount", count)
          .put("startTileRow", rowMin).put("endTileRow", rowMax)
          .put("startTileCol", colMin).put("endTileCol", colMax));
      job.addMessage("Level " + lod.getInt("level") + ": " + count + " tiles");
      // With three levels the steps read 25, 50 and 75, because the divisor counts one more step
      // than there are levels.
      job.setProgress((int) (100L * (i + 1) / (levels.length() + 1)));
    }
    // the size of uncompressed 32-bit tiles, scaled by the compression quality when one is given
    double bytesPerTile = 4.0 * cols * rows;
    if (parameters.has("compressionQuality")) {
      bytesPerTile = bytesPerTile * parameters.getDouble("compressionQuality") / 100.0;
    }
    // Example: 256 by 256 tiles give 262144 bytes each, 196608 at quality 75, so ten tiles come to
    // 1966080 bytes, a figure made here rather than reported by the service.
    long fileSize = (long) Math.ceil(bytesPerTile * tileCount);
    if (ESTIMATE.equals(type)) {
      return new CoreEstimateTileCacheSizeResult(tileCount, fileSize);
    }
    job.checkpoint();
    String path = parameters.getString("path");
    JSONObject conf = new JSONObject(tileInfo.toString()).put("lods", exportedLods).put("extent", extent)
        .put("tileCount", tileCount).put("serviceUrl", url);
    writePackage(path, conf);
    job.addMessage("Wrote " + path);
    return path;
  }

  private static JSONObject findLod(JSONArray lods, int level) throws JSONException {
    for (int i = 0; i < lods.length(); i++) {
      if (lods.getJSONObject(i).getInt("level") == level) {
        return lods.getJSONObject(i);
      }
    }
    throw new JSONException("The service has no level " + level);
  }

  private static void writePackage(String path, JSONObject conf) throws IOException {
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
      zip.putNextEntry(new ZipEntry("conf.json"));
      zip.write(conf.toString().getBytes(StandardCharsets.UTF_8));
      zip.closeEntry();
    }
  }

  private static CoreRequest serviceRequest(String url) {
    Map<String, String> parameters = new HashMap<>();
    parameters.put("f", "json");
    return new CoreHttpRequest(url, CoreHttpMethod.GET, CoreRequestType.GET, parameters,
        Collections.<String, String>emptyMap(), null);
  }

  private static CoreTask failed(Throwable error) {
    CoreTask task = new CoreTask();
    task.complete(null, error);
    return task;
  }

  static Throwable unwrap(Throwable error) {
    Throwable result = error;
    while (result instanceof java.util.concurrent.ExecutionException && result.getCause() != null) {
      result = result.getCause();
    }
    return result;
  }
}
