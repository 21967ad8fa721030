/*
 * Checks the application security policy read from the policy file and its use on a secure view
 * object. The first test looks grants up by role, action and target. The second signs in a role
 * through a proxied SecurityContext, builds a fresh secure EmpView, applies context
 * personalization and reads which view criteria were applied. The security context is cleared in a
 * finally block so a signed-in role does not leak into other tests.
 */
package oracle.jbo.common.policy;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * Grants of src/test/resources/META-INF/adf-biz-security.xml: manager views EmpView through
 * RichEmps, clerk edits it through OwnEmps.
 */
class ADFAppPolicyReaderTest
{
  @Test
  void grantsOfThePolicyFileAreFoundByRoleActionAndTarget()
  {
    assertFalse(ADFAppPolicyReader.isPolicyEmpty());
    assertEquals(Arrays.asList("RichEmps"), ADFAppPolicyReader.getVCsforRoleAction("manager", "view", "EmpView"));
    assertEquals(Arrays.asList("OwnEmps"), ADFAppPolicyReader.getVCsforRoleAction("clerk", "edit", "EmpView"));
    // A role with no grant for the action, or a target with no grant, yields an empty list.
    assertEquals(Collections.emptyList(), ADFAppPolicyReader.getVCsforRoleAction("clerk", "view", "EmpView"));
    assertEquals(Collections.emptyList(), ADFAppPolicyReader.getVCsforRoleAction("manager", "view", "DeptView"));
  }

  /**
   * Builds a new root module on each call so each role starts from an unpersonalized view object.
   * RichEmps (Sal > 3000) is registered under the name that the manager's grant lists.
   */
  private static ViewObjectImpl secureEmpView()
  {
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.PolicyAM"), null);
    ViewObjectImpl vo = (ViewObjectImpl)am.createViewObject("EmpView", "oracle.jbo.server.rt.EmpView");
    vo.setProperty("SECURE", "true");
    ViewCriteria rich = vo.createViewCriteria();
    rich.setName("RichEmps");
    ViewCriteriaRow row = rich.createViewCriteriaRow();
    row.ensureCriteriaItem("Sal").setOperator(">");
    row.ensureCriteriaItem("Sal").setValue(new BigDecimal(3000));
    rich.add(row);
    vo.putViewCriteria("RichEmps", rich);
    return vo;
  }

  private static void signIn(final String role)
  {
    // Only the two methods the test relies on get real answers. Other methods with a boolean
    // return get Boolean.FALSE, because a dynamic proxy that returns null for a primitive return
    // type throws NullPointerException.
    ADFContext.getCurrent().setSecurityContext((SecurityContext)Proxy.newProxyInstance(
      ADFAppPolicyReaderTest.class.getClassLoader(), new Class[] { SecurityContext.class },
      (p, m, args) -> "isAuthorizationEnabled".equals(m.getName()) ? Boolean.TRUE
                      : "getUserRoles".equals(m.getName()) ? new String[] { role }
                      : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
  }

  @Test
  void grantedCriteriaAreAppliedToASecureViewObject()
  {
    try
    {
      signIn("manager");
      ViewObjectImpl vo = secureEmpView();
      PolicyUtil.applyContextPersonalization(vo);
      // the secure default (no rows: "1=2") joined with the granted criteria
      assertArrayEquals(new String[] { "DefaultSecureVC:RichEmps:" }, vo.getApplyViewCriteriaNames());

      // a role without a grant for viewing only gets the secure default
      signIn("clerk");
      ViewObjectImpl clerkVo = secureEmpView();
      PolicyUtil.applyContextPersonalization(clerkVo);
      // Only the first applied criteria name is read; its secure clause "1=2" selects no rows.
      ViewCriteria applied = clerkVo.getViewCriteria(clerkVo.getApplyViewCriteriaNames()[0]);
      assertEquals("1=2", PolicyUtil.getSecureCriteriaClause(applied));
    }
    finally
    {
      ADFContext.getCurrent().setSecurityContext(null);
    }
  }
}
