/*
 * Turns server-side business components (application modules, view links, view objects, row sets,
 * iterators, rows, component objects and structure defs) into service message response handles,
 * and resolves client references back to those objects. Each registered object gets an integer id
 * kept in two mirrored maps, plus a cached reference handle. The root application module always
 * uses Integer.MAX_VALUE and is never put in the maps. Marshal methods recurse to related objects
 * before appending their own full handle to a per-message list, which prepareForServiceMessage and
 * finishedPiggybacking clear. In working-set sync modes, handles also carry attribute definitions,
 * view criteria and variable values.
 */
package oracle.jbo.server.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ComponentObject;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementEvent;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.AttributeDefValue;
import oracle.jbo.common.DataCollector;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboServiceMessage;
import oracle.jbo.common.Marshallable;
import oracle.jbo.common.ObjectMarshaller;
import oracle.jbo.common.ROTEntry;
import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.SvcMsgResponseEvent;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.SvcMsgResponseFullRef;
import oracle.jbo.common.SvcMsgResponseRef;
import oracle.jbo.common.SvcMsgResponseValues;
import oracle.jbo.common.ViewCriteriaMarshaller;
import oracle.jbo.common.ws.WSApplicationModuleImpl;
import oracle.jbo.common.ws.WSObject;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ComponentObjectImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.server.ViewRowSetIteratorImpl;
import oracle.svcmsg.Response;
import oracle.svcmsg.ResponseRef;
import oracle.svcmsg.ResponseValues;
import oracle.svcmsg.ServiceMessage;

/**
 * Marshals server side business components (application modules, view objects,
 * row sets, row set iterators, rows) into service message responses and
 * resolves them back from the ids sent by the client.
 */
public class ObjectMarshallerImpl implements ObjectMarshaller
{
  /**
   * One counter shared by every instance and read under the class lock in addObject. Ids drawn
   * from it are therefore not repeated across marshallers in the same class loader.
   */
  private static int mObjIdCtr = 0;
  /**
   * Kept in step with mObjectToId by addObject and removeObjectInternal. A key is present in one
   * map exactly when its partner is present in the other.
   */
  private HashMap mIdToObject = new HashMap(10);
  private HashMap mObjectToId = new HashMap(10);
  /**
   * Holds the cached reference handle for each registered object. checkMarshalInfo hands out
   * clones of these, and removeObjectInternal drops them together with the ids.
   */
  private HashMap mMarshalInfo = new HashMap(10);
  /**
   * Handles marshalled while building the current message, in order. Most are appended at the end,
   * but structure defs are inserted at the front.
   */
  private ArrayList mMarshalledInThisMsgLst = new ArrayList(4);
  /**
   * Returned by checkMarshalInfo for the root application module in place of a per-object entry.
   */
  private ResponseRef mRootAMMarshalInfo;

  /**
   * Most methods go through getSvcMsgManager, so this must be set before anything is marshalled or
   * resolved.
   */
  private PiggybackManager mPiggybackManager;

  /**
   * Builds a manager bound back to this marshaller. Being protected, it lets a subclass supply its
   * own manager type.
   */
  protected PiggybackManager createPiggybackManager()
  {
      return new PiggybackManager(this);
  }

  /**
   * Contains a pointer to a remote application module
   */
  private AbstractRemoteApplicationModuleImpl mAMWrapper = null;

  /**
   * Synchronization mode as per the oracle.jbo.common.JboServiceMessage
   * interface
   */
  private int mSyncMode = 0;

  /**
   * Holds a ref to the current WorkingSet
   */
  private WSApplicationModuleImpl mCurrentWSAM;

  /**
   * Listens RSI close and reset events
   */
  private ObjectMarshallerRowSetMgmtListener mRowSetMgmtListener =
    new ObjectMarshallerRowSetMgmtListener();

  /**
   * Indicates whether a synch ROT command was processed
   * against the current ServiceMessage being processed
   */
  private boolean mSyncROTOccurred = false;

  /**
   * Holds the custom marshalled type classes
   */
  private static Class[] sCustomMarshalledTypes =
    new Class[] { RowSetIterator.class, oracle.jbo.Row.class};


  public ObjectMarshallerImpl()
  { // root needs to be as high as possible
     // The MAX_VALUE id matches what addObject returns for the root module and what getObject
     // treats as the root. Ordinary counter ids stay below it.
     mRootAMMarshalInfo = new SvcMsgResponseRef(4320, "marshal", Integer.MAX_VALUE);
  }

  public void setSvcMsgManager(PiggybackManager piggybacManager)
  {
    // Replaces the manager used by every later marshal, resolve and removal call.
    mPiggybackManager = piggybacManager;
  }

  public PiggybackManager getSvcMsgManager()
  {
    return mPiggybackManager;
  }


  /**
   * Queues an exception entry for the current request, tagged with the id the client uses for the
   * failing object. syncROT uses this so a failure on one iterator does not stop the whole sync.
   */
  public void addException(Exception e, int remoteObjId)
  {
    SvcMsgResponseException exEntry =
      new SvcMsgResponseException(getSvcMsgManager().getRequestName(), e, remoteObjId, false);
    getSvcMsgManager().addEntry(exEntry);
  }

  /**
   * Maps null to an empty string so name slots in a handle never hold null. Any other value is
   * returned as the same reference.
   */
  String marshalString(String str)
  {
    if (str == null) return new String("");
    return str;
  }

  /**
   * A null link yields a bare reference with id -1. An already known link yields a clone of its
   * cached reference. Otherwise the link is registered, its source and destination view objects
   * are marshalled, and then its own full handle is built.
   */
  protected ResponseValues marshalViewLink(ViewLink vl)
  {

    if (vl == null)
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);


    ResponseRef respRef = checkMarshalInfo(vl, -1);
    if (respRef != null) return respRef;

    int id = addObject(vl);
    // Both endpoint view objects, together with any default row sets they bring in, are queued
    // before this link's handle, so they come first in the per-message list.
    ResponseRef srcHdl = (ResponseRef) marshalViewObject((ViewObjectImpl)vl.getSource());
    ResponseRef destHdl = (ResponseRef) marshalViewObject((ViewObjectImpl)vl.getDestination());

