/*
 * Builds view definitions over the structures of an OData REST data control and fetches the rows
 * of an accessor over HTTP. createViewDef reuses a registered view definition when one has the
 * name, and otherwise builds one on a transient entity definition that mirrors the structure's
 * attributes and registers both. The row-set form of invokeAccessor turns range paging, search
 * criteria and sort order into OData query options and hands them to the other form, which sends a
 * GET to the connection path plus the accessor name and parses the JSON reply. That form also
 * reads the view definition's @odata.type into a field that each row made afterwards receives.
 */
package oracle.adf.model.rest.odata;

import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;

import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.bean.DCRowContext;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.adf.model.rest.AbstractRestDCDataVO;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.RestURLEncoder;
import oracle.adf.model.rest.filter.FilterQueryBuildException;
import oracle.adf.model.rest.filter.SortCriteriaBuilder;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.criteria.SearchCriteria;
import oracle.binding.criteria.SearchCriteriaGroup;
import oracle.binding.criteria.SearchCriteriaItem;
import oracle.binding.criteria.SearchCriteriaItemsGroup;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JboAbstractMap;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;

public class ODataRestDCDataVO extends AbstractRestDCDataVO {
  private static final String FORMAT = "$format";
  private static final String TOP = "$top";
  private static final String SKIP = "$skip";
  private static final String FILTER = "$filter";
  private static final String ORDER_BY = "$orderby";
  /**
   * One builder instance is shared by all filter builds.
   */
  private static final ODataFilterQuery FILTER_QUERY = new ODataFilterQuery();
  /**
   * Sent as $format on every row-set accessor fetch, asking for JSON with minimal metadata.
   */
  private static final String JSON_ODATAFULLMETADATA =
    "application/json;odata.metadata=minimal";
  private static final char PATH_SEPARATOR = '/';
  /**
   * Set on each accessor fetch and copied onto rows created after it, so new rows take the type of
   * the last fetch.
   */
  private String mODataType;

  private static final ADFLogger mLogger = RestDCUtils.getLogger();


