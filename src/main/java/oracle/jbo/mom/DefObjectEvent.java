package oracle.jbo.mom;

import java.util.EventObject;

/**
 * Event about a definition, e.g. that it was loaded and its high-level definitions may be added.
 */
public class DefObjectEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  /**
   * This field is transient, so a deserialized event returns null from getDefObject.
   */
  private final transient DefinitionObject mDefObject;

  public DefObjectEvent(DefinitionManager source, DefinitionObject defObject)
  {
    super(source);
    mDefObject = defObject;
  }

  /**
   * @return the definition the event is about.
   */
  public DefinitionObject getDefObject()
  {
    return mDefObject;
  }
}
