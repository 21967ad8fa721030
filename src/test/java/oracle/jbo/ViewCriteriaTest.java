/*
 * Builds ViewCriteria over a proxy StructureDef with two attributes, Deptno and Dname. It checks
 * how item values drive hasData and drop cached clauses, and how a compound item holds several
 * values for one attribute. It also covers the conjunction parsing helpers and shows that row
 * iteration passes over a nested criteria.
 */
package oracle.jbo;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ViewCriteriaTest
{
  /**
   * An attribute's index is its position in this array.
   */
  private static final String[] NAMES = { "Deptno", "Dname" };

  /**
   * Answers getName and getIndex from NAMES and every other method with null.
   */
  private static AttributeDef attr(final int index)
  {
    return (AttributeDef) Proxy.newProxyInstance(ViewCriteriaTest.class.getClassLoader(),
      new Class[] { AttributeDef.class }, (p, m, a) ->
        "getName".equals(m.getName()) ? NAMES[index] : "getIndex".equals(m.getName()) ? index : null);
  }

  private static StructureDef dept()
  {
    return (StructureDef) Proxy.newProxyInstance(ViewCriteriaTest.class.getClassLoader(),
      new Class[] { StructureDef.class }, (p, m, a) -> {
        switch (m.getName())
        {
          case "getName": case "getFullName": return "DeptView";
          case "getAttributeCount": return NAMES.length;
          // A new attribute proxy is made on every call.
          case "getAttributeDef": return attr((Integer) a[0]);
          // Both lookups search by name and give null for an unknown one.
          case "lookupAttributeDef":
          case "findAttributeDef":
            int i = java.util.Arrays.asList(NAMES).indexOf(a[0]);
            return (i < 0) ? null : attr(i);
          default: return null;
        }
      });
  }

  @Test
  void valuesDecideDataAndDropCachedClauses()
  {
    ViewCriteria vc = new ViewCriteria(dept());
    ViewCriteriaRow row = vc.createViewCriteriaRow();
    vc.add(row);
    ViewCriteriaItem item = row.ensureCriteriaItem("Deptno");
    // An item without a value does not count as data.
    assertFalse(vc.hasData());
    // Clauses are set before the value changes, so the check after setValue shows that a new value
    // drops them.
    vc.setClauses(new CriteriaClauses());
    item.setValue(Integer.valueOf(10));
    assertTrue(row.hasData() && vc.hasData());
    assertNull(vc.getClauses());
    item.setValue(null);
    assertFalse(vc.hasData());
    assertSame(item, row.getCriteriaItem(0));
    // Values are given in attribute order, so index 0 fills Deptno.
    assertEquals(Integer.valueOf(10), new ViewCriteriaRow(vc, new Object[] { 10, null }).getAttribute("Deptno"));
  }

  @Test
  void compoundItemHoldsItemsAndGivesBackTheLastOne()
  {
    ViewCriteria vc = new ViewCriteria(dept());
    ViewCriteriaRow row = vc.createViewCriteriaRow();
    vc.add(row);
    ViewCriteriaItem first = row.ensureCriteriaItem("Dname");
    first.setValue("A%");
    // The compound takes the item's place in the row, with the first item inside it.
    ViewCriteriaItemCompound compound = first.makeCompound();
    assertSame(compound, row.getCriteriaItem("Dname"));
    // ensureItem(1) creates a second slot in the compound.
    ViewCriteriaItem second = compound.ensureItem(1);
    second.setValue("B%");
    assertEquals(2, compound.getItemCount());
    assertTrue(compound.getItemHolder().isItemHolder() && vc.hasData());
    // Removing the second item leaves one, and the row then gives back the first item itself
    // instead of the compound.
    assertSame(second, row.removeCriteriaItem("Dname", second));
    assertSame(first, row.getCriteriaItem("Dname"));
  }

  @Test
  void conjunctionsAliasesAndRowIteration()
  {
    // Parsing ignores case and tolerates repeated spaces; "or  not" gives the two flags combined.
    assertEquals(ViewCriteriaRow.VC_CONJ_OR | ViewCriteriaRow.VC_CONJ_NOT, ViewCriteriaRow.getConjunctionValue("or  not"));
    // NOT on its own comes back as AND NOT, so AND is the default conjunction.
    assertEquals("AND NOT", ViewCriteriaRow.getConjunctionString(ViewCriteriaRow.getConjunctionValue("NOT")));
    // An unknown word gives -1.
    assertEquals(-1, ViewCriteriaRow.getConjunctionValue("XOR"));
    assertEquals("Dname", ViewCriteriaRow.getAttributeNameFromAlias(ViewCriteriaRow.getAttributeAlias("Dname", 2)));
    ViewCriteria vc = new ViewCriteria(dept());
    ViewCriteriaRow r1 = vc.createViewCriteriaRow();
    ViewCriteriaRow r2 = vc.createViewCriteriaRow();
    vc.add(r1);
    // A nested ViewCriteria is added between the two rows; getRowCount still counts two and next
    // returns only the rows.
    vc.add(new ViewCriteria(vc, "DeptView"));
    vc.add(r2);
    assertEquals(2, vc.getRowCount());
    assertSame(r1, vc.next());
    assertSame(r2, vc.next());
    assertFalse(vc.hasNext());
    // next past the last row gives null.
    assertNull(vc.next());
  }
}
