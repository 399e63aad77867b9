/*
 * Spinner entry pairing a note type with an icon, labelled by the type's toString and keeping the
 * type for lookups.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import unnamed.AssignmentNote.NoteType;
import unnamed.SpinnerItemAdapter.Entry;

public class StatusItem extends Entry {

    private NoteType status;

    public StatusItem(NoteType status, Drawable icon) {
        super(status.toString(), icon);
        this.status = status;
    }

    public NoteType getStatus() {
        return status;
    }
}
