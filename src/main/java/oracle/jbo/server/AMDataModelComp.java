package oracle.jbo.server;

/**
 * Base class for stateless composites in the application module's Data Model
 * that manipulate a container of transactional components, but are not one
 * themselves.  Subclasses of this class should be extending as part of the
 * APIs for manipulating the data of a compoent in a Data Model.
 */
public abstract class AMDataModelComp extends AMCompBase {
  /**
   * Package-private, so subclasses must be in this package.
   */
  AMDataModelComp(int defScope) {
    super(defScope);
  }

  /**
   * Answer with the name of the underlying compoent's definition.
   */
  public abstract String getDefName();
 
  /**
   * Answer with the underlying compoent's definition.
   */
  public abstract DefObject getDef();
}
