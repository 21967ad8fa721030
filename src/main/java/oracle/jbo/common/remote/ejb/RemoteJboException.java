package oracle.jbo.common.remote.ejb;

import oracle.svcmsg.ServiceException;

/**
 * Carries an exception of a remote application module back to the client, marshalled as
 * piggyback data.
 */
public class RemoteJboException extends ServiceException
{
  private static final long serialVersionUID = 1L;

  /**
   * Null for exceptions made with the protected constructor.
   */
  private final byte[] mStreamData;

  /**
   * Creates the exception from the marshalled piggyback data holding the original exception.
   */
  public RemoteJboException(byte[] streamData)
  {
    mStreamData = streamData;
  }

  /**
   * Creates the exception with no piggyback data.
   */
  protected RemoteJboException()
  {
    // Subclasses with nothing to carry, such as MarshallingException, leave the data null, and
    // getStreamData then returns null.
    this(null);
  }

  /**
   * Returns the piggyback data holding the original exception.
   */
  public byte[] getStreamData()
  {
    return mStreamData;
  }
}
