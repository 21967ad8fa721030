/*
 * Runs in the Groovy conversion phase and reads import lines out of an expression's own script
 * text, then registers them on the module of the class being compiled. It does nothing when there
 * is no current compile context, when there is no expression definition, or when the code source
 * is static. Each illegal import found by the scan is reported on its own: as a warning for
 * temporary sources and as a syntax error otherwise. Each scanned name containing ".*" becomes a
 * star import, and every other name becomes a single-class import.
 */
package oracle.jbo.script.groovy.transform;

import java.util.List;

import oracle.jbo.common.ExprDefUtils;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.IllegalImportException;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.codehaus.groovy.control.messages.WarningMessage;
import org.codehaus.groovy.syntax.SyntaxException;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

@GroovyASTTransformation(phase = CompilePhase.CONVERSION)
class ExprASTScanImports implements ASTTransformation 
{
  @Override
  public void visit(ASTNode[] nodes, SourceUnit sourceUnit) 
  {
    ExprCompileContext compileContext =
      AbstractExprScriptEngine.getCurrentCompileContext();

    if (compileContext == null) 
    {
      // Script is not part of an Expression compilation
      return;
    }

    ExprDef exprDef = compileContext.getExprDef();

    if (exprDef == null)
      return;

    ExprCodeSource codeSource = exprDef.getCodeSource();
    // Static code sources are never scanned, so none of their import lines are added here.
    if (codeSource.getType() == ExprCodeSource.Type.Static) 
    {
      return;
    }

    String scriptText = codeSource.getScriptText();

    // Stays null when the scan throws, so a script with any illegal import gets none of its
    // imports registered.
    List<String> imports = null;

    try 
    {
      imports = ExprDefUtils.scanForImports(ExprDefUtils.readLines(scriptText));
    } 
    catch (IllegalImportException iie) 
    {
      // One exception carries every illegal import found, and each is reported at its own line,
      // with column 0.
      for (IllegalImportException error : iie.getErrors()) 
      {
        // Temporary sources only get warnings, everything else gets errors
        if (codeSource.getType() == ExprCodeSource.Type.Temporary) 
        {
          // A warning lets compilation finish, and the token carries the offending text and line
          // so the message points at it.
          sourceUnit.getErrorCollector().addWarning(new WarningMessage(WarningMessage.LIKELY_ERRORS, error.getMessage(), 
            new Token(804, error.getText(), error.getLineNumber(), 0), sourceUnit));
        } 
        else 
        {
          // addErrorAndContinue records the error without stopping, so the remaining illegal
          // imports in this loop are still reported.
          sourceUnit.getErrorCollector().addErrorAndContinue(new SyntaxErrorMessage(new SyntaxException(error.getMessage(), error.getLineNumber(), 0, error.getLineNumber(), 0), sourceUnit));
        }
      }
    }

    if (imports != null) 
    {
      for (String name : imports)
      {
        // A name containing ".*" is a package import: for "java.util.*" the star import receives
        // "java.util.".
        int packageIdx = name.indexOf(".*");

        // nodes[1] is the annotated class node that Groovy passes to a local transformation, and
        // its module receives the imports. A non-star name is registered under the alias
        // JboNameUtil.getLastPartOfName returns for it.
        if (packageIdx >= 0)
          ((ClassNode) nodes[1]).getModule().addStarImport(name.substring(0, packageIdx + 1));
        else
          ((ClassNode) nodes[1]).getModule().addImport(JboNameUtil.getLastPartOfName(name), 
            ClassHelper.make(name));
      }
    }
  }

}
