package oracle.jbo.domain;

import java.io.InputStream;

/**
 * A large object whose content can be read as a stream.
 */
public interface LobStreamInterface
{
  /**
   * Returns a new stream over the whole content.
   */
  InputStream getInputStream();
}
