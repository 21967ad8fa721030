package oracle.jbo.common;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CustomClassNotFoundException;
import oracle.jbo.JboException;
import oracle.jbo.domain.DataCreationException;
import oracle.jbo.domain.DomainInterface;
import oracle.jbo.domain.TimestampLTZ;
import oracle.jbo.domain.TimestampTZ;
import oracle.jbo.domain.TypeFactory;

/**
 * This is a Helper class that keeps track of parallel String values that describe the same type in different ways.
 * This is an instance class that describes a
 * 1) Column type as found in meta data of a table
 * 2) Oracle SQL type found in the SQL language
 * 3) Java type, both in simple and fully qualified forms.
 */
public class JboTypeMap
{
  /**
   * Key a caller can use to tag array-typed entries; nothing in this class reads it.
   */
  public static final String ARRAY = "Array";
  
  // Keep track of all allocated instances. 
  // For lookup by alternative type description.
  static ArrayList s_MapList = new ArrayList(1);
  /**
   * Set once the entries class has loaded. While it is false, every constructed JboTypeMap adds
   * itself to s_MapList, which is how the entries class fills the list.
   */
  static boolean s_IsPopulated = false;
  static Object s_Lock = new JboTypeMapLock();
  /**
   * The loaded entries object. convertValue returns null while it is null, and only throws a
   * conversion error when it is also a JboTypeMapEntries.
   */
  static Object s_FirstMap = null;
  static JboTypeMapEntries s_FirstJboTypeMapEntries = null;
  String mAttrType;

  String mColumnSchema;
  String mColumnType;

  String mSQLType;
  String mJavaType;
  int mSQLTypeId;
  String mSize;

  byte mTypeGroup;

  /**
   * Clears the populated flag under the lock so the next load replaces s_MapList with an empty
   * list and reruns the entries class. Instances built during that reload are appended again.
   */
  public static void repopulateEntries(String fullClassName)
  {
    synchronized (s_Lock)
    {
      s_IsPopulated=false;
      populateEntries(fullClassName);
    }
  }

  public static ArrayList getMapList()
  {
      return s_MapList;
  }
  /**
   * Installs a caller-built list and marks the map populated, so later populateEntries calls load
   * nothing. Entries constructed after this are not added.
   */
  public static void setMapList(ArrayList new_MapList)
   {
    synchronized (s_Lock)
    {
      s_MapList = new_MapList;
      s_IsPopulated=true;
    }
   }
  public static void populateEntries()
  {
    populateEntries(null);
  }

