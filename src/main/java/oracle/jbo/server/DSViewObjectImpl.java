/*
 * Serves view rows from external data sources in place of a SQL result set, and falls back to
 * ViewObjectImpl behaviour whenever the view definition has no data source definition. With one
 * view data source, executeQueryForCollection builds a FindCriteriaImpl (query text, parameters,
 * filter, sort order, attribute names, fetch window) and keeps the returned AttributeList list in
 * mData; hasNextForCollection and createRowFromResultSet then walk that list through
 * mCurrentRowIndex. When getDataSourceInstance yields null, the view is handled as composite. In
 * that case one entity reference is queried through a helper view object and the others through
 * entity data sources, and the referenced entities are loaded into the cache before the superclass
 * fetch builds rows from the helper view. Association links and applied view criteria become
 * ViewCriteriaImpl filters rather than SQL where clauses.
 */
package oracle.jbo.server;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.SortCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.types.SortAttribute;
import oracle.jbo.common.types.SortOrder;
import oracle.jbo.common.types.ViewCriteria;
import oracle.jbo.datasource.EntityDataSource;
import oracle.jbo.datasource.FindCriteriaImpl;
import oracle.jbo.datasource.SortAttributeImpl;
import oracle.jbo.datasource.SortOrderImpl;
import oracle.jbo.datasource.ViewCriteriaImpl;
import oracle.jbo.datasource.ViewCriteriaItemImpl;
import oracle.jbo.datasource.ViewCriteriaRowImpl;
import oracle.jbo.datasource.ViewDataSource;
import oracle.jbo.domain.TypeFactory;

/**
 *  DataSource view object
 */
public class DSViewObjectImpl extends ViewObjectImpl
{
  /**
   * Cached view data source, created lazily by getDataSourceInstance. It stays null for a
   * composite view, so the definition is asked again on each call in that case.
   */
  ViewDataSource mDataSource = null;

  /**
   * AttributeList rows from the last single-source fetch. hasNextForCollection sets it back to
   * null once mCurrentRowIndex reaches its size.
   */
  List mData = null;

  /**
   * Position of the next AttributeList in mData to become a row. It is reset to 0 before each
   * fetch and after the list is used up.
   */
  int mCurrentRowIndex = 0;

  /**
   * Association filter, rebuilt from scratch on every call to getViewCriteriaFromAssociation. It
   * is null when no link or accessor contributes criteria.
   */
  ViewCriteriaImpl mAssocViewCriteria = null;

  /**
   * Bind values read by the association filter builders, which take them from here rather than as
   * arguments. In scan mode buildRowFilter sets them; otherwise the query execution sets them.
   */
  Object[] mParameters = null;


  /**
   * Maps each view attribute's query column name to the attribute name. Filled by
   * prepareForCompositeView.
   */
  HashMap mColToAttrNameMap = null;

  /**
   * Inverse of mColToAttrNameMap: attribute name to query column name, filled at the same time.
   */
  HashMap mAttrToColNameMap = null;

  /**
   * Holds one entry per entity reference, in entity index order. A non-null list marks the view as
   * composite for row creation and hasNext; it stays null until prepareForCompositeView runs.
   */
  ArrayList mEntityReferenceDataSource = null;     // could be a mixture of DS and EO. For example, EMP uses DS and DEPT uses EO.


  /**
   * Runs the query for one query collection and returns early when the collection is already
   * executed, so repeated calls do not fetch again. With range paging the fetch size is the page
   * size plus 3 from the page start; for example, page size 10 at start 20 asks for up to 13 rows
   * from row 20. Otherwise the view's max fetch size is used. The collection is marked
   * fetch-complete at once when the source returns null or an empty list.
   */
  protected void executeQueryForCollection(Object qcObj, Object[] params, int noUserParams)
  {
    // if the view object not composed external dataSource, do the normal prodecure.
    if (getViewDef().getDataSourceDef() == null)
    {
      super.executeQueryForCollection(qcObj, params, noUserParams);
      return;
    }

    QueryCollection qc = (QueryCollection) qcObj;
    if (qc.isExecuted())
      return;

    ViewDataSource ds = getDataSourceInstance();
    
    if (ds == null) // composite VO
    {
      // Composite views fetch through helper view objects and the superclass, so nothing below
      // runs for them.
      executeQueryForCollectionOnCompositeView(qcObj, params, noUserParams);
      return;
    }

    // In scan mode mParameters is set by buildRowFilter instead, with values already converted to
    // attribute types.
    if (!isForScan())
      mParameters = params;

    FindCriteriaImpl criteria = new FindCriteriaImpl();
    criteria.setSQL(getQuery());
    criteria.setParameters(buildParameters(qcObj, params, noUserParams));

    criteria.setFilter(buildFilter(qcObj, params, noUserParams));
    criteria.setSortOrder(buildSortOrder());
    criteria.setFindAttribute(buildFindAttributeList());

    if (qc.isRangePaging())
    {
      criteria.setFetchSize(qc.mPageSize + 3);
      criteria.setFetchStart(qc.mPageStart);
    }
    else
      criteria.setFetchSize(getMaxFetchSize());

    // Reset before the fetch so row creation starts at the first returned AttributeList.
    mCurrentRowIndex = 0;

    mData = ds.retrieveData(criteria);


    qc.setExecuted(true);
    setFetchCompleteForCollection(qcObj, mData == null || mData.isEmpty());
  }

