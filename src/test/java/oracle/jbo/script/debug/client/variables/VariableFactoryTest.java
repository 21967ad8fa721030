package oracle.jbo.script.debug.client.variables;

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

import oracle.jbo.script.debug.client.WebClient;

import org.junit.jupiter.api.Test;

/**
 * Variables of a stopped frame, as the web debugger's variables model lists and expands them.
 */
public class VariableFactoryTest {

  /** A JDI object that answers each method by its name from the given answers. */
  private static <T> T jdi(Class<T> type, Object... answers) {
    final Map<String, Object> byName = new HashMap<String, Object>();
    for (int i = 0; i < answers.length; i += 2) {
      byName.put((String)answers[i], answers[i + 1]);
    }
    return type.cast(Proxy.newProxyInstance(VariableFactoryTest.class.getClassLoader(), new Class[] { type },
      (proxy, method, args) -> {
        if ("getValue".equals(method.getName()) || "fieldByName".equals(method.getName())) {
          // a field is answered by its name, and its value by that field's name
          Object key = args[0] instanceof Field ? ((Field)args[0]).name() : args[0];
          return byName.get(method.getName() + ":" + key);
        }
        return byName.get(method.getName());
      }));
  }

  /** An object of the given type whose fields hold the given values. */
  private static ObjectReference object(String typeName, Object... fieldsAndValues) {
    List<Object> type = new java.util.ArrayList<Object>(Arrays.asList("name", typeName));
    List<Object> object = new java.util.ArrayList<Object>();
    for (int i = 0; i < fieldsAndValues.length; i += 2) {
      String name = (String)fieldsAndValues[i];
      type.addAll(Arrays.asList("fieldByName:" + name, jdi(Field.class, "name", name)));
      object.addAll(Arrays.asList("getValue:" + name, fieldsAndValues[i + 1]));
    }
    object.addAll(Arrays.asList("referenceType", jdi(ReferenceType.class, type.toArray()), "toString", typeName));
    return jdi(ObjectReference.class, object.toArray());
  }

  @Test
  void nullMapListOrRowIteratorHasNoChildrenAndANullMapValueIsListed() {
    ObjectReference entry = object("java.util.Map$Entry", "key", jdi(StringReference.class, "value", "a"), "value", null);
    ObjectReference map = object("java.util.Map", "entries",
                                 jdi(ArrayReference.class, "getValues", Arrays.asList((Value)entry)));
    final Map<String, Value> locals = new HashMap<String, Value>();
    locals.put("m", map);
    WebClient client = new WebClient(new StringWriter()) {
      @Override
      public boolean checkInterrupted() {
        return true;
      }

      @Override
      protected Value evaluate(int frameIndex, String expr) {
        return locals.get(expr);
      }
    };
    // null locals declared as a map, a list and a row iterator
    for (String declared : new String[] { "java.util.Map", "java.util.List", "oracle.jbo.RowIterator" }) {
      LocalVariable local = jdi(LocalVariable.class, "name", "v", "typeName", declared);
      WebClientVariable variable = VariableFactory.createLocalVariable(client, 0, local, null);
      assertEquals("null", variable.getValue());
      assertTrue(variable.getChildren().isEmpty(), declared);
    }
    // a map with an entry whose value is null
    List<WebClientVariable> children =
      new MapVariable(client, 0, "m", "java.util.Map", map, "m").getChildren();
    assertEquals(1, children.size());
    assertEquals("a", children.get(0).getName());
    assertEquals("null", children.get(0).getValue());
  }
}
