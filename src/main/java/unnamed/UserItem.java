/*
 * User feature item that copies the user ID, name and contact number attributes into fields
 * whenever the feature is set, firing a property change for each value that differs. It reports no
 * location, so FeatureItem never fires location changes or starts a geocode for it. It saves edits
 * through the provider's worker table.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.workforce.R;

public class UserItem extends FeatureItem<UserFields> {

    private String username;
    private String name;
    private String contactNumber;

    public UserItem(@NonNull WorkerMapModel provider, @NonNull UserFields fieldNames, @NonNull Feature feature) {
        super(provider, fieldNames, feature);
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        // Falls back to the dispatcher label when StringUtils.isEmpty reports the name empty.
        return StringUtils.isEmpty(name) ? ResourceUtils.getString(R.string.dispatcher) :
            name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    @Override
    public Point getLocation() {
        return null;
    }

    /**
     * The base swap runs first so getAttribute reads the new feature. The base constructor also
     * calls this method, and getItemType is already set at that point.
     */
    @Override
    public void setFeature(Feature feature) {
        super.setFeature(feature);
        setUsername((String) getAttribute(getItemType().userIdField));
        setName((String) getAttribute(getItemType().nameField));
        setContactNumber((String) getAttribute(getItemType().contactNumberField));
    }

    @Override
    protected FeatureItemTable<?> getEditor() {
        return getProvider().getWorkerTable();
    }

    private void setUsername(String username) {
        String oldUsername = this.username;
        this.username = username;
        notifyChanged("username", oldUsername, this.username);
    }

    private void setName(String name) {
        String oldName = this.name;
        this.name = name;
        notifyChanged("name", oldName, this.name);
    }

    private void setContactNumber(String contactNumber) {
        String oldContactNumber = this.contactNumber;
        this.contactNumber = contactNumber;
        notifyChanged("contactNumber", oldContactNumber, this.contactNumber);
    }
}
