// Stand-in for the maker's service-message library: a response that refers to an object kept by
// the other side, by its id.
package oracle.svcmsg;

public interface ResponseRef extends ResponseValues
{
  int getRefId();
}
