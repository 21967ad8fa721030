/*
 * Builds StructureDef metadata trees from Java classes named by string, using the reflection
 * helpers in BeanDCUtils. findOrCreateStructureDef registers an empty definition for a class in a
 * shared cache before addDefs fills it. As a result, a class reached again through a getter,
 * return type or parameter reuses that definition instead of being expanded a second time. addDefs
 * handles getters first (attributes and accessors), then the remaining methods (setters that clear
 * read-only, other methods that become MethodDefs), then public constructors unless the class is
 * the root. State shared across one builder's calls includes the cache, the ignored class and
 * method lists, and the embedded-ID class list, which marks definitions as composite keys.
 * Collection and transactional operations are attached only when
 * setGenerateCollectionOperations(true) was called.
 */
package oracle.adfinternal.model.adapter.bean;

import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.persistence.Entity;

import oracle.adf.model.adapter.DTContext;
import oracle.adf.model.adapter.bean.annotation.AccessMode;
import oracle.adf.model.adapter.bean.annotation.AttributeHint;
import oracle.adf.model.adapter.bean.annotation.ControlHintType;
import oracle.adf.model.adapter.bean.annotation.DateFormatter;
import oracle.adf.model.adapter.bean.annotation.Formatter;
import oracle.adf.model.adapter.bean.annotation.Properties;
import oracle.adf.model.adapter.bean.annotation.Property;
import oracle.adf.model.adapter.bean.annotation.TimeZoneID;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.MethodReturnDef;
import oracle.adf.model.adapter.dataformat.ParamDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.StructureDefinition;

/**
 * Creates a StructureDefinition instance from a Java class.
 * By default recursion is enabled.
 */
public class BeanStructureDefinitionBuilder {

    /**
     * Class name stored by setBeanClass or buildStructure; the no-argument buildStructure builds
     * from it.
     */
    private String _beanClass;
    /**
     * When true, types reached through getters, return types and parameters get their own members
     * filled in; when false they stay as empty definitions, while the top class is always filled.
     */
    private boolean _recursive;
    /**
     * Gates every add*Operations helper; it starts false, so by default no collection structure is
     * attached.
     */
    private boolean _generateCollectionOperations;
    private Set<String> _ignoredClasses;
    /**
     * Consulted only for classes that are not interfaces; on interfaces every method is
     * considered.
     */
    private List<String> _ignoredMethodNames;
    /**
     * Classes found as the type of an embedded-ID getter; a definition created for one of them
     * gets the _COMPOSITE_PRIMARY_KEYS property.
     */
    private List<String> _embeddedIdList;
    /**
     * Cache from class name to definition, shared by all builds made with this builder; as a
     * WeakHashMap, an entry can be dropped once its key string is no longer strongly reachable
     * elsewhere.
     */
    private Map<String, StructureDef> _classNameToStructureDefMap;
    /**
     * Property name on an accessor whose value is the bean's add method for the collection
     * element.
     */
    private static final String ACCESSOR_ADD_METHOD = "AddMethod";
    /**
     * Property name on an accessor whose value is the bean's remove method, either remove<Elem> or
     * the removeEntity fallback.
     */
    private static final String ACCESSOR_REMOVE_METHOD = "RemoveMethod";
    /**
     * Fallback remove method looked up with a single java.lang.Object parameter when no
     * type-specific remove method exists.
     */
    private static final String REMOVE_ENTITY = "removeEntity";
    private static final String PERSIST_ENTITY = "persistEntity";
    /**
     * Boolean property on a definition; when true, every attribute built for it is created as a
     * key.
     */
    private static final String _COMPOSITE_PRIMARY_KEYS = "_COMPOSITE_PRIMARY_KEYS";

    /**
     * Each builder takes the logger from the DTContext instance when it is constructed.
     */
    private ADFLogger _mLogger = DTContext.getInstance().getLogger();


    /**
     * Constructs the builder with recursion enabled.
     */
    public BeanStructureDefinitionBuilder() {
        super();
        _recursive = true;
        _generateCollectionOperations = false;
        // Replaces the ignored-method list with these three names, so on a non-interface class
        // methods with these names produce neither an attribute nor a MethodDef.
        setIgnoredMethodNames(Arrays.asList("main", "queryByRange", "isEmpty"));
    }

    /**
     * Constructs the builder specifying recursion behavior.
     * @param beanClass The Java class used to create a structure definition.
     * @param recursive true if this builder should recursively create the structure definition based
     *  on the properties, return types and method arguments of the specified class.
     */
    public BeanStructureDefinitionBuilder(String beanClass, boolean recursive) {
        // Delegating to this() first sets the defaults, including the ignored method names, before
        // the recursion flag is overridden.
        this();
        setBeanClass(beanClass);
        _recursive = recursive;
    }

