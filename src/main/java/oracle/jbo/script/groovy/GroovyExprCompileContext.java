/*
 * Extends the compile context with Groovy compiler hooks: an error collector that can be read and
 * replaced, and setters for the method node and AST node currently being processed.
 */
package oracle.jbo.script.groovy;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.script.ExprCompileContext;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.control.ErrorCollector;

public interface GroovyExprCompileContext extends ExprCompileContext
{
  ErrorCollector getErrorCollector();
  
  @Concealed void setErrorCollector(ErrorCollector c);
  
  @Concealed void setCurrentNode(MethodNode c);
  
  @Concealed void setCurrentASTNode(ASTNode c);
}
