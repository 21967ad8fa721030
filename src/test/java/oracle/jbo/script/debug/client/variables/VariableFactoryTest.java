/*
 * Repeats the null-container and null-map-value checks of WebClientVariableTest through
 * VariableFactory and MapVariable, reusing that test's static proxy helpers for the JDI objects
 * and the stopped client.
 */
package oracle.jbo.script.debug.client.variables;

import static oracle.jbo.script.debug.client.WebClientVariableTest.jdi;
import static oracle.jbo.script.debug.client.WebClientVariableTest.object;
import static oracle.jbo.script.debug.client.WebClientVariableTest.stoppedWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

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

  @Test
  void nullMapListOrRowIteratorHasNoChildrenAndANullMapValueIsListed() {
    // The single entry has a string mirror of "a" as its key and null as its value.
    ObjectReference entry = object("java.util.Map$Entry", "key", jdi(StringReference.class, "value", "a"), "value", null);
    ObjectReference map = object("java.util.Map", "entries",
                                 jdi(ArrayReference.class, "getValues", Arrays.asList((Value)entry)));
    Map<String, Value> locals = new HashMap<String, Value>();
    locals.put("m", map);
    WebClient client = stoppedWith(locals);
    // null locals declared as a map, a list and a row iterator
    for (String declared : new String[] { "java.util.Map", "java.util.List", "oracle.jbo.RowIterator" }) {
      LocalVariable local = jdi(LocalVariable.class, "name", "v", "typeName", declared);
      // Created with a null value, so only the declared type name says what kind of variable this
      // is.
      WebClientVariable variable = VariableFactory.createLocalVariable(client, 0, local, null);
      assertEquals("null", variable.getValue());
      assertTrue(variable.getChildren().isEmpty(), declared);
    }
    // a map with an entry whose value is null
    List<WebClientVariable> children =
      new MapVariable(client, 0, "m", "java.util.Map", map, "m").getChildren();
    assertEquals(1, children.size());
    assertEquals("a", children.get(0).getName());
    // The entry with a null value is still listed, with the text "null" as its value.
    assertEquals("null", children.get(0).getValue());
  }
}
