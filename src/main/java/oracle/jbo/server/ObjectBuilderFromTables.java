/*
 * Generates ADF Business Components definitions from database tables: it reads each table's column
 * metadata and constraints over JDBC, builds entity definitions with attributes and keys, and
 * links the entities through associations derived from foreign keys. It can then go on to build
 * view objects, view links and an application module. createObjectsFromTables drives the whole
 * sequence, and the other static methods each build or name one kind of object. Those methods
 * either return the object or add it to a shared list of new objects, which later steps scan by
 * type. A lazily created SQLBuilder, shared by all methods, decides name quoting and RETURNING
 * support. Names are made unique against definitions known to MetaObjectManager or against the
 * lists being built, and getJavaName turns database names into Java identifiers.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import oracle.adfinternal.model.release.ReleaseAdapter;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.RowIterator;
import oracle.jbo.common.AttributeDefHelper;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.mom.ContainerDefImpl;

/**
 * All methods and fields are static, so the only shared state is the two lazily filled static
 * fields. The nested EntityHelper and KeyHelper holders carry per-table key data from the entity
 * step to the association step.
 */
public class ObjectBuilderFromTables {

  /**
   * Created on first use by getSQLBuilder and then reused; quoting of table and column names and
   * the RETURNING check all go through it.
   */
  private static SQLBuilder sSqlBuilder = null;
  /**
   * Its keys are the names getJavaName must not produce; initReservedWords fills it once, and its
   * values are never read.
   */
  private static HashMap reservedRtWords = null;

  // source types of the database objects an entity can be built from
  public static final String DBOBJ_TYPE_TABLE     = "table";  // normal database table
  public static final String DBOBJ_TYPE_VIEW      = "view";  // regular database view
  public static final String DBOBJ_TYPE_SYNONYM   = "synonym";  // database object synonym
  public static final String DBOBJ_TYPE_OBJTYP    = "objtyp";  // database object type
  public static final String DBOBJ_TYPE_OBJTAB    = "objtab";  // database object table

  /**
   * Scale stored for date, time, LOB and character columns, and for numbers without a positive
   * precision; getAttributePrecisionInfo assigns it and addAttributeToList passes it to the type
   * map and the attribute.
   */
  public static final int DEFAULT_SCALE = -127;

  /**
   * Builds the builder with a null flavor, leaving the choice to SQLBuilderFactory; the first
   * caller fixes the instance for all later calls.
   */
  static SQLBuilder getSQLBuilder() {
    if (sSqlBuilder == null) {
      String sqlFlavor = null;
      sSqlBuilder = SQLBuilderFactory.create(sqlFlavor);
    }
    return sSqlBuilder;
  }

  // convenience method
  public static List createObjectsFromTables(String eoPkgName,
                                             String assocPkgName,
                                             String voPkgName,
                                             String vlPkgName,
                                             String amPkgName,
                                             String amName,
                                             String nameSuffix,
                                             List tblNames,
                                             ObjectBuilderCustomizer customizer,
                                             Connection conn) {
    // Without tables or an entity package nothing is built, and null rather than an empty list is
    // returned; each other package name is optional and turns one later stage on or off.
    if ((tblNames == null) || (tblNames.size() == 0) || (eoPkgName == null) ||
        (eoPkgName.length() == 0)) {
      return null;
    }
    int numTables = tblNames.size();
    boolean eoVOPkgsSame = eoPkgName.equals(voPkgName);
    String eoSuffix = "";
    // the new entities
    List<EntityHelper> newEntities = new ArrayList<EntityHelper>(numTables);
    // all the new ADF components
    List<MetaObject> newObjects = new ArrayList<MetaObject>(numTables * 4);
    if (nameSuffix == null) {
      nameSuffix = "";
    }
    // When entities and view objects share a package, entities get an EO suffix, so table EMP
    // yields entity EmpEO and view object Emp instead of two objects named Emp.
    if (eoVOPkgsSame) {
      eoSuffix = "EO";
    }
    for (int i = 0; i < numTables; i++) {
      String tblName = (String)tblNames.get(i);
      // Example: table DEPT with nameSuffix X and distinct packages gives DeptX; lower-casing
      // first leaves only the first character upper case.
      String objName =
          JboNameUtil.toUpperCaseFirstChar(tblName.toLowerCase()) + eoSuffix +
          nameSuffix;
      EntityHelper eh =
        doCreateEntityFromTable(eoPkgName, objName, tblName, conn);
      // doCreateEntityFromTable returns null only for a null package, which was excluded above, so
      // each table that does not throw adds one entity.
      if (eh != null) {
        newEntities.add(eh);
        newObjects.add(eh.mEntity);
      }
    }
    // *******************************************************************
    //  Entity Associations stuff
    // ***************************************************************
    if ((assocPkgName != null) && (assocPkgName.length() > 0) &&
        (newEntities.size() > 0)) {
      // Associations come from the foreign keys and the primary or unique keys gathered for each
      // entity.
      List newAssocs = createRelatedAssociations(assocPkgName, newEntities);
      if ((newAssocs != null) && (newAssocs.size() > 0)) {
        for (int j=0; j< newAssocs.size(); j++) {
          EntityAssociation assoc = (EntityAssociation)newAssocs.get(j);
          newObjects.add(assoc);
        }
      }
    }
    // Entities and associations are passed to the customizer, when one is given, and written once
    // here; the later loops write only view objects and view links, so nothing is written twice.
    for (int j = 0; j < newObjects.size(); j++) {
            MetaObject defObj = newObjects.get(j);
            if (customizer != null) {
                    customizer.customize(defObj);
            }
      writeObject(defObj);
    }
    // ***************************************************************
    //  Dynamic View Objects stuff
    // ***************************************************************
    if ((voPkgName != null) && (voPkgName.length() > 0)) {
      for (int i = 0; i < newEntities.size(); i++) {
        EntityDefImpl entDef = newEntities.get(i).mEntity;
        // The view object name comes from the entity's source, which is the table name after
        // checkTableNameForQuotes, and carries no EO suffix.
        String tblName = entDef.getSource();
        String objName =
            JboNameUtil.toUpperCaseFirstChar(tblName.toLowerCase()) +
            nameSuffix;
        ViewDefImpl viewDef =
            createViewFromEntity(voPkgName, objName, entDef, vlPkgName,
                                 newObjects);
        // Each view object is resolved and registered and then appended to newObjects, because
        // createViewLink finds view objects by scanning that list.
        viewDef.resolveDefObject();
        viewDef.registerDefObject();
        newObjects.add(viewDef);
      }
      // ------------------- View Links ----------------- //
      createViewLinks(vlPkgName, newObjects);
      for (int j = 0; j < newObjects.size(); j++) {
        MetaObject defObj = newObjects.get(j);
        // Only view objects and view links are written here, since entities and associations were
        // written above.
        if (defObj instanceof ViewDefImpl ||
            defObj instanceof ViewLinkDefImpl) {
                    if (customizer != null) {
                            customizer.customize(defObj);
                    }
          writeObject(defObj);
       }
      }
    }
    // ***************************************************************
    // AppModule stuff
    // ***************************************************************
    if ((amPkgName != null) && (amPkgName.length() > 0) && (amName != null) &&
        (amName.length() > 0) && (newObjects != null) &&
        (newObjects.size() > 0)) {
      // Built from the view objects and view links in newObjects; without a view package there are
      // none, but the module is still created and written when its package and name are given.
      ApplicationModuleDefImpl am =
          createAppModule(amPkgName, amName, newObjects);
      if (customizer != null) {
              customizer.customize(am);
      }
      writeObject(am);
    }
    // The list holds entities, then associations, then view objects and view links in creation
    // order; the application module is written but not added.
    return newObjects;
  }

