package com.esri.arcgisruntime.portal;

/**
 * A privilege associated with a Portal User or Group.
 **/

public final class PortalPrivilege {

  /**
   * Never null; when no type name is given it falls back to the type's string form.
   */
  private final Realm mRealm;
  private final Role mRole;
  private final Type mType;
  private final String mTypeName;

  /**
   * Constructs a PortalPrivilege object.
   *
   * @param realm the realm associated with the privilege
   * @param role the role of the privilege
   * @param type the type of the privilege
   * @param typeName an optional type name for the privilege
   */
  public PortalPrivilege(Realm realm, Role role, Type type, String typeName) {
    mRealm = realm;
    mRole = role;
    mType = type;
    // A null typeName requires a non-null type, otherwise type.toString() throws
    // NullPointerException. For example, Type.FULL_EDIT with a null name gives "fullEdit".
    if (typeName == null) {
      mTypeName = type.toString();
    } else {
      mTypeName = typeName;
    }    
  }

  /**
   * Gets the realm associated with the privilege.
   *
   * @return the realm
   */
  public Realm getRealm() {
    return mRealm;
  }

  /**
   * Gets the role of the privilege.
   *
   * @return the role
   */
  public Role getRole() {
    return mRole;
  }

  /**
   * Gets the type of the privilege.
   *
   * @return the type
   */
  public Type getType() {
    return mType;
  }

  /**
   * Gets the type name of the privilege.
   *
   * @return the type name
   */
  public String getTypeName() {
    return mTypeName;
  }

  /**
   * The realm associated with the privilege.
   */
  public enum Realm {

    FEATURES("features"),
    MARKETPLACE("marketplace"),
    OPENDATA("opendata"),
    PORTAL("portal"),
    PREMIUM("premium"),
    UNKNOWN("unknown");

    private final String mRealm;

    Realm(String realmAsString) {
      mRealm = realmAsString;
    }

    /**
     * Returns the lowercase string form rather than the constant name, for example PREMIUM gives
     * "premium".
     */
    @Override
    public String toString() {
      return mRealm;
    }
  }
    
  /**
   * The role of the privilege.
   */
  public enum Role {

    ADMIN("admin"),
    PUBLISHER("publisher"),
    USER("user"),
    UNKNOWN("unknown");

    private final String mRole;

    Role(String roleAsString) {
      mRole = roleAsString;
    }

    /**
     * Returns the lowercase string form, for example PUBLISHER gives "publisher".
     */
    @Override
    public String toString() {
      return mRole;
    }
  }
  
    /**
   * The type of the privilege.
   */
  public enum Type {

    EDIT("edit"),
    FULL_EDIT("fullEdit"),
    MANAGE("manage"),
    PURCHASE("purchase"),
    START_TRIAL("startTrial"),
    DESIGNATE_GROUP("designateGroup"),
    OPEN_DATA_ADMIN("openDataAdmin"),
    ASSIGN_TO_GROUPS("assignToGroups"),
    CHANGE_USER_ROLES("changeUserRoles"),
    DELETE_GROUPS("deleteGroups"),
    DELETE_ITEMS("deleteItems"),
    DELETE_USERS("deleteUsers"),
    DISABLE_USERS("disableUsers"),
    INVITE_USERS("inviteUsers"),
    MANAGE_ENTERPRISE_GROUPS("manageEnterpriseGroups"),
    MANAGE_LICENSES("manageLicenses"),
    MANAGE_REPLICATIONS("manageReplications"),
    REASSIGN_GROUPS("reassignGroups"),
    REASSIGN_ITEMS("reassignItems"),
    REASSIGN_USERS("reassignUsers"),
    UPDATE_GROUPS("updateGroups"),
    UPDATE_ITEMS("updateItems"),
    UPDATE_USERS("updateUsers"),
    VIEW_GROUPS("viewGroups"),
    VIEW_ITEMS("viewItems"),
    VIEW_USERS("viewUsers"),
    PUBLISH_FEATURES("publishFeatures"),
    PUBLISH_SCENES("publishScenes"),
    PUBLISH_TILES("publishTiles"),
    CREATE_GROUP("createGroup"),
    CREATE_ITEM("createItem"),
    JOIN_GROUP("joinGroup"),
    JOIN_NON_ORG_GROUP("joinNonOrgGroup"),
    SHARE_GROUP_TO_ORG("shareGroupToOrg"),
    SHARE_GROUP_TO_PUBLIC("shareGroupToPublic"),
    SHARE_TO_GROUP("shareToGroup"),
    SHARE_TO_ORG("shareToOrg"),
    SHARE_TO_PUBLIC("shareToPublic"),
    DEMOGRAPHICS("demographics"),
    ELEVATION("elevation"),
    GEOCODE("geocode"),
    GEOENRICHMENT("geoenrichment"),
    NETWORK_ANALYSIS("networkanalysis"),
    SPATIAL_ANALYSIS("spatialanalysis"),
    UNKNOWN("unknown");

    private final String mType;

    Type(String privilegeTypeAsString) {
      mType = privilegeTypeAsString;
    }

    /**
     * Returns the string form. Most are camelCase, for example CHANGE_USER_ROLES gives
     * "changeUserRoles", but NETWORK_ANALYSIS and SPATIAL_ANALYSIS are all lowercase.
     */
    @Override
    public String toString() {
      return mType;
    }
  }    
}