    /**
     * Builds a StructureDefinition from a Java class with recursion disabled.
     *
     * @param beanClass The name of the Java class from which a StructureDefinition is created.
     * @return a StructureDefinition for beanClass.
     */
    public static StructureDefinition buildStructureDefinition(String beanClass) {
        BeanStructureDefinitionBuilder builder = new BeanStructureDefinitionBuilder();
        // With recursion off only beanClass's own members are added; its nested types come back as
        // empty definitions, and isRootDef false means its public constructors are included.
        builder.setRecursive(false);
        return builder.buildStructure(beanClass, false);
    }

    /**
     * Builds a StructureDefinition from a Java class with recursion enabled.
     *
     * @param beanClass The name of the Java class from which a StructureDefinition is created.
     * @return a StructureDefinition for beanClass.
     */
    public static StructureDefinition buildRecursiveStructureDefinition(String beanClass) {
        BeanStructureDefinitionBuilder builder = new BeanStructureDefinitionBuilder();
        // Nested types are expanded too; each class is filled once because its definition is
        // cached before its members are added.
        builder.setRecursive(true);
        return builder.buildStructure(beanClass, false);
    }

    /**
     * Sets the Java class from which a StructureDefinition is created.
     */
    public void setBeanClass(String beanClass) {
        _beanClass = beanClass;
    }

    /**
     * Gets the Java class from which a StructureDefinition is created.
     */
    public String getBeanClass() {
        return _beanClass;
    }

    public void setRecursive(boolean recursive) {
        _recursive = recursive;
    }

    /**
     * Decides whether accessor and method-return definitions receive the prebuilt collection
     * structures from BeanDCUtils.
     */
    public void setGenerateCollectionOperations(boolean bSet) {
        _generateCollectionOperations = bSet;
    }

    public boolean generateCollectionOperations() {
        return _generateCollectionOperations;
    }


    /**
     * Overwrites any cached definition already stored under the same class name.
     */
    protected void setStructureDefMap(String className, StructureDef def) {
        Map<String, StructureDef> defMap = getStructureDefMap();
        defMap.put(className, def);
    }

    protected Map<String, StructureDef> getStructureDefMap() {
        // Lazily creates the cache so that every accessor goes through this method.
        if (_classNameToStructureDefMap == null) {
            _classNameToStructureDefMap = new WeakHashMap<String, StructureDef>(10);
        }
        return _classNameToStructureDefMap;
    }

    /**
     * Excludes a class from consideration when creating the StructureDefinition.
     * @param className The name of the class that should not be included in the StructureDefinition.
     */
    protected void setIgnoredClass(String className) {
        Set<String> ignoredClasses = getIgnoredClasses();
        if (!ignoredClasses.contains(className)) {
            ignoredClasses.add(className);
        }
    }

    protected Set<String> getIgnoredClasses() {
        if (_ignoredClasses == null) {
            _ignoredClasses = new HashSet<String>(10);
            // java.lang.Object is seeded on first use, so ignoredType rejects it and every method
            // declared on Object is skipped in addDefs.
            _ignoredClasses.add(Object.class.getName());
        }
        return _ignoredClasses;
    }

    /**
     * Excludes the specified list of methods from consideration when creating
     * the StructureDefinition.
     * @param methodNames The names of methods that should be ignored.
     */
    protected void setIgnoredMethodNames(List<String> methodNames) {
        // A null list leaves the current names unchanged; otherwise the existing names are
        // replaced wholesale, not merged.
        if (methodNames != null) {
            List<String> ignoredMethodNames = getIgnoredMethodNames();
            ignoredMethodNames.clear();
            ignoredMethodNames.addAll(methodNames);
        }
    }

    /**
     * Excludes the named methods from consideration when creating
     * the StructureDefinition.
     * @param methodName The name of the method that should be ignored.
     */
    protected void setIgnoredMethodNames(String methodName) {
        // Appends one name and skips it if it is already present.
        List<String> ignoredMethodNames = getIgnoredMethodNames();
        if (!ignoredMethodNames.contains(methodName)) {
            ignoredMethodNames.add(methodName);
        }
    }


    protected List<String> getIgnoredMethodNames() {
        if (_ignoredMethodNames == null) {
            _ignoredMethodNames = new ArrayList<String>();
        }
        return _ignoredMethodNames;
    }

    /**
     * Top-level builds pass true, nested lookups pass false, so nested expansion depends only on
     * the builder's _recursive flag.
     */
    private boolean canCreateStructure(boolean recursiveStructure) {
        return (_recursive || recursiveStructure);
    }


    /**
     * The add*Operations helpers all do nothing unless collection operations are enabled;
     * updateable structures go to collections and read-only ones to arrays.
     */
    protected void addUpdateableCollectionOperations(AccessorDef accessorDef) {
        if (generateCollectionOperations()) {
            accessorDef.setCollectionStructure(BeanDCUtils.buildUpdateableCollectionOperations());
        }

    }

    protected void addReadOnlyCollectionOperations(AccessorDef accessorDef) {
        if (generateCollectionOperations()) {
            accessorDef.setCollectionStructure(BeanDCUtils.buildReadOnlyCollectionOperations());
        }

    }

