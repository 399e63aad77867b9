/*
 * Holds the worker attribute keys, each fixed once at construction.
 */
package unnamed;

public class WorkerFieldNames implements FieldNames {

    public final String nameKey;
    public final String statusKey;
    public final String userIdKey;
    public final String descriptionKey;
    public final String notesKey;
    public final String contactNumberKey;
    public final String titleKey;

    /**
     * With a stored credential, the keys keep their mixed case. Otherwise each is lowercased, so
     * "userId" becomes "userid" and "contactNumber" becomes "contactnumber".
     */
    public WorkerFieldNames() {
        if (CredentialSerializer.hasStoredCredential()) {
            this.nameKey = "name";
            this.statusKey = "status";
            this.userIdKey = "userId";
            this.descriptionKey = "description";
            this.notesKey = "notes";
            this.contactNumberKey = "contactNumber";
            this.titleKey = "title";
        }
        else {
            this.nameKey = "name".toLowerCase();
            this.statusKey = "status".toLowerCase();
            this.userIdKey = "userId".toLowerCase();
            this.descriptionKey = "description".toLowerCase();
            this.notesKey = "notes".toLowerCase();
            this.contactNumberKey = "contactNumber".toLowerCase();
            this.titleKey = "title".toLowerCase();
        }
    }
}