    ResponseValues vlHdl = new SvcMsgResponseFullRef(4326,
                                                     getSvcMsgManager().getRequestName());
    vlHdl.setIntValues(new int[]{id});
    // The handle goes into the per-message list before its object values are filled. The list
    // holds this same handle, so the values set on the next line appear in that entry.
    ResponseRef retVal = addMarshalledInThisMsg(-1, vl, vlHdl);

    vlHdl.setObjectValues(new Object[]{srcHdl, destHdl, marshalString(vl.getName()), marshalString(vl.getFullName()),
                                       marshalString(vl.getDefName()), marshalString(vl.getDefFullName())});
    return retVal;
  }

  /**
   * Uses the same null and already-known checks as the other marshal methods. Its handle goes to
   * index 0 of the per-message list, ahead of anything already queued for this message.
   */
  protected ResponseValues marshalStructureDef(StructureDef structDef)
  {
    if (structDef == null)
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);


    ResponseRef respRef = checkMarshalInfo(structDef, -1);
    if (respRef != null)
      return respRef;


    int id = addObject(-1, structDef);
    ResponseValues structDefHdl = new SvcMsgResponseFullRef(4333,
                                    getSvcMsgManager().getRequestName());

    structDefHdl.setIntValues(new int[]{id});
    ResponseRef retVal = addMarshalledInThisMsg(0, structDef, structDefHdl);

    // The attribute definitions are computed here and carried in the last object slot; the first
    // slot is always null.
    AttributeDefValue[] attrDefInfo = ApplicationModuleImpl.getAttributeDefs(structDef, true);

    structDefHdl.setObjectValues(new Object[]{null, marshalString(structDef.getName()), marshalString(structDef.getFullName()), attrDefInfo});
    return retVal;
  }


  /**
   * Passes true so the view object's default row set is marshalled as well.
   */
  protected ResponseValues marshalViewObject(ViewObjectImpl vo)
  {
    return marshalViewObjectInternal(vo, true, -1);
  }


  /**
   * With objId -1, addObject draws a fresh id. A non-negative objId is the id the client already
   * holds (passed by syncROT), and checkMarshalInfo throws if a cached reference carries a
   * different id. inclChild decides whether the default row set is also marshalled.
   */
  private ResponseValues marshalViewObjectInternal(ViewObjectImpl vo, boolean inclChild, int objId)
  {
    if (vo == null)
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);

    ResponseRef respRef = checkMarshalInfo(vo, objId);
    if (respRef != null)
      return respRef;

    int id = addObject(objId, vo);

    ResponseRef amHdl = null;
    ApplicationModuleImpl voOwner = (ApplicationModuleImpl) vo.getApplicationModule();
    // A view object owned by the wrapper's own module gets a null module handle. One from a nested
    // module gets that module marshalled first, along with any of its parents below the wrapper's
    // module.
    if (voOwner != getAMWrapper().getAdaptee())
    {
      // data comes from a nested AM, marshal that AM too
      amHdl = marshalApplicationModuleInternal(voOwner, -1);
    }
    ResponseValues voHdl = new SvcMsgResponseFullRef(4325,
                                                     getSvcMsgManager().getRequestName());
    voHdl.setIntValues(new int[]{id});
    ResponseRef retVal = addMarshalledInThisMsg(-1, vo, voHdl);

    // also marshal the default row set if requested;
    // in working set mode always send the row set reference
    if (inclChild && (vo.hasDefaultRowSet() || (isInWorkingSet())) )
      marshalRowSetInternal(vo.getDefaultRowSet(), false, true, -1);


    // The signature, the three flags and the object values below all go on the handle that is
    // already in the per-message list.
    voHdl.setLongValues(new long[]{vo.getSignature()});
    voHdl.setBooleanValues(new boolean[]{vo.isReadOnly(), vo.isInternal(), vo.isNameGenerated()});

    // In working set mode also marshal attribute def info, view criteria
    // and variables so the client reflects the current server side
    // state for this view object
    Object attrDefInfo = null;
    Object viewCriteria = null;
    Variable[] vars = null;
    Object[] varVals = null;

    // The finally block means the handle's object values are always filled, even if reading the
    // working-set metadata throws. Any exception still propagates after the finally runs.
    try
    {
      if( isInWorkingSet() )
      {
        // include view def attribute info
        attrDefInfo = AbstractRemoteApplicationModuleImpl.getVOAttributeDefInfo(vo);
        viewCriteria = ViewCriteriaMarshaller.toSvcMsgResp(vo.getViewCriteria(), null);
        if( vo.hasVariables() )
        {
          vars = vo.ensureVariableManager().getVariables();
          varVals = vo.ensureVariableManager().getVariableValuesRaw(vars,false);
        }
      }
    }
    finally
    {
      // In working-set mode a failed or missing attribute lookup leaves a two-null array in its
      // slot, so the slot is never null in that mode.
      if( isInWorkingSet() && attrDefInfo == null )
      {
        // Place a placeholder if a problem occurs in retrieving VO definition information
        attrDefInfo = new Object[]{null, null};
      }
      ResourceBundleDef resBundleDef = vo.getResourceBundleDef();
      // The positions in this array form the handle's layout. Changing their order or count
      // changes what each index holds for whoever reads the handle.
      voHdl.setObjectValues(
          new Object[]{amHdl, marshalString(vo.getName()), marshalString(vo.getFullName()),
                        marshalString(vo.getDefName()), marshalString(vo.getDefFullName()),
                        vo.getSubstitutedDefNames(), resBundleDef,
                        marshalString(vo.getProxyClassName()),  marshalString(vo.getRowProxyClassName()), vo.getProxyInterfaceName(), attrDefInfo,
                        viewCriteria, vars, varVals,
                        vo.marshalListBindingDefs(null)}); // list binding metadata defs
    }

    return retVal;
  }



  protected ResponseValues marshalComponentObject(ComponentObjectImpl co)
  {
      // Passes -1 so an unregistered component gets a fresh counter id.
      return marshalComponentObjectInternal(co,-1);
  }

  protected ResponseValues marshalComponentObjectInternal(ComponentObjectImpl co, int objId)
  {
    RuntimeComponentObjectInfo rci = null;

    // Registration with the piggyback manager happens before the already-known check. It runs on
    // every call for a component flagged for it, and before the null check, which is why co is
    // tested here.
    if( co != null && co.isRegWithPiggyMan() )
    {
      //enable serialization for this component
      rci = getSvcMsgManager().addComponentObject(co);
    }
        
    if (co == null)
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);

    ResponseRef respRef = checkMarshalInfo(co, objId);

    if (respRef != null)
      return respRef;


    int id = addObject(objId, co);

    // The runtime info learns the id only after addObject has assigned it.
    if( rci != null )
       rci.setCompId(id);

    marshalString(co.getName());
    marshalString(co.getFullName());
    String proxyClassName = co.getProxyClassName();
    ResponseValues coHdl = new SvcMsgResponseFullRef(4327,
                                                     getSvcMsgManager().getRequestName());
    // The handle follows the usual order: id first, then queued in the per-message list, then
    // object values filled.
    coHdl.setIntValues(new int[]{id});
    ResponseRef retVal = addMarshalledInThisMsg(-1, co, coHdl);

    coHdl.setObjectValues(new Object[]{marshalString(co.getName()), marshalString(co.getFullName()),
                              marshalString(co.getDefName()), marshalString(co.getDefFullName()),
                              marshalString(co.getProxyClassName())});
    return retVal;
  }


  protected ResponseValues marshalRowSet(RowSet rowset)
  {
    // Public entry point. It marshals the row set together with its default iterator, using a
    // fresh id.
    return marshalRowSetInternal(rowset, true, true,-1);
  }

  /**
   * A view object passed here is replaced by its default row set. A null row set yields a bare
   * reference with id -1. The owning view object is always marshalled, without its default row
   * set, so the row set's handle can point to it. inclParent is not read.
   */
  private ResponseValues marshalRowSetInternal(RowSet rowset, boolean inclParent, boolean inclChild, int objId)
  {
    ViewRowSetImpl vrs;

    if (rowset instanceof ViewObjectImpl)
      vrs = ((ViewObjectImpl)rowset).getDefaultRowSet();
    else
      vrs = (ViewRowSetImpl)rowset;

    if (vrs == null)
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);

    ResponseRef respRef = checkMarshalInfo(vrs, objId);
    if (respRef != null)
      return respRef;

    // immediately attach listener for lifecycle management!
    vrs.addRowSetManagementListener(mRowSetMgmtListener);

    int id = addObject(objId, vrs);

    ResponseRef voHdl =  null;
    voHdl = (ResponseRef)marshalViewObjectInternal((ViewObjectImpl)vrs.getViewObject(), false, -1);

    ResponseValues rsHdl = new SvcMsgResponseFullRef(4324,
                                                    getSvcMsgManager().getRequestName());

    int[] intVals;
    // intVals is kept so the range size can be written in after the default iterator is
    // marshalled. Until then that slot holds -1.
    rsHdl.setIntValues(intVals = new int[]{id, vrs.getViewLinkMode(), /* rangeSize*/ -1});
    ResponseRef retVal = addMarshalledInThisMsg(-1, vrs, rsHdl);

    // also marshal the default row set iterator if requested;
    // in working set mode always send the iterator reference
    if (inclChild && (vrs.hasDefaultRowSetIterator() || (isInWorkingSet())) )
      marshalRowSetIteratorInternal(
        vrs.getDefaultRowSetIterator(), false, -1,false);

    Variable[] vars=null;
    Object[] varVals=null;

    // In working set mode, also send the variable values
    if( isInWorkingSet() && vrs.hasVariables() )
    {
      vars = vrs.ensureVariableManager().getVariables();
      varVals = vrs.ensureVariableManager().getVariableValuesRaw(vars,false);
    }

    // Fills the range-size slot of the int array that was handed to setIntValues above.
    intVals[2] = vrs.getRangeSize();
    rsHdl.setBooleanValues(new boolean[]{vrs.isDefaultRS(), vrs.isExecuted(),
                                        vrs.isNameGenerated(), vrs.isForwardOnly(),
                                        vrs.isAssociationConsistent(), vrs.isExecutedNotEmpty()});
    rsHdl.setObjectValues(new Object[]{voHdl, marshalString(vrs.getName()),
                                       vars, varVals});
    return retVal;
  }

  public RuntimeViewRowSetIteratorInfo createRowSetListener(PiggybackManager pm, RowSetIterator rv)
  {
     // Wraps the iterator in runtime info bound to the given piggyback manager.
     return new RuntimeViewRowSetIteratorInfo(pm, rv);
  }

  protected ResponseValues marshalRowSetIterator(RowSetIterator rsi)
  {
    // Marshals with a fresh id and reInit false.
    return marshalRowSetIteratorInternal(rsi, true, -1,false);
  }

  /**
   * The iterator is tracked through the runtime info returned by the piggyback manager, and that
   * info is the key registered in the maps. A null iterator, or no info, yields a bare reference
   * with id -1. reInit is copied into the first boolean value. inclParent is not read, and the
   * owning row set is always marshalled.
   */
  private ResponseValues marshalRowSetIteratorInternal(RowSetIterator rsi, boolean inclParent, int objId, boolean reInit)
  {
    if (rsi == null)
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);

    RuntimeViewRowSetIteratorInfo rvi = getSvcMsgManager().addRowSetIterator(rsi);
    if( rvi == null )
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);

    ResponseRef respRef = checkMarshalInfo(rvi, objId);
    if (respRef != null)
      return respRef;

    int id = addObject(objId, rvi);
    // The runtime info keeps the same id the maps use, so both sides refer to the iterator by one
    // number.
    rvi.setIteratorId(id);
    ViewRowSetIteratorImpl vrsi = (ViewRowSetIteratorImpl) rvi.getRowSetIterator();

    ResponseRef rsHdl = null;
    ViewRowSetImpl vrs = vrsi.getRowSetImpl();

    Variable[] vars=null;
    Object[] varVals=null;
    if (isInWorkingSet())
    {
      // In working-set mode, an unexecuted row set with a current row is executed, and the range
      // is moved so that row sits at range slot 0. For example, current index 7 gives range start
      // 7, with the current row at range index 0.
      if (!vrs.isExecuted())
      {
        int currentRowIndex = vrsi.getCurrentRowIndex();
        if (currentRowIndex >= 0)
        {
          vrs.execute(false, true);
          vrsi.setRangeStart(currentRowIndex);
          vrsi.setCurrentRowAtRangeIndex(0);
        }
      }
      // In working set mode, also send the iterator variables
      if( vrsi.hasVariables() )
      {
          vars = vrsi.ensureVariableManager().getVariables();
          varVals = vrsi.ensureVariableManager().getVariableValuesRaw(vars,false);
      }
    }


    // The owning row set is marshalled, without its default iterator, before this iterator's
    // handle is queued. Its handle therefore comes first in the list.
    rsHdl = (ResponseRef)marshalRowSetInternal(vrsi.getRowSetImpl(), true, false, -1);

    ResponseValues rsiHdl = new SvcMsgResponseFullRef(4323,
                                                    getSvcMsgManager().getRequestName());

    int rangeStart = vrsi.getRangeStart();
    int rangeSize = vrsi.getRangeSize();
    int currentRowSlot = vrsi.getCurrentRowSlot();

    // Defaults for an iterator with no range start: at top but not at bottom. They are replaced
    // only when the range start is zero or more.
    boolean isRangeAtBottom = false;
    boolean isRangeAtTop = true;

    if( vrsi.getRangeStart() >= 0 )
    {
      isRangeAtBottom = vrsi.isRangeAtBottom();
      isRangeAtTop = vrsi.isRangeAtTop();
    }

    int currentRowIndex = vrsi.getCurrentRowIndex();

    rsiHdl.setIntValues(new int[]{id, rangeStart, rangeSize, currentRowIndex, currentRowSlot});
    ResponseRef retVal = addMarshalledInThisMsg(-1, rvi, rsiHdl);
    // Each non-null row in the range becomes a service message row tagged with this iterator's id
    // and its slot j. Null slots stay null in dataRows.
    Row[] rowsInRange = vrsi.getAllRowsInRangeInternal(false);
    Object[] dataRows = new Object[rowsInRange.length];

    Object[] rowFilterValues = RuntimeViewRowSetIteratorInfo.getRowFilterValues(vrs);

    for (int j = 0; j < rowsInRange.length; j++)
    {
      ViewRowImpl viewRow = (ViewRowImpl) rowsInRange[j];
      if( viewRow != null )
        dataRows[j] = RuntimeViewRowSetIteratorInfo.sMakeSvcMsgRow(this, 5, id, j, viewRow, viewRow.getHandle(),
                                                viewRow.getNewRowState(), (int[]) null, false, false);
    }

    // an empty range is reported as being at the bottom
    if( rowsInRange.length == 0 )
      isRangeAtBottom = true;
    rsiHdl.setBooleanValues(new boolean[]{reInit, vrsi.isDefaultRSI(),
                                          vrsi.isNameGenerated(), isRangeAtBottom, isRangeAtTop});
    rsiHdl.setObjectValues(new Object[]{rsHdl, marshalString(rsi.getName()),
                                          rowFilterValues, dataRows, vars, varVals});
    return retVal;
  }

  ResponseValues marshalRow(ViewRowImpl row)
  {
    // A null row yields a values entry with no ref id, not a reference handle.
    if (row == null)
      return new SvcMsgResponseValues(4322,
                                getSvcMsgManager().getRequestName());


    AccessKey accessKey = new AccessKey();
    // The row's row set is found through a fresh AccessKey. A row with no row set falls through to
    // the same empty entry as a null row.
    ViewRowSetImpl rowset = row.findRowSetForRow(accessKey);
    ResponseValues retVal;
    if (rowset != null)
    {
      retVal = new SvcMsgResponseValues(4329,
                                            getSvcMsgManager().getRequestName());

      // The row is addressed through its row set's default iterator. That iterator's handle is
      // added to the manager's entries so the client can resolve the iterator id in the int
      // values.
      ResponseRef rsiHdl = (ResponseRef)marshalRowSetIterator(rowset.getDefaultRowSetIterator());
      getSvcMsgManager().addEntry(rsiHdl); // may be needed on client while reassembling Row

      // The int values are the iterator's ref id, the row handle (unboxed, so it must be an
      // Integer), the new-row state and the structure-def check result for the row.
      retVal.setIntValues(new int[]{rsiHdl.getRefId(),  (Integer)row.getHandle(), row.getNewRowState(), RuntimeViewRowSetIteratorInfo.checkStructureDefForRow(this, row)});
    }
    else
    {
      retVal = new SvcMsgResponseValues(4322,
                                          getSvcMsgManager().getRequestName());
    }

    return retVal;
  }

  protected ResponseRef marshalApplicationModule(ApplicationModuleImpl appmodule)
  {
    // Marshals with a fresh id.
    return marshalApplicationModuleInternal(appmodule, -1);
  }

  /**
   * Override this method to provide additional customized AM state to associate with the
   * remote AM transmission, by including it in the returned ResponseValues.
   *
   * @param appmodule - the local application module being serialized for transfer
   *
   * @param amHdl - the ResponseValues being serialized
   */
  protected ResponseValues adjustMarshalApplicationModule(ApplicationModuleImpl appmodule, ResponseValues amHdl)
  {
      // Called after the module's object values are set and before the handle is queued, so
      // whatever it returns is what the per-message list receives.
      return amHdl;
  }


  /**
   * The root module is stopped by checkMarshalInfo and gets the fixed root reference. Otherwise
   * the module is registered first, and then its parent chain is marshalled upward until the
   * wrapper's own module or a null parent. Ancestors are therefore queued before their
   * descendants.
   */
  protected ResponseRef marshalApplicationModuleInternal(ApplicationModuleImpl appmodule, int objId)
  {
    if (appmodule == null)
      return new SvcMsgResponseRef(4322,
                                   getSvcMsgManager().getRequestName(), -1);

    ResponseRef respRef = checkMarshalInfo(appmodule, objId);
    if (respRef != null) return respRef;

    int id = addObject(objId, appmodule);
    ResponseRef parHdl = null;
    ApplicationModuleImpl parent = (ApplicationModuleImpl) appmodule.getParent();
    if (parent != null && parent != getAMWrapper().getAdaptee())
      parHdl = marshalApplicationModuleInternal(parent, -1);

    ResponseValues amHdl = new SvcMsgResponseFullRef(4328,
    getSvcMsgManager().getRequestName());
    amHdl.setIntValues(new int[]{id});
    amHdl.setObjectValues(new Object[]{parHdl, appmodule.getName(), appmodule.getFullName(),
                                       appmodule.getDefName(), appmodule.getDefFullName(),
                                       appmodule.getClientProxyClassName(), appmodule.getClientProxyInterfaceName()});

    // The handle returned by the hook, not the original, is the one queued and used for the ref.
    amHdl = adjustMarshalApplicationModule(appmodule, amHdl);


    ResponseRef retVal = addMarshalledInThisMsg(-1, appmodule, amHdl);
    return retVal;
  }


  /**
   * The checks run in this order and the first match wins. An object of several listed types takes
   * the earliest branch. Null returns null, and any unlisted type is returned unchanged.
   */
  @Override
  public Object marshal(Object obj)
  {
    if (obj == null)
    {
      return null;
    }
    if (obj.getClass().isPrimitive())
    {
        return obj;
    }
    if (obj instanceof ApplicationModuleImpl)
    {
      return marshalApplicationModule((ApplicationModuleImpl)obj);
    }
    if (obj instanceof ViewLink)
    {
      return marshalViewLink((ViewLink) obj);
    }
    if (obj instanceof ViewObjectImpl)
    {
      return marshalViewObject((ViewObjectImpl) obj);
    }
    if (obj instanceof ViewRowSetImpl)
    {
      return marshalRowSet((ViewRowSetImpl) obj);
    }
    if (obj instanceof ViewRowSetIteratorImpl)
    {
      return marshalRowSetIterator((ViewRowSetIteratorImpl) obj);
    }
    if (obj instanceof ViewRowImpl)
    {
      return marshalRow((ViewRowImpl) obj);
    }
    if (obj instanceof ComponentObjectImpl)
    {
      return marshalComponentObject((ComponentObjectImpl) obj);
    }
    // Runtime iterator info is unwrapped and marshalled through its iterator, which
    // checkMarshalInfo maps back to the same info object.
    if (obj instanceof RuntimeViewRowSetIteratorInfo)
    {
      // unwrap to the tracked row set iterator
      obj = ((RuntimeViewRowSetIteratorInfo) obj).getRowSetIterator();
      return marshalRowSetIterator((ViewRowSetIteratorImpl) obj);
    }

    return obj;
  }

  boolean hasSyncROTOccurred()
  {
    // Reset to false by prepareForServiceMessage and set to true at the end of a syncROT that got
    // past its early return.
    return mSyncROTOccurred;
  }

  /**
   * Rebuilds server-side registrations from the client's running-object table. It runs only when
   * no ids are registered yet, for example after resetMarshaller. Each entry is found by full name
   * and marshalled under the client's own remote id, so both sides agree on the ids. A missing
   * object queues an event whose code depends on its type, while a missing component object queues
   * nothing.
   */
  public void syncROT(ArrayList cliRotList, ApplicationModuleImpl am) 
  {
    if (!mIdToObject.isEmpty())
    {
      return;
    }

    int rotListSize = cliRotList.size();
 
    for(int i=0; i<rotListSize; i++) 
    {
      ROTEntry cliRotListEntry = (ROTEntry)cliRotList.get(i); 
        Object mtObj = null;
        int objType = cliRotListEntry.getObjectType();
        int remoteObjId = cliRotListEntry.getRemoteObjectId();
        String fullObjName = cliRotListEntry.getFullObjectName();

        switch( objType )
        {
            case 0: // row set iterator
              mtObj = am.findObject(fullObjName, RowSetIterator.class);
              if (mtObj !=null)
              {
                // Client row filter values and iterator state are restored before marshalling. If
                // either step throws, the exception is queued and the iterator is still
                // marshalled.
                ViewRowSetIteratorImpl vrs = ViewObjectImpl.getImplObject((RowSetIterator)mtObj);
                try
                {
                  vrs.setRowFilterValues(cliRotListEntry.getRowFilterValues());
                  vrs.prepareForBatchMode(cliRotListEntry.getCliIteratorState(), true);
                }
                catch( Exception ex)
                {
                  if( Diagnostic.isOn() )
                    Diagnostic.printStackTrace(ex);

                  // report the exception to the client and still marshal the iterator
                  addException(ex, remoteObjId);
                }
                // Marshalled with reInit true and added to the manager's entries directly. The
                // other cases only register and queue their handles through the marshal methods.
                Response respVals = marshalRowSetIteratorInternal(vrs, false, remoteObjId, true);
                getSvcMsgManager().addEntry(respVals);
              }
              else
              {
                getSvcMsgManager().addEntry(new SvcMsgResponseEvent(4101, getSvcMsgManager().getRequestName(), remoteObjId, 0));
              }
              break;

            case 1: // row set
              mtObj = am.findObject(fullObjName, RowSet.class);
              if (mtObj !=null)
              {
                marshalRowSetInternal((RowSet)mtObj, false, false, remoteObjId);
              }
              else
              {
                getSvcMsgManager().addEntry(new SvcMsgResponseEvent(4175, getSvcMsgManager().getRequestName(), remoteObjId, 0));
              }
              break;

            case 2: // view object
              mtObj = am.findObject(fullObjName, ViewObject.class);
              if (mtObj != null)
              {
                marshalViewObjectInternal((ViewObjectImpl)mtObj, false, remoteObjId);
              }
              else
              {
                getSvcMsgManager().addEntry(new SvcMsgResponseEvent(4177, getSvcMsgManager().getRequestName(), remoteObjId, 0));
              }
              break;

            case 3: // application module
              mtObj = am.findObject(fullObjName, ApplicationModule.class);
              if (mtObj != null)
              {
                marshalApplicationModuleInternal((ApplicationModuleImpl)mtObj,  remoteObjId);
              }
              else
              {
                getSvcMsgManager().addEntry(new SvcMsgResponseEvent(4222, getSvcMsgManager().getRequestName(), remoteObjId, 0));
              }
              break;

            case 4: // component object
              mtObj = am.findObject(fullObjName, ComponentObject.class);
              if (mtObj != null)
              {
                marshalComponentObjectInternal((ComponentObjectImpl)mtObj,  remoteObjId);
              }
              break;

            default:
              // An unknown object type fails the assertion and the loop moves on.
              Diagnostic.ASSERT(false, "A running object could not be marshalled");
              break;
        }
    }

    mSyncROTOccurred = true;
  }      

  /**
   * Only SvcMsgRequestParams are resolved, by their operation code and source id through
   * getObject. Anything else is returned unchanged. An unrecognized operation asserts and returns
   * null.
   */
  @Override
  public Object unMarshal(Object obj)
  {
    
    if (obj instanceof SvcMsgRequestParams)
    {
      SvcMsgRequestParams reqParams = (SvcMsgRequestParams)obj;
      switch (reqParams.getOperation())
      {
          case 227: // row set iterator
          {
              // Asking for iterator info lets getObject coerce a view object or row set id to its
              // default iterator before the iterator is unwrapped.
              RuntimeViewRowSetIteratorInfo rvi = (RuntimeViewRowSetIteratorInfo)getObject(reqParams.getSourceId(), RuntimeViewRowSetIteratorInfo.class);
              return rvi.getRowSetIterator();
          }
          case 228: // row set
              return getObject(reqParams.getSourceId(), ViewRowSetImpl.class);

          case 229: // view object
              return getObject(reqParams.getSourceId(), ViewObjectImpl.class);

          case 231: // component object
              return getObject(reqParams.getSourceId(), ComponentObjectImpl.class);

          case 232: // application module
              return getObject(reqParams.getSourceId(), ApplicationModuleImpl.class);

          case 233: // row handle
              // The first int parameter is the row handle inside the iterator named by the source
              // id.
              return getRowFromHandle(reqParams.getSourceId(), reqParams.getIntParams()[0]);

          case 236: // working set object
          {
              // Working-set objects are looked up in the current working-set module. The result is
              // null when none is set or the id is unknown.
              Integer wsObjId = (Integer) reqParams.getSourceId();
              Diagnostic.ASSERT(mCurrentWSAM != null, "Invalid attempt to resolve WSObject " + wsObjId);
              if (mCurrentWSAM != null)
              {
                WSObject wsobj = (WSObject) mCurrentWSAM.getObjects().get(wsObjId);
                if( wsobj != null )
                    return wsobj.getImplObject();
              }
              return null;
          }
          default:
              Diagnostic.ASSERT(false,"Unrecognized marshallable object of type: "+ reqParams.getOperation());
              return null;
      }
    }
    return obj;
  }

  /**
   * Returns the map of ids to marshalled objects
   */
  protected HashMap getIdToObjectMap()
  {
      return mIdToObject;
  }

  /**
   * Returns the map of marshalled objects to ids
   */
  protected HashMap getObjectToIdMap()
  {
      return mObjectToId;
  }


  /**
   * An Integer equal to MAX_VALUE means the wrapper's root module, and any other Integer is looked
   * up in the id map. A String is a full name resolved through the wrapper, and a found object is
   * registered with a fresh id. When the object does not match cls, a few coercions are tried, and
   * any other mismatch gives null. Marshallable results are told they were unmarshalled.
   */
  public Object getObject(Object id, Class cls)
  {
    Object obj = null;

    if (id instanceof Integer)
    {
      if (((Integer)id).intValue() == Integer.MAX_VALUE)
        obj = getAMWrapper().getAdaptee().getRootApplicationModule();
      else
        obj = mIdToObject.get(id);
    }
    // the object may not be registered yet but messages can refer to it by full name,
    // so look it up based on full name
    else if ( (id instanceof String) ) {
        obj = mAMWrapper.findObject( (String) id );
        if ( obj != null ) {
            addObject(obj);
        }
    }

    // Coerce the object to the requested type where possible
    if (obj != null && cls != null && !cls.isInstance(obj))
    {
      // Coerce the ViewObject into a ViewRowSet object
      if (obj instanceof ViewObjectImpl)
      {
        if (ViewRowSetImpl.class.isAssignableFrom(cls) || RuntimeViewRowSetIteratorInfo.class.isAssignableFrom(cls))
        {
          RowSet rs = ((ViewObjectImpl)obj).getDefaultRowSet();
          getSvcMsgManager().addEntry(marshalRowSet(rs));
          obj = rs;  // need this as an RowSet to return the RowSetIteratorInfo
        }
        else
          obj = null;
      }

      // This is not an else branch, so a view object just coerced to its row set continues here.
      // For example, a view object id requested as iterator info becomes its default row set and
      // then that row set's default iterator info.
      if (obj instanceof ViewRowSetImpl)
      {
        if (RuntimeViewRowSetIteratorInfo.class.isAssignableFrom(cls))
        {
          RowSetIterator rsi = ((ViewRowSetImpl)obj).getDefaultRowSetIterator();
          ResponseRef rsiHdl = (ResponseRef)marshalRowSetIterator(rsi);
          getSvcMsgManager().addEntry(rsiHdl);
          // The runtime info is fetched back by the iterator's ref id, because marshalling
          // registered the info object rather than the iterator.
          obj = mIdToObject.get(new Integer(rsiHdl.getRefId()));
        }
        else if (!ViewRowSetImpl.class.isAssignableFrom(cls))
        {
          obj = null;
        }
      }
      else
      {
        obj = null;
      }
    }

    if (obj instanceof Marshallable)
    {
      ((Marshallable)obj).unMarshalled();
    }
    return obj;
  }

  public Row getRowFromHandle(Object rsiId, int rowHdl)
  {
    // Resolves the iterator (coercing a view object or row set id if needed), then asks its
    // runtime info for the row with the boxed handle.
    RuntimeViewRowSetIteratorInfo rvi = (RuntimeViewRowSetIteratorInfo)getObject(rsiId, RuntimeViewRowSetIteratorInfo.class);
    return rvi.getRowFromHandle(new Integer(rowHdl));
  }

  boolean isRootAM(Object obj)
  {
    // True only for application modules that report themselves as root; such objects never enter
    // the id maps.
    return (obj instanceof ApplicationModule && ((ApplicationModule)obj).isRoot());
  }

  public int objectId(Object obj)
  {
    // Returns -1 for an object that was never registered or has since been removed.
    Integer idObj;
    if ((idObj = (Integer)mObjectToId.get(obj)) != null)
       return idObj.intValue();
    return -1;
  }

  public int addObject(Object obj)
  {
    // Draws a fresh counter id for an unregistered object.
    return addObject(-1, obj);
  }

  /**
   * A registered object keeps its old id and is not registered again. The root module returns
   * MAX_VALUE without being stored. A negative id draws from the shared counter, and a
   * non-negative id (such as a client id from syncROT) is used as given. New entries also get a
   * cached reference and a marshalled() notification.
   */
  public int addObject(int id, Object obj)
  {
    int oldId = objectId(obj);
    if (oldId >= 0)
      return oldId;
    if (isRootAM(obj))
      return Integer.MAX_VALUE;
    if (id < 0)
    {
      synchronized (ObjectMarshallerImpl.class)
      {
        id = mObjIdCtr++;
      }
    }

    mObjectToId.put(obj, new Integer(id));
    mIdToObject.put(new Integer(id), obj);
    addMarshalInfo(obj, id);
    // notify the object that it has been marshalled
    if (obj instanceof Marshallable)
      ((Marshallable)obj).marshalled();

    return id;
  }

  public void removeObject(Object obj)
  {
    // Unknown objects are ignored.
    Object idObj = mObjectToId.get(obj);
    if (idObj != null)
    {
      removeObjectInternal(obj, idObj);
    }
  }

  public void removeId(Object idObj)
  {
    // Unknown ids are ignored.
    Object obj = mIdToObject.get(idObj);
    if (obj != null)
    {
      removeObjectInternal(obj, idObj);
    }
  }

  /**
   * Clears all three maps together. Iterator info is also dropped from the piggyback manager, so
   * neither side keeps tracking it.
   */
  private void removeObjectInternal(Object obj, Object idObj)
  {
    if (obj instanceof RuntimeViewRowSetIteratorInfo)
    {
      // stop tracking this iterator in the piggyback manager
      RuntimeViewRowSetIteratorInfo rvi = (RuntimeViewRowSetIteratorInfo)obj;
      getSvcMsgManager().removeRowSetIterator(rvi.getRowSetIterator());
    }
    mObjectToId.remove(obj);
    mMarshalInfo.remove(obj);
    mIdToObject.remove(idObj);
  }

  // The client needs to cache these objects, in order to lookup indices in the
  // piggyback-install operation to map back to object references in the response entries
  ResponseRef addMarshalInfo(Object obj, int id)
  {
    // The reference always carries the request name "marshal" and the given id, and replaces any
    // reference cached earlier for the object.
    ResponseRef respRef = new SvcMsgResponseRef(4320,
                                                  "marshal", id);
    mMarshalInfo.put(obj, respRef);
    return respRef;
  }

  /**
   * Forgets the marshal info recorded for the given object.
   */
  void removeMarshalInfo(Object obj)
  {
    mMarshalInfo.remove(obj);
  }

  /**
   * @param remoteId is the server side id known by the client (if not -1).
   * The remoteId needs to match the id found for the obj.
   */
  ResponseRef checkMarshalInfo(Object obj, int remoteId)
  {
    if (obj instanceof ViewRowSetIteratorImpl)
    {
      RuntimeViewRowSetIteratorInfo rvi = getSvcMsgManager().addRowSetIterator((ViewRowSetIteratorImpl)obj);
      obj = rvi;
    }

    ResponseRef respRef = null;
    if (isRootAM(obj))
    {
      respRef = mRootAMMarshalInfo;
    }
    else if ((respRef = (ResponseRef)mMarshalInfo.get(obj)) != null)
    {
      if( remoteId >= 0 )
      {
        int oldRefId = respRef.getRefId();
        if( remoteId != oldRefId)
        {
          throw new JboException("Internal error in checkMarshalInfo: ref ids do not match: old="+ oldRefId +", new="+remoteId+", obj "+obj.getClass().getName());
        }
      }
    }
    if (respRef != null)
    {
      return (ResponseRef) ((SvcMsgResponseRef)respRef).clone();
    }
    return null;
  }

  ResponseRef addMarshalledInThisMsg(int indx, Object obj, ResponseValues hdl)
  {
    // Uses the same iterator-to-info swap as checkMarshalInfo, so the cached reference is found
    // under the registered key.
    if (obj instanceof ViewRowSetIteratorImpl)
    {
      RuntimeViewRowSetIteratorInfo rvi = getSvcMsgManager().addRowSetIterator((ViewRowSetIteratorImpl)obj);
      obj = rvi;
    }

    // A negative index appends. A non-negative index inserts and shifts later handles back;
    // marshalStructureDef uses 0.
    if (indx < 0)
      mMarshalledInThisMsgLst.add(hdl);
    else
      mMarshalledInThisMsgLst.add(indx, hdl);

    // addObject normally caches the reference already. A new one is built from the handle's ref id
    // only when none exists, which requires hdl to also be a ResponseRef.
    SvcMsgResponseRef respRef = (SvcMsgResponseRef)mMarshalInfo.get(obj);
    if (respRef == null)
    {
      respRef = (SvcMsgResponseRef)addMarshalInfo(obj, ((ResponseRef)hdl).getRefId());
    }
    return (ResponseRef) respRef.clone();
  }

  boolean isMarshalledInThisMsg(int refId)
  {
    // Linear scan comparing ref ids of the handles queued so far in this message.
    for (int j=0; j < mMarshalledInThisMsgLst.size(); j++)
    {
      ResponseRef respRef = (ResponseRef)mMarshalledInThisMsgLst.get(j);
      if (respRef.getRefId() == refId) return true;
    }
    return false;
  }

  ArrayList getMarshalledInThisMsgLst()
  {
    return mMarshalledInThisMsgLst;
  }

  void clearMarshalledInThisMsg()
  {
    mMarshalledInThisMsgLst.clear();
  }

  void setAMWrapper(AbstractRemoteApplicationModuleImpl amWrapper)
  {
    mAMWrapper = amWrapper;
  }

  AbstractRemoteApplicationModuleImpl getAMWrapper()
  {
    return mAMWrapper;
  }

  /**
   * Call before handling each service message. The sync mode changes only for JboServiceMessage
   * requests and otherwise keeps its previous value. The wrapper is rebound and the per-message
   * list and sync flag are cleared.
   */
  void prepareForServiceMessage(AbstractRemoteApplicationModuleImpl amWrapper, ServiceMessage msg)
  {
    if( msg instanceof JboServiceMessage )
    {
      setSyncMode(((JboServiceMessage)msg).getSyncMode());
    }

    setAMWrapper(amWrapper);
    clearMarshalledInThisMsg();
    mSyncROTOccurred = false; // tracked per service message
  }

  /**
   * Detaches the listener from every tracked row set, and stops tracking and closes every iterator
   * info. It then replaces the three maps with empty ones. The per-message list and the shared id
   * counter are left alone, so new ids continue from the last one drawn.
   */
  @Override
  public void resetMarshaller()
  {
    // flush the models used in marshalling
    Iterator objsIter = mObjectToId.keySet().iterator();
    Object obj = null;
    while( objsIter.hasNext() )
    {
        obj = objsIter.next();
        if ( obj instanceof ViewRowSetImpl)
        {
            ((ViewRowSetImpl )obj).removeRowSetManagementListener(mRowSetMgmtListener);
        }
        else if ( obj instanceof RuntimeViewRowSetIteratorInfo)
        {
          RuntimeViewRowSetIteratorInfo rvi = (RuntimeViewRowSetIteratorInfo)obj;
          getSvcMsgManager().removeRowSetIterator(rvi.getRowSetIterator());
          rvi.close();
        }

    }

    // clear the markers - create new collections
    mIdToObject = new HashMap(10);
    mObjectToId = new HashMap(10);
    mMarshalInfo = new HashMap(10);
  }




  /**
   * Attached to every row set this marshaller registers, so an iterator being closed ends its
   * registration.
   */
  class ObjectMarshallerRowSetMgmtListener implements RowSetManagementListener
  {
    @Override
    public void iteratorReset(RowSetManagementEvent event)
    {
        // nothing to do on reset
    }

    @Override
    public void iteratorClosed(RowSetManagementEvent event)
    {
      // The id is read before removeObject runs, because removal drops the mapping and objectId
      // would then return -1.
      getSvcMsgManager().addEntry(new SvcMsgResponseEvent(
        4175, getSvcMsgManager().getRequestName(),
        objectId(event.getSource()), 0));
      removeObject(event.getSource());
    }
  } // end inner class definition



  @Override
  public void finishedPiggybacking()
  {
    // Only the per-message list is cleared; registrations stay in place for later messages.
    clearMarshalledInThisMsg();
  }

  @Override
  public boolean isCustomMarshalled(Object obj)
  {
    // True for any non-null object assignable to RowSetIterator or Row, and false for null.
    boolean bCustomMarshalled = false;
    if( obj != null )
    {
      Class cls = obj.getClass();

      for (int i = 0; i < sCustomMarshalledTypes.length; i++)
      {
        if (sCustomMarshalledTypes[i].isAssignableFrom(cls))
        {
          bCustomMarshalled = true;
          break;
        }
      }
    }
    return bCustomMarshalled;
  }

  @Override
  public String getMarshalledTypeName(Object obj)
  {
    // The same name is returned whatever the object is.
    return ResponseValues.class.getName();
  }

  @Override
  public DataCollector findOrCreateDataCollector(Object obj)
  {
    // Iterators map straight to their piggyback runtime info. A row gets a brand-new iterator on
    // its row set on each call, marked to serve a single row. A row with no row set, or any other
    // type, gives null.
    RowSetIterator rsi = null;
    DataCollector dc = null;
    if( obj instanceof RowSetIterator )
    {
      dc = getSvcMsgManager().addRowSetIterator((RowSetIterator)obj);
    }
    else if( obj instanceof ViewRowImpl )
    {
      ViewRowImpl row = (ViewRowImpl)obj;
      // this.new is needed because AccessKey is an inner class of this marshaller.
      AccessKey accessKey = this.new AccessKey();
      ViewRowSetImpl rowset = row.findRowSetForRow(accessKey);
      if (rowset != null)
      {
        // A data collector for a row is built from a new iterator on the row's rowset
        rsi = rowset.createRowSetIterator(null);
        dc = getSvcMsgManager().addRowSetIterator(rsi);
        dc.setForOneRow(true);
      }
    }
    return dc;
  }

  /**
   * Simple non-null key passed to ViewRowImpl.findRowSetForRow()
   */
  private class AccessKey
  {
  }


  @Override
  public void setSyncMode(int syncMode)
  {
    // Also set from each JboServiceMessage in prepareForServiceMessage.
    mSyncMode =  syncMode;
  }

  @Override
  public int getSyncMode()
  {
    return mSyncMode;
  }

  @Override
  public boolean isInWorkingSet()
  {
    // Only these two sync mode values count as working-set mode; any other value, including the
    // initial 0, does not.
    return mSyncMode == 2 ||
           mSyncMode == 5000;
  }

  WSApplicationModuleImpl getCurrentWorkingSet()
  {
    return mCurrentWSAM;
  }

  /**
   * The wrapper must already be set, because the working set is also bound on it.
   */
  void setCurrentWorkingSet(WSApplicationModuleImpl wsAM)
  {
    mCurrentWSAM = wsAM;
    mAMWrapper.bindToWorkingSet(wsAM);
  }

  void resetCurrentWorkingSet()
  {
    // Clears the working set here and on the wrapper. unMarshal then returns null for working-set
    // object ids.
    mCurrentWSAM = null;
    mAMWrapper.bindToWorkingSet(null);
  }

}
