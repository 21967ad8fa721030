package oracle.jbo.client.remote;

import java.util.ArrayList;
import java.util.BitSet;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.RowSet;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.AttributeDefValue;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.PDefViewObjectInterface;
import oracle.jbo.common.ResourceBundleDef;

/**
 * The client tier's copy of a view object of the middle tier (a view usage of its application
 * module): it is its own default row set, describes its rows with the attribute definitions the
 * middle tier sends on first use, and makes the client rows of its iterators.
 */
public class ViewUsageImpl extends RowSetImpl implements ViewObject
{
  /**
   * Shared empty type and argument lists for the remote calls of methods that take no parameters.
   */
  private static final String[] NO_TYPES = new String[0];
  private static final Object[] NO_ARGS = new Object[0];

  private final int mVORemoteId;
  private final String mDefName;
  private final String mDefFullName;
  private final long mSignature;
  private final boolean mInternal;
  private final ResourceBundleDef mResourceBundleDef;
  /**
   * The structure and the key attributes are filled on first use and then kept; mStructDef is
   * never replaced here.
   */
  private StructureDefImpl mStructDef;
  private AttributeDef[] mKeyAttrs;
  /**
   * These two counts stay -1 until their getter first runs. A count is never negative, so -1 marks
   * one that has not been computed yet.
   */
  private int mMutDomainAttrCount = -1;
  private int mUpdWhileNewAttrCount = -1;
  /**
   * The view links this view object takes part in, each held once.
   */
  private final ArrayList mViewLinks = new ArrayList(2);

  /**
   * Makes the view object from the middle tier's description of it.
   * @param am the client module.
   * @param remoteId the id the middle tier gave the view object.
   * @param name the view object's name.
   * @param fullName its full name.
   * @param defName the name of its definition.
   * @param defFullName the full name of its definition.
   * @param signature the signature of its definition, which the keys of its rows carry.
   * @param internal whether it is an internal view object.
   * @param resBundleDef the resource bundle of its definition, or null.
   */
  ViewUsageImpl(ApplicationModuleImpl am, int remoteId, String name, String fullName, String defName,
                String defFullName, long signature, boolean internal, ResourceBundleDef resBundleDef)
  {
    // The remote id goes to the superclass too; mVORemoteId keeps it for the calls made on the
    // view object itself.
    super(am, null, remoteId, name);
    mVORemoteId = remoteId;
    setFullName(fullName);
    mDefName = defName;
    mDefFullName = defFullName;
    mSignature = signature;
    mInternal = internal;
    mResourceBundleDef = resBundleDef;
  }

  /**
   * Returns the id of the middle tier's view object.
   */
  public int getRemoteId()
  {
    return mVORemoteId;
  }

  ViewUsageImpl getViewObjectImpl()
  {
    return this;
  }

  public ViewObject getViewObject()
  {
    return this;
  }

  int getSyncMode()
  {
    return am.getSyncMode();
  }

  /**
   * Returns the structure of the view object's rows, read from the middle tier on first use.
   */
  StructureDef getStructDef()
  {
    // The first call of any attribute method below costs one request for the attribute
    // descriptions; later calls use the kept structure.
    if (mStructDef == null)
    {
      AttributeDefValue[] attrs = am.getAttributeDefValues(mVORemoteId);
      mStructDef = new StructureDefImpl(this, am, mVORemoteId, attrs);
    }
    return mStructDef;
  }

  /**
   * Returns the structure of rows of a subclass definition of the view object.
   */
  StructureDef getSubclassDef(ClientViewDef viewDef)
  {
    // The subclass definition is its own structure; nothing is read from the middle tier.
    return viewDef;
  }

  /**
   * Makes a client row of one of the view object's iterators.
   */
  RowImpl createRowProxy(int st, Object[] rowData, RowSetIteratorImpl rsi, Object handle, byte newRowState,
                         BitSet attrUpdateableFlags, int numUnmarshalledAttrs, int viewDefId)
  {
    RowImpl row = new RowImpl();
    row.initialize(st, rowData, rsi, handle, newRowState, numUnmarshalledAttrs, viewDefId);
    row.setAttributeUpdateableFlags(null, attrUpdateableFlags);
    return row;
  }

