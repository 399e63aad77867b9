/*
 * Holds the attribute names for user features: exact camel-case names when a credential is stored,
 * otherwise the same names lower-cased, fixed at construction.
 */
package unnamed;

public class UserFields implements FieldNames {

    public final String userIdField;
    public final String nameField;
    public final String contactNumberField;

    public UserFields() {
        if (CredentialSerializer.hasStoredCredential()) {
            userIdField = "userId";
            nameField = "name";
            contactNumberField = "contactNumber";
        } else {
            userIdField = "userId".toLowerCase();
            nameField = "name".toLowerCase();
            contactNumberField = "contactNumber".toLowerCase();
        }
    }
}
