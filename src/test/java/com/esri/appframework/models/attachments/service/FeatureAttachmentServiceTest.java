/*
 * Checks that applying attachment edits keeps going when one add fails: the failed add is reported
 * and the other attachment is still stored. Also holds static helpers that the manager test
 * imports. names() sorts attachment names, photo() writes a small cache file, feature() queries
 * one feature by object ID, and await() waits on a future while running the main looper.
 */
package com.esri.appframework.models.attachments.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.security.UserCredential;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import unnamed.AttachmentItem2;
import unnamed.PhotoAttachmentItem;

/** Job 37: a commit records an attachment that fails while the others are saved. */
@RunWith(RobolectricTestRunner.class)
public class FeatureAttachmentServiceTest {

  /**
   * Every feature() call queries this layer, so the object IDs used by the tests must exist there.
   */
  private static final String LAYER = "https://services.example.com/rest/services/Workforce_Downtown/FeatureServer/0";

  @Test
  public void aFailedAddIsReportedWhileTheOthersAreSaved() throws Exception {
    FeatureAttachmentService service = new FeatureAttachmentService(RuntimeEnvironment.getApplication());
    ArcGISFeature feature = feature(2);
    // A null URI leaves nothing to read, so this item's add is expected to fail.
    PhotoAttachmentItem unreadable = new PhotoAttachmentItem((Uri) null, "image/png");
    unreadable.setName("Lost");
    PhotoAttachmentItem good = new PhotoAttachmentItem(photo("good"), "image/png");
    good.setName("Kept");

    // Only the add list is filled and the other two arguments are null, so the commit holds adds
    // alone.
    FeatureAttachmentService.WriteResult result = await(service.applyEdits(feature,
        Arrays.<AttachmentItem2>asList(unreadable, good), null, null));
    assertTrue(result.hasAddErrors());
    // Each add gets its own result, the failed one included, so two results come back for two
    // items.
    assertEquals(2, result.getAddResults().size());
    // A fresh query shows that only "Kept" reached the service, stored with a ".png" suffix.
    assertEquals(Collections.singletonList("Kept.png"), names(await(feature(2).fetchAttachmentsAsync())));
  }

  /**
   * Sorting lets tests compare names without depending on the order the service returns
   * attachments in.
   */
  static List<String> names(List<Attachment> attachments) {
    List<String> names = new ArrayList<>();
    for (Attachment attachment : attachments) {
      names.add(attachment.getName());
    }
    Collections.sort(names);
    return names;
  }

  /**
   * Writes a few fixed bytes to name.png in the app cache and returns its file URI. Calling it
   * again with the same name overwrites the file.
   */
  static Uri photo(String name) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    }
    return Uri.fromFile(file);
  }

  /**
   * Returns the first feature whose OBJECTID matches and throws an AssertionError when the query
   * yields none. The cast assumes the table returns ArcGIS features.
   */
  static ArcGISFeature feature(long objectId) throws Exception {
    ServiceFeatureTable table = new ServiceFeatureTable(LAYER);
    table.setCredential(new UserCredential("worker1", "worker1pass"));
    QueryParameters query = new QueryParameters();
    query.setWhereClause("OBJECTID = " + objectId);
    for (Feature feature : await(table.queryFeaturesAsync(query))) {
      return (ArcGISFeature) feature;
    }
    throw new AssertionError("no feature " + objectId);
  }

  /**
   * Polls for up to 10 seconds in rounds of about 5 ms and idles the main looper each round so
   * callbacks posted there can run. One more idle after the loop flushes anything posted as the
   * future finished, and get() then waits if it is still not done.
   */
  static <V> V await(Future<V> future) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!future.isDone() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    shadowOf(Looper.getMainLooper()).idle();
    try {
      return future.get();
    } catch (ExecutionException e) {
      // Rethrows the cause of an ExecutionException so the test sees the service's own exception.
      // A cause that is not an Exception stays wrapped.
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }
}
