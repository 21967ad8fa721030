// Stand-in for the IDE connection manager's exception.
package oracle.jdeveloper.cm;

/**
 * A connection could not be read.
 */
public class CMException extends Exception
{
  private static final long serialVersionUID = 1L;

  public CMException(String message)
  {
    super(message);
  }
}
