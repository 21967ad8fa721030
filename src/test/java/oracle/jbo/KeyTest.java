/*
 * Checks that Key equality, hash code and ordering follow only the key values. It also checks that
 * the toStringFormat text reads back into an equal Key, given attribute definitions whose only
 * answered method is getJavaType.
 */
package oracle.jbo;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KeyTest
{
  /**
   * Answers getJavaType with the given class and every other method with null.
   */
  private static AttributeDef attr(final Class type)
  {
    return (AttributeDef) Proxy.newProxyInstance(KeyTest.class.getClassLoader(), new Class[] { AttributeDef.class },
      (proxy, method, args) -> "getJavaType".equals(method.getName()) ? type : null);
  }

  @Test
  void equalityAndOrderFollowTheValues()
  {
    // The extra constructor arguments play no part in equality or the hash code; only the values
    // do.
    Key a = new Key(new Object[] { Integer.valueOf(10), "x" }, 7L, 3);
    Key b = new Key(new Object[] { Integer.valueOf(10), "x" });
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    assertNotEquals(a, new Key(new Object[] { Integer.valueOf(10), "y" }));
    // A null value array and an array holding one null compare equal.
    assertEquals(new Key(null), new Key(new Object[] { null }));
    // A null value sorts before any non-null value.
    assertTrue(new Key(new Object[] { null }).compareTo(new Key(new Object[] { Integer.valueOf(1) })) < 0);
    // Numbers of different classes are compared by value: 2 sorts before 10 although one is an
    // Integer and the other a Long.
    assertTrue(new Key(new Object[] { Integer.valueOf(2) }).compareTo(new Key(new Object[] { Long.valueOf(10) })) < 0);
    // A key that is a prefix of a longer key sorts first.
    assertTrue(b.compareTo(new Key(new Object[] { Integer.valueOf(10), "x", "z" })) < 0);
  }

  @Test
  void textFormatReadsBackWithTypesAndEscapes()
  {
    // The comma, the backslash and the null value test the escaping and null handling of the text
    // form.
    Key k = new Key(new Object[] { Integer.valueOf(42), "a,b\\c", null });
    String text = k.toStringFormat(true);
    Key back = new Key(text, new AttributeDef[] { attr(Integer.class), attr(String.class), attr(String.class) });
    assertArrayEquals(k.getKeyValues(), back.getKeyValues());
    assertEquals(k, back);
    // Two values for one attribute are rejected, and so is text that cannot be read as an Integer.
    assertThrows(InvalidParamException.class,
                 () -> new Key("1,2", new AttributeDef[] { attr(Integer.class) }));
    assertThrows(InvalidParamException.class,
                 () -> new Key("abc", new AttributeDef[] { attr(Integer.class) }));
  }
}
