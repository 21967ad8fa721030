/*
 * Adds field writes and removal to the node view for JSON objects.
 */
package oracle.adf.internal.model.rest.json;

public interface ObjectNodeWrapper<N> extends JsonNodeWrapper<N> {
  void put(String nameValue, String strValue);

  JsonNodeWrapper put(String fieldName, JsonNodeWrapper value);

  JsonNodeWrapper remove(String s);
}
