/*
 * Helpers that turn Java class and type names into bean data control metadata. String utilities
 * split qualified or generic type names into short names, packages, element types and
 * primitive/wrapper pairs, and classify a name as collection, array, enum, primitive or complex.
 * Reflection helpers collect methods from a class and its superclass or superinterface chain,
 * wrapping each in a BeanMethodInfo, and find or invoke single methods by name. Builders create
 * StructureDef containers named by the collection and single-value constants and fill them with
 * standard JSR227 operations, each linked back to its container as parent. All members are static,
 * and the shown methods only read the lookup tables, so calls need no particular order.
 */
package oracle.adfinternal.model.adapter.bean;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.binding.meta.NamedDefinition;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;

public class BeanDCUtils {

    /**
     * Names for the StructureDef containers made by the build...Operations methods below; each of
     * the seven builders uses one of these seven constants as its container name.
     */
    public static final String READ_ONLY_COLLECTION = "ReadOnlyCollection";

    public static final String UPDATEABLE_COLLECTION = "UpdateableCollection";

    public static final String SCALAR_COLLECTION = "ScalarCollection";

    public static final String PARAMETERIZED_COLLECTION =
        "ParameterizedCollection";

    public static final String UPDATEABLE_SINGLE_VALUE =
        "UpdateableSingleValue";

    public static final String READ_ONLY_SINGLE_VALUE =
        "ReadOnlySingleValue";

    public static final String PARAMETERIZED_SINGLE_VALUE =
        "ParameterizedSingleValue";

    public static final String MAIN_S = "main";

    /**
     * Compared by shouldHaveMetaData, so a void return type gets no metadata.
     */
    public static final String VOID_S = "void";

    /**
     * _addMethodsMap uses this name to skip the methods declared by java.lang.Enum itself.
     */
    public static final String ENUM = "java.lang.Enum";

    public static final String OBJECT = "java.lang.Object";

    public static final String VOID = "java.lang.Void";

    /**
     * Package prefixes that shouldHaveMetaData treats as JDK types needing no metadata; they are
     * matched with startsWith, so subpackages such as java.util.concurrent are covered too.
     */
    static final String JAVA_LANG = "java.lang";

    static final String JAVA_MATH = "java.math";

    static final String JAVA_SQL = "java.sql";

    static final String JAVA_UTIL = "java.util";

    /**
     * Each row pairs a short collection name with its qualified name; isCollection matches a type
     * by prefix against one column, so a generic name such as java.util.List<String> still
     * matches.
     */
    static String[][] collectionTypeMap =
    { { "Collection", "java.util.Collection"},
      { "List", "java.util.List"},
      { "ArrayList", "java.util.ArrayList"},
      { "LinkedList", "java.util.LinkedList"},
      { "Set", "java.util.Set"},
      { "HashSet", "java.util.HashSet"},
      { "LinkedHashSet", "java.util.LinkedHashSet"},
      { "SortedSet", "java.util.SortedSet"},
      { "TreeSet", "java.util.TreeSet"},
      { "Vector", "java.util.Vector"},
      { "EnumMap", "java.util.EnumMap"},
      { "Map", "java.util.Map"},
      { "HashMap", "java.util.HashMap"},
      { "IdentityHashMap", "java.util.IdentityHashMap"},
      { "LinkedHashMap", "java.util.LinkedHashMap"},
      { "Queue", "java.util.Queue"},
      { "TreeMap", "java.util.TreeMap"},
      { "WeakHashMap", "java.util.WeakHashMap"},
      { "SortedMap", "java.util.SortedMap"},
      { "ConcurrentHashMap", "java.util.concurrent.ConcurrentHashMap"},
      { "ConcurrentMap", "java.util.concurrent.ConcurrentMap"},
      { "ConcurrentNavigableMap", "java.util.concurrent.ConcurrentNavigableMap"},
      { "ConcurrentSkipListMap", "java.util.concurrent.ConcurrentSkipListMap"}
    };

    static String[][] enumTypeMap =
    { { "Enum", "java.lang.Enum" } };

    //primitive name - wrapper class name
    static String[][] primitiveTypeMap = new String[][]{
        {"boolean", "java.lang.Boolean"},
        {"byte", "java.lang.Byte"},
        {"char", "java.lang.Character"},
        {"double", "java.lang.Double"},
        {"float", "java.lang.Float"},
        {"int", "java.lang.Integer"},
        {"long", "java.lang.Long"},
        {"short", "java.lang.Short"} };

