/*
 * Abstract base holding the four category nodes of a business-object tree, each marked @JsonIgnore
 * so Jackson leaves them out of serialized output.
 */
package oracle.jbo.script.debug.client.tree;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Abstract tree browser
 **/
abstract class AbstractBusinessObjectTreeBrowser {
  
  
  @JsonIgnore
  protected ExpressionBrowserTreeNode attributes;
  
  @JsonIgnore
  protected ExpressionBrowserTreeNode objectRules;
  
  @JsonIgnore
  protected ExpressionBrowserTreeNode objectTriggers;
  
  @JsonIgnore
  protected ExpressionBrowserTreeNode objectFunctions;
  
}
