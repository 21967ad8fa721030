package oracle.jbo.server;

import java.math.BigDecimal;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.DomainInterface;

/**
 * The SQL dialect parts common to databases, and the binding of values: the
 * framework's domain values go to JDBC as their plain Java values, and the
 * bind variables of a SQL text (?, :1, :name) become JDBC parameters.
 */
public abstract class BaseSQLBuilderImpl implements SQLBuilder {
  /** The marker of a view criteria value in a where clause the framework builds. */
  static final String VC_PARAM = "{?}";

  protected BaseSQLBuilderImpl() {
  }

  public int getDefaultBindingStyle() {
    return ViewObjectImpl.BINDING_STYLE_JDBC;
  }

  public String getStringConcatOper(boolean bIncludeSpaces) {
    return bIncludeSpaces ? " || " : "||";
  }

  public String getFormattedLHSCompareFragment(ViewObject vo, ViewCriteria vc, AttributeDef attrDef, int sqlType,
                                               String lhs, Object rhs) {
    return lhs;
  }

  public String getFormattedRHSCompareFragment(ViewObject vo, ViewCriteria vc, AttributeDef attrDef, int sqlType,
                                               String rhs) {
    return rhs;
  }

  /**
   * Adds the suffix to every entity usage alias that the clause names
   * (<code>Alias.</code>), so the clause can run in a subquery over the same tables.
   */
  public String processClauseForSubQuery(String clause, EntityReference[] eRefs, String aliasSuffix,
                                         boolean forQuery, boolean[] isModified) {
    if (clause == null || eRefs == null) {
      return clause;
    }
    String res = clause;
    for (EntityReference r : eRefs) {
      String alias = r.getName();
      // The lookbehind matches the alias only when it does not follow a word character or a dot.
      // With alias E and suffix _1, "E.SAL" becomes "E_1.SAL", while "DE.SAL" and "X.E.SAL" stay
      // as they are. Quoting keeps $ and other regex characters in the alias literal, and the
      // match is case-sensitive.
      String replaced = res.replaceAll("(?<![\\w.])" + java.util.regex.Pattern.quote(alias) + "\\.",
                                       java.util.regex.Matcher.quoteReplacement(alias + aliasSuffix + "."));
      // The flag is only ever set to true, never cleared, so the caller must start it at false.
      if (!replaced.equals(res) && isModified != null && isModified.length > 0) {
        isModified[0] = true;
      }
      res = replaced;
    }
    return res;
  }

  public String getWildCardEscapeVal(String val, boolean isBindVarVal, boolean forQuery) {
    if (val == null) {
      return null;
    }
    // The backslash is escaped first, so the backslashes added for _ are not doubled again. This
    // escaping pairs with the ESCAPE clause of getEscapeClause. The % character is left as it is.
    return val.replace("\\", "\\\\").replace("_", "\\_");
  }

  public String getEscapeClause(boolean forQuery) {
    return " ESCAPE '\\'";
  }

