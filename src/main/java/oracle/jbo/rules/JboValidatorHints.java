package oracle.jbo.rules;

/**
 * The naming and editing state of a validator kept in a definition.
 */
public interface JboValidatorHints extends JboValidatorInterface
{
  /**
   * Returns the validator's name, unique within its owner.
   */
  String getName();

  /**
   * Returns the validator's name qualified by its owner's full name.
   */
  String getFullName();

  /**
   * Marks the validator, and what it contains, as new (or not) in its definition.
   */
  void setNewRecurse(boolean isNew);
}
