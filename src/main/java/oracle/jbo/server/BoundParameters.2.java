package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.mom.xml.ListForDefPersistable;

/**
 * Meta definition for a map of bound parameters.
 */
public class BoundParameters
  extends PersistableDefObject
{
  /**
   * Created lazily by the first addBoundParameter call, so it stays null until a parameter exists.
   * Callers of getBoundParameterList and getBoundParameters must handle null.
   */
  private ListForDefPersistable<BoundParameter> mParameterList = null;
  private Object mOwner = null;

  /**
   * Once set, this is passed to every parameter added later, so late additions are resolved the
   * same way as the ones already loaded.
   */
  private Object mComponentOperationsManager; // set on first resolve
  /**
   * {@inheritDoc}
   */
  protected BoundParameters(DefinitionManager defMgr, int defScope)
  {
    super(defMgr, defScope);
  }

  /**
   * INTERNAL ONLY.   
   * Returns a new instance of <code>BoundParameters</code> at the specified scope.
   * @param defScope The scope level for this definition object. Values for 
   * <code>defScope</code> are defined in {@link DefSource}.
   */
  public BoundParameters(int defScope)
  {
    super(MetaObjectManager.getSingleton(), defScope);
  }

  void setOwner(Object owner)
  {
    mOwner = owner;
  }    

  Object getOwner()
  {
    return mOwner;
  }

  /**
   * Adds clones of the source's parameters after any that are already here; nothing is cleared
   * first. Each add marks this definition dirty.
   */
  void copyFrom(BoundParameters source)
  {
    ArrayList al = source.getBoundParameterList();    
    if (al == null)
    {
      return;
    }
    
    for (int i=0; i<al.size(); i++)
    {
      BoundParameter bp = (BoundParameter)al.get(i);
      bp = (BoundParameter)bp.clone();
      addBoundParameter(bp);
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isDirty()
  {
    // A dirty child list is copied into this object's own flag. That also marks the owner dirty
    // through setDirty.
    if (super.isDirty()) 
    {
      return true;
    }
    else 
    {
      if (mParameterList != null && mParameterList.isDirty())
      {
        setDirty(true);
        return true;
      }
      else 
        return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public void setDirty(boolean b)
  {
    // Only going dirty is passed up to the owner. Clearing the flag here never clears the owner's
    // flag.
    super.setDirty(b);
    if (b && mOwner instanceof DefPersistable)
    {
      // changes in this def must set the dirty flag on the owning
      // DefPersistable when going dirty
      ((DefPersistable)mOwner).setDirty(true);
    }    
  }

  /**
   * {@inheritDoc}
   */
  public String getName()
  {
    return getDefXMLElementTag();
  }

  /**
   * {@inheritDoc}
   */
  public String getFullName()
  {
    return null;
  }

  /**
   * Returns the number of bound parameters.
   */
  public int size()
  {
    // An empty definition reports 0, not an exception, even though the list field is still null.
    return (mParameterList==null) ? 0 : mParameterList.size();
  }

  /**
   * Returns the live backing list, so changes made through it are not guarded. Null when nothing
   * has been added.
   */
  public ArrayList getBoundParameterList()
  {
    return mParameterList;
  }

  /**
   * Read-only view of the live list, or null when no parameter was ever added.
   */
  public List<BoundParameter> getBoundParameters()
  {
    if (mParameterList == null)
      return null;
    return Collections.unmodifiableList(mParameterList);
  }

  /**
   * Every factory path goes through here, so each new parameter gets the owner's variable manager
   * when the owner has one.
   */
  BoundParameter createBlankParamInstance()
  {
    BoundParameter bp = createBoundParameter();
    if (mOwner instanceof VariableManagerOwner) 
      bp.setVariableManagerOwner((VariableManagerOwner)mOwner);
    return bp;   
  }

  /**
   * Subclasses override this to supply their own BoundParameter type.
   */
  protected BoundParameter createBoundParameter()
  {
    return new BoundParameter();
  }

  /**
   * Matches by exact name and returns the first match, so duplicates after it are never returned.
   * Returns null when the list is empty or null.
   */
  protected BoundParameter getBoundParameter(String pName)
  {
    if (mParameterList == null || mParameterList.size() <= 0)
    {
      return null;
    }
    for (BoundParameter bp : mParameterList)
    {
      if (bp.getName().equals(pName))
        return bp;
    }
    return null;
  }
    
  /**
   * INTERNAL ONLY.   
   * Adds a new BoundParameter based on the information in <code>elem</code>,
   * to the list of BoundParameters
   * found within the elem or added later using addBoundParameter(...);
   * @param elem
   * @see BoundParameter
   * @category XML Persistence
   */
  @Concealed
  public BoundParameter addBoundParameter(DefElement elem)
  {
    BoundParameter bp = createBlankParamInstance();
    bp.loadXMLContents(elem);
    addBoundParameter(bp);
    return bp;
  }

  /**
   * INTERNAL ONLY.   
   * Adds a new BoundParameter for the bind variable name and expression information specified 
   * to the list of BoundParameters found within the elem or added later using addBoundParameter(...);
   * @see  BoundParameter
   * @category XML Persistence
   */
  @Concealed
  public void addBoundParameter(String pName, String pType)
  {
    addBoundParameterWithExpression(pName, pType);
  }
  
  /**
   * INTERNAL ONLY.   
   * Adds a new BoundParameter for the bind variable name and expression information specified 
   * to the list of BoundParameters found within the elem or added later using addBoundParameter(...);
   * @see BoundParameter
   * @category XML Persistence
   */
  @Concealed
  public BoundParameter addBoundParameterWithExpression(String pName, String pExpression)
  {
    BoundParameter bp = createBlankParamInstance();
    bp.setName(pName);
    bp.setTransientExpression(pExpression);
    addBoundParameter(bp);
    return bp;
  }
  
  /**   
   * INTERNAL ONLY.   
   * Adds a new BoundParameter to the list of BoundParameters
   * found within the elem or added later using addBoundParameter(...);
   * @see VariableImpl
   * @see BoundParameter
   * @category XML Persistence
   */
  @Concealed
  public void addBoundParameter (VariableImpl param)
  {
    BoundParameter bp = createBlankParamInstance();
    bp.setName(param.getName());
    bp.setTransientExpression(param.getTransientExpression());
    bp.setPropertyMap(param.getPropertyMap());
    addBoundParameter(bp);
  }
  
  /**
   * INTERNAL ONLY.   
   * Adds a new BoundParameter for the bind variable name and expression information specified 
   * to the list of BoundParameters found within the elem or added later using addBoundParameter(...);
   * @see BoundParameter
   * @category XML Persistence
   */
  @Concealed
  public void addBoundParameter(String pName, ExpressionDef pExpressionDef)
  {
    BoundParameter bp = createBlankParamInstance();
    bp.setName(pName);
    bp.setTransientExpressionDef(pExpressionDef);
    addBoundParameter(bp);
  }  
  
  /**   
   * INTERNAL ONLY.   
   * Adds a new BoundParameter to the list of BoundParameters
   * found within the elem or added later using addBoundParameter(...);
   * @category XML Persistence
   * @see BoundParameter
   */
  public void addBoundParameter (BoundParameter param)
  {
    // The initial capacity of 4 only sizes the list; it grows as needed.
    if (mParameterList == null)
      mParameterList = new ListForDefPersistable<BoundParameter>(this, 4);
    mParameterList.add(param);
    // If resolve already ran, this parameter is resolved now, because resolve will not be called
    // again for it.
    if (mComponentOperationsManager != null) 
    {
      param.resolve((NamedObjectImpl)mOwner, mComponentOperationsManager);
    }
    // Always marks dirty, including during XML loading; loadXMLContents clears the flags again
    // afterwards.
    setDirty(true);    
  }  
  
  void resolve(Object componentOperationsManager)
  {
    // The first manager wins; later calls reuse it but still re-resolve every parameter against
    // the owner.
    if (mComponentOperationsManager == null)
    {
      mComponentOperationsManager = componentOperationsManager;
    }
    if (mParameterList != null)
    {
      for (BoundParameter param : mParameterList)
      {
        param.resolve((NamedObjectImpl)mOwner, mComponentOperationsManager);
      }
    }
  }
  
  /**   * INTERNAL ONLY.   
   * removes the bound parameter from the list of BoundParameters
   * found within the elem or added later using addBoundParameter(...);
   * @category XML Persistence
   */
  public boolean removeBoundParameter (String pName)
  {
    // Removes only the first parameter with that name. Returns false without marking dirty when
    // nothing matches.
    if (mParameterList != null)
    {
      for (int j=0; j<mParameterList.size(); j++)
      {
        if (mParameterList.get(j).getName().equals(pName))
        {
          boolean retVal = (mParameterList.remove(j) != null);
          setDirty(true);
          return retVal;
        }
      }
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    super.loadXMLContents(xmlElement, fullName);

    setFullName(fullName);

    ArrayList dynChildren = xmlElement.getSimilarChildrenList(getVarMapXMLElementTag());
    if (dynChildren != null)
    {
      for (int j=0; j<dynChildren.size(); j++)
      {
        DefElement varItemElem = (DefElement)dynChildren.get(j);
        // addBoundParameter marked the parameter and this object dirty. The flags are cleared here
        // and below so a freshly loaded definition is not seen as modified.
        BoundParameter bp = addBoundParameter(varItemElem);
        bp.setDirty(false);
      }
    }
    setDirty(false);
    // Marks the definition as loaded from XML rather than newly created.
    setNew(false);
  }

  /**
   * {@inheritDoc}
   */
  public void writeChildren(DefWriter jos)
  {
    super.writeChildren(jos);
    if (mParameterList != null) 
    {
      for (int j=0; j<mParameterList.size(); j++)
      {
        jos.writeObject(mParameterList.get(j));
      }
    }
  }
  
  /**
   * Tag of each child element read by loadXMLContents. The diff below uses getDefXMLElementTag
   * instead.
   */
  protected String getVarMapXMLElementTag()
  {
    return "PIMap";
  }
  
  public String getDefXMLElementTag()
  {
    return "ParameterMap";
  }
  
  /**
   * {@inheritDoc}
   */
  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }  
  
  public DifferDetails diffChildren(DiffMergeable docDef, 
                                           DiffMergeable orgDef, 
                                           DifferDetails difDetails)
  {
    // First, construct a differ for this object's attributes
    difDetails = super.diffChildren(docDef, orgDef, difDetails);   
    // The original may be null; in that case only this side's list is diffed.
    BoundParameters orgBParams = (BoundParameters)orgDef;
    
    // Then, if either this object or the original object have a list, diff them:
    if (mParameterList != null || ((orgBParams != null && orgBParams.mParameterList != null)))
    {      
      difDetails = DifferChildren.diffChildrenList(docDef, this,  
                              getDefXMLElementTag(), 
                              this.getBoundParameterList(),
                              (orgBParams == null) ? null : orgBParams.getBoundParameterList(),                              
                              difDetails);
    }
    return difDetails;
  }
}
