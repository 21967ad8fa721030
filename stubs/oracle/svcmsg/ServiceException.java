// Stand-in for the maker's service-message library: the failure of a service-message exchange.
package oracle.svcmsg;

public class ServiceException extends Exception
{
  private static final long serialVersionUID = 1L;
}
