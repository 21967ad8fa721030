/*
 * Groups a fixed list of children under a name. With no debuggee value behind it, its value and
 * both type strings are empty.
 */
package oracle.jbo.script.debug.client.variables;

import java.util.Collections;
import java.util.List;

import oracle.jbo.script.debug.client.WebClient;

// a variable that only groups the given children
public class ParentVariable extends WebClientVariable {

    /**
     * Stored and returned as passed in, not copied, so later changes made by the caller show
     * through getChildren.
     */
    private List<WebClientVariable> children;
    
    public ParentVariable(WebClient client, int frameIndex, String name, List<WebClientVariable> children) {
        super(client, frameIndex, name);
        this.children = children;
    }

    @Override
    public List<WebClientVariable> getChildren() {
        // A null list becomes an empty one, so callers can iterate without a check.
        if (children == null) {
            return Collections.emptyList();
        }
        return children;
    }
    
    @Override
    public String getValue() {
        return "";
    }
    
    @Override
    public String getType() {
        return "";
    }
    
    @Override
    public String getShortType() {
        return "";
    }
}
