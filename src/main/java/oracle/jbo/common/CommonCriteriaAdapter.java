package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.CriteriaAdapter;
import oracle.jbo.RowSet;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;

/**
 * Writes the SQL WHERE clause of a view criteria: each row with data gives a
 * parenthesized group of its items joined by their conjunctions, rows are
 * joined by theirs, and nested criteria are written in place. A value is a
 * bind variable reference (":Name"), an SQL fragment, or a literal: quoted
 * for character and date attributes, as it is for numbers.
 * <p>
 * The hooks (protected methods) let a subclass give the database's own
 * forms: formatted comparisons, wildcard escapes, string concatenation, and
 * the clauses a view object supplies itself.
 */
public abstract class CommonCriteriaAdapter implements CriteriaAdapter
{
  protected CommonCriteriaAdapter()
  {
  }

  /**
   * Returns the WHERE clause of the criteria over the attributes of its
   * structure, or null when no row has data.
   */
  public String getCriteriaClause(ViewCriteria criteria)
  {
    // A criteria without a structure passes null defs; the clause built here does not use them.
    AttributeDef[] attrDefs = (criteria.getStructureDef() == null) ? null
      : criteria.getStructureDef().getAttributeDefs();
    return getCriteriaClause(attrDefs, criteria);
  }

  /**
   * Returns the WHERE clause of the criteria, or null when no row has data.
   */
  protected String getCriteriaClause(AttributeDef[] attrDefs, ViewCriteria criteria)
  {
    String clause = buildCriteriaClause(criteria);
    // An empty clause is treated as no clause, so callers get either null or text.
    if (clause == null || clause.length() == 0)
    {
      return null;
    }
    // Runs only on a non-empty clause, and the hook may return a rewritten one.
    return setupBindVarExtendedData(criteria, clause);
  }

  private String buildCriteriaClause(ViewCriteria criteria)
  {
    StringBuilder sb = new StringBuilder();
    // Criteria value 1 turns UPPER on; a row's -1 inherits it and any other value decides for the
    // row, and items inherit from their row the same way. Example: criteria 1, row -1, item 0
    // gives no UPPER for that item.
    boolean upper = criteria.getUpperColumnsValue() == 1;
    for (int i = 0; i < criteria.size(); i++)
    {
      Object o = criteria.get(i);
      if (!(o instanceof ViewCriteriaRow))
      {
        continue;
      }
      ViewCriteriaRow row = (ViewCriteriaRow)o;
      int rowUpper = row.getUpperColumnsValue();
      String rowClause = buildRowClause(criteria, row, rowUpper == -1 ? upper : rowUpper == 1);
      if (rowClause == null)
      {
        continue;
      }
      if (sb.length() > 0)
      {
        // Later groups get their full conjunction string.
        sb.append(' ').append(conjunction(row.getConjunction())).append(' ');
      }
      else if ((row.getConjunction() & ViewCriteriaRow.VC_CONJ_NOT) != 0)
      {
        // The first group has nothing before it, so only its NOT bit is kept.
        sb.append("NOT ");
      }
      sb.append('(').append(rowClause).append(')');
    }
    return (sb.length() == 0) ? null : sb.toString();
  }

  private String buildRowClause(ViewCriteria criteria, ViewCriteriaRow row, boolean upper)
  {
    StringBuilder sb = new StringBuilder();
    List items = row.getCriteriaItems();
    for (int j = 0; items != null && j < items.size(); j++)
    {
      ViewCriteriaItem item = (ViewCriteriaItem)items.get(j);
      if (item == null)
      {
        continue;
      }
      // Items without data add neither a group nor a conjunction.
      if (!item.hasDataToGenerateQuery(criteria.ensureVariableManager()))
      {
        continue;
      }
      int itemUpper = item.getUpperColumnsValue();
      String itemClause = buildItemClause(criteria, item, itemUpper == -1 ? upper : itemUpper == 1);
      if (itemClause == null)
      {
        continue;
      }
      if (sb.length() > 0)
      {
        sb.append(' ').append(conjunction(item.getConjunction())).append(' ');
      }
      else if ((item.getConjunction() & ViewCriteriaRow.VC_CONJ_NOT) != 0)
      {
        sb.append("NOT ");
      }
      sb.append('(').append(itemClause).append(')');
    }
    return (sb.length() == 0) ? null : sb.toString();
  }