  void addViewLink(ViewLinkImpl vl)
  {
    // contains compares with equals, so a link equal to one already held is not added again.
    if (!mViewLinks.contains(vl))
    {
      mViewLinks.add(vl);
    }
  }

  void removeViewLink(ViewLinkImpl vl)
  {
    // Removing a link that is not held leaves the list unchanged.
    mViewLinks.remove(vl);
  }

  /**
   * Returns the number of attributes of the view object's own structure.
   */
  int getLocalAttributeCount()
  {
    // Counts every attribute of the structure read from the middle tier.
    return getAttributeCount();
  }

  /**
   * Returns the number of attributes whose values are mutable domains (which the rows keep as
   * they are when new values come).
   */
  int getMutDomainAttrCount()
  {
    // Counted once, over the kept structure, so the value holds for the life of the view object.
    if (mMutDomainAttrCount < 0)
    {
      int count = 0;
      AttributeDef[] attrs = getAttributeDefs();
      for (int j = 0; j < attrs.length; j++)
      {
        Class type = attrs[j].getJavaType();
        // An attribute with no Java type is never counted.
        if (type != null && oracle.jbo.domain.MutableDomainInterface.class.isAssignableFrom(type))
        {
          count++;
        }
      }
      mMutDomainAttrCount = count;
    }
    return mMutDomainAttrCount;
  }

  /**
   * Returns the number of attributes that may be set only while their row is new.
   */
  int getUpdWhileNewAttrCount()
  {
    if (mUpdWhileNewAttrCount < 0)
    {
      int count = 0;
      AttributeDef[] attrs = getAttributeDefs();
      for (int j = 0; j < attrs.length; j++)
      {
        // 1 is the flag of attributes updateable only while the row is new; attributes with flag 0
        // or 2 are not counted.
        if (attrs[j].getUpdateableFlag() == 1)
        {
          count++;
        }
      }
      mUpdWhileNewAttrCount = count;
    }
    return mUpdWhileNewAttrCount;
  }

  /**
   * The client's messages are the framework's own.
   */
  Class getMessageBundleClass()
  {
    return CSMessageBundle.class;
  }

  ResourceBundleDef getResourceBundleDef()
  {
    return mResourceBundleDef;
  }

  long getSignature()
  {
    return mSignature;
  }

  private Object invokeOnVO(String method, String[] types, Object[] args)
  {
    return am.invokeOnObject(mVORemoteId, method, types, args, false);
  }

  // ------------------------------------------------------------ StructureDef, ComponentObject

  public String getDefName()
  {
    return mDefName;
  }

  public String getDefFullName()
  {
    return mDefFullName;
  }

  public String getFullNameForPersDef()
  {
    return mDefFullName;
  }

  public AttributeDef[] getAttributeDefs()
  {
    return getStructDef().getAttributeDefs();
  }

  public int getAttributeCount()
  {
    return getStructDef().getAttributeCount();
  }

  public AttributeDef findAttributeDef(String name)
  {
    return getStructDef().findAttributeDef(name);
  }

  public AttributeDef lookupAttributeDef(String name)
  {
    return getStructDef().lookupAttributeDef(name);
  }

  public AttributeDef getAttributeDef(int index)
  {
    return getStructDef().getAttributeDef(index);
  }

  public int getAttributeIndexOf(String name)
  {
    return getStructDef().getAttributeIndexOf(name);
  }

  public String getColumnNameForQuery(int index)
  {
    return getStructDef().getColumnNameForQuery(index);
  }

  // ------------------------------------------------------------ ViewObject

  public boolean isInternal()
  {
    return mInternal;
  }

  /**
   * Returns the attributes of the rows' keys: those the middle tier marked as key attributes.
   */
  public AttributeDef[] getKeyAttributeDefs()
  {
    // Built once, in attribute order; every call returns the same array. With no key attributes it
    // is an empty array, not null.
    if (mKeyAttrs == null)
    {
      ArrayList keys = new ArrayList(2);
      AttributeDef[] attrs = getAttributeDefs();
      for (int j = 0; j < attrs.length; j++)
      {
        if (attrs[j].isPrimaryKey())
        {
          keys.add(attrs[j]);
        }
      }
      mKeyAttrs = (AttributeDef[])keys.toArray(new AttributeDef[keys.size()]);
    }
    return mKeyAttrs;
  }

