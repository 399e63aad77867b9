/*
 * Mirrors a worker feature's attributes into typed fields. Whenever a feature is assigned, it
 * refreshes all of them and fires a change event per property. Status is stored in the feature as
 * an integer code and mapped to WorkerStatus. The public status setter does not change the field
 * directly; it submits the new code through commit, with the worker service as editor.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.Feature;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Map;

/**
 * The {@link FeatureItem} subclass representing a worker.
 *
 * @see FeatureItem
 */
public class WorkerItem extends FeatureItem<WorkerFieldNames> {

  public enum WorkerStatus {
    NOT_WORKING(0),
    WORKING(1),
    ON_BREAK(2);

    /**
     * Falls back to WORKING for any unknown code: 5 maps to WORKING, while 0, 1 and 2 map to their
     * own constants.
     */
    private static WorkerStatus fromCode(int code) {
      for (WorkerStatus item : WorkerStatus.values()) {
        if (item.code == code) {
          return item;
        }
      }
      return WORKING;
    }

    private final int code;

    WorkerStatus(int code) {
      this.code = code;
    }
  }

  public WorkerItem(@NonNull WorkerMapModel mapModel, @NonNull WorkerFieldNames names, @NonNull Feature feature) {
    super(mapModel, names, feature);
  }

  @Override
  public void setFeature(Feature feature) {
    super.setFeature(feature);
    // A missing status attribute becomes code 0, i.e. NOT_WORKING. A present status attribute must
    // hold an Integer, or the cast fails.
    setStatus(WorkerStatus.fromCode(Optional.fromNullable((Integer) getAttribute(getItemType().statusKey)).or(0)));
    setDescription((String) getAttribute(getItemType().descriptionKey));
    setName((String) getAttribute(getItemType().nameKey));
    setUsername((String) getAttribute(getItemType().userIdKey));
    setNotes((String) getAttribute(getItemType().notesKey));
    setContactNumber((String) getAttribute(getItemType().contactNumberKey));
    setJobTitle((String) getAttribute(getItemType().titleKey));
  }

  /**
   * Commits with an empty attribute map, so only the "edit_date" name is passed to commit.
   */
  public void markEdited(FeatureItemTable.EditListener listener) {
    commit(Collections.singleton("edit_date"), Collections.emptyMap(), listener);
  }

  public String getName() {
      return name;
  }

  public String getUsername() { return username; }

  /**
   * Stores the enum's numeric code under the status field key; ON_BREAK, for example, is written
   * as 2.
   */
  public void setStatus(final WorkerStatus value, FeatureItemTable.EditListener listener) {
    final Map<String, Object> attributes = Collections.singletonMap(getItemType().statusKey, value.code);
    commit(Collections.singleton("status"), attributes, listener);
  }

  public WorkerStatus getStatus() {
    return status;
  }

  public String getNotes() {
    return notes;
  }

  public String getContactNumber() {
    return contactNumber;
  }

  public String getJobTitle() {
    return jobTitle;
  }

  /**
   * Edits are routed to the worker service of the provider model.
   */
  @Override
  protected FeatureItemTable<?> getEditor() {
    return getProvider().getWorkerService();
  }

  /**
   * Each private setter swaps in the value and calls notifyChanged with the old and new values, so
   * per-property listeners hear every refresh made by setFeature.
   */
  private void setName(String value) {
    String original = this.name;
    this.name = value;
    notifyChanged("name", original, this.name);
  }
  private void setUsername(String value) {
    String original = this.username;
    this.username = value;
    notifyChanged("username", original, this.username);
  }
  private void setStatus(final WorkerStatus value) {
    final WorkerStatus originalStatus = this.status;
    this.status = value;
    notifyChanged("status", originalStatus, this.status);
  }
  private void setDescription(String value) {
    String original = this.description;
    this.description = value;
    notifyChanged("description", original, this.description);
  }
  private void setNotes(String value) {
    String original = this.notes;
    this.notes = value;
    notifyChanged("notes", original, this.notes);
  }
  private void setContactNumber(String value) {
    String original = this.contactNumber;
    this.contactNumber = value;
    notifyChanged("contactNumber", original, this.contactNumber);
  }
  private void setJobTitle(String value) {
    String original = this.jobTitle;
    this.jobTitle = value;
    notifyChanged("jobTitle", original, this.jobTitle);
  }

  private String name;
  private String username;
  private String description;
  private WorkerStatus status;
  private String notes;
  private String contactNumber;
  private String jobTitle;
}
