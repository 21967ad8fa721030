package oracle.jbo.rules;

import oracle.jbo.AttributeDef;

/**
 * Base of the validators that check one attribute's value.
 */
public abstract class JboAbstractValidator extends AbstractValidator
{
  /**
   * Returns the attribute this validator acts on in the given context: the context may swap in
   * the current definition of the attribute.
   */
  protected AttributeDef getValidatingAttribute(JboValidatorContext ctx)
  {
    // This validator is passed along so a context subclass can swap in another attribute. The base
    // context returns the attribute unchanged.
    return ctx.verifyValidatingAttribute(this, ctx.getAttributeDef());
  }
}
