// Stand-in for the maker's web-service description model (MDDS): the failure to read or write a
// model.
package oracle.webservices.model;

public class SerializationException extends Exception
{
  public SerializationException(String message)
  {
    super(message);
  }

  public SerializationException(Throwable cause)
  {
    super(cause);
  }

  public SerializationException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
