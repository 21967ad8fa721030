/*
 * Holds one event definition, filled from an XML element through loadFromXML or from the
 * constructor. Its raise condition and custom payload are evaluated against a binding container
 * when asked, and the last payload result is kept for getCustomPayLoadValue.
 */
package oracle.adf.model.events;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCUtil;
import oracle.jbo.mom.xml.DefElement;

public class EventDefinitionImpl extends AbstractEventDefinition 
{
  String eventName = null;
  String methodId = null;
  String attrName = null;
  String mRaiseCondition=null;
  String customPayLoad=null;
  /**
   * Stays null until evaluateCustomPayLoadValue runs, then keeps the last result that call
   * produced.
   */
  Object customPayLoadValue=null;
  String mCustomPayloadType=null;  
  /**
   * Local by default, so the no-argument constructor reports local dispatch.
   */
  AbstractEventDefinition.DispatchMode mDispatchMode= DispatchMode.local;

  public EventDefinitionImpl(){
     super();        
  }
  
  /**
   * Takes the dispatch mode as an enum and stores it unchanged, so a null argument makes
   * getDispatchMode return null.
   */
  public EventDefinitionImpl(String eName, String aName, String condition, String custPayLoadEL, 
                             DispatchMode dispatchMode, String customPayloadType)
  {
     this.eventName = eName;
     this.attrName = aName;
     this.mRaiseCondition = condition;
     this.customPayLoad=custPayLoadEL;
     this.mDispatchMode=dispatchMode;
     this.mCustomPayloadType = customPayloadType;
  }
  
  public String getEventName()
  {
    return eventName;
  }
  
    
  /**
   * Unlike the constructor, the dispatch mode comes in as a string, so a missing or unknown value
   * becomes local.
   */
  void init(String name, String attrName, String condition, String custPayLoadEL, String dispatchMode, String customPayloadType)
  {
    this.eventName = name;
    this.attrName=attrName;
    mRaiseCondition = condition;
    customPayLoad=custPayLoadEL;
    mDispatchMode=DispatchMode.XMLStringToEnum(dispatchMode);
    mCustomPayloadType = customPayloadType;
  }
  
  public void setEventName(String eName)
  {
    this.eventName = eName;
  }
  
  public String getAttributeName()
  {
    return attrName;
  }
  
  public void setAttributeName(String aName)
  {
    this.attrName = aName;
  }
 
 public void loadFromXML(DefElement elem)
 {
   // Each value is read from the element attribute with the matching name; dispatchMode and
   // customPayloadType are read here as well.
   init(elem.readString("name"), elem.readString("attribute"), elem.readString("raiseCondition"), elem.readString("customPayLoad"), elem.readString("dispatchMode"),elem.readString("customPayloadType"));
 }
 
 public String getCustomPayLoad()
  {
   return this.customPayLoad;
  }
 
  public void setCustomPayLoad(String elToPayLoad)
  {
     customPayLoad = elToPayLoad;
  } 
  
  public String getRaiseCondition()  
  {
     return mRaiseCondition;
  }
  
  public void setRaiseCondition(String condition)
  {     
     mRaiseCondition = condition;
  } 
  
    public boolean isRaisable(DCBindingContainer ctr)
  {
    boolean retVal=true;
    // A null or empty condition makes the event raisable.
    if (mRaiseCondition!=null && mRaiseCondition.length()>0)
    {     
      // A condition that evaluates to null also leaves the event raisable.
      Object obj = ctr.evaluateParameter(mRaiseCondition, true);
      if (obj != null) 
       {
         if (!(obj instanceof Boolean))
         {
            // A non-Boolean result counts as true only if its text is "true", ignoring case; "yes"
            // or 1 gives false.
            retVal = Boolean.valueOf(obj.toString());
         }
         else {
           retVal=(Boolean)obj;
         } 
      }                    
    }   
    return retVal;
  }
  
    
  public Object evaluateCustomPayLoadValue(DCBindingContainer ctr)
  {
    // With a null or empty payload nothing is evaluated, and the value cached by an earlier call
    // is returned.
    if (customPayLoad!=null && customPayLoad.length()>0)
    {
      // An EL expression is evaluated in the container; any other text is used as the payload
      // string itself.
      if (DCUtil.isElExpr(customPayLoad))
        customPayLoadValue = ctr.evaluateParameter(customPayLoad, true);
      else
        customPayLoadValue = customPayLoad;
    }
    return customPayLoadValue;
  }
  
  public Object getCustomPayLoadValue()
  {  
     return customPayLoadValue;
  }  

    public String getCustomPayloadType()
    {
        return mCustomPayloadType;
    }
   
     public DispatchMode getDispatchMode()
    {
      return mDispatchMode; 
      }    

}
