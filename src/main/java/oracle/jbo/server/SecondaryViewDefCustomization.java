package oracle.jbo.server;

import java.util.Arrays;
import java.util.Map;

import oracle.jbo.InvalidDefNameException;
import oracle.jbo.NoDefException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.PersistableDefObject;

/**
 * A SecondaryViewDefCustomization wraps a customization to a view def
 * and provides a mechanism to add it to instances.
 */

public abstract class SecondaryViewDefCustomization {

  //ExtLogicalObjectName
  private static final String EXT_PROP_LOGICAL_OBJ_NAME = "ExtLogicalObjectName";  
  
  String primaryViewDefName;
  
  String primaryMemberName;
  
  SecondaryViewDefCustomizations secondaryContainer;

  String secondaryEntityUsageName;


  /**
   * Return the PDefViewObject that corresponds to the primary view def full name
   * @return the primary PDefViewObject
   */
  public  PDefViewObject getPrimaryPDefViewObject() {
    return (PDefViewObject)getPrimaryViewDefImpl().getPersDef();
  }


 /**
   * Return the EntityReference that corresponds to the entity usage
   * @return the secondary entity reference
   */
  public  EntityReference getSecondaryEntityReference() {
    return getSecondaryViewDefImpl().getEntityReference(getSecondaryEntityUsageName());
  }

  /**
   * Return the name of the secondary member for this customization.
   * @return the secondary member name
   */
  public abstract String getSecondaryMemberName();


    String getSecondaryEntityUsageName(){
    return secondaryEntityUsageName;
  }

  SecondaryViewDefCustomization(SecondaryViewDefCustomizations secondaryContainer, 
                               String primaryViewDefName, String primaryMemberName, 
                               String secondaryEntityUsageName) {
    // All four values are required. Later lookups dereference them without null checks.
    if (primaryViewDefName == null)
      throw new IllegalArgumentException("primaryViewDefName cannot be null");
    if (primaryMemberName == null)
      throw new IllegalArgumentException("primaryMemberName cannot be null");
    if (secondaryContainer == null)
      throw new IllegalArgumentException("secondaryContainer cannot be null");
    if(secondaryEntityUsageName == null)
      throw new IllegalArgumentException("secondaryEntityUsageName cannot be null");
    this.primaryMemberName = primaryMemberName;
    this.primaryViewDefName = primaryViewDefName;
    this.secondaryContainer = secondaryContainer;
    this.secondaryEntityUsageName = secondaryEntityUsageName;

  }

  // hide the default constuctor
  private SecondaryViewDefCustomization() {
  }

  /**
   * 
   * @return a ViewDefImpl
   */
  ViewDefImpl getPrimaryViewDefImpl() {
    // This throws NoDefException when no def has this name.
    return ViewDefImpl.findDefObject(getPrimaryViewDefName());
  }

  /**
   * 
   * @return a fully qualified primary view def name
   */
  String getPrimaryViewDefName() {
    return primaryViewDefName;
  }

  /**
   * 
   * @return the unqualified member name that this customization replaces
   */
  String getPrimaryMemberName() {
    return primaryMemberName;
  }

  /**
   * 
   * @return the secondary view def to which we are added
   */
  ViewDefImpl getSecondaryViewDefImpl() {
    return secondaryContainer.getViewDefImpl();
  }

  /**
   * 
   * @return full name of the secondary view def to which we are added
   */
  String getSecondaryViewDefName() {
    return getSecondaryViewDefImpl().getFullName();
  }


  /**
   * Apply this customization to an instance of the associated view object. This will be implemented
   * by classes that derive from this class appropriately.
   * @param vo
   * @param remappedMemberNamesPerEntityUsage maps each entity usage name to a map of original member names
   * to the names of the cloned members in the secondary range
   */
  abstract void applyToInstance(ViewObjectImpl vo, Map<String,Map<String,String>> remappedMemberNamesPerEntityUsage);

  /** 
   * 
   * @return the primary prototype member (a view attribute or view accessor, depending on dervied class)
   */
  public abstract PersistableDefObject getPrimaryMember();

  protected static String[] copyOf(String[] input) {
    // A shallow copy is enough because String is immutable. Passing a null array throws
    // NullPointerException.
    return Arrays.copyOf(input, input.length);
    
  }

  protected PDefViewObject findOrCreateSecondaryPDefVO() {
  //Find the PDefViewObject for the view object that corresponds to the secondary view def.
  //If it does not exist then we create a new empty one
      ViewDefImpl secondaryViewDef = getSecondaryViewDefImpl();
    PDefViewObject pdvo = (PDefViewObject)secondaryViewDef.getPersDef();
    if (pdvo == null) {
      pdvo = new PDefViewObject(secondaryViewDef);
      // so that this gets laid out back in the meta file and creates
      // the appropriate elements (e.g. the "resource", select statement elements, etc.)
      // we need to have both a nonzero flag at least at the top level
      pdvo.setSelectClauseFlags(1);
      pdvo.setFromClauseFlags(1);
      // It is registered so later calls on this secondary view def find this same object instead
      // of creating another.
      pdvo.registerDefObject();
    }
    return pdvo;
  } 
  
