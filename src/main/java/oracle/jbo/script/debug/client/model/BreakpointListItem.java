package oracle.jbo.script.debug.client.model;

import java.io.Serializable;

/**
 * One breakpoint of the web debugger's list, as the page sends it in the payload: the class
 * (script) name, the line and whether it is enabled.
 */
public class BreakpointListItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String className;
    /**
     * The line is taken as the page sends it; no range check is made here.
     */
    private int line;
    /**
     * A breakpoint counts as enabled unless the payload says otherwise.
     */
    private boolean enabled = true;

    /**
     * The no-argument constructor and the setters let the item be filled from the page payload.
     */
    public BreakpointListItem() {
    }

    public BreakpointListItem(String className, int line, boolean enabled) {
        this.className = className;
        this.line = line;
        this.enabled = enabled;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
