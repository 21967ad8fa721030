package oracle.jbo;

import java.lang.reflect.Method;

import java.util.Map;
import java.util.regex.Pattern;

import oracle.jbo.expr.JIValueSupplierImpl;

/**
 * Supplies the values of expression variables from a row (its attributes) or
 * from another value supplier. Operations and comparisons are left to the
 * expression evaluator's defaults.
 */
public class RowValueSupplier extends JIValueSupplierImpl implements oracle.jbo.script.ExprValueSupplier
{
  /**
   * A row (any AttributeList), either kind of ExprValueSupplier, a Map, or null; each method tests
   * these kinds in its own order.
   */
  private Object mValueSupplier;

  /**
   * Creates a supplier without a row; set one with {@link #setValueSupplier}.
   */
  public RowValueSupplier()
  {
  }

  /**
   * Creates a supplier over a row or another value supplier.
   * @param valueSupplier a Row, an ExprValueSupplier or a Map of values.
   */
  public RowValueSupplier(Object valueSupplier)
  {
    mValueSupplier = valueSupplier;
  }

  /**
   * Returns the row or value supplier the values come from.
   */
  public Object getValueSupplier()
  {
    return mValueSupplier;
  }

  /**
   * Sets the row the values come from.
   * @param row the row.
   */
  public void setValueSupplier(Row row)
  {
    mValueSupplier = row;
  }

  /**
   * Tells whether a variable has a value here: an attribute of the row, a
   * variable the row supplies itself or the source variable, a key of the
   * map, or any name for another value supplier.
   * @param varName the variable name.
   */
  public boolean hasExprVarVal(String varName)
  {
    Object vs = mValueSupplier;
    if (vs instanceof AttributeList)
    {
      // Attributes of the row come first, before any values the row supplies itself.
      if (((AttributeList) vs).getAttributeIndexOf(varName) >= 0)
      {
        return true;
      }
      // as in valueOf: a row that supplies its own values answers for them, any row for "source"
      return (vs instanceof oracle.jbo.script.ExprValueSupplier)
        ? ((oracle.jbo.script.ExprValueSupplier) vs).hasExprVarVal(varName)
        : ExprEval.EXPR_KEY_ADFSOURCE.equals(varName);
    }
    if (vs instanceof Map)
    {
      return ((Map) vs).containsKey(varName);
    }
    // Another supplier cannot be asked beforehand, so it answers true for every name; a null
    // source or any other object answers false.
    return vs instanceof oracle.jbo.script.ExprValueSupplier || vs instanceof oracle.jbo.ExprValueSupplier;
  }

  /**
   * Returns the value of a variable: the row attribute with that name, the
   * value of the other supplier, or null.
   * @param varName the variable name.
   */
  public Object getExprVarVal(String varName)
  {
    return valueOf(mValueSupplier, varName);
  }

  /**
   * Sets the value of a variable: the row attribute with that name, or the
   * variable of the other supplier.
   */
  public void setExprVarVal(String varName, Object val)
  {
    Object vs = mValueSupplier;
    // A row is written through its attributes even when it also supplies values itself; a source
    // of no listed kind, or none, drops the value.
    if (vs instanceof AttributeList)
    {
      ((AttributeList) vs).setAttribute(varName, val);
    }
    else if (vs instanceof oracle.jbo.script.ExprValueSupplier)
    {
      ((oracle.jbo.script.ExprValueSupplier) vs).setExprVarVal(varName, val);
    }
    else if (vs instanceof oracle.jbo.ExprValueSupplier)
    {
      ((oracle.jbo.ExprValueSupplier) vs).setExprVarVal(varName, val);
    }
    else if (vs instanceof Map)
    {
      ((Map) vs).put(varName, val);
    }
  }

