/*
 * Caches entity and attribute permission bytes in two maps: one keyed by role and one keyed by
 * user principal, each holding a Vector of per-entity entries. A request first checks the cache.
 * On a miss it asks the JAAS policy manager for each role's permission, stores that under the
 * role, combines the role values and stores the result under the principal. Attribute lookups rely
 * on the entity-level call having filled the user and role entries first. Later calls return
 * cached arrays without asking the policy manager again.
 */
package oracle.jbo.server.security;

import java.util.HashMap;
import java.util.Vector;

import oracle.jbo.AttributeDef;
import oracle.jbo.server.EntityDefImpl;

/**
 *
 * JboPolicyManager caches entity and entity attribute permissions per role and per user principal.
 *
 **/




public class JboPolicyManager {
  /**
   * Maps each role name to a Vector of EntityRoleMapInfo, with at most one entry per entity when
   * entries are added through addToRole or the lookup methods.
   */
  private HashMap mRoleEntitiesMap = new HashMap();
  /**
   * Maps each principal to a Vector of EntityUserMapInfo; getEntityUserMapInfo returns the first
   * entry whose entity name matches.
   */
  private HashMap mUserEntitiesMap = new HashMap();
  
  /**
   * Supplies uncached permissions through getPermission and the principal's roles through its JAAS
   * user manager.
   */
  JboJAASPolicyManager mPolicyMgr = null;

  /**
   * The permission class name passed to getPermission when asking for an entity-level permission.
   */
  static final String ENTITY_PERMISSION_CLASS =
    "oracle.jbo.server.security.jazn.JboJAZNEntityPermission";
  static final String ENTITYATTRIBUTE_PERMISSION_CLASS =
    "oracle.jbo.server.security.jazn.JboJAZNEntityAttributePermission";

  public JboPolicyManager(JboJAASPolicyManager pm) {
    this.mPolicyMgr = pm;
  }

  /**
   * Appends a new entry without checking for duplicates, so callers look up with
   * getEntityRoleMapInfo first.
   */
  EntityRoleMapInfo createEntityRoleMap(String role, String eoname) {
      EntityRoleMapInfo mapInfo = new EntityRoleMapInfo(eoname, role);
      Vector vMapInfo = (Vector)mRoleEntitiesMap.get(role);
      if (vMapInfo == null) {
          vMapInfo = new Vector();
      }
      vMapInfo.addElement(mapInfo);
      // Needed when the Vector was just created; for an existing role it stores the same Vector
      // again.
      mRoleEntitiesMap.put(role, vMapInfo);
      return mapInfo;
  }

  /**
   * Runs a linear scan of the role's Vector; returns null when the role is unknown or no entry
   * matches the entity name.
   */
  EntityRoleMapInfo getEntityRoleMapInfo(String role, String eoname) {
      Object o = mRoleEntitiesMap.get(role);
      if (o != null) {
        Vector vMapInfo = (Vector)o;
        if (vMapInfo != null) {
          EntityRoleMapInfo mapInfo = null;
          for (int i=0; i < vMapInfo.size(); i++) {
            mapInfo = (EntityRoleMapInfo)vMapInfo.get(i);
            if (mapInfo.getEntityName().equals(eoname)) {
                return mapInfo;
            }
          }
        }
      }
      return null;
  }

  EntityUserMapInfo getEntityUserMapInfo(String principal, String eoname) {
      Object o = mUserEntitiesMap.get(principal);
      if (o != null) {
        Vector vMapInfo = (Vector)o;
        if (vMapInfo != null) {
          EntityUserMapInfo mapInfo = null;
          for (int i=0; i < vMapInfo.size(); i++) {
            mapInfo = (EntityUserMapInfo)vMapInfo.get(i);
            if (mapInfo.getEntityName().equals(eoname)) {
                return mapInfo;
            }
          }
        }
      }
      return null;
  }

  /**
   * Always appends, so callers store a principal's entry only after a lookup miss.
   */
  void addEntityUserMap(String principal, String eoname, byte permission) {
      EntityUserMapInfo mapInfo = new EntityUserMapInfo(eoname, principal, permission);
      Vector vMapInfo = (Vector)mUserEntitiesMap.get(principal);
      if (vMapInfo == null) {
          vMapInfo = new Vector();
      }
      vMapInfo.addElement(mapInfo);
      mUserEntitiesMap.put(principal, vMapInfo);
  }

