/*
 * Represents one attribute condition of a view criteria row. It can save itself to a definition
 * XML element, load itself back, and compare itself with another item. writeContents and
 * writeChildren emit element names that loadXMLContents reads back. A single value is stored as
 * the "Value" attribute, while several values or a nested criteria are stored as child elements.
 * diffObjects runs diffContents and then diffChildren, passing one DifferDetails object through
 * both. applyDiffContents writes recorded changes back through the same three name arrays that
 * diffContents uses, so each array position must match its switch case. The new, dirty and
 * original-object fields hold the state that merge code reads through the DiffMergeable accessors.
 */
package oracle.jbo.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PropertyDef;
import oracle.jbo.mom.PropertyDefFactory;
import oracle.jbo.mom.PropertyDefFactoryManager;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * Concrete item whose value holders are ViewCriteriaItemValueImpl objects, which writeChildren
 * casts when it saves multiple values.
 */
public
  class ViewCriteriaItemImpl 
    extends ViewCriteriaItem 
    implements DefPersistable, DiffMergeable
{
  public ViewCriteriaItemImpl(String attrName,
                             ViewCriteriaRow row)
  {
    super(attrName, row);
  }
  public ViewCriteriaItemImpl(AttributeDef def,
                             ViewCriteriaRow row)
  {
    super(def, row);
  }
  /**
   * Returns the definition manager only when the owning criteria is a ViewCriteriaImpl. Otherwise
   * it returns null, and the nested criteria built in writeChildren and loadXMLContents then
   * receive a null manager.
   */
  public DefinitionManager  getDefManager()
  {
    ViewCriteria vc = getViewCriteria();
    if ( vc instanceof ViewCriteriaImpl)
    {
      return ((ViewCriteriaImpl)vc).getDefManager();
    }
    return null;
  }

//====================    abstract method implementations ==================================
  //abstract methods from ViewCriteriaItem
  protected ViewCriteriaItemValue createCriteriaItemValue(int index)
  {
    // Factory hook for the base class. Each holder is bound to this item and told its position, so
    // holders created later by loadXMLContents are numbered the same way.
    return new ViewCriteriaItemValueImpl(this,index);
  }
  protected ViewCriteriaItemValue createCriteriaItemValue(Object value, boolean isBindVar, boolean isSqlFragment, int index)
  {
    return new ViewCriteriaItemValueImpl(this,value,isBindVar,isSqlFragment,index);
  }

//========================= implementation of DiffMergeable interface=================================
  public boolean isDirty()
  {
    return mIsDirty;
  }
  public void setDirty(boolean isDirty)
  {
    mIsDirty = isDirty;
  }
  
  public boolean isNew()
  {
    return mNew;
  }
  public void setNew(boolean b)
  {
    mNew = b;
  }
  
   public DefPersistable getOrigObject()
   {
     return mOrigObject;
   }
   public void setOrigObject(DefPersistable oldObj)
   {
     mOrigObject = oldObj;
   }
   public String getFullName()
   {
     return getName();
   }
   public String getMergeableName()
   {
     return getName();
   }
   public String getMergeableFullName()
   {
     return getFullName();
   }

  /**
   * Merges the resource bundle properties into a copy of the local Properties table.
   */
  public Hashtable getLocalAndResourceProperties()
  {
    // Bundle entries are added after the local properties, so the bundle value wins for a key
    // present in both. mProperties itself is not changed, because only the new table is filled.
    HashMap resourceProps = new HashMap();
    getResourcesFromBundle(getLocale(), resourceProps);
    Hashtable lrProps = new Hashtable();
    if ( mProperties != null )
      lrProps.putAll(mProperties);
    lrProps.putAll(resourceProps);
    return lrProps;
  }
  public void writeObject(DefWriter jos)
  {
     jos.writeObject(this);
  }
  public void writeContents(DefWriter jos)
  {
    // Scalar attributes go here and nested content goes to writeChildren. Optional flags are
    // written only when set, so an unset flag leaves no attribute behind.
    jos.writeString("ViewAttribute",getName());
    if ( getOperator() != null )
      jos.writeString("Operator",getOperator());
    jos.writeString("Conjunction",ViewCriteriaRow.getConjunctionString(getConjunction()));
    // A nested criteria is only flagged here, and its body is written as a child element. A single
    // plain value is written inline. With several values nothing is written here, because
    // writeChildren emits one child per value.
    if ( getValue() != null)
    {
      if (getValue() instanceof ViewCriteriaImpl )
      {
        jos.writeBoolean("IsNestedCriteria", true);
      }
      else if ( getValueCount() == 1)
      {
        jos.writeString("Value",getValue().toString());
      }
    }
    // -1 means upper-casing was never chosen, so the attribute is omitted. loadXMLContents and
    // applyDiffContents also ignore -1.
    if ( getUpperColumnsValue() != -1)
      jos.writeInt("UpperColumns",getUpperColumnsValue());
    // These two flags describe the inline Value only, so they are dropped when the item holds
    // several values. diffContents masks them the same way.
    if ( isBindVarValue() &&  (getValueCount() == 1) )
      jos.writeBoolean("IsBindVarValue", true);
    if ( !isGenerateIsNullClauseForBindVariables() )
      jos.writeBoolean("GenerateIsNullClauseForBindVars", false);
    if ( isEscapeWildCardChars() )
      jos.writeBoolean("EscapeWildCardChars", true);
    if ( isValidateBindVariables() )
      jos.writeBoolean("ValidateBindVars", true);
    if ( isSqlFragment() &&  (getValueCount() == 1) )
      jos.writeBoolean("IsSqlFragment", true);
    
    if (isRemovable())
      jos.writeBoolean("Removable", true);
    
    jos.writeString("Required",getRequiredString());
  }
  public void writeChildren(DefWriter jos)
  {
    // Any earlier Properties element is removed before rewriting. Without this, a table emptied
    // since the last save would leave its old entries in the output.
    jos.removeElements("Properties");
    if (mProperties != null && mProperties.size() > 0)
    {
      jos.writeTable(this, "Properties", mProperties);
    } 

    Object val;
    // The value is captured once so that the type test and the later cast refer to the same
    // object.
    if ( (val = getValue()) instanceof ViewCriteria)
    {
      ViewCriteria vc = (ViewCriteria)val;
      if ( !(vc instanceof ViewCriteriaImpl))
      {
        // copy into a ViewCriteriaImpl so it can be written out
        ViewCriteriaImpl copy = new ViewCriteriaImpl(this.getDefManager(),vc.getStructureDef());
        copy.copyFrom(vc);
        vc = copy;
      }
       ((ViewCriteriaImpl)vc).writeObject(jos);
    }
    if (mCompOpers != null)
    {
      for (int j=0; j<mCompOpers.size(); j++)
      {
        JboCompOper oper = (JboCompOper ) mCompOpers.get(j);
        oper.writeObject(jos);
      }
    }
    // Holders are written only when there are two or more. A single value was already written as
    // the Value attribute in writeContents, so writing it here too would duplicate it.
    if (mValues != null && getValueCount() > 1)
    {
      for (int j=0; j<mValues.size(); j++)
      {
        ViewCriteriaItemValueImpl valueHolder = (ViewCriteriaItemValueImpl ) mValues.get(j);
        valueHolder.writeObject(jos);
      }
    }
   }

  public void loadXMLContents(DefElement xmlElement)
  {
    boolean isNestedCriteria = xmlElement.readBoolean("IsNestedCriteria");
    Object value = null ;
    Hashtable propertiesTable = null;
    // The operator must be set before the Properties block below. initForInOperator is only
    // reached when operatorAllowsMultiValues accepts the current operator.
    this.setOperator(xmlElement.readString("Operator"));
    this.setOrigOp(xmlElement.readString("Operator"));
    if (isNestedCriteria)
    {
      // Only the first ViewCriteria child is used. It is rebuilt with no structure definition,
      // only the view object name stored on that child element.
      ArrayList nestedItemList = xmlElement.getChildrenList("ViewCriteria");
      if ( nestedItemList.size() > 0 )
      {
        DefElement nestedItemElem = (DefElement) nestedItemList.get(0);
        String viewObjectName = nestedItemElem.readString("ViewObjectName");
        ViewCriteriaImpl vc = new oracle.jbo.common.ViewCriteriaImpl(getDefManager(), null, viewObjectName);
        vc.loadXMLContents(nestedItemElem);
        value = vc;
      }
    }
    else
      value = xmlElement.readString("Value");
    
    DefElement propertiesElem = xmlElement.findChildElement("Properties");
    if (propertiesElem !=  null )
    {
      propertiesTable = new Hashtable(10);
      // Later putAll calls override earlier ones. For example, if "Label" appears both as a plain
      // property and as a custom property, the custom value is kept, and a schema-based entry
      // would override both.
      HashMap properties = xmlElement.loadPropertiesMap();
      DefElement custPropsElem = propertiesElem.findChildElement("CustomProperties");
      HashMap customProps = loadCustomProperties(custPropsElem);
      
      // schema based properties are parsed by the property def factory of their namespace
      DefElement schemaBasedPropsElem = propertiesElem.findChildElement("SchemaBasedProperties");
      Map schemaBasedProps = this.loadSchemaProperties(schemaBasedPropsElem);
  
      if ( properties != null) 
        propertiesTable.putAll(properties);

      if ( customProps != null) 
        propertiesTable.putAll(customProps);
      if (schemaBasedProps != null)
        propertiesTable.putAll(schemaBasedProps);
      // AllowMultipleValues is acted on only when the loaded operator permits multiple values.
      // With any other operator the entry just stays in the properties table.
      if ( this.operatorAllowsMultiValues(getOperator()) 
           && propertiesTable.containsKey("AllowMultipleValues") )
      {
         this.initForInOperator(propertiesTable.get("AllowMultipleValues"));
      }      
     
    } 

    // getConjunctionValue returns -1 for a missing or unknown string, and in that case the
    // conjunction set by the constructor is kept.
    int conj = ViewCriteriaRow.getConjunctionValue(xmlElement.readString("Conjunction"));
    if ( conj != -1)
      setConjunction(conj);
    if (value != null)
    {
      // For example, the stored text 'ABC', with its single quotes, becomes ABC. The bind-variable
      // and SQL-fragment flags are read only when a value exists, matching writeContents, which
      // writes them only alongside a single value.
      setValue(stripBeginningAndEndingQuotes(value, getViewCriteria()));
      setIsBindVarValue(xmlElement.readBoolean("IsBindVarValue"));
      setIsSqlFragment(xmlElement.readBoolean("IsSqlFragment"));
    }

    // This is reached even without a Properties element, in which case null is passed.
    setProperties(propertiesTable);

    String upperCol = xmlElement.readString("UpperColumns");
    int upperColVal;
    // The text is parsed as an integer. "1" turns upper-casing on, any other number except -1
    // turns it off, and -1 leaves it unchanged. Text that is not a number throws a
    // NumberFormatException.
    if ( (upperCol != null) && ( (upperColVal = Integer.valueOf(upperCol).intValue()) != -1) )
    {
      setUpperColumns(upperColVal==1);
    }
    
    setRemovable(xmlElement.readBoolean("Removable"));
    
    
    setRequiredString(xmlElement.readString("Required"));
    
    setGenerateIsNullClauseForBindVariables(xmlElement.readBoolean("GenerateIsNullClauseForBindVars"));  
    
    setEscapeWildCardChars(xmlElement.readBoolean("EscapeWildCardChars"));  
    
    setValidateBindVariables(xmlElement.readBoolean("ValidateBindVars"));  
    
    // check for children and load them..
    ArrayList items = xmlElement.getChildrenList();
    // This counter advances only for ViewCriteriaItemValue children, so holder indexes ignore
    // CompOper siblings. A nested ViewCriteria child matches neither branch and is skipped,
    // because it was already loaded above.
    int valueIndex = 0;
    for ( int i = 0; i < items.size(); i++)
    {
      DefElement itemXMLElem = (DefElement )items.get(i);
      String elemTypeName = itemXMLElem.getElementName();
      if ("CompOper".equals(elemTypeName))
      {
        JboCompOper oper = new JboCompOper();
        oper.loadXMLContent(itemXMLElem);
        addCompOper(oper);
      } 
      else if ( "ViewCriteriaItemValue".equals(elemTypeName))
      {
        ViewCriteriaItemValueImpl valueHolder = new ViewCriteriaItemValueImpl(this, valueIndex++);
        valueHolder.loadXMLContent(itemXMLElem);
        addItemValue(valueHolder);
      }
    }
    
  }
  public String getXMLElementTag()
  {
    return getDefXMLElementTag();
  }

  /**
   * Returns the DefXMLElementTag used when writing out/reading in this object
   * @see oracle.jbo.mom.DiffMergeable#getDefXMLElementTag
   *
   */
  public String getDefXMLElementTag()
  { 
    return "ViewCriteriaItem";
  }

  /**
   * Returns a unique identifying name of this DiffMergeable type; here the
   * same as the XML element tag, "ViewCriteriaItem".
   * @see oracle.jbo.mom.DiffMergeable#getDefTypeName
   *  
   */
  public String getDefTypeName()
  {
    return getDefXMLElementTag();
  }

  /**
   * Returns the xmlns namespace used when writing out this object
   * @see oracle.jbo.mom.DiffMergeable#getDefXMLNameSpace
   */
  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }

  
  
  /**
   * Returns null when the element is absent or has no non-null children. Each entry is keyed by
   * its Name attribute. A child with a non-blank ResId is stored under Name plus "_ResId" with the
   * ResId as its value; for example, Name=Label and ResId=L1 give the entry Label_ResId=L1.
   * Otherwise the Value attribute is stored under the plain name, so a ResId of only spaces falls
   * back to Value. If a name repeats, the later entry replaces the earlier one.
   */
  private HashMap loadCustomProperties(DefElement custProps)
  {
    HashMap customProps = null;
    if (custProps != null)
    {
      DefElement propElem = null;
      ArrayList children = custProps.getChildrenList();
      String key = null;
      
      for (int i = 0; i < children.size(); i++)
      {
            propElem = (DefElement)children.get(i);
            if (propElem != null)
      {
        String resId = propElem.getAttribute("ResId");
        key = propElem.getAttribute("Name");
        if ((resId != null) && (resId.trim().length() > 0))
        {
          key = key + '_' + "ResId";
          if (customProps == null)
            customProps = new HashMap();
          customProps.put(key, resId);
        }
        else
        {
          if (customProps == null)
            customProps = new HashMap();
          customProps.put(key, propElem.getAttribute("Value"));
        }
      }
    }
    }
    return customProps;
  }
  
  /**
   * The map is allocated only when the element has children. Each PropertyDef loads into that
   * shared map. Children with no resolvable namespace, no factory or no PropertyDef add nothing,
   * so the result can be an empty map.
   */
  protected Map loadSchemaProperties(DefElement xmlElement)
  {
    HashMap schemaProps = null;
    if (xmlElement != null)
    {
      ArrayList children = xmlElement.getChildrenList();
      DefElement propElem = null;
      int size = children.size();
      if (size > 0)
      {
  
          schemaProps = new HashMap(size);
      }
      for (int i = 0; i < size; i++)
      {
        propElem = (DefElement)children.get(i);
        // the namespace comes from the element itself, its xmlns attribute,
        // or else the xmlns attribute of the document element
        String nameSpace = propElem.getNamespaceURI();
        if (nameSpace == null)
          nameSpace = propElem.getAttribute("xmlns");
        if (nameSpace == null)
        {
          nameSpace = propElem.getOwnerDocument().getDocumentElement().getAttribute("xmlns");
        }
        if (nameSpace != null)
        {
          PropertyDefFactory propDefFactory = PropertyDefFactoryManager.getInstance().getPropertyDefFactory(nameSpace);
          if (propDefFactory != null)
          {
            PropertyDef propDef = propDefFactory.createPropertyDef(propElem);
            if (propDef != null)
            {
              propDef.loadProperty(propElem, schemaProps);
            }
          }
        }
      }
    }
    return schemaProps;
  }
  
