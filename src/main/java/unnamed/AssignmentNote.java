package unnamed;

import android.support.annotation.NonNull;

import com.esri.workforce.R;
import com.google.common.base.Strings;

/**
 * Data holder for an assignment note. Notes contain non-spatial information about an assignment.
 * The data is simple and fully immutable: type of note and associated text.
 */
public class AssignmentNote {

    /**
     * Enumeration of possible note types. Each note type is associated with one or more
     * assignment statuses.
     */
    public enum NoteType {
        TODO, COMPLETED;

        /**
         * Gets a user-friendly string for this {@link NoteType}.
         *
         * @return string for this type
         */
        @Override
        public String toString() {
            // The label comes from a string resource, not the enum name.
            String type;
            switch (this) {
                case TODO:
                    type = ResourceUtils.getString(R.string.todo);
                    break;
                case COMPLETED:
                    type = ResourceUtils.getString(R.string.completed);
                    break;
                // Reached only by a constant that has no case above.
                default:
                    type = ResourceUtils.getString(R.string.error);
                    break;
            }
            return type;
        }

        /**
         * Indicates whether an {@link NoteType} is associated with a given
         * {@link Assignment.AssignmentStatus}.
         *
         * @param status {@link Assignment.AssignmentStatus} to check
         * @return whether the type matches the status
         */
        public boolean matchesStatus(Assignment.AssignmentStatus status) {
            boolean matches = false;
            switch (this) {
                case TODO:
                    matches = (status == Assignment.AssignmentStatus.STARTED) ||
                            (status == Assignment.AssignmentStatus.ASSIGNED) ||
                            (status == Assignment.AssignmentStatus.PAUSED);
                    break;
                case COMPLETED:
                    matches = status == Assignment.AssignmentStatus.COMPLETED;
                    break;
            }
            return matches;
        }
    }

    /* Fields */
    @NonNull
    private final NoteType type;
    @NonNull
    private final String text;

    /**
     * Creates an instance from a note type.
     *
     * @param type text type
     */
    public AssignmentNote(@NonNull NoteType type) {
        // The text becomes empty, so getText never returns null.
        this(type, null);
    }

    /**
     * Creates an instance from a note type and associated text.
     *
     * @param type text type
     * @param text text content (null will be folded into the empty string)
     */
    public AssignmentNote(@NonNull NoteType type, String text) {
        this.type = type;
        this.text = Strings.nullToEmpty(text);
    }

    /**
     * Gets the type of this text.
     *
     * @return type
     */
    @NonNull
    public NoteType getType() {
        return type;
    }

    /**
     * Gets the text content of this note.
     *
     * @return text
     */
    @NonNull
    public String getText() {
        return text;
    }

    /**
     * Indicates whether this note is blank.
     *
     * @return whether this note is blank
     */
    public boolean isBlank() {
        // A note made without text holds an empty string, so it reports as blank.
        return StringUtils.isBlank(text);
    }

    /**
     * Returns a string representation of this assignment note. The string is of the format
     * "type: <$type> text: <$text>".
     *
     * @return string representation
     */
    @Override
    public String toString() {
        // Uses the type's resource label, not the enum constant name.
        return "type: <" + type.toString() + "> text: <" + text + ">";
    }
}
