package oracle.jbo.script;

import groovy.lang.Binding;
import groovy.lang.Script;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.server.ExprWhitelistDef;

import org.codehaus.groovy.runtime.DefaultGroovyMethods;
import org.codehaus.groovy.runtime.MetaClassHelper;

@Concealed()
class InternalFixedSecurityPolicy {

  private static final String ARRAY_CLASS_IDENTIFIER = "[]";
  private static Set<String> whiteListMethods;                    // Format: "<classname>.<methodname>"
                                                                  // Format: "[].<methodname>"  (methods allowed on arrays)
  private static Set<String> whiteListGroovyMethods;              // Format: "<methodname>"
  private static Set<String> whiteListConstructors;               // Format: "<classname>"  
  private static Set<String> blackListScriptMethods;              // Format: "<methodname>" denied methods from 'Script' class groovy.lang.Script
  private static Set<String> blackListObjectMethods;              // Format: "<methodname>" denied methods from 'Object' class
  private static Set<String> blackListProperties;                 // Format: "<property name>" denied properties on any object
  private static Set<String> blackListStaticProperties;           // Format: "<property name>" denied properties from 'Class' class
  private static Set<String> blackListStaticMethods;              // Format: "<methodname>" denied methods from 'Class' class
  private static Set<String> blackListMethods;                    // Format: "<classname>.<methodname>" denied methods from other classes

