package oracle.jbo.server;

import oracle.jbo.common.ExpressionDef;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.xml.DefElement;

/**
 * ListBindParameters
 *
 */
public class ListBindParameters extends BoundParameters {
  /**
   * MOM only constructor
   * @param defMgr
   * @param defScope
   */
  protected ListBindParameters(DefinitionManager defMgr, int defScope) {
    // MOM call
    super(defMgr, defScope);
  }

  /**
   * non-MOM based constructor
   * @param defScope
   */
  public ListBindParameters(int defScope) {
    // Uses the shared MetaObjectManager as definition manager, the same one ListBindImpl reports.
    super(MetaObjectManager.getSingleton(), defScope);
  }

  /**
   * Factory method for BoundParameter instances
   * @param elem
   * @return the added parameter
   */
  public BoundParameter addBoundParameter(DefElement elem) {
    BoundParameter bp = super.addBoundParameter(elem);
    if( bp != null ) {
      // A transient expression on the new parameter gets this object's definition manager so it
      // resolves against the same metadata.
      ExpressionDef exprDef = bp.getTransientExpressionDef();
      if( exprDef != null ) {
        exprDef.setDefMgr(getDefManager());
      }
    }
    return bp;
  }


  /**
   * Always null; these parameters carry no name of their own.
   */
  public String getName() {
    // no name
    return null;
  }

}
