package oracle.jbo.common;

import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.PersistentDefinition;

/**
 * ViewCriteriaItemValue implementation that can be persisted to XML and diffed.
 */
public class ViewCriteriaItemValueImpl extends ViewCriteriaItemValue 
                                       implements PersistentDefinition, DiffMergeable {

  private static final long serialVersionUID = -8824821668582333860L;

  public ViewCriteriaItemValueImpl(ViewCriteriaItem owner, int index) {
    super(owner, index);
  }

  
  public ViewCriteriaItemValueImpl(ViewCriteriaItem owner, 
                                       Object value, boolean isBindVar, 
                                       boolean isSqlFragment, int index) {
    super(owner, value, isBindVar, isSqlFragment, index);
  }

  public void writeObject(DefWriter jos) {
    jos.writeObject(this);
  }

  public void writeContents(DefWriter jos) {
    // The value is written as its string form, so a non-string value comes back from XML as a
    // string; false flags and a null value are left out of the XML entirely.
    if (mValue != null) jos.writeString("Value", mValue.toString());
    if (mIsBindVar) jos.writeBoolean("IsBindVarValue", mIsBindVar);
    if (mIsSqlFragment) jos.writeBoolean("IsSqlFragment", mIsSqlFragment);
  }

  public void writeChildren(DefWriter jos) {
  }

  public void loadXMLContent(DefElement xmlElement) {
    // mOwner must be set before loading, since the owner's ViewCriteria is needed to strip the
    // quotes around the stored value.
    mValue = ViewCriteriaItemImpl.stripBeginningAndEndingQuotes(xmlElement.readString("Value"), mOwner.getViewCriteria());

    mIsBindVar = xmlElement.readBoolean("IsBindVarValue");
    mIsSqlFragment = xmlElement.readBoolean("IsSqlFragment");
  }

  public String getDefXMLElementTag() {
    return "ViewCriteriaItemValue";
  }

  public String getDefTypeName() {
    return getDefXMLElementTag();
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }
  
  public String getDefXMLNameSpace() {
    return "http://xmlns.oracle.com/bc4j";
  }

  public String getName() {
    // The name depends only on the index, so two values at the same index of their items are
    // matched to each other when diffing, e.g. index 2 gives "Value_2".
    return "Value_" +String.valueOf(getIndex());
  }

  public String getFullName() {
    return getName();
  }
  
  @Override
  public String getMergeableName() {
    return getName();
  }

  @Override
  public String getMergeableFullName() {
    return getFullName();
  }

  @Override
  public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
    // Reuses the details passed in and creates new ones only on the first recorded difference, so
    // callers can chain several diff steps into one result.
    if (difDetails == null)
      difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
    return difDetails;
  }
  
  /**
   * The order here must match the switch cases in applyDiffContents and the order of the boolean
   * arrays built in diffContents: index 0 is the bind variable flag, index 1 the SQL fragment
   * flag.
   */
  private static final String[] DIFF_BOOL_ELEMS = {"IsBindVarValue", "IsSqlFragment"};

  @Override
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    // orgDef may be null when the value has no counterpart in the original; every use of orgVCIV
    // below is guarded for that.
    ViewCriteriaItemValueImpl orgVCIV = (ViewCriteriaItemValueImpl)orgDef;
    boolean[] editBoolValues = {getIsBindVar(), getIsSqlFragment()};
    boolean[] orgBoolValues = null;
    if (orgDef != null) {
      boolean[] orgV = {orgVCIV.getIsBindVar(), orgVCIV.getIsSqlFragment()};
      orgBoolValues = orgV;
    }

    Object editObj = getValue();
    Object orgObj = (orgVCIV == null) ? null : orgVCIV.getValue();
    // A nested ViewCriteria on either side is diffed as a child element, and its flags are then
    // not compared here.
    if ((editObj instanceof ViewCriteriaImpl) || (orgObj instanceof ViewCriteriaImpl)) {
      difDetails= DifferChildren.diffChild(docDef, this, "ViewCriteria", editObj, orgObj, difDetails);
    } else {
      // Value differences are recorded as strings, edited value first and original second,
      // matching how writeContents stores the value.
      if (editObj == null) {                // value being set to null 
        if (orgObj != null) {               // from not null
          difDetails = docDef.ensureDifferDetails(difDetails);
          difDetails.addDiffDetail("Value", String.class, null, orgObj.toString());
        }
      }
      else if(!editObj.equals(orgObj)) {    // value being set to not null
        difDetails = docDef.ensureDifferDetails(difDetails);
        difDetails.addDiffDetail("Value", String.class, editObj.toString(), 
                                          (orgObj == null) ? null : orgObj.toString() );
      }
      difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
    }
    return difDetails;
  }

  @Override
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    return difDetails;
  }

  @Override
  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    return diffObjects(docDef, orgDef, difDetails);
  }

  @Override
  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    difDetails = diffContents(docDef, orgDef, difDetails);
    difDetails = diffChildren(docDef, orgDef, difDetails);
    return difDetails;
  }

  @Override
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
    DifferChangeMap detailMap = dif.getDetailMap();
    Object[] updValues;
    for (int j = 0; j < DIFF_BOOL_ELEMS.length; j++)
      if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null) {
        switch (j) {
        case 0: this.setIsBindVar(Boolean.valueOf((String)updValues[0]));
          break;
        case 1: this.setIsSqlFragment(Boolean.valueOf((String)updValues[0]));
          break;  
        default:
          break;
        }
      }
    // The value is set from the recorded string, so a value diffed from a non-string object is
    // applied back as a string.
    if ((updValues = (Object[])detailMap.getValue("Value")) != null) 
      this.setValue(updValues[0]);
    }

  @Override
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
  }
}
