/*
 * Inserts a timeout check at the top of the body of each for, while and do-while loop in the
 * visited code. It also offers addCheckStatement, so that ExprASTTimeout can put the same check at
 * the start of a method body. Each check is a newly built call, super.getBinding().checkTimeout(),
 * so no generated node is shared between two places in the tree. The loop bodies are changed in
 * place while the base class walks the method.
 */
package oracle.jbo.script.groovy.transform;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.DoWhileStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.ForStatement;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.ast.stmt.WhileStatement;
import org.codehaus.groovy.control.SourceUnit;

/**
 * This ClassCodeVisitor instruments the AST with checks on loops.
 *
 * We always rewrite the source for loops.
 * 
 */
@Concealed
class ExprASTTimeoutVisitor extends ClassCodeVisitorSupport {
  
  static final String clockVarname = "__internalClockVar__";

  private SourceUnit source = null;
  private List<MethodCallExpression> wrappedMethods = new ArrayList<MethodCallExpression>();
  private List<PropertyExpression> wrappedProperties = new ArrayList<PropertyExpression>();
  
  @Concealed
  public ExprASTTimeoutVisitor(SourceUnit source) {
    super();
    this.source = source;    
  }
  
  @Concealed
  protected SourceUnit getSourceUnit() {
    return(this.source);
  }
 
  /**
   * The body is walked before it is wrapped, so nested loops get their own checks first and the
   * new check call is never visited itself.
   */
  @Override
  public void visitForLoop(ForStatement statement) {
    super.visitForLoop(statement);
    statement.setLoopBlock(addCheckStatement(statement.getLoopBlock()));
  }
  
  @Override  
  public void visitWhileLoop(WhileStatement statement) {
    super.visitWhileLoop(statement);
    statement.setLoopBlock(addCheckStatement(statement.getLoopBlock()));
  }
  
  @Override    
  public void visitDoWhileLoop(DoWhileStatement statement) {
   super.visitDoWhileLoop(statement);
   statement.setLoopBlock(addCheckStatement(statement.getLoopBlock()));
  }
    
  /**
   * Returns a new block holding the check followed by the original statement. For example, a loop
   * body { x++ } becomes { super.getBinding().checkTimeout(); { x++ } }, so the check runs once
   * per iteration, before the body.
   */
  static Statement addCheckStatement(Statement start){
    BlockStatement ret = new BlockStatement();
    ret.addStatement(checkClock());
    ret.addStatement(start);
    return(ret);
  }

  /**
   * Wrap the call in an check...
   * 
   * Generate super.getBinding().checkTimeout()
   * 
   */
  private static Statement checkClock(){
    // Both calls are SyntheticWrappingMethodCallExpression, the same marker type the scanning
    // visitor skips when it rewrites method calls.
    Expression bind = new  SyntheticWrappingMethodCallExpression(new VariableExpression("super"), "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
    //FIXME This can never really raise a warning. Should we use an assert instead?
    Expression check  = new SyntheticWrappingMethodCallExpression(bind, "checkTimeout" , ArgumentListExpression.EMPTY_ARGUMENTS);
    Statement ret =  new ExpressionStatement(check);
    return(ret);
  }

}
