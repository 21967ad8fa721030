/*
 * Collects paired values for one edited definition and the definition being merged into it: the
 * attribute defs, lookup type, lookup display attribute and two list-of-values names. The
 * constructor sets the object's key with getDCLKey, from the edited def's type and full name.
 * setLookupType, setLOVName and setFKLOVName each also pass this same object to the resolver under
 * another key, so it can be found from the target view or a list binding. copyFrom transfers only
 * the paired values.
 */
package oracle.jbo.uicli.mom.defmerge;

import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferAuxData;
import oracle.jbo.server.AttributeDefImpl;

/**
 *  class to keep track of DCL information to be merged
 */
class DifferAuxDCLInfo extends DifferAuxData
{
  public final static String AUX_CATEGORY_DCL_INFO = "DCLInfo";
  public final static String AUX_DEF_TYPE_FOR_TARGET_VIEW = "TargetView";
  
  private DiffResolver    mResolver;  
  private DiffMergeable mEditDef;
  private DiffMergeable mToMergeDef;  
  
  private AttributeDefImpl mEditDCLDef;
  private AttributeDefImpl mToMergeDCLDef;
  
  private String mEditLookupType;
  private String mToMergeLookupType;
  
  private String mEditLookupDispAttr;
  private String mToMergeLookupDispAttr;  
  
  private String mEditLOVName;
  private String mToMergeLOVName;
  
  private String mEditFKLOVName;
  private String mToMergeFKLOVName;
  
  /**
   * Builds keys as the full name followed by the type in angle brackets, e.g.
   * getDCLKey("TargetView", "x.Emp") gives "x.Emp<TargetView>".
   */
  public static String getDCLKey(String defTypeName, String defFullName)
  {
    return defFullName + "<" + defTypeName + ">";
  }
  
  public DifferAuxDCLInfo(DiffResolver resolver, DiffMergeable editDef, DiffMergeable toMergeDef)
  {
    super(AUX_CATEGORY_DCL_INFO);
    setKey(getDCLKey(editDef.getDefTypeName(), editDef.getMergeableFullName()));
    mResolver = resolver;
    mEditDef = editDef;
    mToMergeDef = toMergeDef;
    // The DCL defs are set here only when the edited def is an attribute def. toMergeDef is cast
    // without its own check, so it must then be one too. Otherwise both stay null until setDCLDef.
    if (mEditDef instanceof AttributeDefImpl)
    {
      mEditDCLDef = (AttributeDefImpl) mEditDef;
      mToMergeDCLDef = (AttributeDefImpl) mToMergeDef;
    }
  }
  
  /**
   * Copies the paired values but not the resolver, source defs or key, and registers no new keys
   * with the resolver.
   */
  public void copyFrom(DifferAuxDCLInfo toCopy)
  {
    mEditDCLDef = toCopy.mEditDCLDef;
    mToMergeDCLDef = toCopy.mToMergeDCLDef;
    mEditLookupType = toCopy.mEditLookupType;
    mToMergeLookupType = toCopy.mToMergeLookupType;
    mEditLookupDispAttr = toCopy.mEditLookupDispAttr;
    mToMergeLookupDispAttr = toCopy.mToMergeLookupDispAttr;
    mEditLOVName = toCopy.mEditLOVName;
    mToMergeLOVName = toCopy.mToMergeLOVName;
    mEditFKLOVName = toCopy.mEditFKLOVName;
    mToMergeFKLOVName = toCopy.mToMergeFKLOVName;
  }
  
  public AttributeDefImpl getEditDCLDef()
  {
    return mEditDCLDef;
  }
  
  public AttributeDefImpl getToMergeDCLDef()
  {
    return mToMergeDCLDef;
  }
  
  public void setDCLDef(AttributeDefImpl editDCLDef, AttributeDefImpl toMergeDCLDef)
  {
    mEditDCLDef = editDCLDef;
    mToMergeDCLDef = toMergeDCLDef;
  }
  
  public String getEditLookupType()
  {
    return mEditLookupType;
  }
  
  public String getToMergeLookupType()
  {
    return mToMergeLookupType;
  }
  
  public void setLookupType(String editLookupType, String toMergeLookupType)
  {
    mEditLookupType = editLookupType;
    mToMergeLookupType = toMergeLookupType;
    String targetViewKey = getDCLKey(AUX_DEF_TYPE_FOR_TARGET_VIEW, editLookupType);
    mResolver.addAuxDataWithKey(targetViewKey, this);
  }
  
  public String getEditLookupDispAttr()
  {
    return mEditLookupDispAttr;
  }
  
  public String getToMergeLookupDispAttr()
  {
    return mToMergeLookupDispAttr;
  }
  
  public void setLookupDispAttr(String editLookupDispAttr, String toMergeLookupDispAttr)
  {
    mEditLookupDispAttr = editLookupDispAttr;
    mToMergeLookupDispAttr = toMergeLookupDispAttr;
  }
  
  public String getEditLOVName()
  {
    return mEditLOVName;
  }
  
  public String getToMergeLOVName()
  {
    return mToMergeLOVName;
  }
  
  public void setLOVName(String editLOVName, String toMergeLOVName)
  {
      mEditLOVName = editLOVName;
      mToMergeLOVName = toMergeLOVName;
      // Needs mEditDCLDef already set, by the constructor or setDCLDef. The key is the owner's
      // full name, a dot and the LOV name, typed ListBinding.
      String lovKey = getDCLKey("ListBinding", mEditDCLDef.getDef().getMergeableFullName() + '.' + editLOVName);
      mResolver.addAuxDataWithKey(lovKey, this);
  }
  
  public String getEditFKLOVName()
  {
    return mEditFKLOVName;
  }
  
  public String getToMergeFKLOVName()
  {
    return mToMergeFKLOVName;
  }
  
  public void setFKLOVName(String editFKLOVName, String toMergeFKLOVName)
  {
      mEditFKLOVName = editFKLOVName;
      mToMergeFKLOVName = toMergeFKLOVName;
      // Uses the same ListBinding key form as setLOVName, built from the FK LOV name instead.
      String fkLOVKey = getDCLKey("ListBinding", mEditDCLDef.getDef().getMergeableFullName() + '.' + editFKLOVName);
      mResolver.addAuxDataWithKey(fkLOVKey, this);
  }
}