  private static String conjunction(int conj)
  {
    return ViewCriteriaRow.getConjunctionString(conj);
  }

  private String buildItemClause(ViewCriteria criteria, ViewCriteriaItem item, boolean upper)
  {
    // A fragment from the view object wins over everything, compound items included.
    String fromVO = getWhereFragmentFromVO(criteria, item);
    if (fromVO != null)
    {
      return fromVO;
    }
    if (item instanceof ViewCriteriaItemCompound)
    {
      ViewCriteria holder = item.getItemHolder();
      // Nested criteria follow their own upper-case settings, not the item's.
      return (holder == null) ? null : buildCriteriaClause(holder);
    }
    Object value = item.getValue();
    if (value instanceof ViewCriteria)
    {
      return buildCriteriaClause((ViewCriteria)value);
    }
    // Without its own attribute def the item serves as one.
    AttributeDef attrDef = (item.getAttributeDef() != null) ? item.getAttributeDef() : item;
    int sqlType = item.getSQLType();
    String col = item.getColumnNameForQuery();
    // The item's column comes first, then the attribute's; with neither, the item is left out.
    if (col == null)
    {
      col = attrDef.getColumnNameForQuery();
    }
    if (col == null)
    {
      return null;
    }
    boolean isChar = JboTypeMap.isCharType(sqlType);
    // UPPER applies only to character columns, on both sides, since rhsOf gets doUpper.
    boolean doUpper = upper && isChar;
    String lhs = doUpper ? "UPPER(" + col + ")" : col;
    lhs = getFormattedLHSCompareFragment(criteria, attrDef, sqlType, lhs, value);
    String op = item.getOperator();
    if (op == null)
    {
      op = "=";
    }
    // Operators match trimmed and upper-cased, so " like " means LIKE.
    String oper = op.trim().toUpperCase();

    // Blank tests need no value and return before any value is read.
    if (oper.equals("ISBLANK"))
    {
      return lhs + " IS NULL";
    }
    if (oper.equals("ISNOTBLANK"))
    {
      return lhs + " IS NOT NULL";
    }

    List<String> rhs = new ArrayList<String>();
    // At least one pass, so an item with a value count of 0 still reads its own value at index 0.
    int count = Math.max(item.getValueCount(), 1);
    List<ViewCriteriaItemValue> values = item.getValues();
    for (int i = 0; i < count; i++)
    {
      ViewCriteriaItemValue v = (values != null && i < values.size()) ? values.get(i) : null;
      // Without a value object, only index 0 falls back to the item's value and flags; later
      // indexes are null and skipped.
      Object val = (v != null) ? v.getValue() : (i == 0 ? value : null);
      boolean bind = (v != null) ? v.getIsBindVar() : item.isBindVarValue();
      boolean frag = (v != null) ? v.getIsSqlFragment() : item.isSqlFragment();
      // Null values are dropped, so an IN list shrinks and BETWEEN may keep one value.
      if (val == null)
      {
        continue;
      }
      rhs.add(rhsOf(criteria, item, attrDef, sqlType, val, bind, frag, doUpper, oper));
    }
    if (rhs.isEmpty())
    {
      // With every value null the item is either left out, if the hook allows, or written as IS
      // NULL whatever the operator.
      return isLHSFragmentOptional(criteria, attrDef, lhs) ? null : lhs + " IS NULL";
    }
    String r = rhs.get(0);
    // ESCAPE is added only for character columns that ask for wildcard escaping.
    String escape = isChar && item.isEscapeWildCardChars() ? getEscapeClause(true) : "";
    String concat = getStringConcatOper(true);
    if (oper.equals("STARTSWITH"))
    {
      return lhs + " LIKE " + r + concat + "'%'" + escape;
    }
    if (oper.equals("ENDSWITH"))
    {
      return lhs + " LIKE '%'" + concat + r + escape;
    }
    if (oper.equals("CONTAINS"))
    {
      // Example: CONTAINS with ab on NAME gives NAME LIKE '%' || 'ab' || '%'.
      return lhs + " LIKE '%'" + concat + r + concat + "'%'" + escape;
    }
    if (oper.equals("DOESNOTCONTAIN"))
    {
      return lhs + " NOT LIKE '%'" + concat + r + concat + "'%'" + escape;
    }
    if (oper.equals("LIKE"))
    {
      return lhs + " LIKE " + r + escape;
    }
    if (oper.equals("BETWEEN") || oper.equals("NOTBETWEEN"))
    {
      // With one value both bounds use it: x BETWEEN 5 AND 5.
      String second = (rhs.size() > 1) ? rhs.get(1) : r;
      return lhs + (oper.equals("NOTBETWEEN") ? " NOT BETWEEN " : " BETWEEN ") + r + " AND " + second;
    }
    // NOT IN is accepted with or without the space.
    if (oper.equals("IN") || oper.equals("NOT IN") || oper.equals("NOTIN"))
    {
      StringBuilder sb = new StringBuilder(lhs).append(oper.equals("IN") ? " IN (" : " NOT IN (");
      for (int i = 0; i < rhs.size(); i++)
      {
        if (i > 0)
        {
          sb.append(", ");
        }
        sb.append(rhs.get(i));
      }
      return sb.append(')').toString();
    }
    if (oper.equals("AFTER"))
    {
      return lhs + " > " + r;
    }
    if (oper.equals("BEFORE"))
    {
      return lhs + " < " + r;
    }
    if (oper.equals("ONORAFTER"))
    {
      return lhs + " >= " + r;
    }
    if (oper.equals("ONORBEFORE"))
    {
      return lhs + " <= " + r;
    }
    if (oper.equals("!="))
    {
      // != is written as <>.
      return lhs + " <> " + r;
    }
    // Other operators (=, <, >= ...) are written trimmed, in their own case.
    return lhs + " " + op.trim() + " " + r;
  }

