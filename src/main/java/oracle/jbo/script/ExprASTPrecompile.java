/*
 * Rewrites the Groovy class compiled for a set of operation definitions during semantic analysis,
 * taking the definition being compiled from ExprEval.getCompileDef(). It tags the class with the
 * OperationsScript annotation and adds three private static final fields: a flattened definition
 * name, the owner's short name and a list of line offsets. Each Groovy operation's method is then
 * wrapped in layers: parameter wrapping is put in front of the body, then an exception handler, a
 * privilege push/pop and a trust push/pop each enclose what the previous step produced, so the
 * trust block ends up outermost. Scanning of untrusted code and its own wrapping are done by
 * ExprASTScan.
 */
package oracle.jbo.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.OperationsScript;
import oracle.jbo.common.OwnerType;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.FieldNode;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.BinaryExpression;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.ListExpression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.CatchStatement;
import org.codehaus.groovy.ast.stmt.EmptyStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.TryCatchStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.syntax.Token;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * Runs at SEMANTIC_ANALYSIS, so the class and its methods already exist as AST nodes that can be
 * rewritten before bytecode is generated.
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTPrecompile implements ASTTransformation {
    public ExprASTPrecompile() {
    }

    /*
     * Actual Transformation method
     */
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
        // Treats the second node as the class to rewrite; the cast throws ClassCastException if
        // the transformation is applied to anything other than a class.
        ClassNode node = (ClassNode)nodes[1];
        Object compileDef = ExprEval.getCompileDef();
        if(compileDef instanceof OperationDefinitionsImpl) {
            transformOperations(node, (OperationDefinitionsImpl)compileDef);
        }
        else if(compileDef instanceof ExpressionDef) {
            transformExpression(node, (ExpressionDef)compileDef);
        }
    }

    private void transformExpression(ClassNode node, ExpressionDef exprDef) {
    }

    /**
     * The field initializers are constants taken from the definition at compile time, so the
     * generated class carries its own naming data, which the generated catch blocks read back when
     * reporting errors.
     */
    private void transformOperations(ClassNode node, OperationDefinitionsImpl operDefs) {
        node.addAnnotation(new AnnotationNode(ClassHelper.make(OperationsScript.class)));
        // A definition without a full name gets "noname"; otherwise the name is flattened by
        // JboNameUtil.
        String flatName = operDefs.getFullName() == null?"noname":JboNameUtil.flattenName(operDefs.getFullName());
        FieldNode field = new FieldNode("__RESERVED_FLATNAME", FieldNode.ACC_PRIVATE | FieldNode.ACC_STATIC | FieldNode.ACC_FINAL, 
                                        ClassHelper.make(String.class), node, new ConstantExpression(flatName));
        node.addField(field);
        // For use with the basic name 
        String ownerName = operDefs.getOwnerName();
        // Keeps only the text after the last dot, e.g. "a.b.Dept" becomes "Dept"; a name with no
        // dot is kept whole because lastIndexOf returns -1 and the substring starts at 0. A null
        // owner name stays null and becomes a null constant.
        ownerName = ownerName == null?null:ownerName.substring(ownerName.lastIndexOf(".") + 1);
        field = new FieldNode("__RESERVED_DISPLAYNAME", FieldNode.ACC_PRIVATE | FieldNode.ACC_STATIC | FieldNode.ACC_FINAL, 
                                        ClassHelper.make(String.class), node, new ConstantExpression(ownerName));
        node.addField(field);
        List<Integer> offsets = new ArrayList<Integer>();
        for(OperationDefinitionImpl operDef:operDefs.getOperations().values()) {
            // Non-Groovy operations get no rewrite and add no offsets.
            if(!operDef.isGroovy())
                continue;
            MethodNode method = ScriptHelper.getMethodNodeForOperation(node, operDef);
            // Offsets are read from the method before its body is rewritten by the calls below.
            offsets.add(method.getLineNumber() - 1);
            // The order of these calls sets the nesting: each helper encloses the code left by the
            // one before, so parameter wrapping sits with the body innermost, the exception
            // handler encloses it, the privilege block encloses that, and the trust block added
            // last is outermost.
            wrapParameters(method, operDef);
            addExceptionHandler(method, operDefs, operDef);
            addPrivelege(method, operDef);
            addTrust(method, operDef);
            offsets.add(method.getLastLineNumber());
        }      
        // With no Groovy operations a 0 is added so the end-of-class step below always has a last
        // entry to fall back on; reading the last element of an empty list would throw.
        if(offsets.isEmpty())
            offsets.add(0);
        // End of class
        offsets.add(node.getLastLineNumber() < 0?offsets.get(offsets.size() - 1):node.getLastLineNumber());
        // The offsets become a list literal of integer constants used to initialize
        // __RESERVED_OFFSETS, which each generated catch block passes to
        // ExprScriptException.throwException.
        ListExpression offsetsListExpr = new ListExpression();
        for(int myOffset:offsets) 
            offsetsListExpr.addExpression(new ConstantExpression(myOffset));
        field = new FieldNode("__RESERVED_OFFSETS", FieldNode.ACC_PRIVATE | FieldNode.ACC_STATIC | FieldNode.ACC_FINAL, 
                              new ClassNode(List.class), node, offsetsListExpr);
        node.addField(field);
    }
    
    // Automatically wrap object type parameters via wrapInGroovyObject
    private void wrapParameters(MethodNode method, OperationDefinitionImpl operDef) {
        // The block is created only when a matching parameter is found, so methods without one
        // keep their original body object.
        BlockStatement block = null;
        for(Map.Entry<String,String> paramEntry:operDef.getParameters().entrySet()) {
            String paramType = paramEntry.getValue();
            // Only parameters declared as Object, java.lang.Object or def are affected; each adds
            // one statement pairing the parameter variable with the result of
            // this.wrapInGroovyObject on that same parameter, built with the token symbol given
            // below.
            if("Object".equals(paramType) || "java.lang.Object".equals(paramType) || 
               "def".equals(paramType)) {
                if(block == null)
                    block = new BlockStatement();
                String paramName = paramEntry.getKey();
                block.addStatement(new ExpressionStatement
                                   (new BinaryExpression(new VariableExpression(paramName), 
                                    Token.newSymbol(100,-1,-1),
                                    new MethodCallExpression(VariableExpression.THIS_EXPRESSION, 
                                                             new ConstantExpression("wrapInGroovyObject"), 
                                                             new ArgumentListExpression(new VariableExpression(paramName))))));
            }
        }
        // The original body is appended after the wrapping statements, so they run before any of
        // it.
        if(block != null) {
            block.addStatement(method.getCode());
            method.setCode(block);
        }
    }
    
    /**
     * Encloses the body in a try whose catch of Throwable hands the error, the offsets field, the
     * method's start line, both name fields, the owner type and the operation signature to
     * ExprScriptException.throwException. The fields are referenced by name and resolve because
     * transformOperations adds them to the same class.
     */
    private void addExceptionHandler(MethodNode method, OperationDefinitionsImpl operDefs, 
                                     OperationDefinitionImpl operDef) {
        if(!operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted))
            return; // only needed if trust mode is untrusted
        BlockStatement tryBlock = new BlockStatement();
        tryBlock.addStatement(method.getCode());
        // Catch Statement
        // catch(Throwable t) {ExprScriptException.throwException(t, offsets, line, flatName, displayName, type, signature)}
        String typeStr = null;
        // Global definitions are reported as GlobalFunction, all others as ObjectFunction; the
        // constant is later looked up on OwnerType by the string toString() returns.
        if(operDefs.isGlobal()) 
            typeStr = OwnerType.GlobalFunction.toString();
        else
            typeStr = OwnerType.ObjectFunction.toString();
            
        // Pass over the needed data    
        BlockStatement catchBlock = new BlockStatement();
        catchBlock.addStatement(new ExpressionStatement
                                (new MethodCallExpression(new ClassExpression(ClassHelper.make(ExprScriptException.class)), 
                                                          new ConstantExpression("throwException"), 
                                                          new ArgumentListExpression(new Expression[]{
                                                              new VariableExpression("t"), 
                                                              new VariableExpression("__RESERVED_OFFSETS"), 
                                                              new ConstantExpression(method.getLineNumber()),
                                                              new VariableExpression("__RESERVED_FLATNAME"),
                                                              new VariableExpression("__RESERVED_DISPLAYNAME"),
                                                              new PropertyExpression(new ClassExpression(ClassHelper.make(OwnerType.class)), 
                                                                                     new ConstantExpression(typeStr)),
                                                              new ConstantExpression(operDef.getSignature())}))));
        // The catch parameter is named t to match the VariableExpression("t") passed to
        // throwException above.
        CatchStatement catchStmt = 
            new CatchStatement(new Parameter(ClassHelper.make(Throwable.class), "t"), catchBlock);        
        // An empty statement serves as the finally part, so only the catch clause added next has
        // an effect.
        TryCatchStatement tryCatch = new TryCatchStatement(tryBlock, EmptyStatement.INSTANCE);
        tryCatch.addCatch(catchStmt);
        method.setCode(tryCatch);
    }
    
    /**
     * Trusted operations push trusted mode; untrusted ones push untrusted mode only when
     * expression scanning is off, because with scanning on ExprASTScan adds its own
     * pushUntrusted/popTrust around untrusted Groovy operations. Any other trust mode leaves the
     * method unchanged.
     */
    private void addTrust(MethodNode method, OperationDefinitionImpl operDef) {
        // Only bother if the mode is either trusted or untrusted
        String trustStr = null;
        if(operDef.getTrustMode().equals(ExprEval.TrustMode.trusted)) 
            trustStr = ExprEval.TrustMode.trusted.toString();
        else if(operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted) && !AdfmConfig.isExprScanningEnabled()) 
            trustStr = ExprEval.TrustMode.untrusted.toString();
        else // No need to do anything in this case
            return;
        // The push is the first statement in the try and popTrust runs in finally, so the trust
        // level is restored whether the body returns or throws. Both calls reach the binding
        // through super.getBinding() cast to GlobalGroovyBinding, so the script's binding must be
        // of that type at run time.
        BlockStatement tryBlock = new BlockStatement();
        tryBlock.addStatement(new ExpressionStatement
                                (new MethodCallExpression(new CastExpression(ClassHelper.make(oracle.jbo.script.groovy.GlobalGroovyBinding.class), 
                                                                             new MethodCallExpression(VariableExpression.SUPER_EXPRESSION, 
                                                                                                      new ConstantExpression("getBinding"), 
                                                                                                      ArgumentListExpression.EMPTY_ARGUMENTS)), 
                                                          new ConstantExpression("pushTrust"),
                                                          new ArgumentListExpression(new PropertyExpression(new ClassExpression(ClassHelper.make(ExprEval.TrustMode.class)), 
                                                                                                     new ConstantExpression(trustStr))))));
        tryBlock.addStatement(method.getCode());
        BlockStatement finallyBlock = new BlockStatement();
        finallyBlock.addStatement(new ExpressionStatement
                                (new MethodCallExpression(new CastExpression(ClassHelper.make(oracle.jbo.script.groovy.GlobalGroovyBinding.class), 
                                                                             new MethodCallExpression(VariableExpression.SUPER_EXPRESSION, 
                                                                                                      new ConstantExpression("getBinding"), 
                                                                                                      ArgumentListExpression.EMPTY_ARGUMENTS)), 
                                                          new ConstantExpression("popTrust"),
                                                          ArgumentListExpression.EMPTY_ARGUMENTS)));
        TryCatchStatement tryFinally = new TryCatchStatement(tryBlock, finallyBlock);
        method.setCode(tryFinally);
    }

    /**
     * Applies only to operations that are both elevated and trusted; elevated untrusted operations
     * get the same push/pop from ExprASTScan.wrapPrivStatement when scanning is on. Both calls
     * pass adf.__customGroovy__ and the script binding to OperationDefinitionImpl, and popPriv
     * runs in finally so each push is matched even when the body throws.
     */
    private void addPrivelege(MethodNode method, OperationDefinitionImpl operDef) {
        if(!operDef.getAccess().equals(ExprEval.Privilege.elevated) || !operDef.getTrustMode().equals(ExprEval.TrustMode.trusted))
            return;
        // try {
        //   OperationDefinitionImpl.pushPriv(adf.__customGroovy__, getBinding());
        //   method.getCode()
        // } finally {
        //   OperationDefinitionImpl.popPriv(adf.__customGroovy__, getBinding());
        // }
        BlockStatement tryBlock = new BlockStatement();
        // push
        tryBlock.addStatement(new ExpressionStatement
                                (new MethodCallExpression(new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class)), 
                                                          new ConstantExpression("pushPriv"),
                                                          new ArgumentListExpression(new PropertyExpression(new VariableExpression("adf"), 
                                                                                                            new ConstantExpression("__customGroovy__")),
                                                                                     new MethodCallExpression(VariableExpression.SUPER_EXPRESSION, 
                                                                                                              new ConstantExpression("getBinding"), 
                                                                                                              ArgumentListExpression.EMPTY_ARGUMENTS)))));
        tryBlock.addStatement(method.getCode());
        BlockStatement finallyBlock = new BlockStatement();
        finallyBlock.addStatement(new ExpressionStatement
                                (new MethodCallExpression(new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class)), 
                                                          new ConstantExpression("popPriv"),
                                                          new ArgumentListExpression(new PropertyExpression(new VariableExpression("adf"), 
                                                                                                            new ConstantExpression("__customGroovy__")),
                                                                                     new MethodCallExpression(VariableExpression.SUPER_EXPRESSION, 
                                                                                                              new ConstantExpression("getBinding"), 
                                                                                                              ArgumentListExpression.EMPTY_ARGUMENTS)))));
        TryCatchStatement tryFinally = new TryCatchStatement(tryBlock, finallyBlock);
        method.setCode(tryFinally);
    }
}
