/*
 * Lets callers append elements to a Jackson ArrayNode through the wrapper API, changing the
 * wrapped array in place.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.List;

import oracle.adf.internal.model.rest.json.ArrayNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adfinternal.model.release.ReleaseAdapter;

public final class ArrayNodeWrapperImpl<N extends ArrayNode> extends JsonNodeWrapperImpl<N> implements ArrayNodeWrapper<N>{
  public ArrayNodeWrapperImpl(N node) {
    super(node);
  }

  @Override
  public ObjectNodeWrapper addObject() {
    // Appends a new empty object at the end and wraps it through the release adapter; the cast
    // throws ClassCastException if the adapter returns another wrapper type.
    ObjectNode n = ((ArrayNode)node).addObject();
    return (ObjectNodeWrapper)ReleaseAdapter.getInstance().createNodeWrapper(n);
  }

  @Override
  public ArrayNodeWrapper<N> add(JsonNodeWrapper<N> n) {
    ((ArrayNode)node).add(n.getNode());
    return this;
  }

  @Override
  public ArrayNodeWrapper<N> addAll(List<JsonNodeWrapper<N>> nlist) {
    // Appends in list order; an empty list leaves the array unchanged and a null list throws
    // NullPointerException.
    Iterator<JsonNodeWrapper<N>> iter = nlist.iterator();
    while(iter.hasNext()){
      ((ArrayNode)node).add(iter.next().getNode());  
    }
    return this;
  }

}
