/*
 * Gives read access to a Jackson JsonNode through the wrapper API: scalar accessors and type
 * checks delegate directly, while each child node handed out by get, findPath, elements or fields
 * is wrapped via the release adapter. Iterators wrap lazily, one child per next call, and are
 * read-only.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.internal.model.rest.json.BaseJsonNodeWrapperImpl;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adfinternal.model.release.ReleaseAdapter;

public class JsonNodeWrapperImpl<N extends JsonNode> extends BaseJsonNodeWrapperImpl<N> {

  public JsonNodeWrapperImpl(N node) {
    super(node);
  }

  @Override
  public String asText() {
    // Converts scalars, e.g. the number 5 becomes "5"; textValue instead returns null for non-text
    // nodes.
    return ((JsonNode)node).asText();
  }

  @Override
  public int asInt() {
    // Converts text too, e.g. "12" gives 12; anything not convertible gives 0.
    return ((JsonNode)node).asInt();
  }

  @Override
  public boolean isNull() {
    return ((JsonNode)node).isNull();
  }

  @Override
  public byte[] binaryValue() throws IOException {
    // Jackson decodes base64 for text nodes and returns raw bytes for binary nodes; other types
    // yield null.
    return ((JsonNode)node).binaryValue();
  }

  @Override
  public JsonParserWrapper traverse() {
    // The parser starts before the first token, so callers must call nextToken first.
    return new JsonParserWrapperImpl(((JsonNode)node).traverse());
  }

  @Override
  public boolean isArray() {
    return ((JsonNode)node).isArray();
  }

  @Override
  public boolean isObject() {
    return ((JsonNode)node).isObject();
  }

  @Override
  public boolean isNumber() {
    return ((JsonNode)node).isNumber();
  }

  @Override
  public boolean isTextual() {
    return ((JsonNode)node).isTextual();
  }

  @Override
  public boolean has(String key) {
    // True even when the field holds an explicit JSON null.
    return ((JsonNode)node).has(key);
  }

  @Override
  public int size() {
    return ((JsonNode)node).size();
  }

  @Override
  public Iterator<JsonNodeWrapper> elements() {
    final Iterator<JsonNode> iter = ((JsonNode)node).elements();
    return new Iterator<JsonNodeWrapper>(){
      @Override
      public boolean hasNext() {
        return iter.hasNext();
      }

      @Override
      public JsonNodeWrapper next() {
        return ReleaseAdapter.getInstance().createNodeWrapper(iter.next());
      }
    };
  }

  @Override
  public Iterator<Map.Entry<String, JsonNodeWrapper>> fields() {
    // Entries are read-only: setValue throws, and remove falls back to Iterator's default, which
    // throws UnsupportedOperationException.
    final Iterator<Map.Entry<String, JsonNode>> iter = ((JsonNode)node).fields();
    return new Iterator<Map.Entry<String, JsonNodeWrapper>>(){

      @Override
      public boolean hasNext() {
        return iter.hasNext();
      }

      @Override
      public Map.Entry<String, JsonNodeWrapper> next() {
        final Map.Entry<String, JsonNode> next = iter.next();
        return new Map.Entry<String, JsonNodeWrapper>(){

          @Override
          public String getKey() {
            return next.getKey();
          }

          @Override
          public JsonNodeWrapper getValue() {
            return ReleaseAdapter.getInstance().createNodeWrapper(next.getValue());
          }

          @Override
          public JsonNodeWrapper setValue(JsonNodeWrapper value) {
            throw new UnsupportedOperationException();
          }
        };
      }
    };
  }

  @Override
  public String textValue() {
    return ((JsonNode)node).textValue();
  }

  /**
   * Typed accessors here do not convert: for another node type Jackson gives BigDecimal.ZERO,
   * false from booleanValue, null from numberValue and 0 from intValue.
   */
  @Override
  public BigDecimal decimalValue() {
    return ((JsonNode)node).decimalValue();
  }

  @Override
  public boolean booleanValue() {
    return ((JsonNode)node).booleanValue();
  }

  @Override
  public Number numberValue() {
    return ((JsonNode)node).numberValue();
  }

  @Override
  public int intValue() {
    return ((JsonNode)node).intValue();
  }

  @Override
  public JsonNodeWrapper get(int index) {
    // Jackson returns null when the index or key is absent or the node is no container; that null
    // passes through unwrapped.
    JsonNode n = ((JsonNode)node).get(index);
    return (n != null ? ReleaseAdapter.getInstance().createNodeWrapper(n) : null);
  }

  @Override
  public JsonNodeWrapper get(String key) {
    JsonNode n = ((JsonNode)node).get(key);
    return (n != null ? ReleaseAdapter.getInstance().createNodeWrapper(n) : null);
  }

  @Override
  public Iterator<String> fieldNames() {
    return ((JsonNode)node).fieldNames();
  }

  @Override
  public JsonNodeWrapper findPath(String attributeName) {
    // Searches this node and its descendants for the first field of that name; with no match
    // Jackson returns a missing node, not null, and it is wrapped like any other.
    JsonNode n = ((JsonNode)node).findPath(attributeName);
    return (n != null ? ReleaseAdapter.getInstance().createNodeWrapper(n) : null);
  }

  @Override
  public boolean isBoolean() {
    return ((JsonNode)node).isBoolean();
  }

  @Override
  public boolean isInt() {
    // True only for values held as Java int; long, decimal and numeric text nodes give false.
    return ((JsonNode)node).isInt();
  }

  @Override
  public boolean isContainerNode() {
    return ((JsonNode)node).isContainerNode();
  }

  @Override
  @SuppressWarnings("unchecked")
  public Iterator<JsonNodeWrapper> iterator() {
    return iterator(((JsonNode)node).iterator());
  }
}
