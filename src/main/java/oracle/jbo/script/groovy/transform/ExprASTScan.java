package oracle.jbo.script.groovy.transform;

import oracle.adf.model.config.AdfmConfig;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.script.groovy.GlobalGroovyBinding;
import oracle.jbo.script.groovy.ScriptHelper;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.GroovyCodeVisitor;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.ast.stmt.TryCatchStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTScan implements ASTTransformation{

  @Override
  @Concealed
  public void visit(ASTNode[] astNodes, SourceUnit source) {
    // When expression scanning is disabled globally, nothing is scanned or wrapped here.
    if(!AdfmConfig.isExprScanningEnabled()){
      return;
    }
    
    ExprCompileContext ctx = AbstractExprScriptEngine.getCurrentCompileContext();
    if(ctx==null){
      return;
    }
    GroovyCodeVisitor visitor;
    if(ctx.isCodeSource()){ //for code source, scan through every method
      visitor = new ExprASTScanningVisitor(source);
      ModuleNode ast = source.getAST();
      // Module-level methods are scanned when any exist, together with the script class run method.
      // The script class dummy's other methods are scanned only when there are none.
      if(ast.getMethods().size()>0){ // module-level methods
        for(MethodNode method: ast.getMethods()){ 
            //if the method is explicitly annotated with trusted/trustMode = TrustMode.trusted, we don't want to scan it
            if(ExprEval.TrustMode.trusted.equals(ScriptHelper.getTrustMode(method))){
              continue;
            }
            // Methods declared trusted are never scanned. All others are visited with the same
            // visitor instance.
            method.getCode().visit(visitor);
        }
        if(ast.getScriptClassDummy()!=null){ // top-level statements of the script
          MethodNode runMethod = ast.getScriptClassDummy().getMethod("run", Parameter.EMPTY_ARRAY);
          if(runMethod!=null){
            runMethod.getCode().visit(visitor);
          }
        }
      }else if(ast.getScriptClassDummy()!=null){ //otherwise scan the methods of the script class
        for(MethodNode method: ast.getScriptClassDummy().getMethods()){
          //if the method is explicitly annotated with trusted/trustMode = TrustMode.trusted, we don't want to scan it
          if(ExprEval.TrustMode.trusted.equals(ScriptHelper.getTrustMode(method))){
            continue;
          }
          method.getCode().visit(visitor);
        }
      }
    }else if(ctx.getExprDef() instanceof OperationDefinitionsImpl){
      ClassNode node = (ClassNode)astNodes[1];
      OperationDefinitionsImpl operDefs = (OperationDefinitionsImpl) ctx.getExprDef();
      for(OperationDefinitionImpl operDef: operDefs.getOperations().values()){
        if(!operDef.isGroovy()){
          continue;
        }
        // Only untrusted groovy operations are scanned and wrapped here. Trusted ones are handled
        // by ExprASTPrecompile.
        if(!operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted)){
          continue;
        }
        MethodNode method = ScriptHelper.getMethodNodeForExpression(node, operDef);
        visitor = new ExprASTScanningVisitor(source);
        Statement mcontent = method.getCode();
        mcontent.visit(visitor);
        // The body is scanned before it is wrapped, so the synthetic push and pop calls are never
        // scanned. For elevated access, privilege sits inside the untrusted push, so untrusted
        // mode is entered first and left last.
        if (operDef.getAccess().equals(ExprEval.Privilege.elevated)) {
            // wrap it in a priv statement
          method.setCode(wrapTrustPushStatement(wrapPrivStatement(mcontent)));
        } else {
          method.setCode(wrapTrustPushStatement(mcontent));
        }
      }
    }else if(isUntrustedExpression(ctx)){
      // An untrusted expression of its own (not in a code source) is the body of the script's run
      // method: it may declare no methods or classes, and that body is scanned.
      getExpressionMethod((ClassNode)astNodes[1], source).getCode().visit(new ExprASTScanningVisitor(source));
    }
  }

  /**
   * Whether the compiled expression is an untrusted script of its own: neither a
   * code source nor operations.
   */
  static boolean isUntrustedExpression(ExprCompileContext ctx) {
    ExprDef exprDef = ctx.getExprDef();
    return exprDef != null && !exprDef.isOperationsExpression() &&
           ExprEval.TrustMode.untrusted.equals(exprDef.getTrustMode());
  }

  /**
   * Returns the run method of an expression's script, the only method such a
   * script may have: declared methods raise 25155, classes besides the script 25156.
   */
  static MethodNode getExpressionMethod(ClassNode node, SourceUnit source) {
    ModuleNode module = source.getAST();
    if (module.getMethods().size() != 0) {
      throw new ExprSecurityException(CSMessageBundle.class, "25155");
    }
    if (module.getClasses().size() > 1) {
      throw new ExprSecurityException(CSMessageBundle.class, "25156");
    }
    return node.getMethod("run", Parameter.EMPTY_ARRAY);
  }
    /*
     * wraps the code in a try/finally that pushes untrusted mode and pops it afterwards
     */
    private Statement wrapTrustPushStatement(Statement code) {
        // Push and pop each get their own getBinding call node rather than sharing one AST node
        // between two places in the tree.
        MethodCallExpression pushBindingCall =
            new SyntheticWrappingMethodCallExpression(VariableExpression.SUPER_EXPRESSION, "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
        MethodCallExpression popBindingCall =
            new SyntheticWrappingMethodCallExpression(VariableExpression.SUPER_EXPRESSION, "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);

        MethodCallExpression pushcall =
            new SyntheticWrappingMethodCallExpression(new CastExpression(ClassHelper.make(GlobalGroovyBinding.class), pushBindingCall), "pushUntrusted", 
                                                      ArgumentListExpression.EMPTY_ARGUMENTS);

        Statement pushStatement = new ExpressionStatement(pushcall);
        MethodCallExpression popcall =
                new SyntheticWrappingMethodCallExpression(new CastExpression(ClassHelper.make(GlobalGroovyBinding.class), popBindingCall), "popTrust", ArgumentListExpression.EMPTY_ARGUMENTS);
        Statement finallyStatement = new ExpressionStatement(popcall);
        BlockStatement tryblock = new BlockStatement();
        tryblock.addStatement(
            pushStatement);
        tryblock.addStatement(
            code);
        // The finally block pops trust, undoing pushUntrusted whether the code returns normally or
        // throws.
        Statement ret = new TryCatchStatement(tryblock, finallyStatement);
        return ret;
    }

    /*
     * wraps the code in a try/finally that pushes the privilege and pops it afterwards
     */
    private Statement wrapPrivStatement(Statement code) {
        ClassExpression pushClass = new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class));
        ClassExpression popClass = new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class));
        PropertyExpression pushArg = new PropertyExpression(new VariableExpression("adf"), "__customGroovy__");
        PropertyExpression popArg = new PropertyExpression(new VariableExpression("adf"), "__customGroovy__");

        // Each argument list gets a fresh binding call, so no node appears twice in the tree.
        ArgumentListExpression pushArgs = new ArgumentListExpression(pushArg, getSuperBindingMethod());
        ArgumentListExpression popArgs = new ArgumentListExpression(popArg, getSuperBindingMethod());

        MethodCallExpression pushcall = new SyntheticWrappingMethodCallExpression(pushClass, "pushPriv", pushArgs);

        Statement pushStatement = new ExpressionStatement(pushcall);
        MethodCallExpression popcall = new SyntheticWrappingMethodCallExpression(popClass, "popPriv", popArgs);
        Statement finallyStatement = new ExpressionStatement(popcall);
        BlockStatement tryblock = new BlockStatement();
        tryblock.addStatement(pushStatement);
        tryblock.addStatement(code);
        Statement ret = new TryCatchStatement(tryblock, finallyStatement);
        return ret;
    }

    private MethodCallExpression getSuperBindingMethod() {
        MethodCallExpression call = new SyntheticWrappingMethodCallExpression(new VariableExpression("super"), "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
        return call;

    }
}