  public void addToRole(String role, String eoname, byte perm) {
      EntityRoleMapInfo mapInfo = getEntityRoleMapInfo(role, eoname);
      if (mapInfo == null) {
          mapInfo = createEntityRoleMap(role, eoname);
      }
      mapInfo.setEntityPermission(perm);
  }

  /**
   * When the role has no entry, it calls getEntityPermission with the role as the principal
   * argument and looks the entry up again; if there is still none, perms are dropped.
   */
  public void addToRole(String role, String eoname, byte[] perms) {
      EntityRoleMapInfo mapInfo = getEntityRoleMapInfo(role, eoname);
      if (mapInfo == null) {
          this.getEntityPermission(role, eoname);
          mapInfo = getEntityRoleMapInfo(role, eoname);
      }
      if (mapInfo != null) {
          mapInfo.setAttributesPermission(perms);
      }
  }

  /**
   * Fills the cache lazily: on a miss it stores the policy manager's answer, so the policy manager
   * is asked at most once per role and entity.
   */
  public byte getPermissionByRole(String role, String eoname) {
      EntityRoleMapInfo mapInfo = getEntityRoleMapInfo(role, eoname);
      if (mapInfo == null) {
          byte perm = mPolicyMgr.getPermission(role, eoname, ENTITY_PERMISSION_CLASS);
          mapInfo = createEntityRoleMap(role, eoname);
          mapInfo.setEntityPermission(perm);
      }
      return mapInfo==null ? 0 : mapInfo.getEntityPermission();
  }

  /**
   * Returns the highest permission among the principal's roles and never less than 2. For example,
   * roles granting 1 and 3 give 3, and roles granting 0 and 1 give 2. Each role's value is cached
   * on the way, and the result is cached under the principal.
   */
  public byte getEntityPermission(String principal, String eoname) {
      EntityUserMapInfo info = getEntityUserMapInfo(principal, eoname);
      if (info != null) {
          return info.getEntityPermission();
      }
      String[] roles = mPolicyMgr.getJAASContext().getJAASUserManager().getRoles(principal);
      byte permission = 2;
      for (int i=0; i < roles.length; i++) {
          EntityRoleMapInfo mapInfo = getEntityRoleMapInfo(roles[i], eoname);
          if (mapInfo == null) {
              byte perm = mPolicyMgr.getPermission(roles[i], eoname, ENTITY_PERMISSION_CLASS);
              mapInfo = createEntityRoleMap(roles[i], eoname);
              mapInfo.setEntityPermission(perm);
          }
          if (mapInfo != null && mapInfo.getEntityPermission() > permission) {
              permission = mapInfo.getEntityPermission();
          }
      }
      addEntityUserMap(principal, eoname, permission);
      return permission;
  }

  /**
   * Returns null when the role has no entity entry. Once an attribute array is cached, it is
   * returned as is and the attrs argument no longer matters.
   */
  public byte[] getPermissionByRole(String role, String eoname, String[] attrs) {
      EntityRoleMapInfo mapInfo = getEntityRoleMapInfo(role, eoname);
      if (mapInfo != null) {
          byte[] perms = mapInfo.getAttributesPermission();
          if (perms == null) {
              perms = new byte[attrs.length];
              byte eoPermission = mapInfo.getEntityPermission();
              for (int i=0; i < attrs.length; i++) {
                  perms[i] = mPolicyMgr.getPermission(role, eoname+"."+attrs[i], ENTITYATTRIBUTE_PERMISSION_CLASS);
                  // an attribute permission of 4 falls back to the entity permission
                  if (perms[i] == 4) {
                      perms[i] = eoPermission;
                  }
              }
          }
          addToRole(role, eoname, perms);
          return mapInfo.getAttributesPermission();
      }
      return null;
  }

