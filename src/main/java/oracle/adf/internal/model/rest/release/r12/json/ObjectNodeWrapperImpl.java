/*
 * Wraps a Jackson ObjectNode so that callers edit object fields through wrapper types. Incoming
 * wrappers are unwrapped with getNode, which must hold a Jackson JsonNode. Removed or replaced
 * values are wrapped again through ReleaseAdapter.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adfinternal.model.release.ReleaseAdapter;

public final class ObjectNodeWrapperImpl<N extends ObjectNode> extends JsonNodeWrapperImpl<N> implements ObjectNodeWrapper<N> {

    public ObjectNodeWrapperImpl(N node) {
        super(node);
    }

    public JsonNodeWrapper remove(String fieldName) {
        // ObjectNode.remove returns the value that was removed, or null if the field was absent,
        // before it is wrapped.
        JsonNode jsonNode = ((ObjectNode)node).remove(fieldName);
        return ReleaseAdapter.getInstance().createNodeWrapper(jsonNode);
    }



    @Override
    public JsonNodeWrapper put(String fieldName, JsonNodeWrapper n) {
        JsonNode jsonNodeIn = (JsonNode) n.getNode();
        // ObjectNode.put returns the field's previous value, or null if there was none, so the
        // wrapper returned is the old value and not the new one.
        JsonNode jsonNodeOut = ((ObjectNode)node).put(fieldName, jsonNodeIn);
        return ReleaseAdapter.getInstance().createNodeWrapper(jsonNodeOut);
    }

    public void put(String fieldName, String s)
    {
        ((ObjectNode)this.node).put(fieldName, s);
    }

}
