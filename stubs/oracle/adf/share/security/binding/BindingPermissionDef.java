// Stand-in for the maker's binding permission definition: the secured target and the privilege
// each operation needs.
package oracle.adf.share.security.binding;

import java.util.Collections;
import java.util.Map;

/**
 * What a binding permission protects: a target name and its privileges by operation.
 */
public class BindingPermissionDef
{
  private final String mTarget;
  private final Map mPrivileges;

  /** privileges maps an operation (e.g. read) to the privilege it needs. */
  public BindingPermissionDef(String target, Map privileges)
  {
    mTarget = target;
    mPrivileges = privileges == null ? Collections.emptyMap() : privileges;
  }

  public String getTarget()
  {
    return mTarget;
  }

  /** The privilege of each operation. */
  public Map getPrivileges()
  {
    return mPrivileges;
  }
}
