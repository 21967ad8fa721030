package oracle.jbo.common;

/**
 * An object that wants to know when the marshaller registers it to send it
 * to the other side, and when it is looked up for a message of the other side.
 */
public interface Marshallable
{
  /**
   * Called when the object is registered for marshalling.
   */
  void marshalled();

  /**
   * Called when a message of the other side refers to the object.
   */
  void unMarshalled();
}