    /*
     * Return a short name from a full class name; omitting all packages
     */
    public static String getShortName(String qualifiedClassName) {
        if (qualifiedClassName == null)
            return null;

        // Split off the generic argument first: for java.util.List<pkg.Item> the text between the
        // first '<' and the final character, pkg.Item, is shortened recursively to Item, and the
        // outer name becomes java.util.List.
        String genShortClassName = null;
        int genIndex = qualifiedClassName.indexOf('<');
        if (genIndex > 0) {
            String genClassName =
                qualifiedClassName.substring(genIndex+1, qualifiedClassName.length()-1);
            genShortClassName = getShortName(genClassName);
            qualifiedClassName = qualifiedClassName.substring(0, genIndex);
        }

        // A name with no dot is already short and is kept as is; with the argument restored, the
        // example above yields List<Item>.
        String shortClassName = qualifiedClassName;
        int index = qualifiedClassName.lastIndexOf('.');
        if (index >= 0)
            shortClassName = qualifiedClassName.substring(index + 1);

        if (genIndex >= 0)
            shortClassName = shortClassName+'<'+genShortClassName+'>';
        return shortClassName;
    }

    /**
     * Returns the part before the last dot, or an empty string for null, empty or unqualified
     * names, so callers never get null; java.util.Map gives java.util.
     */
    public static final String getPackage(String qualifiedClassName) {
        if (!hasLength(qualifiedClassName))
            return "";

        // strip generic type if one exists
        int genIndex = qualifiedClassName.indexOf('<');
        if (genIndex > 0)
            qualifiedClassName = qualifiedClassName.substring(0, genIndex-1);

        int index = qualifiedClassName.lastIndexOf('.');
        return index >= 0 ? qualifiedClassName.substring(0, index) : "";
    }

    /**
     * A type is complex only when it is not a primitive or wrapper, not an enum, not void and not
     * in java.lang, java.math, java.sql or java.util; pkg.Order is complex, while java.lang.String
     * and int are not.
     */
    public static boolean isComplex(String type) {
        if ((type == null) || !hasLength(type))
            return false;
        if (isPrimitiveType(type) || isEnum(type))
            return false;
        return shouldHaveMetaData(type);
    }

    public static boolean isCollection(String type) {
        if (type == null)
            return false;
        // getPackage returns an empty string rather than null, so j is 1 here and the type is
        // compared by prefix with the qualified names in the second column;
        // java.util.HashMap<K,V>, for example, matches java.util.HashMap.
        int j = (getPackage(type) == null) ? 0 : 1;
        for (int i = 0; i < collectionTypeMap.length; i++)
            if (type.startsWith(collectionTypeMap[i][j]))
                return true;
        return false;
    }

    /**
     * Any '[' marks an array, so int[] and pkg.Item[][] both count; a null type throws
     * NullPointerException.
     */
    public static boolean isArray(String type) {
        return type.indexOf('[') >= 0;
    }

    public static boolean isEnum(String type) {
        if (type == null || !hasLength(type) || isPrimitiveType(type))
            return false;

        // The context class loader is tried only when getClass throws, because getClass returns
        // null for a name it cannot resolve; any failure leaves clz null and the answer false.
        Class clz = null;
        try {
            clz = getClass(type);
        } catch (Exception ex) {
            try {
                clz = Thread.currentThread().getContextClassLoader()
                            .loadClass(type);
            } catch (Exception exc) {
            }
        }
        if (clz != null)
            return clz.isEnum();
        return false;
    }

    /**
     * True for a boolean or Boolean-typed property whose name starts with is and has more than
     * those two letters, for example isActive with type boolean; a name of just is, or getActive,
     * gives false.
     */
    public static boolean isBooleanType(String name, String type) {
        return ((type.equals("boolean") || type.endsWith("Boolean")) &&
                 name.startsWith("is") && name.length() > 2);
    }

    /*
     * Compare 2 collections, allowing for null (as an empty list)
     */
    public static boolean areEquivalentCollections(Collection coll1,
                                                   Collection coll2) {
        // Equal collections, or two nulls (areEqual resolves to the Object overload here), are
        // equivalent; so is a null paired with an empty collection in either order, such as null
        // and an empty ArrayList.
        return areEqual(coll1, coll2) || (coll1 == null && coll2.size() == 0) ||
               coll2 == null && coll1.size() == 0;
    }

