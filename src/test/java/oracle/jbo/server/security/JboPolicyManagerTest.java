/*
 * Grants permissions per role on an entity and its attributes in a JAAS-backed store, assigns
 * roles to users, then asks a policy manager built over that store for a user's merged
 * permissions. The first test covers merging two roles and a user with no roles; the second covers
 * an attribute that neither role grants.
 */
package oracle.jbo.server.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A user's permissions on an entity and its attributes are the highest of
 * the user's roles, an attribute without a grant taking its entity's.
 */
class JboPolicyManagerTest {
  @Test
  void mergesTheRolesOfAUserAndFallsBackToTheEntityPermission() {
    JboJAASPolicyManager store = new JboJAASPolicyManager();
    store.getJAASContext().getJAASUserManager().addRole("scott", "clerk");
    store.getJAASContext().getJAASUserManager().addRole("scott", "auditor");
    store.grant("clerk", "rt.Emp", JboPolicyManager.ENTITY_PERMISSION_CLASS, (byte) 3);
    store.grant("auditor", "rt.Emp", JboPolicyManager.ENTITY_PERMISSION_CLASS, (byte) 1);
    store.grant("clerk", "rt.Emp.Sal", JboPolicyManager.ENTITYATTRIBUTE_PERMISSION_CLASS, (byte) 0);
    store.grant("auditor", "rt.Emp.Sal", JboPolicyManager.ENTITYATTRIBUTE_PERMISSION_CLASS, (byte) 1);
    JboPolicyManager pm = new JboPolicyManager(store);

    // The clerk grants 3 and the auditor 1 on the entity, and 3 comes back. Ename has no grant, so
    // it takes the entity's 3; Sal takes the auditor's 1 over the clerk's 0.
    assertEquals(3, pm.getEntityPermission("scott", "rt.Emp"));
    assertArrayEquals(new byte[] { 3, 1 }, pm.getEntityAttributesPermission("scott", "rt.Emp", new String[] { "Ename", "Sal" }));
    // A user with no roles gets 2 on the entity and 0 on each attribute.
    assertEquals(2, pm.getEntityPermission("nobody", "rt.Emp"));
    assertArrayEquals(new byte[] { 0, 0 }, pm.getEntityAttributesPermission("nobody", "rt.Emp", new String[] { "Ename", "Sal" }));
  }

  @Test
  void attributeLeftToInheritByTheFirstRoleTakesTheNextRolesValue() {
    JboJAASPolicyManager store = new JboJAASPolicyManager();
    store.getJAASContext().getJAASUserManager().addRole("adams", "viewer");
    store.getJAASContext().getJAASUserManager().addRole("adams", "auditor");
    store.grant("viewer", "rt.Dept", JboPolicyManager.ENTITY_PERMISSION_CLASS, (byte) 4);
    store.grant("auditor", "rt.Dept", JboPolicyManager.ENTITY_PERMISSION_CLASS, (byte) 3);

    // Neither role grants Dname, and the result is 3, the auditor's entity value, not the viewer's
    // 4.
    assertArrayEquals(new byte[] { 3 }, new JboPolicyManager(store).getEntityAttributesPermission("adams", "rt.Dept", new String[] { "Dname" }));
  }
}