/**
 * Only a String of at least two characters that starts and ends with a single quote is changed.
 * For example, 'x' becomes x, and a pair of quotes becomes the empty string. A lone quote and all
 * non-String values are returned unchanged.
 */
static Object stripBeginningAndEndingQuotes(Object value, ViewCriteria owner)
{
  if ( value instanceof String)
  {
    String strValue = (String)value;
    if ( (strValue.length() > 1 ) && (strValue.charAt(0) == '\'') && (strValue.charAt(strValue.length() -1) == '\'') )
    {
      // These placeholders label the warning when the item has no owning criteria.
      String vcName = "<>";
      String voName =    "<>";
      if (owner != null)
      {
        vcName = owner.getName();
        voName = owner.getStructureDefFullName();
      }
      
      Diagnostic.println("Warning! Stripping quotes from a value in "+vcName+" view criteria and "+voName+" view object");
      return strValue.substring(1,strValue.length() -1);
    }
  }
  return value;
}
//=====================================================================================
// implementation of DiffMergeable.diffObjects
//=====================================================================================

  
  public DifferDetails ensureDifferDetails( DifferDetails difDetails)
  {
    // The details object is created only when the first difference is found. A caller that passes
    // null therefore gets null back when the two items match.
    if ( difDetails == null)
      difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
    return difDetails;
  }
  
  /**
   * Array positions are significant. diffContents fills its value arrays in this order, and
   * applyDiffContents maps each index to a setter through its switch, so reordering a name
   * mismatches both.
   */
  private static final String[] DIFF_STRING_ELEMS = { "Operator","Conjunction","Required" };
  private static final String[] DIFF_INT_ELEMS = {"UpperColumns"};
  private static final String[] DIFF_BOOL_ELEMS = {"IsBindVarValue","GenerateIsNullClauseForBindVars","EscapeWildCardChars","ValidateBindVars","IsSqlFragment","Removable"};
  
  public DifferDetails diffContents( DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    // orgDef may be null. In that case orgVCI is null, the original arrays stay null, and the
    // DifferBase helpers decide how to report each current value.
    ViewCriteriaItemImpl orgVCI = (ViewCriteriaItemImpl)orgDef;
    String[] editStringValues = new String[3];
    String[] orgStringValues = null;
    editStringValues[0] = getOperator();
    editStringValues[1] = ViewCriteriaRow.getConjunctionString(getConjunction());
    editStringValues[2] = getRequiredString();
    if ( orgDef != null)
    {
      orgStringValues = new String[3];
      orgStringValues[0] = orgVCI.getOperator();
      orgStringValues[1] = ViewCriteriaRow.getConjunctionString(orgVCI.getConjunction());
      orgStringValues[2] = orgVCI.getRequiredString();
    }
    int[] editIntValues = new int[1];
    int[] orgIntValues = null;
    editIntValues[0] = getUpperColumnsValue();
    if ( orgDef != null)
    {
      orgIntValues = new int[1];
      orgIntValues[0] = orgVCI.getUpperColumnsValue();
    }
    boolean[] editBoolValues = new boolean[6];
    boolean[] orgBoolValues = null;
    // Masked by the value count exactly as in writeContents, so a difference is reported only for
    // a flag that would actually be saved.
    editBoolValues[0] = ( isBindVarValue() && (getValueCount() == 1));
    editBoolValues[1] = this.isGenerateIsNullClauseForBindVariables();
    editBoolValues[2] = this.isEscapeWildCardChars();
    editBoolValues[3] = this.isValidateBindVariables();
    editBoolValues[4] = ( isSqlFragment() && (getValueCount() == 1));
    editBoolValues[5] = isRemovable();

    if ( orgDef != null)
    {
      orgBoolValues = new boolean[6];
      orgBoolValues[0] = ( orgVCI.isBindVarValue() && (orgVCI.getValueCount() == 1));
      orgBoolValues[1] = orgVCI.isGenerateIsNullClauseForBindVariables();
      orgBoolValues[2] = orgVCI.isEscapeWildCardChars();
      orgBoolValues[3] = orgVCI.isValidateBindVariables();
      orgBoolValues[4] = ( orgVCI.isSqlFragment() && (orgVCI.getValueCount() == 1));
      orgBoolValues[5] = orgVCI.isRemovable();
    }
    /* 
     * value count must be <= 1 to consider the value attribute
     */
    if ((getValueCount() <= 1) && ((orgVCI == null) || (orgVCI.getValueCount() <= 1)))
    {
      Object editObj = getValue();
      Object orgObj = orgVCI == null? null:orgVCI.getValue();
      if ( !(editObj instanceof ViewCriteriaImpl) && ! (orgObj instanceof ViewCriteriaImpl) )
      {
        // When both values are non-null they are compared as strings. When either side is null, a
        // Value entry is recorded with both raw values and no string comparison.
        if ( editObj != null && orgObj != null )
        {
          String editStr = editObj.toString();
          String orgStr = orgObj.toString();
          if ( DifferBase.diffStringValues(editStr,orgStr) )
          {
            difDetails = docDef.ensureDifferDetails(difDetails);
            difDetails.addDiffDetail("Value", String.class, editStr, orgStr);
          }
        }
        else
        {
          difDetails = docDef.ensureDifferDetails(difDetails);
          difDetails.addDiffDetail("Value", String.class, editObj, orgObj);
        }
      }
    }


    // Each helper may create or extend the details object and returns it, so the result must be
    // reassigned each time.
    difDetails = DifferBase.diffStringArray(this,DIFF_STRING_ELEMS,editStringValues,orgStringValues, difDetails);
    difDetails = DifferBase.diffIntArray(this,DIFF_INT_ELEMS,editIntValues,orgIntValues, difDetails);
    difDetails = DifferBase.diffBoolArray(this,DIFF_BOOL_ELEMS,editBoolValues,orgBoolValues, difDetails);
    return difDetails;
  }
  
  
  /**
   * The value holders are diffed as a list in exactly the cases diffContents skips: either side
   * holds several values, or either side is a nested criteria.
   */
  public DifferDetails  diffChildren( DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    boolean procValueAsList = false;
    ViewCriteriaItemImpl orgVCI = (ViewCriteriaItemImpl)orgDef;
    if (  !(getValueCount() <= 1) || 
            (   (orgVCI != null) && !(orgVCI.getValueCount() <= 1)) 
       )
    {
      procValueAsList = true;
    }
    else
    {
        Object editObj = getValue();
        Object orgObj = orgVCI == null? null:orgVCI.getValue();
        if ( editObj instanceof ViewCriteriaImpl || orgObj instanceof ViewCriteriaImpl )
        procValueAsList = true;
    }
    if ( procValueAsList)
    {
      List orgLst = orgVCI == null? null:orgVCI.getValues();
      List editLst = getValues();
      // Children are matched under the ViewCriteriaItemValue element name, the same name
      // writeChildren and loadXMLContents use.
      difDetails = DifferChildren.diffChildrenList(docDef, this, "ViewCriteriaItemValue", editLst, orgLst, difDetails);
    }
    return difDetails;
  }

  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    return diffObjects(docDef, orgDef,difDetails);
  }
  
  /**
   * Contents are diffed before children, and the details object returned by the first call is
   * passed into the second so both add to one result.
   */
  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails)
  {
    difDetails = diffContents(docDef, orgDef, difDetails);
    difDetails = diffChildren(docDef, orgDef, difDetails);
    return difDetails;
  }
  
