/*
 * Carries one debugger exchange as a mutable Serializable bean. It holds a command, the data
 * identifying an expression (model, owner, class, function, attribute, line, code), flags for the
 * debugging state, and lists of breakpoints, stack frames and variables. Every field is set and
 * read through plain accessors with no validation, so any combination may be null, false or zero.
 * Only the breakpoint list is created on demand; the other lists stay null until a setter supplies
 * them.
 */
package oracle.jbo.script.debug.client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.script.debug.client.model.json.StackModel;
import oracle.jbo.script.debug.client.model.json.VariablesModel;

public class DebugPayload implements Serializable {

    private static final long serialVersionUID = 1L;
    private String command;
    private String expressionId;
    private String model;
    private String ownerType;
    private String functionName;
    private String attrName;
    private String displayName;
    private String object;
    /**
     * This is a primitive, so an unset line reads as 0 rather than null.
     */
    private int line;
    private String mode;
    private String code;
    private String ownerName;
    private String name;
    private String type;
    private String className;
    /**
     * This flag is independent of debuggingEnabled; no accessor here keeps the two flags
     * consistent.
     */
    private boolean debugging;
    private boolean interrupted;
    /**
     * Null until setBreakpointListItems or addBreakpoint assigns it, so getBreakpointListItems may
     * return null.
     */
    private List<BreakpointListItem> breakpointListItems;
    private List<StackModel> stackItems;
    private List<VariablesModel> variables;

    /**
     * Explicit defaults: debugging is disabled and frame index 0 is current until a setter changes
     * them.
     */
    private boolean debuggingEnabled = false;
    private int currentFrameIndex = 0;
    private String debugSessionId;
    /**
     * Stays null unless a caller records a failure; nothing in this class sets it on its own.
     */
    private String errorMessage;

    public DebugPayload() {
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }

    public String getExpressionId() {
        return expressionId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getObject() {
        return object;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getLine() {
        return line;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    
    public String getOwnerName() {
        return ownerName;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }
    
    public void setClassName(String className) {
        this.className = className;
    }
    
    public String getClassName() {
        return className;
    }
    
    /**
     * Keeps the caller's list reference, so later addBreakpoint calls append to that same list,
     * and an unmodifiable list makes them throw UnsupportedOperationException.
     */
    public void setBreakpointListItems(List<BreakpointListItem> breakpointListItems) {
        this.breakpointListItems = breakpointListItems;
    }
    
    /**
     * Returns the live list, so a caller's changes to it show up in this payload.
     */
    public List<BreakpointListItem> getBreakpointListItems() {
        return breakpointListItems;
    }

    public void setDebuggingEnabled(boolean debuggingEnabled) {
        this.debuggingEnabled = debuggingEnabled;
    }

    public boolean isDebuggingEnabled() {
        return debuggingEnabled;
    }

    public void setCurrentFrameIndex(int currentFrameIndex) {
        this.currentFrameIndex = currentFrameIndex;
    }

    public int getCurrentFrameIndex() {
        return currentFrameIndex;
    }

    public void setDebugSessionId(String debugSessionId) {
        this.debugSessionId = debugSessionId;
    }

    public String getDebugSessionId() {
        return debugSessionId;
    }

    public void setDebugging(boolean debugging) {
        this.debugging = debugging;
    }

    public boolean isDebugging() {
        return debugging;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    /**
     * Unlike breakpoints there is no add method here, so a null list stays null until it is
     * replaced.
     */
    public void setStackItems(List<StackModel> stackItems) {
        this.stackItems = stackItems;
    }

    public List<StackModel> getStackItems() {
        return stackItems;
    }

    /**
     * Creates an ArrayList on first use, so a payload built without breakpoints can still collect
     * them one at a time; duplicates and null entries are accepted.
     */
    public void addBreakpoint(BreakpointListItem breakpoint) {
        if (breakpointListItems == null) {
            breakpointListItems = new ArrayList<>();
        }
        breakpointListItems.add(breakpoint);
    }

    public void setVariables(List<VariablesModel> variables) {
        this.variables = variables;
    }

    public List<VariablesModel> getVariables() {
        return variables;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
