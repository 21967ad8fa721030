package oracle.adf.model.adapter.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.model.ManagedDataControl;
import oracle.adf.model.adapter.bean.annotation.AccessModeType;
import oracle.adf.model.adapter.bean.handler.DCHandler;
import oracle.adf.model.adapter.dataformat.BeanHandler;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.adfinternal.model.adapter.bean.BeanDCUtils;
import oracle.binding.AttributeContext;
import oracle.binding.DataControl;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;
import oracle.binding.TransactionalDataControl;
import oracle.binding.UpdateableDataControl;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The JavaBeanDataControl is base class of all JavaBeanDataControl DataControls. 
 * <br> Calls are delegated to the data provider or data control handler object
 * when it implements DataControl, UpdateableDataControl,
 * TransactionalDataControl or ManagedDataControl; otherwise the default
 * behavior of this class applies.
 * <br> Non-Committable: if TransactionalDataControl is not implemented, 
 * commitTransaction() and rollbackTransaction() are no-ops and 
 * isTransactionDirty() returns false.
 */
public abstract class JavaBeanDataControl extends BeanFilterableDataControl
  implements  DCHandler,TransactionalDataControl, ManagedDataControl {
  /**
   * Sets the data provider object and initializes the adapters from it.
   * @param dataProvider data provider object
   */
  protected void setDCProvider(Object dataProvider) {
    // The field is set before initDCProperties so the adapters and this field refer to the same
    // provider once the call returns.
    _dataProvider = dataProvider;
    initDCProperties(dataProvider);
  }

  /**
   * Initialize data control handler objects.
   * @param dcHandler Data control handler object
   */
  protected void setDataControlHandler(Object dcHandler) {
    // The handler is stored first and then examined, so a handler that implements a data control
    // interface also becomes the matching adapter.
    _dcHandler = dcHandler;
    initDCProperties(dcHandler);
  }
  
  /**
   * Flag bits are tested in supportsPaging and supportsRangePaging. Any positive value counts as
   * paging, and only ACCMODE_RANGE_PAGING (0x04) enables range paging.
   */
  protected void setAccessMode(short accessModeFlag) {
    _accessModeFlag = accessModeFlag;
  }  

  /**
   * Sets all flags so that the collaborating object does not need to 
   * perform instance check. This function will be
   * called by setter functions.
   */
  protected void initDCProperties(Object instance) {
    super.initDCProperties(instance);
    // Each adapter is assigned only while still null, so the first object set wins. If the data
    // provider is set before the handler, the provider's implementations take precedence.
    if(instance instanceof DataControl && _mAdapter == null) {
      _mAdapter = (DataControl)instance;
    }
    if(instance instanceof TransactionalDataControl && _transactionalAdapter == null) {
      _transactionalAdapter = (TransactionalDataControl)instance;
    }   
    if(instance instanceof UpdateableDataControl && _updateableAdapter == null) {
      _updateableAdapter = (UpdateableDataControl)instance;
    }  
    if(instance instanceof oracle.binding.ManagedDataControl && _managedAdapter == null) {
      _managedAdapter = (oracle.binding.ManagedDataControl)instance;
    }  
  }

  /**
   * Returns false when there is no definition or when its configuration is not a
   * BeanDCConfiguration.
   */
  public boolean isEagerPersist() {
    if (getDefinition() != null && getDefinition().getConfiguration() instanceof BeanDCConfiguration)
      return ((BeanDCConfiguration) getDefinition().getConfiguration()).isEagerPersist();
    else
      return false;   
  }
  

  /**
   * Returns a StructureDefinition for the given returnType for DCHandler.
   */
  public StructureDefinition getStructureDefinition(String returnType) {
    // The type code 20 is the structure definition case handled in getDefinition. Any other code
    // makes getDefinition return null.
    return  (StructureDefinition)getDefinition(returnType, 20);
  }

  /**
   * Returns definition of given type for DCHandler.
   * Looks up the already known structure first before creating the def 
   * from java.
   */
  public Definition getDefinition(String name, int type) {
    // Only case 20 produces a value; every other type returns null.
    _logger.finer(getClass().getName() + ".getDefinition(" + name + ")");
    StructureDefinition ret = null;
    switch (type) {
    // structure definition type
    case 20:
      // Names that BeanDCUtils reports as having no metadata yield null without consulting the
      // bean handler.
      if(!BeanDCUtils.shouldHaveMetaData(name))
        break;
      // The cached structure wins over a fresh one from the bean handler, so a registered
      // definition is never rebuilt.
      ret = getStructureDef(name);
      if (ret == null) {
        // get structure from bean data format handler
        ret = BeanHandler.instance().getStructure(name, null);
      }
      break;
    }
    return (Definition)ret;
  }
  
  
  private StructureDefinition getDefMetadataObject(String metaObjectName) {
    _logger.finer(getClass().getName() + ".getDefMetadataObject(" + metaObjectName + ")");
    Object metadataObject = JUMetaObjectManager.getJUMom().findMetadataObject(metaObjectName);

    StructureDefImpl defImpl;
    if (metadataObject != null)  {
      // The definition is cached only when the metadata object exists. The return value then comes
      // from the cache, so it may still be null.
      defImpl = (StructureDefImpl)JUMetaObjectManager.getJUMom().findDefinitionObjectDontCheckName(metaObjectName, 0, StructureDefImpl.class, false);

      if (defImpl != null)  {
        // Staticly  define it.
        setStructureDef(defImpl);
      }
      return getStructureDef(metaObjectName);
    } else  {
      return null;
    }
  }
  
  /**
   * Returns null when the structure is unknown or no accessor has exactly this name
   * (case-sensitive).
   */
  public AccessorDefinition findAccessorDefinition(String name, String accessorName) {
    StructureDefinition structureDef = getStructureDefinition(name);
    if (structureDef != null) {
      Iterator accessors = structureDef.getAccessorDefinitions().iterator();
      Iterator itr = accessors;

      while (itr.hasNext()) {
        AccessorDefinition accessorDef = (AccessorDefinition)accessors.next();
        if (accessorDef.getName().equals(accessorName)) {
          return accessorDef;
        }
      }
    }
    return null;
  }
  
  /**
   * Searches sub-property definition on named definition object.
   * @param def definition object to search
   * @param propertyName property name to search
   * @return property to help find accessor name and/or collection name bound
   * to given name(field). If nothing found, the method returns null. 
   */
  public Object findPropertyValue(NamedDefinition def, String propertyName) {
    return def != null ? def.getProperty(propertyName) : null;
  }
  
  /**
   * Returns null unless the property value on the accessor is a String, including when the
   * accessor is not found.
   */
  public String getAssociatedMethodName(String structName, String accessorName, String propertyName) {
    Object value;
    AccessorDefinition def = findAccessorDefinition(structName, accessorName);
    value = findPropertyValue(def, propertyName);
    return value instanceof String ? (String)value : null;
  }  
  
  /**
   * Returns data control handler object passed to this object.
   * @return data control handler object.
   */
  public Object getDataControlHandler() {
    return _dcHandler;
  }
  
  public boolean supportsCriteria() {
    return false;
  }

  public boolean supportsPaging() {
    // Any positive flag value, for example ACCMODE_SCROLLABLE (0x01), reports paging. A zero or
    // negative value does not.
    return (_accessModeFlag > 0);
  }
 
  public boolean supportsRangePaging() {
    return (_accessModeFlag & ACCMODE_RANGE_PAGING) != 0 ;
  }

  public boolean supportsSorting() {
    return this.getDefinition().getConfiguration().supportsImplementsSort();
  }

  public boolean supportsPaging(String returnType) {
    // Only NO_PAGING disables paging. An unregistered return type yields null from the map and so
    // counts as paging when the map exists.
    return (getAccessModeType(returnType) == AccessModeType.NO_PAGING) ? false : true;
  }

  public boolean supportsRangePaging(String returnType) {
    // An unregistered return type yields null here and so reports no range paging.
    return (getAccessModeType(returnType) == AccessModeType.RANGE_PAGING) ? true : false;
  }

  private AccessModeType getAccessModeType(String returnType) {
    // With no map at all, every return type defaults to SCROLLABLE.
    if(_pagingTypeMap != null) {
      return _pagingTypeMap.get(returnType);
    } else {
      return AccessModeType.SCROLLABLE;
    }
  }
  
  void setPagingType(String returnType, AccessModeType pagingType) {
    if(_pagingTypeMap == null) {
      // The map is created lazily on the first registration.
      _pagingTypeMap = new HashMap(10);
    }
    _pagingTypeMap.put(returnType, pagingType);
  }
  
  public String getName() {
    String name = null;
    if(_mAdapter != null) {
      name = _mAdapter.getName();
    }
    // The adapter's name is used only when it is non-null; otherwise the superclass name applies.
    return name != null ? name : super.getName();
  }  
  
  public void release() {
    if(_mAdapter != null) { 
      // The adapter is released before the superclass, and both are always released.
      _mAdapter.release();
    }
    super.release();
  }
  
  public Object getDataProvider() {
    Object provider = null;
    if(_mAdapter != null) {
      provider =  _mAdapter.getDataProvider();
    }
    // Falls back to the stored provider when the adapter is absent or returns null.
    return provider != null ? provider : _dataProvider;
  }
  
  public boolean invokeOperation(Map bindingContext, OperationBinding action) {
    boolean invoke = false;
    if(_mAdapter != null) {
      invoke =  _mAdapter.invokeOperation(bindingContext, action);
    }
    // The superclass is invoked only when the adapter did not handle the operation.
    return invoke != false ? true :  super.invokeOperation(bindingContext, action);
  }

  public void release(int i) {
    // The integer release is forwarded only to an oracle.adf.model.DataControl adapter and is
    // never passed to the superclass.
    if(_mAdapter instanceof oracle.adf.model.DataControl) {
      ((oracle.adf.model.DataControl)_mAdapter).release(i);
    }
  }
  
  public boolean setAttributeValue(AttributeContext ctx, Object value) {
    boolean updated = false;
    if(_updateableAdapter != null) {
      updated = _updateableAdapter.setAttributeValue(ctx, value);
    }
    // When the adapter reports an update, this returns true. Otherwise the superclass is called.
    return updated == false ? super.setAttributeValue(ctx,value) : true;
  }
  
  public Object createRowData(RowContext ctx) {
    Object data = null;
    if(_updateableAdapter != null) {
      data = _updateableAdapter.createRowData(ctx);
    }
    return data != null ? data : super.createRowData(ctx);
  }
  
  public Object registerDataProvider(RowContext ctx) {
    Object data = null;
    if(_updateableAdapter != null) {
      data = _updateableAdapter.registerDataProvider(ctx);
    }
    // When the adapter registers a provider, this returns that provider.
    return data != null ? data : super.registerDataProvider(ctx);
  }
  
  public boolean removeRowData(RowContext ctx) {
    boolean removed = false;
    if(_updateableAdapter != null) {
      removed = _updateableAdapter.removeRowData(ctx);
    }
    // When the adapter removes the row, this returns true and the superclass is not called.
    return removed != false ? true : super.removeRowData(ctx);
  }

  public void validate() {
    if(_updateableAdapter != null) {
      // With an adapter present, the superclass validation is skipped entirely.
      _updateableAdapter.validate();
    } else {
      super.validate();
    }
  }
  
  public boolean isTransactionDirty() {
    // Without a transactional adapter, the transaction is never dirty and commit and rollback do
    // nothing.
    return _transactionalAdapter != null ? _transactionalAdapter.isTransactionDirty() : false;
  }
  
  public void rollbackTransaction() {
    if(_transactionalAdapter != null) {
      _transactionalAdapter.rollbackTransaction();
    }
  }

  public void commitTransaction() {
    if(_transactionalAdapter != null) {
      _transactionalAdapter.commitTransaction();
    }
  }

  public Serializable createSnapshot() {
    // The snapshot calls require the adapter to also implement
    // oracle.adf.model.ManagedDataControl. Otherwise this returns null and restore and remove do
    // nothing.
    if(_managedAdapter != null && _managedAdapter instanceof ManagedDataControl) {
      return ((ManagedDataControl)_managedAdapter).createSnapshot();
    } else {
      return null;
    }
  }

  public void restoreSnapshot(Serializable handle) {
    if(_managedAdapter != null && _managedAdapter instanceof ManagedDataControl) {
      ((ManagedDataControl)_managedAdapter).restoreSnapshot(handle);
    }
  }

  public void removeSnapshot(Serializable handle) {
    if(_managedAdapter != null && _managedAdapter instanceof ManagedDataControl) {
      ((ManagedDataControl)_managedAdapter).removeSnapshot(handle);
    }
  }

  public void beginRequest(HashMap requestCtx) {
    if(_managedAdapter != null) {
      _managedAdapter.beginRequest(requestCtx);
    }
  }

  public void endRequest(HashMap requestCtx) {
    if(_managedAdapter != null) {
      _managedAdapter.endRequest(requestCtx);
    }
  }

  public boolean resetState() {
    // Returns false when there is no managed adapter.
    return _managedAdapter != null ? _managedAdapter.resetState() : false;
  }

  /**
   * Main data provider object.
   */
  protected Object _dataProvider;
  /**
   * Each adapter below is the first object passed to initDCProperties that implements the matching
   * interface.
   */
  private Object _dcHandler; 
  private DataControl _mAdapter;
  private TransactionalDataControl _transactionalAdapter;
  private UpdateableDataControl _updateableAdapter;
  private oracle.binding.ManagedDataControl _managedAdapter;
  private short _accessModeFlag;
  /**
   * Maps a return type to its paging mode. It stays null until setPagingType is first called.
   */
  private Map<String, AccessModeType> _pagingTypeMap;
  
  /** The flag for explicitly indicating the target data object support scrolling. */
  public static final short ACCMODE_SCROLLABLE  = 0x01;
  /** The flag for explicitly indicating the target data object supports range paging.*/
  public static final short ACCMODE_RANGE_PAGING = 0x04;
}
