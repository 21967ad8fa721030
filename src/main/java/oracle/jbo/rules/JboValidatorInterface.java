package oracle.jbo.rules;

/**
 * A validation rule.
 */
public interface JboValidatorInterface
{
  /**
   * Checks the value or row the context names.
   * @throws oracle.jbo.JboException when the rule fails.
   */
  void validate(JboValidatorContext ctx);

  /**
   * Returns the validator's name, unique within its owner.
   */
  String getName();
}
