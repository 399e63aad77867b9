/*
 * Wraps one assignment feature as a FeatureItem. setFeature reads each attribute named by an
 * AssignmentFields instance, substitutes defaults for nulls, and resolves codes to enum values
 * and, through the provider, to worker, dispatcher and type names. It stores the results through
 * private setters, each of which passes the old and new value to notifyChanged. The commit methods
 * work in the other direction: they build an attribute map keyed by the same field names and pass
 * it to the inherited commit with the property name it affects. Getters return the cached values,
 * with fallbacks for a missing status, priority or type name.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.workforce.R;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A task object for a {@link AssignmentLayer}
 */
public class Assignment extends FeatureItem<AssignmentFields>
{
    /**
     * setFeature refreshes these cached copies of the feature's attributes, and
     * startReverseGeocode also sets worker. The commit methods write to the feature and never set
     * these fields themselves.
     */
    private AssignmentStatus status;
    private String description;
    private String typeName;
    /**
     * typeCode is -1 when the feature has no type attribute. Unlike the other fields, it is
     * assigned directly, without a change notification.
     */
    private int typeCode;
    private Priority priority;
    private Date dueDate;
    private Date assignedDate;
    private String notes;
    private boolean read;
    private UserItem dispatcher;
    private String workOrderId;
    private WorkerItem worker;
    /**
     * setFeature does not touch this field; it is set only through setAttachments.
     */
    private List<Attachment> attachments;

    /**
     * Maps the integer code stored in the status attribute to a state. commitStatus and
     * commitDecline write that same code back.
     */
    public enum AssignmentStatus
    {
        UNASSIGNED(0),
        ASSIGNED(1),
        STARTED(2),
        COMPLETED(3),
        DECLINED(4),
        PAUSED(5);

        private final int code;

        AssignmentStatus(int code)
        {
            this.code = code;
        }

        public int getCode()
        {
            return code;
        }

        /**
         * Scans the six values in order. Any unmatched code, for example 7 or -1, falls back to
         * UNASSIGNED instead of throwing.
         */
        private static AssignmentStatus fromCode(int code)
        {
            for(AssignmentStatus status : AssignmentStatus.values())
                if(status.code == code)
                    return status;
            return UNASSIGNED;
        }
    }

    /**
     * Levels stored in the priority attribute, ranging from 0 for NONE to 4 for CRITICAL.
     */
    public enum Priority
    {
        NONE(0),
        LOW(1),
        MEDIUM(2),
        HIGH(3),
        CRITICAL(4);

        private final int level;

        Priority(int level)
        {
            this.level = level;
        }

        public int getLevel()
        {
            return level;
        }

        /**
         * An unknown level such as 9 maps to NONE.
         */
        private static Priority fromLevel(int level)
        {
            for(Priority priority : Priority.values())
                if(priority.level == level)
                    return priority;
            return NONE;
        }
    }

    public Assignment(@NonNull WorkerMapModel itemSource, @NonNull AssignmentFields type, @NonNull Feature feature)
    {
        super(itemSource, type, feature);
    }