  /**
   * Assumes the attrs array lines up with the arrays cached per role, index by index.
   */
  public byte[] getEntityAttributesPermission(String principal, String eoname, String[] attrs) {
      EntityUserMapInfo info = getEntityUserMapInfo(principal, eoname);
      byte[] attrPermissions = null;
      if (info != null) {
          attrPermissions = info.getAttributesPermission();
      } else {
          // Fills the user entry and the role entries for this entity, so info is non-null from
          // here on.
          this.getEntityPermission(principal, eoname);
          info = getEntityUserMapInfo(principal, eoname);
      }
      if (attrPermissions != null) {
          return attrPermissions;
      }

      String[] roles = mPolicyMgr.getJAASContext().getJAASUserManager().getRoles(principal);

      // A principal with no roles gets all zeros, and this array is not cached.
      if (roles.length == 0) {
          byte [] perms = new byte[attrs.length];
          for (int i=0; i < attrs.length; i++) {
              perms[i] = 0;
          }
          return perms;
      }
      // The first role that has an entry seeds the result with a copy. Later roles raise each slot
      // to the higher value, except where the role holds 4.
      for (int j=0; j < roles.length; j++) {
          EntityRoleMapInfo mapInfo = getEntityRoleMapInfo(roles[j], eoname);
          if (mapInfo != null) {
              byte eoRolePermission = mapInfo.getEntityPermission();
              byte[] perms = mapInfo.getAttributesPermission();
              if (perms == null) {
                  perms = new byte[attrs.length];
                  for (int i=0; i < attrs.length; i++) {
                      perms[i] = mPolicyMgr.getPermission(roles[j], eoname+"."+attrs[i], ENTITYATTRIBUTE_PERMISSION_CLASS);
                      if (perms[i] == 4) {
                          perms[i] = eoRolePermission;
                      }
                  }
              }
              addToRole(roles[j], eoname, perms);
              byte[] roleAttrPerms = mapInfo.getAttributesPermission();
              if (attrPermissions == null) {
                  attrPermissions = new byte[roleAttrPerms.length];
                  System.arraycopy(roleAttrPerms, 0, attrPermissions, 0, roleAttrPerms.length);
              } else {
                  // merge: keep the highest permission granted by any role
                  for (int i=0; i < roleAttrPerms.length; i++) {
                      if (roleAttrPerms[i] != 4) {
                          if (attrPermissions[i] < roleAttrPerms[i]) {
                              attrPermissions[i] = roleAttrPerms[i];
                          }
                      }
                  }
              }
          }
      }
      // Falls back to the user's entity permission for every attribute when no role contributed an
      // array.
      if (info != null && attrPermissions == null) {
          attrPermissions = new byte[attrs.length];
          byte eoPermission = info.getEntityPermission();
          for (int i=0; i < attrs.length; i++) {
              attrPermissions[i] = eoPermission;
          }
      }
      // A slot still at 4 takes the lowest value any role holds for it; if that is still 4, it
      // becomes 2. For example, role arrays [4] and [1] merge to 4 and then resolve to 1.
      for (int i=0; i < attrPermissions.length; i++) {
          if (attrPermissions[i] == 4) {
              for (int j=0; j < roles.length; j++) {
                  EntityRoleMapInfo mapInfo = getEntityRoleMapInfo(roles[j], eoname);
                  byte[] perms = mapInfo.getAttributesPermission();
                  if (perms[i] < attrPermissions[i]) {
                      attrPermissions[i] = perms[i];
                  }
              }
              if (attrPermissions[i] == 4) {
                    attrPermissions[i] = 2;
              }
          }
      }

      // Caches the merged array on the user entry, so later calls return it at the early exit
      // above.
      info.setAttributesPermission(attrPermissions);
      return attrPermissions;
  }

  /**
   * Builds the attribute name list from the entity definition found by name, in the definition's
   * attribute order, then delegates to the three-argument form.
   */
  public byte[] getEntityAttributesPermission(String principal, String eoname) {
      EntityDefImpl entDef = EntityDefImpl.findDefObject(eoname);
      int count = entDef.getAttributeCount();
      AttributeDef[] attrs = entDef.getAttributeDefs();
      String[] attrNames = new String[count];
      for (int i=0; i < count; i++) {
          attrNames[i] = attrs[i].getName();
      }
      return this.getEntityAttributesPermission(principal, eoname, attrNames);
  }

}
