/*
 * Defines the read-side view of a JSON tree node that the REST layer uses instead of a specific
 * library's node type. It covers type tests, value accessors, child lookup by index or name, and
 * iteration. Every child is returned as another wrapper.
 */
package oracle.adf.internal.model.rest.json;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.model.rest.core.serializer.ResourceValueSerializer;

public interface JsonNodeWrapper<N> {
  /**
   * In BaseJsonNodeWrapperImpl this returns either the wrapper or its raw node, whichever the
   * serializer's deserialize parameter accepts.
   */
  Object getSerializedValue(ResourceValueSerializer serializer, JsonNodeWrapper value);

  /**
   * The wrapped library node; the write methods of ObjectMapperWrapperBase unwrap to this before
   * writing.
   */
  N getNode();

  public String asText();

  public int asInt();

  public boolean isNull();

  public byte[] binaryValue() throws IOException;

  public JsonParserWrapper traverse();

  public boolean isArray();

  public boolean isBoolean();

  public boolean isInt();

  public boolean isObject();

  public boolean isNumber();

  public boolean isTextual();

  public boolean has(String e);

  public int size();

  public Iterator<JsonNodeWrapper> elements();

  public Iterator<Map.Entry<String, JsonNodeWrapper>> fields();

  public String textValue();

  public BigDecimal decimalValue();

  public boolean booleanValue();

  public Number numberValue();

  public int intValue();

  public JsonNodeWrapper get(int i);

  public JsonNodeWrapper get(String s);

  public Iterator<String> fieldNames();

  public JsonNodeWrapper findPath(String expr);

  public boolean isContainerNode();

  public Iterator<JsonNodeWrapper> iterator();
}
