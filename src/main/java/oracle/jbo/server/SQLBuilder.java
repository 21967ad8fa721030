package oracle.jbo.server;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import java.util.ArrayList;

import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

/**
 * What the framework needs to know of a database's SQL dialect: how to
 * quote names, compare values in criteria, lock rows, read constraints, and
 * reach the vendor's JDBC objects.
 */
public interface SQLBuilder {
  /** Returns the version text of the builder. */
  String getVersion();

  /** Returns the name of the database type. */
  String getDbType();

  /** Returns the class of the persistence manager for the database. */
  String getPersistManagerClassName();

  /** Returns the binding style of parameters the database takes by default. */
  int getDefaultBindingStyle();

  /** Returns the string concatenation operator. */
  String getStringConcatOper(boolean bIncludeSpaces);

  /** Returns the left side of a criteria comparison. */
  String getFormattedLHSCompareFragment(ViewObject vo, ViewCriteria vc, AttributeDef attrDef, int sqlType,
                                        String lhs, Object rhs);

  /** Returns the right side of a criteria comparison. */
  String getFormattedRHSCompareFragment(ViewObject vo, ViewCriteria vc, AttributeDef attrDef, int sqlType,
                                        String rhs);

  /** Rewrites the table aliases of a clause for use in a subquery. */
  String processClauseForSubQuery(String clause, EntityReference[] eRefs, String aliasSuffix, boolean forQuery,
                                  boolean[] isModified);

  /** Escapes the wild cards of a LIKE value. */
  String getWildCardEscapeVal(String val, boolean isBindVarVal, boolean forQuery);

  /** Returns the ESCAPE clause that goes with escaped LIKE values. */
  String getEscapeClause(boolean forQuery);

  /** Quotes a table name that needs it. */
  String checkTableNameForQuotes(String tableName);

  /** Returns true if the database returns values of DML through a RETURNING clause. */
  boolean supportsReturningClause();

  /** Returns the constraints of a table. */
  ArrayList getConstraintsList(Connection conn, String catalog, String userOrSchema, String fullTableName)
    throws SQLException;

  /** Returns the vendor connection under a wrapped one. */
  Connection unwrapConnection(Connection conn);

  /** Returns the vendor statement under a wrapped one. */
  Statement unwrapStatement(Statement stmt);

  /** Returns the vendor result set under a wrapped one. */
  ResultSet unwrapResultSet(ResultSet rs);

  /** Returns the query of the database's current time. */
  String getDbTimeQuery();

  /**
   * Marks a savepoint under the id on the connection, so later work can be undone without ending
   * the transaction. Database failures come back as SQLException, as in the next two methods.
   */
  void setSavepoint(Connection conn, String id) throws SQLException;

  /**
   * Undoes the connection's work done since the savepoint of the id. The transaction itself stays
   * open.
   */
  void rollbackToSavepoint(Connection conn, String id) throws SQLException;

  /**
   * Drops the savepoint of the id, which can then no longer be rolled back to.
   */
  void releaseSavepoint(Connection conn, String id) throws SQLException;
}