  // Loads the type map entries class. If no class name is passed, the system property
  // and then the app module config overrides are checked; without any, the Oracle
  // type map entries are used.
  public static void populateEntries(String fullClassName)
  {
    Class clazz;
    // Unlocked fast path. The flag is checked again inside the lock so only one thread loads the
    // entries.
    if (s_IsPopulated)
      return;
    synchronized (s_Lock)
    {
      if (!s_IsPopulated)
      {
        // An explicit name wins, then the system property, then the app module config key
        // "jbo.TypeMapEntries".
        if (fullClassName == null) {
          // If not passed to us then check if it's specified via a system properties
          String clName = PropertyMetadata.PN_SQLTYPEMAP.getProperty();
          if (clName != null && clName.length() > 0) {
            fullClassName = clName;
          }
        }
        if (fullClassName == null) {
          // If not passed to us, then check if it's specified via the app module config overrides
          Map amconfigMap = AdfmConfig.getAppModuleConfigOverrides();
          if (amconfigMap != null && amconfigMap.get("jbo.TypeMapEntries") != null)
            fullClassName = (String) amconfigMap.get("jbo.TypeMapEntries");
        }
  
        // Always starts from a fresh list. The entries class created below fills it through the
        // JboTypeMap constructors, which add themselves while s_IsPopulated is still false.
        s_MapList = new ArrayList(10);
  
        // Short names are aliases. Null, empty or "Oracle" selects the Oracle entries, "Java" and
        // "OracleApps" select their classes, and any other value is used as a fully qualified
        // class name.
        if (fullClassName == null || fullClassName.length() == 0 || fullClassName.equals("Oracle"))
        {
          fullClassName = "oracle.jbo.common.OracleTypeMapEntries";
        }
        else 
        {
          if (fullClassName.equals("Java")) 
          {
            fullClassName = "oracle.jbo.common.JavaTypeMapEntries";
          }
          else if (fullClassName.equals("Java"))
          {
            fullClassName = "oracle.jbo.common.JavaTypeMapEntries";
          }
          else if (fullClassName.equals("OracleApps"))
          {
            fullClassName = "oracle.jbo.common.OracleAppsTypeMapEntries";
          }
        }
  
        try
        {
          if (Diagnostic.isOn())
            Diagnostic.println("Loading Typemap entries from " + fullClassName);
          
          clazz = JBOClass.forName(fullClassName);
          // The instance is created here and its constructor runs here, so creating it is what
          // fills s_MapList.
          s_FirstMap = clazz.newInstance();
          if (s_FirstMap instanceof JboTypeMapEntries)
            s_FirstJboTypeMapEntries = (JboTypeMapEntries) s_FirstMap;
        }
        catch(Exception e)
        {
          Diagnostic.printStackTrace(e);
      
          // Any load or instantiation failure leaves s_IsPopulated false, so the next call tries
          // to load again.
          throw new CustomClassNotFoundException(fullClassName, e);
        }
  
        s_IsPopulated = true;
      }
    }
  }

  public static boolean isNumericType(int sqlType)
  {
    return (getTypeGroup(sqlType) == NUMBER);
  }

  public static int getTypeGroup(int sqlType)
  {
    JboTypeMap tm;

    populateEntries();
    
    tm = findBySQLTypeId(sqlType);

    // Returns 0, the DEFAULT group, for an unknown type id. Only the first entry with that id
    // counts.
    return (tm != null) ? tm.mTypeGroup : 0;
  }

  public static boolean isCharType(int sqlType)
  {
    JboTypeMap tm;
    int tid;

    populateEntries();
      
    tm = findBySQLTypeId(sqlType);
    if (tm == null)
      return false;
      
    if (tm.mTypeGroup == CHAR)
      return true;
      
    // A type can count as character data by its JDBC id even when its entry is not in the CHAR
    // group.
    tid = tm.getSQLTypeId();
    if (tid == Types.CHAR || tid == Types.VARCHAR)
      return true;
      
    return false;
  }

