/*
 * Builds JDI objects out of dynamic proxies and a WebClient subclass whose evaluate answers from a
 * map, then checks how WebClientVariable shows null locals declared as container types and a map
 * entry whose value is null. The jdi, object and stoppedWith helpers are public and static so
 * another test can reuse them. A proxy answers each JDI method from a table keyed by method name,
 * and keys getValue and fieldByName additionally by the field name, so an ObjectReference built by
 * object can be walked field by field the way the variable code walks a real one.
 */
package oracle.jbo.script.debug.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Variables of a stopped frame, as the web debugger lists and expands them.
 */
public class WebClientVariableTest {

  /** A JDI object that answers each method by its name from the given answers. */
  public static <T> T jdi(Class<T> type, Object... answers) {
    // Answers come as name and value pairs; an odd count fails on the missing value.
    final Map<String, Object> byName = new HashMap<String, Object>();
    for (int i = 0; i < answers.length; i += 2) {
      byName.put((String)answers[i], answers[i + 1]);
    }
    return type.cast(Proxy.newProxyInstance(WebClientVariableTest.class.getClassLoader(), new Class[] { type },
      (proxy, method, args) -> {
        // A call like getValue(field) is looked up as "getValue:" plus the field's name, and
        // fieldByName("key") as "fieldByName:key".
        if ("getValue".equals(method.getName()) || "fieldByName".equals(method.getName())) {
          // a field is answered by its name, and its value by that field's name
          Object key = args[0] instanceof Field ? ((Field)args[0]).name() : args[0];
          return byName.get(method.getName() + ":" + key);
        }
        // Any other method returns the answer stored under its name, or null if none was given.
        return byName.get(method.getName());
      }));
  }

  /**
   * For example, object("T", "key", k) builds a type whose fieldByName("key") returns a field
   * named key and an object whose getValue on that field returns k.
   */
  public static ObjectReference object(String typeName, Object... fieldsAndValues) {
    Object[] answers = new Object[fieldsAndValues.length * 2];
    Object[] fields = new Object[fieldsAndValues.length];
    for (int i = 0; i < fieldsAndValues.length; i += 2) {
      String name = (String)fieldsAndValues[i];
      fields[i] = "fieldByName:" + name;
      fields[i + 1] = jdi(Field.class, "name", name);
      answers[i] = "getValue:" + name;
      answers[i + 1] = fieldsAndValues[i + 1];
    }
    // The type answers its name and one fieldByName entry for each field.
    ReferenceType type = jdi(ReferenceType.class, concat(new Object[] { "name", typeName }, fields));
    // The object answers its reference type and gives the type name as its string form.
    return jdi(ObjectReference.class, concat(new Object[] { "referenceType", type, "toString", typeName }, answers));
  }

  private static Object[] concat(Object[] a, Object[] b) {
    Object[] all = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }

  /** A client stopped in a frame whose locals are the given values. */
  public static WebClient stoppedWith(final Map<String, Value> locals) {
    // checkInterrupted returns true so the client behaves as stopped, and evaluate ignores the
    // frame index and returns the local stored under the expression text.
    return new WebClient(new StringWriter()) {
      @Override
      public boolean checkInterrupted() {
        return true;
      }

      @Override
      protected Value evaluate(int frameIndex, String expr) {
        return locals.get(expr);
      }
    };
  }

  @Test
  void nullLocalsDeclaredAsMapListOrRowIteratorHaveNoChildren() {
    WebClient client = stoppedWith(new HashMap<String, Value>());
    for (String declared : new String[] { "java.util.Map", "java.util.List", "oracle.jbo.RowIterator" }) {
      // Each local has a container type as its declared type and is created with a null value.
      LocalVariable local = jdi(LocalVariable.class, "name", "v", "typeName", declared);
      WebClientVariable variable = WebClientVariable.create(client, 0, local, null);
      assertEquals("null", variable.getValue());
      assertTrue(variable.getChildren().isEmpty(), declared);
    }
  }

  @Test
  void mapEntryWithANullValueIsListed() {
    // An entry whose key is a string mirror of "a" and whose value is null.
    ObjectReference entry = object("java.util.Map$Entry", "key", jdi(StringReference.class, "value", "a"), "value", null);
    // The map exposes its entries through a field named entries holding an array of one entry.
    ArrayReference entries = jdi(ArrayReference.class, "getValues", Arrays.asList((Value)entry));
    ObjectReference map = object("java.util.Map", "entries", entries);
    Map<String, Value> locals = new HashMap<String, Value>();
    locals.put("m", map);
    WebClient client = stoppedWith(locals);
    // The local is declared as def, so only the value passed in carries the type name
    // java.util.Map.
    LocalVariable local = jdi(LocalVariable.class, "name", "m", "typeName", "def");
    List<WebClientVariable> children = WebClientVariable.create(client, 0, local, map).getChildren();
    assertEquals(1, children.size());
    assertEquals("a", children.get(0).getName());
    // A null entry value is listed under its key and shown as the text "null".
    assertEquals("null", children.get(0).getValue());
  }
}
