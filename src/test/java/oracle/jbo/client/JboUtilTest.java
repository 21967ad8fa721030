/*
 * Checks JboUtil.isAttributeDisplayable, which decides from an attribute's kind and display hint.
 * Row-level hints, when given, are used in place of the definition's own hints. The proxies answer
 * only the methods this decision reads.
 */
package oracle.jbo.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.common.DefLocaleContext;

import org.junit.jupiter.api.Test;

class JboUtilTest
{
  private static AttributeHints hints(String displayHint)
  {
    // Answers getDisplayHint with the given hint and every other method with null.
    return (AttributeHints) Proxy.newProxyInstance(JboUtilTest.class.getClassLoader(),
      new Class[] { AttributeHints.class },
      (p, m, a) -> m.getName().equals("getDisplayHint") ? displayHint : null);
  }

  private static AttributeDef attr(int kind, String displayHint)
  {
    // getAttributeKind returns a byte, so the kind is boxed as a Byte through the casts; a boxed
    // Integer would fail the proxy's return conversion.
    return (AttributeDef) Proxy.newProxyInstance(JboUtilTest.class.getClassLoader(),
      new Class[] { AttributeDef.class },
      (p, m, a) -> m.getName().equals("getAttributeKind") ? (Object) (byte) kind
                   : m.getName().equals("getUIHelper") ? hints(displayHint) : null);
  }

  @Test
  void hiddenKindsAndHideHintsAreNotDisplayable()
  {
    DefLocaleContext locale = new DefLocaleContext();
    assertTrue(JboUtil.isAttributeDisplayable(attr(0, null), locale));
    // Kind 6 is not displayable even without a hint.
    assertFalse(JboUtil.isAttributeDisplayable(attr(6, null), locale));
    // The "Hide" hint alone makes an attribute of the displayable kind 0 hidden.
    assertFalse(JboUtil.isAttributeDisplayable(attr(0, "Hide"), locale));
    // row hints replace the definition's hints
    assertTrue(JboUtil.isAttributeDisplayable(attr(0, "Hide"), hints("Display"), locale));
  }
}
