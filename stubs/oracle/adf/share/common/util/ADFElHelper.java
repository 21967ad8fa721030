// Stand-in for the maker's EL helper: tells EL expressions from plain text.
package oracle.adf.share.common.util;

import oracle.adf.share.el.ADFExpressionEvaluator;

/**
 * EL helpers.
 */
public final class ADFElHelper
{
  private ADFElHelper()
  {
  }

  /** True if s holds a #{...} or ${...} expression. */
  public static boolean isElExpression(String s)
  {
    return ADFExpressionEvaluator.isExpression(s);
  }
}