  public static EntityDefImpl createEntityFromTable(String pkName,
                                                            String eoName,
                                                            String tableName,
                                                            Connection conn) {
    // Drops the key lists gathered in the helper and returns just the entity.
    EntityHelper eh = doCreateEntityFromTable(pkName, eoName, tableName, conn);
    return eh.mEntity;
  }

  /**
   * Builds one entity with its attributes and keys and returns it wrapped with its primary/unique
   * and foreign key lists for the association step; a null package gives null.
   */
  public static EntityHelper doCreateEntityFromTable(String pkName,
                                                     String eoName,
                                                     String tableName,
                                                     Connection conn) {
    if (pkName == null)
      return null;

    // Without a connection the name is used as given.
    if (conn != null) {
      // remove case for tablename if necessary and quotes if we need them.
      tableName = checkTableNameForQuotes(tableName);
    }

    // Check to see if it is an Object Table
    String tableType = getObjectTableType(conn, tableName);
    if (tableType == null) {
      // Check to see if it is a normal Table, View, or Synonym
      tableType = getTableType(conn, tableName);
    }

    // Appends 1, 2 and so on when a definition with this name already exists in the package, e.g.
    // Emp becomes Emp1.
    eoName =
        getUniqueChildName(pkName, eoName, 21, EntityDefImpl.class);
    EntityDefImpl eo = new EntityDefImpl();
    eo.setName(eoName);
    eo.setFullName(pkName + "." + eoName);

    // Table, view and synonym keep their type; any other non-null value, such as a type name from
    // all_object_tables, is stored as objtab, and a null type falls back to table.
    if (tableType != null) {
      if (!(tableType.equals(DBOBJ_TYPE_TABLE) ||
            tableType.equals(DBOBJ_TYPE_VIEW) ||
            tableType.equals(DBOBJ_TYPE_SYNONYM)))
        eo.setSourceType(DBOBJ_TYPE_OBJTAB);
      else
        eo.setSourceType(tableType);
    } else
      eo.setSourceType(DBOBJ_TYPE_TABLE);

    // The source is the name after quoting, and createObjectsFromTables later derives view object
    // names from it.
    eo.setSource(tableName);
    eo.setAliasName(getAliasName(eoName));
    List<KeyHelper> primaryKeys = new ArrayList<KeyHelper>();
    List<KeyHelper> foreignKeys = new ArrayList<KeyHelper>();
    EntityHelper eh = new EntityHelper(eo, primaryKeys, foreignKeys);

    try {
      List attrs = new ArrayList(20);
      // Attributes come first, then keys, which look attributes up by column name, then
      // ensurePrimaryKey, which reads the primary flags that populateKeysAddendum sets.
      fillAttributeList(eo, attrs, conn, null, tableName, true, null);
      addRefAttribute(eo, attrs);
      // keys are read after the attributes since they refer to them
      populateKeysAddendum(conn, primaryKeys, foreignKeys, attrs, tableName, eo,
                           true);
      ensurePrimaryKey(eo, attrs);
      return eh;
    } catch (JboException jEx) {
        throw jEx;
    } catch (Exception ex) {
       throw new JboException(ex);
    }
  }

  public static ViewDefImpl createViewFromEntity(String pkName,
                                                         String voName,
                                                         EntityDefImpl eo) {
    // Passes no view link package or object list, so the view object gets no view link accessors.
    return createViewFromEntity(pkName, voName, eo, null, null);
  }

  protected static ViewDefImpl createViewFromEntity(String pkName,
                                                            String voName,
                                                            EntityDefImpl eo,
                                                            String vlPkgName,
                                                            List newObjects) {
    // A null package or entity yields null rather than an exception.
    if ((pkName == null) || (eo == null)) {
      return null;
    }
    voName = getUniqueChildName(pkName, voName, 11, ViewDefImpl.class);
    String voFullName = pkName + "." + voName;
    ViewDefImpl vo = new ViewDefImpl();
    vo.setName(voName);
    vo.setFullName(voFullName);
    // The clause flags, binding style and iteration mode are the same fixed values for every
    // generated view object, and the query is built from the entity usage rather than given as
    // full SQL.
    vo.setSelectClauseFlags(1);
    vo.setFromClauseFlags(1);
    vo.setWhereClauseFlags(1);
    vo.setFullSql(false);
    vo.setBindingStyle(2);
    vo.setIterMode(1);
    // The entity usage is named after the entity itself, which is the name addViewLinkAccessors
    // and createViewLink look up with getEntityReference.
    String usageName = eo.getName();
    String eoFullName = eo.getFullName();
    vo.addEntityUsage(usageName, eoFullName, false, false, null, null, null);
    vo.addAllEntityAttributes(usageName);
    addViewLinkAccessors(vo, vlPkgName, newObjects);
    return vo;
  }

  protected static void addViewLinkAccessors(ViewDefImpl vo, String vlPkgName,
                                             List newObjects) {
    // For each association whose source-end entity is used by this view object, an accessor named
    // after the destination end is added, pointing at vlPkgName plus the name from
    // getViewLinkNameFromAssoc, e.g. DeptFkAssoc in package p gives p.DeptFkLink.
    if (newObjects != null) {
      for (int i = 0; i < newObjects.size(); i++) {
        Object obj = newObjects.get(i);
        if (obj instanceof EntityAssociation) {
          String eoName =
              ((EntityAssociation)obj).getSourceEnd().getOwnerName();
          // The owner name is fully qualified, while the view object's usage uses the short entity
          // name, so everything up to the last dot is dropped.
          int index = eoName.lastIndexOf('.');
          eoName = (index < 0) ? eoName : eoName.substring(index + 1, eoName.length());

          EntityReference eoRef = vo.getEntityReference(eoName);
          if (eoRef != null) {
            String vlFullName =
                vlPkgName + '.' + getViewLinkNameFromAssoc((EntityAssociation)obj);
            vo.addViewLinkAccessor(((EntityAssociation)obj).getDestinationEnd().getName(),
                                   vlFullName, RowIterator.class);
          }
        }
      }
    }
  }

  protected static void writeObject(MetaObject defObj) {
    // Resolves the definition, builds its XML, then saves it, in that order.
    defObj.resolveDefObject();
    defObj.writeXMLContents();
    defObj.saveXMLContents();
  }

  /**
   * Delegates to the shared SQLBuilder, which decides case and quoting for the name.
   */
  public static String checkTableNameForQuotes(String tableName) {
    SQLBuilder sqlBuilder = getSQLBuilder();
    return sqlBuilder.checkTableNameForQuotes(tableName);
  }


