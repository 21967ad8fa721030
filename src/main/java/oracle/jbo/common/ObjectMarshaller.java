package oracle.jbo.common;

/**
 * Turns the framework's objects (rows, row sets, view objects, ...) into the
 * references and values a service message carries, and back.
 */
public interface ObjectMarshaller
{
  /**
   * Returns the message form of an object.
   */
  Object marshal(Object obj);

  /**
   * Returns the object a message form stands for.
   */
  Object unMarshal(Object obj);

  /**
   * Forgets all objects marshalled so far.
   */
  void resetMarshaller();

  /**
   * Ends the piggybacking of one message.
   */
  void finishedPiggybacking();

  /**
   * Whether the object is marshalled by this marshaller rather than by Java
   * serialization.
   */
  boolean isCustomMarshalled(Object obj);

  /**
   * Returns the type name under which the object is marshalled.
   */
  String getMarshalledTypeName(Object obj);

  /**
   * Returns the collector of the rows of a row set iterator (or of the row
   * set a row belongs to), made when needed; null for other objects.
   */
  DataCollector findOrCreateDataCollector(Object obj);

  /**
   * The sync mode is a plain int whose values this interface does not define.
   */
  void setSyncMode(int syncMode);

  int getSyncMode();

  /**
   * Whether the marshaller works on the client's working set.
   */
  boolean isInWorkingSet();
}
