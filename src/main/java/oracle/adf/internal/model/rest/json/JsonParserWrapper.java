/*
 * Wraps a library streaming parser of type P behind token-level calls that subclasses map onto the
 * library, reporting tokens as JsonTokenWrapper values.
 */
package oracle.adf.internal.model.rest.json;

import java.io.IOException;

public abstract class JsonParserWrapper<P> {
  protected final P parser;

  /**
   * Options passed to ObjectMapperWrapperBase.configure to allow lenient input.
   */
  public static enum Feature {
    ALLOW_UNQUOTED_FIELD_NAMES, ALLOW_COMMENTS;
  }

  /**
   * Exposes the raw parser to code that must call the library directly.
   */
  public P internalGetParser() {
    return parser;
  }

  protected JsonParserWrapper(P parser) {
    this.parser = parser;
  }

  public abstract JsonTokenWrapper nextValue() throws IOException;

  public abstract JsonTokenWrapper getCurrentToken();

  public abstract boolean isClosed();

  public abstract String getCurrentName() throws IOException;

  public abstract String getText() throws IOException;

  public abstract JsonParserWrapper skipChildren() throws IOException;

  public abstract String getCurrentLocation();

  public abstract JsonTokenWrapper nextToken() throws IOException;
}
