// Stand-in for the maker's service-message library: the values of a row as carried in a message.
package oracle.svcmsg;

import java.io.Serializable;

public interface DataRow extends Serializable
{
  /** The value of the attribute at an index. */
  Object getAttribute(int index);
}
