package oracle.jbo.server;

/**
 * Base of the usages an application module definition holds (view usages,
 * view link usages, nested application module usages).
 */
public abstract class AMCompBase extends DefObject {
  /**
   * Only subclasses make usages; the scope goes to the definition base.
   */
  protected AMCompBase(int defScope) {
    super(defScope);
  }
}
