/*
 * Runs an attachment manager against a feature service from start to end. It fetches feature 1's
 * attachments into the current list, edits that list in place with a new URI, a rename and an
 * added photo, and commits. It then removes the photo and commits again. After each commit the
 * test queries the feature from the service again, compares the sorted attachment names, and
 * checks that the saved list has caught up. Pending changes show up right after direct edits to
 * the lists, with no manager call in between.
 */
package com.esri.appframework.models.attachments.service;

import static com.esri.appframework.models.attachments.service.FeatureAttachmentServiceTest.await;
import static com.esri.appframework.models.attachments.service.FeatureAttachmentServiceTest.feature;
import static com.esri.appframework.models.attachments.service.FeatureAttachmentServiceTest.names;
import static com.esri.appframework.models.attachments.service.FeatureAttachmentServiceTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import unnamed.AttachmentItem2;
import unnamed.AttachmentItemList;
import unnamed.AttachmentManager;
import unnamed.PhotoAttachmentItem;

/** Jobs 35-38: an assignment's attachments are listed, then an added photo, a rename and a removal are committed. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentManagerTest {

  @Test
  public void commitsAddsRenamesAndRemovalsAndKeepsTheSavedList() throws Exception {
    // Saved is the last committed state and current is the edited one; the manager compares the
    // two to find pending changes.
    AttachmentItemList saved = new AttachmentItemList(null);
    AttachmentItemList current = new AttachmentItemList(null);
    AttachmentManager manager = new AttachmentManager(
        new FeatureAttachmentService(RuntimeEnvironment.getApplication()), saved, current);
    manager.setFeature(feature(1));
    manager.fetchAttachments();
    // Fetch results arrive through the main looper, so the loop idles it and sleeps until the list
    // fills. It gives up after 200 rounds of about 10 ms, roughly two seconds, and the size
    // assertion below then reports the timeout.
    for (int i = 0; i < 200 && current.getItems().isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(1, current.getItems().size());
    // Right after a fetch the current list matches the saved one, so nothing is pending.
    assertFalse(manager.hasPendingChanges());

    AttachmentItem2 hydrant = current.getItems().get(0);
    assertEquals("hydrant", hydrant.getName());
    hydrant.setUri(photo("hydrant-downloaded"));
    hydrant.setName("Hydrant north");
    current.getItems().add(new PhotoAttachmentItem(photo("taken"), "image/png"));
    // A photo added without a name is expected to be named from its place in the list: the second
    // item gets "Photo 2".
    assertEquals("Photo 2", current.getItems().get(1).getName());
    assertTrue(manager.hasPendingChanges());

    assertFalse(await(manager.commit()).hasErrors());
    // names() sorts, so the expected list is alphabetical rather than in commit order; both stored
    // names are expected to end in ".png".
    assertEquals(Arrays.asList("Hydrant north.png", "Photo 2.png"), names(await(feature(1).fetchAttachmentsAsync())));
    assertEquals(2, saved.getItems().size());

    // Index 1 is the added photo, so only the renamed hydrant should remain on the service.
    current.getItems().remove(1);
    assertTrue(manager.hasPendingChanges());
    assertFalse(await(manager.commit()).hasErrors());
    assertEquals(Collections.singletonList("Hydrant north.png"), names(await(feature(1).fetchAttachmentsAsync())));
    assertEquals(1, saved.getItems().size());
  }
}
