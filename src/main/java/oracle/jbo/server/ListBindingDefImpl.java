package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.DefinitionManager;

/**
 * The definition of a list of values of a view attribute, with the view
 * criteria applied to the list's view accessor and the values bound to its
 * parameters.
 */
public class ListBindingDefImpl extends ListBindingDef {
  private List<PDefViewCriteria> mAppliedViewCriteria;
  private BoundParameters mBoundParameters;

  /**
   * Creates an empty list of values.
   * @param defMgr its definition manager
   * @param defScope its scope
   */
  public ListBindingDefImpl(DefinitionManager defMgr, int defScope) {
    super(defMgr, defScope);
  }

  /**
   * Returns the view criteria applied to the list's rows, or null.
   */
  public List<PDefViewCriteria> getAppliedViewCriterias() {
    // Stays null until the first criteria is added.
    return mAppliedViewCriteria;
  }

  /**
   * Adds a view criteria applied to the list's rows.
   */
  public void addAppliedViewCriteria(PDefViewCriteria pVC) {
    if (mAppliedViewCriteria == null) {
      mAppliedViewCriteria = new ArrayList<PDefViewCriteria>();
    }
    // Nothing stops the same criteria from being added twice.
    mAppliedViewCriteria.add(pVC);
  }

  /**
   * Returns the values bound to the parameters of the list's view accessor,
   * or null.
   */
  public ArrayList getBoundParameterList() {
    // Null until the first parameter is bound.
    return mBoundParameters == null ? null : mBoundParameters.getBoundParameterList();
  }

  /**
   * Binds an expression to a parameter of the list's view accessor.
   */
  public void addBoundParameter(String name, String expr) {
    if (mBoundParameters == null) {
      // Made on first use with this definition's scope and owned by it.
      mBoundParameters = new BoundParameters(getDefScope());
      mBoundParameters.setOwner(this);
    }
    mBoundParameters.addBoundParameter(name, expr);
  }
}
