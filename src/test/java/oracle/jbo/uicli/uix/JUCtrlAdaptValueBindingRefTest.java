/*
 * The read helper wraps a value in a Row proxy, builds a range binding over the single attribute
 * "Tags", and reads index 0 through JUCtrlAdaptValueBindingRef. The tests check that array
 * elements come back as maps whose "inputValue" holds the element. They also check that the row's
 * own array is left unchanged, that a typed String[] is handled, and that a null element stays
 * null.
 */
package oracle.jbo.uicli.uix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import oracle.jbo.Row;

import org.junit.jupiter.api.Test;

/**
 * A row's array attribute read through the adapting value binding comes back as element models,
 * one per element.
 */
public class JUCtrlAdaptValueBindingRefTest {

  private static Object read(final Object value) {
    // The proxy answers getAttribute with the given value whatever the argument is, and returns
    // null from every other method.
    Row row = (Row)Proxy.newProxyInstance(Row.class.getClassLoader(), new Class[] { Row.class }, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        return "getAttribute".equals(method.getName()) ? value : null;
      }
    });
    JUCtrlAdaptRangeBinding range = new JUCtrlAdaptRangeBinding(null, null, new String[] { "Tags" }, null);
    return new JUCtrlAdaptValueBindingRef(range, range, 0, row).getAttribute(0);
  }

  @Test
  void readingAnArrayAttributeLeavesTheRowsArrayAsItWas() {
    Object[] tags = { "red", "blue" };
    // The same array is read twice, so the second read would see any change made to it by the
    // first.
    read(tags);
    Object[] models = (Object[])read(tags);
    // assertSame shows that the original strings are still in place and were not replaced by their
    // models.
    assertSame("red", tags[0]);
    assertSame("blue", tags[1]);
    assertEquals("blue", ((Map)models[1]).get("inputValue"));
    // a typed array could not take the models either
    assertEquals("red", ((Map)((Object[])read(new String[] { "red" }))[0]).get("inputValue"));
  }

  @Test
  void aNullElementOfAnArrayAttributeIsReadAsNull() {
    Object[] models = (Object[])read(new Object[] { "red", null });
    assertEquals("red", ((Map)models[0]).get("inputValue"));
    // A null element yields null rather than a map.
    assertNull(models[1]);
  }
}