    /**
     * Each parameter is a list whose first element is its type, and only those types are compared,
     * in iteration order: [[int, a], [String, b]] matches [[int, x], [String, y]] but not the same
     * types reversed. Null and empty parameter collections are interchangeable.
     */
    public static boolean areEquivalentParameters(Collection<List<String>> params1, Collection<List<String>> params2) {

        //check the trivial case
        if ((params1 == null || params1.size() == 0) &&
            (params2 == null || params2.size() == 0)) {
            return true;
        }

        if (params1 == null ||
            params2 == null ||
            params1.size() != params2.size()) {
            return false;
        }

        List<String> types1 = new ArrayList(params1.size());
        for (List<String> param1List : params1) {
            // get(0) needs every inner parameter list to be non-empty; an empty one throws
            // IndexOutOfBoundsException.
            types1.add(param1List.get(0));
        }

        List<String> types2 = new ArrayList(params2.size());
        for (List<String> param2List : params2) {
            types2.add(param2List.get(0));
        }

        return areEqual(types1, types2);
    }

    /*
     * Get our internal simple type for attribute.
     */
    public static String getType(String type) {
        // Cuts at the first '<', or, when there is none, at the first '[', so
        // java.util.List<String> gives java.util.List and int[] gives int; other names come back
        // unchanged.
        int index = type.indexOf('<');
        if(index == -1){
            //check if it is an array!
            index = type.indexOf('[');
        }
        if(index>=0)
            type = type.substring(0, index).trim();
        return type;
    }

    /**
     * Uses the generic return type so type arguments survive, giving
     * java.util.List<java.lang.String> rather than plain java.util.List.
     */
    public static String getReturnType(Method m) {
        return m.getGenericReturnType()!= null?getQualifiedTypeName(m.getGenericReturnType()):null;
    }

    public static String getQualifiedTypeName(Type type) {
        if (type != null) {
            // Plain classes use the canonical name, giving pkg.Outer.Inner and int[] instead of
            // the binary forms; parameterized and other types use toString.
            return (type instanceof Class) ? ((Class)type).getCanonicalName() : type.toString();
        }
        return null;
    }

    /**
     * Returns the text between the first '<' and the last '>', so java.util.Map<String,Integer>
     * gives String,Integer and nested arguments stay intact; null when there is no argument or
     * when '<' is the first character.
     */
    public static String getGenericCollectionType(String type) {
        int genIndex = type.indexOf('<');
        if (genIndex > 0) {
            int endIndex = type.lastIndexOf('>');
            if (endIndex > genIndex)
                return type.substring(genIndex + 1, endIndex);
        }
        return null;
    }

    /**
     * Linear search of primitiveTypeMap by wrapper name, so java.lang.Integer gives int; anything
     * else, including an unqualified Integer, gives null.
     */
    public static String getPrimitiveFromClass(String type) {
        for (int i = 0; i < primitiveTypeMap.length; i++)
            if (type.equals(primitiveTypeMap[i][1]))
                return primitiveTypeMap[i][0];
        return null;
    }

    /**
     * Reverse lookup by primitive name: int gives java.lang.Integer, and anything else gives null.
     */
    public static String getClassFromPrimitive(String type) {
        for (int i = 0; i < primitiveTypeMap.length; i++)
            if (type.equals(primitiveTypeMap[i][0]))
                return primitiveTypeMap[i][1];
        return null;
    }

    /**
     * True for the eight primitive names and their qualified wrappers, so both long and
     * java.lang.Long qualify, while String does not.
     */
    public static boolean isPrimitiveType(String type) {
        return (getPrimitiveFromClass(type) != null || getClassFromPrimitive(type) != null);
    }

