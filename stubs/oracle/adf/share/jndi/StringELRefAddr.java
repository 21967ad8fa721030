// Stand-in for the maker's EL string reference address: a JNDI string address whose value may be
// an EL expression, resolved against the current context when read.
package oracle.adf.share.jndi;

import javax.naming.StringRefAddr;

import oracle.adf.share.ADFContext;
import oracle.adf.share.el.ADFExpressionEvaluator;

/**
 * A string reference address whose content is evaluated when it is an expression.
 */
public class StringELRefAddr extends StringRefAddr
{
  private static final long serialVersionUID = 1L;

  public StringELRefAddr(String addrType, String addr)
  {
    super(addrType, addr);
  }

  /** The value, evaluated if it is an expression. */
  @Override
  public Object getContent()
  {
    return checkAndResolveExpression((String)super.getContent());
  }

  /**
   * If value holds an EL expression (#{...} or ${...}) returns its value in the current 
   * context, else value itself.
   */
  public static Object checkAndResolveExpression(String value)
  {
    if (!ADFExpressionEvaluator.isExpression(value))
    {
      return value;
    }
    return ADFContext.getCurrent().getExpressionEvaluator().evaluateHandleNull(value);
  }
}