  public static boolean isDateType(int sqlType)
  {
    return (getTypeGroup(sqlType) == DATE);
  }
  /**
   * Method for converting String representing the date time in ISO8601 format to Java date (time) object.
   * @param str String to convert
   * @param javaType class of the date time object. Only java.util.Date, java.sql.Date, java.sql.Time, 
   * java.sql.Timestamp, oracle.jbo.domain.Date, oracle.jbo.domain.Timestamp, oracle.jbo.domain.TimestampTZ and
   * oracle.jbo.domain.TimestampLTZ are supported
   * @return the reference to the java date time object or null if str is null.
   */
  public static Object convert8601StringToDate(String str, Class javaType)
  {
      // The convFlag values passed below (23, 26, 24) select the parse format in the entries
      // class. For example, Date parses with flag 23.
      if (str == null)
        return null;
      Object retVal = null;
      // first check for date
      if (java.sql.Date.class.equals(javaType))
      {
          java.sql.Date date = (java.sql.Date)convertValue(java.sql.Date.class, String.class, str, 23);
          retVal = date;
      }
      else if (java.sql.Time.class.equals(javaType))
      {
        // try time format
          java.sql.Time time = (java.sql.Time)convertValue(java.sql.Time.class, String.class, str, 26);
          retVal = time;
      } else {
          // all the others are more detailed timestamps
          java.sql.Timestamp ts;
          try {
              // Every type other than java.sql.Date and java.sql.Time, including null or unknown
              // classes, is parsed as a Timestamp first and then wrapped to match javaType.
              ts = (java.sql.Timestamp)convertValue(java.sql.Timestamp.class, String.class, str, 24);
          } catch (DataCreationException dce) {
              // rethrow with just the first format mentioned to not confuse clients
              throw new DataCreationException(javaType.getName(), str, JboTypeMapEntries.ISO8601_TIMESTAMP_FORMAT.format, null);
          }
          // check all specific cases and return RIGHT object
          switch (javaType.getName()) {
              case "oracle.jbo.domain.TimestampLTZ":
            try {
              retVal = new TimestampLTZ(ts);
            } catch (SQLException sqle) {
              throw new JboException(sqle);
            }
            break;
              case "oracle.jbo.domain.TimestampTZ":
            try {
              retVal = new TimestampTZ(ts);
            } catch (SQLException sqle) {
              throw new JboException(sqle);
            }
            break;
              case "oracle.jbo.domain.Timestamp":
                  retVal = new oracle.jbo.domain.Timestamp(ts);
                  break;
              case "oracle.jbo.domain.Date":
                  retVal = new oracle.jbo.domain.Date(ts);
                  break;
              case "java.util.Date":
                  retVal = new java.util.Date(ts.getTime());
                  break;
              // Unlisted classes, java.sql.Timestamp among them, get the Timestamp itself.
              default:
                  retVal = ts;
          }
      }
      return retVal;
  }
  /**
   * Converter method from Java date time object to String in ISO8601 format.
   * @param datetime date(time) object to convert
   * @return String representation
   */
  public static String convertDateTo8601String(Object datetime)
  {
      // Domain wrappers are unwrapped to their underlying value so the class checks below see
      // plain JDBC or java.util types.
      if (datetime instanceof oracle.jbo.domain.Timestamp)
      {
          datetime = ((DomainInterface)datetime).getData();
      }
      else if (datetime instanceof oracle.jbo.domain.Date)
      {
          datetime = ((oracle.jbo.domain.Date)datetime).getValue();
      }
      // Exact class match only. Subclasses such as java.sql.Date keep their own type and go
      // through the branches below.
      if (datetime.getClass().equals(java.util.Date.class))
      {
          datetime = new java.sql.Timestamp(((java.util.Date)datetime).getTime());
      }
      if (datetime instanceof java.sql.Timestamp)
      {
          java.sql.Timestamp ts = (java.sql.Timestamp)datetime;
          return (String)convertValue(String.class, java.sql.Timestamp.class, ts, 25);
      }
      else if (datetime instanceof java.sql.Time)
      {
          java.sql.Time time = (java.sql.Time)datetime;
          return (String)convertValue(String.class, java.sql.Time.class, time, 27);
      }
      else
      {
          // assume date
          java.sql.Date date = (java.sql.Date)TypeFactory.getInstance(java.sql.Date.class, datetime); 
          return date.toString();
      }

  }
  /*-----------------------------INSTANCE METHODS--------------------------------*/

  public JboTypeMap(String columnType, String javaType, String sqlType, int sqlTypeId, String size, byte oopsType)
  {
    init(columnType, javaType, sqlType, sqlTypeId, size, oopsType);
  }

  public JboTypeMap(String columnType, String javaType, String sqlType, int sqlTypeId, String size)
  {
    // With no explicit group, a given size marks the entry as CHAR and a null size marks it
    // DEFAULT.
    init(columnType, javaType, sqlType, sqlTypeId, size, size != null ? CHAR : DEFAULT);
  }

  public JboTypeMap(String columnType, String javaType, String sqlType, int sqlTypeId, String size, boolean bNumeric)
  {
    byte oopsType;

    if (bNumeric)
    {
      oopsType = NUMBER;
    }
    else if (size != null)
    {
      oopsType = CHAR;
    }
    else
    {
      oopsType = DEFAULT;
    }

    init(columnType, javaType, sqlType, sqlTypeId, size, oopsType);
  }