  private static Object valueOf(Object owner, String name)
  {
    if (owner == null)
    {
      return null;
    }
    // a row that supplies its own values also answers its variables and accessors
    if (owner instanceof oracle.jbo.script.ExprValueSupplier)
    {
      return ((oracle.jbo.script.ExprValueSupplier) owner).getExprVarVal(name);
    }
    if (owner instanceof AttributeList)
    {
      AttributeList al = (AttributeList) owner;
      if (al.getAttributeIndexOf(name) >= 0)
      {
        return al.getAttribute(name);
      }
      // the row itself stands behind the "source" variable, as in ExprEval.getRowVal
      return ExprEval.EXPR_KEY_ADFSOURCE.equals(name) ? al : null;
    }
    if (owner instanceof oracle.jbo.ExprValueSupplier)
    {
      return ((oracle.jbo.ExprValueSupplier) owner).getExprVarVal(name);
    }
    if (owner instanceof Map)
    {
      return ((Map) owner).get(name);
    }
    // a bean property
    String cap = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    // Example: "deptNo" looks up getDeptNo() and then isDeptNo(); only public methods without
    // parameters are found, and an empty name looks up get and is.
    for (String prefix : new String[] { "get", "is" })
    {
      try
      {
        Method m = owner.getClass().getMethod(prefix + cap);
        return m.invoke(owner);
      }
      catch (NoSuchMethodException ex)
      {
        // try the next prefix
      }
      catch (Exception ex)
      {
        // Any other failure, including an exception thrown by the getter itself, is wrapped in a
        // JboException.
        throw new JboException(ex);
      }
    }
    return null;
  }

  /**
   * Returns the value of a variable of an owner (a row, map or bean), or of
   * this supplier when there is no owner.
   */
  public Object getExprVarVal(String varName, Object ownerRow)
  {
    return (ownerRow == null) ? getExprVarVal(varName) : valueOf(ownerRow, varName);
  }

  /**
   * Sets the value of a variable of an owner row, or of this supplier when
   * there is no owner.
   */
  public void setExprVarVal(String varName, Object val, Object ownerRow)
  {
    // An owner that is not an attribute list, such as a map or bean, is not written; the value
    // goes to this supplier's own source.
    if (ownerRow instanceof AttributeList)
    {
      ((AttributeList) ownerRow).setAttribute(varName, val);
    }
    else
    {
      setExprVarVal(varName, val);
    }
  }

  /**
   * Aggregates of a row set (sum, count, avg) are evaluated here; other
   * methods are called on their owner as Java methods.
   */
  public int getMethodKind(String methodName, Object ownerRow)
  {
    return ExprEval.getMethodKind(ownerRow, methodName);
  }

  /**
   * Evaluates an aggregate of a row set over its rows.
   */
  public Object getExprMethodVal(String methodName, Object[] params, Object ownerRow)
  {
    return ExprEval.getExprMethodVal(ownerRow, methodName, params);
  }

  /**
   * Leaves the operation to the evaluator.
   */
  public Object unaryOperation(Object val, int opType)
  {
    return null;
  }

  /**
   * Leaves the operation to the evaluator.
   */
  public Object binaryOperation(Object firstVal, Object secondVal, int opType)
  {
    return null;
  }

  /**
   * Leaves the comparison to the evaluator.
   */
  public Boolean compareValues(Object firstVal, Object secondVal, int opType)
  {
    return null;
  }

  /**
   * Tells whether a text matches a LIKE pattern: '%' stands for any run of
   * characters and '_' for one, the whole text must match.
   * @param strToTest the text.
   * @param regExp the pattern.
   * @param modifiers the escape character of the pattern's ESCAPE clause, or
   *        null; a '%' or '_' after it stands for itself.
   */
  public boolean isRegExpMatch(String strToTest, String regExp, String modifiers)
  {
    if (strToTest == null || regExp == null)
    {
      return false;
    }
    // Only the first character of modifiers counts; null or empty means no escape.
    char esc = (modifiers != null && modifiers.length() > 0) ? modifiers.charAt(0) : 0;
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < regExp.length(); i++)
    {
      char c = regExp.charAt(i);
      // An escape as the last character has nothing to escape and is handled like any other
      // character.
      if (esc != 0 && c == esc && i + 1 < regExp.length())
      {
        re.append(Pattern.quote(String.valueOf(regExp.charAt(++i))));
      }
      else if (c == '%')
      {
        re.append(".*");
      }
      else if (c == '_')
      {
        re.append('.');
      }
      else
      {
        // Each character is quoted, so regular expression symbols in the pattern match themselves.
        // Example: "A_%" needs "A" and at least one more character: "AB" matches, "A" does not;
        // with escape "!", "50!%" matches only "50%".
        re.append(Pattern.quote(String.valueOf(c)));
      }
    }
    // DOTALL lets the wildcards match line breaks too; matches() needs the whole text to fit.
    return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(strToTest).matches();
  }

  /**
   * Prints a text to the standard output.
   */
  public void print(String s)
  {
    System.out.print(s);
  }

  /**
   * Prints a line to the standard output.
   */
  public void println(String s)
  {
    System.out.println(s);
  }
}
