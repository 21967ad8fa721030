package oracle.jbo;

/**
 * An application module: a container of view objects, view links and nested application modules over one transaction.
 */
public interface ApplicationModule extends ComponentObject, VariableManagerOwner
{
  /**
   * Creates a view object instance from a definition.
   */
  public ViewObject createViewObject(String voName, String voDefName);

  /**
   * Returns the view object instance with a name; throws NoObjException when there is none.
   */
  public ViewObject findViewObject(String voName);

  /**
   * Creates a component instance from a definition.
   */
  public ComponentObject createComponentObject(String name, String defName);

  /**
   * Returns the view link instance with a name.
   */
  public ViewLink findViewLink(String vlName);

  /**
   * Returns the names of the view object instances.
   */
  public String[] getViewObjectNames(boolean recurse, boolean inclInternal);

  /**
   * Returns the names of the view link instances.
   */
  public String[] getViewLinkNames(boolean recurse, boolean inclInternal);

  /**
   * Returns the names of the nested application modules.
   */
  public String[] getApplicationModuleNames(boolean recurse, boolean inclInternal);

  /**
   * Tells whether this is a root application module.
   */
  public boolean isRoot();

  /**
   * Returns the transaction.
   */
  public Transaction getTransaction();

  /**
   * Returns the session.
   */
  public Session getSession();

  /**
   * Returns the synchronization mode with the middle tier.
   */
  public int getSyncMode();

  /**
   * Synchronizes with the middle tier.
   */
  public void sync();

  /**
   * Removes this application module and the objects it holds.
   */
  public void remove();
}