  /**
   * Runs under s_Lock. A "SCHEMA.TYPE" column type is split at the first dot, so
   * "MDSYS.SDO_GEOMETRY" gives schema MDSYS and type SDO_GEOMETRY.
   */
  void init(String columnType, String javaType, String sqlType, int sqlTypeId, String size, byte oopsType)
  {
    synchronized (s_Lock)
    {
        int dotIndx = -1;

        if (columnType != null)
            dotIndx = columnType.indexOf('.');

        if (dotIndx >= 0)
        {
            mColumnSchema = columnType.substring(0,dotIndx);
            mColumnType = columnType.substring(dotIndx + 1);
        }
        else
        {
            mColumnSchema = null;
            mColumnType = columnType;
        }

        mSQLType = sqlType;
        mJavaType = javaType;
        mSQLTypeId = sqlTypeId;
        mSize = size;
        mTypeGroup = oopsType;

        // Entries join the global list only while a load is in progress or before the first load.
        // Instances made afterwards, such as the fallback from findBySQLType, are not kept.
        if (!s_IsPopulated)
        {
          s_MapList.add(this);
        }
    }
  }
  
  /**
   * This signature is rejected outright by throwing message 25024.
   */
  public JboTypeMap(String attrType,  String columnType, String sqlType, String javaType, int sqlTypeId, String size)
  {
    throw new JboException(CSMessageBundle.class, "25024", new Object[]{"JboTypeMap(Constructor)"});
  }


  public String getAttrType()
  {
    if (mAttrType == null && mJavaType != null) 
    {
      // We compute AttrType as the simple class name of mJavaType,
      // e.g. java.sql.Timestamp gives Timestamp
      int index = mJavaType.lastIndexOf('.');
      if (index > -1) 
        mAttrType = (mJavaType.substring(index + 1));
      else
        mAttrType = (mJavaType);
    }
    return (mAttrType);
  }

  /**
   * For NUMBER or NUMERIC columns, precision and scale select a narrower numeric entry. Otherwise
   * this entry's own attribute type applies.
   */
  protected String getAttrType(int prec, int scale)
  {
    if ( isNumericType(mSQLTypeId) && ("NUMBER".equals(mColumnType) || "NUMERIC".equals(mColumnType)))
    {
      JboTypeMap typeMap = getNumericTypeMapForPrecAndScale(prec, scale);

      if (typeMap != null)
        return typeMap.getAttrType();
    }

    return getAttrType();
  }

  String getColumnTypeBase()
  {
    if (mColumnSchema != null)
      return new StringBuffer(mColumnSchema).append('.').append(mColumnType).toString();

    return mColumnType;
  }

  public String getSQLType()
  {
    return (mSQLType);
  }

  public String getJavaType()
  {
    return (mJavaType);
  }

  protected String getJavaType(int prec, int scale)
  {
    if ( isNumericType(mSQLTypeId) && ("NUMBER".equals(mColumnType) || "NUMERIC".equals(mColumnType)))
    {
      JboTypeMap typeMap = getNumericTypeMapForPrecAndScale(prec, scale);

      if (typeMap != null)
        return typeMap.getJavaType();
    }
    
    return getJavaType();
  }
  
  public int getSQLTypeId()
  {
    return (mSQLTypeId);
  }

  public String getSize()
  {
    return (mSize);
  }

  /**
   * The size is appended directly to the base. For example, base VARCHAR2 with size "(255)" gives
   * "VARCHAR2(255)".
   */
  public String getColumnType()
  {
    String retVal = getColumnTypeBase();

    if (mSize != null)
      retVal = retVal + mSize;

    return retVal;
  }