  /**
   * Returns a registered view definition named vdName when one exists, then one registered for the
   * structure's bean name, and only otherwise builds and registers a new one.
   */
  public static ViewDefImpl createViewDef(DCBeanDataControl dc,
                                          String strDefFullName, String vdName,
                                          StructureDef sd,
                                          AttributeDef[] fkAttrs, int vdKind) {
    if (sd == null)
      sd = getStructureDef(strDefFullName, dc);

    Map accessorProperties = null;
    boolean isCollection = true;
    // An accessor is unwrapped to the structure it points to, keeping its properties and
    // collection flag; any other structure counts as a collection.
    if (sd instanceof AccessorDefImpl) {
      accessorProperties = ((AccessorDefImpl)sd).getProperties();
      isCollection = ((AccessorDefImpl)sd).isCollection();
      sd = ((AccessorDefImpl)sd).getStructureDefImpl(dc);
    }

    StructureDefImpl sdImpl =
      sd instanceof StructureDefImpl ? (StructureDefImpl)sd : null;
    // Without a StructureDefImpl the elements are taken as not scalar.
    boolean notScalarType = true;
    if (sdImpl != null) {
      notScalarType = !sdImpl.isElementsScalar();
    }

    // With a structure named Emp and a count of 3 the name is ViewDefEmp3 and the count becomes 4;
    // an unnamed structure gives ViewDef3.
    if (vdName == null) {
      //View Usage name has not been specified, create a name from the Structure Def name
      //and the static count
      vdName =
          "ViewDef" + (sd.getName() != null ? sd.getName() + mStaticInstanceCount++ :
                       Long.valueOf(mStaticInstanceCount++).toString());
    }
    // This flag selects where definitions are looked up and registered, here and at each later
    // registration.
    boolean isSharedDefinition = dc.isSharedDataControl();
    // Try getting from the global definition collection
    ViewDefImpl vd =
      (ViewDefImpl)MetaObjectManager.getSingleton().findLoadedDefObject(vdName,
                                                                        isSharedDefinition);

    if (vd != null) {
      return vd;
    }
    
    String beanName = null;
    //For grouped structure def check if ViewDef Exists locally
    if (sdImpl != null &&
        (beanName = dc.getViewDefName(sdImpl)) != null) {
      vd =
          (ViewDefImpl)MetaObjectManager.getSingleton().findLoadedSessionObject(beanName);
      if (vd != null) {
        return vd;
      }
    }
    
    ViewDefImpl viewDef = new ViewDefImpl(vdName);
    // Rows of the new definition are ODataRestDCDataVORow, which the row-creation methods below
    // cast to.
    viewDef.setComponentClass(ODataRestDCDataVO.class);
    viewDef.setRowClass(ODataRestDCDataVORow.class);
    viewDef.setFindViewDefOnActivation(true);
    // Records whether the accessor yields a collection; true when sd was not an accessor.
    viewDef.setProperty("$is_accesscor_collection_$", isCollection);
    if (accessorProperties != null) {
      // invokeAccessor reads the type back from this property and hands it to each row it creates.
      String odataType = ((String)accessorProperties.get("@odata.type"));
      if (odataType != null) {
        viewDef.setProperty("@odata.type", odataType);
      }
      setOperationEnabledProperties(accessorProperties , viewDef);
    }
    if (sdImpl != null) {
      viewDef.setResourceBundleDef(sdImpl.getResourceBundleDef());
    }

    boolean needsKey =
      true; //always create RowNum as key. TODO build key from structureDef

    AttributeDef[] sdAttrs = sd.getAttributeDefs();
    if (sdAttrs != null && sdAttrs.length > 0) {
      //create transient EO DefImpl
      //The EO name cannot be an empty name, hence use the sd name.
      EntityDefImpl entityDef =
        (EntityDefImpl)MetaObjectManager.getSingleton().findLoadedDefObject(sd.getName(),
                                                                            isSharedDefinition);
      // The entity definition is built once per structure name and then reused by every view
      // definition over that structure.
      if (entityDef == null) {
        entityDef = new EntityDefImpl(sd.getName());

        for (AttributeDef attrDef : sdAttrs) {

          AttributeDefImpl ad =
            entityDef.addAttribute(attrDef.getName(), attrDef.getColumnName(),
                                   attrDef.getJavaType(),
                                   attrDef.isPrimaryKey(),
                                   attrDef.isDiscrColumn(), true);
          ad.setQueriable(attrDef.isQueriable());
          ad.setUpdateableFlag(attrDef.getUpdateableFlag());
          // Key attributes are refreshed on insert and on update.
          if (attrDef.isPrimaryKey()) {
            ad.setRetrievedOnInsert(true);
            ad.setRetrievedOnUpdate(true);
          }
        }
        // Entity rows of this class receive the OData type from their view row.
        entityDef.setRowClass(ODataRestDCEntityImpl.class);
        entityDef.resolveDefObject();
        // Registered only after resolving, so a later lookup finds a complete definition.
        MetaObjectManager.getSingleton().registerDefObject(entityDef,
                                                           isSharedDefinition);
      }
      // add an entity usage named after the structure def's name
      viewDef.addEntityUsage(sd.getName(), entityDef.getDefFullName(), false,
                             false);
    }

    for (AttributeDef attrDef : sdAttrs) {
      //create view attr with its corresponding entity attr.
      viewDef.addEntityAttribute(attrDef.getName(), sd.getName(),
                                 attrDef.getColumnName(),
                                 attrDef.getUpdateableFlag(),
                                 attrDef.isQueriable(), true);
    }
    //add the RowNum attribute

    processRowNumAttribute(notScalarType, viewDef, needsKey);
    processForeignKeyAttrs(fkAttrs, viewDef);
    // True when the structure's elements are scalar, the opposite of notScalarType.
    viewDef.setProperty("_STRUCTURE_ELEMENTS_SCALAR",
                        notScalarType ? Boolean.FALSE : Boolean.TRUE);
    //retain all view link accessors
    viewDef.setViewLinkAccessorRetained(true);
    processStructureDefImpl(dc, sd, sdImpl, viewDef);

    // resolving defs cause entity usages and attributes to
    // be available.
    viewDef.resolveDefObject();

    // Registered under vdName, so the lookup near the start of a later call with the same name
    // returns this definition.
    MetaObjectManager.getSingleton().registerDefObject(viewDef,
                                                       isSharedDefinition);

    // Hidden attributes are handled after registration, on the resolved definition.
    processHiddenAttrs(sd, viewDef);

    return viewDef;
  }

