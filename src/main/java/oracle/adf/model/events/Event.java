package oracle.adf.model.events;

import java.util.EventObject;

/**
 * The source passed in must be an EventProducer, or getEventProducer throws ClassCastException.
 */
public class Event extends EventObject {


      /**
       * This value refers to how event is consumed. Event can be delivered in
       * different ways depending on the context in which it is being used
       */
      public static enum ConsumptionStyle {
          local, remote
      }

      private static final long serialVersionUID = 2500297438536036339L;
      Object eventPayLoad;
      String eventName;
      /**
       * Refresh defaults to on until a caller turns it off.
       */
      boolean refreshFlag = true;
      public Event(Object source, Object payload) {
          super(source);
          this.eventPayLoad = payload;
      }

      /**
       * returns this Event's EventProducer
       */
      public EventProducer getEventProducer() {

          return (EventProducer)super.getSource();
      }

      /**
       * returns the payload of this Event
       */
      public Object getPayload() {
          return eventPayLoad;
      }

      /**
       * Declared as Object though the setter only stores a String.
       */
      public Object getEventName() {
          return this.eventName;
      }

      public void setEventName(String eventname) {
          this.eventName = eventname;
      }

      public void setRefreshFlag(boolean flag) {
          refreshFlag = flag;
          return;
      }

      public boolean isRefreshable() {
          return refreshFlag;
      }

      /**
       * Subclasses override this to report remote delivery.
       */
      public ConsumptionStyle getEventConsumptionStyle() {
          return ConsumptionStyle.local;
      }

}
