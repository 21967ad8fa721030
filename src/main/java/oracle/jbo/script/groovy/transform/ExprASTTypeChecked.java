/*
 * Applies the type checking mode of each script method during semantic analysis and reports method
 * pointer and attribute expressions as compile errors. It reads the Groovy compile context for the
 * current compilation. For a code source, it handles the module's methods, or else the methods of
 * the script class. For operation definitions, it looks up the method behind each Groovy
 * operation. Each method first gets its @TypeChecked annotation from processTypeCheckedMode, and
 * then a new ExprASTTypeCheckedVisitor scans it unless the mode is never. Any other kind of
 * context leaves the tree unchanged.
 */
package oracle.jbo.script.groovy.transform;

import groovy.transform.TypeChecked;
import groovy.transform.TypeCheckingMode;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.script.groovy.GroovyExprCompileContext;
import oracle.jbo.script.groovy.ScriptHelper;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotatedNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.ast.expr.AttributeExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.MethodPointerExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.codehaus.groovy.syntax.SyntaxException;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * This is where we apply the type checking mode to the methods of the AST
 * and report method pointers and attribute expressions.
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTTypeChecked implements ASTTransformation {

  @Override
  public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
    // The context is cast to the Groovy subtype. Without a context there are no modes to read, so
    // nothing is changed.
    GroovyExprCompileContext ctx = (GroovyExprCompileContext)AbstractExprScriptEngine.getCurrentCompileContext();
    if (ctx == null)
      //we don't have a compile context.
      return;
    if (ctx.isCodeSource()){
      ModuleNode ast = sourceUnit.getAST();
      // Module-level methods take precedence; the script class methods are used only when that
      // list is empty, so a source never goes through both loops.
      if (ast.getMethods().size()>0){
        //just run the visitor on all the methods
        for (MethodNode method: ast.getMethods()){
          // The context is pointed at this method before its mode is read, annotated and scanned.
          ctx.setCurrentNode(method);
          ExprEval.TypeCheckedMode typeCheckedMode = ScriptHelper.getTypeCheckedMode(method);
          processTypeCheckedMode(method, typeCheckedMode);
          //if the method identifies itself as never checked, do not run the code
          if (!ExprEval.TypeCheckedMode.never.equals(typeCheckedMode)) {
            new ExprASTTypeCheckedVisitor(sourceUnit).visitMethod(method);
          }
        }
      }else if (ast.getScriptClassDummy()!=null){
        for (MethodNode method: ast.getScriptClassDummy().getMethods()){
          ctx.setCurrentNode(method);
          ExprEval.TypeCheckedMode typeCheckedMode = ScriptHelper.getTypeCheckedMode(method);
          processTypeCheckedMode(method, typeCheckedMode);
          //if the method identifies itself as never checked, do not run the code
          if (!ExprEval.TypeCheckedMode.never.equals(typeCheckedMode)) {
            new ExprASTTypeCheckedVisitor(sourceUnit).visitMethod(method);
          }
        }
      }
    }else if (ctx.getExprDef() instanceof OperationDefinitionsImpl){
      // nodes[1] is taken as the class that holds the methods for the operations, and
      // getMethodNodeForOperation looks each one up there.
      ClassNode node = (ClassNode)nodes[1];
      transformOperations(node,  (OperationDefinitionsImpl)ctx.getExprDef(), sourceUnit);
    }
  }

  private void transformOperations(ClassNode node, OperationDefinitionsImpl operDefs, SourceUnit sourceUnit) {
    // Operations that are not Groovy have no method to annotate and are skipped.
    for (OperationDefinitionImpl operDef : operDefs.getOperations().values()){
      //evaluate the operations
      if ( !operDef.isGroovy())
        continue;
      MethodNode method = ScriptHelper.getMethodNodeForOperation(node,  operDef);
      
      // The group's mode wins unless the group says defer. For example, a group set to always with
      // an operation set to never gives always, while a group set to defer with an operation set
      // to never gives never.
      ExprEval.TypeCheckedMode typeCheckedMode = operDef.getTypeCheckedMode();
      if (!ExprEval.TypeCheckedMode.defer.equals(operDefs.getTypeCheckedMode()))
        //we get it from the group, that's just how it is.
        typeCheckedMode = operDefs.getTypeCheckedMode();
      processTypeCheckedMode(method, typeCheckedMode);
      //if the method identifies itself as never checked, do not run the code
      if (!ExprEval.TypeCheckedMode.never.equals(typeCheckedMode)) {
        new ExprASTTypeCheckedVisitor(sourceUnit).visitMethod(method);
      }
    }
  }

  private static void processTypeCheckedMode(AnnotatedNode node, ExprEval.TypeCheckedMode typeCheckedMode) {
    if (ExprEval.TypeCheckedMode.always.equals(typeCheckedMode)) {
      //add TypeChecked with extension.
      AnnotationNode anno =  new AnnotationNode(ClassHelper.make(TypeChecked.class));
      anno.setMember("extensions", new ConstantExpression("oracle/jbo/script/TypeCheckedExtension.groovy"));
      node.addAnnotation(anno);
    }else if (ExprEval.TypeCheckedMode.never.equals(typeCheckedMode)){
      //never type checked.
      AnnotationNode anno =  new  AnnotationNode(ClassHelper.make(TypeChecked.class));
      // The value member is written as the property expression TypeCheckingMode.SKIP, which is how
      // that enum constant appears in the tree for source code.
      anno.setMember("value", new PropertyExpression(new  ClassExpression(ClassHelper.make(TypeCheckingMode.class)), new  ConstantExpression("SKIP")));
      node.addAnnotation(anno);
    }
  }

  // Reports method pointers and attribute expressions as errors when scanning is enabled.
  private class ExprASTTypeCheckedVisitor extends ClassCodeVisitorSupport {

    private final SourceUnit mSourceUnit;

    ExprASTTypeCheckedVisitor(SourceUnit sourceUnit) {
      super();
      mSourceUnit = sourceUnit;
    }

    /**
     * ClassCodeVisitorSupport reports its own errors through this source unit.
     */
    @Override
    public SourceUnit getSourceUnit() {
      return( mSourceUnit);
    }

    @Override
    public void visitMethodPointerExpression(MethodPointerExpression expr) {
      // Child expressions are walked first, so a pointer nested in the receiver is reported as
      // well.
      super.visitMethodPointerExpression(expr);
      // The scanning setting is read again for each expression. When scanning is off, method
      // pointers pass without error.
      if (AdfmConfig.isExprScanningEnabled()){
        // The exception is thrown and caught on the spot only to get its localized message.
        // addErrorAndContinue records that message with the expression's start and end positions,
        // so compilation goes on and every offending expression in the method is reported, not
        // just the first one.
        try {
          throw new ExprSecurityException(CSMessageBundle.class, "25160"); 
        } catch (ExprSecurityException sec){    
          String message = sec.getLocalizedMessage(); 
          mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(message + '\n', expr.getLineNumber(), expr.getColumnNumber(), expr.getLastLineNumber(), expr.getLastColumnNumber()), mSourceUnit));
        }
      }

    }

    @Override
    public void visitAttributeExpression(AttributeExpression expr) {
      // This works the same way as the method pointer case, with the attribute message key and the
      // attribute expression's position.
      super.visitAttributeExpression(expr);
      if (AdfmConfig.isExprScanningEnabled()){
        try {
          throw new ExprSecurityException(CSMessageBundle.class, "25162"); 
        } catch (ExprSecurityException sec){    
          String message = sec.getLocalizedMessage(); 
          mSourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(message + '\n', expr.getLineNumber(), expr.getColumnNumber(), expr.getLastLineNumber(), expr.getLastColumnNumber()),
                                                                                     mSourceUnit));
        }
      }
    }

  }
  

}