  /**
   * Fetches an accessor's data with the given query options and returns the parsed result, or null
   * when the data control has no connection name or the response has no data.
   */
  public Object invokeAccessor(DCRowContext rc, String accName,
                               RestDCDefinition dcDef,
                               Map<String, String> urlQueryMaps) {
    Object currentRowProvider = rc.getRowDataProvider();
    String connxnName = dcDef.getDescConnectionName();
    // Read before any request so the rows built from this result carry the view definition's OData
    // type.
    mODataType = (String)getDef().getProperty("@odata.type");
    Context ctx = null;
    RestResponse cresp = null;
    InputStream isData = null;

    try {
      ctx = dcDef.getConnectionContext();

      // Returning here still runs the finally block, which closes the context.
      if (connxnName == null)
        return null;

      // The connection is found by name in the data control's naming context and must be a
      // RestConnection.
      Object obj = ctx.lookup(connxnName);

      if (mLogger.isFiner()) {
        mLogger.finer("Invoke accessor in RestDCDataVO for accessor name: " +
                      accName + " ,urlQuery: " + urlQueryMaps +
                      " ,connection name: " + connxnName);
      }
      if (!(obj instanceof RestConnection))
        throw new InvalidParamException("invokeAccessor", "connxnName",
                                        connxnName);

      String path = ((RestConnection)obj).getURL().getPath();
      // With a connection URL path of /svc and an accessor named Orders the request path is
      // /svc/Orders.
      String accessorFetchQuery = path + PATH_SEPARATOR + accName;
      Map httpParams  = new HashMap(); 
      httpParams.put("Accept", "application/json");
      cresp =
          ((RestConnection)obj).getResponse("GET", accessorFetchQuery, urlQueryMaps, httpParams, null,
                                            null);
      //validate response                            
      isData = RestDCUtils.getResponse(cresp);
      if (isData == null) {
        if (mLogger.isWarning()) {
          mLogger.warning("Invalid response from Rest data control for invoking accessor: " +
                          accName);
        }
        return null;
      }
      ODataHandler odataHandler = new ODataHandler(isData);
      Object accessorResult = odataHandler.getResult(null, null);

      // The result is cached in the row's data map under the accessor name only when the provider
      // is a plain Map, not a JboAbstractMap.
      if (currentRowProvider instanceof Map &&
          !(currentRowProvider instanceof JboAbstractMap)) {

        if (mLogger.isFinest()) {
          mLogger.finest("Fetched the resultset for accessor name: " +
                         accName);
        }
        ((Map)currentRowProvider).put(accName, accessorResult);
      }
      return accessorResult;
    } catch (Exception e) {
      if (mLogger.isWarning()) {
        mLogger.warning("Exception invoking accessor from Rest data control" +
                        dcDef.getFullName() + ". Cause: " + e.toString());
      }
      if (e instanceof JboException) {
        throw ((JboException)e);
      }
      throw new JboException(e);
    } finally {
      // A failure to close the context throws from the finally block and takes the place of the
      // result or of an earlier exception.
      try {
        if (ctx != null) {
          ctx.close();
          ctx = null;
        }
      } catch (Exception e) {
        if (mLogger.isWarning()) {
          mLogger.warning("Failed to close the connection context due to:" +
                          e.getMessage() + ".\n Connection name:" +
                          connxnName + " Datacontrol name:" +
                          dcDef.getFullName());
        }
        throw new JboException(e);
      }
      // The response is closed after the context, whether or not the fetch succeeded.
      if (cresp != null) {
        cresp.close();
      }

    }
  }

  public Object invokeAccessor(DCRowContext rc, String accName,
                               ViewRowSetImpl vrs, RestDCDefinition dcDef) {
    // Requests JSON with minimal metadata through the $format query option; the range page of a
    // range-paging row set goes as $top and $skip, the applied criteria as $filter and the sort
    // order as $orderby.
    Map<String, String> urlQueryMap = new HashMap<String, String>(10);
    urlQueryMap.put(FORMAT, JSON_ODATAFULLMETADATA);
    QueryCollection qc = vrs.getQueryCollection();
    if (qc != null && qc.isRangePaging()) {
      // A range size of -1 sends no $top; with 25 rows a page and a page start of 50 the request
      // carries $top=25 and $skip=50.
      int rangeSize = vrs.getDefaultRowSetIterator().getRangeSize();
      if (rangeSize > -1) {
        urlQueryMap.put(TOP, Integer.toString(rangeSize));
      }
      urlQueryMap.put(SKIP, Integer.toString(getRangePageStartForCollection(qc)));
    }
    // The filter is built from the row set's search criteria and is encoded as a URL segment
    // before it is sent.
    String filter = buildFilter(new DCBeanDataControl.VOAsDataFilter(vrs).getSearchCriteria());
    if (filter != null) {
      urlQueryMap.put(FILTER, RestURLEncoder.encodeSegment(filter));
    }
    // The order-by string is put in as it comes back, unlike the filter, which is encoded here.
    String orderBy = SortCriteriaBuilder.getEncodedOrderByString(this, ',', ' ');
    if (orderBy != null) {
      urlQueryMap.put(ORDER_BY, orderBy);
    }
    return invokeAccessor(rc, accName, dcDef, urlQueryMap);
  }