    protected void addUpdateableCollectionOperations(MethodReturnDef returnDef) {
        if (generateCollectionOperations()) {
            returnDef.setCollectionStructure(BeanDCUtils.buildUpdateableCollectionOperations());
        }

    }

    protected void addReadOnlyCollectionOperations(MethodReturnDef returnDef) {
        if (generateCollectionOperations()) {
            returnDef.setCollectionStructure(BeanDCUtils.buildReadOnlyCollectionOperations());
        }

    }


    /**
     * Single complex-valued accessors get updateable single-value operations, while single complex
     * method returns get the read-only variant.
     */
    protected void addSingleValueUpdateableOperations(AccessorDef accessorDef) {
        if (generateCollectionOperations()) {
            accessorDef.setCollectionStructure(BeanDCUtils.buildSingleValueUpdateableOperations());
        }
    }

    protected void addSingleValueReadOnlyOperations(AccessorDef accessorDef) {
        if (generateCollectionOperations()) {
            accessorDef.setCollectionStructure(BeanDCUtils.buildSingleValueReadOnlyOperations());
        }
    }

    protected void addSingleValueReadOnlyOperations(MethodReturnDef returnDef) {
        if (generateCollectionOperations()) {
            returnDef.setCollectionStructure(BeanDCUtils.buildSingleValueReadOnlyOperations());
        }
    }


    /**
     * Adds the transactional operations to a root definition when collection operations are
     * enabled.
     */
    protected void addTransactionalOperations(StructureDef rootDCDef) {
        if (generateCollectionOperations()) {
            BeanDCUtils.addTransactionalOperations(rootDCDef);
        }
    }


    public StructureDefinition buildStructure() {
        // Returns null when no bean class was set; otherwise builds with isRootDef false, so
        // public constructors are added.
        if (getBeanClass() != null) {
            StructureDef dcDef = findOrCreateStructureDef(getBeanClass(), true);
            return dcDef;
        } else {
            return null;
        }
    }

    /**
     * Passing isRootDef true omits only this class's constructors; nested types are always built
     * with isRootDef false.
     */
    public StructureDefinition buildStructure(String beanClass, boolean isRootDef) {
        _mLogger.fine("Building StructureDefinition(" + beanClass + ")");
        setBeanClass(beanClass);
        StructureDef dcDef = findOrCreateStructureDef(beanClass, true, isRootDef);
        return dcDef;
    }

    public StructureDefinition buildStructure(StructureDef dcDef, String beanClass) {
        setBeanClass(beanClass);
        // The supplied or new definition is filled directly and never stored in the cache, so a
        // member that refers back to beanClass gets a separate cached definition.
        if (dcDef == null) {
            dcDef = new StructureDef(beanClass);
        }
        addDefs(dcDef, beanClass);
        return dcDef;
    }

    public StructureDefinition getStructure(String beanClass) {
        // Looks only in the cache and returns null for a class not built yet.
        return getStructureDefMap().get(beanClass);
    }

    private StructureDef findOrCreateStructureDef(String beanClass, boolean recursive) {
        return findOrCreateStructureDef(beanClass, recursive, false);
    }

    private StructureDef findOrCreateStructureDef(String beanClass, boolean recursive, boolean isRootDef) {
        StructureDef dcDef = null;

        // The cache is consulted here only when creation is allowed; when it is not,
        // createDefinition below still returns any cached instance.
        if (canCreateStructure(recursive)) {
            dcDef = (StructureDef)getStructure(beanClass);
        }
        // A cached definition is returned as it is, without adding members again.
        if (dcDef == null) {
            dcDef = createDefinition(beanClass);
            // Only types that BeanDCUtils.isComplex accepts get members; other types keep an empty
            // definition.
            if (BeanDCUtils.isComplex(beanClass)) {
                // The composite-key flag is set before members are added so that isDefCompositePK
                // sees it while each attribute of the class is created.
                if (getEmbeddedIdList().contains(beanClass)) {
                    dcDef.addProperty(_COMPOSITE_PRIMARY_KEYS, Boolean.TRUE);
                }
                Class clz = BeanDCUtils.getClass(beanClass);
                if (clz == null) {
                    _mLogger.severe("ClassNotFound: "+ beanClass);
                }
                if (canCreateStructure(recursive)) {
                    // Since createDefinition has already cached dcDef, a cycle such as A to B to A
                    // finds A in the cache and stops instead of looping.
                    addDefs(dcDef, clz , isRootDef);
                }
            }
        }
        return dcDef;
    }

    private void addDefs(StructureDef dcDef, String beanClass) {
        Class clz = BeanDCUtils.getClass(beanClass);
        addDefs(dcDef, clz, false);
    }