  /**
   * An entry without a schema matches on the type name alone, ignoring any schema in typ. An entry
   * with a schema needs both parts to match. typ must not be null.
   */
  public boolean matchColumnType(String typ)
  {
    int dotIndx = -1;
    String schema = null;

    if (typ != null)
      dotIndx = typ.indexOf('.');

    if (dotIndx >= 0)
    {
      schema = typ.substring(0,dotIndx);
      typ = typ.substring(dotIndx + 1);
    }

    if (mColumnSchema == null)
      return (typ.equals(mColumnType));
    else
      return ((mColumnSchema.equals(schema)) && (typ.equals(mColumnType)));
  }


  /*-------------------------------------FIND------------------------------------------*/

  private static JboTypeMap findByAttrType(String s)
  {
    populateEntries();

    for (int j = 0; j < s_MapList.size(); j++)
    {
      JboTypeMap m = (JboTypeMap)s_MapList.get(j);
      if (s.equals(m.getAttrType()))
        return m;
    }

    return null;
  }

  public static JboTypeMap findByColumnType(String s)
  {
    populateEntries();

    if (s == null)
      return null;

    // Anything from the first "(" on is dropped and the name is upper-cased, so "varchar2(30)" is
    // looked up as "VARCHAR2".
    int indx = s.indexOf('(');

    if (indx >= 0)
      s = s.substring(0, indx);

    final String typeToFind =  s.toUpperCase();

    for (int j = 0; j < s_MapList.size(); j++)
    {
      JboTypeMap m = (JboTypeMap)s_MapList.get(j);

      if (m.matchColumnType(typeToFind))
        return m;
    }

    // Did not find it.
    // If the column type contains a ".", then try stripping the prefix
    indx = typeToFind.indexOf('.');
    // Second pass drops the leading qualifier, so "SYS.XMLTYPE" can match an entry stored as
    // XMLTYPE.
    if (indx > 0)
    {
      final String shorterTypeToFind = typeToFind.substring(indx + 1);
      for (int j = 0; j < s_MapList.size(); j++)
      {
        final JboTypeMap m = (JboTypeMap)s_MapList.get(j);

        if (m.matchColumnType(shorterTypeToFind))
          return m;
      }            
    }

    // We didn't find it. Return null to show not found.
    return null;
  }

  private static JboTypeMap findBySQLType(String s)
  {
    populateEntries();

    JboTypeMap s1 = null;

    String internS = null;

    if (s != null)
      internS = s.toUpperCase();

    for (int j = 0; j < s_MapList.size(); j++)
    {
      JboTypeMap m = (JboTypeMap)s_MapList.get(j);
      if (internS != null)
      {
        if (internS.equals(m.getSQLType()))
          return m;
      }
    }

    // Did not find it. Create a new instance and return that.

    return new JboTypeMap(s, null, s, 0, null, false);
  }

  private static JboTypeMap findByJavaType(String javaType)
  {
    populateEntries();

    if (javaType != null)
      for (int j = 0; j < s_MapList.size(); j++)
      {
        JboTypeMap m = (JboTypeMap)s_MapList.get(j);

        if (javaType.equals(m.getJavaType()))
          return m;
      }

    return null;
  }

  private static JboTypeMap findBySQLTypeId(int typeId)
  {
    populateEntries();

    for (int j = 0; j < s_MapList.size(); j++)
    {
      JboTypeMap m = (JboTypeMap)s_MapList.get(j);

      if (typeId == m.getSQLTypeId())
        return m;
    }

    return null;
  }

  /*-------------------------------------LOOKUP------------------------------------------*/

  public static String columnTypeToAttrType(String colType)
  {
    // DEFAULT_SCALE means the scale is unknown, so a NUMBER column maps to the general NUMBER
    // entry rather than an integer type.
    return columnTypeToAttrType(colType, 0, DEFAULT_SCALE);
  }

  public static String columnTypeToJavaType(String colType)
  {
    return columnTypeToJavaType(colType, 0, DEFAULT_SCALE);
  }
  
