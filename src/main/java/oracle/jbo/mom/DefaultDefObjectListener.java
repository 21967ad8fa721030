package oracle.jbo.mom;

/**
 * Listener of definition events, with hooks that do nothing; subclasses override the events they
 * handle. Registered with {@link DefinitionManager#addDefObjectListener}.
 */
public class DefaultDefObjectListener
{
  /**
   * A definition was loaded: the listener may register high-level definitions with it.
   */
  public void defObjLoadHLDefs(DefObjectEvent event)
  {
  }
}
