/*
 * Builds the top level of a business-object expression tree for one selected root. Each
 * generateTree call replaces the four category nodes with new ones, fills them from a
 * BusinessObjectTreeNodeBuilder and returns only the categories that received children. The node
 * fields are overwritten on every call, so concurrent calls on one instance would share them.
 */
package oracle.jbo.script.debug.client.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.common.StringManager;

/**
 * class BusinessObjectTreeBrowser This is the runtime instance of the tree.
 **/
public class BusinessObjectTreeBrowser implements TreeBrowser, Serializable {
  private static final long serialVersionUID = 1L;

  private ExpressionBrowserTreeNode attributes;
  private ExpressionBrowserTreeNode objectRules;
  private ExpressionBrowserTreeNode objectTriggers;
  private ExpressionBrowserTreeNode objectFunctions;

  public BusinessObjectTreeBrowser() {
    super();
  }

  /**
   * Initializes the tree and returns the tree for selected module.
   * @param treeRoot root for which tree needs to be generated
   * @return List of root nodes
   */
  @Override
  public List<ExpressionBrowserTreeNode> generateTree(ExpressionBrowserTreeRoot treeRoot) {

    if (treeRoot == null) {
      // A null root yields an immutable empty list, while a non-null root always yields a new
      // mutable ArrayList.
      return Collections.emptyList();
    }

    // Fresh category nodes are needed on every call; reusing the old ones would append this root's
    // children after those of the previous root.
    initTree();
    
    List<ExpressionBrowserTreeNode> rootNodes = new ArrayList<ExpressionBrowserTreeNode>();
    
    // The root must really be a BusinessObjectTreeRoot, or this cast throws ClassCastException.
    BusinessObjectTreeNodeBuilder builder = new BusinessObjectTreeNodeBuilder((BusinessObjectTreeRoot)treeRoot, false);

    attributes.addChildren(builder.getAttributeNodes());
    objectTriggers.addChildren(builder.getObjectTriggerNodes());
    objectRules.addChildren(builder.getObjectValidatorNodes());    
    objectFunctions.addChildren(builder.getObjectFunctionNodes());
    
    //Add nodes for valid properties
    if (attributes.getHasChildren()){
      // Results follow a fixed order: attributes, rules, triggers, functions. This differs from
      // the fill order above, where triggers are filled before rules.
      rootNodes.add(attributes);
    }      
    if (objectRules.getHasChildren()){
      rootNodes.add(objectRules);
    }
    if (objectTriggers.getHasChildren()){
      rootNodes.add(objectTriggers);
    }
    if (objectFunctions.getHasChildren()){
      rootNodes.add(objectFunctions);
    }
    
    return rootNodes;
  }

  private void initTree() {
    // Each category label is looked up in CSMessageBundle by its message key, with no substitution
    // arguments.
    attributes = new BusinessObjectTreeNode(StringManager.getString(CSMessageBundle.class.getName(), "01395", null));
    objectRules = new BusinessObjectTreeNode(StringManager.getString(CSMessageBundle.class.getName(), "01396", null));
    objectTriggers = new BusinessObjectTreeNode(StringManager.getString(CSMessageBundle.class.getName(), "01394", null));
    objectFunctions = new BusinessObjectTreeNode(StringManager.getString(CSMessageBundle.class.getName(), "01397", null));
  }

}