    private void addDefs(StructureDef dcDef, Class clz, boolean isRootDef) {
        String beanClass = clz.getName();
        // Ignored types, such as java.lang.Object, leave the definition without members.
        if (ignoredType(beanClass)) {
            return;
        }
        List<BeanMethodInfo> nonGetterMethods = new ArrayList<BeanMethodInfo>();
        List<BeanFieldInfo> getterFields = new ArrayList<BeanFieldInfo>();
        Map<String, AttributeDef> attrDefMap = new HashMap<String, AttributeDef>();
        List<BeanMethodInfo> methodInfos = BeanDCUtils.getMethods(clz, 9);
        Iterator iter = methodInfos.iterator();
        while (iter.hasNext()) {
            BeanMethodInfo mi = (BeanMethodInfo)iter.next();
            // Ignored method names are not applied to interfaces, and methods whose declaring
            // class is ignored are skipped.
            if ((clz.isInterface() || !ignoredMethod(mi.getName())) &&
                (mi.declaringClassName == null || !ignoredType(mi.declaringClassName))) {

                if (mi.isGetter()) {
                    // A getter is added only when no equal field is already in the list, so one
                    // field yields a single attribute or accessor.
                    if (!getterFields.contains(mi.getField())) {
                        getterFields.add(mi.getField());
                        addStructureDef(dcDef, clz, mi, getterFields, attrDefMap);
                    }
                } else {
                    // Non-getters are deferred until every getter has registered its field and
                    // AttributeDef, which the setter matching below relies on.
                    nonGetterMethods.add(mi);
                }
            }
        }
        for (BeanMethodInfo mi : nonGetterMethods) {
            addStructureDef(dcDef, clz, mi, getterFields, attrDefMap);
        }
        // Root definitions skip constructors; all other definitions receive one constructor
        // MethodDef per public constructor.
        if (!isRootDef) {
            List constructors = BeanDCUtils.getConstructorMethods(clz, Modifier.PUBLIC);
            iter = constructors.iterator();
            while (iter.hasNext()) {
                addConstructorMethodDef(dcDef, (BeanMethodInfo)iter.next());
            }
        }
    }

