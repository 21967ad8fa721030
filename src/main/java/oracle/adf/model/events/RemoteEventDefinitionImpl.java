package oracle.adf.model.events;

import java.io.Serializable;

/**
 * Keeps its own name, payload and mode fields that shadow the parent's, so the parent's setters
 * and init do not change what these getters return.
 */
public class RemoteEventDefinitionImpl extends EventDefinitionImpl 
    implements java.io.Serializable
{
   private static final long serialVersionUID = 1L;
    Serializable remoteCustomPayLoadValue=null;
    String remoteEventName=null;
    /**
     * Always remote; there is no setter.
     */
    AbstractEventDefinition.DispatchMode remoteDispatchMode= DispatchMode.remote;

/**
 *
 * @param eName String
 * @param payload Serializable
 */
        public RemoteEventDefinitionImpl(String eName, Serializable payload){
            remoteEventName = eName;
            remoteCustomPayLoadValue=payload;   
       }
       
       /**
        * Returns the Custom PayLoad for the remote event.
        */
       public Object getCustomPayLoadValue() {
           return remoteCustomPayLoadValue;
       }

/**
 * Returns the name of the remote event.
 */
        public String getEventName() {
            return remoteEventName;
        }
   
        
   /**
    * returns the mode of dispatching the event.
    */
    public AbstractEventDefinition.DispatchMode getDispatchMode() {
        return remoteDispatchMode;
    }     
    
}