  /**
   * Set the PDefViewObject to editable mode.
   * 
   * @param pdvo the pdvo to set editable
   */
  protected void ensurePDefVOEditable(PDefViewObject pdvo)
  {
      if (!pdvo.isEditable())
        pdvo.setEditable(true);
  } 

  /**
   *
   * @param name name to be used as a root for object name construction
   * @return name based on the supplied name with the object name
   * prefix/suffix applied to it.
   */
  protected String objectApiName(String name) {
    return objectApiName(null, name);
  }
  
  private String objectApiName(String viewDefFullName, String name) {

    // This public overload passes a null def name, so it always takes the prefix/suffix branch.
    if (viewDefFullName != null && !isCustomObject(viewDefFullName)) 
    {
       //Object is not customizable so get the logical name from the property
       return getLogicalObjectName(viewDefFullName);
    }
    else
    {
      //Object is customizable so apply a prefix and suffix to it
      return prefixAndSuffixName(name, getObjectNamePrefix(), 
                               getObjectNameSuffix());
    }
  }

  /**
   * 
   * @param viewDefFullName a fully-qualified JBO view definition class name
   * 
   * Return the logical object name of the view definition: its logical object name property if set,
   * otherwise its name stripped of the object name prefix/suffix, or the last part of the full name
   * if the definition cannot be found.
   * 
   */
   protected String getLogicalObjectName(String viewDefFullName)
   {
    if(viewDefFullName == null)
    {
      return null;
    }
    ViewDefImpl v = null;

    try
    {
      // A missing def is tolerated here and falls back to the last part of the full name.
      v = ViewDefImpl.findDefObject(viewDefFullName);
    }
    catch(NoDefException nde)
    {
      //ignore
    }
    // This should never happen, but will prevent an NPE if it does.
    if(v == null)
    {
      return JboNameUtil.getLastPartOfName(viewDefFullName);
    }
    String logicalObjectName = (String)v.getProperty(EXT_PROP_LOGICAL_OBJ_NAME);
    if(logicalObjectName != null)
    {
    /* If object name uses property attribute then we don't allow for prefixing/suffixing
     * and instead use custom property attribute. 
     * Check if property is valid object name per JBO naming rules.
     */
    if(JboNameUtil.isNameValid(logicalObjectName) == false)
    {
        throw new InvalidDefNameException(11, logicalObjectName);
    }
      return logicalObjectName;
    }
    else
    {
      return objectNameFromApiName(viewDefFullName, v.getName());
    }
  }  

  /**
   * 
   * Returns true if the supplied view definition represents a customizable (vs. non-customizable) 
   * object.  Uses "ExtnCustom" property on ViewDef to determine whether object is customizable or 
   * not.
   * @param defFullName Full name of view definition object.
   * @return true if the object is customizable
   */
  private static boolean isCustomObject(String defFullName)
  {
    ViewDefImpl v = ViewDefImpl.findDefObject(defFullName);
    // Only the exact value "Y" marks an object as customizable. A missing def makes findDefObject
    // throw.
    return "Y".equals(v.getProperty("ExtnCustom"));
  }

  /**
   * 
   * @return prefix to be used with naming of all view data objects including the view object
   * 
   */ 
   private final  String getObjectNamePrefix() 
   { 
   return "";
   }

  /**
   * 
   * @return suffix to be used with naming of all view data objects including the view object
   * 
   */ 
   private final  String getObjectNameSuffix() 
   { 
   // For example, "Orders" becomes "Orders__c" when a name is built, and is turned back into
   // "Orders" when stripped.
   return "__c";
   }

  /**
   *  
   * @return the supplied name with the object name prefix and suffix stripped if the view definition
   * is a customizable object, otherwise the supplied name unchanged.
   * 
   * @param viewDefFullName full name of the view definition.
   * @param s the name to strip.
   */
   private String objectNameFromApiName(String viewDefFullName, String s)
   {
     if(isCustomObject(viewDefFullName)) 
     {
       return unprefixAndUnsuffixName(s, getObjectNamePrefix(),
                               getObjectNameSuffix());
     }
     else
     {
       return s;
     }
   } 

  private String unprefixAndUnsuffixName(String s, String prefix, 
                                String suffix) {
    
    if (s != null) {
      if (prefix == null)
        prefix="";
      if (suffix == null)
        suffix="";
    
    int prefixLength = prefix.length();
    int suffixLength = suffix.length();

    boolean requiresPrefix = (prefixLength > 0);
    boolean requiresSuffix = (suffixLength > 0);

    // Each affix is only removed when it is non-empty and actually present, so "Orders" with
    // suffix "__c" stays "Orders".
    boolean hasPrefix = s.startsWith(prefix);
    boolean hasSuffix = s.endsWith(suffix);

    if (requiresPrefix && hasPrefix) {
      s = s.substring(prefixLength);
    }
    if (requiresSuffix && hasSuffix) {
      s = s.substring(0, s.length() - suffixLength);
    }
    }
    return s;
  }  

  private  String  prefixAndSuffixName(String s, String prefix,
                                      String suffix) {
     
    if (s != null) {
      if (prefix == null)
        prefix="";
      if (suffix == null)
        suffix="";
      return    prefix+s+suffix;
    }
    return null;
  }

}
