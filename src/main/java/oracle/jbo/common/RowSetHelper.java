package oracle.jbo.common;

import java.math.BigDecimal;

import oracle.jbo.ExprEval;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;

/**
 * The aggregate functions a script may call on a row iterator
 * ("Employees.sum('Sal')"): each evaluates a Groovy expression over every row
 * of the iterator's row set, through a secondary iterator, so the row set's
 * current row does not move. The expression compiler looks up the return
 * types of these methods.
 */
public class RowSetHelper
{
  private final RowIterator mRows;

  public RowSetHelper(RowIterator rows)
  {
    mRows = rows;
  }

  /**
   * Returns the sum of the expression over the rows (null values are
   * skipped), 0 for no rows.
   */
  public Number sum(String expr)
  {
    // BigDecimal keeps the sum exact whatever number types the rows return. The result is a
    // BigDecimal even when every value is an Integer.
    BigDecimal sum = BigDecimal.ZERO;
    Object[] vals = values(expr);
    for (int i = 0; i < vals.length; i++)
    {
      if (vals[i] != null)
      {
        sum = sum.add(toDecimal(vals[i]));
      }
    }
    return sum;
  }

  /**
   * Returns the number of rows for which the expression is not null.
   */
  public int count(String expr)
  {
    int n = 0;
    Object[] vals = values(expr);
    for (int i = 0; i < vals.length; i++)
    {
      if (vals[i] != null)
      {
        n++;
      }
    }
    return n;
  }

  /**
   * Returns the average of the non-null values of the expression, or null
   * when there is none.
   */
  public Number avg(String expr)
  {
    // The expression is evaluated over the rows twice, once for the count and once for the sum.
    // For example, values 1, 2 and null give count 2, sum 3 and average 1.5.
    int n = count(expr);
    if (n == 0)
    {
      return null;
    }
    // DECIMAL64 keeps 16 significant digits, so 10 / 3 gives 3.333333333333333 instead of throwing
    // for a non-terminating quotient.
    return toDecimal(sum(expr)).divide(BigDecimal.valueOf(n), java.math.MathContext.DECIMAL64);
  }

  /**
   * Returns the least non-null value of the expression, or null.
   */
  public Object min(String expr)
  {
    return extreme(expr, -1);
  }

  /**
   * Returns the greatest non-null value of the expression, or null.
   */
  public Object max(String expr)
  {
    return extreme(expr, 1);
  }

  private Object extreme(String expr, int sign)
  {
    Object best = null;
    Object[] vals = values(expr);
    for (int i = 0; i < vals.length; i++)
    {
      // Only a strictly better value replaces the current one, so among equal values the first is
      // kept. A sign of -1 turns the test into "less than" for min.
      if (vals[i] != null && (best == null || compare(vals[i], best) * sign > 0))
      {
        best = vals[i];
      }
    }
    return best;
  }

  private static int compare(Object a, Object b)
  {
    // Numbers of different classes compare by value, so Integer 2 equals Long 2. Other values must
    // be mutually Comparable.
    if (a instanceof Number && b instanceof Number)
    {
      return toDecimal(a).compareTo(toDecimal(b));
    }
    return ((Comparable)a).compareTo(b);
  }

  private static BigDecimal toDecimal(Object o)
  {
    if (o instanceof BigDecimal)
    {
      return (BigDecimal)o;
    }
    return new BigDecimal(o.toString());
  }

  /**
   * Evaluates the expression for each row of the row set.
   */
  private Object[] values(String expr)
  {
    RowSet rs = (mRows instanceof RowSet) ? (RowSet)mRows
      : (mRows instanceof RowSetIterator) ? ((RowSetIterator)mRows).getRowSet() : null;
    // An iterator that is neither a row set nor a row set iterator has no rows here: sum gives 0,
    // count gives 0, and avg, min and max give null.
    if (rs == null)
    {
      return new Object[0];
    }
    ExprEval eval = new ExprEval(expr, ExprEval.EXPR_STYLE_GROOVY);
    java.util.ArrayList vals = new java.util.ArrayList();
    RowSetIterator iter = rs.createRowSetIterator(null);
    try
    {
      Row row;
      while ((row = iter.next()) != null)
      {
        vals.add(eval.evaluateForRow(row));
      }
    }
    finally
    {
      // Closed even when an evaluation throws, so no secondary iterator is left open on the row
      // set.
      iter.closeRowSetIterator();
    }
    return vals.toArray();
  }
}
