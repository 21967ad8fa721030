package oracle.jbo.script;

/**
 * Resolvers are stacked; each may decline an operation, and the engine then asks the next
 * resolver, as described for handled.
 */
public interface ExprBindingsResolver {

    /**
     * Gets the value of a variable/
     * 
     * @param name
     *            name of the variable such as 'row' or 'view'
     * @return returns the value associated with the specified name during compile
     */
    public Object getVariable(ExprScriptContext ctx, String name);

    /**
     * Checks whether this script bindings frame contains a value for the specified name.
     * 
     * @param name
     *            A String specifying the name whose presence is to be tested.
     * @return true if there is an value stored for this name at this scope, otherwise false.
     */
    public boolean hasVariable(ExprScriptContext ctx, String name);

    /**
     * 
     * @param name
     *            name of the variable such as 'row' or 'view'
     * @param value
     *            the value to set
     * @return the old value
     */
    public Object setVariable(ExprScriptContext ctx, String name, Object value);
    
    /**
     * ScriptBindingsResolver may opt to not handle an operation by calling {@link ExprScriptContext#setHandled(boolean)}. 
     * @return true if an operation on an ExprScriptBindings implementation was successfully executed. 
     * If a ExprBindingsResolver chooses not to support an operation, the script engine will continue calling 
     * the next ExprBindingsResolver in the stack, if one exists. 
     */
    public boolean handled();

}
