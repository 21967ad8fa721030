package oracle.jbo.script.groovy;

import groovy.lang.GroovyObjectSupport;
import groovy.lang.MissingMethodException;

import oracle.jbo.ExprEval;
import oracle.jbo.script.ExprValueSupplier;

/**
 * Groovy class invoked on top of an ExprEval value to invoke
 * methods against
 */
public class ExprEvalWrapper extends GroovyObjectSupport
{
  private final ExprEval mExprEval;
  private final ExprValueSupplier mValueSupplier;

  ExprEvalWrapper(ExprEval exprEval, ExprValueSupplier valueSupplier)
  {
    mExprEval = exprEval;
    mValueSupplier = valueSupplier;
  }

  public Object invokeMethod(String name, Object args)
  {
    try
    {
      // args arrives from Groovy as an Object array; a non-array value would fail the cast.
      return mExprEval.invokeFunction(mValueSupplier, name, (Object[])args, null);
    }
    catch (NoSuchMethodException e)
    {
      // Use a MissingMethodException to provide error label detail back to the user
      throw new MissingMethodException(name, ExprEvalWrapper.class, (Object[])args);
    }
  }
}
