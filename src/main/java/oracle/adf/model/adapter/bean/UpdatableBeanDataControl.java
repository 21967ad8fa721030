package oracle.adf.model.adapter.bean;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.adf.model.adapter.AbstractImpl;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.AttributeContext;
import oracle.binding.OperationBinding;
import oracle.binding.RowContext;
import oracle.binding.UpdateableDataControl;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.util.ModelUtil;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;

/**
 * Implementation class for a Bean DataControl that has been made "updatable" via
 * the <code>UpdatableDataControl</code> interface. Consists of a number of callbacks,
 * implemented to adhere to <code>UpdatableDataControl</code> interface. Contains methods for 
 * dealing with reset state, creating row instances, removing rows, and
 * performing updates.
 */
public class UpdatableBeanDataControl extends AbstractImpl implements UpdateableDataControl {

    
    // map of accessor name to accessor data
    private Map accessors;
    
    protected ADFLogger _logger = ADFLogger.createADFLogger("oracle.adf.model.adapter.bean");
    

    /**
     * Attribute writes are not handled here; returning false leaves the update to the caller.
     */
    public boolean setAttributeValue(AttributeContext ctx, Object value) {
        return false;
    }
    
    /**
     * Creates a row object of the context's row type, optionally persists it, then inserts it into
     * the row container when that container is a Collection. Any failure while creating or
     * persisting surfaces as a RuntimeException naming the type.
     */
    public Object createRowData(RowContext ctx) {               
        RowContext genCtx = ctx;        
        String rowTypeName = genCtx.getRowDataProviderType();

        Object masterObject = genCtx.getMasterRowDataProvider();
        Object rowDataContainer = genCtx.getRowDataContainer();
        
        Object createdObject = null;
        try {
            createdObject = createObject(rowTypeName);
            if (isEagerPersist()) {
                performPersist(createdObject);
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot create object of type: " + rowTypeName, e);
        }
        
        if (rowDataContainer instanceof Collection) {            
            Collection rowObjectCollection = (Collection)rowDataContainer;

            // The accessors map stands for the data control's own top-level collections, so rows
            // added there, or with no master, go straight into the container instead of through a
            // master add method.
            if (masterObject != this.accessors && masterObject != null) {
                // inserting into the access collection of the master object. The first place 
                // we check for an add method, before doing the direct add.
                String masterClassName = masterObject.getClass().getName();
                String accessorName = genCtx.getMasterAccessorName();
                String addMethodName = getAddMethodName(masterClassName, accessorName);
                if (ModelUtil.hasLength(addMethodName)) {
                    Object obj = performAddMethodInsert(genCtx, rowTypeName, masterObject, rowObjectCollection, createdObject, accessorName, addMethodName);
                    // An add method may return a different instance, such as a managed copy; that
                    // instance replaces the created row as the result.
                    if (obj != null) {
                        createdObject = obj;
                    }
                } else {
                    performDirectInsert(genCtx, rowObjectCollection, createdObject);
                }
            } else {
                performDirectInsert(genCtx, rowObjectCollection, createdObject);
            }
        }

        return createdObject;
     }
  
    /**
     * This method is used to indicate whether a new row is immediately persisted 
     * after it is created. This method returns false but can be overridden to return true 
     * to change this behaviour. When returning true, a persist method with the
     * following signature should be implemented on the data provider. In case this method does not 
     * exist a persistMethod of the following signature will be used if available: persistEntity(Object bindings).
     * public <Type> persist<Type>(Object bindings)
     * e.g.:
     * public Department persistDepartment(Object param) {
     * }
     * 
     * @return true to use an eager persist method after a new row is created. False to not execute a persist method.
     */
    public boolean isEagerPersist() {
        return false;
    }
    
    /**
     * Reads the add method name declared for the accessor on the master class's structure; null
     * when the accessor is unknown.
     */
    public String getAddMethodName(String className, String accessorName) {
        StructureDefImpl masterDef = new StructureDefImpl(null, className, className);
        AccessorDefImpl accessorDef = (AccessorDefImpl) masterDef.getAccessorDef(accessorName);
        return accessorDef != null ? accessorDef.getAddMethodName() : null;
    }
    
    public String getRemoveMethodName(String className, String accessorName) {
        StructureDefImpl masterDef = new StructureDefImpl(null, className, className);
        AccessorDefImpl accessorDef = (AccessorDefImpl) masterDef.getAccessorDef(accessorName);
        return accessorDef != null ? accessorDef.getRemoveMethodName() : null;
    }
    
    
    /**
     * Requires a constructor that JboNameUtil.findConstructor finds for a null argument list, so
     * rows need that constructor.
     */
    private Object createObject(String className) {
        Class clz = null;
        try {
            clz = JBOClass.forName(className);
            Constructor cons = JboNameUtil.findConstructor(clz, null);
            return cons.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Exception occurred invoking constructor for " + className, e);
        }
    }

    /**
     * Lookup order: add(int, RowType), then add(RowType), then persistEntity(Object). Returns the
     * add method's result, or the created row when it returns null.
     */
    private Object performAddMethodInsert(RowContext genCtx, String rowTypeName, Object masterObject, Collection rowObjectCollection, Object createdObject, String accessorName, String addMethodName) {
        try {
            Class objectClass = JBOClass.forName(rowTypeName);       
            Method addMethod = null;
            int insertIndex = genCtx.getCurrentRowIndex();
            // A negative current row index means no current row, so the index becomes the
            // container size, e.g. 3 rows gives index 3.
            if (insertIndex < 0) {
                // insert after the last row
                insertIndex = rowObjectCollection.size();
            }
            // Check the container object for the existence of an add 
            // method with the following signature:
            // addDepartment(int, Department)
            try {            
                addMethod = masterObject.getClass().
                                    getMethod(addMethodName, new Class[] { int.class, objectClass });            
            } catch (NoSuchMethodException e) {
                // check for method signature Department addDepartment(Department)
                try {            
                    addMethod = masterObject.getClass().getMethod(addMethodName, objectClass);
                } catch (NoSuchMethodException e2) {
                    // at this point, just check for a persister method
                    try {
                        // Reassigned before the lookup so an exception message or failure names
                        // persistEntity, not the accessor's add method.
                        addMethodName = "persistEntity";
                        addMethod = masterObject.getClass().getMethod(addMethodName, Object.class); 
                    } catch (NoSuchMethodException e3) {
                        throw new RuntimeException("Add method named " + addMethodName + " for accessor " + accessorName + " not defined.", e3);
                    }
                }            
            }
            
            Object[] params;
            // Only the two-argument add form receives the insert position.
            if (addMethod.getParameterTypes().length == 2) {
                params = new Object[] { new Integer(insertIndex), createdObject };
            } else {
                params = new Object[] { createdObject };
            }
            
            Object obj = addMethod.invoke(masterObject, params);            
            return obj != null ? obj : createdObject;
        } catch (InvocationTargetException e) {
            // the caught exception is just a wrapper, rethrow its cause
            Throwable inner = e.getTargetException();
            // The target exception is preferred; the general cause is the fallback when it is
            // null.
            if (inner == null) {
                inner = e.getCause();
            }
            throw new RuntimeException("Exception occurred invoking Add method named " + addMethodName 
                    + " for accessor " + accessorName + ".", inner);
        } catch (Exception e) {           
            throw new RuntimeException("Exception occurred invoking Add method named " + addMethodName 
                + " for accessor " + accessorName + ".", e);
        }
    }

    /**
     * Tries persist<SimpleName>(Object) on the data provider, then persistEntity(Object). A
     * missing method is ignored, an exception from the call is rethrown, and otherwise the
     * same object is returned.
     */
    private Object performPersist(Object createdObject) {
        Object dataProvider = getDataProvider();
        // For a class named Department this gives persistDepartment.
        String persistMethodName = "persist" + createdObject.getClass().getSimpleName();
        Method persistMethod = null;
        try {            
            persistMethod = dataProvider.getClass().getMethod(persistMethodName, Object.class);
        } catch (NoSuchMethodException nse) {
            persistMethodName = "persistEntity";
            try {
                persistMethod = dataProvider.getClass().getMethod(persistMethodName, Object.class);
            } catch (NoSuchMethodException nse2) {
                // No persist method available, just skip it
            }            
        }
        
        if (persistMethod != null) {
            try {
                persistMethod.invoke(dataProvider, createdObject);
            } catch (InvocationTargetException | IllegalAccessException e) {
                // errors from the persist method are passed on to the caller
                throw new RuntimeException(e);
            } 
        }
        
        return createdObject;
    }
    
    /**
     * Lists take the row at the current index, or at the end when the index is negative. Other
     * collections just add it, so their own ordering applies.
     */
    private void performDirectInsert(RowContext genCtx, Collection rowObjectCollection, Object createdObject) {
        if (rowObjectCollection instanceof List) {
            List listRowContainer = (List)rowObjectCollection;
            int index = genCtx.getCurrentRowIndex();
            if (index < 0) {
                listRowContainer.add(createdObject);
            } else {              
                // An index larger than the list size throws IndexOutOfBoundsException from the
                // List.
                listRowContainer.add(index, createdObject);                                 
            }
        } else {
            Collection collectionRowContainer = rowObjectCollection;
            collectionRowContainer.add(createdObject);
        }
    }
    
    
    public Object registerDataProvider(RowContext ctx) {
        return ctx.getRowDataProvider();
    }
    
    /**
     * Removes the row through the master's remove method when one is declared, or else directly
     * from the container. Returns false on every path.
     */
    public boolean removeRowData(RowContext ctx) {
        RowContext genCtx = ctx;
        String rowTypeName = genCtx.getRowDataProviderType();
        Object masterObject = genCtx.getMasterRowDataProvider();
        Object rowProvider = genCtx.getRowDataProvider();Object rowDataContainer = 
            genCtx.getRowDataContainer();
        
        if (rowDataContainer instanceof Collection) {
            // As with creation, rows of the top-level accessor collections or without a master are
            // removed directly from the container.
            if (masterObject != null && masterObject != this.accessors) {
                String masterClassName = masterObject.getClass().getName();
                String accessorName = genCtx.getMasterAccessorName();
                
                String removeMethodName = getRemoveMethodName(masterClassName, accessorName);
                if (!ModelUtil.hasLength(removeMethodName)) {
                    Collection collectionDataContainer = (Collection)rowDataContainer;
                    collectionDataContainer.remove(rowProvider);
                } else {
                    // go for the custom remove method defined
                    Method removeMethod = null;
                    try {
                        // First check for a method taking the row type. If this fails, 
                        // check for a method with generic Object param.
                        Class objectClass = JBOClass.forName(rowTypeName);
                        // The row-typed signature is tried first, then a remove method taking
                        // Object.
                        removeMethod = masterObject.getClass().getMethod(removeMethodName, objectClass);
                    } catch (NoSuchMethodException nse) {
                        try {
                            removeMethod = masterObject.getClass().getMethod(removeMethodName, Object.class);
                        } catch (NoSuchMethodException nse2) {
                            // no custom remove method found, nothing is removed
                        }
                    } catch (ClassNotFoundException e) {
                        // row type cannot be loaded, nothing is removed
                    }
                    
                    if (removeMethod != null) {
                        try {
                            // use custom remove method for unmapped accessor
                            removeMethod.invoke(masterObject, rowProvider);

                            // if the master object is not the data provider, the removed row is merged
                            if (!masterObject.equals(getDataProvider())) {
                                mergeEntity(rowProvider);                                
                            }
                        } catch (InvocationTargetException e) {
                            // exceptions thrown by the remove method are ignored
                            
                        } catch (Exception e) {
                            throw new RuntimeException("Exception occurred invoking custom remove method named " 
                                    + removeMethodName + " for accessor " + accessorName + ".", e);
                        } 
                    }
                }
            } else {
                Collection collectionDataContainer = (Collection)rowDataContainer;
                collectionDataContainer.remove(rowProvider);
            }
        }
        // always returning false
        return false;
    }
    
    public void validate() {
    }
    
    public Object getDataProvider() {
        return this;
    }

    public String getName() {
        return mName;
    }

    /**
     * Adds an empty Vector for every accessor in the structure definition. An existing entry with
     * the same name is replaced by a new empty one.
     */
    private void initializeAccessor() {
        StructureDefinition dcStructure = getStructureDef();
        if (this.accessors == null) {
            // 10: initial capacity
            this.accessors = new HashMap(10); 
        }
        Iterator accessors = dcStructure.getAccessorDefinitions().iterator();
        while (accessors.hasNext()) {
            AccessorDefinition acc = (AccessorDefinition)accessors.next();
            String accName = acc.getName();
            this.accessors.put(accName, new Vector());    
        }
    }
    
    /**
     * Clearing before rebuilding drops entries for accessors that are no longer defined.
     */
    public void resetAccessors() {
        if (this.accessors != null) {
            this.accessors.clear();            
        }
        initializeAccessor();
    }
    
    /**
     * Returns false when the handler cannot take the operation, or for the navigation operations
     * that only reset the accessors. Returns true once a result has been processed.
     */
    public boolean invokeOperation(Map bindingContext, OperationBinding action) {
        BeanDCInvokeMethodHandler method = new BeanDCInvokeMethodHandler(bindingContext, action);
        if (!method.canHandle()) { return false; }
        String operationName = method.getOperationName();
        // adapter_execute publishes freshly emptied accessor collections as the result.
        if ("adapter_execute".equals(operationName)) {
            // initialize the accessors and pass them as the result
            initializeAccessor();
            processResult(this.accessors, bindingContext, action);            
        }
        else if("executeWithParams".equals(operationName)
                || "setCurrentRowWithKeyValue".equals(operationName)
                || "setCurrentRowWithKey".equals(operationName)
                || "removeRowWithKey".equals(operationName)) {
            initializeAccessor();
            return false;
        }
        else {
            try {
                processResult(method.invoke(), bindingContext, action);
            } catch (Exception e) {
                _logger.throwing(this.getDataProvider().getClass().getName(),"invokeOperation",e);
                // The handler's invoke is expected to wrap failures, so the cause is rethrown:
                // directly when it is already an AdapterException, otherwise wrapped in one.
                Throwable t = e.getCause();
                if (t instanceof AdapterException) {
                    throw (AdapterException)t;
                } else {
                    throw new AdapterException(t);
                }
            }
        }
        return true;
    }

    public void release() {
        resetAccessors();
    }

    
    /**
     * mergeEntity(Object) is tried first, then mergeEntity taking the entity's exact class. A
     * missing method or an exception from the call is ignored.
     */
    private void mergeEntity(Object entity) {        
        Object dataProvider = getDataProvider();
        if (dataProvider == null) {
            return;
        }
        
        Method mergeMethod = null;
        try {            
            mergeMethod = dataProvider.getClass().getMethod("mergeEntity", Object.class);
        } catch (NoSuchMethodException nse) {
            try {
                mergeMethod = dataProvider.getClass().getMethod("mergeEntity", entity.getClass());
            } catch (NoSuchMethodException nse2) {
                // no mergeEntity support, so ignore
            }            
        }
        
        if (mergeMethod != null) {
            try {
                mergeMethod.invoke(dataProvider, entity);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // mergeEntity is optional, so errors are ignored
            } 
        }
    }         
}
