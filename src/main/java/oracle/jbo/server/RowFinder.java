/*
 * Defines a named finder that, given name-value pairs and a row set, returns matching rows in one
 * of two ways: by a primary or alternate key, or by a view criteria usage whose bind variables are
 * filled from those pairs. A finder is built by a constructor or from XML through loadFromXML, and
 * its parent fixes the row definition and def scope it works against. execute picks the key path
 * or the criteria path. The criteria path collects bound parameters, evaluates a value for each
 * from the pairs or from a mapped attribute or expression, checks required parameters and hands
 * variables and values to the row set. With error-on-limit set, both paths fetch without a limit
 * and throw when the row count exceeds the fetch limit.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.NameValuePairs;
import oracle.jbo.NoDefException;
import oracle.jbo.PersistenceException;
import oracle.jbo.RowFinderFetchLimitExceededException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.JboParamRequiredValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.script.ExprValueSupplier;

public class RowFinder extends DefObject
{
  private int mMaxRows = -1; // The maximum number of rows to fetch. -1 if unlimited.
  private RowDef mDef = null;
  private boolean isErrorOnLimit = false;
  /**
   * Passed unchanged to the row set on each criteria search; within this class only copyFrom ever
   * changes it.
   */
  private int mQueryMode = 5; 
  private String mVCUsageName = null;
  private Boolean isVarMappedToAttr = false; // Do ALL vars in the usage have to be mapped to VO Attributes? Or all mapped to expression.
  /**
   * Variable-to-attribute or variable-to-expression mappings; null until a constructor,
   * loadXMLContents or ensureRowFinderParameters sets them.
   */
  protected RowFinderParameters mRowFinderParameters = null;
  private Boolean isKeyRowFinder = false;
  /**
   * Key attribute names in key order, for key row finders only; filled by resolveKeyRowFinder or
   * resolve, otherwise null.
   */
  private Set<String> mKeyAttrNames  = null;
  /**
   * Finder name that stands for the primary key: before any key lookup it is turned into a null
   * key name.
   */
  public static final String PRIMARY_KEY = "PrimaryKey";
  static final ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.RowFinder");  
  
  protected RowFinder()
  {
    super(1);
  }

  protected RowFinder(NamedObjectImpl parent)
  {
    this();
    // setParent also derives the row definition and def scope from the parent, so later steps can
    // rely on them.
    setParent(parent);
  }

  /*
   * This is a special constructor for creating 'key row finders'.
   *
   */  
  protected RowFinder(NamedObjectImpl parent, String name, boolean useKey)
  {
    this(parent);
    if(!JboNameUtil.isNameValid(name))
    {
      throw new InvalidObjNameException(93, name);
    }    
    setName(name);
    isKeyRowFinder = useKey;
    // Must come after setParent and setName, because resolution reads both the parent and the
    // name.
    if(useKey)
      resolveKeyRowFinder();
  }
  
  /**
   * Builds a criteria finder from a map of variable name to mapped item, and the map's iteration
   * order becomes the parameter order. varItemMap must not be null, since its key set is iterated.
   */
  protected RowFinder(String name, NamedObjectImpl parent, int fetchLimit, boolean errorOnLimit, String vcName, 
                      boolean mapVarsToAttrs, LinkedHashMap<String, String> varItemMap)
  {
    this (parent);
    if(!JboNameUtil.isNameValid(name))
    {
      throw new InvalidObjNameException(93, name);
    }    
    setName(name);
    setFetchLimit(fetchLimit);
    setErrorOnExceedingLimit(errorOnLimit);
    setVCUsageName(vcName);
    setAllVariablesMappedToAttributes(mapVarsToAttrs);
    // Reads the mapping flag just set, so this line has to stay after
    // setAllVariablesMappedToAttributes; the new parameters are made attribute or expression
    // mapped from it.
    RowFinderParameters rfps = new RowFinderParameters(getDefScope(), isVarMappedToAttr);
    for(String varName: varItemMap.keySet())
    {
      rfps.addBoundParameter(varName, varItemMap.get(varName));
    }
    setRowFinderParameters(rfps);
  }

  /**
   * Like the map-based constructor, but takes ready-made parameters as they are, and can mark the
   * payload hint as hidden with no locale, the same value setPayloadHintHide(true) stores.
   */
  protected RowFinder(String name, NamedObjectImpl parent, int fetchLimit, boolean errorOnLimit, String vcName, 
                      boolean mapVarsToAttrs, RowFinderParameters params, boolean payloadHintHide)
  {
    this (parent);
    if(!JboNameUtil.isNameValid(name))
    {
      throw new InvalidObjNameException(93, name);
    }    
    setName(name);
    setFetchLimit(fetchLimit);
    setErrorOnExceedingLimit(errorOnLimit);
    setVCUsageName(vcName);
    setAllVariablesMappedToAttributes(mapVarsToAttrs);
    setRowFinderParameters(params);
    if(payloadHintHide)
    {
      setProperty("PAYLOADHINT", "Hide", null);
    }
  }
  
  
  /*
   ** This method creates and loads a new RowFinder of a class, if specified, otherwise it creates
   * a generic RowFinder.
   */
  static RowFinder loadFromXML(DefElement xmlElement, NamedObjectImpl def)
  {
    RowFinder rfDef = null;
    String finderClassName = xmlElement.readString("RowFinderClass");

    rfDef = createRowFinder(finderClassName, def);
    rfDef.loadXMLContents(xmlElement);
    return rfDef;
  }
  
  static RowFinder createRowFinder(String finderClassName, NamedObjectImpl def)
  {
    RowFinder rfDef = null;
    // Use the custom class if one is given, otherwise the base RowFinder class
    if (finderClassName != null && finderClassName.length() > 0)
    {
      // The custom class is created through its no-argument constructor and only then given its
      // parent, so its definition and scope are set after construction.
      Class cls = JBOClass.findCustomClass(finderClassName, RowFinder.class);

      try
      {
        rfDef = (RowFinder)cls.newInstance();
        rfDef.setParent(def);
      }
      catch (Exception ex)
      {
        PersistenceException pe = new PersistenceException("26000", null);
        pe.addToDetails(ex);
        throw pe;
      }
    }
    else
    {
      rfDef = new RowFinder(def);
    }
    return rfDef;
  }
  
  void setDef(RowDef def)
  {
    mDef = def;
  }
  
  RowDef getDef()
  {
    return mDef;    
  }

  /**
   * Editability always follows the row definition, and a finder with no definition is not
   * editable. The inherited flag is reset whenever it differs, so it stays in step with the
   * definition.
   */
  public boolean isEditable()
  {
    boolean editable = super.isEditable();
    boolean defEditable = getDef() != null?getDef().isEditable():false;
    if (editable != defEditable)
    {
      setEditable(defEditable);
    }
    return defEditable;
  }

  public String getFileName()
  {
    return null;
  }
    
    /**
     * Picks the row definition from the parent: the parent itself if it is a RowDef, a view
     * object's view definition, or a persistent view object's static definition. Any other parent
     * leaves mDef as it was, and the def scope is copied only when a definition is known.
     */
    protected void setParent(NamedObjectImpl parent)
    {
      super.setParent(parent);
      if (parent instanceof RowDef)
        mDef = (RowDef) parent;
      else if (parent instanceof ViewObjectImpl)
        mDef = ((ViewObjectImpl) parent).getViewDef();
      else if (parent instanceof PDefViewObject)
        mDef = (ViewDefImpl) ((PDefViewObject) parent).getStaticDef();
      if ( mDef != null )
        setDefScope(mDef.getDefScope());
    }
 
    boolean isErrorOnExceedingLimit()
    {
      return isErrorOnLimit;
    }
    
    void setErrorOnExceedingLimit(boolean flag)
    {
      isErrorOnLimit = flag;
    }
      
    String getVCUsageName()
    {
      return mVCUsageName;
    }
    
    void setVCUsageName(String VCName)
    {
      mVCUsageName = VCName;
    }
    
    int getQueryMode()
    {
      return mQueryMode;
    }
    
    // Returns -1 if no fetch limit has been set or unlimited.
    int getFetchLimit()
    {
      return mMaxRows;
    }
    
    void setFetchLimit(int fetchLimit)
    {
      mMaxRows = fetchLimit;
    }
    
    @Concealed
    public boolean areAllVariablesMappedToAttributes()
    {
      return isVarMappedToAttr;
    }
    
    void setAllVariablesMappedToAttributes(boolean mapVarsToAttrs)
    {
      isVarMappedToAttr = mapVarsToAttrs;
    }
    
    boolean isKeyRowFinder()
    {
      return isKeyRowFinder;
    }

    /**
     * For a key finder, returns its key attribute names in key order. For an attribute-mapped
     * finder, returns the distinct attribute names its explicit mappings point to, in no set
     * order; unmapped criteria variables are left out. Expression-mapped finders, and attribute
     * finders with no mappings, give null. Both returned sets are unmodifiable.
     */
    @Concealed
      public Collection<String> getAttributeNames()
    {
      if(isKeyRowFinder())
        return Collections.unmodifiableSet(mKeyAttrNames);
      else if(areAllVariablesMappedToAttributes())
      {
        ArrayList<BoundParameter> params = getRowFinderParameterList(false);
        if(params != null && params.size()>0)
        {
          Set<String> names = new HashSet(params.size());
          for(BoundParameter bp: params)
          {
            names.add(bp.getAttributeName());
          }
          return Collections.unmodifiableSet(names);
        }
      }
      return null;      
    }
    
    /**
     * Looks up the attributes of the key this finder names on the parent, which is a RowDef, a
     * view object or a persistent view object's static definition, and records their names in
     * order. When the key has no attributes, or the parent is of another type so ads stays null,
     * it throws NoDefException.
     */
    private void resolveKeyRowFinder()
    {
      String keyName = getName();
      if(keyName.equals(RowFinder.PRIMARY_KEY))
        keyName = null;
      AttributeDef ads[] = null;
      NamedObjectImpl parent = getParent();
      if(parent instanceof RowDef)
        ads = ((RowDef)parent).getAltKeyAttrDefs(keyName);
      else if(parent instanceof ViewObjectImpl)
        ads = ((ViewObjectImpl)parent).getAltKeyAttrDefs(keyName);
      else if(parent instanceof PDefViewObject)
        ads = ((ViewDefImpl)((PDefViewObject)parent).getStaticDef()).getAltKeyAttrDefs(keyName);  
      if(ads != null && ads.length != 0)
      {
        mKeyAttrNames = new LinkedHashSet(ads.length);
        for(int i=0; i<ads.length; i++)
          mKeyAttrNames.add(ads[i].getName());
      }
      else
      {
        // A primary key lookup is reported with the text "null" as the key name.
        throw new NoDefException(71, (keyName == null ? "null" : keyName), parent.getName());
      }      
    }

    /**
     * The element tag is checked first because the mapping flag decides which child map tag
     * loadRowFinderParameters reads. The name is replaced only when present, and the fetch limit
     * and error flag are read straight into their fields.
     */
    protected void loadXMLContents(DefElement xmlElement)
    {
      // This only ever sets the flag; any other tag leaves its current value, which is false by
      // default.
      if(xmlElement.getElementName().equals("AttrValueRowFinder"))
        setAllVariablesMappedToAttributes(true);
      String strVal = xmlElement.readString("Name");
      if (strVal != null)
      {
        setName(strVal);
      }      
      mMaxRows = xmlElement.readInt("FetchLimit");
      isErrorOnLimit = xmlElement.readBoolean("ErrorOnExceedingLimit");      
      DefElement vcElem = xmlElement.findChildElement("ViewCriteriaUsage");
      if(vcElem != null)
      {
        mVCUsageName = vcElem.readString("Name");
      }
      // Replaces any parameters already held, so those passed to a constructor are dropped.
      loadRowFinderParameters(xmlElement, isVarMappedToAttr);
      loadProperties(xmlElement);
    }
    
  /*
   * This method allows to update the RowFinderParameters object for this RowFinder
   */  
    void setRowFinderParameters(RowFinderParameters params)
    {
      mRowFinderParameters = params;
    }
    
    RowFinderParameters getRowFinderParameters()
    {
      return mRowFinderParameters;
    }

    /**
     * Returns the row finder parameters, creating empty ones (attribute or expression mapped, as
     * this finder is) when there are none yet.
     */
    public RowFinderParameters ensureRowFinderParameters()
    {
      if (mRowFinderParameters == null)
      {
        // The owner is set so the new parameters refer back to this finder.
        mRowFinderParameters = new RowFinderParameters(getDefScope(), isVarMappedToAttr);
        mRowFinderParameters.setOwner(this);
      }
      return mRowFinderParameters;
    }

    /**
     * Sets the kind of finder by its XML tag: an AttrValueRowFinder maps its variables to
     * attributes, any other (ExpressionRowFinder) to expressions.
     */
    public void setFinderType(String finderType)
    {
      setAllVariablesMappedToAttributes("AttrValueRowFinder".equals(finderType));
    }

    /**
     * Makes this finder a copy of the given one: its parent (and so its definition), name,
     * fetch limit, criteria usage, variable mapping, parameters, key attributes and properties.
     * A null source leaves this finder unchanged.
     */
    public void copyFrom(RowFinder other)
    {
      if (other == null)
      {
        return;
      }
      if (other.getParent() != null)
      {
        setParent(other.getParent());
      }
      // Taken after setParent so that the source's own definition wins over one derived from the
      // parent.
      if (other.mDef != null)
      {
        mDef = other.mDef;
      }
      setName(other.getName());
      mMaxRows = other.mMaxRows;
      isErrorOnLimit = other.isErrorOnLimit;
      mQueryMode = other.mQueryMode;
      mVCUsageName = other.mVCUsageName;
      isVarMappedToAttr = other.isVarMappedToAttr;
      // The parameters and the key name set are shared with the source rather than copied, so
      // changes made through either finder show in both.
      mRowFinderParameters = other.mRowFinderParameters;
      isKeyRowFinder = other.isKeyRowFinder;
      mKeyAttrNames = other.mKeyAttrNames;
      // Of the properties, only the payload hint is carried over, and only when the source has one
      // for the default locale; otherwise this finder keeps its own.
      String payloadHint = (String) other.getProperty("PAYLOADHINT", null);
      if (payloadHint != null)
      {
        setProperty("PAYLOADHINT", payloadHint, null);
      }
    }

    /**
     * Resolves a finder held by a view filter: the finder's definition becomes the view
     * definition the filter names, and a key row finder reads its key attributes from it.
     */
    void resolve(ViewFilterDefImpl filterDef)
    {
      DefObject def = filterDef.getDef();
      // A definition of any other type leaves the finder untouched. Key attributes are looked up
      // only when this is a key finder without them, so names already resolved are kept.
      if (def instanceof RowDef)
      {
        mDef = (RowDef) def;
        setDefScope(mDef.getDefScope());
        if (isKeyRowFinder && mKeyAttrNames == null)
        {
          String keyName = getName();
          if (keyName.equals(RowFinder.PRIMARY_KEY))
            keyName = null;
          AttributeDef ads[] = mDef.getAltKeyAttrDefs(keyName);
          if (ads == null || ads.length == 0)
          {
            throw new NoDefException(71, (keyName == null ? "null" : keyName), mDef.getName());
          }
          mKeyAttrNames = new LinkedHashSet(ads.length);
          for (int i = 0; i < ads.length; i++)
            mKeyAttrNames.add(ads[i].getName());
        }
      }
    }
    
    /**
     * Always creates fresh parameters of the given mapping kind, even when the map element is
     * absent, so a loaded finder never has null parameters. For example, with attrFinder true the
     * VarAttributeMap child is read and any VarExpressionMap is ignored.
     */
    protected void loadRowFinderParameters(DefElement xmlElement, boolean attrFinder)
    {
      String varMapTag = attrFinder ? "VarAttributeMap" : "VarExpressionMap";
      
      DefElement vemElem = xmlElement.findChildElement(varMapTag);
      mRowFinderParameters = new RowFinderParameters(getDefScope(), attrFinder);
      mRowFinderParameters.setOwner(this);
      if(vemElem != null)
      {
        mRowFinderParameters.loadXMLContents(vemElem, null);
      }      
    }


  /*
  * Sets the payload hint. Unless set to 'Hide', the payload hint is treated as 'Show'.
  */
  void setPayloadHintHide(boolean hide)
  {
    setPayloadHintHide(hide, null);
  }
  
  /*
  * Sets the payload hint for the data being exported
  * @param hide true, if the payload hint has to be hidden; false otherwise
  * @param locale locale for which we want to set the payload hint
  */
  void setPayloadHintHide(boolean hide, LocaleContext locale)
  {
    String str = (hide ? "Hide" : "Show");
    setProperty("PAYLOADHINT", str, locale);
  }
  
  /**
   * Builds a key from the pairs and finds rows by that key on the row set. A Key argument is used
   * as it is; otherwise one value per key attribute is read by name, in key order. For example,
   * key attributes [DeptId, Loc] with pairs {Loc=X, DeptId=10} give Key(10, X). It returns null
   * when the row set, pairs or attribute names are missing.
   */
  private RowIterator executeAsKeyRowFinder(AttributeList al, ViewRowSetImpl vrs)
  {
    String keyName = getName();
    if(keyName.equals(RowFinder.PRIMARY_KEY))
      keyName = null;
    int maxRows = getFetchLimit();
    Collection<String> attrNames = getAttributeNames();
    if(vrs == null || al == null || attrNames == null)
    {
      return null;
    }
    Key key = null;
    if(al instanceof Key)
    {
      key = ((Key)al);
    }
    else
    {
      Object bindValues[] = new Object[attrNames.size()];
      int i=0;
      for(String attrName: attrNames)
      {
        bindValues[i++] = al.getAttribute(attrName);
      }
      key = new Key(bindValues);
    }
    
    if(logger.isConfig())
    {
      logger.config("Executing KeyRowFinder "+(keyName == null ? PRIMARY_KEY : keyName)+" for rowset "+vrs.getName()+
                    " with bind key values: ["+key.toString()+"].");
    }
    
    // Fetches with no limit (-1) so the count can be checked. With a limit of 5, six matches throw
    // and five are returned; a limit of -1 never throws. Without the flag, the limit is passed
    // straight to findByAltKey.
    if (isErrorOnExceedingLimit())
    {
     RowIterator ri = vrs.findByAltKey(keyName, key, -1, false);
      if (ri!= null && maxRows != -1 && ri.getRowCount() > maxRows)
      {
         if(logger.isSevere())
         {
           logger.severe("KeyRowFinder "+(keyName == null ? PRIMARY_KEY : keyName)+" found more than expected rows on rowset "+vrs.getName()
               );
         }
         throw new RowFinderFetchLimitExceededException(getName(), vrs.getName());
      }
      return ri;
    }
    else
      return vrs.findByAltKey(keyName, key, maxRows, false);    
  }
  
  /**
   * Accepts a view row set, or a view object whose default row set is used; any other row set
   * type, or null, gives null without a query. Null pairs make the key path return null, while the
   * criteria path treats them as empty.
   */
  public RowIterator execute(AttributeList nameValuePairs, RowSet rs)
  {
    ViewRowSetImpl vrs = null;
    if (rs instanceof ViewRowSetImpl)
      vrs = (ViewRowSetImpl) rs;
    else if (rs instanceof ViewObjectImpl)
      vrs = ((ViewObjectImpl) rs).getDefaultRowSet();
    if(vrs == null)
      return null;
    
    if(isKeyRowFinder())
      return executeAsKeyRowFinder(nameValuePairs, vrs);
    else
      return executeViewCriteriaFinder(nameValuePairs, vrs);    
  }
  
  /**
   * Runs the single criteria with the given variables and values, passing this finder and the
   * query mode. The limit check works as on the key path: fetch with -1, then throw if the row
   * count exceeds mMaxRows.
   */
  private RowIterator doFindByViewCriteria(ViewRowSetImpl vrs, ViewCriteria vc, Variable[] varArray, Object[] valueArray)
  {
    ViewCriteria[] criterias = new ViewCriteria[] { vc };
    if (isErrorOnExceedingLimit())
    {
      RowIterator ri = vrs.doFindByViewCriteriaWithBindVarsUsingRowFinder( criterias, -1, mQueryMode, varArray, valueArray, this);
      if (ri!= null && mMaxRows != -1 && ri.getRowCount() > mMaxRows)
      {
         if (Diagnostic.isOn())
         {
           Diagnostic.println("FetchLimit exceeded during execution of RowFinder " + getName() + " on ViewRowSet "+vrs.getName()+"."+
                               " ViewObject: "+vrs.getViewObject().getName()+
                               " ViewCriteria: "+vc.getName());
         }
         if(logger.isSevere())
         {
           logger.severe("FetchLimit exceeded during execution of RowFinder " + getName() + " on ViewRowSet "+vrs.getName()+"."+
                               " ViewObject: "+vrs.getViewObject().getName()+
                               " ViewCriteria: "+vc.getName());
         }
         throw new RowFinderFetchLimitExceededException(getName(), vrs.getName());        
      }
      return ri;
    }
    else
      return vrs.doFindByViewCriteriaWithBindVarsUsingRowFinder( criterias, mMaxRows, mQueryMode, varArray, valueArray, this);
  }
  
  /**
   * Resolves the criteria usage on the row set's view object and throws NoDefException if the name
   * is unknown there. For each parameter, mapped or not, it finds the variable and evaluates a
   * value, keeping the pair only when the value is not null. Required parameters are checked
   * against the kept values before the query runs, and when nothing is kept, null arrays are
   * passed.
   */
  private RowIterator executeViewCriteriaFinder(AttributeList nameValuePairs, ViewRowSetImpl vrs)
  {    
    ViewObjectImpl vo = (ViewObjectImpl) vrs.getViewObject();
    
    ViewCriteria vc = vo.getViewCriteria(mVCUsageName);
    if (vc == null)
    {
      throw new NoDefException(173, mVCUsageName, vo.getName());
    }
    
    if(logger.isConfig())
    {
      logger.config("Executing "+(isVarMappedToAttr ? "Attribute" : "Expression") +
                    " RowFinder: "+getName() +" for rowset "+vrs.getName());
    }
    
    Variable[] varArray = null;
    Object[] valueArray = null;    
    VariableManager varMgr = vo.ensureVariableManager();
    // For a criteria finder this list is not null; building it also looks the criteria up on the
    // parent and throws if that lookup fails.
    ArrayList<BoundParameter> params = getRowFinderParameterList(true);
    HashMap<String,Object> valueMap = new HashMap(params.size());
    
    // Use an empty list when no name-value pairs are provided
    if (nameValuePairs == null)
      nameValuePairs = new NameValuePairs();      
    
    Map<String, Object> nameValueMap = null;
    // The map is built only for expression mapping when the pairs cannot supply values themselves.
    // For example, names [a, b] with values [1, 2] give {a=1, b=2}, and a repeated name keeps its
    // last value.
    if(!isVarMappedToAttr && !(nameValuePairs instanceof ExprValueSupplier))
    {
      // Expressions are evaluated against a map of the given name-value pairs
      nameValueMap = new HashMap();

      for(int i=0; i< nameValuePairs.getAttributeCount(); i++)
      {
        nameValueMap.put(nameValuePairs.getAttributeNames()[i], 
                         nameValuePairs.getAttributeValues()[i]);
      }
    }    

    if(params != null && params.size() > 0)
    {
      ArrayList<Variable> varList = new ArrayList(params.size());
      ArrayList<Object> valueList = new ArrayList(params.size());
      for (BoundParameter bp : params) 
      {
        String varName = bp.getName();
        Variable bindVar = varMgr.findVariable(varName);
        Object value = evalBindValueForRowFinderParam(bp, nameValuePairs, nameValueMap);
        // A null value, whether the parameter is unmapped, has no matching pair or its expression
        // evaluates to null, leaves the variable out and makes it count as missing in validation.
        if (value != null)
        {
          varList.add(bindVar);
          valueList.add(value);
          valueMap.put(varName, value);
        }
      }
      
      // Validate required Row Finder parameters
      validateParameters(valueMap);
      
      if (varList.size() > 0)
      {
        varArray = varList.toArray(new Variable[varList.size()]);      
        valueArray = valueList.toArray(new Object[valueList.size()]);
      }      
    }
    return doFindByViewCriteria(vrs, vc, varArray, valueArray);
  }
  
  /**
   * Lookup order: a pair named like the variable wins. Otherwise, for attribute mapping, the pair
   * named by the mapped attribute, which is the expression's script text. For expression mapping,
   * the expression is evaluated against the pairs when they supply values, else against the
   * name-value map. For example, with bDept mapped to DeptId, {DeptId=10} gives 10 and {bDept=20,
   * DeptId=10} gives 20.
   */
  private Object evalBindValueForRowFinderParam(BoundParameter bp,AttributeList nameValuePairs,Map  nameValueMap)
  {
    Object retVal = null;

    String varName = bp.getName();

    // First try to use the variable name to find the actual value in the
    // nameValuePairs, then fall back to the mapped attribute or expression
    ExpressionDef exprDef = bp.getTransientExpressionDef();
    if (nameValuePairs.getAttributeIndexOf(varName) > -1) {
      retVal = nameValuePairs.getAttribute(varName);
    } else if (exprDef != null) {
      if (isVarMappedToAttr)
      {
        String expr = exprDef.getScriptText();
        if (nameValuePairs.getAttributeIndexOf(expr) > -1) 
        {
          retVal = nameValuePairs.getAttribute(expr);
        }
      }
      else // Expression as actual params 
      {
        if ( nameValuePairs instanceof ExprValueSupplier )
        {
          retVal = exprDef.getEvaluator().evaluate((ExprValueSupplier)nameValuePairs);
        }
        else
        {
          // else a HashMap is used to evaluate the expression with the parameter name values as the hash
          retVal = exprDef.getEvaluator().evaluate((ExprValueSupplier)null,nameValueMap);
        }
      }
    } 
    if(logger.isConfig())
    {
      logger.config("Bind value for RowFinder parameter mapping ["+varName+"]: "+ retVal);
    }
    return retVal;
  }
  
  /**
   * Runs the required-parameter validator over this finder's parameters, passing the collected
   * values as both value maps and the same type id that getDefTypeId returns. Whatever the
   * validator reports is left to propagate to the caller of execute.
   */
  private void validateParameters( HashMap<String,Object> valueMap)
  {
    JboParamRequiredValidator validator = new  JboParamRequiredValidator();
    JboValidatorContext valCtx = new JboValidatorContext( 93, mRowFinderParameters, this.getName(), 
                                                          null, valueMap, valueMap);                                                          
    validator.validate(valCtx);    
  }

  public int getDefTypeId()
  {
    return 93;
  }
  
  protected void setDefForComponent( ComponentObjectImpl comp )
  {
  }

  protected void unsetDefForComponent( ComponentObjectImpl comp )
  {
  }
  
  /**
   * Both bundle lookups give null until a row definition has been derived from the parent.
   */
  public Class getMessageBundleClass()
  {
    if(mDef != null)
      return mDef.getMessageBundleClass();
    return null;
  }
  
  public ResourceBundleDef getResourceBundleDef()
  {
    if(mDef != null)
      return mDef.getResourceBundleDef();
    return null;
  }
  
  
  /**
   * Only the exact value Hide counts as hidden; a missing value or any other value reads as shown.
   */
  public boolean isPayloadHintHide()
  {
    return isPayloadHintHide(null);
  }

  public boolean isPayloadHintHide(LocaleContext locale)
  {
    String payloadHint = (String) getProperty("PAYLOADHINT", locale);
    return "Hide".equals(payloadHint);
  }
  
  /**
   * Returns what a caller has to supply. For a key finder that is the attribute definitions of its
   * key. For a criteria finder it is every parameter, mapped or not; with attribute mapping and
   * the substitute flag, a mapped parameter is replaced by the definition of the attribute it
   * names. The parent must be both a structure definition and a variable manager owner, or a
   * JboException is thrown.
   */
  @Concealed
  public Collection<AttributeDef> getParameters(boolean substituteWithAttrDefsInMappedVariables)
  {
    ArrayList<BoundParameter> bps = getRowFinderParameterList(true);
    // For a key finder bps is always null, so execution goes on; any other finder without
    // parameters returns null here, before the parent check.
    if( bps == null || bps.isEmpty())
    {
      if(!isKeyRowFinder())
      {
        return null;
      }
    }
    NamedObjectImpl parent = getParent();
    VariableManagerOwner variableOwner = null;
    StructureDef def = null;
    if((parent instanceof StructureDef) && (parent instanceof VariableManagerOwner))
    {
      variableOwner = (VariableManagerOwner)parent;
      def = (StructureDef)parent;
    }
    else
    {
      throw new JboException(CSMessageBundle.class, "25100", null);     
    }
    
    // Handle Key Row Finders:
    if(isKeyRowFinder())
    {
      // A key finder whose key names were never resolved gives null.
      if(mKeyAttrNames == null)
      {
        return null;
      }
      Collection<AttributeDef> params = new ArrayList<AttributeDef>(mKeyAttrNames.size());
      for(String name:mKeyAttrNames)
      {
        params.add(def.findAttributeDef(name));        
      }
      return params;
    }
    
    // Handle view criteria based Row Finders:
    Collection<AttributeDef> params = new ArrayList(bps.size());
    for (BoundParameter bp : bps)
    {
      if(areAllVariablesMappedToAttributes() && 
         substituteWithAttrDefsInMappedVariables && bp.getTransientExpressionDef() != null)
      {
          params.add(def.findAttributeDef(bp.getTransientExpression()));
      }
      else
      {
        // Return the bound parameter itself:
        params.add(bp);
      }     
    }    
    return params;
  }
  
  /**
   * Key finders have no parameters and get null. The list starts with the explicit mappings in
   * stored order. With includeUnmappedVar, each criteria bind variable that has no mapping is
   * appended as a blank, non-dirty parameter of the same name. For example, variables bDept and
   * bLoc with only bDept mapped give [bDept, blank bLoc]. This may create the parameters object if
   * none exists yet.
   */
  public ArrayList<BoundParameter> getRowFinderParameterList(boolean includeUnmappedVar)
  {
    if(isKeyRowFinder())
      return null;
    ArrayList<BoundParameter> retList = new ArrayList(4);
    
    if (mRowFinderParameters != null && mRowFinderParameters.getBoundParameters() != null)
       retList.addAll(mRowFinderParameters.getBoundParameters());
    
    if (includeUnmappedVar)
    {
      ViewCriteria vc = findViewCriteria();
      // Get all the bind vars in the view criteria item:
      Collection<Variable> vcVars = vc.getAllBindVariables();
      for (Variable var: vcVars)
      {
        // If any are not already in the mapping list:
        if ((mRowFinderParameters != null) && (mRowFinderParameters.getBoundParameter(var.getName()) != null))
            continue;
        
        // Create a bound parameter and add it to the return list:
        BoundParameter bp = ensureRowFinderParameters().createBlankParamInstance();
        bp.setName(var.getName());
        bp.setDirty(false);
        retList.add(bp);        
      }
    }
    return retList;
  } 

  /**
   * Looks the criteria usage up on the parent, which can be a view definition, a view object or a
   * persistent view object. Another parent type throws JboException and an unknown usage name
   * throws NoDefException, while key finders give null.
   */
  private ViewCriteria findViewCriteria()
  {
    if(isKeyRowFinder())
      return null;
    NamedObjectImpl parent = getParent();
    ViewCriteria vc = null;

    if (parent instanceof ViewDefImpl)
      vc = ((ViewDefImpl)parent).getViewCriteria(mVCUsageName);
    else if (parent instanceof ViewObjectImpl)
      vc = ((ViewObjectImpl)parent).getViewCriteria(mVCUsageName);
    else if (parent instanceof PDefViewObject)
      vc = ((PDefViewObject)parent).getViewCriteria(mVCUsageName);
    else 
      throw new JboException(CSMessageBundle.class, "25100", null);  

    if (vc == null)
      throw new NoDefException(173, mVCUsageName, parent.getName());
    return vc;
  }

  
  /**
   * Only LABEL falls back: when the finder has no label of its own, it takes the criteria's
   * displayName for the same locale. If the criteria cannot be found, a warning is logged and the
   * label stays null instead of the lookup failing.
   */
  @Override
  protected Object resolvePropertyRaw(String property, LocaleContext locale)
  {

    Object value = super.resolvePropertyRaw(property, locale);
    // Now if there is not any value set for the Row Finder, try to get it from the view criteria object:
    if ((value == null) && "LABEL".equals(property))
    {
      ViewCriteria vc = null;
      try
      {
        vc = findViewCriteria();
      }
      catch (JboException ex)
      {
         RowFinder.logger.warning("Could not obtain the view criteria while resolving the row finder property. Property: " + property, ex);
      }

      if (vc != null)
        value = vc.getProperty("displayName", locale);
    }
    return value;
  }
}
