package oracle.jbo.common.remote.ejb;

/**
 * Raised when the return value of a remote application module call could not be marshalled.
 */
public class MarshallingException extends RemoteJboException
{
  /**
   * Fixed so that both ends of the remote call read the same class version.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Creates the exception.
   */
  public MarshallingException()
  {
  }
}
