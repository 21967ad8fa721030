/*
 * Gives subclasses defaults for an event definition: no raise condition, no custom payload or
 * payload type, raisable in every container, and local dispatch. Subclasses override the getters
 * whose values they hold.
 */
package oracle.adf.model.events;

import oracle.adf.model.binding.DCBindingContainer;

public abstract class AbstractEventDefinition implements EventDefinition

{
    public enum DispatchMode
  {
    local, remote;
    
    /**
     * The match is exact and case sensitive; any other value, including null or "Remote", falls
     * back to local.
     */
    public static DispatchMode XMLStringToEnum(String value){
        if(local.toString().equals(value))
          return local;
      else
          if(remote.toString().equals(value))
              return remote;
      else
          return local;
      }
   }
  


    public String getRaiseCondition()
    {
        return null;
    }

  
      /**
       * Ignores the container and reports every event as raisable.
       */
      public boolean isRaisable(DCBindingContainer ctr)
      {
        return true;
      }
    
      public String getCustomPayLoad()
      {
        return null;
      }
      
  
      public Object evaluateCustomPayLoadValue(DCBindingContainer ctr)
      {
        return null;
      }
    
      public Object getCustomPayLoadValue()
      {
        return null;
      }  
  
      public DispatchMode getDispatchMode()
      {
          return DispatchMode.local;  
      }    

    public String getCustomPayloadType()
    {
        return null;
    }
 
}
