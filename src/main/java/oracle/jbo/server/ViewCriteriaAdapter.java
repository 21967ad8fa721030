package oracle.jbo.server;

import oracle.jbo.CriteriaAdapter;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

/**
 * Builds the where clause of a view criteria for the query of a view object.
 */
public interface ViewCriteriaAdapter extends CriteriaAdapter {
  /**
   * Returns the where clause of the view criteria over the view object's attributes.
   */
  String getViewCriteriaClause(ViewObject vo, ViewCriteria criteria);
}
