package oracle.adf.model.binding.events;

import oracle.adf.model.binding.DCBindingContainer;

/**
 * One event consumer: the producer reference it listens to, and the handler or action to run when
 * its condition allows.
 */
public interface ConsumerDef {
    // Sets the DCXmlRef name of the event producer
    public void setRefName(String dName);
    
    public String getRefName();
    
    // Sets the name of the method to be handling the consumed event
    public void setHandler(String dName);
    
    public String getHandler();
    
    public void setParameterDefs(ParameterDef[] pDefs);
    
    public ParameterDef[] getParameterDefs();
    
    public void setActionName(String aName);
    
    public String getActionName();
    
    public void setHandleCondition(String hCondition);
    
    public String getHandleCondition();
    
    /**
     * Returns whether the consumed event should be handled, judged in the context of the given
     * container.
     */
    public boolean canHandleEvent(DCBindingContainer ctr);
    
    /**
     * The isRefreshable() attribute.  Set to false if your producer does not
     * need to be refreshed as a result of this event. ({@code true} by default)
     * @return The value of the attribute
     */
    public boolean isRefreshable();
    
    /**
     * @param flag The isRefreshable() attribute.
     */
    public void setRefreshFlag(boolean flag);
}