    private void addStructureDef(StructureDef dcDef, Class clz,
                                 BeanMethodInfo mi, List<BeanFieldInfo> getterFields,
                                 Map<String, AttributeDef> attrDefMap) {
        BeanFieldInfo fi = null;
        // TypeHelper resolves the getter's return type into its collection, array, element and
        // complex flags.
        TypeHelper accessorType = new TypeHelper(mi.type);
        List parameters = null;
        // For complex types the parameter list is detached while isGetter and getField run, then
        // restored, so those calls see the method without parameters.
        if (accessorType.isComplex) {
            parameters = mi.getParameters();
            mi.setParameters(null);
        }
        boolean isGetter = mi.isGetter();
        if (isGetter) {
            fi = mi.getField();
        }
        if (accessorType.isComplex) {
            mi.setParameters(parameters);
        }
        String memberType =  (fi != null) ? fi.type : mi.type;
        if (isGetter) {
            AttributeDef attrDef;
            // Treat it as an accessor
            if (accessorType.isStructureType()) {
                AccessorDef accessorDef;
                if (accessorType.isComplexType()) {
                    // When the element type is not ignored, the accessor points at a cached nested
                    // StructureDef; otherwise it only records the member and element type names.
                    if (accessorType.allowMetaDataLookup()) {
                        boolean isKey = mi.isEmbeddedID();
                        // The element class is registered as an embedded ID before its definition
                        // is looked up, so a newly created definition gets the composite-key flag.
                        if (isKey) {
                            setEmbeddedIdClass(accessorType.elemType);
                        }
                        StructureDef structureDef = findOrCreateStructureDef(accessorType.elemType, false);
                        accessorDef = new AccessorDef(fi.name, dcDef,
                                                      isKey,
                                                      accessorType.isArrayOrCollection());
                        accessorDef.setSourceTypeString(accessorType.elemType);
                        accessorDef.setStructure(structureDef);
                        structureDef.setParent(dcDef);
                    }
                    else {
                        accessorDef = new AccessorDef(fi.name, dcDef, accessorType.memberType, TypeHelper.elementName, accessorType.elemType);
                    }
                } else if (accessorType.elemType != null) {
                    // An array or collection of non-complex elements records the element type
                    // directly.
                    accessorDef =  new AccessorDef(fi.name, dcDef, accessorType.memberType, accessorType.elemType);
                } else {
                    // When no element type could be worked out, the element is recorded as
                    // java.lang.Object.
                    accessorDef =  new AccessorDef(fi.name, dcDef, accessorType.memberType, Object.class.getName());
                }

                // Collections get paging, add and remove properties plus updateable operations,
                // arrays get read-only operations, and single complex values get single-value
                // updateable operations.
                if (accessorType.isCollection) {
                    // Wildcard element types get no access-mode, add or remove properties.
                    if (accessorType.elemType != null && !accessorType.isGenericType()) {
                        addAccessModeProperty(accessorDef, mi);
                        // add, remove methods
                        String methodName = "add" + accessorType.elemShortType;
                        List<String> params = new ArrayList<String>();
                        params.add(accessorType.elemType);
                        if (BeanDCUtils.findMethod(clz, methodName, params) != null) {
                            accessorDef.addProperty(ACCESSOR_ADD_METHOD, methodName);
                        }
                        params.clear();
                        params.add(accessorType.elemType);
                        methodName = "remove" + accessorType.elemShortType;
                        if (BeanDCUtils.findMethod(clz, methodName, params) != null) {
                            accessorDef.addProperty(ACCESSOR_REMOVE_METHOD, methodName);
                        }
                        else {
                            params.clear();
                            params.add("java.lang.Object");
                            if (BeanDCUtils.findMethod(clz, REMOVE_ENTITY, params) != null) {
                                accessorDef.addProperty(ACCESSOR_REMOVE_METHOD, REMOVE_ENTITY);
                            }
                        }
                        
                    }
                    addUpdateableCollectionOperations(accessorDef);
                } else if (accessorType.isArray) {
                    addReadOnlyCollectionOperations(accessorDef);
                } else {
                    addSingleValueUpdateableOperations(accessorDef);
                }
                dcDef.addAccessor(accessorDef);
                attrDef = accessorDef;
            } else {
                // Treat it as an Attribute
                boolean pk = mi.isAnnotatedId() || isDefCompositePK(dcDef);
                boolean isUpdatable = mi.isUpdatable();

                // The attribute starts read-only unless the getter reports it as updatable; a
                // matching setter processed later can clear that flag.
                attrDef = new AttributeDef(fi.name, dcDef, accessorType.elemType, !isUpdatable, pk);

                // UPDATEABLE_FLAG for entities: a key is 0 when its value is generated and 1
                // otherwise, a non-key column is 2 when updatable and 0 otherwise, and any other
                // member gets no flag.
                if (mi.isEntity()) {
                    byte updatableFlag;
                    if (pk) {
                        updatableFlag = 
                                (mi.isAnnotatedGeneratedValue() ? (byte) 0 : (byte) 1);
                        attrDef.addProperty("UPDATEABLE_FLAG", new Byte(updatableFlag));
                    } else if (mi.isColumn()){
                        updatableFlag = 
                                (isUpdatable ? (byte) 2 : (byte) 0);
                        attrDef.addProperty("UPDATEABLE_FLAG", new Byte(updatableFlag));
                    }
                }


                dcDef.addAttribute(attrDef);
            }
            // Property and UI-hint annotations are copied onto accessors and attributes alike.
            addProperties(attrDef, mi);
            addUIHints(attrDef, mi);

            // Preserve the attribute --> getter mapping so that we can update the
            // read-only status when we process the corresponding setter method below.
            attrDefMap.put(fi.name, attrDef);
        } else {
            // A setter counts only when a getter has the same name and the same resolved type; for
            // example, setSalary(String) against a BigDecimal getSalary does not match and is
            // added as a method below.
            boolean isSetter = mi.isSetter();
            if (isSetter) {
                // This is a setter for our getter property, so it is a writeable attribute
                BeanFieldInfo setterFi = mi.getField();
                for (BeanFieldInfo getterFi : getterFields) {
                    if ((BeanDCUtils.areEqual(getterFi.name, setterFi.name)) &&
                        (BeanDCUtils.areEqual(BeanDCUtils.getType(getterFi.type),
                                              BeanDCUtils.getType(setterFi.type)))) {
                        fi = getterFi;
                        break;
                    }
                }
                if (fi == null) {
                    isSetter = false; // A weird setter with no prior getter
                }
            }
            if (isSetter) {
                // Getters always run before setters, so the matching getter's definition is in the
                // map; keys stay read-only even when a setter exists.
                AttributeDef attrDef = attrDefMap.get(fi.name);
                if (!attrDef.isKey()) {
                    attrDef.setReadOnly(false);
                }
            }
        }

        // fi is still null here for every method that is neither a getter nor a setter matched to
        // a getter, and each such method becomes a MethodDef.
        if (fi == null) {
            // Add it as a method
            MethodDef methDef = new MethodDef(mi.name, dcDef, nullIfVoid(mi.type));
            memberType = mi.type;
            TypeHelper returnType = new TypeHelper(memberType);
            // Complex return types link to a cached nested definition when the element type is not
            // ignored; otherwise only type names are recorded.
            if (returnType.isComplex) {
                MethodReturnDef methReturnDef;
                if (returnType.allowMetaDataLookup()) {
                    // Create return type
                    StructureDef returnDef = findOrCreateStructureDef(returnType.elemType, false);
                    methReturnDef =
                            new MethodReturnDef(returnType.elemShortType, returnDef, methDef,
                                                returnType.isArrayOrCollection());
                    // set hierarchical relation
                    returnDef.setParent(methReturnDef);
                } else {
                    methReturnDef =
                            new MethodReturnDef(returnType.elemShortType, methDef,
                                                returnType.memberType, TypeHelper.elementName, 
                                                returnType.elemType);
                }
                // Array and collection returns get updateable collection operations, while single
                // complex returns get read-only single-value operations.
                if (returnType.isArrayOrCollection()) {
                    addUpdateableCollectionOperations(methReturnDef);
                } else {
                    // Single-value return types, such as find* methods that load
                    // one entity, get read-only operations.
                    addSingleValueReadOnlyOperations(methReturnDef);
                }

                methDef.setReturnType(methReturnDef);
            } else if (returnType.isArrayOrCollection()) {
                MethodReturnDef methReturnDef;
                if (returnType.elemType != null) {
                    methReturnDef =
                            new MethodReturnDef(returnType.elemShortType, methDef, returnType.memberType, returnType.elemType);
                } else {
                    methReturnDef = new MethodReturnDef(TypeHelper.returnValue, returnType.memberType, methDef, true);
                }
                // Here collections get updateable operations and arrays get read-only ones.
                if (returnType.isCollection) {
                    addUpdateableCollectionOperations(methReturnDef);
                } else {
                    addReadOnlyCollectionOperations(methReturnDef);
                }
                methDef.setReturnType(methReturnDef);
            }


            // Each parameter is a two-element list of name then type; complex parameter types that
            // are neither wildcards nor ignored get a nested definition, and the rest record only
            // the type name.
            if (mi.getParameters() != null) {
                Iterator iter = mi.getParameters().iterator();
                while (iter.hasNext()) {
                    // Each parameter entry holds its name and type
                    List<String> param = (List<String>)iter.next();
                    String pName = param.get(0);
                    String pType = param.get(1);
                    TypeHelper paramType = new TypeHelper(pType);
                    ParamDef paramDef;
                    if (paramType.isComplex() &&
                        !isGenericType(paramType.getType()) &&
                        !ignoredType(paramType.getType())) {
                        StructureDef structDef = findOrCreateStructureDef(paramType.getType(), false);
                        paramDef =
                                new ParamDef(pName, structDef, methDef, paramType.isArrayOrCollection(), false);
                    } else {
                        paramDef = new ParamDef(pName, paramType.getType(), methDef, paramType.isArrayOrCollection());
                    }
                    methDef.addParameter(paramDef);
                }
            }
            // Methods are added after their return type and parameters are complete.
            dcDef.addMethod(methDef);
        }
    }


