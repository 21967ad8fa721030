package oracle.jbo.common.remote;

import java.io.Serializable;

/**
 * What a remote application module call sends back: the marshalled return value, the
 * piggybacked changes of the server state and whether the client state is still valid.
 */
public class PiggybackReturn implements Serializable
{
  /**
   * Fixed so that both ends of a remote call read the same class version.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The arrays are held as passed, not copied.
   */
  private final byte[] mReturnValue;
  private final byte[] mPiggyback;
  private final boolean mIsValid;

  /**
   * Creates the return of a call.
   * @param returnValue the marshalled return value.
   * @param piggyback the piggybacked state changes.
   * @param isValid whether the client state is still valid.
   */
  public PiggybackReturn(byte[] returnValue, byte[] piggyback, boolean isValid)
  {
    mReturnValue = returnValue;
    mPiggyback = piggyback;
    mIsValid = isValid;
  }
}
