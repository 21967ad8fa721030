/*
 * Serializable node of the expression browser tree that holds one script entry: a name, display
 * text, script source, expression id, owner type, optional function and attribute names, a model
 * string, an optional evaluator and a list of child nodes. Subclasses fill these in from their
 * constructors. The child list stays null until setChildren or the first addChild, and every child
 * query treats null as empty. prepareExpression walks the node and its descendants depth first,
 * compiling each evaluator it finds.
 */
package oracle.jbo.script.debug.client.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;

public abstract class ExpressionBrowserTreeNode implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;


    private String displayName;
    private String expression;
    private String expressionId;
    private OwnerType ownerType;
    private String functionName;
    private String attrName;
    private String model;
    /**
     * Transient, so it is dropped when the node is serialized and comes back null;
     * prepareExpression then skips compiling this node.
     */
    private transient ExprEval evaluator;

    private List<ExpressionBrowserTreeNode> children;

    public ExpressionBrowserTreeNode() {
    }


    public ExpressionBrowserTreeNode(String name) {
        super();
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }

    public String getExpressionId() {
        return expressionId;
    }

    public void setOwnerType(OwnerType ownerType) {
        this.ownerType = ownerType;
    }


    public OwnerType getOwnerType() {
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

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    /**
     * Keeps the given list itself, so later addChild calls append to that same list and changes
     * the caller makes to it show up here.
     */
    public void setChildren(List<ExpressionBrowserTreeNode> children) {
        this.children = children;
    }

    public List<ExpressionBrowserTreeNode> getChildren() {
        return children;
    }

    public void addChild(ExpressionBrowserTreeNode childNode) {
        if (children == null) {
            children = new ArrayList<ExpressionBrowserTreeNode>();
        }
        children.add(childNode);
    }

    /**
     * Appends each node in order through addChild; a null list throws NullPointerException.
     */
    public void addChildren(List<ExpressionBrowserTreeNode> nodes) {
        for (ExpressionBrowserTreeNode node : nodes) {
            addChild(node);
        }
    }
    
    /**
     * False both when no list exists yet and when the list is empty.
     */
    public boolean getHasChildren() {
        return children != null && children.size() > 0;
    }
    
    public int getChildrenCount() {
        return children != null ? children.size() : 0;
    }

    /**
     * Determine if this node has a direct child with the specified name.
     * @return true if a direct child with the the specified name exists.
     */
      boolean hasChildWithName(String name) {
        // Only direct children are checked, by exact case-sensitive name; a child whose name is
        // null throws NullPointerException.
        if (children == null) {
            return false;
        }
        else {
            for (ExpressionBrowserTreeNode child : children) {
                if (child.getName().equals(name)) {
                    return true;
                }
            }
            return false;
        }            
    }

    public void setEvaluator(ExprEval exprEval) {
        this.evaluator = exprEval;
    }

    public ExprEval getEvaluator() {
        return evaluator;
    }

    /**
     * Final, so subclasses cannot change the walk; a node without an evaluator is skipped but its
     * children are still visited, and compileOperations is always given null here.
     */
    public final void prepareExpression() {
        // compile this node's evaluator, then recurse into all children.
        if ( evaluator != null) {
          evaluator.compileOperations(null);
        }
        if (getHasChildren()) {
          for (ExpressionBrowserTreeNode child : getChildren()) {
            child.prepareExpression();
          }  
        }
    }
}