    /**
     * Adds the class without duplicates; the list lives for the whole builder, so the mark carries
     * across later builds.
     */
    private void setEmbeddedIdClass(String beanClass) {
        List<String> embeddedIdList = getEmbeddedIdList();
        if (!embeddedIdList.contains(beanClass)) {
            embeddedIdList.add(beanClass);
        }
    }

    private List<String> getEmbeddedIdList() {
        if (_embeddedIdList == null) {
            _embeddedIdList = new ArrayList<String>();
        }
        return _embeddedIdList;
    }

    private boolean isDefCompositePK(StructureDef def) {
        // Reads the composite-key flag, treating a missing property as false.
        return BeanDCUtils.getBooleanProperty(def, _COMPOSITE_PRIMARY_KEYS, false);
    }

    private void addConstructorMethodDef(StructureDef dcDef, BeanMethodInfo mi) {
        // Constructor definitions return the owning definition itself; their parameters follow the
        // same rules as method parameters.
        MethodDef methDef = new MethodDef(mi.name, dcDef, true);
        methDef.setReturnType(dcDef);
        if (mi.getParameters() != null) {
            Iterator iter = mi.getParameters().iterator();
            while (iter.hasNext()) {
                // Each parameter entry holds its name and type
                List<String> param = (List<String>)iter.next();
                String pName = param.get(0);
                String pType = param.get(1);
                TypeHelper paramTypeHelper = new TypeHelper(pType);
                ParamDef paramDef;

                // Complex parameter types get a nested definition only when they are not arrays,
                // not wildcard generics and not ignored.
                if (paramTypeHelper.isComplex()
                   && !isGenericType(paramTypeHelper.getType())
                   && !ignoredType(paramTypeHelper.getType())) {
                    StructureDef structDef = findOrCreateStructureDef(paramTypeHelper.getType(), false);
                    paramDef =
                            new ParamDef(pName, structDef, methDef, paramTypeHelper.isArrayOrCollection(), false);
                } else {
                    paramDef =
                            new ParamDef(pName, paramTypeHelper.getType(), methDef, paramTypeHelper.isArrayOrCollection());
                }
                methDef.addParameter(paramDef);
            }
        }
        dcDef.addConstructorMethod(methDef);
    }


    private StructureDef createDefinition(String beanClass) {
        // Returns the cached definition, registering a new empty one first if needed, so every
        // caller shares one instance per class name.
        if (getStructureDefMap().get(beanClass) == null) {
            setStructureDefMap(beanClass, new StructureDef(beanClass));
        }
        return getStructureDefMap().get(beanClass);
    }

