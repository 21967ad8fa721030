/*
 * Wraps a Jackson JsonParser and maps each Jackson JsonToken to the JsonTokenWrapper constant of
 * the same name. Wrappers over one parser share its position.
 */
package oracle.adf.internal.model.rest.release.r12.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adf.internal.model.rest.json.JsonTokenWrapper;

public final class JsonParserWrapperImpl extends JsonParserWrapper<JsonParser>{

  public JsonParserWrapperImpl(JsonParser parser) {
    super(parser);

  }

  @Override
  public JsonTokenWrapper nextValue() throws IOException {
    // Unlike nextToken, skips FIELD_NAME tokens and stops at the next value.
    JsonToken token = parser.nextValue();
    return _getTokenWrapper(token);
  }

  @Override
  public JsonTokenWrapper getCurrentToken() {
    JsonToken token = parser.getCurrentToken();
    return _getTokenWrapper(token);
  }

  private JsonTokenWrapper _getTokenWrapper(JsonToken token) {
    // Mapping by name makes valueOf throw IllegalArgumentException for any Jackson token
    // JsonTokenWrapper lacks; a null token, e.g. at end of input, stays null.
    return (token != null ? JsonTokenWrapper.valueOf(token.name()) : null);
  }

  @Override
  public boolean isClosed() {
    return parser.isClosed();
  }

  @Override
  public String getCurrentName() throws IOException {
    return parser.getCurrentName();
  }

  @Override
  public String getText() throws IOException {
    return parser.getText();
  }

  @Override
  public JsonParserWrapper skipChildren() throws IOException {
    // Jackson moves to the matching end token, or stays put on a scalar, and returns the same
    // parser, so both wrappers share one position.
    return new JsonParserWrapperImpl(parser.skipChildren());
  }

  @Override
  public String getCurrentLocation() {
    return parser.getCurrentLocation().toString();
  }

  @Override
  public JsonTokenWrapper nextToken() throws IOException {
    return _getTokenWrapper(parser.nextToken());
  }

}