  public static String columnTypeToAttrType(String colType, int prec, int scale)
  {
    populateEntries();
    colType = colType.intern();
    JboTypeMap typeMap = findByColumnType(colType);

    return (typeMap == null ? null : typeMap.getAttrType(prec, scale));
  }

  public static String columnTypeToJavaType(String colType, int prec, int scale)
  {
    populateEntries();
    JboTypeMap typeMap = findByColumnType(colType);

    return (typeMap == null ? null : typeMap.getJavaType(prec, scale));
  }
  public static String columnTypeToSQLType(String colType)
  {
    populateEntries();
    // "REF X" collapses to the REF entry. The bare string "REF " is left as is.
    if (colType.startsWith("REF ") && colType.length() > 4)
    {
      colType = "REF";   // Any REF type maps to the REF entry.
    }
    JboTypeMap typeMap = findByColumnType(colType);

    return (typeMap == null ? null : typeMap.getSQLType());
  }

  public static int columnTypeToSQLTypeId(String colType, int defaultID)
  {
    populateEntries();
    if (colType.startsWith("REF ") && colType.length() > 4)
    {
      colType = "REF";   // Any REF type maps to the REF entry.
    }
    JboTypeMap typeMap = findByColumnType(colType);

    return (typeMap == null ? defaultID : typeMap.getSQLTypeId());
  }

  public static String getDefaultColumnLength(String colType)
  {
    populateEntries();
    JboTypeMap typeMap = findByColumnType(colType);

    return (typeMap == null ? null : typeMap.getSize());
  }

  public static String sqlTypeToColumnTypeBase(String sqlType)
  {
    populateEntries();
    JboTypeMap typeMap = findBySQLType(sqlType);

    return (typeMap == null ? sqlType : typeMap.getColumnTypeBase());
  }

  public static int sqlTypeToSQLTypeId(String sqlType)
  {
    populateEntries();
    JboTypeMap typeMap = findBySQLType(sqlType);

    return (typeMap == null ? 0 : typeMap.getSQLTypeId());
  }

  public static String attrTypeToColumnType(String attrType)
  {
    populateEntries();
    JboTypeMap typeMap = findByAttrType(attrType);

    return (typeMap == null ? null : typeMap.getColumnType());
  }

  public static String attrTypeToJavaType(String attrType)
  {
    populateEntries();

    JboTypeMap typeMap = findByAttrType(attrType);

    // for Java Types that are not intrinsic types,
    // the attribute type is the same as the Java type.
    return (typeMap == null ? attrType : typeMap.getJavaType());
  }

  public static String attrTypeToSQLType(String attrType)
  {
    populateEntries();

    JboTypeMap typeMap = findByAttrType(attrType);

    return (typeMap == null ? attrType : typeMap.getSQLType());
  }

  public static String javaTypeToAttrType(String javaType)
  {
    populateEntries();
    JboTypeMap typeMap = findByJavaType(javaType);

    // for Java Types that are not intrinsic types,
    // the attribute type is the same as the Java type.
    return (typeMap == null ? javaType : typeMap.getAttrType());
  }

  public static String javaTypeToColumnType(String javaType)
  {
    populateEntries();
    JboTypeMap typeMap = findByJavaType(javaType);

    return (typeMap == null ? javaType : typeMap.getColumnType());
  }

  public static String javaTypeToSQLType(String javaType)
  {
    // Unlike its siblings, this does not call populateEntries itself. The findByJavaType call does
    // the loading.
    JboTypeMap typeMap = findByJavaType(javaType);

    return (typeMap == null ? null : typeMap.getSQLType());
  }

  public static int javaTypeToSQLTypeId(String javaType)
  {
    JboTypeMap typeMap = findByJavaType(javaType);

    return (typeMap == null ? 0 : typeMap.getSQLTypeId());
  }