  /**
   * Returns the $filter expression of the applied criteria, or null when no item has a
   * condition: the items of a criteria row joined by their conjunctions, the rows by theirs, the
   * criteria by "and"; each item written by the OData filter query builder, its values in the
   * form of the attribute's type.
   */
  private String buildFilter(SearchCriteria criteria) {
    // Collects the filters of all criteria; vc holds one criteria's rows and row holds one row's
    // items.
    StringBuilder all = new StringBuilder();
    try {
      for (SearchCriteriaGroup crit : criteria.getSearchGroups()) {
        StringBuilder vc = new StringBuilder();
        // Each criteria group is cast to SearchCriteriaOverVC and each of its groups to
        // SearchCriteriaItemsGroup.
        for (SearchCriteriaGroup grp : ((DCBeanDataControl.SearchCriteriaOverVC)crit).getSearchGroups()) {
          StringBuilder row = new StringBuilder();
          for (SearchCriteriaItem item : ((SearchCriteriaItemsGroup)grp).getSearchCriteriaItems()) {
            String oper = item.getOperator();
            List<Object> operands = new ArrayList<Object>();
            // The attribute name is always the first operand, and the values follow in order.
            operands.add(item.getItemName());
            for (Object value : (List<Object>)item.getItemSearchValues()) {
              // Null values are dropped, so an item given only nulls has just its name left.
              if (value != null) {
                operands.add(ODataUtil.formatValueAsPerODataProtocol(value, this, item.getItemName()));
              }
            }
            // An item is skipped when it has no operator, or when it has no values unless its
            // operator ends in BLANK, which takes none.
            if (oper == null || (operands.size() == 1 && !oper.endsWith("BLANK"))) {
              continue;
            }
            if (row.length() > 0) {
              // The conjunction's name is lower-cased so it reads as an OData logical operator.
              row.append(' ').append(item.getConjunction().toString().toLowerCase()).append(' ');
            }
            row.append(FILTER_QUERY.buildQuery(oper, operands));
          }
          if (row.length() > 0) {
            if (vc.length() > 0) {
              vc.append(' ').append(grp.getConjunction().toString().toLowerCase()).append(' ');
            }
            // Rows are parenthesized: a row giving q1 and q2 joined by or to a row giving q3
            // becomes (q1 and q2) or (q3).
            vc.append('(').append(row).append(')');
          }
        }
        if (vc.length() > 0) {
          // Criteria are always joined with and, whatever their own conjunctions.
          all.append(all.length() > 0 ? " and " : "").append(vc);
        }
      }
    } catch (FilterQueryBuildException e) {
      // A builder failure surfaces as a JboException.
      throw new JboException(e);
    }
    // Null lets the caller leave out $filter.
    return all.length() == 0 ? null : all.toString();
  }

  public ViewRowImpl createInstanceFromResultSet(QueryCollection qc,
                                                 ResultSet resultSet) {
    // The cast relies on the row class set in createViewDef; the row takes the type of the last
    // accessor fetch.
    ODataRestDCDataVORow vr =
      (ODataRestDCDataVORow)super.createInstanceFromResultSet(qc, resultSet);
    if (vr != null) {
      vr.setODataType(mODataType);
    }
    return vr;
  }

  /**
   * Rows made for a fetch get the OData type too, as rows made from a result set do.
   *
   * @param qc the query collection the row is made for
   * @return the new row
   */
  @Override
  protected ViewRowImpl createNewRowForCollection(Object qc) {
    ViewRowImpl vr = super.createNewRowForCollection(qc);
    // Only rows of the OData row class take the type; others are returned unchanged.
    if (vr instanceof ODataRestDCDataVORow) {
      ((ODataRestDCDataVORow)vr).setODataType(mODataType);
    }
    return vr;
  }

  public ViewRowImpl createInstance(ViewRowSetImpl viewRowSet,
                                    AttributeList attrValList) {
    // Rows created from attribute values also take the last fetched OData type.
    ODataRestDCDataVORow vr =
      (ODataRestDCDataVORow)super.createInstance(viewRowSet, attrValList);
    if (vr != null) {
      vr.setODataType(mODataType);
    }
    return vr;
  }

}