  /**
   * Returns the right hand side of a comparison for one value.
   */
  private String rhsOf(ViewCriteria criteria, ViewCriteriaItem item, AttributeDef attrDef,
                       int sqlType, Object val, boolean bind, boolean frag, boolean upper,
                       String oper)
  {
    String rhs;
    // Bind variables and SQL fragments are neither quoted nor escaped; only the formatting hook
    // and UPPER apply to them.
    if (bind)
    {
      rhs = ":" + ViewCriteriaItem.getBindVarNameFromValue(val);
    }
    else if (frag)
    {
      rhs = val.toString();
    }
    else
    {
      Object v = val;
      if (v instanceof String && !JboTypeMap.isCharType(sqlType))
      {
        // Text for a non-character column passes through formatAttributeValue first, which by
        // default returns it unchanged.
        v = formatAttributeValue(criteria, attrDef, (String)v);
      }
      // A numeric column takes the value bare only if it is a Number or parses as a BigDecimal: "
      // 42 " gives 42, while 4x is quoted as '4x'.
      if (JboTypeMap.isNumericType(sqlType) && (v instanceof Number || isNumber(v.toString())))
      {
        rhs = v.toString().trim();
      }
      else
      {
        String s = v.toString();
        boolean like = oper.equals("LIKE") || oper.equals("STARTSWITH") || oper.equals("ENDSWITH")
          || oper.equals("CONTAINS") || oper.equals("DOESNOTCONTAIN");
        if (like && item.isEscapeWildCardChars())
        {
          s = getWildCardEscapeVal(s, false, true);
        }
        // Quotes are doubled after escaping: 50%_off gives '50\%\_off', O'Neil gives 'O''Neil'.
        rhs = "'" + s.replace("'", "''") + "'";
      }
    }
    rhs = getFormattedRHSCompareFragment(criteria, attrDef, sqlType, rhs);
    // UPPER wraps the formatted value, so the hook sees the bare one.
    return upper ? "UPPER(" + rhs + ")" : rhs;
  }