    /**
     * The superclass update runs first so that getAttribute reads from the new feature. Each
     * cached field then goes through its setter so that listeners hear about it.
     */
    @Override
    public void setFeature(Feature feature)
    {
        super.setFeature(feature);
        setDescription((String)getAttribute(getItemType().descriptionField));
        // A non-empty location attribute replaces the address. A null or empty one leaves the
        // current address untouched.
        String location = (String)getAttribute(getItemType().locationField);
        if (!Strings.isNullOrEmpty(location)) {
            setAddress(location);
        }
        setNotes((String)getAttribute(getItemType().notesField));
        // A null priority is treated as 0, which gives NONE. A non-null attribute must hold an
        // Integer, or the cast throws ClassCastException.
        setPriority(Priority.fromLevel((Integer)Optional.fromNullable(getAttribute(getItemType().priorityField)).or(0)));
        setStatus(AssignmentStatus.fromCode((Integer)Optional.fromNullable(getAttribute(getItemType().statusField)).or(0)));
        // -1 marks a missing type. The provider's getDisplayValue turns the code into the display
        // name, and getTypeName substitutes a string resource when that name is empty.
        typeCode = (Integer)Optional.fromNullable(getAttribute(getItemType().assignmentTypeField)).or(-1);
        setTypeName(getProvider().getDisplayValue(typeCode));
        // Date attributes are read as GregorianCalendar. A null calendar becomes a null Date
        // instead of failing on getTime.
        GregorianCalendar dueDate = (GregorianCalendar) getAttribute(getItemType().dueDateField);
        setDueDate(dueDate == null ? null : dueDate.getTime());
        GregorianCalendar assignedDate = (GregorianCalendar) getAttribute(getItemType().assignedDateField);
        setAssignedDate(assignedDate == null ? null : assignedDate.getTime());
        // Only the value 1 counts as read; null, 0 or any other number leaves the assignment
        // unread.
        setRead((Integer)Optional.fromNullable(getAttribute(getItemType().assignmentReadField)).or(0) == 1);
        // A missing id becomes -1 before the provider lookup. The provider decides what findItem
        // and findWorker return for -1.
        int dispatcherId = (Integer)Optional.fromNullable(getAttribute(getItemType().dispatcherIdField)).or(-1);
        setDispatcher(getProvider().findItem(dispatcherId));
        setWorkOrderId((String)getAttribute(getItemType().workOrderIdField));
        int workerId = (Integer)Optional.fromNullable(getAttribute(getItemType().workerIdField)).or(-1);
        setWorker(getProvider().findWorker(workerId));
    }

    /**
     * Clears only the worker and fires a "worker" change. AssignmentLayer calls it when a refresh
     * query no longer finds the assignment.
     */
    public void startReverseGeocode()
    {
        setWorker(null);
    }

    public WorkerItem getWorker()
    {
        return worker;
    }

    public UserItem getDispatcher()
    {
        return dispatcher;
    }

    public Date getAssignedDate()
    {
        return assignedDate;
    }

    public Date getDueDate()
    {
        return dueDate;
    }

    /**
     * Writes 1 or 0 to the read attribute and reports the commit under the "read" property. The
     * cached read flag is left alone here; only setFeature updates it.
     */
    public void commitRead(boolean read, FeatureItemTable.EditListener listener)
    {
        // Declared as Object so that singletonMap yields a Map<String, Object>.
        Object value = read ? 1 : 0;
        Map<String, Object> attributes = Collections.singletonMap(getItemType().assignmentReadField, value);
        commit(Collections.singleton("read"), attributes, listener);
    }

    public boolean isRead()
    {
        return read;
    }

    /**
     * Writes the DECLINED code 4, the comment and the current time in a single commit, reported
     * under "status". A null note is written as null.
     */
    public void commitDecline(String note, FeatureItemTable.EditListener listener)
    {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put(getItemType().statusField, AssignmentStatus.DECLINED.code);
        attributes.put(getItemType().declinedCommentField, note);
        attributes.put(getItemType().declinedDateField, Calendar.getInstance());
        commit(Collections.singleton("status"), attributes, listener);
    }

    /**
     * DECLINED is rejected so that every decline carries its comment and date through
     * commitDecline. STARTED, COMPLETED and PAUSED also stamp their date field with the current
     * time, while UNASSIGNED and ASSIGNED write only the status code.
     */
    public void commitStatus(AssignmentStatus newStatus, FeatureItemTable.EditListener listener)
    {
        if(newStatus == AssignmentStatus.DECLINED)
            throw new IllegalArgumentException("Use commitDecline instead of commitStatus");

        Map<String, Object> attributes = new HashMap<>();
        attributes.put(getItemType().statusField, newStatus.code);
        Calendar now = Calendar.getInstance();
        switch(newStatus)
        {
            case STARTED:
                attributes.put(getItemType().inProgressDateField, now);
                break;
            case COMPLETED:
                attributes.put(getItemType().completedDateField, now);
                break;
            case PAUSED:
                attributes.put(getItemType().pausedDateField, now);
                break;
        }
        commit(Collections.singleton("status"), attributes, listener);
    }

    /**
     * Returns UNASSIGNED while status is still null, for example before setFeature has run.
     */
    public AssignmentStatus getStatus()
    {
        return status == null ? AssignmentStatus.UNASSIGNED : status;
    }

