package oracle.adf.model.events;

/**
 * The source must be a RemoteEventProducer or the constructor throws ClassCastException.
 */
public class RemoteEvent extends Event
{
  private static final long serialVersionUID = 1L;
  RemoteEventProducer eProducer=null;
  /**
   *
   * @param source RemoteEventProducer
   * @param payload Object
   */
  public RemoteEvent(Object source, Object payload)
  {
    super(source, payload);
    // Kept in a typed field so getSource and getEventProducer return the producer without a cast.
    eProducer =(RemoteEventProducer)source;
    }
 /**
   * Gives the EventProducer Information where the event is produced.
   */
  public EventProducer getEventProducer() {

          return this.eProducer;
  }
 /**
   * Returns the remote ConsumptionStyle.
   */
  public ConsumptionStyle getEventConsumptionStyle() {
      return Event.ConsumptionStyle.remote;
    }
 /**
   * Returns the RemoteEventProducer.
   */
  public Object getSource(){
     return this.eProducer;
    }
}
