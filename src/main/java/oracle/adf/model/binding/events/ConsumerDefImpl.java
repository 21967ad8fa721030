package oracle.adf.model.binding.events;

import oracle.adf.model.binding.DCBindingContainer;

/**
 * Holds one consumer definition. Every field starts null except the refresh flag, which starts
 * true.
 */
public class ConsumerDefImpl implements ConsumerDef {
    String refName = null;
    String handler = null;
    ParameterDef[] params = null;
    String actionName = null;
    String mHandleCondition = null;

    boolean mRefreshFlag = true;
    
    public ConsumerDefImpl() {
        super();
    }

    /**
     * Sets the handler. Name of the operation defined within the binding that will handle the consumed event.
     * @param dName name of the operation defined within the binding that will handle the consumed event
     */
    public void setHandler(String dName) {
        handler = dName;
    }

    /**
     * Returns the handler. Name of the operation defined within the binding that will handle the consumed event.
     * @return name of the operation defined within the binding that will handle the consumed event
     */
    public String getHandler() {
        return handler;
    }

    /**
     * Sets the refName. Name of the DCxmlReference that will produce an event
     * consumed by this consumer.
     * @param dName  Name of the DCxmlReference that will produce an event
     * consumed by this consumer
     */
    public void setRefName(String dName) {
        refName = dName;
    }

    /**
     * Returns the refName. Name of the DCxmlReference that will produce an event
     * consumed by this consumer.
     * @return refName.  Name of the DCxmlReference that will produce an event
     * consumed by this consumer
     */
    public String getRefName() {
        return refName;
    }

    /**
     * Sets the parameters required by the handler whenever the event consumed
     * by this consumer is handled.
     * @param pDefs  ParameterDef[]
     */
    public void setParameterDefs(ParameterDef[] pDefs) {
        // The array is stored as given, not copied, so later changes by the caller show through
        // here.
        params = pDefs;
    }

    /**
     * Returns the parameters required by the handler whenever the event consumed
     * by this consumer is handled.
     * @return      ParameterDef[]
     */
    public ParameterDef[] getParameterDefs() {
        // Returns the same array that was set, or null if none was set.
        return params;
    }

    /**
     * Sets the actionName. This is the name of the operation defined within
     * the binding that should be executed whenever the event consumed
     * by this consumer is handled.
     * @param aName a String
     */
    public void setActionName(String aName) {
        actionName = aName;
    }

    /**
     * Returns the actionName.  This is the name of the operation defined within
     * the binding that should be executed whenever the event consumed
     * by this consumer is handled.
     * @return actionName.  This is the name of the operation defined within
     * the binding that should be executed whenever the event consumed
     * by this consumer is handled.
     */
    public String getActionName() {
        return actionName;
    }

  /**
   * Sets a conditional EL expression (starting with #{) that has to be satisfied
   * in order for the handler method or action to get executed.
   */
  public void setHandleCondition(String hCondition) {
    mHandleCondition = hCondition;
  }
    
  /**
   * Returns a conditional EL expression (starting with '#{') that has to be
   * satisfied by the evaluation context in order for the handler method or
   * action to get executed. If no value has been specified, {@code null}
   * will be returned. 
   */
  public String getHandleCondition() {
    return mHandleCondition;
  }

  // A missing or empty condition, or one evaluating to null, allows handling.
  public boolean canHandleEvent(DCBindingContainer ctr) {
    boolean retVal = true;
    // A null or empty condition never touches the container, so ctr may be null in that case.
    if (mHandleCondition != null && mHandleCondition.length() > 0) {
      Object obj = ctr.evaluateParameter(mHandleCondition, true);
      // A null result leaves retVal true, so the event is still handled.
      if (obj != null) {
        if (!(obj instanceof Boolean)) {
          // A non-Boolean result is judged by its string form, and only "true" in any letter case
          // allows handling. For example "TRUE" passes, while "yes" or the number 1 does not.
          retVal = Boolean.valueOf(obj.toString());
        } else {
          retVal = ((Boolean)obj).booleanValue();
        }
      }
    }
    return retVal;
  }

    /**
     * @return The isRefreshable() attribute.
     */
    public boolean isRefreshable() {
      return mRefreshFlag;
    }

    /**
     * The isRefreshable() attribute.  Set to false if your producer does not
     * need to be refreshed as a result of this event. ({@code true} by default)
     * @param flag The isRefreshable() attribute.
     */
    public void setRefreshFlag(boolean flag) {
      mRefreshFlag = flag;
    }    
}