    public Drawable getStatusDrawable()
    {
        return getProvider().getSymbol(getStatus());
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * A null or empty type name is replaced by the assignment string resource.
     */
    public String getTypeName()
    {
        return TextUtils.isEmpty(typeName) ? ResourceUtils.getString(R.string.assignment) : typeName;
    }

    public int getTypeCode()
    {
        return typeCode;
    }

    /**
     * Returns NONE while priority is still null.
     */
    public Priority getPriority()
    {
        return priority == null ? Priority.NONE : priority;
    }

    /**
     * The cast to Object lets singletonMap produce a Map<String, Object>. A null note is committed
     * as it is.
     */
    public void commitNotes(String notes, FeatureItemTable.EditListener listener)
    {
        Map<String, Object> map = Collections.singletonMap(getItemType().notesField, (Object)notes);
        commit(Collections.singleton("notes"), map, listener);
    }

    public String getNotes()
    {
        return notes;
    }

    public String getWorkOrderId()
    {
        return workOrderId;
    }

    /**
     * True only when the priority is CRITICAL and the assignment is still unread. Once it is
     * marked read, isCritical turns false.
     */
    public boolean isCritical()
    {
        return getPriority() == Priority.CRITICAL && !isRead();
    }

    /**
     * Commits are routed through the provider's model table.
     */
    @Override
    protected FeatureItemTable<?> getEditor()
    {
        return getProvider().getModel();
    }

    /**
     * Stores the caller's list by reference, without copying it, and reports the previous list as
     * the old value.
     */
    public void setAttachments(List<Attachment> attachments)
    {
        List<Attachment> old = this.attachments;
        this.attachments = attachments;
        notifyChanged("attachments", old, attachments);
    }

    /**
     * When there is no location attribute, the superclass handles the move. When there is one,
     * setFeature already used that text as the address, so any pending geocode is cancelled and
     * only the location change is announced.
     */
    @Override
    protected void onLocationChanged(Point oldLocation, Point newLocation)
    {
        if(Strings.isNullOrEmpty((String)getAttributes().get(getItemType().locationField)))
            super.onLocationChanged(oldLocation, newLocation);
        else
        {
            cancelGeocode();
            notifyChanged("location", oldLocation, newLocation);
        }
    }

    /**
     * Each private setter follows the same pattern: store the new value, then pass old and new to
     * notifyChanged under a property name. setTypeName uses the name "type".
     */
    private void setStatus(AssignmentStatus status)
    {
        AssignmentStatus old = this.status;
        this.status = status;
        notifyChanged("status", old, this.status);
    }

    private void setDescription(String description)
    {
        String old = this.description;
        this.description = description;
        notifyChanged("description", old, this.description);
    }

    private void setDispatcher(UserItem dispatcher)
    {
        // The old value is read through getDispatcher, which returns this same field.
        UserItem old = getDispatcher();
        this.dispatcher = dispatcher;
        notifyChanged("dispatcher", old, this.dispatcher);
    }

    private void setTypeName(String typeName)
    {
        String old = this.typeName;
        this.typeName = typeName;
        notifyChanged("type", old, this.typeName);
    }

    private void setPriority(Priority priority)
    {
        Priority old = this.priority;
        this.priority = priority;
        notifyChanged("priority", old, this.priority);
    }

    private void setDueDate(Date dueDate)
    {
        Date old = this.dueDate;
        this.dueDate = dueDate;
        notifyChanged("dueDate", old, this.dueDate);
    }

    private void setAssignedDate(Date date)
    {
        Date old = this.assignedDate;
        this.assignedDate = date;
        notifyChanged("assignedDate", old, this.assignedDate);
    }

    private void setNotes(String notes)
    {
        String old = this.notes;
        this.notes = notes;
        notifyChanged("notes", old, this.notes);
    }

    private void setRead(boolean read)
    {
        boolean old = this.read;
        this.read = read;
        notifyChanged("read", old, this.read);
    }

    private void setWorkOrderId(String workOrderId)
    {
        String old = this.workOrderId;
        this.workOrderId = workOrderId;
        notifyChanged("workOrderId", old, this.workOrderId);
    }

    private void setWorker(WorkerItem worker)
    {
        WorkerItem old = this.worker;
        this.worker = worker;
        notifyChanged("worker", old, this.worker);
    }
}
