package oracle.jbo.script.debug.common;

import java.util.List;

import oracle.jbo.script.ExprDef;

/**
 * Interface for gaining access to differentiated debugging information 
 * for debug managed expressions.
 * 
 */
public interface DebugExprDef extends ExprDef {
  
  /**
   * Returns the names of any variables in the scope of the expression 
   * that are static within the expression.
   * 
   * @return the list of qualified names starting with {@code adf.object.} that are
   * static, or {@code null}
   */
  List<String> getImplicitVariableNames();
  
  /**
   * Returns the name of the component that the expression belongs to 
   * when null is returned for {@link #getDebugTriggerName()} or {@link #getDebugAttrName()}
   * 
   * @return the component identifier
   */
  String getDebugComponentName();
  
  /**
   * Returns the attribute name that the expression belongs to 
   * when null is returned for {@link #getDebugTriggerName()}
   * or {@link #getDebugComponentName()}
   * 
   * @return the attribute identifier
   */
  String getDebugAttrName();
  
  /**
   * Returns the trigger definition name that the expression belongs to 
   * when null is returned for {@link #getDebugAttrName()}
   * or {@link #getDebugComponentName()}
   * 
   * @return the trigger identifier
   */
  String getDebugTriggerName();

  /**
   * Returns the expression source as it is defined in its source format. 
   * This element is the same as the source returned on a generic ExprDef.
   * @see #getExpressionSource()
   */
  String getDebugExpressionSource();
  
  /**
   * This returns the character position of the start of the expression
   * as contained in a source document. If the expression is being determined 
   * from an attribute, a trigger, or some other means this offset returns -1
   *  
   * @return the character position in the expression document 
   * where this expression starts or -1 if the offset cannot be determined.
   */
  int getDebugOffset();
  
}