  static {
    blackListMethods = new HashSet<String>();
    
    // blackListed System methods
    blackListMethods.add("java.lang.System.exit");
    
    // blackListed TimeZone methods
    blackListMethods.add("java.util.TimeZone.setDefault");
    
    blackListScriptMethods = new HashSet<String>();
    // blackListed Script methods
    blackListScriptMethods.add("evaluate");
    blackListScriptMethods.add("getBinding");
    blackListScriptMethods.add("getProperty");
    blackListScriptMethods.add("invokeMethod");
    blackListScriptMethods.add("run");
    blackListScriptMethods.add("setBinding");
    blackListScriptMethods.add("setProperty");
    blackListScriptMethods.add("internalInvokeMethod");
    blackListScriptMethods.add("unwrapGroovyObject");
  

    // blackListed object methods
    blackListObjectMethods = new HashSet<String>();
    blackListObjectMethods.add("getClass");
    blackListObjectMethods.add("getMetaClass");
    blackListObjectMethods.add("finalize");    // no point in allowing script to call this
    blackListObjectMethods.add("notify");      // no point in allowing script to call this
    blackListObjectMethods.add("notifyAll");   // no point in allowing script to call this
    blackListObjectMethods.add("wait");        // no point in allowing script to call this
    blackListObjectMethods.add("addShutdownHook");
    blackListObjectMethods.add("getMetaPropertyValues");
    blackListObjectMethods.add("setMetaClass");
    
    blackListProperties = new HashSet<String>();
    blackListProperties.add("class"); 
    blackListProperties.add("metaClass");
    
    blackListStaticProperties = new HashSet<String>();
    blackListStaticProperties.add("annotation"); 
    blackListStaticProperties.add("annotations"); 
    blackListStaticProperties.add("canonicalName"); 
    blackListStaticProperties.add("classes"); 
    blackListStaticProperties.add("classLoader"); 
    blackListStaticProperties.add("componentType"); 
    blackListStaticProperties.add("constructor"); 
    blackListStaticProperties.add("constructors"); 
    blackListStaticProperties.add("declaredAnnotations"); 
    blackListStaticProperties.add("declaredClasses");
    blackListStaticProperties.add("declaredConstructor");
    blackListStaticProperties.add("declaredConstructors");
    blackListStaticProperties.add("declaredField");
    blackListStaticProperties.add("declaredFields");
    blackListStaticProperties.add("declaredMethod");
    blackListStaticProperties.add("declaredMethods"); 
    blackListStaticProperties.add("declaringClass");
    blackListStaticProperties.add("enclosingClass");
    blackListStaticProperties.add("enclosingConstructor");
    blackListStaticProperties.add("enclosingMethod");
    blackListStaticProperties.add("enumConstants");
    blackListStaticProperties.add("field");
    blackListStaticProperties.add("fields");
    blackListStaticProperties.add("genericInterfaces");
    blackListStaticProperties.add("genericSuperclass"); 
    blackListStaticProperties.add("interfaces"); 
    blackListStaticProperties.add("method"); 
    blackListStaticProperties.add("methods"); 
    blackListStaticProperties.add("modifiers"); 
    blackListStaticProperties.add("package"); 
    blackListStaticProperties.add("protectionDomain"); 
    blackListStaticProperties.add("resource"); 
    blackListStaticProperties.add("resourceAsStream"); 
    blackListStaticProperties.add("signers"); 
    blackListStaticProperties.add("simpleName"); 
    blackListStaticProperties.add("superClass"); 
    blackListStaticProperties.add("typeParameters"); 

    blackListStaticMethods = new HashSet<String>();
    blackListStaticMethods.add("asSubclass"); 
    blackListStaticMethods.add("cast"); 
    blackListStaticMethods.add("desiredAssertionStatus"); 
    blackListStaticMethods.add("forName"); 
    blackListStaticMethods.add("getAnnotation"); 
    blackListStaticMethods.add("getAnnotations"); 
    blackListStaticMethods.add("getCanonicalName"); 
    blackListStaticMethods.add("getClasses"); 
    blackListStaticMethods.add("getClassLoader"); 
    blackListStaticMethods.add("getComponentType"); 
    blackListStaticMethods.add("getConstructor"); 
    blackListStaticMethods.add("getConstructors"); 
    blackListStaticMethods.add("getDeclaredAnnotations"); 
    blackListStaticMethods.add("getDeclaredClasses");
    blackListStaticMethods.add("getDeclaredConstructor");
    blackListStaticMethods.add("getDeclaredConstructors");
    blackListStaticMethods.add("getDeclaredField");
    blackListStaticMethods.add("getDeclaredFields");
    blackListStaticMethods.add("getDeclaredMethod");
    blackListStaticMethods.add("getDeclaredMethods");
    blackListStaticMethods.add("getDeclaringClass");
    blackListStaticMethods.add("getEnclosingClass");
    blackListStaticMethods.add("getEnclosingConstructor");
    blackListStaticMethods.add("getEnclosingMethod");
    blackListStaticMethods.add("getEnumConstants");
    blackListStaticMethods.add("getField");
    blackListStaticMethods.add("getFields");
    blackListStaticMethods.add("getGenericInterfaces");
    blackListStaticMethods.add("getGenericSuperclass"); 
    blackListStaticMethods.add("getInterfaces"); 
    blackListStaticMethods.add("getMethod"); 
    blackListStaticMethods.add("getMethods"); 
    blackListStaticMethods.add("getModifiers"); 
    blackListStaticMethods.add("getName"); 
    blackListStaticMethods.add("getPackage"); 
    blackListStaticMethods.add("getProtectionDomain"); 
    blackListStaticMethods.add("getResource"); 
    blackListStaticMethods.add("getResourceAsStream"); 
    blackListStaticMethods.add("getSigners"); 
    blackListStaticMethods.add("getSimpleName"); 
    blackListStaticMethods.add("getSuperClass"); 
    blackListStaticMethods.add("getTypeParameters"); 
    blackListStaticMethods.add("newInstance");

    whiteListMethods = new HashSet<String>();
    whiteListConstructors = new HashSet<String>();
    
    whiteListGroovyMethods = new HashSet<String>();

    // enabled General methods   
    whiteListGroovyMethods.add("abs");               // Groovy Extensions to Java Number classes
    whiteListGroovyMethods.add("addAll");            // Groovy Extensions to Java Collection
    whiteListGroovyMethods.add("and");               // Groovy Extensions to Number classes with and(...) operator
    whiteListGroovyMethods.add("any");               // Groovy Extensions to Java Collection
    whiteListGroovyMethods.add("asBoolean");
    whiteListGroovyMethods.add("asImmutable");       // Groovy Extensions to Collection and Map
    whiteListGroovyMethods.add("asList");            // Groovy Extensions to Java Collection,Map.Entry
    whiteListGroovyMethods.add("asSynchronized");    // Groovy Extensions to Collection and Map
    whiteListGroovyMethods.add("asType");            // Allows object castings
    whiteListGroovyMethods.add("bitwiseNegate");     // Groovy Extensions to Number classes
    whiteListGroovyMethods.add("collate");           // Groovy Extensions to List
    whiteListGroovyMethods.add("collect");           // Groovy Extensions to Collection and iterable
    whiteListGroovyMethods.add("collectEntries");    // Groovy Extensions to Map.Entry
    whiteListGroovyMethods.add("collectMany");       // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("collectNested");     // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("combinations");      // Groovy Extensions to collection
    whiteListGroovyMethods.add("compareTo");         // Groovy Extensions to Comparable as infix operator
    whiteListGroovyMethods.add("contains");          // Groovy Extensions to Collection,Map.Entry,Map,Range, String, File, URL
    whiteListGroovyMethods.add("containsAll");       // Groovy Extensions to Collection
    whiteListGroovyMethods.add("count");             // Groovy Extensions to collection, map, range
    whiteListGroovyMethods.add("countBy");           // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("disjoint");          // Groovy Extensions to Collection
    whiteListGroovyMethods.add("div");               // Groovy Extensions to Number classes
    whiteListGroovyMethods.add("downto");            // Groovy Extensions to Integer and Long.
    whiteListGroovyMethods.add("drop");              // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("dropWhile");         // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("each");              // Groovy Extensions to GString,collection,map,iterable,
    whiteListGroovyMethods.add("eachByte");          // Groovy Extensions to GString
    whiteListGroovyMethods.add("eachCombination");   // Groovy Extensions to collection
    whiteListGroovyMethods.add("eachPermutation");   // Groovy Extensions to collection
    whiteListGroovyMethods.add("eachWithIndex");     // Groovy Extensions to GString,collection,map,iterable,
    whiteListGroovyMethods.add("equals");            // Groovy Extensions to array
    whiteListGroovyMethods.add("every");             // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("find");              // Groovy Extensions to collection,map,range,Iterable,Iterator,GString,String
    whiteListGroovyMethods.add("findAll");           // Groovy Extensions to collection,map,Iterable,Iterator,GString,String,Matcher
    whiteListGroovyMethods.add("findIndexOf");       // Groovy Extensions to array
    whiteListGroovyMethods.add("findIndexValues");   // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("findLastIndexOf");   // Groovy Extensions to collection,list
    whiteListGroovyMethods.add("findResult");        // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("findResults");       // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("first");             // Groovy Extensions to List,map,range,Iterator,Iterable
    whiteListGroovyMethods.add("flatten");           // Groovy Extensions to List,Collection
    whiteListGroovyMethods.add("get");               // Groovy Extensions to Matcher,Pattern
    whiteListGroovyMethods.add("getAt");             // Groovy Extensions to Object,List,Map,GString,BitSet
    whiteListGroovyMethods.add("grep");              // Groovy Extensions to Collection and iterable
    whiteListGroovyMethods.add("groupBy");           // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("groupEntriesBy");    // Groovy Extensions to Map
    whiteListGroovyMethods.add("head");              // Groovy Extensions to List,Map,Range,Iterator,Iterable
    whiteListGroovyMethods.add("identity");          // Groovy Extensions to Object
    whiteListGroovyMethods.add("implies");           // Groovy Extensions to Number as infix operator
    whiteListGroovyMethods.add("inject");            // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("inspect");           // Groovy Extensions to Object
    whiteListGroovyMethods.add("intdiv");            // Groovy Extensions to Number as infix operator
    whiteListGroovyMethods.add("intersect");         // Groovy Extensions to Collection
    whiteListGroovyMethods.add("is");                // Groovy Extensions to Object
    whiteListGroovyMethods.add("isCase");            // Groovy Extensions to Object as infix operator
    whiteListGroovyMethods.add("isDigit");           // Groovy Extensions to Character
    whiteListGroovyMethods.add("isLetter");          // Groovy Extensions to Character
    whiteListGroovyMethods.add("isLetterOrDigit");   // Groovy Extensions to Character
    whiteListGroovyMethods.add("isLowerCase");       // Groovy Extensions to Character
    whiteListGroovyMethods.add("isUpperCase");       // Groovy Extensions to Character
    whiteListGroovyMethods.add("isWhitespace");      // Groovy Extensions to Character
    whiteListGroovyMethods.add("iterator");          // Groovy Extensions to Iterable,Iterator,Matcher
    whiteListGroovyMethods.add("join");              // Groovy Extensions to collection,iterable,array
    whiteListGroovyMethods.add("last");              // Groovy Extensions to List,map,range,Iterator,Iterable
    whiteListGroovyMethods.add("leftShift");         // Groovy Extensions to Number as infix operator
    whiteListGroovyMethods.add("max");               // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("min");               // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("minus");             // Groovy Extensions to collection,iterable,map,Matcher,Pattern,string as infix operator
    whiteListGroovyMethods.add("mod");               // Groovy Extensions to Number as infix operator
    whiteListGroovyMethods.add("multiply");          // Groovy Extensions to Number,map,string as infix operator
    whiteListGroovyMethods.add("next");              // Groovy Extensions to integer,long,character,matcher,iterator and iterators who iterate over these
    whiteListGroovyMethods.add("numerAwareCompareTo");  // Groovy Extensions to Object as infix operator
    whiteListGroovyMethods.add("or");                // Groovy Extensions to Number as infix operator
    whiteListGroovyMethods.add("plus");              // Groovy Extensions to collection,iterable,map,Matcher,Pattern,string as infix operator
    whiteListGroovyMethods.add("pop");               // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("power");             // Groovy Extensions to Number
    whiteListGroovyMethods.add("previous");          // Groovy Extensions to integer,long,character,matcher,iterator and iterators who iterate over these
    whiteListGroovyMethods.add("print");             // Groovy Extensions to Object
    whiteListGroovyMethods.add("printf");            // Groovy Extensions to Object
    whiteListGroovyMethods.add("println");           // Groovy Extensions to Object
    whiteListGroovyMethods.add("push");              // Groovy Extensions to collection and iterable
    whiteListGroovyMethods.add("putAll");            // Groovy Extensions to collection,collection,Map
    whiteListGroovyMethods.add("putAt");             // Groovy Extensions to list,map,bitset
    whiteListGroovyMethods.add("removeAll");         // Groovy Extensions to Collection,Set
    whiteListGroovyMethods.add("retainAll");         // Groovy Extensions to Collection & Set
    whiteListGroovyMethods.add("reverse");           // Groovy Extensions to List
    whiteListGroovyMethods.add("reverseEach");       // Groovy Extensions to List
    whiteListGroovyMethods.add("rightShift");        // Groovy Extensions to Number, Map
    whiteListGroovyMethods.add("rightShiftUnsigned");// Groovy Extensions to Number
    whiteListGroovyMethods.add("round");             // Groovy Extensions to Float and Doubles
    whiteListGroovyMethods.add("size");              // Groovy Extensions to object,collection,map,string,matcher
    whiteListGroovyMethods.add("sort");              // Groovy Extensions to array,collection,map
    whiteListGroovyMethods.add("split");             // Groovy Extensions to string
    whiteListGroovyMethods.add("spread");
    whiteListGroovyMethods.add("sprintf");           // Groovy Extensions to Object
    whiteListGroovyMethods.add("step");              // Groovy Extensions to short,integer,long,float,double,bigdecimal
    whiteListGroovyMethods.add("split");             // Groovy Extensions to string
    whiteListGroovyMethods.add("subMap");            // Groovy Extensions to Map
    whiteListGroovyMethods.add("subsequences");      // Groovy Extensions to Collection,String
    whiteListGroovyMethods.add("sum");               // Groovy Extensions to array,collection,iterable,string
    whiteListGroovyMethods.add("tail");              // Groovy Extensions to List,Map,Range,Iterable,Iterator
    whiteListGroovyMethods.add("take");              // Groovy Extensions to List,Map,Range,Iterable,Iterator
    whiteListGroovyMethods.add("takeWhile");         // Groovy Extensions to List,Map,Range,Iterable,Iterator
    whiteListGroovyMethods.add("times");             // Groovy Extensions to short,Integer, Long, Float, Double, BigDecimal   
    whiteListGroovyMethods.add("toArrayString");     // Groovy Extensions to array
    whiteListGroovyMethods.add("toBigDecimal");      // Groovy Extensions to Float, Double, BigInteger.BigDecimal
    whiteListGroovyMethods.add("toBigInteger");      // Groovy Extensions to String, Decimal Type, Short, Character, Byte, Integer,
                                                     // Long, Float, Double, BigInteger.BigDecimal
    whiteListGroovyMethods.add("toBoolean");         // Groovy Extension to String
    whiteListGroovyMethods.add("toDouble");          // Groovy Extensions to Number
    whiteListGroovyMethods.add("toFlloat");          // Groovy Extensions to Number
    whiteListGroovyMethods.add("toInteger");         // Groovy Extensions  to Number
    whiteListGroovyMethods.add("toList");            // Groovy Extensions to array,map,collection, iterator, string
    whiteListGroovyMethods.add("toListString");      // Groovy Extensions  to collection
    whiteListGroovyMethods.add("toLong");            // Groovy Extensions  to Number
    whiteListGroovyMethods.add("toLowerCase");       // Groovy Extensions to string
    whiteListGroovyMethods.add("toMapString");       // Groovy Extensions  to Map
    whiteListGroovyMethods.add("toSet");             // Groovy Extensions to Collection
    whiteListGroovyMethods.add("toSpreadMap");       // Groovy Extensions to map
    whiteListGroovyMethods.add("toString");          // Groovy Extensions to Character,File, Closure, Date, FormattableString, Matcher
    whiteListGroovyMethods.add("tr");                // Groovy Extensions to String
    whiteListGroovyMethods.add("transpose");         // Groovy Extensions to List
    whiteListGroovyMethods.add("trunc");             // Groovy Extensions to Float and Double
    whiteListGroovyMethods.add("unaryMinus");        // Groovy Extensions to Object
    whiteListGroovyMethods.add("unaryPlus");         // Groovy Extensions to Object
    whiteListGroovyMethods.add("unique");            // Groovy Extensions to List and Collection
    whiteListGroovyMethods.add("upto");              // Groovy Extensions to  Float, Double, BigDecimal
    whiteListGroovyMethods.add("with");              // Groovy Extension to Object
    whiteListGroovyMethods.add("withDefault");       // Groovy Extensions to Map
    whiteListGroovyMethods.add("withEagerDefault");  // Groovy Extensions to Map
    whiteListGroovyMethods.add("withLazyDefault");   // Groovy Extensions to Map
    whiteListGroovyMethods.add("xor");               // Groovy Extension to Numbers via infix operator

    // Groovy Extensions classes for String, StringBuilder, StringBuffers
    whiteListGroovyMethods.add("capitalize");        // Groovy Extensions to CharSequence
    whiteListGroovyMethods.add("center");            // Groovy Extensions to String,String,StringBuffer
    whiteListGroovyMethods.add("collectReplacements");  // Groovy Extensions to String
    whiteListGroovyMethods.add("denormalize");       // Groovy Extensions to CharSequence,CharSequence,String via CharSequence
    whiteListGroovyMethods.add("eachLine");          // Groovy Extensions to Bufferedreader, File, Inputstream, InputStream, Reader, String, Url
    whiteListGroovyMethods.add("eachMatch");         // Groovy Extensions to CharSequence
    whiteListGroovyMethods.add("expand");            // Groovy Extensions to StringBuilder
    whiteListGroovyMethods.add("expandLine");        // Groovy Extensions to CharSequence
    whiteListGroovyMethods.add("getChars");
    whiteListGroovyMethods.add("getCount");          // Groovy Extension to Matcher
    whiteListGroovyMethods.add("hasGroup");          // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("isAllWhitespace");   // Groovy Extension to CharSequenc
    whiteListGroovyMethods.add("isBigDecimal");      // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("isBigInteger");      // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("isDouble");          // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("isFloat");           // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("isInteger");         // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("isLong");            // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("isNumber");          // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("iterator");          // Groovy Extension to CharSequence 
    whiteListGroovyMethods.add("leftShift");         // Groovy Extension to OutputStream, InputStream, StringBuffer.leftshift via infix operator
    whiteListGroovyMethods.add("matches");           // Groovy Extension to Final String and Matcher
    whiteListGroovyMethods.add("matchesPartially");  // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("normalize");         // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("padLeft");           // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("padRight");          // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("readLines");         // Groovy Extension to BufferedReader, File, InputStream, Reader
    whiteListGroovyMethods.add("replaceAll");        // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("replaceFirst");      // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("setIndex");          // Groovy Extension to Matcher
    whiteListGroovyMethods.add("splitEachLine");     // Groovy Extension to BufferedReader, InputStream, Reader, File, String, URL
    whiteListGroovyMethods.add("stripIndent");       // Groovy Extension to CharSequence, CharSequence, integer
    whiteListGroovyMethods.add("stripMargin");       // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("toCharacter");       // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("tokenize");          // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("toShort");           // Groovy Extension to CharSequence
    whiteListGroovyMethods.add("unexpand");          // Groovy Extension to StringBuilder

    // White list date extensions.
    whiteListGroovyMethods.add("clearTime");         // Groovy Extension to Date
    whiteListGroovyMethods.add("copyWith");          // Groovy Extension to Date,Calendar,TimeZone via Map
    whiteListGroovyMethods.add("format");            // Groovy Extension to Date
    whiteListGroovyMethods.add("getDateString");     // Groovy Extension to TimeZone
    whiteListGroovyMethods.add("getDateTimeString"); // Groovy Extension to TimeZone
    whiteListGroovyMethods.add("getTimeString");     // Groovy Extension to TimeZone
    whiteListGroovyMethods.add("set");               // Groovy Extension to Date
    whiteListGroovyMethods.add("toCalendar");        // Groovy Extension to String,TimeZone
    whiteListGroovyMethods.add("updated");           // Groovy Extension to TimeZone via Map,Label


    // approved java methods
    addAll("java.lang.Boolean");
    whiteListMethods.addAll(getAllGroovyMethods("boolean[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));

    addAll("java.lang.Byte");
    whiteListMethods.addAll(getAllGroovyMethods("byte[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    
    addAll("java.lang.Char");
    whiteListMethods.addAll(getAllGroovyMethods("char[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    
    addAll("java.lang.Double");
    whiteListMethods.addAll(getAllGroovyMethods("double[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    
    addAll("java.lang.Enum");
    
    addAll("java.lang.Float");
    whiteListMethods.addAll(getAllGroovyMethods("float[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    
    addAll("java.lang.Integer");
    whiteListMethods.addAll(getAllGroovyMethods("int[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    
    addAll("java.lang.Long");
    whiteListMethods.addAll(getAllGroovyMethods("long[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    
    addAll("java.lang.Short");
    whiteListMethods.addAll(getAllGroovyMethods("short[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    
    addAll("java.lang.Math");
    
    addAll("java.lang.CharSequence");
    whiteListMethods.addAll(getAllGroovyMethods("java.lang.CharSequence", "org.codehaus.groovy.runtime.StringGroovyMethods"));

    // essential methods of Object plus its DefaultGroovyMethods extensions
    whiteListMethods.add("java.lang.Object.equals");
    whiteListMethods.add("java.lang.Object.hashCode");
    whiteListMethods.add("java.lang.Object.toString");
    whiteListMethods.addAll(getAllGroovyMethods("java.lang.Object", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));

    whiteListMethods.add("java.lang.Object.iterator");

    whiteListMethods.add("java.lang.Object.asBoolean");
    
    // List methods are allowed on arrays via the pseudo class name '[]'
    for(String m: getAllMethods("java.util.List", false)) {
      whiteListMethods.add(ARRAY_CLASS_IDENTIFIER + "." + m);
    }
    
    addAll("java.lang.Number");
    addAll("java.lang.Short");
    addAll("java.lang.StackTraceElement");
    addAll("java.lang.StrictMath");
    addAll("java.lang.String");
    whiteListMethods.addAll(getAllGroovyMethods("java.lang.String", "org.codehaus.groovy.runtime.StringGroovyMethods"));
    
    addAll("java.lang.StringBuffer");
    addAll("java.lang.StringBuilder");
    
    addAll("java.lang.Exception");
    
    addAll("java.util.Collection");
    addAll("java.util.Comparator");
    addAll("java.util.Enumeration");
    addAll("java.util.EventListener");
    addAll("java.util.Formattable");
    addAll("java.util.Iterator");
    addAll("java.util.List");
    addAll("java.util.ListIterator");
    addAll("java.util.Map");
    addAll("java.util.Map$Entry");
    addAll("java.util.Observer");
    addAll("java.util.Queue");
    addAll("java.util.RandomAccess");
    addAll("java.util.Set");
    addAll("java.util.SortedMap");
    addAll("java.util.SortedSet");
    
    addAll("java.util.AbstractCollection");
    addAll("java.util.AbstractList");
    addAll("java.util.AbstractMap");
    addAll("java.util.AbstractQueue");
    addAll("java.util.AbstractSequentialList");
    addAll("java.util.AbstractSet");
    addAll("java.util.ArrayList");
    addAll("java.util.Arrays");
    addAll("java.util.BitSet");
    addAll("java.util.Calendar");
    addAll("java.util.Collections");
    addAll("java.util.Currency");
    
    addAll("java.util.Date");      // adds DefaultGroovyMethods and DateGroovyMethods methods
    whiteListMethods.addAll(getAllGroovyMethods("java.util.Date", "org.codehaus.groovy.runtime.DateGroovyMethods"));
    
    addAll("java.util.Dictionary");
    addAll("java.util.EnumMap");
    addAll("java.util.EnumSet");
    addAll("java.util.EventListenerProxy");
    addAll("java.util.EventObject");
    addAll("java.util.FormattableFlags");
    addAll("java.util.Formatter");
    addAll("java.util.GregorianCalendar");
    addAll("java.util.HashMap");
    addAll("java.util.HashSet");
    addAll("java.util.Hashtable");
    addAll("java.util.IdentityHashMap");
    addAll("java.lang.Iterable");
    addAll("java.util.LinkedHashMap");
    addAll("java.util.LinkedHashSet");
    addAll("java.util.LinkedList");
    addAll("java.util.ListResourceBundle");
    addAll("java.util.Locale");
    addAll("java.util.Observable");
    addAll("java.util.PriorityQueue");
    addAll("java.util.Properties");
    addAll("java.util.PropertyPermission");
    addAll("java.util.PropertyResourceBundle");
    addAll("java.util.Random");
    addAll("java.util.ResourceBundle");
    addAll("java.util.Set");
    addAll("java.util.Scanner");
    addAll("java.util.SimpleTimeZone");
    addAll("java.util.Stack");
    addAll("java.util.StringTokenizer");
    addAll("java.util.Timer");
    addAll("java.util.TimerTask");
    
    // Methods of TimeZone are filtered using blacklist to disallow setDefault that changes global state
    addAll("java.util.TimeZone");
    
    addAll("java.util.TreeMap");
    addAll("java.util.TreeSet");
    addAll("java.util.UUID");
    addAll("java.util.Vector");
    addAll("java.util.WeakHashMap");
    
    addAll("java.sql.Array");
    addAll("java.sql.Blob");
    addAll("java.sql.Clob");
    addAll("java.sql.NClob");
    addAll("java.sql.Ref");
    addAll("java.sql.RowId");
    addAll("java.sql.Struct");
    
    addAll("java.sql.Date");
    addAll("java.sql.Time");
    addAll("java.sql.Timestamp");
    addAll("java.sql.Array");

    addAll("java.math.BigDecimal");
    addAll("java.math.BigInteger");
    addAll("java.math.MathContext");
    
    // adf classes
    
    whiteListMethods.add("oracle.jbo.Row.asViewType");
    whiteListMethods.add("oracle.jbo.RowIterator.asViewType");
    whiteListMethods.add("oracle.jbo.ViewCriteriaRow.asViewType");
    whiteListMethods.add("oracle.jbo.ViewCriteria.asViewType");
    
    whiteListMethods.add("oracle.jbo.domain.Number.compareTo");
    
    whiteListMethods.add("groovy.lang.Closure.call");
    
  }
  
  private static Set<Method> mDefaultGroovyMethods = null;
  
  @Concealed()
  static boolean checkMethodBlacklist(Object object, Object method, Object args) {  
    String methodName = (String) method;
    
    Class clazz;
    if (isClass(object)) {
      if (blackListStaticMethods.contains(methodName))
        throw new ExprSecurityException(CSMessageBundle.class,
                                        "25157",
                                        getFQN(object), 
                                        methodName);
      clazz = (Class) object;
    }
    else {
      if (object == null)
        return true;
      clazz = object.getClass();
    }
    
    return checkMethodBlacklist(clazz, methodName);
  }

  @Concealed()
  static boolean checkMethodWhitelist(Object object, Object methodObj, Object args) {  
    // Only literal String method names can be checked. Any other name object, such as a GString,
    // is refused outright.
    if (!(methodObj instanceof String))
      throw new SecurityException("cannot use dynamic method name " + methodObj);
    
    String method = (String) methodObj;
    
    if (isClass(object)) {
      return checkMethodWhitelist((Class) object, method);
    }
    if (object != null)
      return checkMethodWhitelist(object.getClass(), method);
    // A null receiver passes, with no check done.
    return true;
  }

  @Concealed()
  static boolean checkPropertyBlacklist(Object obj, String property) {
    String className = getFQN(obj);
    
    if (blackListProperties.contains(property))
      return false;
    
    if (isClass(obj) && blackListStaticProperties.contains(property))
      throw new ExprSecurityException(CSMessageBundle.class, 
                                      "25159", 
                                      className, 
                                      property);
    
    return true;
  }

  @Concealed()
  static boolean checkPropertyWhitelist(Object obj, String property, Boolean readOnly) {
    // allow (final) public fields
    if (isPublicFinalField(obj, property))
      return true;
    
    boolean checkGet; // get-method will be checked (read access)
    boolean checkSet; // set-method will be checked (write access)
    // For an AdapterDCService, the adapted data control is what gets checked, both for the name
    // and for the class.
    String className = obj instanceof AdapterDCService ? getFQN(((AdapterDCService) obj).getAdaptedDC()) : getFQN(obj);
    
    
    // readOnly == null checks both directions
    checkGet = (readOnly == null || readOnly);
    checkSet = (readOnly == null || !readOnly);
    
    // no check required for Binding
    if (obj instanceof Binding) {
      return true;
    }
    
    Object source = null;
    if (obj instanceof Row)
      source = obj;
    else if (obj instanceof ExprValueSupplier)
      source = ((ExprValueSupplier) obj).getExprVarVal("source");
   
    // allow access to attributes of the source row
    if ((source instanceof Row && obj instanceof ExprWrappable) && hasAttribute((Row) source, property))
      return true;
    
    Class clazz;
    if (obj instanceof AdapterDCService)
      clazz = getClass(((AdapterDCService) obj).getAdaptedDC());
    else
      clazz = getClass(obj);
    
    // only the 1st letter of the property is capitalized
    String modName = MetaClassHelper.capitalize(property);

    // The accessor lookup loads the class by name, so classes that JBOClass cannot load, including
    // anonymous ones and array types, appear to have no accessors.
    boolean hasGet = hasMethod(className, "get" + modName);
    boolean hasSet = hasMethod(className, "set" + modName);
    boolean hasIs = hasMethod(className, "is" + modName);
    
    // if object does not have property method (=='non-POJO'):
    if (!hasSet && !hasGet && !hasIs) {
      if (isMap(clazz)) {
        // allow arbitrary read access on maps
        if (!checkSet)
          return true;
        // disable assignments to fields of map classes
        return !isField(clazz, property);
      }
      // allow length on arrays
      if (clazz.isArray() && "length".equals(property))
        return true;
      return false;
    }
    
    // if object has property method (getter/setter / isser):
    boolean status = true;
    if (hasGet && checkGet)
      status = status && checkMethodWhitelist(clazz, "get" + modName);
    if (hasSet && checkSet)
      status = status && checkMethodWhitelist(clazz, "set" + modName);
    if (hasIs && checkGet)
      status = status && checkMethodWhitelist(clazz, "is" + modName);
    
    return status;    
  }
  
  @Concealed()
  static boolean checkMethodBlacklist(Class clazz, String method) {
    // disallow object well-known Object methods
    if (blackListObjectMethods.contains(method))
      return false;
    
    Set<Class> cl = resolve(clazz);
    
    // check in object hierachie (incl. interfaces)
    for (Class test: cl) {
      // check static blacklist
      if (test.isArray() && 
          (blackListMethods.contains(ARRAY_CLASS_IDENTIFIER + "." + method) || 
           blackListMethods.contains(test.getCanonicalName() + "." + method)))
        return false;
      
      if (blackListMethods.contains(getFQN(test) + "." + method))
        return false;
    }
    
    // method is not blacklisted
    return true;
  }
  
  @Concealed()
  static boolean checkMethodWhitelist(Class clazz, String method) {    
    // check in object hierachie (incl. interfaces)
    Set<Class> cl = resolve(clazz);
    for (Class test: cl) {
      // check method statically whitelisted
      if (test.isArray() &&
          (whiteListMethods.contains(ARRAY_CLASS_IDENTIFIER + "." + method) || 
           whiteListMethods.contains(test.getCanonicalName() + "." + method)))
        return true;
      if (whiteListMethods.contains(getFQN(test) + "." + method))
        return true;
    }
    
    // check in object hierachie
    for (Class test: cl) {
      // check for annotation
      if (methodAllowedAnnotation(test, method))
        return true;
    }

    // Run method checker to determine if method is allowed:
    return checkMethodUserWhitelist(clazz, method);
  }

  /**
   * The user whitelist is read again on every call, so changes to it take effect without reloading
   * this class.
   */
  @Concealed()
  private static boolean checkMethodUserWhitelist(Class clazz, String method) {     
    // the user defined set of allowed methods is queried on every call
    Set<String> methods = ExprWhitelistDef.getCollectedMethods();
    
    Set<Class> cl = resolve(clazz);
    for (Class test: cl) {
      if (methods.contains(getFQN(test) + "." + method))
        return true;
    }
    
    // method not white listed, not allowed by annotation, and not in user whitelist
    return false;
  }
  
  @Concealed()
  static boolean checkConstructorBlacklist(Class clazz) {
    return true;
  }

  /**
   * java.lang.Object has no resolve() match, because resolve stops before Object, so it is allowed
   * explicitly.
   */
  @Concealed()
  static boolean checkConstructorWhitelist(Class clazz) {
    // allow object() constructor
    if ("java.lang.Object".equals(clazz.getCanonicalName()))
      return true;
    
    // Static constructor entries match the class itself only, not its supertypes or interfaces.
    Set<Class> cl = resolve(clazz);
    
    // check statically whitelisted
    if (whiteListConstructors.contains(getFQN(clazz)))
      return true;

    // check if annotation is present
    for (Class test: cl) {
      if (constructorAllowedAnnotation(test))
        return true;
    }

    // Run constructor checker to determine if ctor is allowed:
    return checkConstructorUserWhitelist(clazz);
  }

  @Concealed()
  private static boolean checkConstructorUserWhitelist(Class clazz) { 
    // the user defined set of allowed constructors is queried on every call
    Set<String> constructors = ExprWhitelistDef.getCollectedConstructors();
    
    // check in object hierachie (incl. interfaces)
    Set<Class> cl = resolve(clazz);
    for (Class test: cl) {
      if (constructors.contains(getFQN(test)))
        return true;
    }
    
    // constructor not white listed, not allowed by annotation, and not in user whitelist
    return false;
  }
  
  @Concealed()
  static boolean checkScriptMethodBlacklist(Object object, String methodName) {    
    // The script blacklist runs first, then the general blacklist against groovy.lang.Script,
    // including blackListObjectMethods.
    boolean ret =  !blackListScriptMethods.contains(methodName);
    if (ret)
      ret = checkMethodBlacklist(Script.class, methodName);
    return ret;
  }

  @Concealed()
  static boolean checkScriptMethodWhitelist(Object object, String methodName) {    
    return true;
  }

  private static boolean isClass(Object object) {
    return object instanceof Class;
  }
  
  /**
   * Gives the canonical name, or the binary name for anonymous and local classes, with any array
   * suffix cut off. For example, "int[]" becomes "int" and "java.lang.String[][]" becomes
   * "java.lang.String". As a result, array classes are also matched against entries for their
   * element type.
   */
  private static String getFQN(Object object) {
    Class clazz;
    
    if (isClass(object))
      clazz = (Class) object;
    else
      clazz = object.getClass();

    String ret = clazz.getCanonicalName();
    // if class is anonymous, getCanonicalName is null
    if (ret == null) {
      ret = clazz.getName();
      if (ret == null)
        return null;
    }

    // in arrays the string after [ is stripped.
    int index = ret.indexOf("[");
    if (index != -1)
      ret = ret.substring(0, index);

    return ret;
  }
  
  // whitelist the constructor and all public methods of a class or interface,
  // e.g. java.util.Map.Entry or java.util.List
  private static void addAll(String className) {
    // add constructor (will be checked in checkConstructor)
    whiteListConstructors.add(className);
    
    // add all public methods
    whiteListMethods.addAll(getAllMethods(className));

    // add the DefaultGroovyMethods extensions of this class
    whiteListMethods.addAll(getAllGroovyMethods(className, DefaultGroovyMethods.class.getName()));
  }
  
  // get List of all methods of a java class
  private static Set<String> getAllMethods(String className) {
    return getAllMethods(className, true);
  }
  
  // get List of all methods of a java class, optionally prefixed with the declaring class
  private static Set<String> getAllMethods(String className, boolean appendClassName) {
    Set<String> ret = new HashSet<String>();
    
    Class c;
    try {
      c = JBOClass.forName(className);
    } catch (ClassNotFoundException cnfe) {
      return Collections.emptySet();
    }
    for(Method m: c.getMethods()) {
      String methodName = m.getName();
      
      // blacklist fast querying
      if (blackListObjectMethods.contains(methodName))
        continue;

      if (appendClassName)
        ret.add(m.getDeclaringClass().getCanonicalName() + "." + methodName);
      else
        ret.add(methodName);
    }
    
    return ret;
  }
  
  // collects the whitelisted static extension methods of groovyClassName whose
  //   first parameter is className (or an array of it), as "<type>.<methodname>"
  private static Set<String> getAllGroovyMethods(String className, String groovyClassName) {    
    Set<String> ret = new HashSet<String>();
    
    Set<Method> methods = null;
    
    // The cache is read only when className equals the DefaultGroovyMethods class name, not when
    // groovyClassName does. Every addAll call therefore rescans DefaultGroovyMethods, and the
    // cache is used only for that one className.
    if (DefaultGroovyMethods.class.getName().equals(className) &&
        mDefaultGroovyMethods != null)
      methods = mDefaultGroovyMethods;
    else {
      // extract all methods from *GroovyMethods classes
      Class g = null;
      try {
        g = JBOClass.forName(groovyClassName);
      } catch (ClassNotFoundException cnfe) {
        return Collections.emptySet();
      }
      methods = new HashSet<Method>();
      for(Method m: g.getMethods()) {
        String methodName = m.getName();

        // blacklist fast querying
        if (blackListObjectMethods.contains(methodName))
          continue;
        
        if (!whiteListGroovyMethods.contains(methodName) || m.isAnnotationPresent(Deprecated.class))
          continue;
  
        if (!Modifier.isStatic(m.getModifiers()))
          continue;
        
        // the first parameter is the extended type
        Class[] params = m.getParameterTypes();
        if (params.length > 0)
          methods.add(m);
      }
      
      // cache results
      if (DefaultGroovyMethods.class.getName().equals(className))
        mDefaultGroovyMethods = methods;
    }
    
    Class c = null;
    try {
      c = JBOClass.forName(className);
    } catch (ClassNotFoundException cnfe) {
      return Collections.emptySet();
    }
      
    // keep the methods extending the class or an array of it
    for(Method m: methods) {
      Class[] params = m.getParameterTypes();
      // Parameter types are compared with equals, so an extension declared on a supertype, such as
      // Collection, is not recorded under a subclass like ArrayList.
      if (params[0].equals(c)) {
        ret.add(c.getCanonicalName() + "." +  m.getName());
      }
      else {
        if (params[0].isArray() && c.equals(params[0].getComponentType()))
          ret.add(params[0].getCanonicalName() + "." +  m.getName());
      }
    }
    
    return ret;
  }
  
  /**
   * Returns the class together with every superclass and every interface, walking interfaces
   * recursively. The walk stops at java.lang.Object, so Object is never added here. A whitelist
   * entry on Object therefore never matches through resolve(), and interfaces are reached again on
   * each level, which the Set absorbs.
   */
  private static Set<Class> resolve(Class clazz) {
    Set<Class> ret = new HashSet<Class>();
    
    // class itself
    ret.add(clazz);
    
    // superclasses and all implemented interfaces
    for (Class c = clazz; !"java.lang.Object".equals(getFQN(c)); ) {
      // check interfaces
      Class[] interfaces = c.getInterfaces();
      for (Class i: interfaces) {
        Set<Class> ri = resolve(i);
        ret.addAll(ri);
      }
      
      c = c.getSuperclass();
      if (c == null)
        break;
      ret.add(c);
    }
    
    return ret;
  }

  // query class loader from class in order to avoid classcast exceptions in different classloaders
  private static Class lookupAnnotationClass(Class clazz) {
    Class annClazz = null;
    try {
      annClazz = 
          Class.forName(AllowUntrustedScriptAccess.class.getName(), 
                        true, 
                        clazz.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      // fall back to the annotation class known here
      annClazz = AllowUntrustedScriptAccess.class;
    }
    
    return annClazz;
  }
  
  private static boolean constructorAllowedAnnotation(Class clazz) {
    Class annClazz = lookupAnnotationClass(clazz);

    Annotation ann = clazz.getAnnotation(annClazz);

    if (ann != null) {
      try {
        Method meth = annClazz.getMethod("allowConstructor");
        // A failure while reading the annotation is printed and counts as not allowed.
        return (Boolean) meth.invoke(ann);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }

    return false;
  }
  
  private static boolean methodAllowedAnnotation(Class clazz, String methodName) {
    Class annClazz = lookupAnnotationClass(clazz);
 
    Annotation ann = clazz.getAnnotation(annClazz);
    
    if (ann != null) {
      try {
        Method meth = annClazz.getMethod("methodNames");
        String[] methodNames =  (String[]) meth.invoke(ann);
        
        for (String s: methodNames) {
          if (methodName.equals(s))
            return true;
        }
        return false;
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    
    return false;
  }
  
  private static boolean hasMethod(String className, String method) {
    return getAllMethods(className, false).contains(method);
  }

  /**
   * The property name is looked up exactly as given against the row's attribute definitions. A
   * missing attribute gives false.
   */
  private static boolean hasAttribute(Row row, String attr) {
    StructureDef sdef = row.getStructureDef();
    AttributeDef def = sdef.lookupAttributeDef(attr);
    return def != null;
  }
  
  private static Class getClass(Object obj) {
    if (obj == null)
      return null;
    if (obj instanceof Class)
      return (Class) obj;
    return obj.getClass();
  }
  
  private static boolean isMap(Class clazz) {
    return Map.class.isAssignableFrom(clazz);
  }
  
  /**
   * getField sees only public fields, inherited ones included. On a null receiver, the
   * NullPointerException that results is caught and the method returns false.
   */
  private static boolean isPublicFinalField(Object obj, String name) {
    Class clazz = getClass(obj);
    
    try {
      int m = clazz.getField(name).getModifiers();
      return Modifier.isPublic(m) && Modifier.isFinal(m);
    }
    catch (Exception e) {
      return false;
    }
  }

  // checks whether a class of the hierarchy declares a field with the given name
  private static boolean isField(Class clazz, String name) {
    Set<Class> lc = resolve(clazz);
    for (Class c: lc) {
      try {
        c.getDeclaredField(name);
        return true;
      }
      catch (NoSuchFieldException e) {
        continue;
      }
    }

    return false;
    
  }

}
