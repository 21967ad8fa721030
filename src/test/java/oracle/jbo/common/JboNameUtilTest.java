/*
 * Exercises the name utilities: splitting dotted names, checking and repairing identifiers,
 * flattening names and mapping them to document paths, and checking reserved words. It also covers
 * resolving control types from a name or a number. Finally it looks up constructors and methods
 * reflectively, using the classes of the arguments to be passed; Target is the fixture for that.
 */
package oracle.jbo.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JboNameUtilTest
{
  @Test
  void namePartsValidityAndFlattening()
  {
    assertEquals("EmpView", JboNameUtil.getLastPartOfName("model.views.EmpView"));
    assertEquals("model.views", JboNameUtil.getContainerPartOfName("model.views.EmpView"));
    assertNull(JboNameUtil.getContainerPartOfName("EmpView"));
    assertTrue(JboNameUtil.isNameValid("vc_Emp1"));
    assertFalse(JboNameUtil.isNameValid("my vc"));
    assertFalse(JboNameUtil.isNameValid("1st"));
    // A leading digit is repaired by prefixing an underscore, while an illegal character such as
    // the space is dropped.
    assertEquals("_1st", JboNameUtil.stripToValidName("1st"));
    assertEquals("myvc", JboNameUtil.stripToValidName("my vc"));
    assertEquals("model_EmpView_Sal", JboNameUtil.flattenName("model.EmpView.Sal"));
    assertEquals("/model/EmpView.xml", JboNameUtil.getDocumentName("model.EmpView"));
    assertEquals("Name", JboNameUtil.getElementNameWithoutPrefix("p:Name"));
  }

  @Test
  void reservedWordsIgnoreCaseWhenAsked()
  {
    assertTrue(JboNameUtil.isJavaReservedWord("Class", false));
    // The flag decides whether case is ignored: with false the uppercase "Class" is reported as
    // reserved, with true it is not.
    assertFalse(JboNameUtil.isJavaReservedWord("Class", true));
    assertTrue(JboNameUtil.isSQLReservedWord("select"));
    assertFalse(JboNameUtil.isSQLReservedWord("Ename"));
  }

  @Test
  void controlTypesByNameOrNumber()
  {
    // Both a null name and an unknown name fall back to CTLTYPE_DEFAULT.
    assertEquals(JboNameUtil.CTLTYPE_DEFAULT, JboNameUtil.resolveControlType(null));
    assertEquals(JboNameUtil.CTLTYPE_DEFAULT, JboNameUtil.resolveControlType("nonsense"));
    // DATE resolves to two past the default, and a numeric string with surrounding spaces is read
    // as its number, so " 7 " gives 7.
    assertEquals(JboNameUtil.CTLTYPE_DEFAULT + 2, JboNameUtil.resolveControlType("DATE"));
    assertEquals(7, JboNameUtil.resolveControlType(" 7 "));
  }

  /**
   * Fixture whose constructor takes Number and whose join takes Object and int, so lookups with
   * Integer and String argument classes have to match through assignability and the primitive int.
   */
  static class Target
  {
    Target(Number n)
    {
    }

    public String join(Object a, int b)
    {
      return a + "" + b;
    }
  }

  @Test
  void reflectionAcceptsAssignableAndPrimitiveParameters() throws Exception
  {
    Constructor c = JboNameUtil.findConstructor(Target.class, new Class[] { Integer.class });
    assertNotNull(c);
    // Given String and Integer, findMethod matches join(Object, int) and the method is invoked on
    // an instance from the found constructor; with true as the last argument the same lookup
    // returns null.
    Method m = JboNameUtil.findMethod(Target.class, "join", new Class[] { String.class, Integer.class }, null, false);
    assertEquals("x1", m.invoke(c.newInstance(1), "x", 1));
    assertNull(JboNameUtil.findMethod(Target.class, "join", new Class[] { String.class, Integer.class }, null, true));
  }
}
