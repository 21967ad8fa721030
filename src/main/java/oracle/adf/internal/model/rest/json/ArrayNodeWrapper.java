/*
 * Extends the node view with appends for JSON arrays; add and addAll return the array so calls can
 * be chained.
 */
package oracle.adf.internal.model.rest.json;

import java.util.List;

public interface ArrayNodeWrapper<N> extends JsonNodeWrapper<N> {
  ObjectNodeWrapper addObject();

  ArrayNodeWrapper<N> add(JsonNodeWrapper<N> onodeWrapper);

  ArrayNodeWrapper<N> addAll(List<JsonNodeWrapper<N>> nodeWrappers);
}
