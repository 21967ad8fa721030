package oracle.jbo.script.groovy.transform;

import oracle.adf.model.config.AdfmConfig;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ExprEval;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.groovy.ScriptHelper;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.GroovyCodeVisitor;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * This is where we instrument the AST with calls to check if our execution 
 * has reached the timeout period.
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTTimeout implements ASTTransformation {

  @Concealed
  public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
    // With scanning disabled, no timeout checks are added at all.
    if (!AdfmConfig.isExprScanningEnabled())
      //we don't need to rewrite the AST.
      return;
    ExprCompileContext ctx = AbstractExprScriptEngine.getCurrentCompileContext();
    if (ctx == null)
      //we don't have a compile context.
      return; 
    // Code sources instrument module methods when there are any, otherwise the methods of the
    // script class; trusted methods are skipped in both cases.
    if (ctx.isCodeSource()){
      GroovyCodeVisitor visitor = new ExprASTTimeoutVisitor(sourceUnit);
      //FIXME should we use any of the nodes passed in?
      ModuleNode ast = sourceUnit.getAST();
      if (ast.getMethods().size()>0){
        //just check the methods
        for (MethodNode method : ast.getMethods()){
          if (ExprEval.TrustMode.trusted.equals(ScriptHelper.getTrustMode(method)))
            continue;
          // Loops are instrumented first, and then the method body is wrapped so a check also runs
          // on entry.
          method.getCode().visit(visitor);
          //We have to modify the existing method so we can see fields.  Is there a better way to do this?
          //FIXME What if no explicit method?
          //We can't just change Statement as it doesn't have setStatement.
          method.setCode(ExprASTTimeoutVisitor.addCheckStatement(method.getCode()));
        }
      }else if (ast.getScriptClassDummy()!=null){
        //a simple script.
        for (MethodNode method : ast.getScriptClassDummy().getMethods()){
          if (ExprEval.TrustMode.trusted.equals(ScriptHelper.getTrustMode(method)))
            continue;
          method.getCode().visit(visitor);
          //We have to modify the existing method so we can see fields.  Is there a better way to do this?
          //FIXME What if no explicit method?
          //We can't just change Statement as it doesn't have setStatement.
          method.setCode(ExprASTTimeoutVisitor.addCheckStatement(method.getCode()));
        }
      }
    }else if (ctx.getExprDef() instanceof OperationDefinitionsImpl){
      //TODO this may break if we allow regular (non-defer) Groovy ADFmXMLs to be opened.
      ClassNode node = (ClassNode)nodes[1];
      //evaluate the operations
      OperationDefinitionsImpl operDefs = (OperationDefinitionsImpl)ctx.getExprDef();
      for (OperationDefinitionImpl operDef : operDefs.getOperations().values()){
        // Only untrusted Groovy operations get the checks; trusted operations and other modes run
        // without timeout checks.
        if ( !operDef.isGroovy() || !operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted))
          continue;
        MethodNode method = ScriptHelper.getMethodNodeForOperation(node,  operDef);
        Statement mcontent = method.getCode();
        //create the visitor
        GroovyCodeVisitor visitor = new ExprASTTimeoutVisitor(sourceUnit);
        //visit.
        mcontent.visit(visitor);
        method.setCode(ExprASTTimeoutVisitor.addCheckStatement(method.getCode()));
      }
    }else if (ExprASTScan.isUntrustedExpression(ctx)){
      // an untrusted expression of its own: its script's run method is instrumented
      MethodNode method = ExprASTScan.getExpressionMethod((ClassNode)nodes[1], sourceUnit);
      method.getCode().visit(new ExprASTTimeoutVisitor(sourceUnit));
      method.setCode(ExprASTTimeoutVisitor.addCheckStatement(method.getCode()));
    }
  }
}
