package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;

/**
 * The definition of an iterator binding over the result of a method action
 * ("Binds" is "actionName.result"); the action is executed when it has no result yet.
 */
public class JUMethodIteratorDef extends JUIteratorDef {
  private static final String RESULT_SUFFIX = ".result";

  /**
   * An iterator binding over the result of a method action.
   */
  public static class JUMethodIteratorBinding extends JUIteratorBinding {
    public JUMethodIteratorBinding(JUMethodIteratorDef def, DCBindingContainer bc) {
      super(def, bc);
    }

    /**
     * Returns the method action whose result the iterator iterates, or null.
     */
    public JUCtrlActionBinding getActionBinding() {
      String binds = getDef() == null ? null : getDef().getBindsName();
      if (binds == null || !binds.endsWith(RESULT_SUFFIX) || getBindingContainer() == null) {
        return null;
      }
      Object b = getBindingContainer().findCtrlBinding(binds.substring(0, binds.length() - RESULT_SUFFIX.length()));
      return b instanceof JUCtrlActionBinding ? (JUCtrlActionBinding)b : null;
    }
  }

  public JUMethodIteratorDef() {
  }

  public DCIteratorBinding createIterBinding(DCBindingContainer container) {
    return new JUMethodIteratorBinding(this, container);
  }

  public Object resolveCollection(DCIteratorBinding iter) {
    if (!(iter instanceof JUMethodIteratorBinding)) {
      return super.resolveCollection(iter);
    }
    JUCtrlActionBinding action = ((JUMethodIteratorBinding)iter).getActionBinding();
    if (action == null) {
      return super.resolveCollection(iter);
    }
    if (action.getResult() == null) {
      action.execute();
    }
    return action.getResult();
  }
}
