// Stand-in for the maker's merge exception: changes of a metadata object conflict with those of
// another user and could not be merged.
package oracle.adf.share.merge;

import oracle.adf.share.ADFShareException;
import oracle.adf.share.ResourceKey;

/**
 * A merge conflict that was not resolved.
 */
public class ADFMergeException extends ADFShareException
{
  private static final long serialVersionUID = 1L;

  private transient Object mDef;

  /** A conflict on the named object. */
  public ADFMergeException(String name)
  {
    super(ResourceKey.MERGE_CONFLICT, name);
  }

  /** A conflict described by key (see {@link ResourceKey}) and params. */
  public ADFMergeException(String key, Object... params)
  {
    super(key, params);
  }

  /** Sets the definition whose changes conflict. */
  public void setDef(Object def)
  {
    mDef = def;
  }

  /** The definition whose changes conflict, or null. */
  public Object getDef()
  {
    return mDef;
  }
}
