package oracle.jbo.server.security;

/**
 * The permissions a user (principal) has on an entity, merged from the
 * user's roles: on the entity and, once looked up, on each attribute.
 */
class EntityUserMapInfo {
  private final String mEntityName;
  private final String mPrincipal;
  private byte mEntityPermission;
  /**
   * Null until the attribute permissions are looked up. The array is stored as given.
   */
  private byte[] mAttributesPermission;

  /**
   * The entity permission is fixed here; only the attribute permissions can change later.
   */
  EntityUserMapInfo(String entityName, String principal, byte permission) {
    mEntityName = entityName;
    mPrincipal = principal;
    mEntityPermission = permission;
  }

  String getEntityName() {
    return mEntityName;
  }

  String getPrincipal() {
    return mPrincipal;
  }

  byte getEntityPermission() {
    return mEntityPermission;
  }

  byte[] getAttributesPermission() {
    return mAttributesPermission;
  }

  void setAttributesPermission(byte[] permissions) {
    mAttributesPermission = permissions;
  }
}
