// Stand-in for the maker's EL evaluator of the context: evaluates ${...} / #{...} value
// expressions made of a variable and property or ['key'] steps, over a variable resolver.
package oracle.adf.share.el;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

/**
 * Evaluates value expressions. Text outside expressions is kept; a string that is a single
 * expression gives the expression's value, any other string gives the text with the values
 * filled in. Supported: a variable, then {@code .name} and {@code [literal]} steps over maps,
 * lists, arrays and bean properties.
 */
public class ADFExpressionEvaluator
{
  private final VariableResolver mResolver;

  public ADFExpressionEvaluator(VariableResolver resolver)
  {
    mResolver = resolver;
  }

  /** Evaluates with the context's resolver; a failing expression throws an ELException. */
  public Object evaluate(String expr) throws ELException
  {
    return evaluate(expr, mResolver);
  }

  /** Evaluates with the context's resolver; a failing expression gives null. */
  public Object evaluateHandleNull(String expr)
  {
    return evaluateHandleNull(expr, mResolver);
  }

  /** Evaluates with the given resolver; a failing expression gives null. */
  public Object evaluateHandleNull(String expr, VariableResolver resolver)
  {
    try
    {
      return evaluate(expr, resolver);
    }
    catch (ELException e)
    {
      return null;
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  /** True if the string holds an expression. */
  public static boolean isExpression(String s)
  {
    return s != null && (s.contains("#{") || s.contains("${"));
  }

  /** Evaluates expr with the given resolver. */
  public Object evaluate(String expr, VariableResolver resolver) throws ELException
  {
    if (expr == null || !isExpression(expr))
    {
      return expr;
    }
    StringBuilder text = new StringBuilder();
    int i = 0;
    while (i < expr.length())
    {
      int start = nextStart(expr, i);
      if (start < 0)
      {
        text.append(expr, i, expr.length());
        break;
      }
      int end = expr.indexOf('}', start + 2);
      if (end < 0)
      {
        throw new ELException("Unterminated expression: " + expr);
      }
      Object value = evalPath(expr.substring(start + 2, end).trim(), resolver);
      if (start == 0 && end == expr.length() - 1)
      {
        return value;
      }
      text.append(expr, i, start);
      if (value != null)
      {
        text.append(value);
      }
      i = end + 1;
    }
    return text.toString();
  }

  private static int nextStart(String s, int from)
  {
    int a = s.indexOf("#{", from);
    int b = s.indexOf("${", from);
    if (a < 0)
    {
      return b;
    }
    return (b < 0 || a < b) ? a : b;
  }

  /**
   * Only a variable followed by .name and [literal] steps is read here. Operators, functions,
   * nested expressions and non-literal index expressions throw an ELException in this stub,
   * whereas full EL, whose ELException this class uses, evaluates them.
   */
  private Object evalPath(String path, VariableResolver resolver) throws ELException
  {
    int i = 0;
    int n = path.length();
    while (i < n && (Character.isJavaIdentifierPart(path.charAt(i))))
    {
      i++;
    }
    if (i == 0)
    {
      throw new ELException("Bad expression: " + path);
    }
    Object value = resolver == null ? null : resolver.resolveVariable(path.substring(0, i));
    while (i < n)
    {
      char c = path.charAt(i);
      String key;
      if (Character.isWhitespace(c))
      {
        i++;
        continue;
      }
      if (c == '.')
      {
        int s = ++i;
        while (i < n && Character.isJavaIdentifierPart(path.charAt(i)))
        {
          i++;
        }
        key = path.substring(s, i);
      }
      else if (c == '[')
      {
        int close = path.indexOf(']', i);
        if (close < 0)
        {
          throw new ELException("Bad expression: " + path);
        }
        key = path.substring(i + 1, close).trim();
        if (key.length() >= 2 && (key.charAt(0) == '\'' || key.charAt(0) == '"'))
        {
          key = key.substring(1, key.length() - 1);
        }
        i = close + 1;
      }
      else
      {
        throw new ELException("Bad expression: " + path);
      }
      value = step(value, key);
    }
    return value;
  }

  private static Object step(Object base, String key) throws ELException
  {
    if (base == null)
    {
      return null;
    }
    if (base instanceof Map)
    {
      return ((Map)base).get(key);
    }
    try
    {
      if (base instanceof List)
      {
        return ((List)base).get(Integer.parseInt(key));
      }
      if (base.getClass().isArray())
      {
        return Array.get(base, Integer.parseInt(key));
      }
      BeanInfo bi = Introspector.getBeanInfo(base.getClass());
      for (PropertyDescriptor pd : bi.getPropertyDescriptors())
      {
        if (pd.getName().equals(key) && pd.getReadMethod() != null)
        {
          return pd.getReadMethod().invoke(base);
        }
      }
    }
    catch (Exception e)
    {
      throw new ELException("Cannot read " + key, e);
    }
    throw new ELException("Property not found: " + key);
  }
}
