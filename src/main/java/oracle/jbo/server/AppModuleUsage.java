/*
 * Describes a nested application module usage: the definition's full name, an optional
 * configuration name and a shared scope. The class writes these three values to XML, reads them
 * back, and takes part in diff and merge. Any change applied by a merge marks the usage dirty, and
 * that dirty flag spreads to a persistable parent.
 */
package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class AppModuleUsage extends AMCompBase
{
  private String mDefName;
  private String mConfigName;
  private int mSharedScope;

  AppModuleUsage(int defScope)
  {
    super(defScope);
  }

  AppModuleUsage(int defScope, String name, String defName, int sharedScope)
  {
    super(defScope);
    setName(name);
    mDefName = defName;
    mSharedScope = sharedScope;
  }

  protected void setParent(NamedObjectImpl parent)
  {
    super.setParent(parent);
  }

  /**
   * Only a true flag is passed to the parent. Clearing this object's flag leaves the parent
   * untouched.
   */
  public void setDirty(boolean dirty)
  {
    super.setDirty(dirty);
    NamedObjectImpl par;
    if (dirty && (par = getParent()) instanceof PersistableDefObject)
      ((PersistableDefObject) par).setDirty(true);
  }

  public String getDefName()
  {
    return mDefName;
  }

  void setDefName(String defName)
  {
    mDefName = defName;
  }

  public String getConfigName()
  {
    return mConfigName;
  }

  void setConfigName(String configName)
  {
    mConfigName = configName;
  }

  public int getSharedScope()
  {
    return mSharedScope;
  }

  public String getDefXMLElementTag()
  {
    return "AppModuleUsage";
  }

  /**
   * Null names and a zero scope are left out of the XML.
   */
  public void writeContents(DefWriter writer)
  {
    if (mDefName != null)
      writer.writeString("FullName", mDefName);
    if (mConfigName != null)
      writer.writeString("ConfigurationName", mConfigName);
    if (mSharedScope != 0)
      writer.writeInt("SharedScope", mSharedScope);
  }

  /**
   * The name and full name are set only when a Name entry is present.
   */
  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    String strVal = xmlElement.readString("Name");
    if (strVal != null)
    {
      setName(strVal);
      setFullName(fullName);
    }
    strVal = xmlElement.readString("FullName");
    if (strVal != null)
    {
      mDefName = strVal;
    }
    strVal = xmlElement.readString("ConfigurationName");
    if (strVal != null)
    {
      mConfigName = strVal;
    }
    mSharedScope = xmlElement.readInt("SharedScope");
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }

  /**
   * The value arrays must list fields in the same order as DIFF_STRING_ELEMS and DIFF_INT_ELEMS,
   * because the differ pairs them by position. With no original definition, the original arrays
   * stay null.
   */
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {

    difDetails = super.diffContents(docDef, orgDef, difDetails);

    AppModuleUsage orgAMU = (AppModuleUsage) orgDef;

    String[] editStringValues =
      { mDefName, mConfigName };
    String[] orgStringValues = null;
    if (orgDef != null)
    {
      String[] orgV =
        { orgAMU.mDefName, orgAMU.mConfigName };
      orgStringValues = orgV;
    }

    int[] editIntValues =
      { mSharedScope };
    int[] orgIntValues = null;
    if (orgDef != null)
    {
      int[] orgV =
        { orgAMU.mSharedScope };
      orgIntValues = orgV;
    }

    difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);
    difDetails = DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editIntValues, orgIntValues, difDetails);

    return difDetails;
  }

  private static final String[] DIFF_STRING_ELEMS =
    {
      "FullName", "ConfigurationName" };
  private static final String[] DIFF_INT_ELEMS =
    {
      "SharedScope" };

  /**
   * Index j selects the field by its position in the DIFF_* arrays, so case 0 of the string loop
   * is FullName and case 1 is ConfigurationName. The element at index 0 of each change entry is
   * the value that is applied. Every applied change calls setDirty(true), which also marks a
   * persistable parent.
   */
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    super.applyDiffContents(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();
    Object[] updValues;
    int j = 0;
    for (j = 0; j < DIFF_STRING_ELEMS.length; j++)
    {
      if ((updValues = (Object[]) detailMap.getValue(DIFF_STRING_ELEMS[j])) != null)
      {
        switch(j)
        {
          case 0:
            mDefName = (String)updValues[0];
            setDirty(true);
            break;
          case 1:
            mConfigName = (String)updValues[0];
            setDirty(true);
            break;
        }
      }

     }
    for (j = 0; j < DIFF_INT_ELEMS.length; j++)
    {
      if ((updValues = (Object[]) detailMap.getValue(DIFF_INT_ELEMS[j])) != null)
      {
        switch(j)
        {
          case 0:
            // The int change value arrives boxed as an Integer.
            mSharedScope = ((Integer)updValues[0]).intValue();
            setDirty(true);
            break;
        }
      }

    }
  }

}
