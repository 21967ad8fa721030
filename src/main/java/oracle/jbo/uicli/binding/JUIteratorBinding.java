package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCIteratorBindingDef;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;

/**
 * An iterator binding of the client bindings.
 */
public class JUIteratorBinding extends DCIteratorBinding {
  private boolean mTokenValidation = true;

  public JUIteratorBinding(DCIteratorBindingDef def, DCBindingContainer bc) {
    super(def, bc);
  }

  public JUIteratorBinding(DCDataControl dc, RowSetIterator rsi) {
    super(dc, rsi);
  }

  /**
   * Makes the iterator binding of a row set iterator, without a data control; it is named
   * after the iterator.
   */
  public JUIteratorBinding(RowSetIterator rsi) {
    super(null, rsi);
    // With a null iterator the binding keeps no name.
    if (rsi != null) {
      setName(rsi.getName());
    }
  }

  /**
   * Turns state token validation off for this iterator.
   */
  public void disableTokenValidation() {
    mTokenValidation = false;
  }

  /**
   * Returns whether state token validation is on for this iterator.
   */
  public boolean isTokenValidationEnabled() {
    return mTokenValidation;
  }

  /**
   * Returns the attribute of the rows that keeps a list's selection (for example the
   * position of each row in a shuttle's selected list), adding it to the view object as a
   * dynamic attribute when it is not there yet.
   *
   * @param listBinding the list binding whose selection the attribute keeps
   * @param attrName the attribute's name
   * @param javaTypeName the attribute's Java type
   */
  public AttributeDef findOrCreateSelectionAttributeDef(JUCtrlListBinding listBinding, String attrName,
                                                        String javaTypeName) {
    ViewObject vo = getViewObject();
    if (vo == null) {
      // Fails rather than returning null when there is no view object to look in.
      throw new JboException("Iterator binding " + getName() + " has no view object");
    }
    AttributeDef ad = vo.lookupAttributeDef(attrName);
    if (ad == null) {
      // the view object interface has no call that adds an attribute; the runtime's view
      // objects add one through addDynamicAttribute(String)
      try {
        // Any view object class without this public method falls into the
        // ReflectiveOperationException catch below.
        ad = (AttributeDef)vo.getClass().getMethod("addDynamicAttribute", String.class).invoke(vo, attrName);
      } catch (java.lang.reflect.InvocationTargetException e) {
        Throwable cause = e.getCause();
        throw cause instanceof JboException ? (JboException)cause : new JboException(cause);
      } catch (ReflectiveOperationException e) {
        throw new JboException("Cannot add attribute " + attrName + " to " + vo.getName());
      }
    }
    return ad;
  }
}
