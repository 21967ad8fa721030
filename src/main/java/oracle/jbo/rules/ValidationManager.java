package oracle.jbo.rules;

import java.util.ArrayList;

/**
 * An object that keeps a list of validators.
 */
public interface ValidationManager
{
  /**
   * Adds a validator to the list.
   */
  void addValidator(JboValidatorInterface validator);

  /**
   * Returns the validators, or null when there are none.
   */
  ArrayList getValidators();
}
