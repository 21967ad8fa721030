package oracle.jbo;

/**
 * A view link instance: a master-detail link between two view objects.
 */
public interface ViewLink extends ComponentObject
{
  /**
   * Returns the source (master) view object.
   */
  public ViewObject getSource();

  /**
   * Returns the destination (detail) view object.
   */
  public ViewObject getDestination();
}