  /**
   * Fetches a view that mixes data-source entities with regular ones; ensureCompositeView throws
   * IllegalStateException for any other view. The helper view is queried with this view's where
   * and association clauses, and the foreign keys of its rows are gathered per referenced entity.
   * Those entities are then loaded in bulk from their entity data sources. Finally, the superclass
   * fetch runs with max fetch size 0, and rows come from the helper view through
   * createRowFromResultSet.
   */
  private void executeQueryForCollectionOnCompositeView(Object qcObj, Object[] params, int noUserParams)
  {
    ensureCompositeView();
    prepareForCompositeView();

    mParameters = params; 

    ViewCriteria vc = buildFilter(qcObj, params, noUserParams);

    FindCriteriaImpl criteria = new FindCriteriaImpl();

    criteria.setFetchSize(getFetchSize());
    criteria.setFetchStart(getRangeStart());

    criteria.setSQL(getQuery());
    criteria.setParameters(buildParameters(qcObj, params, noUserParams));
    criteria.setFilter(vc);
    criteria.setFindAttribute(buildFindAttributeList());

    // The helper view for the first regular entity reference. isCompositeView requires at least
    // one regular entity, and prepareForCompositeView adds a helper view for each one, so this is
    // not null here.
    ViewObjectImpl tmpVO = getFirstViewObject();

    // The view's own where clause, in the " WHERE ..." form the block below trims.
    String ownWhere = getWhereClause();
    StringBuffer where = new StringBuffer(ownWhere == null || ownWhere.trim().length() == 0 ? "" : " WHERE " + ownWhere);
    // The leading " WHERE " (7 characters) is cut off again, reference prefixes are stripped, and
    // the result is put in parentheses so an appended AND clause cannot regroup it. For example,
    // "R.ID = :1" with helper reference R becomes "(ID = :1)".
    if (where.length() > 0)
    {
      where = new StringBuffer(where.substring(7));
      where = new StringBuffer("(" + stripEntitRefName(where.toString()) + ")");
    }

    // The association clause is added only when bind values were passed; it is joined to the
    // view's own clause with AND.
    if (params!= null)
    {
      String assocClause = stripEntitRefName(getAssociationClause(noUserParams));
      if(null != assocClause && assocClause.length() > 0)
      {
        if (where.length() > 0)
        {
          where.append(" AND ");
          where.append(assocClause);
        }
        else
          where.append(assocClause);
      }
    }

    // Bind values go to the helper view only with a non-empty clause. Otherwise its where clause
    // is cleared, because the same helper view is reused across executions.
    if (where.length() > 0)
    {
      tmpVO.setWhereClause(where.toString());
      if (params != null)
        tmpVO.setWhereClauseParams(params);
      else
        tmpVO.setWhereClauseParams(this.getWhereClauseParams());
    }
    else
      tmpVO.setWhereClause(null);

    tmpVO.executeQuery();

    // Index of the helper view's entity reference. Its view attributes decide which foreign keys
    // are followed.
    int refIndex = getEntityReferenceIndex(tmpVO);

    EntityReference theERef = getViewDef().getEntityReference(refIndex);
    ViewAttributeDefImpl[] vAttrDefs = theERef.getViewAttributeDefImpls();

    // Reference name mapped to a list of distinct keys of data-source entities that are not yet in
    // the entity cache.
    HashMap keyStore = new HashMap();
    
    while (tmpVO.hasNext())
    {
      EntityImpl srcEntity = ((ViewRowImpl) tmpVO.next()).getEntity(0);
      
      for (int i=0; null != vAttrDefs && i < vAttrDefs.length; i ++)
      {
        ViewAttributeDefImpl vAttrDef = vAttrDefs[i];
        // Only join foreign-key attributes whose association points at another reference yield
        // keys to look up.
        if (vAttrDef.isJoinFK())
        {
          ArrayList refs = vAttrDef.getEntityAssociationReferences();
          for (int eAssocIndx=0; refs != null && eAssocIndx<refs.size(); eAssocIndx++)
          {
            EntityAssociationReference aRef = (EntityAssociationReference)refs.get(eAssocIndx);
            if (aRef.getOtherRowReference().isReference())
            {
              Object[] values = getForeignKeyValues(srcEntity, aRef);
              Key key = (values != null ? new Key(values) : null);

              if (key != null)
              {
                EntityReference eRef = (EntityReference) aRef.getOtherRowReference(); 
                mViewDef.getEntityIndex(eRef);
                AssociationEnd assocEnd = aRef.getAssociationDef().findEndByName(aRef.getOtherEndName());
                // Keys are collected only for a primary-key association end with a non-null key,
                // and only for data-source entities missing from the cache. Regular referenced
                // entities are not loaded here.
                if (assocEnd.isPrimaryKeys() && !key.isNull())
                {
                  EntityImpl refEO = eRef.getEntityDef().findInCacheByPKExtended(getDBTransaction(), key, true);
                  
                  if (null == refEO)
                  {
                    if (eRef.getEntityDef().getDataSourceDef() != null)
                    {
                      ArrayList keys = (ArrayList) keyStore.get(eRef.getName());
                      if (keys == null)
                      {
                        keys = new ArrayList();
                        keyStore.put(eRef.getName(), keys);
                      }
                      // Linear duplicate check with Key.equals, so each distinct key is requested
                      // once even when many rows share a parent. For example, three rows with
                      // parent key 10 add one key.
                      boolean keyCached = false;
                      for (int keyIndex = 0; keyIndex < keys.size(); keyIndex ++) 
                      {
                        if (key.equals(keys.get(keyIndex)))
                        {
                          keyCached = true;
                          break;
                        }
                      }
                      if (!keyCached)
                        keys.add(key);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Rewinds the helper view, whose rows the key scan consumed, so createRowFromResultSet walks
    // them again from the start.
    tmpVO.reset();

    // List positions match entity reference indexes, so i selects both the data source and the
    // reference name whose keys were gathered.
    for (int i=0; null != mEntityReferenceDataSource && i < mEntityReferenceDataSource.size(); i ++)
    {
			if (mEntityReferenceDataSource.get(i) instanceof EntityDataSource)
			{
        EntityDataSource eDS = (EntityDataSource)mEntityReferenceDataSource.get(i);
        ArrayList keys = (ArrayList) keyStore.get(getViewDef().getEntityReference(i).getName());
        if(null != keys && keys.size() > 0)
        {
          EntityDefImpl entityDef = getViewDef().getEntityReference(i).getEntityDef();
          // One bulk lookup per referenced entity. Each returned AttributeList becomes a new
          // entity instance, and names its entity definition lacks are skipped. The other values
          // are converted to Java types and populated, and the entity is then activated and marked
          // validated.
          AttributeList[] als = eDS.findByPrimaryKeys(entityDef, (Key[]) keys.toArray(new Key[keys.size()]));
          for (int j=0; als != null && j<als.length; j++)
          {
            EntityImpl entity = getEntityDef(i).createInstance(getDBTransaction(), als[j]);
            for (int k=0; k<als[j].getAttributeCount(); k++)
            {
              if(entity.getEntityDef().getAttributeIndexOf(als[j].getAttributeNames()[k]) >= 0)
              {
                Object val = entity.getAttributeDefImpl(als[j].getAttributeNames()[k]).convertToJava(als[j].getAttribute(k));
                entity.populateAttribute(entity.getEntityDef().getAttributeIndexOf(als[j].getAttributeNames()[k]), val);
              }
            }
            entity.activateMissingEntity(null);
            entity.setValidated(true);
          }
        }
			}
		}
    // The superclass fetch runs with max fetch size 0, and the saved value is restored right after
    // it.
    int maxFetchSize = getMaxFetchSize();
    setMaxFetchSize(0);

    super.executeQueryForCollection(qcObj, params, noUserParams);
    // Set back, or the rows read from the first child view would stop at a max fetch size of 0.
    setMaxFetchSize(maxFetchSize);

    // The fetch is left incomplete so rows keep being pulled. hasNextForCollection completes it
    // when the helper view runs out.
    setFetchCompleteForCollection(qcObj, false);

  }

  /**
   * Removes every "name." prefix of the first helper view's entity reference from a clause and
   * returns null for null input. It needs prepareForCompositeView to have run. If no helper view
   * is found, index stays 0 and the first reference's name is used. For example, with reference R,
   * "R.ID = :1 AND R.X = :2" becomes "ID = :1 AND X = :2".
   */
  private String stripEntitRefName(String whereClause)
  {
    if (null == whereClause)
      return null;

    int index = 0;
    for (int i=0; i < mEntityReferenceDataSource.size(); i ++)
    {
      if (mEntityReferenceDataSource.get(i) instanceof ViewObjectImpl)
      {
        index = i;
        break;
      }
    }

    String refName = getViewDef().getEntityReference(index).getName();
    return whereClause.replace(refName + ".", "");
  }

  /**
   * Builds the per-reference source list once; later calls return at the first check. A regular
   * entity gets a helper view named "<view>_<reference>" (V and R give V_R) that copies this
   * view's range size and max fetch size. A data-source entity gets its EntityDataSource instead.
   * Both name maps are then filled from the view attributes.
   */
  private void prepareForCompositeView()
  {
    if (mEntityReferenceDataSource != null)
      return;
    mEntityReferenceDataSource = new ArrayList();

    for (int i = 0; i < getEntityDefCount(); i++)
    {
      if (getEntityDef(i).getDataSourceDef() == null)
      {
        getEntityDef(i).getQuery();
        ViewObject tmpVO = getRootApplicationModule().createViewObjectOnEntity(getName() + "_" + getViewDef().getEntityReference(i).getName(),
                                                                               getEntityDef(i).getFullName());
        tmpVO.setRangeSize(this.getRangeSize());
        tmpVO.setMaxFetchSize(this.getMaxFetchSize());
        mEntityReferenceDataSource.add(tmpVO);
      }
      else
      {
		  EntityDataSource eds = DSEntityImpl.getDataSourceInstance(getEntityDef(i).getDataSourceDef());
		  mEntityReferenceDataSource.add(eds);
      }
    }

    mAttrToColNameMap = new HashMap();
    mColToAttrNameMap = new HashMap();

    ViewAttributeDefImpl[] vas = getViewAttributeDefImpls();
    for (int i = 0; vas != null && i < vas.length; i++)
    {
      mAttrToColNameMap.put(vas[i].getName(), vas[i].getColumnNameForQuery());
      mColToAttrNameMap.put(vas[i].getColumnNameForQuery(), vas[i].getName());
    }

  }

  /**
   * Builds keys from the fetched AttributeLists in mData using the columns on the other
   * reference's side of each association of er. Those columns are named "reference.COLUMN" and
   * resolved to attribute names through mColToAttrNameMap. Null values are left out of a key, and
   * a Key constructor failure is printed and that row skipped. Returns null when no key was built.
   */
  private Key[] buildKeys(EntityReference er)
  {
    AssociationReference[] assocRefs = er.getAssociationReferences();
    ArrayList keys = null;
    ArrayList srcAttrs = new ArrayList();
    ArrayList dstAttrs = new ArrayList();
    String entityRefName = er.getName();

    for (int i=0; assocRefs != null && i < assocRefs.length; i ++)
    {
      AssociationDefBase assocDef = assocRefs[i].getAssociationDef();
      boolean isSource = true;
      if (assocRefs[i].getRowReference() == er)
        isSource = true;
      else
        isSource = false;

      assocDef.getSourceName();
      assocDef.getDestinationName();
      String theOtherEntityRefName = null;

      AssociationEnd sEnd = null;
      AssociationEnd dEnd = null;

      // When er is the association's row reference, the destination end supplies its own columns
      // and the source end the other reference's columns; otherwise the two ends swap.
      if (isSource)
      {
        sEnd = assocDef.getDestinationEnd();
        dEnd = assocDef.getSourceEnd();
        theOtherEntityRefName = assocRefs[i].getOtherRowReference().getName();
      }
      else
      {
        sEnd = assocDef.getSourceEnd();
        dEnd = assocDef.getDestinationEnd();
        theOtherEntityRefName = assocRefs[i].getRowReference().getName();
      }

      AttributeDefImpl[] sAttrs = sEnd.getAttributeDefImpls();
      AttributeDefImpl[] dAttrs = dEnd.getAttributeDefImpls();

      for (int j=0; null != sAttrs && j < sAttrs.length; j++)
        srcAttrs.add(entityRefName + "." + sAttrs[j].getColumnName());

      for (int j=0; null != dAttrs && j < dAttrs.length; j++)
        dstAttrs.add(theOtherEntityRefName + "." + dAttrs[j].getColumnName());
    }

    ArrayList values = new ArrayList();
    for (int i=0; mData != null && i < mData.size(); i++)
    {
      AttributeList al = (AttributeList)mData.get(i);
      for (int j=0; j < dstAttrs.size(); j++)
      {
        String dAttrName = (String)dstAttrs.get(j);
        Object val = al.getAttribute((String)mColToAttrNameMap.get(dAttrName));
        if (null != val)
          values.add(val);
      }
      Key key = null;
      try
      {
        key = new Key(values.toArray(new Object[values.size()]));
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      if (null != key)
      {
        if (keys == null)
          keys = new ArrayList();
        keys.add(key);
      }
    }

    return null != keys ? (Key[])keys.toArray(new Key[keys.size()]) : null;
  }

  /**
   * In scan mode this stores the values in mParameters for the association filter and hands null
   * to the superclass for master key values. For other values, it converts each non-null value in
   * place to its scan attribute's Java type, but only when the attribute and value counts match.
   */
  protected RowFilter buildRowFilter(Object[] paramValues)
  {
    if (isForScan())
    {
			mParameters = paramValues;
                        int bindingStyle = getBindingStyle();
			if (isMasterKeyValues(paramValues, bindingStyle))
				return super.buildRowFilter(null);

      AttributeDef[] attrs = getScanRowFilterAttributeDefs();
      if (attrs != null && attrs.length == paramValues.length)
			{
				for (int i = 0; i < attrs.length; i++)
				{
					if (paramValues[i] != null)
					{
                                                // named binding: each parameter is a {name, value} pair
                                                if (bindingStyle == 2)
                                                {
                                                  Object[] paramValue = (Object [])paramValues[i];
                                                  // Only the value slot of the pair is replaced; the
                                                  // name stays.
                                                  paramValue[1] = TypeFactory.getInstance(attrs[i].getJavaType(), paramValue[1]);
                                                }
                                                else
                                                  paramValues[i] = TypeFactory.getInstance(attrs[i].getJavaType(), paramValues[i]);
					}
				}
			}
    }

    return super.buildRowFilter(paramValues);
  }

  /**
   * Recovers the reference name by dropping "<view>_" from the helper view's name, then maps
   * "reference.column" to a view attribute name. For example, helper V_R with column ID looks up
   * "R.ID"; a column with no mapping gives null.
   */
  private String getAttributeName(ViewObject tmpVO, String colName)
  {
    String queryColName = tmpVO.getName().substring(this.getName().length() + 1) + "." + colName;
    return (String) mColToAttrNameMap.get(queryColName);
  }

  /**
   * True only with two or more entity references that include at least one data-source entity and
   * at least one regular entity. For example, two data-source entities give false.
   */
  private boolean isCompositeView()
  {
    if (getEntityDefCount() <= 1)
      return false;

    int numDataSource = 0;
    int numRegular = 0;
    for (int i = 0; i < getEntityDefCount(); i++)
    {
      if (getEntityDef(i).getDataSourceDef() != null)
        numDataSource ++;
      else
        numRegular ++;
    }

    if (numDataSource == 0 || numRegular == 0)
      return false;

    return true;
  }

  private void ensureCompositeView()
  {
    if (!isCompositeView())
      throw new IllegalStateException("Not a composite view");
  }

  /**
   * Names of the view attributes passed to the data source, skipping attributes of kind 2 or 6.
   */
  private List buildFindAttributeList()
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < getAttributeCount(); i++)
    {
      AttributeDef viewAttrDef = getAttributeDef(i);
      int attrKind = viewAttrDef.getAttributeKind();
      if (attrKind != 2 &&
          attrKind != 6)
        list.add(viewAttrDef.getName());
    }
    return list;
  }

  /**
   * Copies bind values into a list. Both null and an empty array give null, so the data source
   * sees them the same way.
   */
  private List buildParameters(Object qcObj, Object[] params, int noUserParams)
  {
    ArrayList list = null;
    if (null != params && params.length > 0)
    {
      list = new ArrayList(params.length);
      for (int i = 0; i < params.length; i++)
        list.add(params[i]);
    }
    return list;
  }

  /**
   * Combines the association filter with the applied view criteria. When both exist, the criteria
   * join the association filter's group and that object is returned; null when neither exists.
   */
  private ViewCriteriaImpl buildFilter(Object qcObj, Object[] params, int noUserParams)
  {
    ViewCriteriaImpl vc = getViewCriteriaFromAssociation(qcObj, params, noUserParams);
    ViewCriteriaImpl vcFromJboVC = getViewCriteriaFromViewCriteriaInternal(qcObj, params, noUserParams);

    if (null != vcFromJboVC)
    {
      if (null == vc)
        vc = vcFromJboVC;
      else
        vc.addToGroup(vcFromJboVC);
    }

    return vc;
  }

  private SortOrder buildSortOrder()
  {
    SortOrder sortOrder = null;

    SortCriteria[] sortCriteria = getSortCriteria();
    if (sortCriteria != null)
    {
      sortOrder = new SortOrderImpl();
      for (int i = 0; i < sortCriteria.length; i++)
      {
        SortAttribute sortAttribute = new SortAttributeImpl();
        sortAttribute.setName(sortCriteria[i].getAttributeName());
        sortAttribute.setDescending(sortCriteria[i].isDescending());
        sortOrder.getSortAttribute().add(sortAttribute);
      }
    }
    return sortOrder;
  }

  /**
   * Each view link whose destination is this view adds its criteria, unless the view is a finder
   * view. An association accessor also adds its criteria when association where clauses are not
   * set early. All contributions go into one group.
   */
  private ViewCriteriaImpl getViewCriteriaFromAssociation(Object qcObj, Object[] params, int noUserParams)
  {
    if (mAssocViewCriteria != null)
      mAssocViewCriteria = null;

    if (mAssocRefs.size() > 0 && !getViewDef().isFinderView())
    {
      new StringBuffer();
      for (int i = 0; i < mAssocRefs.size(); i++)
      {
        ViewLinkImpl qAssocRef = (ViewLinkImpl) mAssocRefs.get(i);

        if (qAssocRef.getDestination() == this)
        {

          ViewCriteria vc = getViewCriteriaFromAssociation(qAssocRef.getViewLinkDef(), this, noUserParams, qAssocRef.isReversedUsage());

          if (vc != null)
          {
            if (null == mAssocViewCriteria)
              mAssocViewCriteria = new ViewCriteriaImpl();
            mAssocViewCriteria.addToGroup(vc);
          }
        }
      }
    }

    if (!AssociationDefImpl.isAssocWhereEarlySet() && getAssocAccessorDef() != null)
    {

      ViewCriteria vc = getViewCriteriaFromAssociation(getAssocAccessorDef(), getViewLinkAccessorInfo().getViewLinkDef(),
          getViewLinkAccessorInfo().isReverseAccessor(), noUserParams);

      if (null != vc)
      {
        if (null == mAssocViewCriteria)
          mAssocViewCriteria = new ViewCriteriaImpl();
        mAssocViewCriteria.addToGroup(vc);
      }
    }
    return mAssocViewCriteria;
  }

  /**
   * Picks the end whose attributes are filtered: the destination end normally, the source end for
   * reversed usage.
   */
  private ViewCriteria getViewCriteriaFromAssociation(ViewLinkDefImpl vl, ViewObjectImpl vo, int noUserParams, boolean isReversed)
  {
    AssociationEnd end;
    AssociationEnd theOtherEnd;

    if (!isReversed)
    {
      end = vl.getDestinationEnd();
      theOtherEnd = vl.getSourceEnd();
    }
    else
    {
      end = vl.getSourceEnd();
      theOtherEnd = vl.getDestinationEnd();
    }

    ViewCriteria vc = getViewCriteriaFromAssociation(end, vo, theOtherEnd, noUserParams);
    return vc;
  }

  /**
   * Uses the view link's ends when a link definition is given. Otherwise the association's other
   * end is the filtered end.
   */
  private ViewCriteria getViewCriteriaFromAssociation(AssociationDefImpl assocDef, ViewLinkDefImpl vlDef, boolean isReversed, int noUserParams)
  {
    ViewCriteria vc = null;

    if (vlDef != null)
      vc = getViewCriteriaFromAssociation(vlDef, null, noUserParams, isReversed);

    else
      vc = getViewCriteriaFromAssociation(assocDef.getOtherAssociationEnd(), null, assocDef.getAssociationEnd(), noUserParams);

    return vc;
  }

  /**
   * Builds And-joined criteria whose rows match the end's attributes against mParameters; binding
   * style comes from the view when given, else from the end's owner. In scan mode, a
   * single-attribute end gives one IN row over all parameters. A multi-attribute end gives one
   * equality row per parameter, and each parameter is an array of key values. Outside scan mode,
   * mParameters forms one equality row.
   */
  private ViewCriteria getViewCriteriaFromAssociation(AssociationEnd theEnd, ViewObjectImpl vo, AssociationEnd theOtherEnd, int noUserParams)
  {
    RowDef rowDef = (RowDef) theEnd.getOwner();

    int bindingStyle = (vo != null ? vo.getBindingStyle() : rowDef.getBindingStyle());

    AttributeDefImpl[] attrs = theEnd.getAttributeDefImpls();
    ArrayList group = new ArrayList();

    if (isForScan())
    {
      if (attrs.length == 1)
      {
        group.add(buildViewCriteriaRow(attrs[0], bindingStyle));
      }
      else
      {
        for (int i=0; i < mParameters.length; i++)
          group.add(buildViewCriteriaRow(attrs, bindingStyle, (Object[])mParameters[i]));
      }
    }
    else
      group.add(buildViewCriteriaRow(attrs, bindingStyle, mParameters));

    ViewCriteriaImpl vc = new ViewCriteriaImpl();
    vc.setConjunction("And");
    vc.setGroup(group);

    return vc;
  }


  /**
   * Builds one IN item on the attribute listing every parameter value. With binding style 2 each
   * parameter is a {name, value} pair and only the value is kept; for example, parameters 10 and
   * 20 give attribute IN (10, 20).
   */
  private ViewCriteriaRowImpl buildViewCriteriaRow(AttributeDefImpl attr, int bindingStyle)
  {
    ArrayList values = new ArrayList(mParameters.length);
    for (int i = 0; i < mParameters.length; i++)
    {
      Object paramValue = mParameters[i];
      if (bindingStyle == 2)
        values.add(((Object[])paramValue)[1]);
      else
        values.add(paramValue);
    }

    ViewCriteriaItemImpl vci = new ViewCriteriaItemImpl();
    vci.setConjunction("And");
    vci.setAttribute(attr.getName());
    vci.setOperator("IN");
    vci.setValue(values);

    ArrayList items = new ArrayList(1);
    items.add(vci);

    ViewCriteriaRowImpl vcr = new ViewCriteriaRowImpl();
    vcr.setConjunction("Or");
    vcr.setItem(items);
    return vcr;
  }

  /**
   * Builds one equality item per named attribute, matched to the value at the same index.
   * paramValues must therefore hold a value at every named attribute's index.
   */
  private ViewCriteriaRowImpl buildViewCriteriaRow(AttributeDefImpl[] attrs, int bindingStyle, Object[] paramValues)
  {
    ArrayList items = new ArrayList(attrs.length);
    for (int i = 0; i < attrs.length; i++)
    {
      String attrName = attrs[i].getName();
      if (attrName != null)
      {
        ViewCriteriaItemImpl vci = new ViewCriteriaItemImpl();
        vci.setConjunction("And");
        vci.setAttribute(attrName);
        vci.setOperator("=");
        if (bindingStyle == 2)
          vci.getValue().add(((Object[])paramValues[i])[1]);
        else
          vci.getValue().add(paramValues[i]);
        items.add(vci);
      }
    }

    ViewCriteriaRowImpl vcr = new ViewCriteriaRowImpl();
    vcr.setConjunction("Or");
    vcr.setItem(items);
    return vcr;
  }

  /**
   * A single applied criteria name is converted as is, while several are nested under one And
   * criteria. With none applied, a query collection whose name contains "_findByKey_" gets one row
   * of equality items on the key attributes, reading params by key position.
   */
  private ViewCriteriaImpl getViewCriteriaFromViewCriteriaInternal(Object qcObject, Object[] params, int noUserParams)
  {
    ViewCriteriaImpl viewcriteria = null;
    String[] criteriaNames = getApplyViewCriteriaNames();
    if (null != criteriaNames && criteriaNames.length > 0)
    {
      for (int i = 0; i < criteriaNames.length; i++)
      {
        oracle.jbo.ViewCriteria vcJbo = getViewCriteria(criteriaNames[i]);
        ViewCriteriaImpl vc = ViewCriteriaImpl.convert(vcJbo, params, noUserParams);
        if (criteriaNames.length > 1)
        {
          if (viewcriteria == null)
          {
            viewcriteria = new ViewCriteriaImpl();
            viewcriteria.setConjunction("And");
          }
          viewcriteria.addToNested(vc);
        }
        else
          viewcriteria = vc;
      }
    }
    else
    {
      QueryCollection qc = (QueryCollection)qcObject;
      String name = (qc != null ? qc.getName() : null);
      if (name != null && name.contains("_findByKey_"))
      {
        viewcriteria = new ViewCriteriaImpl();
        ViewCriteriaRowImpl viewCriteriaRow = new ViewCriteriaRowImpl();
        AttributeDef[] keyAttrDef = getKeyAttributeDefs();
        if (keyAttrDef != null)
        {
          List itemList = new ArrayList();
          for (int i = 0; i < keyAttrDef.length; i++)
          {
            ViewCriteriaItemImpl viewCriteriaItem = new ViewCriteriaItemImpl();
            AttributeDef attrDef = keyAttrDef[i];
            viewCriteriaItem.setAttribute(attrDef.getName());
            viewCriteriaItem.setOperator("=");
            List values = new ArrayList();
                        if (getBindingStyle() == 2)
                        {
                          Object[] paramValue = (Object[]) params[i];
                          values.add(paramValue[1]);
                        }
                        else
                          values.add(params[i]);
            viewCriteriaItem.setValue(values);
            viewCriteriaItem.setConjunction("And");
            itemList.add(viewCriteriaItem);
          }
          viewCriteriaRow.setItem(itemList);
          List group = new ArrayList();
          group.add(viewCriteriaRow);
          viewcriteria.setGroup(group);
        }
      }
    }
    return viewcriteria;
  }

  /**
   * The result set is not read for data-source views. With a single data source, the next
   * AttributeList from mData is read by view attribute name and converted to each attribute's Java
   * type, and null is returned when the list is exhausted. In a composite view, the next row of
   * the first child view supplies the entity at that child's entity reference index, and reference
   * entities are filled from the cache loaded at query time.
   */
  protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet)
  {
    // if it is composed by EO ==> call super. otherwise, keep the original code
    if (getViewDef().getDataSourceDef() == null)
      return super.createRowFromResultSet(qc, resultSet);

    ViewRowImpl vRow = null;
    if (mEntityReferenceDataSource == null)
    {
      if (null == mData || mData.size() <= mCurrentRowIndex)
        return null;
      vRow = createNewRowForCollection(qc);
      int colIndex = 0;
      AttributeList al = (AttributeList) mData.get(mCurrentRowIndex ++);

      String[] attrNames = vRow.getAttributeNames();
      for (int i = 0; i < vRow.getAttributeCount(); i ++)
      {
        Object value = al.getAttribute(attrNames[i]);
        populateAttributeForRow(vRow, i, ((ViewAttributeDefImpl)
                                          vRow.getViewDef().getAttributeDef(i)).
                                convertToJava(value));
      }
    }
    else
    {
      ViewObjectImpl tmpVO = getFirstViewObject();
      if (!tmpVO.hasNext()) 
        return null;

      ViewRowImpl tmpVRow = (ViewRowImpl) tmpVO.next();
      int refIndex = getEntityReferenceIndex(tmpVO);

      EntityImpl entity = tmpVRow.getEntity(0);

      int[] eoIndices = new int[] {refIndex};
      EntityImpl[] entities = new EntityImpl[] {entity};

      // The default row set gets this query collection when it has none, before rows are created
      // in it.
      if (getDefaultRowSet().getQueryCollection()== null)
        getDefaultRowSet().setQueryCollection((QueryCollection)qc);
     
      vRow = createInstanceWithEntities(eoIndices, entities, getDefaultRowSet(), null);
      updateReferenceEntities((QueryCollection)qc, entity, getViewDef().getEntityReference(refIndex).getViewAttributeDefImpls().length, null, getViewDef().getEntityReference(refIndex).getViewAttributeDefImpls(), 
          new Row[] {vRow}, false);
    }

    return vRow;
  }

  /**
   * Returns the first helper view in the reference list. It is null before prepareForCompositeView
   * runs and for a view that is not composite.
   */
  private ViewObjectImpl getFirstViewObject()
  {
    if (mEntityReferenceDataSource != null)
    {
      for (int i = 0; i < mEntityReferenceDataSource.size(); i++)
      {
        if (mEntityReferenceDataSource.get(i) instanceof ViewObjectImpl)
          return (ViewObjectImpl) mEntityReferenceDataSource.get(i);
      }
    }
    return null;
  }

  /**
   * Position of obj in the reference list by identity, or -1 when absent; the list must already
   * exist.
   */
  private int getEntityReferenceIndex(Object obj)
  {
    for (int i = 0; i < mEntityReferenceDataSource.size(); i++)
      if (mEntityReferenceDataSource.get(i) == obj)
        return i;
    return -1;
  }

  /**
   * For a single source, this returns true until mCurrentRowIndex reaches the size of mData, and
   * also while mData is null. At the end it marks the fetch complete and clears both mData and the
   * index. A composite view follows the helper view and marks the fetch complete when that view
   * has no more rows.
   */
  protected boolean hasNextForCollection(Object qc)
  {
    // see whether the view object is composed of EO. If yes , call super, otherwise, go the original route.
    if (getViewDef().getDataSourceDef() == null)
      return super.hasNextForCollection(qc);

    if (mEntityReferenceDataSource == null)
    {
      if (mData != null && mCurrentRowIndex >= mData.size())
      {
        setFetchCompleteForCollection(qc, true);
        mData = null;
        mCurrentRowIndex = 0;
        return false;
      }

      return true;
    }

    if (getFirstViewObject().hasNext())
      return true;

    setFetchCompleteForCollection(qc, true);
    return false;
  }

  /**
   * Asks the data source to estimate the count, with parameters and filter built from the row
   * set's master rows. A fetch size of 1 is sent as -1, while for example 25 stays 25. With no
   * data source instance the superclass counts, and when reference sources exist the helper view
   * counts.
   */
  public long getQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows)
  {
    // if the view object is not backed by a data source, call super
    if (getViewDef().getDataSourceDef() == null)
      return super.getQueryHitCount(viewRowSet, masterRows);

    ViewDataSource ds = getDataSourceInstance();

    if (ds == null) // composite VO, call super
      return super.getQueryHitCount(viewRowSet, masterRows);

    if (mEntityReferenceDataSource == null)
    {
      FindCriteriaImpl criteria = new FindCriteriaImpl();
      int fetchSize = (getFetchSize() == 1 ? -1 : (int)getFetchSize());
      criteria.setFetchSize(fetchSize);
      criteria.setFetchStart(getRangeStart());

      criteria.setSQL(getQuery());

      Object[] params = viewRowSet.getParametersAsStorageTypes(masterRows);
      criteria.setParameters(buildParameters(null, params, 0));
      criteria.setFilter(buildFilter(null, params, 0));

      return ds.estimateCount(criteria);
    }

    return getFirstViewObject().getQueryHitCount(viewRowSet, masterRows);
  }

  /**
   * Fetch size, range size and range start are mirrored onto the first helper view so its window
   * matches this view's.
   */
  public void setFetchSize(short size)
  {
    super.setFetchSize(size);
    if (getFirstViewObject() != null)
      getFirstViewObject().setFetchSize(size);
  }

  public int setRangeSize(int size)
  {
    if (getFirstViewObject() != null)
      getFirstViewObject().setRangeSize(size);
    return super.setRangeSize(size);
  }

  public int setRangeStart(int start)
  {
    if (getFirstViewObject() != null)
      getFirstViewObject().setRangeStart(start);
    return super.setRangeStart(start);
  }

  /**
   * Created once and cached. A null result leaves the field null, so the next call asks the
   * definition again.
   */
  private ViewDataSource getDataSourceInstance()
  {
    if (mDataSource == null)
    {
      mDataSource = getNewDataSourceInstance();
    }

    return mDataSource;
  }
  
  /**
   * Asks the data source definition for a new instance and binds it to this view's definition and
   * to this view; a null instance is returned unchanged.
   */
  ViewDataSource getNewDataSourceInstance()
  {
    ViewDataSource ds = (ViewDataSource)getViewDef().getDataSourceDef().getNewDataSourceInstance();
    if (ds != null)
      ds.setViewInfo(getViewDef(), this);
    return ds;
  }
  
  /**
   * Acts only in scan mode. The master view is taken from the event source directly or through its
   * row set, and its master key values for the accessor become the default row set's parameters.
   * The query collection cache is cleared before the query reruns, so earlier collections are not
   * reused.
   */
  public void rangeRefreshed(RangeRefreshEvent event)
  {
    if (!isForScan())
      return;

    Object source = event.getSource();
    ViewObjectImpl masterVO;
    if (source instanceof ViewObjectImpl)
      masterVO = (ViewObjectImpl) source;
    else
      masterVO = ((ViewRowSetImpl)source).getViewObjectImpl();

    ArrayList values = masterVO.getMasterKeyValues(getAssocAccessorDef());
    getDefaultRowSet().setParamValues(values.toArray());
    
    clearQueryCollectionCache();
    getDefaultRowSet().executeQuery();
  }
}
