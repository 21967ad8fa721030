/*
 * Holds one library node and supplies the behaviour every node wrapper built on it shares. Text,
 * equality and hashing delegate to that node. The iterator adapter rewraps each raw element
 * through ReleaseAdapter, so callers only ever see wrappers. getSerializedValue inspects a
 * serializer's deserialize signature to choose between handing over the wrapper or the raw node.
 */
package oracle.adf.internal.model.rest.json;

import java.lang.reflect.Method;
import java.util.Iterator;

import oracle.adf.model.rest.core.serializer.ResourceValueSerializer;
import oracle.adf.model.rest.core.serializer.ValueSerializerInfo;
import oracle.adfinternal.model.release.ReleaseAdapter;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

public abstract class BaseJsonNodeWrapperImpl<N> implements JsonNodeWrapper<N> {
  protected final N node;

  protected BaseJsonNodeWrapperImpl(N node) {
    this.node = node;
  }

  /**
   * Looks up the implementation's deserialize method by name, return type and parameter count,
   * then reads its second parameter. If that parameter accepts the wrapper type, the wrapper is
   * returned. If it accepts the raw node's class, the node is returned. When no method matches,
   * the wrapper is returned. Example: a parameter typed Object takes the first branch, because
   * Object is assignable from JsonNodeWrapper.
   */
  public Object getSerializedValue(ResourceValueSerializer serializer, JsonNodeWrapper value) {
    Method intfcMethod =
      MethodHelper.getInterfaceMethod(ResourceValueSerializer.class, "deserialize",
                                      new Class[] { JUCtrlValueBinding.class, Object.class,
                                                    ValueSerializerInfo.class });  
    Class parameterType = MethodHelper.getParameterType(intfcMethod, serializer.getClass(), 1);
    
    if (parameterType != null) {
      if (parameterType.isAssignableFrom(JsonNodeWrapper.class)) {
        return value;
      } else if (parameterType.isAssignableFrom(value.getNode().getClass())) {
        return value.getNode();
      }
    }
    
    return value;
  }

  public N getNode() {
    return node;    
  }

  public String toString() {
    return node.toString();
  }

  /**
   * Compares only the wrapped nodes and ignores the wrapper class, so two different wrapper
   * implementations around equal nodes are equal.
   */
  public boolean equals(Object obj) {
    return obj instanceof  JsonNodeWrapper && node != null && node.equals(((JsonNodeWrapper)obj).getNode());
  }

  public int hashCode() {
  // Uses the identity hash when there is no node, and the node's hash otherwise, matching equals.
  return node != null ? node.hashCode() : super.hashCode();
  }
  
  /**
   * Each element the raw iterator yields is rewrapped through ReleaseAdapter in next(); remove()
   * goes straight to the raw iterator.
   */
  protected final Iterator<JsonNodeWrapper> iterator(final Iterator iter) {
    return new Iterator<JsonNodeWrapper>() {
        public boolean hasNext() {
          return iter.hasNext();
        }

        public JsonNodeWrapper next() {
          return ReleaseAdapter.getInstance().createNodeWrapper(iter.next());
        }

        public void remove() {
          iter.remove();
        }
      };
  }
}