    /**
     *
     * Properties: See the Javadoc for Properties and Property
     */
    private void addProperties(AttributeDef attrDef, BeanMethodInfo mi) {
        // A single Property annotation is applied first, then each entry of a Properties
        // annotation in array order.
        Property property = mi.getPropertyAnnotation();
        if (property != null) {
            attrDef.addProperty(property.name(), property.value());
        }
        Properties props = mi.getPropertiesAnnotation();
        if (attrDef != null && mi != null && props != null) {
            for (int i = 0; i < props.value().length; ++i) {
                property = props.value()[i];
                attrDef.addProperty(property.name(), property.value());
            }
        }
    }

    /**
     * UI hints: See the Javadoc for AttributeHint, DateFormatter and Formatter
     */

    private void addUIHints(AttributeDef attrDef, BeanMethodInfo mi) {
        // Only non-default hint values are written: non-empty label and tooltip, positive height
        // and width, Hide when display is false, AUTOSUBMIT as "false" only when autoSubmit is
        // false, and a non-DEFAULT control type.
        AttributeHint hint = mi.getAttributeHintAnnotation();
        if (hint != null) {
            if (!hint.label().isEmpty()) {
                attrDef.addProperty("LABEL", hint.label());
            }
            if (!hint.tooltip().isEmpty()) {
                attrDef.addProperty("TOOLTIP", hint.tooltip());
            }
            if (hint.height() > 0) {
                attrDef.addProperty("DISPLAYHEIGHT", hint.height());
            }
            if (hint.width() > 0) {
                attrDef.addProperty("DISPLAYWIDTH", hint.width());
            }
            if (!hint.display()) {
                attrDef.addProperty("DISPLAYHINT", "Hide");
            }
            if (!hint.autoSubmit()) {
                attrDef.addProperty("AUTOSUBMIT", Boolean.toString(hint.autoSubmit()));
            }

            if (hint.controlType() != ControlHintType.DEFAULT) {
                attrDef.addProperty("CONTROLTYPE", hint.controlType().toString());
            }
        }
        DateFormatter dateFormatter = mi.getDateFormatterAnnotation();
        if (dateFormatter != null) {
            // FMT_FORMATTER is written with the formatter type name first and written again with
            // the formatter class when one is given.
            attrDef.addProperty("FMT_FORMATTER", dateFormatter.type().toString());
            if (!dateFormatter.formatter().isEmpty()) {
                attrDef.addProperty("FMT_FORMATTER", dateFormatter.formatter());
            }
            if (!dateFormatter.format().isEmpty()) {
                attrDef.addProperty("FMT_FORMAT", dateFormatter.format());
            }
            // The time zone is written only when it differs from TimeZoneID.DEFAULT.
            if (dateFormatter.timezoneId() != TimeZoneID.DEFAULT) {
                attrDef.addProperty("TimeZoneID", dateFormatter.timezoneId().toString());
            }
        }
        Formatter formatter = mi.getFormatterAnnotation();
        if (formatter != null) {
            // A Formatter annotation writes the same FMT_FORMATTER and FMT_FORMAT keys as
            // DateFormatter, applied after it.
            if (!formatter.type().toString().isEmpty()) {
                attrDef.addProperty("FMT_FORMATTER", formatter.type().toString());
            }
            if (!formatter.formatter().isEmpty()) {
                attrDef.addProperty("FMT_FORMATTER", formatter.formatter());
            }
            if (!formatter.format().isEmpty()) {
                attrDef.addProperty("FMT_FORMAT", formatter.format());
            }
        }
    }

    private void addAccessModeProperty(AccessorDef accessorDef, BeanMethodInfo mi) {
        // Paging is examined only for getters without parameters, on the class that declares the
        // getter.
        if (mi.getParameters().isEmpty()) {
            //Accessor getter should not contain parameters
            String className = mi.getDeclaringClassName();
            Class clz = BeanDCUtils.getClass(className);
            if (clz != null) {
                boolean supportsPaging = false;
                // Paging is supported when the element class is an entity and the declaring class
                // has queryByRange(String, int, int).
                if (isEntityClass(accessorDef) &&
                    BeanDCUtils.findMethod(clz,
                                           "queryByRange", String.class, int.class,
                                           int.class) !=
                    null) {
                    supportsPaging = true;
                } else {
                    // Otherwise reader names are derived from the accessor name and from the name
                    // plus Size, and paging needs the first taking (int, int) and the second
                    // taking no arguments.
                    String methodRangeName =
                        BeanDCUtils.makeReaderName(accessorDef.getName(), String.class.getName());
                    String methodSizeName =
                        BeanDCUtils.makeReaderName(accessorDef.getName() + "Size", String.class.getName());
                    if (BeanDCUtils.findMethod(clz, methodRangeName, int.class, int.class) != null &&
                        BeanDCUtils.findMethod(clz, methodSizeName, (Class[])null) != null) {
                        supportsPaging = true;
                    }
                }
                // Stored as the string "true" or "false".
                accessorDef.addProperty("_SupportsPaging", Boolean.toString(supportsPaging));
                AccessMode accessMode = mi.getAccessModeAnnotation();
                if (accessMode != null) {
                    accessorDef.addProperty("AccessMode", accessMode.type());
                }
            }
        }
    }