    /**
     * Upper-cases only the first character, so userId becomes UserId; null and empty input come
     * back unchanged.
     */
    public static String capitalize(String propertyName) {
        if (!hasLength(propertyName))
            return propertyName;
        //might not be correct for i18n charsets
        char[] chars = propertyName.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    public static String makeReaderName(String propertyName, String type) {
        // Only the short type name matters: Boolean and boolean both lower-case to boolean, which
        // equals boolean.class.toString(), so (active, java.lang.Boolean) gives isActive and
        // (name, java.lang.String) gives getName; a null type returns the property name itself.
        type = (type != null) ? getShortName(type) : type;

        if (type == null)
            return propertyName;
        return ((type.toLowerCase().equals(boolean.class.toString())) ? "is" : "get") +
               capitalize(propertyName);
    }
    
    /**
     * Always uses the get prefix, whatever the property type is.
     */
    public static String makeReaderName(String propertyName) {
        return "get" + capitalize(propertyName);
    }
    
    public static String makeWriterName(String propertyName) {
        return "set" + capitalize(propertyName);
    }

    /**
     * False for void and for any name starting with java.lang, java.math, java.sql or java.util,
     * and true otherwise; the check is on the text alone, so no class is loaded.
     */
    public static boolean shouldHaveMetaData(String sType) {
        if (sType.equals(VOID_S))
            return false;
        if (sType.startsWith(JAVA_LANG))
            return false;
        if (sType.startsWith(JAVA_MATH))
            return false;
        if (sType.startsWith(JAVA_SQL))
            return false;
        if (sType.startsWith(JAVA_UTIL))
            return false;
        return true;
    }

    /**
     * returns a List containing of {@code BeanMethodInfo} objects for methods
     * that belong to the class and has the modifier specified.
     */
    public static List<BeanMethodInfo> getMethods(Class clz, int modifier) {
        // The map starts null and is created by the first _addMethodsMap call; classes are visited
        // in getNestedClasses order, the given class before its supertypes, so when two getters
        // share a name the first one seen is kept.
        Map<String, BeanMethodInfo> methodInfoMap = null;
        List<Class> classes = getNestedClasses(clz);
        for (Class c : classes)
            methodInfoMap = _addMethodsMap(c, modifier, methodInfoMap);
        // Add the methods map into a list BeanMethodInfo objects.
        List<BeanMethodInfo> methodInfos = new ArrayList<BeanMethodInfo>();
        // Only the values are returned, so the random keys used for repeated names never reach
        // callers; the order follows the HashMap, not declaration order.
        methodInfos.addAll(methodInfoMap.values());
        return methodInfos;
    }

    /**
     * Adds methods of the class specified to the map specified.  
     * 
     */
    private static Map<String,BeanMethodInfo> _addMethodsMap(Class clz, int modifier,
                                                      Map<String,BeanMethodInfo> methodInfoMap) {
        // java.lang.Enum is skipped so that an enum's inherited Enum methods are not reported; the
        // map is created lazily by whichever class in the chain is handled first.
        if (clz != null && !clz.getName().equals(ENUM)) {
            if (methodInfoMap == null)
                methodInfoMap = new HashMap<String, BeanMethodInfo>();
            // getMethods returns public members, inherited ones included; the declaring-class test
            // below keeps only those declared by clz itself, since each supertype gets its own
            // pass.
            Method[] mis = clz.getMethods();
            for (int i = 0; i < mis.length; i++) {
                Method m = mis[i];   
                String declaringClass = m.getDeclaringClass().getName();
                // modifier is a bit mask, and a method passes if it has any of the given bits;
                // Modifier.PUBLIC | Modifier.STATIC admits both public and static methods.
                if ((m.getModifiers() & modifier) != 0 && clz.getName().equals(declaringClass)) {          
                    BeanMethodInfo mi = new BeanMethodInfo(m);
                    String name = mi.getName();
                    if (mi.isGetter()) {
                        BeanMethodInfo mi2 =
                            methodInfoMap.get(name);
                        // keep the getter already mapped under this name
                        if (mi2 != null && mi2.isGetter())
                            continue;
                    }
                    // A name already in use gets a random integer key instead, so overloads and
                    // repeated non-getters are kept side by side rather than overwritten.
                    if (methodInfoMap.containsKey(name))
                        name = String.valueOf(new Random().nextInt());
                    methodInfoMap.put(name, mi);
                }
            }
        }     
        return methodInfoMap;
    }

    /**
     * For a class the list holds the class, then each superclass up to Object, without its
     * interfaces; for an interface it holds the interface, then its superinterfaces depth first;
     * null yields an empty list.
     */
    public static List<Class> getNestedClasses(Class clz) {
        List<Class> list = new ArrayList<Class>();
        if (clz != null) {
            list.add(clz);
            if (clz.isInterface())
                addNestedInterfaces(clz, list);
            else //can only extend one class
                for (Class c = clz.getSuperclass(); c != null; c = c.getSuperclass())
                    list.add(c);
        }
        return list;
    }
    
    /**
     * Recurses through getInterfaces, adding each parent before that parent's own superinterfaces;
     * a non-interface adds nothing.
     */
    static void addNestedInterfaces(Class clz, List<Class> list) {
        if (clz.isInterface()) {
            Class[] classes = clz.getInterfaces();
            for (Class c : classes) {
                list.add(c);
                addNestedInterfaces(c, list);
            }
        }
    }
    
    /**
     * Unlike getMethods, the constructor's modifiers must equal modifier exactly rather than share
     * a bit with it.
     */
    public static List<BeanMethodInfo> getConstructorMethods(Class clz, int modifier) {
        List<BeanMethodInfo> methodInfos = new ArrayList<BeanMethodInfo>();
        Constructor[] mis = clz.getConstructors();
        for (int i = 0; i < mis.length; i++) {
            Constructor m = mis[i];   
            String declaringClass = m.getDeclaringClass().getName();
            if (m.getModifiers() == modifier && clz.getName().equals(declaringClass)) {
                methodInfos.add(new BeanMethodInfo(m));
            }
        }     
        return methodInfos;
    }
    
    public static BeanMethodInfo findMethod(Class clz,
                                            String methodName,
                                            List<String> params) {
        // Each parameter type name is resolved with getClass, so nested class names written with
        // dots also resolve; a null list leaves parameterTypes null, which Class.getMethod treats
        // as no parameters.
        Class[] parameterTypes = null;
        if (params != null) {
            parameterTypes = new Class[params.size()];
            for (int i = 0; i < params.size(); i++) {
                String name = params.get(i);
                parameterTypes[i] = BeanDCUtils.getClass(name);
            }
        }
        return findMethod(clz, methodName, parameterTypes);
    }
    
    /**
     * Looks up a public method, inherited ones included, with exactly these parameter types; a
     * null class or a missing method gives null instead of an exception.
     */
    public static BeanMethodInfo findMethod(Class clz, String methodName, Class... parameterTypes) {       
        Method m = null;
        if (clz != null) {
            try {
                m = clz.getMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                m = null;
            }
        }
        return (m != null ) ?new BeanMethodInfo(m) : null;
    }
    
    /**
     * Adds commit and rollback to an existing container instead of building a new one, so it can
     * extend the result of any builder below.
     */
    public static void addTransactionalOperations(StructureDef operationsDef) {
        addBuiltinOperations(operationsDef, JSR227Util.createCommitAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createRollbackAction());
    }
    
    /**
     * Updateable single values get create, remove and execute, added in that order.
     */
    public static StructureDef buildSingleValueUpdateableOperations() {
        StructureDef operationsDef = new StructureDef(UPDATEABLE_SINGLE_VALUE);
        addBuiltinOperations(operationsDef, JSR227Util.createCreateAction());
        addBuiltinOperations(operationsDef, JSR227Util.createRemoveAction());
        addBuiltinOperations(operationsDef, JSR227Util.createExecuteAction());
        return operationsDef;
    }
    
    /**
     * Read-only single values get only execute.
     */
    public static StructureDef buildSingleValueReadOnlyOperations() {
        StructureDef operationsDef = new StructureDef(READ_ONLY_SINGLE_VALUE);
        addBuiltinOperations(operationsDef, JSR227Util.createExecuteAction());
        return operationsDef;
    }
    
    /**
     * Parameterized single values get the updateable set plus execute-with-parameters.
     */
    public static StructureDef buildSingleValueParamaterizedOperations() {
        StructureDef operationsDef =
            new StructureDef(PARAMETERIZED_SINGLE_VALUE);
        addBuiltinOperations(operationsDef, JSR227Util.createCreateAction());
        addBuiltinOperations(operationsDef, JSR227Util.createRemoveAction());
        addBuiltinOperations(operationsDef, JSR227Util.createExecuteAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createExecuteWithParamAction());
        return operationsDef;
    }
    
    /**
     * Updateable collections get create, remove and execute, row navigation by single rows and by
     * sets, and the key-based remove and set-current-row operations.
     */
    public static StructureDef buildUpdateableCollectionOperations() {
        StructureDef operationsDef = new StructureDef(UPDATEABLE_COLLECTION);
        addBuiltinOperations(operationsDef, JSR227Util.createCreateAction());
        addBuiltinOperations(operationsDef, JSR227Util.createRemoveAction());
        addBuiltinOperations(operationsDef, JSR227Util.createExecuteAction());
        addBuiltinOperations(operationsDef, JSR227Util.createFirstAction());
        addBuiltinOperations(operationsDef, JSR227Util.createLastAction());
        addBuiltinOperations(operationsDef, JSR227Util.createPreviousAction());
        addBuiltinOperations(operationsDef, JSR227Util.createNextAction());
        addBuiltinOperations(operationsDef, JSR227Util.createNextSetAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createPreviousSetAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createRemoveRowWithKeyAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createSetCurrentRowWithKeyAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createSetCurrentRowWithKeyValueAction());
        return operationsDef;
    }
    
    /**
     * Read-only collections get execute, the same navigation and the same set-current-row
     * operations as updateable ones, but no create, remove or remove-with-key.
     */
    public static StructureDef buildReadOnlyCollectionOperations() {
        StructureDef operationsDef = new StructureDef(READ_ONLY_COLLECTION);
        addBuiltinOperations(operationsDef, JSR227Util.createExecuteAction());
        addBuiltinOperations(operationsDef, JSR227Util.createFirstAction());
        addBuiltinOperations(operationsDef, JSR227Util.createLastAction());
        addBuiltinOperations(operationsDef, JSR227Util.createNextAction());
        addBuiltinOperations(operationsDef, JSR227Util.createNextSetAction());
        addBuiltinOperations(operationsDef, JSR227Util.createPreviousAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createPreviousSetAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createSetCurrentRowWithKeyAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createSetCurrentRowWithKeyValueAction());
        return operationsDef;
    }

    /**
     * Scalar collections get navigation only: first, last, next, previous and the two set forms,
     * with no execute.
     */
    public static StructureDef buildScalarCollectionOperations() {
        StructureDef operationsDef = new StructureDef(SCALAR_COLLECTION);
        addBuiltinOperations(operationsDef, JSR227Util.createFirstAction());
        addBuiltinOperations(operationsDef, JSR227Util.createLastAction());
        addBuiltinOperations(operationsDef, JSR227Util.createNextAction());
        addBuiltinOperations(operationsDef, JSR227Util.createNextSetAction());
        addBuiltinOperations(operationsDef, JSR227Util.createPreviousAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createPreviousSetAction());
        return operationsDef;
    }

    /**
     * Parameterized collections get every operation of an updateable collection plus
     * execute-with-parameters.
     */
    public static StructureDef buildParameterizedCollectionOperations() {
        StructureDef operationsDef = new StructureDef(PARAMETERIZED_COLLECTION);
        addBuiltinOperations(operationsDef, JSR227Util.createCreateAction());
        addBuiltinOperations(operationsDef, JSR227Util.createRemoveAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createExecuteAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createExecuteWithParamAction());
        addBuiltinOperations(operationsDef, JSR227Util.createFirstAction());
        addBuiltinOperations(operationsDef, JSR227Util.createLastAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createPreviousAction());
        addBuiltinOperations(operationsDef, JSR227Util.createNextAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createNextSetAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createPreviousSetAction());

        addBuiltinOperations(operationsDef,
                             JSR227Util.createRemoveRowWithKeyAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createSetCurrentRowWithKeyAction());
        addBuiltinOperations(operationsDef,
                             JSR227Util.createSetCurrentRowWithKeyValueAction());
        return operationsDef;
    }
    
    /**
     * Links both ways: the container gains the operation, and the operation records the container
     * as its parent.
     */
    private static void addBuiltinOperations(StructureDef operationsDef,
                                             StandardOperationDef def) {
        operationsDef.addMethod(def);
        def.setParent(operationsDef);
    }

    /**
     * <p>Return <code>true</code> if the string is not <code>null</code>
     * and not empty.</p>
     *
     */
    public static final boolean hasLength(String s) {
        // The cast selects the CharSequence overload, so both overloads share one null and length
        // check.
        return hasLength((CharSequence) s);
    }

    /**
     * <p>Return <code>true</code> if the character sequence is not
     * <code>null</code> and not empty.</p>
     *
     */
    public static final boolean hasLength(CharSequence cs) {
        return ((cs != null) && (cs.length() > 0));
    }

    /**
     * <p>Return <code>true</code> if the specified objects test equal.  This
     * is like <code>o1.equals(o2)</code>, but is null-safe.</p>
     *
     */
    public static final boolean areEqual(Object o1, Object o2) {
        // The same reference, including two nulls, is equal; otherwise a single null is unequal,
        // and the rest is decided by o1.equals.
        if (o1 == o2)
            return true;
        if (o1 == null || o2 == null)
            return false;
        return o1.equals(o2);
    }

    /**
     * <p>Return <code>true</code> if the specified Strings test equal.  This is
     * like <code>s1.equals(s2)</code>, but is null-safe; two nulls are not equal.</p>
     *
     */
    public static final boolean areEqual(String s1, String s2) {
        // Unlike the Object overload, two null Strings are unequal; the compile-time argument
        // types pick the overload, so String values passed as Object get the other answer for
        // nulls.
        if (s1 == null || s2 == null)
            return false;
        return s1.equals(s2);
    }

    /**
     * Checks only the interfaces clz declares directly, not those of its superclasses or
     * superinterfaces, and matches by name suffix: Serializable matches java.io.Serializable. A
     * null class gives false.
     */
    public static boolean isInterface(Class clz, String iface) {
        if (clz != null) {
            Class[] cls = clz.getInterfaces();
            for (Class c : cls)
                if (c.getName().endsWith(iface))
                    return true;
        }

        return false;
    }

    /**
     * Walks the superclass chain and, recursively, every interface of each class, comparing fully
     * qualified names rather than identity, so same-named classes from different loaders count as
     * a match; ArrayList against java.util.Collection gives true.
     */
    public static boolean isInstanceOf(final Class derivedClass,
                                       final Class parentClass) {
        for (Class clazz = derivedClass; clazz != null; clazz = clazz.getSuperclass()) {
            if (clazz.getName().equals(parentClass.getName()))
                return true;
            
            Class[] interfaces = clazz.getInterfaces();
            if (interfaces != null) {
                // Check all the implemented interfaces also
                for (Class interfaceClazz: interfaces) {

                    // Check if the interface is the same type or 
                    // if it extends other interfaces of same type

                    if (isInstanceOf(interfaceClazz, parentClass))
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * On ClassNotFoundException the last dot becomes '$' and the lookup repeats, so
     * pkg.Outer.Inner is retried as pkg.Outer$Inner, then pkg$Outer$Inner; each retry has one dot
     * fewer, and with no dot left, or one only at index 0, the result is null.
     */
    public static Class getClass(String className) {
        Class clazz = null;
        try {
            clazz = JBOClass.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            int lastIndex = className.lastIndexOf('.');
            if (lastIndex > 0) {
                char[] chars = className.toCharArray();
                chars[lastIndex] = '$';
                String innerClass = new String(chars);
                clazz = getClass(innerClass);
            }
        }
        return clazz;
    }

    public static Object invokeMethod(Object instance, String methodName,
                                      Class[] paramTypes, Object[] params) throws Exception {
        // Throws a plain Exception when no method is found or params is null, so a no-argument
        // call must pass an empty array; exceptions thrown by the method itself come out of
        // Method.invoke wrapped.
        Method method =
            JboNameUtil.findMethod(instance.getClass(), methodName, paramTypes,
                                   null, false);
        if (method != null && params != null)
            return method.invoke(instance, params);
        else
            throw new Exception("Failed to invoke->" +
                                instance.getClass().getName() + "." +
                                "invokeMethod(" + methodName + ")");
    }

    /**
     * Returns the property only when it is a String; a null definition, a missing property or a
     * value of another type yields defaultValue.
     */
    public static String getStringProperty(NamedDefinition def, String propertyName, String defaultValue) {
        if( def == null )
            return defaultValue;
        Object propValue = def.getProperty(propertyName);
        if( propValue instanceof String )
            return (String) propValue;
        return defaultValue;
    }

    /**
     * Same rule for Boolean values: anything that is not a Boolean, including the String true,
     * falls back to defaultValue.
     */
    public static Boolean getBooleanProperty(NamedDefinition def, String propertyName, Boolean defaultValue) {
        if( def == null )
            return defaultValue;
        Object propValue = def.getProperty(propertyName);
        if( propValue instanceof Boolean )
            return (Boolean) propValue;
        return defaultValue;
    }
    
    /**
     * Maps scrollable to 1 and rangePaging to 4; null, any other text or a different letter case
     * gives 0.
     */
    public static short getAccessModeFlag(String accessMode) {
        short accessModeFlag = 0;
        if( accessMode != null ) {
            if( accessMode.equals("scrollable") )
                accessModeFlag = 1;
            if( accessMode.equals("rangePaging") )
                accessModeFlag = 4;
        }
        return accessModeFlag;
    }   
}
