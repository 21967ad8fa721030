package oracle.jbo.script.debug.client.tree;

/**
 * class TreeNode This is the runtime instance of the tree node.
 **/
public class BusinessObjectTreeNode extends ExpressionBrowserTreeNode {

  private boolean enabled = true;
  
  /**
   * Construct the treenode with the given name.
   **/
  public BusinessObjectTreeNode(String name) {
    super(name);
  }


  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  // Returns the child with the given name, adding a new one if none exists
  ExpressionBrowserTreeNode findOrCreateNode(String name){    
    if (super.getChildren() != null){
      for (ExpressionBrowserTreeNode child : super.getChildren()){
        if (child.getName().equals(name)){
          return child;
        }
      }
    }    
    
    BusinessObjectTreeNode newNode = new BusinessObjectTreeNode(name);
    super.addChild(newNode);
    return newNode;
  }
  
}