    private boolean isEntityClass(AccessorDef accessorDef) {
        // Accessors without a nested structure, or over scalar collections, never count as
        // entities; otherwise the element class must carry the Entity annotation.
        if (accessorDef.getStructure() != null && (!accessorDef.isScalarCollection())) {
            Class clz = BeanDCUtils.getClass(accessorDef.getStructure().getFullName());
            return (clz != null && clz.getAnnotation(Entity.class) != null);
        } else {
            return false;
        }
    }


    private String nullIfVoid(String type) {
        // A void return becomes a null type on the MethodDef.
        return "void" .equals(type) ? null : type;
    }


    private boolean ignoredType(String className) {
        // A type is ignored when it is null, one character or shorter, starts with void, or is in
        // the ignored-class set; for example, "void" and "java.lang.Object" are both ignored.
        if (className != null && className.length() > 1 && !className .startsWith("void") && shouldHaveMetaData(className)) {
            return false;
        }
        return true;
    }

    private boolean shouldHaveMetaData(String type) {
        return !getIgnoredClasses().contains(type);
    }


    private boolean ignoredMethod(String methodName) {
        // Besides the configured names, every method whose name starts with _persistence_ is
        // ignored.
        return
        (getIgnoredMethodNames().contains(methodName) ||
         methodName.startsWith("_persistence_"));
    }

    private boolean isGenericType(String sType) {
        // Detects an unbounded wildcard type only by its trailing <?>.
        return sType.endsWith("<?>");
    }


    /**
     * Resolves a type name into the flags used above; elemType is the generic argument for
     * collections and the type itself otherwise.
     */
    private class TypeHelper {
        private boolean isCollection;
        private boolean isArray;
        private boolean isComplex;
        private boolean isEnum;
        private String elemType;
        private String elemShortType;
        private String memberType;
        private String _type;

        static final String elementName = "element";
        static final String returnValue = "returnValue";

        public TypeHelper(String type) {
            super();
            Class clz = null;
            // When BeanDCUtils.getClass throws, the thread's context class loader is tried; if
            // that also fails, clz stays null and the name string is used as it is.
            try {
                clz = BeanDCUtils.getClass(type);
            } catch (Exception e) {
                try {
                    clz = Thread.currentThread().getContextClassLoader().loadClass(type);
                } catch (Exception e1) {
                }
            }
            if (clz != null) {
                isEnum = clz.isEnum();
                // The canonical name is used from here on, so an array of com.x.Emp becomes
                // com.x.Emp[].
                _type = clz.getCanonicalName();
                isArray = clz.isArray();
            } else {
                _type = type;
                isArray = BeanDCUtils.isArray(_type);
            }

            isCollection = BeanDCUtils.isCollection(_type);
            // Types containing a comma or a wildcard, such as a two-argument Map, leave elemType
            // and elemShortType null.
            if (!_type.contains(",") && !_type.contains("?")) {
                elemType = getElemType();
                elemShortType = BeanDCUtils.getShortName(elemType);
            }

            // Enums are never complex, even when their element type would otherwise be.
            isComplex = !isEnum && BeanDCUtils.isComplex(elemType);
            memberType = getMemberType();
        }


        public boolean isArrayOrCollection() {
            return isCollection || isArray;
        }


        public boolean isStructureType() {
            return isArray || isCollection || (isComplex && !isEnum);
        }

        public boolean isComplexType() {
            return (isComplex && !isEnum);
        }

        public boolean isEnum() {
            return isEnum;
        }


        public boolean allowMetaDataLookup() {
            // Nested metadata is allowed only when the element type is not ignored.
            return !ignoredType(elemType);
        }


        /**
         * Excludes arrays, so array parameters are recorded by type name instead of by a nested
         * definition.
         */
        public boolean isComplex() {
            return isComplex && !isArray;
        }


        public String getElemType() {
            // Collections yield their generic argument through
            // BeanDCUtils.getGenericCollectionType, and other types go through
            // BeanDCUtils.getType.
            return isCollection ? BeanDCUtils.getGenericCollectionType(_type) : BeanDCUtils.getType(_type);
        }


        public String getType() {
            // Collection types pass through BeanDCUtils.getType, and all other types are returned
            // as resolved in the constructor.
            String type = _type;
            if (isCollection) {
                type = BeanDCUtils.getType(_type);
            }
            return type;
        }

        private String getMemberType() {
            String type = _type;
            if (isCollection) {
                type = BeanDCUtils.getType(_type);
            }
            if (isArray) {
            }
            return type;
        }


        public boolean isGenericType() {
            // Counts as generic when the element type ends with ? or the type ends with <?>.
            return elemType.endsWith("?") || getType().endsWith("<?>");
        }
    }
}
