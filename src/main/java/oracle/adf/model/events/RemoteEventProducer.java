/*
 * Holds a producer id and the event definitions list the caller passes in, storing the same list
 * reference. It is serializable and adds no event logic of its own.
 */
package oracle.adf.model.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemoteEventProducer
     implements EventProducer,java.io.Serializable {
  private static final long serialVersionUID = 1L;
    /**
     * Leaves the id and definitions null.
     */
    protected RemoteEventProducer(){        
    }

/**
 * @param id producer id
 * @param eventDefs event definitions
 */
     public RemoteEventProducer(String id, List<EventDefinition> eventDefs) {
         this.mProducerId=id;
         this.mEventDefinitions=eventDefs;
    }

/**
 * @return Id of the event producer
 */
    public String getId() {
          return mProducerId;
      }

    String mProducerId=null;
    List<EventDefinition> mEventDefinitions = null;

    public ArrayList getEventDefinitionsList() {
          // The cast throws ClassCastException if the stored list is not an ArrayList; a null list
          // comes back as null.
          return (ArrayList)mEventDefinitions;
    }
  
}
