/*
 * Holds two string arrays of a list-of-values mapping, the input key mappings and the display
 * attributes, and moves them to and from definition XML. loadXMLContents reads both arrays from an
 * element. writeChildren replaces any existing AttrArray child of each name with the current
 * values. The element tag, type name and XML tag all report "LOVMapping".
 */
package oracle.jbo.server;

import java.io.Serializable;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.PersistentDefinition;

public class LOVMapping implements Serializable,PersistentDefinition {
  private String[] mInputKeyMappings;
  private String[] mDisplayAttributes;

  public static final String PNAME_InputKeyMappings = "InputKeyMappings";
  public static final String PNAME_DisplayAttributes = "DisplayAttributes";

  public LOVMapping() {
  }
  
  public void copyFrom(LOVMapping otherUsage){
    if(otherUsage!=null){
      // The array references are shared, not copied, so changing an element later affects both
      // mappings. A null argument leaves both fields unchanged.
      mInputKeyMappings = otherUsage.mInputKeyMappings;
      mDisplayAttributes = otherUsage.mDisplayAttributes;
    }
  }

  public void writeObject(DefWriter jos){
    jos.writeObject(this);
  }
  
  /**
   * Nothing is written here, because both arrays go out as child elements in writeChildren.
   */
  public void writeContents(DefWriter jos){
  }
  
  public void writeChildren(DefWriter jos){
    // The old element is removed before writing. When the array is null or empty it is not written
    // back, so clearing a value drops it from the XML.
    jos.removeElementByAttribute("AttrArray", "Name", PNAME_InputKeyMappings);
    String [] strArrVal = getInputKeyMappings();
    if(strArrVal!=null && strArrVal.length>0){
      jos.writeStringList(PNAME_InputKeyMappings, strArrVal);
    }
    jos.removeElementByAttribute("AttrArray", "Name", PNAME_DisplayAttributes);
    strArrVal = getDisplayAttributes();
    if(strArrVal!=null && strArrVal.length>0){
      jos.writeStringList(PNAME_DisplayAttributes, strArrVal);
    }
  }
  
  public void loadXMLContents(DefElement xmlElement){
    mInputKeyMappings = ViewFilterDefImpl.readXMLStringArray(xmlElement, PNAME_InputKeyMappings);
    mDisplayAttributes = ViewFilterDefImpl.readXMLStringArray(xmlElement, PNAME_DisplayAttributes);
  }

  public String[] getInputKeyMappings() {
    return mInputKeyMappings;
  }

  public void setInputKeyMappings(String[] attrNames) {
    mInputKeyMappings = attrNames;
  }

  public String[] getDisplayAttributes() {
    return mDisplayAttributes;
  }

  public void setDisplayAttributes(String[] attrNames) {
    mDisplayAttributes = attrNames;
  }

  public String getDefXMLElementTag() {
    return "LOVMapping";
  }
  
  public String getDefTypeName(){
    return getDefXMLElementTag();
  }

  public String getXMLElementTag(){
    return getDefXMLElementTag();
  }

  public String getDefXMLNameSpace() {
    return "http://xmlns.oracle.com/bc4j";
  }
  
  /**
   * This "Name" is the same attribute that writeChildren matches when it removes AttrArray
   * elements.
   */
  public String getIdentificationAttributeName(){
    return "Name";
  }

}
