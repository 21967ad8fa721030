/*
 * Tests that the cascading-lookups helper returns the given bind array as it is until a criteria
 * named JEDI_CRIT is applied to the view object. After that it returns a new array of four
 * name/value pairs. In that array the relationship id is converted to its declared Long type, and
 * null entries are appended for binds the caller left out. lookupsView builds the view object the
 * test runs against.
 */
package oracle.jbo.common;

import oracle.jbo.ViewCriteria;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class CascadingLookupsSupportTest
{
  /**
   * Builds a one-attribute view object under a fresh root module and declares Bind_RelationshipId
   * as Long, the type the helper must coerce the given string to.
   */
  private static ViewObjectImpl lookupsView()
  {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.common.rt.LookupsView");
    def.addViewAttribute("LookupCode", null, String.class).setPrimaryKey(true);
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.ClsAM"), null);
    ViewObjectImpl vo = (ViewObjectImpl)am.createViewObject("LookupsView", def);
    vo.ensureVariableManager().addVariable(new VariableImpl("Bind_RelationshipId", Long.class));
    return vo;
  }

  @Test
  void appliedCascadingCriteriaGetsItsMissingBindsAndTypedRelationshipId()
  {
    ViewObjectImpl vo = lookupsView();
    // Each bind is a two-element name/value pair; the value is a String so the test can see it
    // come back as Long 7.
    Object[] binds = { new Object[] { "Bind_RelationshipId", "7" } };
    // nothing applied: the binds stay as given
    assertSame(binds, CascadingLookupsSupport.ensureNullBindsForCascadingLookupsVCsIfApplied(vo, binds));

    ViewCriteria vc = vo.createViewCriteria();
    vc.setName(CascadingLookupsSupport.JEDI_CRIT);
    // Applying a criteria with the JEDI_CRIT name is what makes the helper build the adjusted
    // array instead of returning its input.
    vo.applyViewCriteria(vc);
    Object[] adjusted = CascadingLookupsSupport.ensureNullBindsForCascadingLookupsVCsIfApplied(vo, binds);
    assertEquals(4, adjusted.length);
    assertEquals(Long.valueOf(7), ((Object[])adjusted[0])[1]);
    assertArrayEquals(new Object[] { "Bind_ParentSetidDetermType", null }, (Object[])adjusted[1]);
    assertEquals("Bind_ParentLookupCode", ((Object[])adjusted[3])[0]);
    assertNull(((Object[])adjusted[3])[1]);
  }
}
