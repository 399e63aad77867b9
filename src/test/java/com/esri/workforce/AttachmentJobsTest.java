/*
 * Drives one assignment's details through its attachment list: the details open at a map point,
 * the list must reach two items, one item is tapped twice so that only the second tap starts a
 * view intent, and its long-press menu then saves it into the public Downloads folder.
 */
package com.esri.workforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class AttachmentJobsTest extends AttachmentScreen {

    /** Jobs 35 and 38: the details list both attachments; a file downloads on a tap, opens by the view intent on the next, and is saved to Downloads. */
    @Test
    public void listDownloadOpenAndSave() throws Exception {
        openDetails(-122.6795, 45.519);
        RecyclerView list = attachmentList();
        assertTrue(host.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(names(list).containsAll(Arrays.asList("crosswalk", "work-notes")));

        View notes = item(list, "work-notes");
        notes.performClick();
        // The first tap starts no activity; the idle gives that tap's work time to finish before
        // the next one.
        host.idle(1500);
        assertNull(shadowOf(host.activity()).getNextStartedActivity());
        // Looked up again because item scrolls the list and returns whatever view is bound at that
        // position now.
        notes = item(list, "work-notes");
        notes.performClick();
        Intent open = shadowOf(host.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());

        menu(item(list, "work-notes"), "Save file");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "work-notes.txt");
        assertTrue(saved.exists());
        assertEquals(53, saved.length());
    }
}