  /**
   * Quotes a table name that has characters other than letters, digits, _, $, # and dots.
   */
  public String checkTableNameForQuotes(String tableName) {
    // A name that already starts with a quote is returned unchanged. Quotes inside the name are
    // not doubled.
    if (tableName == null || tableName.startsWith("\"")) {
      return tableName;
    }
    for (int i = 0; i < tableName.length(); i++) {
      char c = tableName.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.')) {
        return "\"" + tableName + "\"";
      }
    }
    return tableName;
  }

  public boolean supportsReturningClause() {
    return false;
  }

  /**
   * Returns the constraints of a table from the JDBC metadata: one row per
   * key column, {owner, key name, type (P or R), referenced table, condition,
   * position in key, delete rule, enabled, deferrable, deferred, column,
   * column position, referenced key name, referenced key owner}.
   */
  public ArrayList getConstraintsList(Connection conn, String catalog, String userOrSchema, String fullTableName)
    throws SQLException {
    String schema = userOrSchema;
    String table = fullTableName;
    // A qualified name overrides the schema argument: "HR.EMP" gives schema HR and table EMP. A
    // leading dot is not taken as a qualifier.
    int dot = fullTableName.indexOf('.');
    if (dot > 0) {
      schema = fullTableName.substring(0, dot);
      table = fullTableName.substring(dot + 1);
    }
    DatabaseMetaData md = conn.getMetaData();
    ArrayList res = new ArrayList();
    ResultSet rs = md.getPrimaryKeys(catalog, schema, table);
    try {
      while (rs.next()) {
        String col = rs.getString("COLUMN_NAME");
        // A key with no name in the metadata is named after its table plus _PK, or _FK for a
        // foreign key. Every key is reported as enabled, not deferrable and not deferred.
        res.add(new Object[] { rs.getString("TABLE_SCHEM"), nvl(rs.getString("PK_NAME"), table + "_PK"), "P", null,
                               null, Integer.valueOf(rs.getInt("KEY_SEQ")), Integer.valueOf(0), Integer.valueOf(1),
                               Integer.valueOf(0), Integer.valueOf(0), col, columnPosition(md, catalog, schema, table, col),
                               null, null });
      }
    } finally {
      // The result set is closed even when reading a row fails.
      rs.close();
    }
    rs = md.getImportedKeys(catalog, schema, table);
    try {
      while (rs.next()) {
        String col = rs.getString("FKCOLUMN_NAME");
        res.add(new Object[] { rs.getString("FKTABLE_SCHEM"), nvl(rs.getString("FK_NAME"), table + "_FK"), "R",
                               rs.getString("PKTABLE_NAME"), null, Integer.valueOf(rs.getInt("KEY_SEQ")),
                               Integer.valueOf(rs.getInt("DELETE_RULE")), Integer.valueOf(1), Integer.valueOf(0),
                               Integer.valueOf(0), col, columnPosition(md, catalog, schema, table, col),
                               rs.getString("PK_NAME"), rs.getString("PKTABLE_SCHEM") });
      }
    } finally {
      rs.close();
    }
    return res;
  }

  private static String nvl(String s, String dflt) {
    return s == null ? dflt : s;
  }

  private static Integer columnPosition(DatabaseMetaData md, String catalog, String schema, String table, String col)
    throws SQLException {
    ResultSet rs = md.getColumns(catalog, schema, table, col);
    try {
      // Returns 0 when the metadata does not list the column.
      return Integer.valueOf(rs.next() ? rs.getInt("ORDINAL_POSITION") : 0);
    } finally {
      rs.close();
    }
  }

  /**
   * Returns the vendor's connection of a JDBC connection (the driver's
   * wrapper of a plain connection).
   */
  public Connection unwrapConnection(Connection conn) {
    return oracle.jdbc.OracleJdbc.wrap(conn);
  }

  /**
   * Returns the vendor's statement of a JDBC statement.
   */
  public Statement unwrapStatement(Statement stmt) {
    return oracle.jdbc.OracleJdbc.wrap(stmt);
  }

  /**
   * Returns the vendor's result set of a JDBC result set.
   */
  public ResultSet unwrapResultSet(ResultSet rs) {
    return oracle.jdbc.OracleJdbc.wrap(rs);
  }

  public String getDbTimeQuery() {
    return "SELECT CURRENT_TIMESTAMP FROM (VALUES(0))";
  }

  public void setSavepoint(Connection conn, String id) throws SQLException {
    Statement s = conn.createStatement();
    try {
      s.execute("SAVEPOINT " + id);
    } finally {
      s.close();
    }
  }

  public void rollbackToSavepoint(Connection conn, String id) throws SQLException {
    Statement s = conn.createStatement();
    try {
      s.execute("ROLLBACK TO SAVEPOINT " + id);
    } finally {
      s.close();
    }
  }

  public void releaseSavepoint(Connection conn, String id) throws SQLException {
  }

  /**
   * Returns the where clause of the view criteria on the view object, its
   * values as JDBC parameters.
   */
  public String getViewCriteriaClause(ViewObject vo, ViewCriteria vc) {
    if (!(vo instanceof ViewObjectImpl)) {
      return null;
    }
    ViewCriteriaManagerImpl m = new ViewCriteriaManagerImpl((ViewObjectImpl) vo);
    m.applyViewCriteria(vc);
    String c = ((ViewObjectImpl) vo).buildCriteriaClauseFor(m, new ArrayList<Object>());
    // The criteria markers become positional JDBC parameters. The values are collected into a list
    // that is then dropped.
    return c == null ? null : c.replace(VC_PARAM, "?");
  }

  /**
   * Returns the JDBC driver class of a URL, or null if the builder knows none.
   */
  protected String getJDBCDriverClassName(String url) {
    return null;
  }

  // ------------------------------------------------------------ binding

  /**
   * Returns the plain JDBC value of a framework value (a domain gives its data).
   */
  static Object toJdbcValue(Object v) {
    if (v instanceof DomainInterface) {
      v = ((DomainInterface) v).getData();
    }
    // A java.util.Date that is none of the java.sql types is bound as a Timestamp, which keeps the
    // time of day.
    if (v instanceof java.util.Date && !(v instanceof java.sql.Date) && !(v instanceof java.sql.Timestamp)
        && !(v instanceof java.sql.Time)) {
      v = new java.sql.Timestamp(((java.util.Date) v).getTime());
    }
    return v;
  }

  /**
   * Binds a value as a JDBC parameter.
   */
  static void bindParam(PreparedStatement ps, int index, Object v) throws SQLException {
    v = toJdbcValue(v);
    if (v == null) {
      // Null is bound with Types.NULL whatever the column's type.
      ps.setNull(index, Types.NULL);
    } else {
      ps.setObject(index, v);
    }
  }

  /**
   * Reads a column of the current row of a result set.
   */
  static Object readValue(ResultSet rs, int col) throws SQLException {
    Object v = rs.getObject(col);
    if (v instanceof java.sql.Clob) {
      java.sql.Clob c = (java.sql.Clob) v;
      // The whole CLOB is read into a String, and its length is cast to int.
      v = c.getSubString(1, (int) c.length());
    }
    return v;
  }

  /**
   * Compares two values as the database would: numbers by value, domains by their data.
   */
  static boolean valuesEqual(Object a, Object b) {
    a = toJdbcValue(a);
    b = toJdbcValue(b);
    if (a == null || b == null) {
      return a == b;
    }
    if (a instanceof Number && b instanceof Number) {
      // Both numbers are compared as BigDecimal values of their text, so Integer 1, Long 1 and
      // 1.00 are all equal.
      return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
    }
    // When only one side is a number, the two are compared as text, so the string "5" equals the
    // number 5.
    if (a instanceof Number != b instanceof Number) {
      return a.toString().equals(b.toString());
    }
    return a.equals(b);
  }

  /**
   * Turns the bind variables of a SQL text into JDBC parameters (?), skipping
   * quoted text.  The list receives one entry per parameter: null for a
   * positional ?, the digits of :n, the name of :name, or {@link #VC_PARAM}.
   */
  static String toJdbcParameters(String sql, List<String> tokens) {
    StringBuilder sb = new StringBuilder(sql.length());
    int n = sql.length();
    for (int i = 0; i < n; i++) {
      char c = sql.charAt(i);
      if (c == '\'' || c == '"') {
        int j = sql.indexOf(c, i + 1);
        // A doubled quote inside quoted text ('it''s') is an escaped quote, so the scan goes on to
        // the next one. An unterminated quote copies the rest of the text unchanged, so nothing
        // after it becomes a parameter.
        while (j > 0 && j + 1 < n && sql.charAt(j + 1) == c) {
          j = sql.indexOf(c, j + 2);
        }
        j = j < 0 ? n - 1 : j;
        sb.append(sql, i, j + 1);
        i = j;
      } else if (sql.startsWith(VC_PARAM, i)) {
        tokens.add(VC_PARAM);
        sb.append('?');
        i += VC_PARAM.length() - 1;
      } else if (c == '?') {
        tokens.add(null);
        sb.append('?');
      } else if (c == ':' && i + 1 < n && (Character.isLetterOrDigit(sql.charAt(i + 1)) || sql.charAt(i + 1) == '_')
                 && (i == 0 || sql.charAt(i - 1) != ':') && (i + 1 >= n || sql.charAt(i + 1) != '=')) {
        int j = i + 1;
        while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) {
          j++;
        }
        tokens.add(sql.substring(i + 1, j));
        sb.append('?');
        // Set to the last character of the name, so that the loop's increment lands on the
        // character after it.
        i = j - 1;
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