  public static String sqlTypeIdToSQLType(int typeId)
  {
    populateEntries();
    JboTypeMap typeMap = findBySQLTypeId(typeId);

    return (typeMap == null ? null : typeMap.getSQLType());
  }

  /*
  *  Return the distinct attribute types of all entries, sorted
  */

  public static String[] getAttrTypesForDisplay()
  {
    populateEntries();

    String type;

    HashMap ht = new HashMap(s_MapList.size());
    int i;
    for (i = 0; i < s_MapList.size(); i++)
    {
      type = ((JboTypeMap)s_MapList.get(i)).getAttrType();
      ht.put(type, type);
    }

    String[] attrTypes = new String[ht.size()];

    Iterator en = ht.keySet().iterator();
    i = 0;
    while (en.hasNext())
    {
      attrTypes[i++] = (String)en.next();
    }

    // The HashMap removes duplicate attribute types, since several entries can share one, and the
    // result is then sorted.
    return (JboTypeMap.SortStringArray(attrTypes)) ;
  }

  // return sorted typeArr
  static String[] SortStringArray(String[] typeArr)
  {
    populateEntries();

    if (typeArr.length == 0)
      return new String[0];

    int comp = -1;

    String key;

    ArrayList finalTypeArr = new ArrayList(typeArr.length);

    finalTypeArr.add(typeArr[0]);
    for (int i = 1; i < typeArr.length; i++)
    {
      key = typeArr[i];

      for (int j = 0; j < finalTypeArr.size(); j++)
      {
        comp = key.compareTo((String)finalTypeArr.get(j));

        if (comp < 0)
        {
          finalTypeArr.add(j, key);
          break;
        }
        else if (j == finalTypeArr.size() - 1)
        {
          finalTypeArr.add(key);
          break;
        }
      }

    }

    return (String[])finalTypeArr.toArray(new String[finalTypeArr.size()]);
  }

  /*-------------------------------------Other Style------------------------------------------*/

  /*
  * Lets the first type map entries populate the given conversion map
  */
  public static void populateConversion(HashMap cf)
  {
    populateEntries();

    if (s_FirstJboTypeMapEntries != null)
      s_FirstJboTypeMapEntries.populateConversion(cf);
  }

   
  /*
  * Converts val to toClass through the first type map entries.
  * Throws DataCreationException if the conversion is not possible,
  * returns null if no type map entries are loaded.
  */
  
  public static Object convertValue(Class toClass, Class valClass, Object val, int convFlag) 
  {
    populateEntries();

    Object[] valArr1 = null;

    if (s_FirstMap != null)
    {
      valArr1 = new Object[1];

      valArr1[0] = val;

      if (s_FirstJboTypeMapEntries != null)
      {
        if (!s_FirstJboTypeMapEntries.convertValue(toClass, valClass, valArr1, convFlag)) 
        {
          throw new DataCreationException(CSMessageBundle.class,
                                          "25041",
                                          new Object[] { toClass.getName(), valClass.getName(),new Integer(convFlag)},
                                          null);
        }
      }

      return valArr1[0] ;
    }

    return null;
  }

  // returns converter from the first entry map.
  public static TypeSQLNative getTypeSQLNative(Class theJavaType, int sqlTypeWanted)
  {
    // Reads the loaded entries without triggering a load, so it returns null until something else
    // has populated the map.
    if (s_FirstJboTypeMapEntries != null)
    {
      return s_FirstJboTypeMapEntries.getTypeSQLNative(theJavaType, sqlTypeWanted);
    }
    else
      return null;
  }

  /*
  *  Returns the domains with no XML factory as listed by the first type map entries,
  *  or null if none are loaded
  */
  public static ArrayList getDomainsWithNoXMLFactory()
  {
    if (s_FirstJboTypeMapEntries != null)
    {
      return s_FirstJboTypeMapEntries.getDomainsWithNoXMLFactory();
    }
    else return null;
  }

