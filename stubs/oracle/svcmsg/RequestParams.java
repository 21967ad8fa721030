// Stand-in for the maker's service-message library: a request carrying the parameters of an
// operation as arrays of values by type.
package oracle.svcmsg;

import java.io.Serializable;

public interface RequestParams extends Serializable
{
  int[] getIntParams();

  boolean[] getBooleanParams();

  Object[] getObjectParams();
}
