/*
 * Writes values through a Jackson ObjectWriter, unwrapping a top-level JsonNodeWrapper so that
 * Jackson serializes the tree itself and not the wrapper object.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectWriterWrapper;

public class ObjectWriterWrapperImpl<W extends ObjectWriter> extends
    ObjectWriterWrapper<W> {
  public ObjectWriterWrapperImpl(W writer) {
    super(writer);
  }

  @Override
  public String writeValueAsString(Object value) throws IOException {
    // Only the top-level value is unwrapped. Wrappers nested inside other objects reach Jackson
    // unchanged.
    if (value instanceof JsonNodeWrapper) {
      return writer.writeValueAsString(((JsonNodeWrapper) value).getNode());
    } else {
      return writer.writeValueAsString(value);
    }
  }
}
