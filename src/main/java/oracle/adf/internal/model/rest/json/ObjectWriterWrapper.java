/*
 * Holds a library writer of type W that subclasses use to serialize objects to strings.
 */
package oracle.adf.internal.model.rest.json;

import java.io.IOException;

public abstract class ObjectWriterWrapper<W> {
  protected final W writer;

  protected ObjectWriterWrapper(W writer) {
    this.writer = writer;
  }

  public abstract String writeValueAsString(Object object) throws IOException;
}
