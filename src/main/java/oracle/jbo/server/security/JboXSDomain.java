package oracle.jbo.server.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * An attribute value that carries the ids of the access control lists that
 * protect its row.
 */
public class JboXSDomain implements Serializable {
  private static final long serialVersionUID = 1L;

  private final Collection mACLIds;

  /**
   * @param aclIds the ids of the access control lists
   */
  public JboXSDomain(Collection aclIds) {
    // The ids are copied, so later changes to the caller's collection do not show here. Null gives
    // an empty list.
    mACLIds = aclIds == null ? new ArrayList() : new ArrayList(aclIds);
  }

  /**
   * Returns the ids of the access control lists.
   */
  public Collection getACLIds() {
    // This is a read-only view, so callers cannot change the ids.
    return Collections.unmodifiableCollection(mACLIds);
  }

  public String toString() {
    return String.valueOf(mACLIds);
  }
}