  private static boolean isNumber(String s)
  {
    try
    {
      // BigDecimal also accepts signs and exponents, such as -0.5 or 1E3; an empty string fails.
      new java.math.BigDecimal(s.trim());
      return true;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }

  /**
   * Removes the temporary bind variables (made for literal values) from the
   * criteria's variable manager.
   */
  public void cleanUpTemporaryBindVariables(ViewCriteria criteria)
  {
    VariableValueManager vm = criteria.getVariableManager();
    if (vm == null)
    {
      return;
    }
    Variable[] vars = vm.getVariables();
    for (int i = 0; vars != null && i < vars.length; i++)
    {
      // Only variables ViewCriteria marks as temporary are removed.
      if (ViewCriteria.isTemporaryVariable(vars[i]))
      {
        vm.removeVariable(vars[i].getName());
      }
    }
  }

  // ---- hooks

  /**
   * Parses a literal typed in for a non-character attribute; the text as it
   * is by default.
   */
  protected Object formatAttributeValue(ViewCriteria vc, AttributeDef curDef, String valString)
  {
    return valString;
  }

  /**
   * Returns the clause the view object gives for the item itself, or null
   * to generate one.
   */
  protected String getWhereFragmentFromVO(ViewCriteria criteria, ViewCriteriaItem critItem)
  {
    return null;
  }

  /**
   * Returns the row set whose bind values the generated SQL uses, or null.
   */
  protected RowSet getRowSetForSqlGen(ViewCriteria vc)
  {
    return null;
  }

  /**
   * Returns the bind values the generated SQL uses, or null.
   */
  protected HashMap getBindValsForSqlGen(ViewCriteria vc)
  {
    return null;
  }

  /**
   * Whether an item with no value may be left out rather than compared
   * with NULL.
   */
  protected boolean isLHSFragmentOptional(ViewCriteria vc, AttributeDef attrDef, String lhs)
  {
    // By default an item with no values becomes col IS NULL.
    return false;
  }

  /**
   * Records where bind variables occur in the clause; returns the clause to
   * use.
   */
  protected String setupBindVarExtendedData(ViewCriteria criteria, String criteriaClause)
  {
    return criteriaClause;
  }

  /**
   * Returns the string concatenation operator.
   */
  protected String getStringConcatOper(boolean bIncludeSpaces)
  {
    return bIncludeSpaces ? " || " : "||";
  }

  protected String getFormattedLHSCompareFragment(ViewCriteria vc, AttributeDef attrDef,
                                                  int sqlType, String lhs, Object rhs)
  {
    return lhs;
  }

  protected String getFormattedRHSCompareFragment(ViewCriteria vc, AttributeDef attrDef,
                                                  int sqlType, String rhs)
  {
    return rhs;
  }

  /**
   * Rewrites the table aliases of an SQL expression for a subquery; the
   * expression as it is by default.
   */
  protected String replaceSQLDerivedAttrTableAlias(ViewCriteria vc, String sqlExpr,
                                                   String aliasSuffix)
  {
    return sqlExpr;
  }

  /**
   * Escapes the wildcard characters of a value compared with LIKE, with
   * backslash.
   */
  protected String getWildCardEscapeVal(String val, boolean isBindVarVal, boolean forQuery)
  {
    if (val == null)
    {
      return null;
    }
    // The backslash is doubled first; doing it later would double the backslashes just added: a_b\
    // gives a\_b\\.
    return val.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
  }

  /**
   * Returns the ESCAPE clause that goes with getWildCardEscapeVal.
   */
  protected String getEscapeClause(boolean forQuery)
  {
    // Must name the character getWildCardEscapeVal escapes with; override the two together.
    return " ESCAPE '\\'";
  }
}