  public RowSet findRowSet(String name)
  {
    return (RowSet)invokeOnVO("findRowSet", new String[] { "java.lang.String" }, new Object[] { name });
  }

  /**
   * Returns the accessor attribute of a view link whose source this view object is: the accessor
   * attribute (kind 2 or 6) of the client's structure named as the link's destination view
   * object, if there is one.
   */
  public AttributeDef findViewLinkAccessor(ViewLink vl)
  {
    // There is no accessor unless the link is given, this view object is its source, and it has a
    // destination.
    if (vl == null || vl.getSource() != this || vl.getDestination() == null)
    {
      return null;
    }
    // The accessor is looked up under the destination view object's name; an attribute of that
    // name of any other kind gives null.
    AttributeDef attr = getStructDef().lookupAttributeDef(vl.getDestination().getName());
    return attr != null && (attr.getAttributeKind() == 2 || attr.getAttributeKind() == 6) ? attr : null;
  }

  public ViewCriteria createViewCriteria()
  {
    return (ViewCriteria)invokeOnVO("createViewCriteria", NO_TYPES, NO_ARGS);
  }

  public void applyViewCriteria(ViewCriteria vc, boolean bAppend)
  {
    invokeOnVO("applyViewCriteria", new String[] { "oracle.jbo.ViewCriteria", "boolean" },
               new Object[] { vc, Boolean.valueOf(bAppend) });
  }

  public ViewCriteriaManager getViewCriteriaManager()
  {
    return (ViewCriteriaManager)invokeOnVO("getViewCriteriaManager", NO_TYPES, NO_ARGS);
  }

  public AttributeHints getViewCriteriaRowAttributeHints(AttributeDef attrDef, ViewCriteriaRow vcr, ViewCriteria vc)
  {
    // The hints are the attribute definition's own; the criteria row and criteria play no part.
    // attrDef must not be null.
    return attrDef.getUIHelper();
  }

  public ListBindingDef lookupListBindingDef(String name)
  {
    return (ListBindingDef)invokeOnVO("lookupListBindingDef", new String[] { "java.lang.String" }, new Object[] { name });
  }

  public SortCriteria[] getSortCriteria()
  {
    return (SortCriteria[])invokeOnVO("getSortCriteria", NO_TYPES, NO_ARGS);
  }

  public SortCriteria[] getDBSortCriteria()
  {
    return (SortCriteria[])invokeOnVO("getDBSortCriteria", NO_TYPES, NO_ARGS);
  }

  public void addCriteriaInPDef(ViewCriteria vc, PDefViewObjectInterface pdefVO)
  {
    invokeOnVO("addCriteriaInPDef", new String[] { "oracle.jbo.ViewCriteria", "oracle.jbo.common.PDefViewObjectInterface" },
               new Object[] { vc, pdefVO });
  }

  public void updateCriteriaInPDef(ViewCriteria vc, PDefViewObjectInterface pdefVO)
  {
    invokeOnVO("updateCriteriaInPDef", new String[] { "oracle.jbo.ViewCriteria", "oracle.jbo.common.PDefViewObjectInterface" },
               new Object[] { vc, pdefVO });
  }

  public void deleteCriteriaInPDef(String vcName, PDefViewObjectInterface pdefVO)
  {
    invokeOnVO("deleteCriteriaInPDef", new String[] { "java.lang.String", "oracle.jbo.common.PDefViewObjectInterface" },
               new Object[] { vcName, pdefVO });
  }

  public void clearCache()
  {
    // Unlike the calls made through invokeOnVO, this one passes true as the last argument.
    am.invokeOnObject(mVORemoteId, "clearCache", NO_TYPES, NO_ARGS, true);
  }

  public String[] getAllViewCriteriaNames()
  {
    return (String[])invokeOnVO("getAllViewCriteriaNames", NO_TYPES, NO_ARGS);
  }

  public void setMaxFetchSize(int size)
  {
    // The size is sent boxed but declared as the primitive int.
    invokeOnVO("setMaxFetchSize", new String[] { "int" }, new Object[] { Integer.valueOf(size) });
  }

  public RowSet createRowSet(String name)
  {
    return (RowSet)invokeOnVO("createRowSet", new String[] { "java.lang.String" }, new Object[] { name });
  }
}
