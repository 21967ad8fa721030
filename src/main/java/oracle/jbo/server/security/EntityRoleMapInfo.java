package oracle.jbo.server.security;

/**
 * The permissions a role has on an entity: on the entity as a whole and,
 * once looked up, on each of its attributes.
 */
class EntityRoleMapInfo {
  private final String mEntityName;
  private final String mRole;
  private byte mEntityPermission;
  /**
   * Null until the attribute permissions are looked up. The array is stored as given, not copied.
   */
  private byte[] mAttributesPermission;

  /**
   * The entity permission starts at 0 until setEntityPermission is called.
   */
  EntityRoleMapInfo(String entityName, String role) {
    mEntityName = entityName;
    mRole = role;
  }

  String getEntityName() {
    return mEntityName;
  }

  String getRole() {
    return mRole;
  }

  byte getEntityPermission() {
    return mEntityPermission;
  }

  void setEntityPermission(byte permission) {
    mEntityPermission = permission;
  }

  byte[] getAttributesPermission() {
    return mAttributesPermission;
  }

  void setAttributesPermission(byte[] permissions) {
    mAttributesPermission = permissions;
  }
}