  /**
   * Marks an unspecified scale. It is never folded into the precision.
   */
  final public static int DEFAULT_SCALE = -127;  
  /*
   *  Picks the numeric type map for the given precision and scale:
   *
   *  Scale = 0:
   *       prec < 10          INTEGER
   *       10 <= prec < 19    LONGINT
   *       prec >= 19         BIGINT
   *  Any other scale:        NUMBER
   *
   *  When negative scales are mapped, a negative scale (other than DEFAULT_SCALE)
   *  is folded into the precision, and prec = 0, scale = 0 is treated as DEFAULT_SCALE.
   */
  private static JboTypeMap getNumericTypeMapForPrecAndScale(int prec, int scale)  
  {
    if (mapNegScale())
    {
      // Only with jbo.mapNegScaleToInteger is a negative scale folded in. For example, prec 5 and
      // scale -3 become prec 8 and scale 0, which maps to INTEGER.
      if ((scale < 0) && (scale != DEFAULT_SCALE))
      {
        prec = prec - scale; // scale is -ve , thus we do minus to increase the prec
        scale = 0;
      }
      else if (prec == 0 && scale == 0)
      {
        scale = DEFAULT_SCALE; // Make scale = -127 as the value is default in this case
      }
    }
    JboTypeMap attrTypeMap = null;

    if (scale == 0)
    {
      if (prec < 10)
      {
        // Any lookup here returns null if the loaded entries lack that column type. Callers then
        // fall back to the base entry.
        attrTypeMap = JboTypeMap.findByColumnType("INTEGER");
      }
      else if ((prec >= 10) && (prec < 19))
      {
        attrTypeMap = JboTypeMap.findByColumnType("LONGINT");
      }
      else
      {
        attrTypeMap = JboTypeMap.findByColumnType("BIGINT");
      }
    }
    else
      attrTypeMap = JboTypeMap.findByColumnType("NUMBER");

    return attrTypeMap;
  }

  
  /*
  * Hidden property to control if a negative scale should be mapped as an integer type or not.
  * If this is true and the scale is negative then prec is incremented by abs(scale).
  */  
  private static Boolean mMapNegScale=null;
  private static boolean mapNegScale()
  {
    // Read once from the ADF config map and cached. A race may read the config twice, but every
    // thread stores the same value.
    if (mMapNegScale == null)
    {

      // see if we have setting in the properties
      Boolean localMapNegScale = null;

      Map adfmConfigMap = AdfmConfig.getAdfmConfigMap();

      if (adfmConfigMap != null)
        localMapNegScale = (Boolean)adfmConfigMap.get("jbo.mapNegScaleToInteger");

      synchronized (s_Lock)
      {
        if (localMapNegScale != null)
          mMapNegScale = localMapNegScale;
        else
          mMapNegScale = Boolean.FALSE;
      }
    }

    return mMapNegScale.booleanValue();
  }
  
  public static final String PROP_HANDLE_ISO8601_DATETIME = "__INTERNAL__" + "HandleISO8601DateTime";
  // Constants for Type Groups
  public static byte DEFAULT = 0;
  public static byte CHAR    = 1;
  public static byte NUMBER  = 2;
  public static byte DATE    = 3;
  public static byte OBJECT  = 20;
  public static byte DELIDS  = 30;
  
  /**
   * This method returns true if the view object attribute with the given java type is supported by the REST.
   * This includes the following types:
   * <ul>
   *   <li>Numeric types
   *   <li>character types
   *   <li>date types (all of them, not only date)
   * </ul>
   * 
   * @param javaType objects java type
   * @return true if the type is supported by the REST
   */
  public static boolean isRESTSupportedType(String javaType) {
    // An unknown Java type maps to id 0. It counts as supported only if some entry has id 0 and
    // belongs to a qualifying group.
    final int type = JboTypeMap.javaTypeToSQLTypeId(javaType);
    return isCharType(type) || isDateType(type) || isNumericType(type);
  }

}
