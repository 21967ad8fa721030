package oracle.adf.model.binding;

import oracle.adf.model.BindingContext;
import oracle.jbo.JboException;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * A reference to a binding container by the full name of its definition; the container is
 * created on first use, in the current binding context.
 */
public class DCBindingContainerReference {
  private final String mName;
  private final String mDefFullName;
  private DCBindingContainer mBindingContainer;

  /**
   * @param name the name of the reference (and of the container it creates)
   * @param defFullName the full name of the binding container definition
   */
  public DCBindingContainerReference(String name, String defFullName) {
    mName = name;
    mDefFullName = defFullName;
  }

  public String getName() {
    return mName;
  }

  /**
   * Returns the binding container, creating it on first use.
   */
  public DCBindingContainer getBindingContainer() {
    // The container is created only once and then kept. Later calls return the same container even
    // if the current binding context has since changed.
    if (mBindingContainer == null) {
      DCBindingContainerDef def = JUMetaObjectManager.getJUMom().findBindingContainerDef(mDefFullName);
      if (def == null) {
        // Nothing is cached when the lookup fails, so each call retries the lookup and throws
        // again.
        throw new JboException("Binding container definition not found: " + mDefFullName);
      }
      // The container is bound to whichever binding context is current at first use, not when this
      // reference was constructed.
      BindingContext ctx = BindingContext.getCurrent();
      mBindingContainer = def.createBindingContainer(ctx);
      mBindingContainer.setName(mName);
    }
    return mBindingContainer;
  }
}
