// Stand-in for the maker's web-service description model (MDDS): the failure to model a part of
// a WSDL document.
package oracle.webservices.mdds;

public class MddsException extends Exception
{
  public MddsException(String message)
  {
    super(message);
  }

  public MddsException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
