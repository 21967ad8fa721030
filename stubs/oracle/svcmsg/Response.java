// Stand-in for the maker's service-message library: an entry of the responses of a service
// message.
package oracle.svcmsg;

import java.io.Serializable;

public interface Response extends Serializable
{
}
