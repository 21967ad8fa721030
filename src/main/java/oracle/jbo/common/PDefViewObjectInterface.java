package oracle.jbo.common;

import oracle.jbo.ViewCriteria;

/**
 * The personalization definition of a view object as the binding layer sees
 * it: its name and the view criteria users saved in it.
 */
public interface PDefViewObjectInterface
{
  /**
   * Returns the full name of the personalization definition.
   */
  String getFullName();

  /**
   * Returns the saved view criteria of the name, or null.
   */
  ViewCriteria getPersonalizedViewCriteria(String name);

  /**
   * Returns all saved view criteria.
   */
  ViewCriteria[] getAllViewCriterias();
}