//=====================================================================================
// implementation of DiffMergeable.applyDiffObjects
//=====================================================================================

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    int j;
    // Each entry is an Object array whose first element is the new value, stored under the same
    // name as in the diff arrays.
    DifferChangeMap detailMap = dif.getDetailMap();
    for ( j = 0; j < DIFF_STRING_ELEMS.length; j++)
    {
      Object[] updValues;
      if ( (updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null)
      {
        switch (j)
        {
          case 0:
            setOperator((String)updValues[0]);
            break;
          case 1:
            setConjunction(ViewCriteriaRow.getConjunctionValue((String)updValues[0]));
            break;
          case 2:
            setRequiredString((String)updValues[0]);
            break;
        }
      }
    }
    for ( j = 0; j < DIFF_INT_ELEMS.length; j++)
    {
      Object[] updValues;
      if ( (updValues = (Object[])detailMap.getValue(DIFF_INT_ELEMS[j])) != null)
      {
        switch (j)
        {
          case 0:
          {
            int upperColVal;
            // The new value arrives as an Integer. -1 leaves upper-casing unchanged, 1 turns it on
            // and other numbers turn it off, matching loadXMLContents.
            if ( (upperColVal = ((Integer)updValues[0]).intValue()) != -1)
            {
              setUpperColumns(upperColVal==1);
            }
            break;
          }
        }
      }
    }
    for ( j = 0; j < DIFF_BOOL_ELEMS.length; j++)
    {
      Object[] updValues;
      if ( (updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null)
      {
        switch (j)
        {
          case 0:
             // The boolean changes arrive as Strings. Boolean.valueOf yields true only for "true"
             // in any letter case, so any other text sets the flag to false.
             setIsBindVarValue(Boolean.valueOf((String)updValues[0]).booleanValue());
            break;
          case 1:
             setGenerateIsNullClauseForBindVariables(Boolean.valueOf((String)updValues[0]));
            break;
          case 2:
             setEscapeWildCardChars(Boolean.valueOf((String)updValues[0]));
            break;
          case 3:
             setValidateBindVariables(Boolean.valueOf((String)updValues[0]));
            break;
          case 4:
            setIsSqlFragment(Boolean.valueOf((String)updValues[0]).booleanValue());
            break;
          case 5:
            setRemovable(Boolean.valueOf((String)updValues[0]));
            break;
      }
    }
    }
    Object[] updValues;
    // The Value change is applied as a plain String. Nested criteria and multiple values never
    // produce this entry, because diffContents records Value only for single plain values.
    if ( (updValues = (Object[])detailMap.getValue("Value")) != null)
    {
      setValue((String)updValues[0]);
    }
  }
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
  }
  
//=================================instance variables===============================
  private boolean mNew = false;
  /**
   * Starts as true, so a newly created item counts as changed until setDirty(false) is called.
   */
  private boolean mIsDirty = true;
  /**
   * Holds the object this item was derived from, returned through getOrigObject for merge code.
   */
  private DefPersistable mOrigObject;
  private static final long serialVersionUID = 5351697884869986417L;
  
}
