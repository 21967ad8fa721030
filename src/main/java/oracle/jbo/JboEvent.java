package oracle.jbo;

import java.util.EventObject;

/**
 * The base of the events of business components: an event with a source.
 */
public class JboEvent extends EventObject
{
  static final long serialVersionUID = -4327829317245931543L;

  /**
   * Creates an event.
   * @param source the object the event comes from.
   */
  public JboEvent(Object source)
  {
    // EventObject throws IllegalArgumentException for a null source.
    super(source);
  }
}
