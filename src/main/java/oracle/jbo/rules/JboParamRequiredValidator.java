package oracle.jbo.rules;

import java.util.Map;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.ValidationException;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.BoundParameters;

/**
 * Checks that each required parameter of a row finder has a value: the context's source is the
 * finder's parameters and its new value the map of values by parameter name.
 */
public class JboParamRequiredValidator extends AbstractValidator
{
  /**
   * Creates the parameter validator.
   */
  public JboParamRequiredValidator()
  {
  }

  /**
   * A required parameter (hint REQUIRED "true" or "required") with no value fails with message
   * 27014.
   */
  protected void doValidate(JboValidatorContext ctx)
  {
    // A context of any other kind passes without a check.
    if (!(ctx.getSource() instanceof BoundParameters) || !(ctx.getNewValue() instanceof Map))
    {
      return;
    }
    Map values = (Map) ctx.getNewValue();
    for (BoundParameter param : ((BoundParameters) ctx.getSource()).getBoundParameters())
    {
      String req = param.getRequired();
      // The hint is matched ignoring case, so "TRUE" counts. A null map entry counts as missing,
      // but an empty string counts as a value.
      if (("true".equalsIgnoreCase(req) || "required".equalsIgnoreCase(req))
          && values.get(param.getName()) == null)
      {
        throw new ValidationException(CSMessageBundle.class, "27014",
                                      new Object[] { null, ctx.getFullName(), param.getName() });
      }
    }
  }
}
