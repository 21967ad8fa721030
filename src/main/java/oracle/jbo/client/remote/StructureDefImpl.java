package oracle.jbo.client.remote;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewObject;
import oracle.jbo.common.AttributeDefValue;
import oracle.jbo.common.StructureDefHelper;

/**
 * The client tier's copy of a structure definition of the middle tier: its attribute definitions,
 * made from the descriptions the middle tier sent.
 */
public class StructureDefImpl implements StructureDef, StructureDefHelper
{
  private final ViewObject mOwner;
  private AttributeDef[] mAttrs;

  /**
   * Makes the structure.
   * @param owner the client view object the structure describes, or null.
   * @param am the client module it came through (the attribute values are read through the rows,
   *        not the structure).
   * @param remoteId the id the middle tier gave the structure, or -1 for none.
   * @param attrs the descriptions of its attributes, in index order.
   */
  StructureDefImpl(ViewObject owner, ApplicationModuleImpl am, int remoteId, AttributeDefValue[] attrs)
  {
    mOwner = owner;
    // Null descriptions give a structure with no attributes. Index j of the array matches index j
    // of the descriptions.
    mAttrs = new AttributeDef[attrs == null ? 0 : attrs.length];
    for (int j = 0; j < mAttrs.length; j++)
    {
      mAttrs[j] = new AttributeDefImpl(attrs[j]);
    }
  }

  public String getName()
  {
    return mOwner == null ? null : mOwner.getName();
  }

  public String getFullName()
  {
    return mOwner == null ? null : mOwner.getFullName();
  }

  public String getDefName()
  {
    return mOwner == null ? null : mOwner.getDefName();
  }

  public String getDefFullName()
  {
    return mOwner == null ? null : mOwner.getDefFullName();
  }

  public AttributeDef[] getAttributeDefs()
  {
    // A copy is returned, so callers cannot replace the structure's own attributes.
    return mAttrs.clone();
  }

  public int getAttributeCount()
  {
    return mAttrs.length;
  }

  public AttributeDef findAttributeDef(String name)
  {
    AttributeDef attr = lookupAttributeDef(name);
    if (attr == null)
    {
      // Unlike lookupAttributeDef, a missing name throws NoDefException instead of returning null.
      throw new NoDefException(131, name, getName());
    }
    return attr;
  }

  public AttributeDef lookupAttributeDef(String name)
  {
    int index = getAttributeIndexOf(name);
    // A name that is not found gives null, not an exception.
    return index < 0 ? null : mAttrs[index];
  }

  public AttributeDef getAttributeDef(int index)
  {
    // An index outside 0 to getAttributeCount() - 1 throws ArrayIndexOutOfBoundsException.
    return mAttrs[index];
  }

  public int getAttributeIndexOf(String name)
  {
    for (int j = 0; j < mAttrs.length; j++)
    {
      // Names are compared with equals, so the match is exact and case-sensitive; the first match
      // wins.
      if (mAttrs[j].getName().equals(name))
      {
        return j;
      }
    }
    return -1;
  }

  public String getColumnNameForQuery(int index)
  {
    return mAttrs[index].getColumnNameForQuery();
  }

  /**
   * Drops the accessor attribute of a view link that was removed.
   */
  public void removeViewLinkAccessor(AttributeDef accessor)
  {
    int index = -1;
    for (int j = 0; j < mAttrs.length; j++)
    {
      // The accessor is matched by identity, not by equals; if it appears twice, the last match is
      // dropped.
      if (mAttrs[j] == accessor)
      {
        index = j;
      }
    }
    // An accessor that is not found leaves the attributes untouched.
    if (index >= 0)
    {
      // For example, with 5 attributes and index 2, entries 0 and 1 are copied as they are and
      // entries 3 and 4 move to 2 and 3, leaving 4.
      AttributeDef[] attrs = new AttributeDef[mAttrs.length - 1];
      System.arraycopy(mAttrs, 0, attrs, 0, index);
      System.arraycopy(mAttrs, index + 1, attrs, index, attrs.length - index);
      mAttrs = attrs;
    }
  }
}
