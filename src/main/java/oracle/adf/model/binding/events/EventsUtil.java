/*
 * Filters and converts event definitions for raising and for remote dispatch.
 * getRaisableEventDefinitionList keeps the definitions a control's container may raise and
 * evaluates their custom payloads. getRemotableEventDefinitions turns remote-mode definitions into
 * serializable remote definitions. hasLocalEventDefinitions reports whether any definition still
 * needs local dispatch. createRemoteEventProducer pairs such a remote list with the original
 * producer's id.
 */
package oracle.adf.model.binding.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.events.AbstractEventDefinition;
import oracle.adf.model.events.EventDefinition;
import oracle.adf.model.events.EventProducer;
import oracle.adf.model.events.RemoteEventDefinitionImpl;
import oracle.adf.model.events.RemoteEventProducer;

public final class EventsUtil {

  //To enable development time tracing generate a logger instance
  private static Logger logger = Logger.getLogger(DCBindingContainer.class.getName());
  
   /**
  * This will return the EventDefinitions that are raisable for the binding container of the
  * control binding.
  * @param eventDefs
  * @return List
  */
  public static List getRaisableEventDefinitionList(EventDefinition[] eventDefs, DCControlBinding ctrlBnd) {
    // A null array yields an empty list rather than an exception.
    List eventsDefsToHandle = new ArrayList(eventDefs != null ? eventDefs.length : 0);
    DCBindingContainer bndContainer = ctrlBnd.getBindingContainer();
    for( int i=0; eventDefs!=null && i < eventDefs.length; i++ ) {
      // Definitions that are not AbstractEventDefinition instances are kept unconditionally, with
      // no raisable check and no payload evaluation.
      if(eventDefs[i] instanceof AbstractEventDefinition) {
        // The custom payload is evaluated against the control's binding container only for
        // definitions that pass this check.
        if(((AbstractEventDefinition) eventDefs[i]).isRaisable(bndContainer)){
          ((AbstractEventDefinition) eventDefs[i]).evaluateCustomPayLoadValue(ctrlBnd.getBindingContainer());
          eventsDefsToHandle.add(eventDefs[i]);
        }        
      }
      else eventsDefsToHandle.add(eventDefs[i]);
    }
    
    return eventsDefsToHandle;
  }
  
  public static List<EventDefinition> getRemotableEventDefinitions(List<EventDefinition> eDefList){
    EventDefinition eDef = null;
    List<EventDefinition> eventDefForRemoteRegions = new ArrayList<EventDefinition>(eDefList.size());
    for(EventDefinition eventDef:eDefList){
      eDef = eventDef;
      if(eDef instanceof AbstractEventDefinition && (((AbstractEventDefinition) eDef).getDispatchMode().equals(AbstractEventDefinition.DispatchMode.remote))){
        
        // A payload that is not Serializable makes the cast throw; that definition is then skipped
        // and only logged at FINE, so the result can be shorter than the remote-mode input.
        try {
          //The custom payload must be Serializable for remote dispatch
          eventDefForRemoteRegions.add(new RemoteEventDefinitionImpl(eDef.getEventName(),((Serializable)((AbstractEventDefinition) eDef).getCustomPayLoadValue())));
         } catch (Exception e) {
          if(logger.isLoggable(Level.FINE))
            logger.fine("EventsUtil: getRemotableEventDefinitions : Custom PayLoad is not a serializable value:"+e);
        }      
      }
    }    
    return eventDefForRemoteRegions;    
  }
  
  /**
   * Returns true at the first definition not in remote mode, including any
   * non-AbstractEventDefinition; an empty list gives false.
   */
  public static boolean hasLocalEventDefinitions(List<EventDefinition> eDefList){
    EventDefinition eDef = null;
    for(EventDefinition eventDef:eDefList){
      eDef = eventDef;
      if(eDef instanceof AbstractEventDefinition){
        if(!(((AbstractEventDefinition) eDef).getDispatchMode().equals(AbstractEventDefinition.DispatchMode.remote)))
          return true;        
      }
      else return true;
    }    
    return false;    
  }
  
  /**
   * The remote producer takes the original producer's id but carries only the given definitions.
   */
  public static RemoteEventProducer createRemoteEventProducer(EventProducer eProducer, List<EventDefinition> eventDefForRR ){
    RemoteEventProducer rEventProducer = new RemoteEventProducer(eProducer.getId(),eventDefForRR);
    return rEventProducer;
  }
}
