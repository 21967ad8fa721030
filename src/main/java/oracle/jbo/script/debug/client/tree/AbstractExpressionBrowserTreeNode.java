package oracle.jbo.script.debug.client.tree;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Abstract tree node
 **/
@JsonIgnoreProperties ({"evaluator"})
public abstract class AbstractExpressionBrowserTreeNode {
  
}
