package oracle.jbo.pcoll;

/**
 * Told when a persistent collection writes out or reads back an element, and asked for the ids
 * of new elements.
 */
public interface PCollListener
{
  /**
   * Returns a new, unique persistent id for an element.
   */
  long getNextObjId();

  /**
   * Called before an element is written out.
   */
  void beforePassivateElement(PCollection pcoll, PCollPersistable elem);

  /**
   * Called after an element is read back.
   */
  void afterActivateElement(PCollection pcoll, PCollPersistable elem);
}