  public static String getTableType(Connection conn, String tableName) {
    PreparedStatement stmt = null;
    ResultSet rset = null;
    // Returned as is when the query finds no rows or fails.
    String tableType = DBOBJ_TYPE_TABLE;  // default type if error occurs
    
    try {
      // search for the table type
      stmt =
          conn.prepareStatement("select object_type from all_objects where object_name = ?");
      stmt.setString(1, tableName);
      rset = stmt.executeQuery();
      // Rows are read until one is TABLE, VIEW or SYNONYM, which maps to the matching constant;
      // otherwise the last row's raw object_type stays in tableType, so a name that only matches a
      // package returns PACKAGE.
      while (rset.next()) {
        tableType = rset.getString(1);
        
        if (tableType != null) {
          if (tableType.equals("TABLE")) {
            tableType = DBOBJ_TYPE_TABLE;
            break;
          }
            else if (tableType.equals("VIEW")) {
              tableType = DBOBJ_TYPE_VIEW;
              break;
            }
          else if (tableType.equals("SYNONYM")) {
            tableType = DBOBJ_TYPE_SYNONYM;
            break;
          }
        }
      } // end while
      
    } catch (SQLException ex) {
      // A SQL failure is printed, and the default or last value read is returned instead of an
      // exception.
      System.out.println(ex);
    } finally {
      // The result set is closed before its statement; failures while closing are ignored.
      try {
        if (rset != null) {
          rset.close();
          rset = null;
        }
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (SQLException e) {}
    }
        
    return tableType;
  }

  /* Returns null if not an object table */
  public static String getObjectTableType(Connection conn, String tableName) {
    String tableType = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;
    try {
      // Without a connection, or when the name has no row in all_object_tables, null is returned;
      // only the first row's table_type is used.
      if (conn != null) {
        // search for the table type
        stmt =
            conn.prepareStatement("select table_type from all_object_tables where table_name = ?");
        stmt.setString(1, tableName);
        rset = stmt.executeQuery();
        if (rset.next()) {
          tableType = rset.getString(1);
        }
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (rset != null) {
          rset.close();
          rset = null;
        }
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (SQLException e) {}
    }
    return tableType;
  }

  static List fillAttributeList(EntityDefImpl eo, List attrs,
                                        Connection conn, String theSql,
                                        String tableName, boolean useJavaStyleName, int [] allowedJavaSqlTypes)
        throws SQLException {

    Statement stmt = null;
    ResultSet rset = null;
    List innerDomains = new ArrayList(2);
    try {
      stmt = conn.createStatement();
      // get metadata only
      String sql = "SELECT * FROM " + tableName + " WHERE 1 = 2";
      rset = stmt.executeQuery(sql);
      ResultSetMetaData rsetMeta = rset.getMetaData();
      int nColumns = rsetMeta.getColumnCount();
      // Fixed to false here, so display sizes follow the newer rule in getAttributePrecisionInfo.
      boolean oldDisplayLength = false;

      // JDBC columns are numbered from 1; each column becomes one attribute unless
      // allowedJavaSqlTypes excludes its type.
      for (int i = 1; i <= nColumns; i++) {
        int javaSqlType = rsetMeta.getColumnType(i);
        int[] result =
          getAttributePrecisionInfo(javaSqlType, i, rsetMeta,
                                    oldDisplayLength);
        int scale = result[0];
        int precision = result[1];
        int displaySize = result[2];
        String columnType = rsetMeta.getColumnTypeName(i);
        String columnName = rsetMeta.getColumnName(i);
        addAttributeToList(eo, null, columnName, tableName, javaSqlType, columnType,
                           i, scale, precision, displaySize, useJavaStyleName, false, allowedJavaSqlTypes,
                           rsetMeta, innerDomains, attrs);
      }
    } finally {

      try {
        if (rset != null) {
          rset.close();
          rset = null;
        }
        if (stmt != null) {
          stmt.close();
          stmt = null;
        }
      } catch (SQLException e) {}
    }
    // Returns the list that was handed to addAttributeToList for each column.
    return innerDomains;
  }

  /**
   * Maps one column to an entity attribute, appends it to attrs and returns it, or returns null
   * when allowedJavaSqlTypes excludes the column's type. With null metadata the attribute is
   * optional, not queriable and updatable, and a given fldName replaces the Java name derived from
   * the column.
   */
  public static AttributeDefImpl addAttributeToList(EntityDefImpl eo, String fldName, String columnName,
                                    String tableName,
                                    int javaSqlType, String columnType, int colNo,
                                    int scale, int precision, int displaySize, boolean useJavaStyleName, boolean genEjbAttrs,
                                    int[] allowedJavaSqlTypes, ResultSetMetaData rsetMeta,
                                    List innerDomains,
                                    List attrs) throws SQLException {
    SQLBuilder sqlb = getSQLBuilder();
    boolean queriable = true;
    boolean updatable = true;
    String attrType = null;
    Object domainObj = null;
    boolean[] isArray = new boolean[] { false };


    // check to see if we need to put quotes around the column name
    columnName = quoteDangerousName(columnName);

    tableName = quoteDangerousName(tableName);


    // Ensure javaSqlType is acceptible for this execution
    if (isAcceptibleType(javaSqlType, allowedJavaSqlTypes)) {
      boolean needsLength = false;
      // Oracle BFILE, BLOB and CLOB attributes are not queriable; character types fall through to
      // default and change nothing else here.
      switch (javaSqlType) {
      case -13: // Oracle BFILE
      case Types.BLOB:
      case Types.CLOB:
        queriable = false;
        break;
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
        needsLength = true;
      default:
        break;
      }
      // The Java type is resolved in order: column type name, then the column type the type map
      // gives the java.sql.Types id, each with the column's precision and scale, then
      // java.lang.String. STRUCT skips the first step and relies on the id mapping.
      switch (javaSqlType) {
      case Types.STRUCT:
        break;
      case Types.ARRAY:
        attrType = JboTypeMap.columnTypeToJavaType("ARRAY");
        break;
      // REF columns get the Ref domain and a prefixed type name, e.g. a column typed ADDR_T is
      // recorded as REF ADDR_T.
      case Types.REF:
        attrType = "oracle.jbo.domain.Ref";
        columnType = "REF " + columnType;
        break;
      default:
        attrType = JboTypeMap.columnTypeToJavaType(columnType, precision, scale);
        break;
      }

      if (attrType == null) {
        String mappedColumnType =
          JboTypeMap.sqlTypeToColumnTypeBase(JboTypeMap.sqlTypeIdToSQLType(javaSqlType));
        attrType =
          JboTypeMap.columnTypeToJavaType(mappedColumnType, precision, scale);
      }
      if (attrType == null)
        attrType = "java.lang.String";

      // Without a field name the Java name is built from the quoted column name; quote characters
      // are delimiters in getJavaName, so EMP_NAME and its quoted form both give EmpName with
      // Java-style names.
      String javaName =
        (fldName != null) ? fldName : getJavaName(columnName, true, useJavaStyleName);
      Class javaClass =
        (attrType != null) ? JBOClass.findDataClass(attrType) : null;

      AttributeDefImpl attr =
        eo.addAttributeOfKind(javaName, columnName, javaClass, false, false,
                              (byte) 0);
      attr.setObjectType(columnType);
      attr.setColumnType(columnType);
      attr.setSQLType(javaSqlType);
      attr.setPrecisionScale(precision, scale);
      // A column is mandatory only when the driver reports columnNoNulls; nullable or unknown
      // nullability leaves it optional.
      attr.setMandatory((rsetMeta != null) ?
                        rsetMeta.isNullable(colNo) == ResultSetMetaData.columnNoNulls :
                        false);
      // Parsed as (queriable && rsetMeta != null) ? isSearchable : false, so LOB and BFILE columns
      // and calls without metadata are never queriable.
      attr.setQueriable(queriable && (rsetMeta != null) ?
                        rsetMeta.isSearchable(colNo) :
                        false);
      // The flag is built as the string true or false and converted by AttributeDefHelper; with no
      // metadata the column counts as writable.
      String updateableFlag =
        (updatable && ((rsetMeta == null) || rsetMeta.isWritable(colNo))) ?
        "true" :
        "false";
      byte flag =
        AttributeDefHelper.convertUpdateableStringToFlag(updateableFlag);
      attr.setUpdateableFlag(flag);
      // determine whether this column should be used with the Returning clause
      switch (javaSqlType) {
      case Types.CHAR:
        if (sqlb.supportsReturningClause()) {
          attr.setRetrievedOnInsert(true);
          attr.setRetrievedOnUpdate(true);
        }
        break;
      }

      attrs.add(attr);
      return attr;
    }
    return null;
  }

  /**
   * Adds nothing; the entity gains no extra attribute here.
   */
  public static void addRefAttribute(EntityDefImpl eo, List attrs) {
  }

  // Returns: array { scale, precision, displaySize }
  public static int[] getAttributePrecisionInfo(int javaSqlType,
                                                int attributeNum,
                                                ResultSetMetaData rsetMeta,
                                                boolean oldDisplayLength) {
    boolean needsLength = false;
    boolean suppressLength = false;
    int displaySize = 0;
    int scale = 0;
    int precision = 0;
    String columnType = null;

    int[] result = { 0, 0, 0 };
    try {
      // The display size is read for every column; the switch then sets precision and scale by
      // type family.
      displaySize = rsetMeta.getColumnDisplaySize(attributeNum);
      switch (javaSqlType) {
      // Dates, times and the Oracle timestamp types get precision 0 and the default scale.
      case -102: // Oracle timestamp types
      case -101:
      case -100:
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        scale = ObjectBuilderFromTables.DEFAULT_SCALE;
        precision = 0;
        break;
      // These types also suppress the display size under the newer rule, so result[2] is 0 for
      // them.
      case -13: // Oracle BFILE
      case Types.STRUCT:
      case Types.ARRAY:
      case Types.BLOB:
      case Types.CLOB:
      case Types.REF:
        scale = ObjectBuilderFromTables.DEFAULT_SCALE;
        precision = 0;
        suppressLength = true;
        break;
      // Character types take their length from the display size, e.g. a VARCHAR column with
      // display size 30 gives {-127, 30, 30}.
      case Types.LONGVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
        scale = ObjectBuilderFromTables.DEFAULT_SCALE;
        precision = displaySize;
        needsLength = true;
        break;
      // Other types use the driver's precision, with values below -38 reset to 0; without a
      // positive precision the scale is DEFAULT_SCALE. Example: precision 10 and scale 2 give {2,
      // 10, displaySize}, and precision 0 gives {-127, 0, displaySize}.
      default:
        precision = rsetMeta.getPrecision(attributeNum);
        if (precision < -38) {
          precision = 0;
        }
        scale = (precision > 0) ? rsetMeta.getScale(attributeNum) :
        ObjectBuilderFromTables.DEFAULT_SCALE;
        if (oldDisplayLength) {
          displaySize = 0;
        }
        break;
      }
    } catch (SQLException ex) {
      // SQL errors are rethrown wrapped in JboException, unlike the table type lookups, which
      // print them.
      throw new JboException(ex);
    }
    result[0] = scale;
    result[1] = precision;
    // Old rule: only character types report a display size. New rule: every type reports it except
    // those that set suppressLength.
    if (oldDisplayLength) {
      result[2] = needsLength ? displaySize : 0;
    } else {
      result[2] = suppressLength ? 0 : displaySize;
    }
    return result;
  }

  // quotes names that need it, such as names with white space
  public static String quoteDangerousName(String dangerName) {
    // Applies the same builder check as for table names to any identifier.
    SQLBuilder sqlBuilder = getSQLBuilder();
    return sqlBuilder.checkTableNameForQuotes(dangerName);
  }

  public static String getAliasName(String proposedName) {
    if (proposedName != null) {
      boolean bReserved = false;
      // alias is limited to 28 characters
      if (proposedName.length() > 28) {
        proposedName = proposedName.substring(0, 28);
        bReserved = true; //truncate or select new one
      }
      // A name that is short enough and neither a Java nor an SQL reserved word is returned
      // unchanged.
      bReserved |=
          JboNameUtil.isJavaReservedWord(proposedName, false) ||
          JboNameUtil.isSQLReservedWord(proposedName); // safety: some RDBMS don't like SQL reserved words
      if (!bReserved) {
        return proposedName;
      } else {
        int n = 1;
        // append a number until the name is no longer reserved
        while (bReserved) {
          bReserved =
              JboNameUtil.isJavaReservedWord(proposedName + n, false) ||
              JboNameUtil.isSQLReservedWord(proposedName + n); // safety: some RDBMS don't like SQL reserved words
          if (!bReserved) {
            return (proposedName + n);
          }
          n +=
1;
        }
      }
    }
    // Only a null proposal reaches this.
    return "NoName";
  }

  private static boolean isAcceptibleType(int javaSqlType,
                                          int[] allowedJavaSqlTypes) {
    // A null or empty filter accepts every type; otherwise the type must appear in the array
    // exactly.
    int length = 0;
    if ((allowedJavaSqlTypes == null) ||
        ((length = allowedJavaSqlTypes.length) == 0)) {
      return true;
    }
    for (int i = 0; i < length; i++) {
      if (allowedJavaSqlTypes[i] == javaSqlType) {
        return true;
      }
    }
    return false;
  }

  private static void populateKeysAddendum(Connection conn,
                                           List<KeyHelper> primaryKeys,
                                           List<KeyHelper> foreignKeys,
                                           List attributes, String dbObjName,
                                           EntityDefImpl owningEntity,
                                           boolean useJavaStyleNames) {
    try {
      // With no connection no keys are read, and ensurePrimaryKey later puts every attribute into
      // the primary key.
      if (conn == null)
        return;
      // create the local constraints object
      SQLBuilder sqlb = getSQLBuilder();
      // Each descriptor is one constraint column as an Object array, unpacked by position below.
      List vkeyDescriptors =
          ReleaseAdapter.getInstance().getConstraintsList(sqlb, conn, dbObjName);

      String[] attrNames = null;
      KeyDef key = null;
      String javaKeyName = null;
      AttributeDefImpl owningAttr = null;
      boolean isPrimary = false;
      int keyIndex = -1;
      for (Iterator e = vkeyDescriptors.iterator(); e.hasNext(); ) {
        Object[] keyDescriptor = (Object[])e.next();
        // construct a key description object from the given data
        String keyOwnerName = (String)keyDescriptor[0];
        String keyName = (String)keyDescriptor[1];
        String keyType = (String)keyDescriptor[2];
        String pkTableName = (String)keyDescriptor[3];
        String keyCondition = (String)keyDescriptor[4];
        int keySeqPosition = ((Integer)keyDescriptor[5]).intValue();
        int deleteRule = ((Integer)keyDescriptor[6]).intValue();
        int enabled = ((Integer)keyDescriptor[7]).intValue();
        int deferrable = ((Integer)keyDescriptor[8]).intValue();
        int deferred = ((Integer)keyDescriptor[9]).intValue();
        String keyColName = (String)keyDescriptor[10];
        int tablePosition = ((Integer)keyDescriptor[11]).intValue();
        String fkName = (String)keyDescriptor[12];
        String fkOwner = (String)keyDescriptor[13];

        owningAttr = null;
        // A descriptor without a column gives a key with no attributes; otherwise the column is
        // matched to an attribute, in quoted form and ignoring case, to get its full name.
        attrNames = keyColName != null ? new String[1] : new String[0];
        if (keyColName != null) {
          owningAttr = findAttributeByColumnName(attributes, keyColName);
          attrNames[0] = owningAttr.getFullName();
        }
        // Keys are looked up by constraint name in both lists, so a later row for a constraint
        // already handled creates nothing.
        key = (KeyDef)findKey(keyName, foreignKeys);

        key = (key != null) ? key : (KeyDef)findKey(keyName, primaryKeys);

        // only keys that are not known yet are created
        if (key == null) {
          keyIndex = -1;
          isPrimary = false;
          boolean isForeign = false;
          boolean isCondition = false;
          boolean isUnique = false;

          // Constraint type codes: P, C and U give primary, condition and unique keys with index
          // 0; R and any other code keep index -1.
          if (keyType.equals("R")) {
            isForeign = true;
          } else if (keyType.equals("P")) {
            isPrimary = true;
            keyIndex = 0;
          } else if (keyType.equals("C")) {
            isCondition = true;
            keyIndex = 0;
          } else if (keyType.equals("U")) {
            isUnique = true;
            keyIndex = 0;
          }

          // Primary keys get _OBJ appended before conversion, e.g. EMP_PK becomes EmpPkObj with
          // Java-style names.
          String testKeyName = isPrimary ? (keyName + "_OBJ") : keyName;
          // attempt to resolve name clash (O wrapper vs O raw primary key)
          javaKeyName = getJavaName(testKeyName, true, useJavaStyleNames);

          key = addKey(owningEntity, javaKeyName, keyIndex, attrNames, isPrimary);

          // The third argument is the referenced constraint name from position 12, which
          // createAssocUsingFK matches against the names of primary and unique keys.
          KeyHelper kh = new KeyHelper(key, keyName, fkName);
          // Everything that is not P, C or U goes to foreignKeys; the other three all go to
          // primaryKeys, told apart by mbUnique and mbCondition, and only P marks its attribute as
          // a primary key.
          if (!isPrimary && !isUnique && !isCondition) {
            foreignKeys.add(kh);
          } else {
            kh.mbUnique = isUnique;
            kh.mbCondition = isCondition;
            // set the primary flags on the attribute if this is a primary key "declaration"
            if (isPrimary && owningAttr != null)
              owningAttr.setPrimaryKey(true);
            primaryKeys.add(kh);
          }

        }
      }

      // add a second key built like the last one
      if (key != null)
        key = addKey(owningEntity, javaKeyName + "2", keyIndex, attrNames, isPrimary);

    } catch (SQLException ex) {
      // SQL failures while reading constraints abort the entity build as a JboException.
      throw new JboException(ex);

    }
  }

  protected static KeyDef addKey(EntityDefImpl eo, String javaKeyName, int keyIndex,
                          String[] attrNames, boolean isPrimary) {
    // Each key is added through addAltKey and then marked as not alternate, primary or not as
    // asked, and dirty and new.
    KeyDef key = eo.addAltKey(keyIndex, javaKeyName, attrNames);
    key.setAltKey(false);
    key.setPrimaryKey(isPrimary);
    key.setDirty(true);
    key.setNew(true);
    return key;
  }

  /**
   * When no attribute is flagged as primary key, every attribute becomes part of one. For example,
   * entity Emp with columns ID and NAME and no P constraint gets key EmpPrimaryKey over both, plus
   * a non-primary copy EmpPrimaryKey2. An entity with no attributes gets keys with no columns.
   */
  protected static void ensurePrimaryKey(EntityDefImpl eo, List attrs) {
    boolean bPrimaryKey = false;
    // look for primary key first
    for (int i = 0; i < attrs.size(); i++) {
      AttributeDefImpl attr = (AttributeDefImpl)attrs.get(i);

      if (attr.isPrimaryKey()) {
        bPrimaryKey = true;
        break;
      }
    }
    if (!bPrimaryKey) {
      KeyDef key = null;
      String[] attrNames = new String[attrs.size()];

      // set primary key flag for all attributes if still not found...
      for (int i = 0; i < attrs.size(); i++) {
        AttributeDefImpl attr = (AttributeDefImpl)attrs.get(i);
        attr.setPrimaryKey(true);
        attrNames[i] = attr.getFullName();
      }
      String javaKeyName = eo.getName() + "PrimaryKey";
      key = addKey(eo, javaKeyName, 0, attrNames, true);
      key = addKey(eo, javaKeyName + "2", 0, attrNames, false);
    }
  }

  /**
   * Returns the first attribute whose quoted column name equals the quoted attrName ignoring case,
   * or null for a null name, an empty list or no match.
   */
  public static AttributeDefImpl findAttributeByColumnName(List attrs, String attrName) {
    int attributeCount = attrs.size();
    if ((attrName == null) || attributeCount == 0)
      return null;

    // compare both names in their quoted form
    attrName = quoteDangerousName(attrName);

    for (int i = 0; i < attributeCount; i++) {
      AttributeDefImpl attr = (AttributeDefImpl)attrs.get(i);
      if (attrName.equalsIgnoreCase(quoteDangerousName(attr.getColumnName())))
        return attr;
    }
    return null;
  }

  public static ApplicationModuleDefImpl createAppModule(String pkName, String amName, List<MetaObject> newObjects) {
    ApplicationModuleDefImpl am = null;
    // A null name, package or list yields null and no module.
    if ((amName == null) || (pkName == null) || newObjects == null)
      return null;

    PackageDefImpl pkImpl = null;
    try {
      // A missing package leaves the module unattached to any package; it is still built and
      // returned.
      pkImpl = PackageDefImpl.findDefObjectNoSub(pkName);
    } catch (NoDefException ex) {
      // ignore if no package was found
    }

        // Example: an existing AppModule in the package makes this one AppModule1.
        amName = getUniqueChildName(pkName, amName, 1, ApplicationModuleDefImpl.class);
        String amFullName = pkName + '.' + amName;
        am = new ApplicationModuleDefImpl();
        am.setName(amName);
        am.setFullName(amFullName);
        if (pkImpl != null) {
          pkImpl.addChild(am);
        }
    // refs collects each view and view link usage created, both to keep usage names unique and so
    // view link usages can find their view object usages.
    List refs = new ArrayList(newObjects.size());
    for (int i = 0; i < newObjects.size(); i++) {
      MetaObject defObj = newObjects.get(i);
      if (defObj instanceof ViewDefImpl) {
        addViewUsage(am, refs, (ViewDefImpl)defObj);
      }
    }

    // each vlObj could need to create VO usages, so add links last
    for (int i = 0; i < newObjects.size(); i++) {
      Object defObj = newObjects.get(i);
      if (defObj instanceof ViewLinkDefImpl) {
        addViewLinkUsage(am, refs, (ViewLinkDefImpl)defObj);
      }
    }
    return am;
  }

  protected static AMViewUsage addViewUsage(ApplicationModuleDefImpl am, List refs,
                                       ViewDefImpl vo) {
    // Usage names always carry a number because the base name is not allowed, e.g. the first usage
    // of view object Emp is Emp1 and a second is Emp2; the usage is recorded in refs before
    // returning.
    final String baseName = vo.getName();
    String refName = getListUniqueName(refs, baseName, null, false);
    AMViewUsage ref = am.createViewObject(refName, vo.getFullName());
    refs.add(ref);
    return ref;
  }

  public static String getListUniqueName(List objects, String baseName,
    DefObject myObject, boolean bAllowBaseName) {
    // With bAllowBaseName true the base name is returned when free; otherwise numbers from 1 are
    // tried until a name is free, comparing names ignoring case, and the loop has no other exit.
    if (bAllowBaseName) {
      if (isUniqueName(null, objects, baseName, myObject, false)) {
        return baseName;
      }
    }
    String newBaseName = baseName;
    // add a number to the base name until it is unique
    int i = 1;
    while (true) {
      newBaseName = baseName + i;
      if (isUniqueName(null, objects, newBaseName, myObject, false)) {
        return newBaseName;
      }
      ++i;
    }
  }

  public static boolean isUniqueName(ContainerDefImpl container, List objects,
                                    String name, DefObject myObject,
                                    boolean bFullName) {
    // The result depends only on the list, the name and bFullName; container and myObject do not
    // affect it.
    oracle.jbo.common.NamedObjectImpl obj = findObjectInList(name, objects, bFullName);
    return (obj == null);
  }

  /**
   *Find an object in the objects list, based on name.  The name can either
   *be relative or fully qualified, based on bFullName.
   * @param name
   * @param objects
   * @param bFullName
   * @return the named object, if found, null if not found.
   */
  public static oracle.jbo.common.NamedObjectImpl findObjectInList(String name, List objects, boolean bFullName) {
    // Entries that are not NamedObjectImpl, or have a null name, are skipped; a null list finds
    // nothing.
    if (objects != null) {
      for (int i = 0; i < objects.size(); i++) {
        Object obj = objects.get(i);
        String testName = null;
        if (obj instanceof oracle.jbo.common.NamedObjectImpl) {
          testName = bFullName? ((oracle.jbo.common.NamedObjectImpl)obj).getFullName() : ((oracle.jbo.common.NamedObjectImpl)obj).getName();
          if ((testName != null) && testName.equalsIgnoreCase(name) ) {
            return (oracle.jbo.common.NamedObjectImpl)obj;
          }
        }
      }
    }
    return null;
  }

  protected static ViewLinkUsage addViewLinkUsage(ApplicationModuleDefImpl am,
                                             List refs, ViewLinkDefImpl vl) {
    try {
      // The link usage name is reserved from refs before any destination usage is added; source
      // and destination view objects come from the link's ends.
      final String baseName = vl.getName();
      String refName = getListUniqueName(refs, baseName, null, false);
      AMViewUsage srcVOUsage = null;
      AMViewUsage dstVOUsage = null;
      AMViewUsage ref = null;
      ViewDefImpl srcVO = (ViewDefImpl)vl.getSourceOwner();
      ViewDefImpl dstVO = (ViewDefImpl)vl.getDestinationOwner();
      // find the usage of the source view object
      for (int i = 0; i < refs.size(); i++) {
        Object tmpRef = refs.get(i);
        if (tmpRef instanceof AMViewUsage) {
          ref = (AMViewUsage)tmpRef;
          String voName = ref.getDefName();
          if (voName.equals(srcVO.getFullName())) {
            srcVOUsage = ref;
          }

          // once the source usage is found, add a usage for the destination
          if (srcVOUsage != null) {
            dstVOUsage = addViewUsage(am, refs, dstVO);
            break;
          }
        }
      }

      // Without a usage of the source view object no view link usage is made and null is returned.
      if (srcVOUsage == null || dstVOUsage == null)
        return null;

      am.createViewLink(refName, vl.getFullName(), srcVOUsage.getFullName(), dstVOUsage.getFullName());
      // createViewLink returns nothing here, so the new usage is found by name among the module's
      // view link usages and added to refs.
      ViewLinkUsage[] vlUsages = am.getAMViewLinkUsages();
      if (vlUsages != null) {
        for (int i = 0; i < vlUsages.length; i++) {
          if (vlUsages[i].getName().equals(refName)) {
            refs.add(vlUsages[i]);
            return vlUsages[i];
          }
        }
      }
    } catch (Throwable ex) {
      // Any failure, including runtime errors, is printed and null returned, so one failed link
      // usage does not stop module creation.
      ex.printStackTrace();
    }
    return null;
  }


  // Create associations between the given entities.

  public static List createRelatedAssociations(String pkName, List entities) {
    // Delegates without change.
    List newAssocs = generateRelatedAssociations(pkName, entities);
    return newAssocs;
  }

  // Add associations between the entities, using foreign keys.
  public static List generateRelatedAssociations(String pkName, List<EntityHelper> entities) {
    List newAssocs = new ArrayList(10);

    if (entities != null) {
      // No map of existing associations is built; null is passed on.
      HashMap existingAssocs = null;
      // Each entity is taken as the foreign-key side in turn, and the same list accumulates
      // associations from all of them.
      for (int i = 0; i < entities.size(); i++) {
        EntityHelper tempEH = entities.get(i);
        newAssocs =
            createAssocUsingFK(pkName, tempEH, entities, newAssocs, existingAssocs);
      }
    }
    return newAssocs;
  }

  // go thru all foreign keys of the entity and create assocs

  public static List createAssocUsingFK(String pkName,
                                        EntityHelper eh,
                                        List<EntityHelper> entities,
                                        List newAssocs,
                                        HashMap existingAssocs) {

    // An entity without foreign keys adds nothing.
    List<KeyHelper> foreignKeys = eh.mForeignKeys;
    int fkCount = foreignKeys.size();

    // no fks means no assocs.
    if (fkCount > 0) {
      List<EntityHelper>    pkEntities = new ArrayList<EntityHelper>();
      List<KeyHelper>       pkEntityKeys = new ArrayList<KeyHelper>();
      List<String>          pkEntityKeyNames = new ArrayList<String>();

      // Candidate parents include every entity in the list, this one too, so a self-referencing
      // foreign key yields an association from an entity to itself; condition keys are skipped
      // because they are neither primary nor unique.
      for (int k = 0; k < entities.size(); k++) {
        EntityHelper tempEH = entities.get(k);
        List<KeyHelper> localPKs = tempEH.mPrimaryKeys;
        if (localPKs != null) {
          for (int j = 0; j < localPKs.size(); j++) {
            KeyHelper pkh = localPKs.get(j);

            // only primary and unique keys can be referenced
            if ((pkh == null) || !(pkh.mKey.isPrimaryKey() || pkh.mbUnique)) {
              continue;
            }
            pkEntities.add(tempEH);
            pkEntityKeys.add(pkh);
            pkEntityKeyNames.add(pkh.mKeyName);
          }
        }
      }

      // for each foreign key, compare it to the primary keys of all EOs
      for (int i = 0; i < fkCount; i++) {
        KeyHelper fkh = foreignKeys.get(i);
        // A foreign key without a referenced constraint name cannot be matched and is skipped.
        String referencedKey = fkh.mReferencedKeyName;
        if (referencedKey == null) {
          continue;
        }

        // Candidates are scanned from the end, and each one whose constraint name matches ignoring
        // case gets its own association, e.g. a foreign key referencing DEPT_PK pairs with the key
        // DEPT_PK on entity Dept.
        for (int j = pkEntityKeyNames.size() - 1; j >= 0; j--) {
          EntityHelper pkEOh = pkEntities.get(j);
          KeyHelper pkh = pkEntityKeys.get(j);
          if (pkh == null) {
            continue;
          }
          if (referencedKey.equalsIgnoreCase(pkEntityKeyNames.get(j)) &&
              pkh != null && fkh != null) {
            createAssociation(pkName, pkEOh, eh, pkh, fkh, newAssocs);
          }
        }
      }
    }
    return newAssocs;
  }

  protected static EntityAssociation createAssociation(String pkName, EntityHelper pkEOh,
                                  EntityHelper fkEOh, KeyHelper pkh, KeyHelper fkh, List newAssocs) {
    EntityAssociation assoc = new EntityAssociation();
    String suffix = "Assoc";
    // Named from the foreign key's Java name, e.g. EmpDeptFk gives EmpDeptFkAssoc, then made
    // unique in the package.
    String assocName = fkh.mKey.getName() + suffix;
    assocName =
        getUniqueChildName(pkName, assocName, 22, EntityAssociation.class);

    assoc.setName(assocName);
    assoc.setFullName(pkName + '.' + assocName);
    // Added to newAssocs before its ends are filled.
    newAssocs.add(assoc);
    AssociationEnd srcEnd = assoc.getSourceEnd();
    AssociationEnd dstEnd = assoc.getDestinationEnd();
    EntityDefImpl dstEO = fkEOh.mEntity;
    // pkEOh guaranteed to be the master table of the 2.
    EntityDefImpl srcEO = pkEOh.mEntity;
    String srcEndName = srcEO.getName();

    // The source end becomes an accessor on the destination entity, so its name is made unique
    // against that entity's attributes; getUniqueAssocEndName always appends a number, e.g. Dept
    // becomes Dept1.
    srcEndName = getUniqueAssocEndName(srcEndName, dstEO);
    srcEnd.setOwner(srcEO);
    srcEnd.setOwnerName(srcEO.getFullName()); // get full name

    // End attribute names are the key attribute names prefixed with the owning entity's full name
    // and a dot.
    String[] attrNames = pkh.mKey.getKeyAttrNames();
    ArrayList attrNameList = new ArrayList(20);
    for (int k = 0; k < attrNames.length; k++) {
      attrNameList.add(srcEO.getFullName() + '.' + attrNames[k]);
    }
    srcEnd.setAttributeNames(attrNameList);
    srcEnd.setName(srcEndName);

    // set dst end names
    ArrayList dstAttrNameList = new ArrayList(20);
    String[] dstAttrNames = fkh.mKey.getKeyAttrNames();
    for (int k = 0; k < dstAttrNames.length; k++) {
      dstAttrNameList.add(dstEO.getFullName() +
                          '.' + dstAttrNames[k]);
    }
    String assocName2;
    // make sure so not duplicate of itself
    if (srcEO.getName().equals(dstEO.getName())) {
      assocName2 = dstAttrNames[0] + dstEO.getName();
    } else {
      assocName2 = dstEO.getName();
    }
    assocName2 += "Collection";

    // Need to ensure that the dstEndName is different from the existing
    // source end name, since they will both be added as accessors on srcEO!
    assocName2 = getUniqueAssocEndName(assocName2, srcEO);
    dstEnd.setOwner(dstEO);
    dstEnd.setOwnerName(dstEO.getFullName()); // get full name
    dstEnd.setAttributeNames(dstAttrNameList);

    dstEnd.setName(assocName2);
    // The source end is the single master (1) and the destination end the many side (-1).
    dstEnd.setCardinality(-1);
    srcEnd.setCardinality(1);

    // Cascade delete on the master end follows whether the detail end reports a container.
    srcEnd.setCascadeDelete(dstEnd.hasContainer());
    // add association accessors to the EOs
    srcEO.addAssocAccessor(dstEnd.getName(), assoc.getFullName(), RowIterator.class);
    dstEO.addAssocAccessor(srcEnd.getName(), assoc.getFullName(), EntityImpl.class);
    return assoc;
  }

  protected static String getUniqueAssocEndName(String testName, EntityDefImpl eo) {
    // Checks against the entity's attribute definitions by name; with the base name disallowed,
    // the result always ends in a number.
    List attrs = new ArrayList(eo.getAttributeCount());
    for (int i=0; i < eo.getAttributeCount(); i++) {
      attrs.add(eo.getAttributeDefImpl(i));
    }
    testName = getListUniqueName(attrs, testName, null, false);
    return testName;
  }

  /**
   * Returns the first unique key in keys that has an attribute named exactly like attr, or null;
   * primary, condition and foreign entries are ignored.
   */
  public static KeyHelper findUniqueKey(List keys, AttributeDefImpl attr) {
    for (int i=0; i< keys.size(); i++) {
      KeyHelper kh = (KeyHelper)keys.get(i);
      if (kh.mbUnique) {
        String [] attrNames = kh.mKey.getKeyAttrNames();
        for (int j=0; j < attrNames.length; j++) {
          if (attrNames[j].equals(attr.getName())) {
            return kh;
          }
        }
      }
    }
    return null;
  }

  public static boolean createViewLinks(String pkName, List<MetaObject> newObjects) {
    // A null or empty list means nothing to do; true is returned in every case.
    if (newObjects == null || newObjects.size() == 0)
      return true;

    // The size is read on each pass because createViewLink appends each new link to this list; the
    // appended links are not associations and are skipped.
    for (int i = 0; i < newObjects.size(); i++) {
      MetaObject defObj = newObjects.get(i);
      if (defObj instanceof EntityAssociation) {
        ViewLinkDefImpl vl =
            createViewLink(pkName, (EntityAssociation)defObj, newObjects, null);
        // Each link is resolved and registered as soon as it is created.
        vl.resolveDefObject();
        vl.registerDefObject();
      }
    }
    return true;
  }

  protected static ViewLinkDefImpl createViewLink(String pkName,
                                             EntityAssociation assoc, List<MetaObject> newObjects, String linkName) {
    EntityDefImpl srcEO = (EntityDefImpl)assoc.getSourceEnd().getOwner();
    EntityDefImpl dstEO = (EntityDefImpl)assoc.getDestinationEnd().getOwner();
    ViewDefImpl srcVO = null;
    ViewDefImpl dstVO = null;
    EntityReference srcEORef = null;
    EntityReference dstEORef = null;

    // get the vos that contain srcEO && dstEO
    for (int j = 0; j < newObjects.size(); j++) {
      MetaObject defObj = newObjects.get(j);
      if (defObj instanceof ViewDefImpl) {
        EntityReference eoRef =
            ((ViewDefImpl)defObj).getEntityReference(srcEO.getName());
        if (eoRef != null) {
          srcVO = (ViewDefImpl)defObj;
          srcEORef = eoRef;
        }
        eoRef = ((ViewDefImpl)defObj).getEntityReference(dstEO.getName());
        if (eoRef != null) {
          dstVO = (ViewDefImpl)defObj;
          dstEORef = eoRef;
        }

        if ((srcVO != null) && (dstVO != null))
          break;
      }
    }

    // Without view objects for both entities no link is made and null is returned.
    if (srcVO == null || dstVO == null)
      return null;

    // A given linkName is used as is; otherwise it is derived from the association name and made
    // unique in the package.
    if (linkName == null) {
        linkName = getViewLinkNameFromAssoc(assoc);
        linkName =
            getUniqueChildName(pkName, linkName, 12, ViewLinkDefImpl.class);
    }

    ViewLinkDefImpl vl = new ViewLinkDefImpl();
    vl.setName(linkName);
    vl.setFullName(pkName + '.' + linkName);
    vl.setBaseAssociationName(assoc.getFullName());
    AssociationEnd vlSrcEnd = vl.getSourceEnd();
    AssociationEnd vlDstEnd = vl.getDestinationEnd();
    // The ends reuse the association's end names and cardinalities but are owned by the view
    // objects; the link is appended to newObjects for the caller's later loops.
    vlSrcEnd.setName(assoc.getSourceEnd().getName());
    vlDstEnd.setName(assoc.getDestinationEnd().getName());
    vlSrcEnd.setOwner(srcVO);
    vlDstEnd.setOwner(dstVO);
    vlSrcEnd.setCardinality(assoc.getSourceEnd().getCardinality());
    vlDstEnd.setCardinality(assoc.getDestinationEnd().getCardinality());
    newObjects.add(vl);
    return vl;
  }


  protected static String getViewLinkNameFromAssoc(EntityAssociation assoc) {
    String linkName = assoc.getName();
    // Example: EmpDeptFkAssoc becomes EmpDeptFkLink, and a name without the suffix just gains
    // Link.
    linkName = stripSuffixIfExists(linkName, "Assoc");
    linkName += "Link";
    return linkName;
  }

  // convenience method
  protected static String[] getAliasNames(List attrNames) {
    if (attrNames != null) {
      String[] aliasNames = new String[attrNames.size()];
      for (int i = 0; i < attrNames.size(); i++) {
        String attrName = (String)attrNames.get(i);
        // Keeps the part after the last dot, e.g. model.Emp.Ename gives Ename; a name whose only
        // dot is its first character is kept whole, and a null list gives null.
        int index = attrName.lastIndexOf('.');
        if (index > 0) {
          attrName = attrName.substring(index + 1, attrName.length());
        }
        aliasNames[i] = attrName;
      }
      return aliasNames;
    }
    return null;
  }

  public static  String stripSuffixIfExists(String newBaseName, String suffix) {

    // if the suggested name ends with the suffix, get rid of it
    if ((suffix != null) && (suffix.length() > 0) &&
        (newBaseName.endsWith(suffix))) {
      newBaseName =
          newBaseName.substring(0, newBaseName.length() - suffix.length());
    }
    return newBaseName;
  }

  protected static boolean isUniqueChildName(String fullName, int momTypeId, Class claz) {

    // A NoDefException from the lookup counts as no object found, so the name is free.
    Object object = null;
    try {
      object = MetaObjectManager.findMetaObject(fullName, momTypeId,
        claz, false);
    } catch (NoDefException ex) {
      object = null;
    }
    return (object == null);
  }

  public static String getUniqueChildName(String pkName, String name, int momTypeId, Class claz) {
    String testName = name;
    // Tries name, then name1 up to name49; if all 50 are taken, name50 is returned unchecked.
    // Example: with Emp and Emp1 taken the result is Emp2.
    for (int i = 0; i < 50; i++) {
      if (isUniqueChildName(pkName + '.' + testName, momTypeId, claz)) {
        return testName;
      }
      testName = name + (i + 1);
    }
    return testName;
  }

  // builds a Java identifier from a database name
  public static String getJavaName(String proposedName, boolean upperFirstChar,
                                   boolean useJavaStyleNames) {

    // Called only so the shared builder exists; the result is not used, and bCaseSensitive stays
    // false.
    getSQLBuilder(); // initialize sqlBuilder
    boolean bCaseSensitive = false;

    StringBuffer jName;
    if ((proposedName != null) && (proposedName.length() > 0)) {
      jName = new StringBuffer(proposedName.length());
      StringTokenizer st;
      // Java-style mode also splits on underscore, dollar sign and apostrophe and lower-cases each
      // token; otherwise underscores survive and tokens keep their case.
      if (useJavaStyleNames) {
        st =
            new StringTokenizer(proposedName, "_#$ \".\\/-+*=()[]%,@\'|", false);
      } else {
        st =
            new StringTokenizer(proposedName, "# \".\\/-+*=()[],%@|", false);
      }
      int pos = 0;
      // Each token is capitalised except the first when upperFirstChar is false, e.g. EMP_NAME
      // gives EmpName, or empName without upperFirstChar; in the other mode EMP_NAME stays one
      // token and the result is EMP_NAME.
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        if (!bCaseSensitive) {
          if (useJavaStyleNames) {
            token = token.toLowerCase();
          }
          if (pos > 0 || upperFirstChar) {
            token = toUpperFirstChar(token);
          }
        }
        ++pos;
        jName.append(token);
      }
    } else {
      jName = new StringBuffer("$noname");
    }
    String nam = jName.toString();
    // make sure first char is a character
    if (nam.length() == 0 || !Character.isJavaIdentifierStart(nam.charAt(0))) {
      nam = 'J' + nam;
    }

    // Ensure name isn't reserved word or reserved name for Component
    if (JboNameUtil.isJavaReservedWord(nam, false) ||
        JboNameUtil.isSQLReservedWord(nam) ||
        isRTReservedName(nam)) {
      nam = nam + "1";
    }
    return nam;
  }

  public static String toUpperFirstChar(String name) {
    // Tokens from getJavaName are never empty, so there is always a first character to change;
    // null input returns null.
    if (name != null) {
      StringBuffer newName = new StringBuffer(name);
      newName.setCharAt(0, Character.toUpperCase(newName.charAt(0)));
      return newName.toString();
    }
    return null;
  }

  private static void initReservedWords() {
    // Built once on first use; only the keys matter, and lookups are case-sensitive.
    if (reservedRtWords == null) {
      reservedRtWords = new HashMap();
      reservedRtWords.put("Entity", "RT");
      reservedRtWords.put("ViewObject", "RT");
      reservedRtWords.put("ApplicationModule", "RT");
      reservedRtWords.put("Component", "RT");
    }

  }

  public static boolean isRTReservedName(String testName) {
    initReservedWords();
    // Exact, case-sensitive match: Entity is reserved, entity is not.
    String newTestName = new String(testName);
    return reservedRtWords.containsKey(newTestName);

  }
  /**
   * Matches on the database constraint name ignoring case and returns the key definition; a null
   * list or no match gives null.
   */
  public static DefObject findKey(String name, List objects) {
    if (objects != null) {
      for (int i = 0; i < objects.size(); i++) {
        KeyHelper kh = (KeyHelper)objects.get(i);
        String testName = kh.mKeyName;
        if ((testName != null) && testName.equalsIgnoreCase(name) ) {
          return kh.mKey;
        }
      }
    }
    return null;
  }
  
  /**
   * Carries one entity together with the key lists that populateKeysAddendum filled, so
   * associations can be built after all entities exist.
   */
  static class EntityHelper {
    EntityDefImpl mEntity = null;
    List<KeyHelper> mPrimaryKeys = null;
    List<KeyHelper> mForeignKeys = null;
    
    EntityHelper(EntityDefImpl eo, List<KeyHelper> pKeys, List<KeyHelper> fKeys) {
      mEntity = eo;
      mPrimaryKeys = pKeys;
      mForeignKeys = fKeys;
    }
    
  }
  static class KeyHelper {
    /**
     * mKey is the created definition, mKeyName the database constraint name, and
     * mReferencedKeyName the descriptor's referenced constraint name, which only the foreign key
     * side uses for matching.
     */
    protected KeyDef mKey = null;
    protected String mKeyName = null;
    protected String mReferencedKeyName  = null;
    // name of the key referenced by this one
    protected boolean mbUnique = false;
    /**
     * mbUnique and mbCondition tell unique and condition keys apart from primary keys in the
     * primaryKeys list; createAssocUsingFK accepts unique but not condition keys as parents.
     */
    protected boolean mbCondition = false;
    
    KeyHelper(KeyDef key, String kName, String refName) {
      mKey = key;
      mKeyName = kName;
      mReferencedKeyName = refName;
    }
  }
}
